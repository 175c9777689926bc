/*
 * Formats chart point values with "#.0#", giving one or two decimals: 31.456 becomes "31.46", 30
 * becomes "30.0" and 0.5 becomes ".5".
 */
package fg.mdp.heatstroke.util

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler
import java.text.DecimalFormat

class LineChartFormatter : IValueFormatter {
    private val mFormat: DecimalFormat = DecimalFormat("#.0#")

    override fun getFormattedValue(value: Float, entry: Entry, dataSetIndex: Int, viewPortHandler: ViewPortHandler): String {
        return mFormat.format(value)
    }
}
