package fg.mdp.heatstroke

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.provider.Settings
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.view.WindowManager
import android.widget.TextView
import fg.mdp.heatstroke.activity.MainActivity
import fg.mdp.heatstroke.screen.LoginScreen
import fg.mdp.heatstroke.screen.TemperatureScreen
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Every test: the host prepared, MainActivity started as the launcher starts it. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var activity: MainActivity

    @Before
    fun host() = Host.start()

    @After
    fun end() = Host.stop()

    fun launch(): MainActivity {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return activity
    }

    fun screen(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.main_contain)

    /**
     * Idles the main looper until the screen in main_contain is a T with its view, and its requests
     * have ended, and returns it.
     */
    inline fun <reified T : Fragment> awaitScreen(): T {
        assertTrue("no ${T::class.java.simpleName} but ${screen()}", Host.waitFor { (screen() as? T)?.view != null })
        Host.settle()
        return screen() as T
    }

    fun await(what: String, done: () -> Boolean) = assertTrue(what, Host.waitFor(done))

    /** Types name and password on the login screen and taps btn_login. */
    fun typeLogin(name: String, password: String) {
        val login = awaitScreen<LoginScreen>()
        login.edt_username.setText(name)
        login.edt_password.setText(password)
        login.btn_login.performClick()
    }

    /** Logs in as demo and returns the Temperature screen with its pages. */
    fun loginToPages(): TemperatureScreen {
        typeLogin("demo", "demo1234")
        val screen = awaitScreen<TemperatureScreen>()
        await("pages") { screen.pageReferenceMap[0]?.view != null }
        return screen
    }

    /** False while a screen blocks touches during its loading. */
    fun touchable() = activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE == 0

    fun deviceId(): String = Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID)

    fun stored() = activity.getSharedPreferences("AuthenSharedPre", Context.MODE_PRIVATE)

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    fun message(dialog: Dialog?) = dialog?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** Taps OK on the confirm dialog that shows. */
    fun confirm() {
        await("a confirm dialog") { latestDialog() is AlertDialog }
        (latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.waitFor { true }
    }
}
