/*
 * Robolectric tests of the Temperature screen, whose pager holds one TemperatureViewPagerScreen
 * per area of a location: readings and flag colours, the home page link, the notification switch,
 * readings published over MQTT, and the server being down. open shows a new screen for a location
 * id, and publish sends a JSON reading from a separate MQTT client.
 */
package fg.mdp.heatstroke

import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.View
import fg.mdp.heatstroke.connectmqtt.ConnectMqtt
import fg.mdp.heatstroke.connections.ConProperties
import fg.mdp.heatstroke.screen.ChartScreen
import fg.mdp.heatstroke.screen.TemperatureScreen
import fg.mdp.heatstroke.screen.TemperatureViewPagerScreen
import fg.mdp.heatstroke.util.ScreenUtil
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 4 to 7: area readings, home page, area notifications and live readings. */
class TemperatureTest : AppTest() {
    private fun page(screen: TemperatureScreen, i: Int) = screen.pageReferenceMap[i] as TemperatureViewPagerScreen

    private fun open(locationId: Int): TemperatureScreen {
        ScreenUtil.ReplaceScreenOP(TemperatureScreen.newInstance(locationId))
        return awaitScreen()
    }

    /** Publishes reading on the app's topic until shown() holds. */
    private fun publish(reading: String, shown: () -> Boolean) {
        // The random device id gives each run's publisher its own client id.
        val publisher = MqttClient(ConProperties.URL_SERVER, "publisher-" + deviceId(), MemoryPersistence())
        // Uses the socket factory ConnectMqtt builds, so the publisher connects the way the app
        // does.
        publisher.connect(MqttConnectOptions().apply { socketFactory = ConnectMqtt().createSSLSocketFactory() })
        try {
            await("the published reading") {
                // Publishing every round, QoS 0 and not retained, covers a reading sent before the
                // app subscribes; the wait fails after ten seconds.
                publisher.publish("test_12123121211", reading.toByteArray(), 0, false)
                Host.idle(200)
                shown()
            }
        } finally {
            publisher.disconnect()
        }
    }

    @Test
    fun eachAreaHasAPageWithItsReadingsAndFlagColours() {
        launch()
        // A stored home page of area 102 makes the pager open on its second page.
        stored().edit().putString("homepage", "102").commit()
        val screen = loginToPages()
        assertEquals(3, screen.adapter.count)
        assertEquals(1, screen.view!!.findViewById<ViewPager>(R.id.vp).currentItem)
        val black = page(screen, 0)
        assertEquals("Parade Ground", black.tv_area_name.text.toString())
        assertEquals("57.3˚", black.tv_heat_index.text.toString())
        assertEquals("36.5˚C", black.tv_temp.text.toString())
        assertEquals("75.0%", black.tv_moisture.text.toString())
        assertEquals("ฝึก 20 นาที", black.tv_practise.text.toString())
        assertEquals("พัก 40 นาที", black.tv_rest.text.toString())
        assertEquals(ContextCompat.getColor(activity, R.color.White), black.tv_heat_index.currentTextColor)
        val white = page(screen, 2)
        assertEquals("ฝึกได้ 1 ชั่วโมง", white.tv_practise.text.toString())
        assertEquals("", white.tv_rest.text.toString())
        assertEquals(ContextCompat.getColor(activity, R.color.color_black_text), white.tv_heat_index.currentTextColor)

        // Location 4 has no areas, so the no-data image and text show.
        val empty = open(4)
        assertEquals(View.VISIBLE, empty.imgNoData.visibility)
        assertEquals(View.VISIBLE, empty.tvNoData.visibility)
        assertEquals(View.GONE, activity.toolbar.visibility)
    }

    @Test
    fun setHomePageStoresTheAreaAndHidesTheLink() {
        launch()
        val page = page(loginToPages(), 0)
        assertEquals(View.VISIBLE, page.tv_set_homepage.visibility)
        page.tv_set_homepage.performClick()
        confirm()
        assertEquals("101", stored().getString("homepage", ""))
        assertEquals(View.GONE, page.tv_set_homepage.visibility)
    }

    @Test
    fun notificationSwitchIsKeptByTheServer() {
        launch()
        val page = page(loginToPages(), 1)
        assertFalse(page.sw_notification.isChecked)
        // The switch state comes back from the server: reopening the location shows it on for the
        // second area only.
        page.sw_notification.performClick()
        Host.settle()
        assertTrue(page(open(1), 1).sw_notification.isChecked)
        assertFalse(page(open(1), 0).sw_notification.isChecked)
    }

    @Test
    fun aPublishedReadingUpdatesItsAreaPage() {
        launch()
        val screen = loginToPages()
        // area_id 102 targets the second page, and the practice text is split so only its rest
        // part shows in tv_rest.
        val reading = """{"area_id":102,"color":"#000000","color_flag_id":5,"create_date":1797465600,"flag_name":"black",
            "heat_index":61.2,"moisture":80.5,"practice":"ฝึก 10 นาที พัก 50 นาที","remark":"2 ลิตร","temperature":39.9}"""
        publish(reading) { page(screen, 1).tv_heat_index.text.toString() == "61.2˚" }
        assertEquals("39.9˚C", page(screen, 1).tv_temp.text.toString())
        assertEquals("พัก 50 นาที", page(screen, 1).tv_rest.text.toString())
    }

    @Test
    fun aReadingWithMissingValuesIsShownAsItStandsAndALeftScreenLetsGoOfItsClient() {
        launch()
        val screen = loginToPages()
        // Missing fields show the empty_data and empty strings, with the degree sign still
        // appended.
        publish("""{"area_id":101,"remark":"2 ลิตร"}""") { page(screen, 0).tv_remark.text.toString() == "2 ลิตร" }
        assertEquals(activity.getString(R.string.empty_data) + "˚", page(screen, 0).tv_heat_index.text.toString())
        assertEquals(activity.getString(R.string.empty), page(screen, 0).tv_practise.text.toString())

        // After moving to another location one MqttService connection stays bound, so the left
        // screen's client was released.
        open(4)
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).boundServiceConnections.size)
    }

    @Test
    fun withTheServerDownTheSwitchTheChartAndThePagesStopLoading() {
        launch()
        val page = page(loginToPages(), 1)
        Host.serverDown()
        // With the server down the switch stays off, and the chart and pages leave the window
        // touchable.
        page.sw_notification.performClick()
        Host.settle()
        assertFalse(page.sw_notification.isChecked)
        page.imv_graph.performClick()
        awaitScreen<ChartScreen>()
        assertTrue(touchable())
        open(1)
        assertTrue(touchable())
    }
}
