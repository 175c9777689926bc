/*
 * Shows a location's heat readings as swipeable pages and keeps them current from an MQTT feed.
 * Building the view fetches the location first and then its list of areas, and each fetch shows
 * the spinner and blocks touch until it answers. The list goes to the inner pager adapter, which
 * makes one page per area. The same setup opens a TLS MQTT client that parses each JSON message
 * and merges it into the adapter's list by area id, which redraws the pages. The stored home page
 * chooses the first page shown and controls when a page's set-as-home control appears, and the
 * client is released when the view is destroyed.
 */
package fg.mdp.heatstroke.screen

import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.google.gson.Gson
import com.mdp.core.system.systemInfo
import com.viewpagerindicator.CirclePageIndicator

import fg.mdp.heatstroke.R
import fg.mdp.heatstroke.activity.MainActivity
import fg.mdp.heatstroke.connections.ConProperties
import fg.mdp.heatstroke.connectmqtt.ConnectMqtt
import fg.mdp.heatstroke.listener.RespondListener
import fg.mdp.heatstroke.model.HeatAtLocationModel
import fg.mdp.heatstroke.model.LocationModel
import fg.mdp.heatstroke.service.Service
import fg.mdp.heatstroke.sharepreference.SharePreference
import fg.mdp.heatstroke.util.KeyboardUtil
import fg.mdp.heatstroke.util.ScreenUtil

import java.util.ArrayList
import java.util.HashMap

import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage

class TemperatureScreen : ScreenUtil() {

    internal var rootView: View? = null
    /**
     * Set by newInstance before the screen is shown, and passed to both service calls, so the
     * default 0 is only used if the factory is bypassed.
     */
    var locationId = 0

    private lateinit var viewPager: ViewPager
    private lateinit var mTitlePageIndicator: CirclePageIndicator

    /**
     * Its client and options are assigned in initializeMqttAndroidClient. onDestroyView reads the
     * client without a check, so that method must have run for every view created.
     */
    private var connect = ConnectMqtt()

    /**
     * Assigned in setValue before the client is built, so the first subscribe and the resubscribe
     * after a reconnect both use the same topic.
     */
    private var topic = ""
    private val TAG = "mqtt"

    lateinit var locationModel: LocationModel

    lateinit var adapter: TemperaturePagerAdapter

    lateinit var progressBar: ProgressBar
    lateinit var imgNoData: ImageView
    lateinit var tvNoData: TextView

    //keep track of current fragment attached to View Pager
    var pageReferenceMap: HashMap<Int, Fragment> = HashMap()

    //stored home page preference
    val myPreference = SharePreference(systemInfo.mainActivity)
    /**
     * Stays true until the first non-empty list arrives. After that, later calls to
     * loadTemperatureData leave the pager on the page the user chose instead of jumping back to
     * the home page.
     */
    var setHomePage = true

    companion object {
        fun newInstance(locationId: Int): ScreenUtil {
            val fragment = TemperatureScreen()
            fragment.locationId = locationId
            return fragment
        }
    }

    override fun onCreateScreen(savedInstanceState: Bundle?): View? {
        super.onCreateScreen(savedInstanceState)
        rootView = InflateView(R.layout.temperature_screen)
        // setValue needs the inflated root, because every view field is looked up from it.
        setValue(rootView!!)
        return rootView
    }

