/*
 * Starting online without a stored login shows the login screen with the toolbar hidden.
 */
package fg.mdp.heatstroke

import android.view.View
import fg.mdp.heatstroke.screen.LoginScreen
import org.junit.Assert.assertEquals
import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun onlineWithNoStoredLoginShowsTheLoginScreen() {
        launch()
        awaitScreen<LoginScreen>()
        assertEquals(View.GONE, activity.toolbar.visibility)
    }
}
