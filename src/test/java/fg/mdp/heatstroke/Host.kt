package fg.mdp.heatstroke

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import apiserver.ApiServer
import com.mdp.core.system.systemInfo
import fg.mdp.heatstroke.service.Service
import fg.mdp.heatstroke.sharepreference.SharePreference
import okhttp3.OkHttpClient
import org.eclipse.paho.android.service.MqttService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.net.BindException
import java.net.Socket
import java.util.UUID

/**
 * The host's part under Robolectric, for the tests and the launcher alike: the API stand-in and
 * the MQTT broker on this machine, Retrofit's main-thread callbacks, a device id, and the
 * MqttService that the app binds to.
 */
object Host {
    var server: ApiServer? = null
    private var mqttService: ServiceController<MqttService>? = null
    private val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe")
        .apply { isAccessible = true }.get(null) as sun.misc.Unsafe

    fun start() {
        if (server == null) {
            server = try {
                ApiServer.start("127.0.0.1", 80)
            } catch (e: BindException) {
                null
            }
        }
        startBroker()
        // Retrofit calls back on the main thread only where it finds Android ("Dalvik").
        OkHttpClient()
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try {
            Class.forName("retrofit2.Platform")
        } finally {
            System.setProperty("java.vm.name", vm)
        }
        val app = RuntimeEnvironment.getApplication()
        follow(app)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-" + UUID.randomUUID())
        mqttService = Robolectric.buildService(MqttService::class.java).create()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MqttService::class.java), mqttService!!.get().onBind(Intent()))
    }

    /**
     * Service's companion keeps the stored login of the first activity of this sandbox; in one
     * process all of them share one preference file, so it is pointed at this run's application.
     */
    private fun follow(app: android.content.Context) {
        if (unsafe.shouldBeInitialized(Service::class.java)) return
        val field = Service::class.java.getDeclaredField("myPreference")
        unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), SharePreference(app))
    }

    /** Stops the API stand-in, as a server that can't be reached; the next test starts it again. */
    fun serverDown() {
        server?.stop()
        server = null
    }

    /** Lets this run's requests end, then its MQTT clients, so that none outlives its activity. */
    fun stop() {
        settle()
        mqttService?.destroy()
        mqttService = null
        systemInfo.setMainActivity(null)
    }

    private fun startBroker() {
        try {
            Socket("127.0.0.1", 8883).close()
            return
        } catch (e: Exception) {
        }
        val broker = ProcessBuilder("mosquitto", "-c", "stubs/mqtt/mosquitto.conf")
            .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
        Runtime.getRuntime().addShutdownHook(Thread { broker.destroy() })
        for (i in 0 until 50) {
            try {
                Socket("127.0.0.1", 8883).close()
                return
            } catch (e: Exception) {
                Thread.sleep(100)
            }
        }
    }

    /** Idles the main looper until the app's requests have ended. */
    fun settle() {
        if (!unsafe.shouldBeInitialized(Service::class.java)) {
            val calls = Service.okHttpClient.dispatcher()
            waitFor { calls.runningCallsCount() + calls.queuedCallsCount() == 0 }
        }
        idle(100)
    }

    /** Idles the main looper for ms milliseconds. */
    fun idle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        waitFor { System.currentTimeMillis() > end }
    }

    /** Idles the main looper until done() holds, at most ten seconds. */
    fun waitFor(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }
}
