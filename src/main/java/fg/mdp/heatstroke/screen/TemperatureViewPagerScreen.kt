/*
 * Shows one location's heat reading as a single page. newInstance stores the list, the index and
 * the location, and then onCreateScreen inflates the layout, sets up the toolbar and calls
 * setValue. setValue binds each view and writes the entry's values, using placeholders for nulls.
 * It themes the page by colorFlagId and wires three actions: opening the chart, toggling area
 * notifications through Service.device_status_area, and saving the area as home page in
 * SharePreference. changeTextColor runs from setValue only after the views are bound, because it
 * writes to the lateinit text fields.
 */
package fg.mdp.heatstroke.screen

import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import com.mdp.core.system.systemInfo

import fg.mdp.heatstroke.R
import fg.mdp.heatstroke.activity.MainActivity
import fg.mdp.heatstroke.listener.RespondListener
import fg.mdp.heatstroke.model.HeatAtLocationModel
import fg.mdp.heatstroke.model.LocationModel
import fg.mdp.heatstroke.service.Service
import fg.mdp.heatstroke.sharepreference.SharePreference
import fg.mdp.heatstroke.util.KeyboardUtil
import fg.mdp.heatstroke.util.ScreenUtil

class TemperatureViewPagerScreen() : ScreenUtil() {

    lateinit var tv_heat_index: TextView
    lateinit var tv_temp: TextView
    lateinit var tv_moisture: TextView
    lateinit var tv_area_name: TextView
    lateinit var tv_drink: TextView
    lateinit var tv_remark: TextView
    lateinit var tv_practise: TextView
    lateinit var tv_rest: TextView
    lateinit var tv_set_homepage: TextView
    lateinit var sw_notification: Switch
    lateinit var imv_graph: ImageView
    lateinit var head_line: View
    lateinit var imv_status: ImageView
    lateinit var imv_temp: ImageView
    lateinit var imv_moisture: ImageView
    /**
     * Only the entry at position is shown, but the whole list is passed on to ChartScreen when the
     * graph is tapped.
     */
    lateinit var heatAtLocationList: ArrayList<HeatAtLocationModel>
    lateinit var locationModel: LocationModel
    internal var rootView: View? = null
    val myPreference: SharePreference
    /**
     * Index into heatAtLocationList; it stays 0 unless newInstance sets it.
     */
    private var position = 0

    init {
        // Built when the screen object is created, from the main activity held by systemInfo
        // rather than from the screen's own context.
        myPreference = SharePreference(systemInfo.getMainActivity())
    }

    companion object {
        /**
         * The fields are set directly on the new object, and all three must be set before
         * onCreateScreen runs. Reading an unset lateinit field throws, and position must be a
         * valid index into the list.
         */
        fun newInstance(
            position: Int,
            heatAtLocationList: ArrayList<HeatAtLocationModel>,
            locationModel: LocationModel
        ): TemperatureViewPagerScreen {
            val screen = TemperatureViewPagerScreen()
            screen.heatAtLocationList = heatAtLocationList
            screen.position = position
            screen.locationModel = locationModel

            return screen
        }
    }

    override fun onCreateScreen(savedInstanceState: Bundle?): View? {
        super.onCreateScreen(savedInstanceState)
        rootView = InflateView(R.layout.temperature_viewpager_screen)
        // setValue needs the inflated view, so the inflation result is asserted non-null right
        // here.
        setValue(rootView!!)
        KeyboardUtil.hideKeyboardOnTuchScreen(rootView)

        val act = systemInfo.getMainActivity() as MainActivity
        act.toolbar.visibility = View.VISIBLE
        hideAdd()
        showLogout()
        hideBack()
        // The toolbar title comes from locationModel, not from the list entry.
        act.setName(locationModel.locationName)
        return rootView
    }

