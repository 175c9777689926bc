/*
 * Turns an x-axis position into a label from title, which must be assigned before the chart first
 * draws.
 */
package fg.mdp.heatstroke.util

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import java.util.ArrayList

class XAxisFormat : IAxisValueFormatter {

    lateinit var title: ArrayList<String>

    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
       // With three titles, 1.7 shows title[1], 3.0 shows "N/A", and negative values or values
       // above 3 show nothing.
       return if (value < 0) ""
        else if(value > title.size) ""
        else if(value < title.size) title[value.toInt()]
        else "N/A"
    }
}
