/*
 * Shows the device's locations grouped under sticky geo headers. onCreateScreen inflates the
 * layout, binds the views and starts loadDeviceLocation. That method shows the spinner and blocks
 * touches, then requests the device location list through UpdateLogic. It flattens each geo group
 * into locationList, copying the group's id and name onto every location, and then builds the
 * adapter. Success and failure both hide the spinner and lift the touch block. Adapter state is
 * written to and read from the instance bundle only once an adapter exists.
 */
package fg.mdp.heatstroke.screen

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration

import com.mdp.core.system.systemInfo

import fg.mdp.heatstroke.R
import fg.mdp.heatstroke.activity.MainActivity
import fg.mdp.heatstroke.adapter.LocationAdapter
import fg.mdp.heatstroke.listener.RespondListener
import fg.mdp.heatstroke.model.DeviceLocationModel
import fg.mdp.heatstroke.model.GeoModel
import fg.mdp.heatstroke.model.LocationModel
import fg.mdp.heatstroke.service.Service
import fg.mdp.heatstroke.util.ScreenUtil

class LocationScreen : ScreenUtil() {
    var imgNodata: ImageView? = null
    var noBody: TextView? = null
    var progressBar: ProgressBar? = null
    var title: TextView? = null
    lateinit var rvLocation: RecyclerView
    /**
     * One GeoModel per group in the reply, in reply order, including groups whose locations are
     * null. It is handed to the adapter together with locationList.
     */
    var geoHeader: ArrayList<GeoModel> = ArrayList()
    /**
     * Flat list of the locations from every group, each stamped with its group's geo id and name.
     */
    var locationList: ArrayList<LocationModel> = ArrayList()
    var adapter: LocationAdapter? = null

    @SuppressLint("HardwareIds")
    override fun onCreateScreen(savedInstanceState: Bundle?): View {
        val view = InflateView(R.layout.location_screen)
        // loadDeviceLocation only appends, so a repeat create on this instance would duplicate
        // headers and rows without these clears.
        locationList.clear()
        geoHeader.clear()
        if (view != null) {
            setCurrentView(view)
            rvLocation = view.findViewById(R.id.rv_location)
            progressBar = view.findViewById(R.id.progessview)
            noBody = view.findViewById(R.id.no_body)
            imgNodata = view.findViewById(R.id.img_no_data)
            loadDeviceLocation()
            val mainActivity = systemInfo.getMainActivity() as MainActivity
            mainActivity.toolbar.visibility = View.VISIBLE
            mainActivity.imgAdd.setOnClickListener {
                IntentScreenRightanim(SearchScreen())
            }
            showAdd()
            hideBack()
            mainActivity.setName(getString(R.string.app_name))
        }
        return view
    }

    @SuppressLint("HardwareIds")
    fun loadDeviceLocation() {
        UpdateUIImmediately(Runnable {
            progressBar?.visibility = View.VISIBLE
            // block touches while the list is loading
            systemInfo.getMainActivity().window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        })
        UpdateLogic(Runnable {
            Service.device_location_list(object : RespondListener {
                override fun onSuccess(response: Any) {
                    val deviceLocation = response as ArrayList<DeviceLocationModel>?
                    for (i in 0 until deviceLocation!!.size){
                        // Example: group A with two locations and group B with none give geoHeader
                        // [A, B] and locationList [A1, A2].
                        val header=GeoModel()
                        val geoId = deviceLocation[i].geoId
                        val geoName = deviceLocation[i].geoName
                        header.geoId=geoId
                        header.setGeoName(geoName)
                        geoHeader.add(header)
                        val locations = deviceLocation[i].locations
                        if (locations!= null) {
                            for (j in 0 until locations.size) {
                                val model=locations[j]
                                // Sets the group fields on the location object taken from the
                                // reply itself, not on a copy made here.
                                model.setGeoId(geoId)
                                model.setGeoName(geoName)
                                locationList.add(model)
                            }
                        }
                    }
                    // Builds the list only when at least one location arrived; otherwise the
                    // RecyclerView stays without an adapter.
                    setAdapter()
                    UpdateUI(Runnable {
                        progressBar?.visibility = View.GONE
                        systemInfo.getMainActivity().window
                            .clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    })
                }

                // On failure the lists keep whatever they held and no adapter is set; only the
                // spinner and touch block are undone.
                override fun onFailure(request: Any) {
                    UpdateUI(Runnable {
                        progressBar?.visibility = View.GONE
                        systemInfo.getMainActivity().window
                            .clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    })
                }
            })
        })
    }

    /**
     * Leaves adapter null when locationList is empty, so the save and restore hooks do nothing.
     * Each successful call adds one more StickyHeaderDecoration to the RecyclerView.
     */
    fun setAdapter() {
        if (locationList.size > 0) {
            val adapter = LocationAdapter(locationList, geoHeader)
            this.adapter = adapter
            rvLocation.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            rvLocation.addItemDecoration(StickyHeaderDecoration(adapter))
            rvLocation.itemAnimator = DefaultItemAnimator()
            rvLocation.adapter = adapter
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Adapter state goes into the same bundle as the screen's own state.
        adapter?.saveStates(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Skipped while adapter is null, and when there is no saved state, as on return from the
        // back stack.
        savedInstanceState?.let { adapter?.restoreStates(it) }
    }
}
