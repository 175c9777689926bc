/*
 * Shows a list of locations grouped under sticky headers, where each row can be swiped to reveal a
 * delete action. Rows are read from arrItem. getHeaderId turns a row position into that row's geo
 * id, and onBindHeaderViewHolder searches arrHeader for the header with the same id to set its
 * title. One ViewBinderHelper, keyed by location id, tracks which row is swiped open, and
 * saveStates/restoreStates let the hosting screen keep that state across recreation. Tapping a row
 * opens its temperature screen, and tapping delete asks for confirmation before the row is
 * removed.
 */
package fg.mdp.heatstroke.adapter

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RelativeLayout
import android.widget.TextView

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter

import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.chauthai.swipereveallayout.ViewBinderHelper
import com.mdp.core.system.systemInfo
import com.mdp.core.util.NumberUtil

import fg.mdp.heatstroke.R
import fg.mdp.heatstroke.listener.RespondListener
import fg.mdp.heatstroke.model.GeoModel
import fg.mdp.heatstroke.model.LocationModel
import fg.mdp.heatstroke.screen.LocationScreen
import fg.mdp.heatstroke.screen.TemperatureScreen
import fg.mdp.heatstroke.service.Service
import fg.mdp.heatstroke.util.ScreenUtil

/**
 * Every bind reads arrItem by position, and a confirmed delete removes from this same list object,
 * so the caller holding that list sees the removal too.
 */
class LocationAdapter (var arrItem: ArrayList<LocationModel>, var arrHeader: ArrayList<GeoModel>) : RecyclerView.Adapter<LocationAdapter.ViewHolder>(), StickyHeaderAdapter<LocationAdapter.HeaderViewHolder> {
    override fun onCreateHeaderViewHolder(parent: ViewGroup?): HeaderViewHolder {

        val view = LayoutInflater.from(parent?.context)
                .inflate(R.layout.header, parent, false)

        return HeaderViewHolder(view)
    }

    override fun onBindHeaderViewHolder(viewholder: HeaderViewHolder?, position: Int) {

        // Each header is checked in turn. If several share the id, the last match sets the title;
        // if none match, the title is left unchanged.
        for (indx in 0 until arrHeader.size) {

            // Both sides go through NumberUtil.parseLong on their string form, so the ids are
            // compared as Long values whatever their declared types.
            if (getHeaderId(position) == NumberUtil.parseLong(arrHeader[indx].geoId.toString())) {
                viewholder?.titleName?.text = arrHeader[indx].getGeoName()
            }
        }
    }

     /**
      * Rows that share a geo id get the same header id, so adjacent rows with geo ids 3, 3, 5 are
      * shown under two headers.
      */
     override fun getHeaderId(position: Int): Long {
         return NumberUtil.parseLong(arrItem[position].getGeoId().toString())
     }

    /**
     * A new Dialog is assigned on every delete tap, and being lateinit it must not be read before
     * the first tap.
     */
    lateinit var dialogDelete: Dialog
    private val viewBinderHelper = ViewBinderHelper()

    init {
        // only one row may be swiped open at a time
        viewBinderHelper.setOpenOnlyOne(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {

        val view: View? = LayoutInflater.from(parent?.context).inflate(R.layout.list, parent, false)
        return ViewHolder(view)

    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {

        holder?.placeName?.text = arrItem[position].locationName

        if (position >= 0 && position < arrItem.size) {
            val data = arrItem[position]

            // Keying by the location id string makes the open or closed state follow the item
            // rather than the recycled view.
            viewBinderHelper.bind(holder?.swipe, data.locationId.toString());

        }

        holder?.txtDelete?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                // The row slides shut with animation before the confirmation dialog appears.
                holder?.swipe?.close(true)

                // The dialog is attached to the main activity from systemInfo, not to the row's
                // own context.
                dialogDelete = Dialog(systemInfo.getMainActivity(), R.style.DialogCustomTheme)
                dialogDelete.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialogDelete.getWindow().setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialogDelete.setContentView(R.layout.dialog_delete_confirm)
                dialogDelete.setCanceledOnTouchOutside(true)

                val confirm = dialogDelete.findViewById<TextView>(R.id.confirm)
                val cancel = dialogDelete.findViewById<TextView>(R.id.cancel)

                confirm.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {

                        // Sends the delete request, and the row is removed from the list right away
                        // without waiting for the result; a failed request reloads the list from
                        // the server.
                        Service.device_delete_location(arrItem[position].locationId, object: RespondListener {
                            override fun onSuccess(request: Any) {

                            }

                            override fun onFailure(request: Any) {
                                ScreenUtil.ReplaceScreenOP(LocationScreen())
                            }

                        })

                        arrItem.removeAt(position)

                        notifyDataSetChanged()

                        // If the list is now empty, a new LocationScreen is opened; otherwise the
                        // list just redraws.
                        if(arrItem.size == 0) {

                            notifyDataSetChanged()

                            ScreenUtil.IntentScreenOP(LocationScreen())
                        } else {
                            notifyDataSetChanged()
                        }


                        dialogDelete.dismiss()
                    }
                })

                cancel.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        dialogDelete.dismiss()
                    }
                })

                if (systemInfo.getMainActivity() != null && !systemInfo.getMainActivity().isFinishing()) {
                    dialogDelete.show()
                }

                dialogDelete.show()

            }
        })


        holder?.swipe?.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
            }

        })

        holder?.relativeLocation?.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {

               // Opens the temperature screen for this row's location id with a right-side
               // animation.
               ScreenUtil.IntentScreenRightanim(TemperatureScreen.newInstance(arrItem[position].locationId))

            }

        })


    }

    /**
     * Meant for the host's state saving, with restoreStates given the same bundle after
     * recreation, so a row that was swiped open stays open.
     */
    fun saveStates(outState : Bundle) {
        viewBinderHelper.saveStates(outState)
    }

    fun restoreStates(inState : Bundle) {
        viewBinderHelper.restoreStates(inState)
    }


    override fun getItemCount() : Int {
        return arrItem.size
    }

    /**
     * Looks up the row's views once per inflated layout. A field stays null if the row view is
     * null or the id is absent from the layout.
     */
    class ViewHolder(row : View?) : RecyclerView.ViewHolder(row) {

        val placeName : TextView?
        val swipe : SwipeRevealLayout?
        val txtDelete : TextView?
        val relativeLocation : RelativeLayout?

        init {


            placeName = row?.findViewById(R.id.place_name)
            swipe = row?.findViewById(R.id.swipe)
            txtDelete = row?.findViewById(R.id.txt_delete)
            relativeLocation = row?.findViewById(R.id.relative_location)

        }

    }

    /**
     * Holds the sticky header's title view, which onBindHeaderViewHolder fills from arrHeader.
     */
    class HeaderViewHolder(view: View?) : RecyclerView.ViewHolder(view) {

        val titleName: TextView?

        init {
            titleName = view?.findViewById(R.id.title_name)
        }

    }

}
