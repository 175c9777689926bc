/*
 * Shows one row per chart entry, with time, heat index, temperature, moisture and a colored
 * button, and filters the rows by a numeric color flag. The adapter reads only the two filtered
 * lists, which start as copies of chartAreaList and timeList. Row count comes from the time list,
 * while each row reads both lists at the same position, so the two must stay the same length and
 * in the same order. getFilter builds new lists from the source lists, and publishResults puts
 * them in place and redraws every row.
 */
package fg.mdp.heatstroke.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import com.mdp.core.system.systemInfo

import fg.mdp.heatstroke.R
import fg.mdp.heatstroke.model.ChartAreaModel
import fg.mdp.heatstroke.util.FunctionUnit

class ChartAdapter(var chartAreaList: ArrayList<ChartAreaModel>, var timeList: ArrayList<String>) : RecyclerView.Adapter<ChartAdapter.ViewHolder>(),Filterable {

    /**
     * Used only to look up color resources when binding rows.
     */
    var context = systemInfo.getMainActivity()


    /**
     * The filtered lists are copies, which the filter replaces whole, so chartAreaList and timeList
     * stay intact.
     */
    var chartAreaListFilter = ArrayList(chartAreaList)
    var timeListFilter = ArrayList(timeList)


    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {

        return ViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.chart_screen_row, parent, false))
    }
    override fun getItemCount(): Int {
        // The count follows the time list, but binding also indexes chartAreaListFilter at the
        // same position, so a shorter model list would fail with an index error.
        return timeListFilter.size


    }



    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // When either filtered list is empty, the row's views are left as they are.
        if(timeListFilter.size>0 && chartAreaListFilter.size>0) {

            // A null time on the model shows "-"; otherwise the text comes from the time list at
            // the same position, not from the model.
            if (chartAreaListFilter[position].getTimes() == null) {
                holder.tv_time?.setText("-")
            } else{
                holder.tv_time?.setText(timeListFilter[position])
            }

            if(chartAreaListFilter[position].heatIndex==null) {
                holder.tv_heat_index?.setText("-")
            }else{
                holder.tv_heat_index?.setText(chartAreaListFilter[position].heatIndex.toString())
            }

            if(chartAreaListFilter[position].temperature==null) {
                holder.tv_temp?.setText("-")
            }else{
                holder.tv_temp?.setText(chartAreaListFilter[position].temperature.toString())
            }

            if(chartAreaListFilter[position].moisture==null) {
                holder.tv_moisture?.setText("-")
            }else{
                holder.tv_moisture?.setText(chartAreaListFilter[position].moisture.toString())
            }

            // Flag null or 1 gives white, 2 green, 3 yellow, 4 red and 5 black; other values set
            // no color here.
            if(chartAreaListFilter[position].getColorFlagId()==null || chartAreaListFilter[position].getColorFlagId()==1) {
                holder?.btn_color?.setBackgroundColor(context.resources.getColor(R.color.color_white_select))
            }else if(chartAreaListFilter[position].getColorFlagId()==2) {
                holder.btn_color?.setBackgroundColor(context.resources.getColor(R.color.color_green_select))
            }else if(chartAreaListFilter[position].getColorFlagId()==3) {
                holder.btn_color?.setBackgroundColor(context.resources.getColor(R.color.color_yellow_select))
            }else if(chartAreaListFilter[position].getColorFlagId()==4) {
                holder.btn_color?.setBackgroundColor(context.resources.getColor(R.color.color_red_select))
            }else if(chartAreaListFilter[position].getColorFlagId()==5) {
                holder.btn_color?.setBackgroundColor(context.resources.getColor(R.color.color_black_select))
            }

        }


    }

    /**
     * Looks up the row's views once, when the holder is created, so binding only sets their
     * values.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_time: TextView?
        val tv_heat_index: TextView?
        val tv_temp: TextView?
        val tv_moisture: TextView?
        val btn_color: Button?

        init {
            tv_time = itemView.findViewById(R.id.tv_time)
            tv_heat_index = itemView.findViewById(R.id.tv_heat_index)
            tv_temp = itemView.findViewById(R.id.tv_temp)
            tv_moisture = itemView.findViewById(R.id.tv_moisture)
            btn_color = itemView.findViewById(R.id.btn_color)

        }
    }

    /**
     * The constraint must be the text of an integer color flag, such as "4".
     */
    override fun getFilter(): Filter {
        return object : Filter(){
            override fun performFiltering(constraint: CharSequence?): FilterResults? {

                var str:String=(constraint.toString())
                // A constraint that is not an integer, including null (whose text is "null"),
                // makes parseInt throw NumberFormatException.
                var num= Integer.parseInt(str)

                val results = FilterResults()
                var time: String
                // New lists are filled here, off the UI thread, and handed to the adapter in
                // publishResults, so rows being bound never see them change.
                var chartAreaListFilter: ArrayList<ChartAreaModel>
                var timeListFilter: ArrayList<String>

                // 0 shows every row, any other value keeps only rows with that color flag
                if (num == 0) {
                    chartAreaListFilter = ArrayList(chartAreaList)
                    timeListFilter=ArrayList(timeList)

                } else {
                    chartAreaListFilter = ArrayList()
                    timeListFilter = ArrayList()
                    for (chartArea in chartAreaList) {
                        // A row is kept only if its flag is non-null, non-zero and equal to num;
                        // for "4", only red rows remain.
                        var matches=(chartArea.getColorFlagId()!=null&&chartArea.getColorFlagId()!=0&&chartArea.getColorFlagId()==num)
                        if (matches) {
                            // In this branch the time text is rebuilt from the model's times
                            // through FunctionUnit.getTime, rather than taken from timeList. It is
                            // added under the same condition as the model, so both lists stay
                            // aligned.
                            time= FunctionUnit.getTime(chartArea.getTimes().toString())
                            timeListFilter.add(time)
                        }
                        if (matches) {
                            chartAreaListFilter.add(chartArea)
                        }
                    }
                }
                // Both lists travel in one Pair, so publishResults receives them together; the
                // count is the number of kept rows.
                results.values = Pair(chartAreaListFilter, timeListFilter)
                results.count = chartAreaListFilter.size
                return results

            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                if (results != null) {
                    // Both filtered lists are replaced together, on the UI thread.
                    @Suppress("UNCHECKED_CAST")
                    val filtered = results.values as Pair<ArrayList<ChartAreaModel>, ArrayList<String>>
                    chartAreaListFilter = filtered.first
                    timeListFilter = filtered.second
                } else {
                    // A null results object throws here, and the adapter lists are left unchanged.
                    throw NullPointerException()
                }
                // Every row is redrawn, because the whole list may have changed.
                notifyDataSetChanged() }

        }
    }
}