    fun setValue(rootView: View) {

        progressBar = rootView.findViewById(R.id.progessview)
        viewPager = rootView.findViewById(R.id.vp)
        mTitlePageIndicator = rootView.findViewById(R.id.indicator)
        imgNoData = rootView.findViewById(R.id.img_nodata)
        tvNoData = rootView.findViewById(R.id.noBody)
        imgNoData.visibility = View.GONE
        tvNoData.visibility = View.GONE

        topic = "test_12123121211"
        loadLocationData()

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // The stored home page is a string, so the area id is turned into text for the
            // comparison; area id 7 becomes "7". This branch only makes the control visible and
            // never hides it again.
            override fun onPageSelected(position: Int) {
                // The adapter is set only after a non-empty list has loaded, so swipes before that
                // do nothing.
                if (this@TemperatureScreen::adapter.isInitialized) {
                    // Returns null for a position whose fragment getItem has not built yet, and
                    // that selection is then skipped.
                    val frag = adapter.getFragment(position)

                    if (frag != null) {
                        val homePage = myPreference.homePage
                        if (homePage != "${adapter.heatAtLocationList[position].areaId}") {
                            ((frag) as TemperatureViewPagerScreen).tv_set_homepage.visibility = View.VISIBLE
                        }
                    }
                }
            }
        })
        initializeMqttAndroidClient()

        KeyboardUtil.hideKeyboardOnTuchScreen(rootView)
    }

    fun loadLocationData() {
        UpdateUIImmediately {
            progressBar.visibility = View.VISIBLE
            // Blocks all input to the window while a request is in flight. Both the success and
            // the failure callbacks clear the flag again.
            systemInfo.mainActivity.window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
        UpdateLogic {
            Service.location(locationId, object : RespondListener {
                override fun onSuccess(request: Any) {
                    // Must be assigned before loadTemperatureData runs, because every page built
                    // by getItem receives it. That is why the second load is only started from
                    // here.
                    locationModel = request as LocationModel

                    UpdateUI {
                        progressBar.visibility = View.GONE
                        systemInfo.mainActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    }
                    loadTemperatureData()
                }

                override fun onFailure(request: Any) {
                    UpdateUI {
                        progressBar.visibility = View.GONE
                        systemInfo.mainActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    }
                }
            })
        }
    }

    fun loadTemperatureData() {
        UpdateUIImmediately {
            progressBar.visibility = View.VISIBLE
            systemInfo.mainActivity.window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
        UpdateLogic {
            Service.heat_at_location(locationId, object : RespondListener {
                override fun onSuccess(request: Any) {
                    // A result that is not a list throws here, before any view is changed.
                    var heatAtLocationList = request as? ArrayList<HeatAtLocationModel> ?: throw NullPointerException("")

                    // With an empty list the adapter is never created, so MQTT updates that arrive
                    // later are ignored by updateTemperatureData.
                    if (heatAtLocationList.size > 0) {
                        setAdapter(heatAtLocationList)
                        if (setHomePage) {
                            setCurrentPage(heatAtLocationList)
                            setHomePage = false
                        }
                    } else {
                        (systemInfo.mainActivity as MainActivity).toolbar.visibility = View.GONE
                        imgNoData.visibility = View.VISIBLE
                        tvNoData.visibility = View.VISIBLE
                    }
                    UpdateUI {
                        progressBar.visibility = View.GONE
                        systemInfo.mainActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    }
                }

                override fun onFailure(request: Any) {
                    UpdateUI {
                        progressBar.visibility = View.GONE
                        systemInfo.mainActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    }
                }
            })
        }
    }

    fun initializeMqttAndroidClient() {
        // The device's ANDROID_ID is used as the MQTT client id. The same device therefore
        // reconnects under the same id, which lets the broker keep the session that isCleanSession
        // = false asks for.
        val android_id = Settings.Secure.getString(systemInfo.mainActivity.getContentResolver(),
                Settings.Secure.ANDROID_ID)
        connect.mqttAndroidClient = MqttAndroidClient(systemInfo.mainActivity, ConProperties.URL_SERVER, android_id)
        connect.mqttAndroidClient.setCallback(object : MqttCallbackExtended {
            override fun connectComplete(reconnect: Boolean, serverURI: String?) {
                // An automatic reconnect subscribes to the topic again here; the first connect
                // subscribes in its onSuccess.
                if (reconnect) {
                    onSubscribe(topic)
                }
            }

            override fun connectionLost(cause: Throwable?) {

            }

            @Throws(Exception::class)
            override fun messageArrived(topic: String?, message: MqttMessage?) {
                // The payload bytes are decoded with the platform default charset, both for the
                // log and for parsing.
                Log.d(TAG, "Incoming message: " + String(message!!.payload))
                val json = String(message.payload)
                // Fields that are absent from the JSON come out null or zero, and
                // updateTemperatureData then copies them onto the page as they are.
                val heatAtLocation = Gson().fromJson<HeatAtLocationModel>(json, HeatAtLocationModel::class.java)
                updateTemperatureData(heatAtLocation)
            }

            override fun deliveryComplete(token: IMqttDeliveryToken?) {

            }
        })

        // TLS Socket factory
        val socketFactory = connect.createSSLSocketFactory()
        connect.mqttConnectOptions = MqttConnectOptions()
        // With a persistent session and automatic reconnect, a dropped link comes back through
        // connectComplete with reconnect set to true. The keep-alive interval is 60 seconds.
        connect.mqttConnectOptions.isCleanSession = false
        connect.mqttConnectOptions.keepAliveInterval = 60
        connect.mqttConnectOptions.isAutomaticReconnect = true
        connect.mqttConnectOptions.socketFactory = socketFactory
        try {
            connect.mqttAndroidClient
                    .connect(connect.mqttConnectOptions, null, object : IMqttActionListener {
                        override fun onSuccess(asyncActionToken: IMqttToken) {
                            // Paho holds up to 100 messages published while offline, in memory
                            // only. Once that buffer is full, new publishes are rejected rather
                            // than the oldest ones being dropped.
                            val disconnectedBufferOptions = DisconnectedBufferOptions()
                            disconnectedBufferOptions.isBufferEnabled = true
                            disconnectedBufferOptions.bufferSize = 100
                            disconnectedBufferOptions.isPersistBuffer = false
                            disconnectedBufferOptions.isDeleteOldestMessages = false
                            connect.mqttAndroidClient.setBufferOpts(disconnectedBufferOptions)
                            onSubscribe(topic)
                            Log.d(TAG, "onSuccess")
                        }

                        override fun onFailure(asyncActionToken: IMqttToken,
                                               exception: Throwable) {
                            Log.d(TAG, "onFailure: " + exception.message)
                            Log.d(TAG, exception.toString())
                        }
                    })
        } catch (ex: MqttException) {
            // A connect failure that is thrown here, instead of reported to onFailure, is only
            // printed, and the screen keeps working without live updates.
            ex.printStackTrace()
        }
    }

    fun updateTemperatureData(heatAtLocation: HeatAtLocationModel) {
        // Matches on areaId and updates only the first entry found. Messages for an unknown area,
        // or before any page is built, are ignored.
        if (!this::adapter.isInitialized) return
        // A linear scan over the list, since pages are stored in server order and not indexed by
        // area.
        for (i in 0 until adapter.heatAtLocationList.size) {
            if (adapter.heatAtLocationList.get(i).areaId != heatAtLocation.areaId) {
                continue
            } else {
                // Each field is copied as it stands, so a value missing from the message shows as
                // missing on the page.
                adapter.heatAtLocationList.get(i).setColor(heatAtLocation.getColor())
                adapter.heatAtLocationList.get(i).colorFlagId = heatAtLocation.colorFlagId
                adapter.heatAtLocationList.get(i).createDate = heatAtLocation.createDate
                adapter.heatAtLocationList.get(i).setFlagName(heatAtLocation.getFlagName())
                adapter.heatAtLocationList.get(i).heatIndex = heatAtLocation.heatIndex
                adapter.heatAtLocationList.get(i).moisture = heatAtLocation.moisture
                adapter.heatAtLocationList.get(i).setPractice(heatAtLocation.getPractice())
                adapter.heatAtLocationList.get(i).setRemark(heatAtLocation.getRemark())
                adapter.heatAtLocationList.get(i).temperature = heatAtLocation.temperature
                // Because getItemPosition returns POSITION_NONE, this call makes the pager rebuild
                // every page, not only the one that changed.
                adapter.notifyDataSetChanged()
                break
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // The client is made with each view, so it is disconnected and its service binding and
        // receiver are released with the view.
        if (connect.mqttAndroidClient.isConnected) connect.mqttAndroidClient.disconnect()
        connect.mqttAndroidClient.unregisterResources()
    }

    fun onSubscribe(topic: String) {
        try {
            // Subscribes at QoS 0, so each message is delivered at most once and one missed while
            // offline is not redelivered.
            connect.mqttAndroidClient.subscribe(topic, 0, null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken) {
                    Log.d(TAG, "Subscribe Success on Topic : $topic")
                }

                override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
                    Log.d(TAG, "Subscribe Failure: " + exception.message)
                }
            })

        } catch (ex: MqttException) {
            Log.d(TAG, "Exception whilst subscribing:")
            ex.printStackTrace()
        }
    }

    internal fun setCurrentPage(heatAtLocationList: ArrayList<HeatAtLocationModel>) {
        val homePageNumber = myPreference.homePage
        // The loop does not break. If several areas match, the last one wins, and with no match
        // the pager stays on page 0.
        for (i in 0 until heatAtLocationList.size) {
            if ("${heatAtLocationList[i].areaId}" == homePageNumber) {
                viewPager.currentItem = i
            }
        }
    }

    internal fun setAdapter(heatAtLocationList: ArrayList<HeatAtLocationModel>) {
        // childFragmentManager needs the fragment to be attached. A response that arrives after
        // detach leaves the adapter unset and the pager empty.
        if (isAdded) {
            adapter = TemperaturePagerAdapter(childFragmentManager, heatAtLocationList)
            viewPager.adapter = adapter
            // Keeps every page alive, so swiping never destroys a page and its entry in
            // pageReferenceMap stays the live fragment.
            viewPager.offscreenPageLimit = heatAtLocationList.size
            mTitlePageIndicator.setViewPager(viewPager)
        }
    }

    /**
     * Every page reads from one shared list, so updateTemperatureData can change an entry in place
     * and then only has to request a redraw.
     */
    inner class TemperaturePagerAdapter(fm: FragmentManager, var heatAtLocationList: ArrayList<HeatAtLocationModel>) : FragmentStatePagerAdapter(fm) {
        override fun getItem(pos: Int): Fragment {
            // Each page gets its own position together with the whole list and the location, and
            // picks out its own entry.
            val fragment = TemperatureViewPagerScreen.newInstance(pos, heatAtLocationList, locationModel)
            // Records the newest fragment for each position. Entries are overwritten when a page
            // is rebuilt and never removed.
            pageReferenceMap[pos] = fragment
            return fragment
        }

        override fun getCount(): Int {
            return heatAtLocationList.size
        }

        /**
         * Tells the pager that every existing page is stale, so notifyDataSetChanged recreates
         * them all from the updated list.
         */
        override fun getItemPosition(`object`: Any): Int {

            return PagerAdapter.POSITION_NONE
        }

        /**
         * Returns null for positions that getItem has not built yet.
         */
        fun getFragment(position: Int): Fragment? {
            return pageReferenceMap[position]
        }
    }
}
