/*
 * Robolectric tests of the chart screen opened from the first area page's graph icon, and of
 * XAxisFormat's label lookup. The first test picks yesterday in the date dialog, checks the data
 * sets, time labels and list, then toggles the red filter on and off.
 */
package fg.mdp.heatstroke

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.support.v4.content.ContextCompat
import fg.mdp.heatstroke.screen.ChartScreen
import fg.mdp.heatstroke.screen.TemperatureViewPagerScreen
import fg.mdp.heatstroke.util.XAxisFormat
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar

/** Job 8: an area's readings of a day as chart and list, filtered by colour. */
class ChartTest : AppTest() {
    @Test
    fun chartOfAnAreaByDayAndColour() {
        launch()
        (loginToPages().pageReferenceMap[0] as TemperatureViewPagerScreen).imv_graph.performClick()
        val chart = awaitScreen<ChartScreen>()
        assertEquals(5, chart.lineChart.data.dataSets[0].entries.size)

        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }
        val (y, m, d) = listOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH).map { yesterday.get(it) }
        chart.tvSelectDate.performClick()
        val picker = latestDialog() as DatePickerDialog
        picker.updateDate(y, m, d)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.settle()
        // The label is day/month/year, with Calendar's zero-based month plus one and the year plus
        // 543; a month index of 2 shows as 3.
        assertEquals("$d/${m + 1}/${y + 543}", chart.tvSelectDate.text.toString())
        val sets = chart.lineChart.data.dataSets
        assertEquals(3, sets.size)
        assertEquals(listOf(25.2f, 31.8f, 39.9f, 49.0f, 58.6f), sets[0].entries.map { it.y })
        assertEquals(listOf(24.8f, 29.5f, 32.0f, 35.0f, 37.0f), sets[1].entries.map { it.y })
        assertEquals(listOf("06:00", "09:00", "11:00", "13:00", "15:00"), chart.lineChart.xLabels)
        assertEquals(5, chart.adapter.itemCount)

        // A first click narrows chart, labels and list to the single red reading at 13:00 and
        // tints the chart area red; a second click restores all five.
        chart.rbRed.performClick()
        Host.waitFor { chart.adapter.itemCount == 1 }
        assertEquals(listOf(49.0f), chart.lineChart.data.dataSets[0].entries.map { it.y })
        assertEquals(listOf("13:00"), chart.lineChart.xLabels)
        assertEquals(listOf("13:00"), chart.adapter.timeListFilter)
        assertEquals(ContextCompat.getColor(activity, R.color.color_red_select), (chart.layoutChart.background as ColorDrawable).color)

        chart.rbRed.performClick()
        Host.waitFor { chart.adapter.itemCount == 5 }
        assertEquals(5, chart.lineChart.data.dataSets[0].entries.size)
        assertEquals(5, chart.adapter.chartAreaListFilter.size)
    }

    @Test
    fun xAxisLabelsStayWithinTheTimes() {
        val format = XAxisFormat()
        format.title = arrayListOf("06:00", "09:00")
        // Indexes are truncated, so 1.7 reads the second label; -1 and 3 give an empty string,
        // while 2, equal to the list size, gives N/A.
        assertEquals("", format.getFormattedValue(-1f, null))
        assertEquals("09:00", format.getFormattedValue(1.7f, null))
        assertEquals("N/A", format.getFormattedValue(2f, null))
        assertEquals("", format.getFormattedValue(3f, null))
    }
}
