/*
 * Parses a JSON array of monthly trip summaries into TripSummaryData records and plots each
 * month's mileage as one bar in an MPAndroidChart bar chart. It also shows the chosen month's
 * mileage, time and carbon figures in text views. initView registers for EventBus, sets up the
 * chart and its selection listener, and then loads the data, so the chart is configured before any
 * entries arrive. The parsed list in mData is shared by setData and the listener, and a bar's x
 * value is the index of its record in that list. Each load posts an EventBus message of type
 * 100029, and an incoming message of type 100028 runs the whole load again.
 */
package com.dalvero.custom.newversion.ui.experience.ui.fragment

import android.graphics.Color
import android.graphics.DashPathEffect
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.google.gson.reflect.TypeToken
import com.dalvero.custom.R
import com.dalvero.custom.databinding.FragmentCyclingMonthExperienceBinding
import com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi.BaseBindingBackStackFragment
import com.dalvero.custom.newversion.domain.data.bike.TripSummaryData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.review.widget.chart.formatter.SocBarAxisXValueFormatter
import kotlin.math.roundToInt
import org.greenrobot.eventbus.EventBus

class ExperienceCyclingMonthPortFragment :
    BaseBindingBackStackFragment<FragmentCyclingMonthExperienceBinding>() {

    /**
     * X-axis labels, one per record in mData order, so the label at position i names the bar drawn
     * at x = i.
     */
    private val mDate = arrayListOf<String>()

    /**
     * Stays null until queryTripSummary parses data; list positions match bar x values.
     */
    private var mData: List<TripSummaryData>? = null

    /**
     * JSON array of twelve month records, oldest first. Numeric fields are strings that setData
     * converts with toFloat. Only the last record has nonzero figures.
     */
    private val data:String="[\n" +
            "        {\n" +
            "            \"date\" : \"2021-09\",\n" +
            "            \"tooktime\" : \"00:00:00\",\n" +
            "            \"milage\" : \"0.00\",\n" +
            "            \"carbonemission\" : \"0.00\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"date\" : \"2021-10\",\n" +
            "            \"tooktime\" : \"00:00:00\",\n" +
            "            \"milage\" : \"0.00\",\n" +
            "            \"carbonemission\" : \"0.00\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"date\" : \"2021-11\",\n" +
            "            \"tooktime\" : \"00:00:00\",\n" +
            "            \"milage\" : \"0.00\",\n" +
            "            \"carbonemission\" : \"0.00\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"date\" : \"2021-12\",\n" +
            "            \"tooktime\" : \"00:00:00\",\n" +
            "            \"milage\" : \"0.00\",\n" +
            "            \"carbonemission\" : \"0.00\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"date\" : \"2022-01\",\n" +
            "            \"tooktime\" : \"00:00:00\",\n" +
            "            \"milage\" : \"0.00\",\n" +
            "            \"carbonemission\" : \"0.00\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"date\" : \"2022-02\",\n" +
            "            \"tooktime\" : \"00:00:00\",\n" +
            "            \"milage\" : \"0.00\",\n" +
            "            \"carbonemission\" : \"0.00\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"date\" : \"2022-03\",\n" +
            "            \"tooktime\" : \"00:00:00\",\n" +
            "            \"milage\" : \"0.00\",\n" +
            "            \"carbonemission\" : \"0.00\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"date\" : \"2022-04\",\n" +
            "            \"tooktime\" : \"00:00:00\",\n" +
            "            \"milage\" : \"0.00\",\n" +
            "            \"carbonemission\" : \"0.00\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"date\" : \"2022-05\",\n" +
            "            \"tooktime\" : \"00:00:00\",\n" +
            "            \"milage\" : \"0.00\",\n" +
            "            \"carbonemission\" : \"0.00\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"date\" : \"2022-06\",\n" +
            "            \"tooktime\" : \"00:00:00\",\n" +
            "            \"milage\" : \"0.00\",\n" +
            "            \"carbonemission\" : \"0.00\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"date\" : \"2022-07\",\n" +
            "            \"tooktime\" : \"00:00:00\",\n" +
            "            \"milage\" : \"0.00\",\n" +
            "            \"carbonemission\" : \"0.00\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"date\" : \"2022-08\",\n" +
            "            \"tooktime\" : \"07:11:56\",\n" +
            "            \"milage\" : \"123.40\",\n" +
            "            \"carbonemission\" : \"1.99\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        }\n" +
            "    ]"


    companion object {
        /**
         * Takes no arguments and sets no bundle; the fragment loads its data itself in initView.
         */
        fun newInstance(): ExperienceCyclingMonthPortFragment {
            return ExperienceCyclingMonthPortFragment()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_cycling_month_experience
    }

    /**
     * Order matters: the chart's axes and listener must exist before queryTripSummary hands it
     * entries and highlights the last bar.
     */
    override fun initView(savedInstanceState: Bundle?, view: View) {
        registerEventBus()
        initBarChart()
        queryTripSummary()
    }

    private fun initBarChart() {
        binding?.run {
            barChart.description.isEnabled = false
            barChart.setMaxVisibleValueCount(12)
            barChart.setPinchZoom(false)
            barChart.setDrawBarShadow(false)
            barChart.setNoDataText("暂无数据")
            barChart.isDoubleTapToZoomEnabled = false
            // The user cannot zoom. setScaleMinima then fixes the x zoom at 3, so only a few
            // months fit on screen and the chart scrolls sideways.
            barChart.setScaleEnabled(false)
            barChart.setExtraOffsets(20f, 20f, 20f, 20f)
            barChart.setVisibleXRangeMaximum(4f)
            barChart.setScaleMinima(3f, 1f)
            //点击事件
            barChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                // Maps the tapped bar back to its record: setData uses the list index as x, and
                // roundToInt absorbs float drift. For example, x = 11.0 selects mData[11], the
                // 2022-08 record.
                override fun onValueSelected(e: Entry, h: Highlight?) {
                    mData ?: return
                    if (mData!!.isEmpty()) {
                        return
                    }
                    val index = e.x.roundToInt()

                    binding!!.tvOnceTotalMileage.text = mData!![index].milage
                    binding!!.tvOnceTotalMileageUnit.text = mData!![index].milageunit
                    binding!!.tvOnceTotalTime.text = mData!![index].tooktime
                    binding!!.tvOnceCarbonemission.text = mData!![index].carbonemission
                    binding!!.tvOnceCarbonemissionUnit.text = mData!![index].carbonemissionunit
                }

                // Clearing the selection puts zero placeholders with default units back in the
                // summary views.
                override fun onNothingSelected() {
                    binding!!.run {
                        tvOnceTotalMileage.text = "0.0"
                        tvOnceTotalMileageUnit.text = "km"
                        tvOnceTotalTime.text = "00:00:00"
                        tvOnceCarbonemission.text = "0.0"
                        tvOnceCarbonemissionUnit.text = "kg"
                    }
                }

            })
            // X轴渲染数据配置
            barChart.xAxis.run {
                textColor = ColorUtils.getColor(R.color.color_5f6465)
                // Granularity 1 keeps labels on whole positions, so each label sits under a bar.
                // The range -1 to 12 leaves a gap on both sides of bars 0 to 11.
                setLabelCount(12, false)
                granularity = (1f)
                axisMinimum = -1f
                axisMaximum = 12f
                gridLineWidth = 0.75f
                textSize = 8f
                // Grid lines are drawn as 10-unit dashes separated by 10-unit gaps.
                setGridDashedLine(DashPathEffect(floatArrayOf(10f, 10f), 0f))
                axisLineColor = ColorUtils.getColor(R.color.color_e1e1e1)
                gridColor = Color.parseColor("#EAECEF")
                position = XAxis.XAxisPosition.BOTTOM
            }
            //Y轴右
            barChart.axisRight.run {
                // The right axis is used only as a border line: no labels, no grid, and a floor of
                // 0 to match the left axis.
                isEnabled = true
                setDrawLabels(false)
                setDrawGridLines(false)
                setDrawAxisLine(true)
                axisLineColor = ColorUtils.getColor(R.color.color_e1e1e1)
                axisLineWidth = 1f
                axisMinimum = 0f
            }
            //左y轴
            barChart.axisLeft.run {
                isEnabled = true
                setLabelCount(4, false)
                textSize = 10f
                setDrawLabels(true)
                axisLineColor = ColorUtils.getColor(R.color.color_e1e1e1)
                axisLineWidth = 1f
                // A floor of 0 keeps bars growing up from the baseline even when every month is 0.
                axisMinimum = 0f
                setDrawGridLines(true)
                setDrawAxisLine(true)
                gridLineWidth = 1f
            textColor = ColorUtils.getColor(R.color.color_5f6465)
            setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
                gridColor = ColorUtils.getColor(R.color.color_e1e1e1)
                // Labels are truncated to whole kilometres, so 123.4 becomes "123km".
                valueFormatter = object : ValueFormatter() {
                     override fun getFormattedValue(value: Float): String {
                     return value.toInt().toString() + "km"
                }
                }
            }
             barChart.legend.isEnabled = false

        }
    }


    override fun onResume() {
        super.onResume()
    }

    private fun queryTripSummary() {
        // The anonymous TypeToken subclass keeps the generic List<TripSummaryData> type, so Gson
        // builds TripSummaryData objects rather than maps.
        mData = GsonUtils.fromJson(data,object :TypeToken<List<TripSummaryData>>(){}.type)
        setData()
        // Runs after every load, including reloads started by onMessageEvent.
        EventBus.getDefault().post(EventBusMsg(eventBusType = 100029))
    }


    private fun setData() {
        // If parsing produced null, the chart and text views are left as they were.
        mData ?: return
        binding?.run {
            mDate.clear()
            val values = arrayListOf<BarEntry>()
            //更新item标题
            mData!!.forEach {
                // A null date becomes an empty label, so mDate keeps the same length and order as
                // mData.
                mDate.add(it.date ?: "")
            }
            for (index in mData!!.indices) {
                // A record with null milage gets no bar, but the other bars still use their own
                // list index as x, so positions stay aligned with mData. Non-numeric milage text
                // makes toFloat throw NumberFormatException.
                mData!![index].milage?.run {
                    values.add(BarEntry((index).toFloat(), this.toFloat()))
                }
            }
            // The formatter is rebuilt on every load so labels follow the current mDate contents.
            barChart.xAxis.valueFormatter = SocBarAxisXValueFormatter(mDate)

            // On a reload the existing data set is reused. Its entries are replaced, then both the
            // data and the chart are notified so axis bounds are recalculated before redrawing.
            if (barChart.data != null && barChart.data.dataSetCount > 0) {
                (barChart.data.getDataSetByIndex(0) as BarDataSet).run {
                    this.values = values
                    // Scrolls so the last bar is in view. With 12 entries, index is 11 and the
                    // view's left edge moves to x = 9. highlightValue(11, 0) then selects that bar
                    // in data set 0. This overload also passes the selection to the listener, so
                    // onValueSelected fills the text views.
                    val index = values.size - 1
                    barChart.moveViewToX(index.toFloat() - 2f)
                    barChart.highlightValue(index.toFloat(), 0)
                    barChart.animateY(1000)
                    barChart.data.notifyDataChanged()
                    barChart.notifyDataSetChanged()
                }
            } else {
                //配置数据集
                BarDataSet(values, "日均SOC").run {
                    // Bars are a pale fill, and the selected bar is drawn in the highlight colour.
                    color = Color.parseColor("#F2F5F3")
                    highLightColor = Color.parseColor("#78FFCF")
                    val data = BarData(this)
                    data.setValueTextSize(10f)
                    // Value text above the bars is turned off, so the text size set just before it
                    // has no visible effect.
                    data.setDrawValues(false)
                    // Each bar takes 0.4 of one x unit, leaving gaps between neighbouring months.
                    data.barWidth = 0.4f
                    barChart.data = data
                    // Same scroll and highlight as the reuse branch, for the first time data is
                    // set. invalidate redraws the chart with the new BarData.
                    val index = values.size - 1
                    barChart.moveViewToX(index.toFloat() - 2f)
                    barChart.highlightValue(index.toFloat(), 0)
                    barChart.animateY(1000)
                    barChart.invalidate()
                }
            }
            // Fills the summary views straight from the last record, the month that was just
            // highlighted. The isNotEmpty check keeps an empty list from being indexed.
            if (mData!!.isNotEmpty()) {
                val index = mData!!.size - 1
                tvOnceTotalMileage.text = mData!![index].milage
                tvOnceTotalMileageUnit.text = mData!![index].milageunit
                tvOnceTotalTime.text = mData!![index].tooktime
                tvOnceCarbonemission.text = mData!![index].carbonemission
                tvOnceCarbonemissionUnit.text = mData!![index].carbonemissionunit
            }
        }
    }

    /**
     * Only type 100028 triggers a reload: it re-parses data and redraws through the reuse branch
     * of setData. Any other type, or a null message, is ignored.
     */
    override fun onMessageEvent(msgEvent: EventBusMsg?) {
        when (msgEvent?.eventBusType) {
            100028 -> {
                queryTripSummary()
            }
            else -> {
            }
        }
    }

}
