/*
 * Shows one area's heat readings for a chosen day as a line chart and a list, with color filters
 * applied to both. newInstance hands over the area list and the index of the area to show.
 * onCreateScreen binds the views, names the screen after that area, starts loadChartArea for today
 * and links the date label to a picker that reloads for the picked day. Each load calls
 * Service.heat_chart_at_area, reverses the result, stores it through setData in allChartAreaList
 * and allTimeList, and rebuilds the adapter and the chart. RadioFilter then reads those stored
 * lists through updateDataChart and filters the adapter with the same flag, so a filter works on
 * the most recent load.
 */
package fg.mdp.heatstroke.screen

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.TextView

import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.mdp.core.system.systemInfo

import fg.mdp.heatstroke.R
import fg.mdp.heatstroke.activity.MainActivity
import fg.mdp.heatstroke.adapter.ChartAdapter
import fg.mdp.heatstroke.listener.RespondListener
import fg.mdp.heatstroke.model.ChartAreaModel
import fg.mdp.heatstroke.model.HeatAtLocationModel
import fg.mdp.heatstroke.service.Service
import fg.mdp.heatstroke.util.FunctionUnit
import fg.mdp.heatstroke.util.LineChartFormatter
import fg.mdp.heatstroke.util.ScreenUtil
import fg.mdp.heatstroke.util.XAxisFormat

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The SeekBar and chart gesture/value callbacks required by these interfaces all have empty
 * bodies. The chart listeners are registered in setChart.
 */
