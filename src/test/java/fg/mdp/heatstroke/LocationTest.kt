/*
 * Robolectric tests of the my-locations list, the search screen that adds a location, the
 * no-connection dialog, the ScreenUtil and FunctionUnit navigation helpers and FunctionUnit's text
 * formatting. Lists are read through rows, which lays a RecyclerView out at a fixed size so its
 * rows exist as children. BackUnit lets a test press FunctionUnit's back step.
 */
package fg.mdp.heatstroke

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.provider.Settings
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import fg.mdp.heatstroke.adapter.LocationAdapter
import fg.mdp.heatstroke.screen.LocationScreen
import fg.mdp.heatstroke.screen.LoginScreen
import fg.mdp.heatstroke.screen.SearchScreen
import fg.mdp.heatstroke.screen.TemperatureScreen
import fg.mdp.heatstroke.util.FunctionUnit
import fg.mdp.heatstroke.util.ScreenUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast

/** Jobs 10, 11, 12 and 14: my locations, adding a location, no internet, the screen helpers. */
class LocationTest : AppTest() {
    /**
     * Settles requests first so the adapter holds the answered list; only rows fitting in 720 by
     * 1280 pixels become children, so longer lists would be cut short.
     */
    private fun rows(list: RecyclerView): List<String> {
        Host.settle()
        list.measure(0, 0)
        list.layout(0, 0, 720, 1280)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.place_name).text.toString() }
    }

    @Test
    fun myLocationsUnderGeoHeadersOpenAndDelete() {
        launch()
        loginToPages()
        ScreenUtil.ReplaceScreenOP(LocationScreen())
        var screen = awaitScreen<LocationScreen>()
        assertEquals(View.VISIBLE, activity.imgAdd.visibility)
        assertEquals(listOf("Bangkok Training Camp", "Lopburi Infantry Center", "Khon Kaen Barracks"), rows(screen.rvLocation))
        val adapter = screen.rvLocation.adapter as LocationAdapter
        // Rows with the same header id share one header: the first two under 1, the third under 3.
        assertEquals(listOf(1L, 1L, 3L), (0..2).map { adapter.getHeaderId(it) })

        // Tapping the third row hands its location id, 4, to the Temperature screen.
        screen.rvLocation.getChildAt(2).findViewById<View>(R.id.relative_location).performClick()
        assertEquals(4, awaitScreen<TemperatureScreen>().locationId)

        ScreenUtil.ReplaceScreenOP(LocationScreen())
        screen = awaitScreen<LocationScreen>()
        // Each pass deletes the top row through its confirm dialog; left is the expected count
        // afterwards, unchecked after the last delete because a fresh LocationScreen replaces the
        // emptied one.
        for (left in listOf(2, 1, 0)) {
            rows(screen.rvLocation)
            screen.rvLocation.getChildAt(0).findViewById<View>(R.id.txt_delete).performClick()
            latestDialog()!!.findViewById<View>(R.id.confirm).performClick()
            Host.settle()
            if (left > 0) assertEquals(left, screen.rvLocation.adapter.itemCount)
        }
        val reloaded = awaitScreen<LocationScreen>()
        assertNotSame(screen, reloaded)
        assertEquals(emptyList<String>(), rows(reloaded.rvLocation))
    }

    @Test
    fun searchFiltersAndAddsALocation() {
        launch()
        loginToPages()
        ScreenUtil.ReplaceScreenOP(LocationScreen())
        awaitScreen<LocationScreen>()
        activity.imgAdd.performClick()
        val search = awaitScreen<SearchScreen>()
        // Search starts with five places, matches regardless of case, as BASE and chiang show, and
        // an empty query brings all five back.
        assertEquals(5, rows(search.rvSearch).size)
        search.svSearch.setQuery("BASE", false)
        await("filtered") { rows(search.rvSearch) == listOf("Chiang Mai Army Base", "Songkhla Naval Base") }
        search.svSearch.setQuery("", false)
        await("all again") { rows(search.rvSearch).size == 5 }
        search.svSearch.setQuery("chiang", false)
        await("one") { rows(search.rvSearch).size == 1 }
        search.rvSearch.getChildAt(0).performClick()
        latestDialog()!!.findViewById<View>(R.id.confirm).performClick()
        Host.settle()
        val mine = awaitScreen<LocationScreen>()
        assertEquals(listOf("Bangkok Training Camp", "Lopburi Infantry Center", "Chiang Mai Army Base", "Khon Kaen Barracks"),
            rows(mine.rvLocation))
    }

    @Test
    fun withTheServerDownTheListsStopLoading() {
        launch()
        awaitScreen<LoginScreen>()
        Host.serverDown()
        ScreenUtil.ReplaceScreenOP(LocationScreen())
        awaitScreen<LocationScreen>()
        assertTrue(touchable())
        activity.imgAdd.performClick()
        val search = awaitScreen<SearchScreen>()
        assertTrue(touchable())
        assertEquals(View.GONE, search.progressBar.visibility)
    }

    /**
     * Sets or clears the shadow active network and broadcasts CONNECTIVITY_ACTION so the app sees
     * the change, then idles for the dialog to show or go.
     */
    private fun online(on: Boolean) {
        val manager = shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        manager.setActiveNetworkInfo(if (on) ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) else null)
        activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        Host.idle(100)
    }

    @Test
    fun offlineShowsTheDialogUntilCancelledOnline() {
        launch()
        awaitScreen<LoginScreen>()
        online(false)
        val dialog = latestDialog()!!
        online(true)
        online(false)
        assertSame(dialog, latestDialog())
        dialog.findViewById<View>(R.id.confirm).performClick()
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).nextStartedActivityForResult.intent.action)
        dialog.findViewById<View>(R.id.cancel).performClick()
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast())
        val again = latestDialog()!!
        assertNotSame(dialog, again)
        online(true)
        again.findViewById<View>(R.id.cancel).performClick()
        awaitScreen<LocationScreen>()
    }

    @Test
    fun screenHelpersNavigateTheMainContainer() {
        launch()
        awaitScreen<LoginScreen>()
        val unit = BackUnit()
        ScreenUtil.ReplaceScreenOP(unit)
        Host.idle(100)
        unit.IntentScreenChildOp(LocationScreen())
        awaitScreen<LocationScreen>()
        assertEquals(LocationScreen::class.java.name, activity.supportFragmentManager.getBackStackEntryAt(0).name)
        unit.back()
        assertSame(unit, screen())
        unit.IntentScreenChildOp(LocationScreen())
        awaitScreen<LocationScreen>()
        unit.RemoveAllFragment()
        assertSame(unit, screen())
        unit.ReplaceScreenChildOpTestByGot(SearchScreen())
        awaitScreen<SearchScreen>()
        activity.back.performClick()
        Host.idle(100)
        assertSame(unit, screen())
        unit.ReplaceScreenChildOp(LoginScreen(), R.id.main_contain)
        awaitScreen<LoginScreen>()
        ScreenUtil.IntentScreenLeftanim(SearchScreen())
        awaitScreen<SearchScreen>()
        activity.back.performClick()
        awaitScreen<LoginScreen>()
        val last = BackUnit()
        ScreenUtil.ReplaceScreenOP(last)
        Host.idle(100)
        last.back()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun formattingRules() {
        assertEquals(3.14f, FunctionUnit.roundString("3.14159"))
        assertEquals(0f, FunctionUnit.roundString("none"))
        assertEquals("1,234,567.89", FunctionUnit.comma("1234567.891 (THB)"))
        assertEquals("08:05", FunctionUnit.getTime("2026-12-05 08:05:30"))
        assertEquals("", FunctionUnit.getTime("2026-12-05"))
        assertEquals("", FunctionUnit.getTime(null))
        assertEquals("2026 12 05", FunctionUnit.getDate("2026-12-05 08:05:30"))
        assertEquals("N/A km", FunctionUnit.replaceNull("null km"))
        assertEquals("", FunctionUnit.replaceNull(null))
    }
}

/** A screen of FunctionUnit's own, whose back a test can press. */
class BackUnit : FunctionUnit() {
    fun back() = goback()
}
