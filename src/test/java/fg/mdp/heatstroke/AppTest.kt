package fg.mdp.heatstroke

import android.support.v4.app.Fragment
import fg.mdp.heatstroke.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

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

    /** Idles the main looper until the screen in main_contain is a T with its view, and returns it. */
    inline fun <reified T : Fragment> awaitScreen(): T {
        assertTrue("no ${T::class.java.simpleName} but ${screen()}", Host.waitFor { (screen() as? T)?.view != null })
        return screen() as T
    }

    fun await(what: String, done: () -> Boolean) = assertTrue(what, Host.waitFor(done))
}