class ChartScreen : ScreenUtil(), SeekBar.OnSeekBarChangeListener, OnChartGestureListener,
    OnChartValueSelectedListener {

    /**
     * Built on the first date the user picks and reused for later taps; assigned only inside the
     * date label's click handler.
     */
    lateinit var dialog: DatePickerDialog
    /**
     * Set only by newInstance and read in onCreateScreen and the date picker. An instance not
     * built through newInstance throws on first access, because the property is lateinit.
     */
    lateinit var heatAtLocationList: ArrayList<HeatAtLocationModel>
    /**
     * Replaced by setAdapter on every successful load; RadioFilter filters whichever adapter is
     * current.
     */
    lateinit var adapter: ChartAdapter
    lateinit var rvChart: RecyclerView
    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var progressBar: ProgressBar
    lateinit var tvSelectDate: TextView
    lateinit var rbBlack: RadioButton
    lateinit var rbRed: RadioButton
    lateinit var rbYellow: RadioButton
    lateinit var rbGreen: RadioButton
    lateinit var rbWhite: RadioButton
    /**
     * The unfiltered readings of the latest load, in reversed service order; the color filters
     * always start from this list.
     */
    var allChartAreaList: ArrayList<ChartAreaModel> = ArrayList()
    /**
     * Time labels parallel to allChartAreaList, index by index; updateDataChart relies on the two
     * lists having equal length.
     */
    var allTimeList: ArrayList<String> = ArrayList()
    lateinit var lineChart: LineChart
    /**
     * Index into heatAtLocationList of the area shown; the date picker uses it again when it
     * reloads.
     */
    var position = 0
    lateinit var layoutChart: LinearLayout
    /**
     * One shared listener for all five buttons, so oldChecked remembers the last pick across them;
     * loadChartArea resets it.
     */
    private lateinit var radioFilter: RadioFilter

    /**
     * Returns a separate screen rather than configuring this one. The list and index are set as
     * fields, so the Bundle stored as arguments stays empty.
     */
    fun newInstance(position: Int, heatAtLocationList: ArrayList<HeatAtLocationModel>): ChartScreen {
        val chart = ChartScreen()
        val bundle = Bundle()
        chart.arguments = bundle
        chart.heatAtLocationList = heatAtLocationList
        chart.position = position
        return chart
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateScreen(savedInstanceState: Bundle?): View {

        val view = InflateView(R.layout.chart_screen)
        if (view != null) {
            setCurrentView(view)
            lineChart = view.findViewById(R.id.line_chart)
            linearLayoutManager = LinearLayoutManager(context)
            layoutChart = view.findViewById(R.id.layout_line_chart)
            rvChart = view.findViewById(R.id.rv_chart)
            rvChart.layoutManager = linearLayoutManager
            progressBar = view.findViewById(R.id.progessview)
            tvSelectDate = view.findViewById(R.id.tv_select_date)

            hideAdd()
            hideLogout()
            showBack()

            val main: MainActivity = systemInfo.getMainActivity() as MainActivity
            // position must be a valid index into heatAtLocationList, and the area name and areaId
            // must be non-null, or the !! assertions throw.
            val location = heatAtLocationList[position]
            main.setName(location.getAreaName()!!)

            rbBlack = view.findViewById(R.id.rb_black)
            rbRed = view.findViewById(R.id.rb_red)
            rbYellow = view.findViewById(R.id.rb_yellow)
            rbGreen = view.findViewById(R.id.rb_green)
            rbWhite = view.findViewById(R.id.rb_white)

            // Created before loadChartArea starts, because the success callback writes
            // radioFilter.oldChecked.
            radioFilter = RadioFilter()
            rbBlack.setOnClickListener(radioFilter)
            rbRed.setOnClickListener(radioFilter)
            rbYellow.setOnClickListener(radioFilter)
            rbGreen.setOnClickListener(radioFilter)
            rbWhite.setOnClickListener(radioFilter)

            val areaId = location.areaId!!

            // No date is passed, so loadChartArea formats today's date as yyyy-MM-dd.
            loadChartArea(areaId)

            // Runs while the first load is still pending; the label shows today until a date is
            // picked.
            setDatePicker()
        }

        return view


    }


    /**
     * An empty date means today. Dates picked in setDatePicker arrive as year-month-day without
     * zero padding, so month index 2 and day 5 are sent as "-3-5" after the year.
     */
    fun loadChartArea(areaId: Int, date: String = "") {
        var chartAreaList = ArrayList<ChartAreaModel>()
        val timeList = ArrayList<String>()

        val strDate = if (date == "") {
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            sdf.format(Date())
        } else {
            date
        }


        // Shows the spinner and sets FLAG_NOT_TOUCHABLE on the whole window, so no taps reach any
        // view until the success or failure callback clears the flag.
        UpdateUIImmediately(Runnable {
            progressBar?.visibility = View.VISIBLE
            systemInfo.getMainActivity().getWindow()
                .setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
        })

        UpdateLogic(Runnable {

            Service.heat_chart_at_area(
                areaId,
                strDate,
                70,
                object : RespondListener {
                    override fun onSuccess(request: Any) {
                        @Suppress("UNCHECKED_CAST")
                        chartAreaList = request as ArrayList<ChartAreaModel>

                        // Labels are built in service order, and then both lists are reversed
                        // together, so timeList[i] stays the label of chartAreaList[i]. Readings
                        // A, B, C with times tA, tB, tC become C, B, A and tC, tB, tA. An empty
                        // result skips both steps and is drawn as an empty chart.
                        if (chartAreaList.size > 0) {
                            for (i in 0 until chartAreaList.size) {
                                val time: String = FunctionUnit.getTime(
                                    chartAreaList[i].getTimes().toString()
                                )
                                timeList.add(time)
                            }

                            chartAreaList.reverse()
                            timeList.reverse()

                        }

                        // Success and failure post the same cleanup, which hides the spinner and
                        // lifts the touch block. On failure nothing else changes, so the previous
                        // chart and list stay on screen.
                        UpdateUI(Runnable {
                            progressBar?.visibility = View.GONE

                            val mainActivity = systemInfo.getMainActivity()
                            mainActivity.getWindow().clearFlags(
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            )

                        })



                        // A fresh load resets the radio buttons, the active filter and the gray
                        // background to the unfiltered state before drawing.
                        radioFilter.oldChecked = 0
                        rbBlack.isSelected = false
                        rbGreen.isSelected = false
                        rbYellow.isSelected = false
                        rbRed.isSelected = false
                        rbWhite.isSelected = false
                        layoutChart.setBackgroundColor(resources.getColor(R.color.Gray))
                        // Order matters. setData stores the lists RadioFilter reads, setAdapter
                        // replaces the adapter it filters, setDataChart draws the points, and
                        // setChart applies the touch and axis settings.
                        setData(chartAreaList, timeList)
                        setAdapter(chartAreaList, timeList)
                        setDataChart(chartAreaList, timeList)
                        setChart()
                        // Scrolls to the highest x index, which is the last element after the
                        // reversal; with 10 readings the view moves to x = 9.
                        lineChart.moveViewToX((chartAreaList.size - 1).toFloat())

                    }

                    override fun onFailure(request: Any) {
                        UpdateUI(Runnable {
                            progressBar?.visibility = View.GONE

                            val mainActivity = systemInfo.getMainActivity()
                            mainActivity.getWindow().clearFlags(
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            )
                        })
                    }
                }
            )
        })
    }

    /**
     * Keeps references to the passed lists rather than copies, so allChartAreaList and allTimeList
     * share storage with the adapter's lists.
     */
    fun setData(chartAreaList: ArrayList<ChartAreaModel>, timeList: ArrayList<String>) {
        //Save Data
        allChartAreaList = chartAreaList
        allTimeList = timeList
    }

    fun setDatePicker() {

        // The picker starts on the current day, read from this Calendar before it is moved to the
        // end of the day.
        val c = Calendar.getInstance()
        var day = c.get(Calendar.DAY_OF_MONTH)
        var month = c.get(Calendar.MONTH)
        var year = c.get(Calendar.YEAR)
        // Captured by the click lambda. It stays true until a date is set, so cancelling the first
        // dialog makes the next tap build a new one.
        var firstShow = true

        // maxDate is today at 23:59:59, so any time today can be picked but no later day.
        c.set(Calendar.HOUR_OF_DAY, 23)
        c.set(Calendar.MINUTE, 59)
        c.set(Calendar.SECOND, 59)
        val maxDate = c.timeInMillis


        // Buddhist calendar year
        tvSelectDate.text = "$day/${month + 1}/${year + 543}"

        tvSelectDate.setOnClickListener {
            val locale = Locale("TH")
            val config = Configuration()
            Locale.setDefault(locale)
            config.locale = locale
            if (firstShow) {
                // Once a date is set, later taps reuse this dialog, which reopens on its last
                // selection.
                dialog = DatePickerDialog(activity, DatePickerDialog.OnDateSetListener { view, dYear, dMonth, dDay ->
                    view.updateDate(dYear, dMonth, dDay)

                    // The picker's month is zero-based, hence the + 1; day and month are not
                    // zero-padded.
                    val selectedDate = "$dYear-${dMonth + 1}-$dDay"
                    loadChartArea(
                        heatAtLocationList[position].areaId!!,
                        selectedDate
                    )


                    // The label keeps the same day/month/year layout as the initial text; dMonth +
                    // 1 turns the zero-based month into the displayed month.
                    tvSelectDate.text = "$dDay/${dMonth + 1}/${dYear + 543}"
                    day = dDay
                    month = dMonth + 1
                    year = dYear
                    firstShow = false
                }, year, month, day)
                dialog.datePicker.maxDate = maxDate
                dialog.setTitle("ระบุวัน")
                dialog.show()
            } else
                dialog.show()
        }
    }


    /**
     * A new ChartAdapter is made on every load, so any filter set on the previous adapter is
     * dropped. loadChartArea clears the radio state to match.
     */
    fun setAdapter(chartAreaList: ArrayList<ChartAreaModel>, timeList: ArrayList<String>) {
        adapter = ChartAdapter(
            chartAreaList,
            timeList
        )
        adapter.notifyDataSetChanged()

        rvChart.layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.VERTICAL, false
        )
        // The divider is added once per list view, not on every load.
        if (rvChart.itemDecorationCount == 0) rvChart.addItemDecoration(
            DividerItemDecoration(
                activity, DividerItemDecoration.HORIZONTAL
            )
        )
        rvChart.itemAnimator = DefaultItemAnimator()
        rvChart.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    /**
     * Draws three lines from one list. Point x is the list index, not the time, and XAxisFormat
     * maps each index to its timeList label. An empty list clears the chart instead.
     */
    fun setDataChart(
        chartAreaList: ArrayList<ChartAreaModel>,
        timeList: ArrayList<String>
    ) {

        if (chartAreaList.size > 0) {

            //Value
            val heatIndexValue = ArrayList<Entry>()
            val tempValue = ArrayList<Entry>()
            val moistValue = ArrayList<Entry>()

            chartAreaList.forEachIndexed { index, modelChart ->

                val df = DecimalFormat("#.#")
                val heatIndexDigitValue = df.format(modelChart.heatIndex!!)
                val tempDigitValue = df.format(modelChart.temperature!!)
                val moistureDigitValue = df.format(modelChart.moisture!!)

                // All three entries share index i as x, so readings taken at the same time line up
                // vertically.
                heatIndexValue.add(
                    Entry(
                        index.toFloat(),
                        heatIndexDigitValue.toFloat(),
                        ContextCompat.getDrawable(systemInfo.getMainActivity(), R.drawable.ic_green)
                    )
                )
                tempValue.add(
                    Entry(
                        index.toFloat(),
                        tempDigitValue.toFloat(),
                        ContextCompat.getDrawable(systemInfo.getMainActivity(), R.drawable.ic_green)
                    )
                )
                moistValue.add(
                    Entry(
                        index.toFloat(),
                        moistureDigitValue.toFloat(),
                        ContextCompat.getDrawable(systemInfo.getMainActivity(), R.drawable.ic_green)
                    )

                )

                // The three sets and the chart data are rebuilt on each iteration from the entries
                // added so far, so after the last element the chart holds every point.
                val set1 = LineDataSet(heatIndexValue, "ดัชนีความร้อน")
                val set2 = LineDataSet(tempValue, "อุณหภูมิ")
                val set3 = LineDataSet(moistValue, "ความชื้น")

                // red lines and points
                set1.valueFormatter = LineChartFormatter()
                set1.setDrawIcons(false)
                set1.color = Color.RED
                set1.setCircleColor(Color.RED)
                set1.lineWidth = 2f
                set1.circleRadius = 4f
                set1.setDrawCircleHole(false)
                set1.circleHoleRadius = 4f
                set1.valueTextSize = 12f
                // dashed legend form line
                set1.setFormLineWidth(1f)
                val floatsHeat = floatArrayOf(10f, 5f)
                set1.setFormLineDashEffect(DashPathEffect(floatsHeat, 0f))
                set1.setFormSize(15f)
                set1.mode = LineDataSet.Mode.CUBIC_BEZIER


                // orange lines and points
                set2.valueFormatter = LineChartFormatter()
                set2.setDrawIcons(false)
                set2.color = Color.parseColor("#F4AF41")
                set2.setCircleColor(Color.parseColor("#F4AF41"))
                set2.lineWidth = 2f
                set2.circleRadius = 4f
                set2.setDrawCircleHole(false)
                set2.circleHoleRadius = 4f
                set2.valueTextSize = 12f
                // dashed legend form line
                set2.setFormLineWidth(1f)
                val floatsTemp = floatArrayOf(10f, 5f)
                set2.setFormLineDashEffect(DashPathEffect(floatsTemp, 0f))
                set2.setFormSize(15f)
                set2.mode = LineDataSet.Mode.CUBIC_BEZIER


                // blue lines and points
                set3.valueFormatter = LineChartFormatter()
                set3.setDrawIcons(false)
                set3.color = Color.BLUE
                set3.setCircleColor(Color.BLUE)
                set3.lineWidth = 2f
                set3.circleRadius = 4f
                set3.setDrawCircleHole(false)
                set3.circleHoleRadius = 4f
                set3.valueTextSize = 12f
                // dashed legend form line
                set3.setFormLineWidth(1f)
                val floatsHumid = floatArrayOf(10f, 5f)
                set3.setFormLineDashEffect(DashPathEffect(floatsHumid, 0f))
                set3.setFormSize(15f)
                set3.mode = LineDataSet.Mode.CUBIC_BEZIER

                val dataSets = ArrayList<LineDataSet>()
                dataSets.add(set1) // add the data sets
                dataSets.add(set2) // add the data sets
                dataSets.add(set3) // add the data sets

                // create a data object with the data sets
                val data = LineData(dataSets)

                // set data
                lineChart.data = data


                // labelCount equals the number of times, and granularity 1 keeps labels on whole
                // indices, so each point gets at most one time label.
                val xAxisFormatter = XAxisFormat()
                xAxisFormatter.title = timeList

                lineChart.xAxis.valueFormatter = xAxisFormatter
                lineChart.xAxis.labelCount = timeList.size

                lineChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
                lineChart.xAxis.isGranularityEnabled = true
                lineChart.xAxis.granularity = 1f
                lineChart.xAxis.labelRotationAngle = 315f

                data.notifyDataChanged()
                lineChart.notifyDataSetChanged()
            }

        } else {
            lineChart.clear()
        }

        // With more than 7 points the visible window is fixed at 7 x units and the rest scrolls.
        // Otherwise the range runs from 1 to size − 1; for example, 5 points give a maximum of 4,
        // which covers indices 0 to 4.
        val min = 7f
        val max = 7f
        if (chartAreaList.size > 7) {
            lineChart.setVisibleXRange(min, max)
        } else {
            val max2 = (chartAreaList.size - 1).toFloat()
            lineChart.setVisibleXRange(1f, max2)
        }


    }

    /**
     * Called after every load. It registers this class for gestures and value selection, whose
     * handlers are empty, and hides the right axis so that values read against the left axis only.
     */
    fun setChart() {
        //Config Chart
        lineChart.setNoDataText("ไม่มีข้อมูล")
        lineChart.setNoDataTextColor(Color.BLACK)
        // PAINT_INFO draws the no-data text shown after lineChart.clear(). The description paint
        // is enlarged too, although the description is disabled below.
        val p: Paint = lineChart.getPaint(Chart.PAINT_INFO)
        p.textSize = 50f
        val v: Paint = lineChart.getPaint(Chart.PAINT_DESCRIPTION)
        v.textSize = 50f


        lineChart.onChartGestureListener = this
        lineChart.setOnChartValueSelectedListener(this)

        lineChart.setDrawGridBackground(false)

        val description: Description = lineChart.description
        description.isEnabled = false


        // enable touch gestures
        lineChart.setTouchEnabled(true)

        // enable scaling and dragging
        lineChart.isDragEnabled = true
        lineChart.setScaleEnabled(true)

        // if disabled, scaling can be done on x- and y-axis separately
        lineChart.setPinchZoom(true)

        val leftAxis: YAxis = lineChart.axisLeft
        leftAxis.removeAllLimitLines() // reset all limit lines to avoid overlapping lines
        leftAxis.enableGridDashedLine(10f, 10f, 0f)
        leftAxis.setDrawZeroLine(false)

        // limit lines are drawn behind data (and not on top)
        leftAxis.setDrawLimitLinesBehindData(true)
        val rightAxis: YAxis = lineChart.axisRight
        rightAxis.isEnabled = false
        val xAxis: XAxis = lineChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM

    }

    /**
     * Maps each button to a flag id: black 5, red 4, yellow 3, green 2, white 1, and 0 for no
     * filter. The id is compared with getColorFlagId in updateDataChart and passed as text to the
     * adapter's filter.
     */
    private inner class RadioFilter : View.OnClickListener {

        var oldChecked = 0
        override fun onClick(it: View) {
            // selectColor is set only for the five known buttons; any other view gives filter 0,
            // which uses the gray background instead.
            var filterColorId = 0
            var selectColor = 0
            filterColorId = when (it.id) {
                R.id.rb_black -> {
                    selectColor = ContextCompat.getColor(
                        context, R.color.color_black_select
                    )
                    5
                }
                R.id.rb_red -> {
                    selectColor = ContextCompat.getColor(
                        context, R.color.color_red_select
                    )
                    4
                }
                R.id.rb_yellow -> {
                    selectColor = ContextCompat.getColor(
                        context, R.color.color_yellow_select
                    )
                    3
                }
                R.id.rb_green -> {
                    selectColor = ContextCompat.getColor(
                        context, R.color.color_green_select
                    )
                    2
                }
                R.id.rb_white -> {
                    selectColor = ContextCompat.getColor(
                        context, R.color.color_white_select
                    )
                    1
                }
                else -> 0
            }
            // All buttons are cleared first, so at most one stays selected.
            rbBlack.isSelected = false
            rbGreen.isSelected = false
            rbYellow.isSelected = false
            rbRed.isSelected = false
            rbWhite.isSelected = false
            // clicking the active filter again clears it
            if (oldChecked == filterColorId) {
                // For example, tapping red gives filter 4 and oldChecked 4, and red is selected.
                // Tapping red again resets both to 0, so no button is selected and the background
                // turns gray.
                oldChecked = 0
                filterColorId = 0
            } else {
                oldChecked = filterColorId
                (it as RadioButton).isSelected = true
            }
            // Always starts from the stored unfiltered lists, so switching from one color straight
            // to another does not stack the filters.
            updateDataChart(allChartAreaList, allTimeList, filterColorId)

            if (filterColorId == 0) {
                layoutChart.setBackgroundColor(resources.getColor(R.color.Gray))
            } else {
                layoutChart.setBackgroundColor(selectColor)
            }

            // The adapter receives the same flag id as the chart, as a string, with "0" for no
            // filter.
            adapter.filter.filter(filterColorId.toString())
        }
    }

    /**
     * Picks readings whose color flag matches and keeps their time labels aligned by index. Flags
     * [2, 4, 2] with filter 2 keep elements 0 and 2 and timeList[0] and timeList[2]. Filter 0
     * passes both lists through unchanged.
     */
    fun updateDataChart(
        chartAreaList: ArrayList<ChartAreaModel>,
        timeList: ArrayList<String>,
        filterColorFlagId: Int
    ) {
        var chartAreaListFilter: ArrayList<ChartAreaModel>
        var timeListFilter = ArrayList<String>()

        if (filterColorFlagId != 0) {
            chartAreaListFilter = chartAreaList.withIndex().filter {
                it.value.getColorFlagId() == filterColorFlagId
            }.map {
                // Labels are collected inside the same map pass, so timeListFilter ends with
                // exactly as many entries as the filtered readings.
                timeListFilter.add(timeList[it.index])
                it.value
            } as ArrayList
        } else {
            chartAreaListFilter = chartAreaList
            timeListFilter = timeList
        }

        setDataChart(chartAreaListFilter, timeListFilter)

        // A filtered view jumps to the first point. Clearing the filter leaves the view where
        // setDataChart left it.
        if (filterColorFlagId != 0) {
            lineChart.moveViewToX(lineChart.xChartMin)
        }
        // Replays the vertical draw animation over 1500 ms after each filter change.
        lineChart.animateY(1500)
    }

    /**
     * These SeekBar callbacks have empty bodies.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }

    /**
     * The gesture callbacks registered in setChart have empty bodies, so drags, flings, taps and
     * zooms do only what the chart itself does.
     */
    override fun onChartGestureEnd(
        me: MotionEvent?,
        lastPerformedGesture: ChartTouchListener.ChartGesture?,
    ) {
    }

    override fun onChartFling(
        me1: MotionEvent?,
        me2: MotionEvent?,
        velocityX: Float,
        velocityY: Float,
    ) {
    }

    override fun onChartSingleTapped(me: MotionEvent?) {
    }

    override fun onChartGestureStart(
        me: MotionEvent?,
        lastPerformedGesture: ChartTouchListener.ChartGesture?,
    ) {
    }

    override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {
    }

    override fun onChartLongPressed(me: MotionEvent?) {
    }

    override fun onChartDoubleTapped(me: MotionEvent?) {
    }

    override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {
    }

    /**
     * Selecting or clearing a point triggers no screen logic, because both callbacks are empty.
     */
    override fun onValueSelected(e: Entry?, h: Highlight?) {
    }

    override fun onNothingSelected() {
    }
}
