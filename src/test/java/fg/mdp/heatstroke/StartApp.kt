package fg.mdp.heatstroke

import android.graphics.Bitmap
import android.widget.Button
import android.widget.EditText
import fg.mdp.heatstroke.screen.LoginScreen
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as its launcher does, with the API stand-in and the MQTT broker, prints which
 * screen shows and saves a screenshot. -Dlogin=NAME -Dpassword=PASSWORD logs in first;
 * -Dstay=SECONDS keeps it running (e.g. to receive a published reading) before the last shot.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp : AppTest() {
    @Test
    fun start() {
        launch()
        Host.waitFor { screen()?.view != null }
        shot("start")
        val login = System.getProperty("login")
        if (login != null) {
            activity.findViewById<EditText>(R.id.edt_username).setText(login)
            activity.findViewById<EditText>(R.id.edt_password).setText(System.getProperty("password", ""))
            activity.findViewById<Button>(R.id.btn_login).performClick()
            Host.waitFor { screen() !is LoginScreen && screen()?.view != null }
            stay(3)
            shot("login")
        }
        val seconds = System.getProperty("stay")
        if (seconds != null) {
            stay(seconds.toLong())
            shot("end")
        }
    }

    private fun stay(seconds: Long) {
        val end = System.currentTimeMillis() + 1000 * seconds
        while (System.currentTimeMillis() < end) Host.idle(100)
    }

    private fun shot(name: String) {
        Host.idle(100)
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(android.graphics.Canvas(bitmap))
        val file = File("app/target/$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("SCREEN ($name): ${screen()?.javaClass?.simpleName}  screenshot: ${file.absolutePath}")
    }
}
