/*
 * Lists locations in a RecyclerView and narrows them with a search Filter. The filter reads the
 * full locationList and replaces locationListFilter, which the item count and row binding both
 * read, then refreshes the view. Tapping a row opens a confirm dialog. Confirming sends the device
 * token and that row's location id to the service, opens the location screen, clears fragments and
 * closes the dialog. Cancel or a touch outside only closes it.
 */
package fg.mdp.heatstroke.adapter

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.CountDownTimer
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import com.google.firebase.iid.FirebaseInstanceId
import com.mdp.core.system.systemInfo

import fg.mdp.heatstroke.R
import fg.mdp.heatstroke.listener.RespondListener
import fg.mdp.heatstroke.model.GeoModel
import fg.mdp.heatstroke.model.LocationModel
import fg.mdp.heatstroke.screen.LocationScreen
import fg.mdp.heatstroke.service.Service
import fg.mdp.heatstroke.util.ScreenUtil

class SearchAdapter(var locationList: ArrayList<LocationModel>, var geoHeader: ArrayList<GeoModel>): RecyclerView.Adapter<SearchAdapter.Companion.ViewHolder>(), Filterable {

    lateinit var dialogAdd :Dialog

    /**
     * Starts as the same list object as locationList, so every location shows until the first
     * search result replaces it.
     */
    var locationListFilter: ArrayList<LocationModel> = locationList

    override fun getFilter(): Filter {
        return object: Filter(){
            // Case-insensitive match of the search text against location names
            override fun performFiltering(constraint: CharSequence?): FilterResults? {
                val textSearch = constraint.toString()
                val results = FilterResults()
                // Empty search text returns locationList itself, so all rows come back.
                if (textSearch.isEmpty()){
                    results.values = locationList
                    results.count = locationList.size
                } else {
                    val filterList: ArrayList<LocationModel> = ArrayList<LocationModel>()
                    for (location in locationList){
                        // Both sides are lowercased, so the text "AN" matches a name such as
                        // "Bangkok".
                        if (location.locationName.toLowerCase().contains(textSearch.toLowerCase())){
                            filterList.add(location)
                        }
                    }
                    results.values = filterList
                    results.count = filterList.size
                }
                return results
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // The cast holds because performFiltering only ever stores an
                // ArrayList<LocationModel> in values.
                locationListFilter = results!!.values as ArrayList<LocationModel>
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Counts the filtered list, so row positions refer to the last search result.
     */
    override fun getItemCount(): Int = locationListFilter.size


    @SuppressLint("HardwareIds")
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SearchAdapter.Companion.ViewHolder? {
        val layoutInflater = LayoutInflater.from(parent!!.context)
        val cellForRow = layoutInflater.inflate(R.layout.search_screen_row, parent, false)
        return SearchAdapter.Companion.ViewHolder(cellForRow)
    }

    override fun onBindViewHolder(holder: SearchAdapter.Companion.ViewHolder, position: Int) {
        holder.bind()
        // Indexes locationListFilter, the same list getItemCount counts.
        holder.placeName.text = locationListFilter[position].locationName
        holder.itemView.setOnClickListener {

            // A new dialog is built on each tap and stored in dialogAdd, so the confirm and cancel
            // handlers below dismiss the dialog made for this row.
            dialogAdd = Dialog(systemInfo.mainActivity, R.style.DialogCustomTheme)
            dialogAdd.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialogAdd.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialogAdd.setContentView(R.layout.dialog_add_confirm)
            dialogAdd.setCanceledOnTouchOutside(true)

            val confirm = dialogAdd.findViewById<TextView>(R.id.confirm)
            val cancel = dialogAdd.findViewById<TextView>(R.id.cancel)

            confirm.setOnClickListener {
                val timer = object: CountDownTimer(100, 100){

                    override fun onTick(millisUntilFinished: Long) {
                    }

                    override fun onFinish() {
                    }
                }

                timer.start()
                val instance = FirebaseInstanceId.getInstance()

                // Empty while no token has been issued yet.
                val token = instance.token ?: ""

                // Uses the position captured at bind time and reads the filtered list when confirm
                // is tapped. On success it replaces the screen with LocationScreen and clears
                // fragments, and failures are ignored.
                Service.device_location(token, locationListFilter[position].locationId, object : RespondListener {
                    override fun onSuccess(request: Any) {

                        ScreenUtil.ReplaceScreenOP(LocationScreen())
                        systemInfo.mainActivity.RemoveAllFragment()
                    }

                    override fun onFailure(request: Any) {
                    }
                })

                timer.start()

                // Runs right after the request is sent, without waiting for its reply.
                ScreenUtil.IntentScreenLeftanim(LocationScreen())
                systemInfo.mainActivity.RemoveAllFragment()

                dialogAdd.dismiss()
            }

            cancel.setOnClickListener {
                dialogAdd.dismiss()
            }

            // Shows the dialog only while the main activity exists and is not finishing.
            if (systemInfo.mainActivity != null && !systemInfo.mainActivity.isFinishing) {
                dialogAdd.show()
            }
        }
    }

    companion object {
        class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
            @SuppressLint("HardwareIds")
            fun bind(){}

            /**
             * Looked up once per holder, so binding only sets the text.
             */
            val placeName: TextView = itemView.findViewById<TextView>(R.id.place_name)!!
        }
    }
}