    fun setValue(rootView: View) {
        sw_notification = rootView.findViewById(R.id.sw_notification)
        tv_heat_index = rootView.findViewById(R.id.tv_heat_index)
        tv_temp = rootView.findViewById(R.id.tv_temp)
        tv_moisture = rootView.findViewById(R.id.tv_moisture)
        tv_area_name = rootView.findViewById(R.id.tv_area_name)
        tv_drink = rootView.findViewById(R.id.tv_drink)
        tv_remark = rootView.findViewById(R.id.tv_water_require)
        tv_practise = rootView.findViewById(R.id.tv_practise)
        tv_rest = rootView.findViewById(R.id.tv_rest)
        head_line = rootView.findViewById(R.id.head_line)
        imv_status = rootView.findViewById(R.id.imv_status)
        imv_temp = rootView.findViewById(R.id.imv_temp)
        imv_moisture = rootView.findViewById(R.id.imv_moisture)
        imv_graph = rootView.findViewById(R.id.imv_graph)
        tv_set_homepage = rootView.findViewById(R.id.tv_set_homepage)

        // A null value shows the empty_data string with the same unit suffix, so the unit stays on
        // screen either way.
        if (heatAtLocationList[position].heatIndex == null) {
            tv_heat_index.setText(getString(R.string.empty_data) + "˚")
        } else {
            tv_heat_index.setText("${heatAtLocationList[position].heatIndex}˚")
        }

        if (heatAtLocationList[position].temperature == null) {
            tv_temp.setText(getString(R.string.empty_data) + "˚C")
        } else {
            // The icon is shown only when a value exists; otherwise it keeps whatever visibility
            // the layout gives it.
            imv_temp.visibility = View.VISIBLE
            tv_temp.setText("${heatAtLocationList[position].temperature}˚C")
        }

        if (heatAtLocationList[position].moisture == null) {
            tv_moisture.setText(getString(R.string.empty_data) + "%")
        } else {
            imv_moisture.visibility = View.VISIBLE
            tv_moisture.setText("${heatAtLocationList[position].moisture}%")
        }
        if (heatAtLocationList[position].getAreaName() == null) {
            tv_area_name.setText(getString(R.string.empty))
        } else {
            tv_area_name.setText("${heatAtLocationList[position].getAreaName()}")
        }

        if (heatAtLocationList[position].getRemark() == null) {
            // The drink label is the same in both branches; only the remark text depends on the
            // entry.
            tv_drink.setText("ดื่มน้ำ")
            tv_remark.setText(getString(R.string.empty))
        } else {
            tv_drink.setText("ดื่มน้ำ")
            tv_remark.setText("${heatAtLocationList[position].getRemark()}")
        }

        if (heatAtLocationList[position].getPractice() == null) {
            tv_practise.setText(getString(R.string.empty))
            tv_rest.setText("")
        } else {
            // Split the practice text after the time unit (minutes or hours) into practise and rest parts
            var index = heatAtLocationList[position].getPractice()!!.indexOf("นาที", 0, false)
            // Both searches return the first occurrence. max picks whichever unit word starts
            // later, and it is -1 only when neither word appears.
            val index2 = heatAtLocationList[position].getPractice()!!.indexOf("ชั่วโมง", 0, false)
            val max = Math.max(index, index2)
            if (max != -1) {
                // The separator is the length of the matched unit word, so the cut falls right
                // after it. Example: the minute word is at index 10 and the hour word is absent,
                // so max=10, separator=4 and index=14. Chars 0–13 become the practise text, and
                // the text from 14 on goes to tv_rest, both trimmed.
                val separator = if (max == index) 4 else 7

                index = max + separator
                val practice = heatAtLocationList[position].getPractice()!!
                val str = practice.substring(0, index)

                tv_practise.setText(str.trim())
                val str_rest = practice.substring(index, practice.length)

                tv_rest.setText(str_rest.trim())
            } else {
                // Without either unit word, the whole practice text goes to tv_practise and the
                // rest line is cleared.
                tv_practise.setText(heatAtLocationList[position].getPractice())
                tv_rest.setText("")
            }
        }

        val linear_temperature_screen = rootView.findViewById<RelativeLayout>(R.id.temperature_screen)
        // Flags 1 to 5 each choose a matching background, graph, icons, status image and divider
        // color. A non-null flag outside that range changes no image but still gets black text
        // below.
        if (heatAtLocationList[position].colorFlagId != null) {
            if (heatAtLocationList[position].colorFlagId == 1) {
                linear_temperature_screen.setBackgroundResource(R.drawable.color_white)
                imv_graph.setImageResource(R.drawable.radius_white_graph)
                imv_temp.setImageResource(R.drawable.black_temperature)
                imv_moisture.setImageResource(R.drawable.black_moisture)
                imv_status.setImageResource(R.drawable.white_status)
                head_line.background = ContextCompat.getDrawable(context!!,R.color.color_black_icon)
            } else if (heatAtLocationList[position].colorFlagId == 2) {
                linear_temperature_screen.setBackgroundResource(R.drawable.color_green)
                imv_graph.setImageResource(R.drawable.radius_green_graph)
                imv_temp.setImageResource(R.drawable.black_temperature)
                imv_moisture.setImageResource(R.drawable.black_moisture)
                imv_status.setImageResource(R.drawable.green_status)
                head_line.background = ContextCompat.getDrawable(context!!,R.color.color_green_icon)
            } else if (heatAtLocationList[position].colorFlagId == 3) {
                linear_temperature_screen.setBackgroundResource(R.drawable.color_yellow)
                imv_graph.setImageResource(R.drawable.radius_yellow_graph)
                imv_temp.setImageResource(R.drawable.black_temperature)
                imv_moisture.setImageResource(R.drawable.black_moisture)
                imv_status.setImageResource(R.drawable.yellow_status)
                head_line.background = ContextCompat.getDrawable(context!!,R.color.color_yellow_icon)
            } else if (heatAtLocationList[position].colorFlagId == 4) {
                linear_temperature_screen.setBackgroundResource(R.drawable.color_red)
                imv_graph.setImageResource(R.drawable.radius_red_graph)
                imv_temp.setImageResource(R.drawable.white_temperature)
                imv_moisture.setImageResource(R.drawable.white_moisture)
                imv_status.setImageResource(R.drawable.red_status)
                head_line.background = ContextCompat.getDrawable(context!!,R.color.color_red_icon)
            } else if (heatAtLocationList[position].colorFlagId == 5) {
                linear_temperature_screen.setBackgroundResource(R.drawable.color_black)
                imv_graph.setImageResource(R.drawable.radius_black_graph)
                imv_temp.setImageResource(R.drawable.white_temperature)
                imv_moisture.setImageResource(R.drawable.white_moisture)
                imv_status.setImageResource(R.drawable.black_status)
                head_line.background = ContextCompat.getDrawable(context!!,R.color.color_white_icon)
            }

            // Flags 4 and 5 have dark backgrounds with white icons, so their text is white; every
            // other non-null flag gets black text.
            if (heatAtLocationList[position].colorFlagId == 4 || heatAtLocationList[position].colorFlagId == 5) {
                changeTextColor(R.color.White)
            } else {
                changeTextColor(R.color.color_black_text)
            }

        } else {
            linear_temperature_screen.setBackgroundResource(R.drawable.color_white)
            // Without a flag, the status icon is hidden and the page takes the white theme with
            // black text.
            imv_status.visibility = View.GONE
            head_line.background = ContextCompat.getDrawable(context!!,R.color.color_black_icon)
            imv_graph.setImageResource(R.drawable.radius_white_graph)
            linear_temperature_screen.setBackgroundResource(R.drawable.color_white)
            changeTextColor(R.color.color_black_text)
        }

        // Opens the chart with the full list and this page's position.
        imv_graph.setOnClickListener {
            IntentScreenRightanim(
                ChartScreen().newInstance(position, heatAtLocationList)
            )
        }

        val notificationFlag =
            heatAtLocationList.get(position).isReceiveNotification
        // Only a value of exactly 1 turns the switch on; null or any other value leaves it off.
        if (notificationFlag != null && notificationFlag == 1) {
            sw_notification.isChecked = true
        } else {
            sw_notification.isChecked = false
        }

        sw_notification.setOnClickListener {
            // The click listener runs after the switch has already toggled, so isChecked is the
            // new state, which is sent as 1 or 0.
            var isNotification = 0
            if (sw_notification.isChecked) {
                isNotification = 1
            }
            // Throws if the entry has no areaId, before any request is made.
            val area_id = heatAtLocationList[position].areaId!!

            Service.device_status_area(
                area_id,
                isNotification, object : RespondListener {
                    // On success the switch simply stays as the user left it.
                    override fun onSuccess(request: Any) {
                    }

                    // A request that fails puts the switch back, as the server kept the old state.
                    override fun onFailure(request: Any) {
                        sw_notification.isChecked = isNotification == 0
                    }
                })
        }

        //set_homepage
        val area_id = myPreference.homePage
        // The stored home page is compared as a string with the area id's text, and the link is
        // hidden when this page is already the home page.
        if (area_id == heatAtLocationList[position].areaId.toString()) {
            tv_set_homepage.visibility = View.GONE
        } else {
            tv_set_homepage.visibility = View.VISIBLE
        }

        tv_set_homepage.setOnClickListener {
            val builder = AlertDialog.Builder(systemInfo.getMainActivity(), R.style.AlertDialogCustom)


            // The dialog cannot be dismissed by tapping outside it, so the user must pick OK or
            // Cancel.
            builder.setCancelable(false)
            builder.setMessage(R.string.dialog_set_homepage)
            builder.setPositiveButton(R.string.ok) { dialog, id ->
                val area_id = heatAtLocationList[position].areaId!!

                // The link is hidden right away on this page. Other pages recompute the link only
                // when their own setValue runs again.
                tv_set_homepage.visibility = View.GONE
                myPreference.homePage = area_id.toString()
            }

            builder.setNegativeButton(R.string.cancel) { dialog, which -> dialog.dismiss() }

            val dialog = builder.create()
            dialog.show()
        }
    }

    /**
     * Takes a color resource id, resolves it to a color value and applies it to the nine text
     * views; the switch is left unchanged.
     */
    fun changeTextColor(color: Int) {
        var color = color
        // Both branches resolve the same id. The API 23+ path goes through ContextCompat with the
        // screen's context, which must be attached at this point.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = ContextCompat.getColor(context!!,color)
        } else {
            color = resources.getColor(color)
        }

        tv_heat_index.setTextColor(color)
        tv_temp.setTextColor(color)
        tv_moisture.setTextColor(color)
        tv_area_name.setTextColor(color)
        tv_drink.setTextColor(color)
        tv_remark.setTextColor(color)
        tv_practise.setTextColor(color)
        tv_rest.setTextColor(color)
        tv_set_homepage.setTextColor(color)

    }
}
