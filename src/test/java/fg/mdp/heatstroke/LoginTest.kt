/*
 * Robolectric tests of logging in against the local API server: the stored token and user after
 * success, the invalid-login dialog, empty fields, a user without locations, a stopped activity,
 * automatic login from a stored token, logout and the Firebase notification token. Stored state is
 * read through SharePreference and the AuthenSharedPre file, and the server is asked which
 * notification token it holds for this device.
 */
package fg.mdp.heatstroke

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.firebase.iid.FirebaseInstanceId
import fg.mdp.heatstroke.activity.MainActivity
import fg.mdp.heatstroke.firebase.FirebaseInstanceIDService
import fg.mdp.heatstroke.screen.LocationScreen
import fg.mdp.heatstroke.screen.LoginScreen
import fg.mdp.heatstroke.screen.TemperatureScreen
import fg.mdp.heatstroke.sharepreference.SharePreference
import fg.mdp.heatstroke.util.ScreenUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** Jobs 2, 3, 9 and 13: login, auto login, logout and the notification token. */
class LoginTest : AppTest() {
    @Test
    fun goodLoginIsStoredAndShowsTheFirstLocation() {
        launch()
        typeLogin("demo", "demo1234")
        assertEquals(1, awaitScreen<TemperatureScreen>().locationId)
        assertTrue(SharePreference(activity).hasToken())
        assertEquals("demo", stored().getString("fsUser", ""))
    }

    @Test
    fun wrongPasswordShowsTheInvalidLoginDialog() {
        launch()
        typeLogin("demo", "wrong")
        await("invalid-login dialog") { message(latestDialog()) == activity.getString(R.string.dialog_invalid_login) }
        assertTrue(screen() is LoginScreen)
        assertFalse(SharePreference(activity).hasToken())
    }

    @Test
    fun anEmptyFieldSendsNothing() {
        launch()
        typeLogin("demo", "")
        // With no request to wait for, the test idles a second, then checks that no progress image
        // shows and the server holds no token.
        Host.idle(1000)
        assertEquals(View.GONE, (screen() as LoginScreen).imgv.visibility)
        assertNull(Host.server!!.notificationToken(deviceId()))
    }

    @Test
    fun aLoginWithoutLocationsShowsTheLocationList() {
        launch()
        typeLogin("newcomer", "newcomer1234")
        awaitScreen<LocationScreen>()
        // A second launch with that stored login also goes straight to the location list.
        launch()
        awaitScreen<LocationScreen>()
    }

    @Test
    fun withTheServerDownAStoredLoginStaysAndLoginFails() {
        launch()
        loginToPages()
        Host.serverDown()
        launch()
        awaitScreen<LoginScreen>()
        assertTrue(SharePreference(activity).hasToken())
        typeLogin("demo", "demo1234")
        await("invalid-login dialog") { message(latestDialog()) == activity.getString(R.string.dialog_invalid_login) }
        assertTrue(touchable())
    }

    @Test
    fun aLoginThatArrivesWhileStoppedIsShownOnceOnResume() {
        launch()
        loginToPages()
        // The activity is created and its state saved before it starts, so the login answer
        // arrives while it is stopped; the screen must appear on resume and not again after a
        // later pause and resume.
        val later = Robolectric.buildActivity(MainActivity::class.java).create().saveInstanceState(Bundle())
        activity = later.get()
        Host.settle()
        assertNull(screen())
        later.start().postCreate(null).resume().visible()
        awaitScreen<TemperatureScreen>()
        ScreenUtil.ReplaceScreenOP(LocationScreen())
        awaitScreen<LocationScreen>()
        later.pause().resume()
        assertTrue(screen() is LocationScreen)
    }

    @Test
    fun autoLoginWithAnAcceptedTokenShowsTheFirstLocation() {
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = first.get()
        typeLogin("demo", "demo1234")
        awaitScreen<TemperatureScreen>()
        // Destroying the first activity makes the relaunch log in only from the stored token.
        first.pause().stop().destroy()
        launch()
        assertEquals(1, awaitScreen<TemperatureScreen>().locationId)
    }

    @Test
    fun autoLoginWithARefusedTokenClearsTheLoginAndShowsLogin() {
        launch()
        awaitScreen<LoginScreen>()
        // A token the server refuses at auto login must clear both the token and the stored user.
        stored().edit().putString("fsToken", "refused").putString("fsUser", "demo").commit()
        launch()
        Host.idle(1000)
        awaitScreen<LoginScreen>()
        assertFalse(SharePreference(activity).hasToken())
        assertEquals("", stored().getString("fsUser", ""))
    }

    @Test
    fun logoutClearsTheLoginAndShowsLogin() {
        launch()
        loginToPages()
        activity.imgLogout.performClick()
        confirm()
        awaitScreen<LoginScreen>()
        assertFalse(SharePreference(activity).hasToken())
    }

    @Test
    fun refreshedTokenIsStoredOnceAndSentAtLogin() {
        val refresh = Intent("com.google.firebase.INSTANCE_ID_EVENT")
        Robolectric.buildService(FirebaseInstanceIDService::class.java, refresh).create().startCommand(0, 1)
        launch()
        val token = FirebaseInstanceId.getInstance().token
        assertEquals(token, SharePreference(activity).notificationToken)
        // A stored token survives a later refresh, and that stored value is the one sent at login.
        SharePreference(activity).notificationToken = "kept"
        Robolectric.buildService(FirebaseInstanceIDService::class.java, refresh).create().startCommand(0, 2)
        assertEquals("kept", SharePreference(activity).notificationToken)
        loginToPages()
        assertEquals("kept", Host.server!!.notificationToken(deviceId()))
    }
}
