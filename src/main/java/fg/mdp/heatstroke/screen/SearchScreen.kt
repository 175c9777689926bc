/*
 * A search screen that lists locations grouped by area and filters them as the user types.
 * onCreateScreen inflates the layout, binds the views, sets the title and back button, and then
 * calls loadLocationArea. That method blocks touches and asks Service for every area. On success
 * it flattens the areas into header and location lists, hands them to SearchAdapter on the UI
 * thread, and then lifts the block. Query text changes go to the adapter's filter, but only once
 * an adapter exists.
 */
package fg.mdp.heatstroke.screen

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.mdp.core.system.systemInfo

import fg.mdp.heatstroke.R
import fg.mdp.heatstroke.activity.MainActivity
import fg.mdp.heatstroke.adapter.SearchAdapter
import fg.mdp.heatstroke.listener.RespondListener
import fg.mdp.heatstroke.model.DeviceLocationModel
import fg.mdp.heatstroke.model.GeoModel
import fg.mdp.heatstroke.model.LocationModel
import fg.mdp.heatstroke.service.Service
import fg.mdp.heatstroke.util.KeyboardUtil
import fg.mdp.heatstroke.util.ScreenUtil

class SearchScreen : ScreenUtil() , SearchView.OnQueryTextListener {
    /**
     * Changed only through setMainActivity. onCreateScreen passes whatever value this holds at
     * that moment to the LinearLayoutManager as its context.
     */
    private var mainActivity: MainActivity? = null
    lateinit var rvSearch: RecyclerView
    lateinit var svSearch: SearchView
    /**
     * Assigned only when a load returns at least one location, so code that runs before that, or
     * after an empty result, must check ::adapter.isInitialized.
     */
    lateinit var adapter: SearchAdapter
    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var progressBar: ProgressBar
    lateinit var noBody: TextView
    lateinit var searchScreen: RelativeLayout

    fun getMainActivity(): MainActivity? {
        return mainActivity
    }

    fun setMainActivity(mainActivity: MainActivity?) {
        this.mainActivity = mainActivity
    }

    override fun onCreateScreen(savedInstanceState: Bundle?): View {
        val view = InflateView(R.layout.search_screen)
        if (view != null) {
            setCurrentView(view)
            rvSearch = view.findViewById(R.id.rv_search)
            svSearch = view.findViewById(R.id.sv_search)
            progressBar = view.findViewById(R.id.progessview)
            noBody = view.findViewById(R.id.no_body)
            searchScreen = view.findViewById(R.id.search_screen)
            linearLayoutManager = LinearLayoutManager(mainActivity)
            rvSearch.layoutManager = linearLayoutManager
            svSearch.setOnQueryTextListener(this)
            svSearch.queryHint = "search"
            progressBar.visibility = View.VISIBLE
            hideAdd()
            showBack()
            val search = this.getString(R.string.search)
            val titleName = systemInfo.mainActivity.findViewById<TextView>(R.id.titleName)
            titleName.text = search
            // Runs after every view is bound, because its callbacks write to progressBar, noBody
            // and rvSearch.
            loadLocationArea()
            KeyboardUtil.hideKeyboardOnTuchScreen(currentView)
            KeyboardUtil.hideSoftKeyboard(activity)
        }
        return view
    }

    fun loadLocationArea(){
        val geoHeader = ArrayList<GeoModel>()
        val locationList = ArrayList<LocationModel>()
        // block touches until the areas are loaded
        UpdateUIImmediately  {
            systemInfo.mainActivity.window.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        }
        UpdateLogic { Service.get_all_area(object : RespondListener {
            override fun onSuccess(response: Any) {
                // The response is cast without a check to a list of DeviceLocationModel, so any
                // other type fails here with a ClassCastException.
                val locationAreaList = response as ArrayList<DeviceLocationModel>
                val size = locationAreaList.size
                // Every area adds one header, even one with no locations. Each of its locations
                // becomes a LocationModel that carries the area's id and name. For example, area A
                // with 3 locations and area B with null locations give 2 headers and 3 locations.
                for (i in 0 until size) {
                    val geo = GeoModel()
                    val name = locationAreaList[i].geoName
                    val id = locationAreaList[i].geoId
                    geo.geoId = id
                    geo.setGeoName(name)
                    geoHeader.add(geo)
                    val locationArr = locationAreaList[i].locations
                    if(locationArr!=null){
                        for(i2 in 0 until locationArr.size){
                            val location = LocationModel()
                            location.setGeoId(id)
                            location.setGeoName(name)
                            location.locationId = locationArr[i2].locationId
                            location.locationName = locationArr[i2].locationName
                            location.topicLocation = locationArr[i2].topicLocation
                            locationList.add(location)

                        }
                    }

                }
                UpdateUI {
                    // If no area had any location, the adapter is never set and only the empty
                    // message is shown, even when headers exist.
                    if (locationList.size > 0) {
                        setAdapter(geoHeader, locationList)

                    } else {
                        noBody.visibility = View.VISIBLE
                    }

                    if (progressBar != null) {
                        progressBar.visibility = View.GONE
                    }
                    // The touch block set before loading is lifted after either the list or the
                    // empty message is shown, and on failure.
                    systemInfo.mainActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }


            // On failure the empty message is not shown. Only the spinner is hidden and touches
            // are restored, which leaves the list blank.
            override fun onFailure(request: Any) {
                UpdateUI {
                    progressBar.visibility = View.GONE
                    systemInfo.mainActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                }
            }
        }) }
    }

    fun setAdapter(geoHeader : ArrayList<GeoModel>,locationList: ArrayList<LocationModel>) {
        // With an empty list the current adapter, if one exists, stays in place unchanged.
        if(locationList.size > 0){
            adapter = SearchAdapter(locationList,geoHeader)
            rvSearch.adapter = adapter
        }

    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // Returning true marks the submit as handled. Filtering happens only through
        // onQueryTextChange.
        return true
    }

    override fun onQueryTextChange(newText: String?): Boolean {
       // The !! throws if the text is null. Both branches do the same thing, so empty text also
       // reaches the filter, which is how clearing the query is passed on to the adapter.
       if(newText!!.length > 0){
           if (::adapter.isInitialized) {
               adapter.filter?.filter(newText)
           }
           KeyboardUtil.hideKeyboardOnTuchScreen(currentView)
       }else{
           if (::adapter.isInitialized) {
               adapter.filter?.filter(newText)
           }
           KeyboardUtil.hideKeyboardOnTuchScreen(currentView)
       }
        return true
    }
}
