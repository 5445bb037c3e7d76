/*
 * Shows a bar chart of weekly cycling mileage from a fixed JSON sample, and beside it the
 * distance, time and carbon figures for one selected week. initView registers for events,
 * configures the chart, then loads data, in that order, so the axes and listener exist before the
 * first entries arrive. queryTripSummary parses the sample into mData, and setData turns it into
 * bar entries and date labels. The chart's selection listener reads mData back by bar index. An
 * incoming event of type 100027 repeats the load, which rebuilds the chart and resets the detail
 * texts to the newest week.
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
import com.dalvero.custom.databinding.FragmentCyclingWeekExperienceBinding
import com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi.BaseBindingBackStackFragment
import com.dalvero.custom.newversion.domain.data.bike.TripSummaryData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.review.widget.chart.formatter.SocBarAxisXValueFormatter
import org.greenrobot.eventbus.EventBus
import kotlin.math.roundToInt

/**
 * Fragment that keeps its state in two fields: mData, the parsed week list, and mDate, the label
 * list that both the x-axis formatter and setData share.
 */
class ExperienceCyclingWeekPortFragment :
    BaseBindingBackStackFragment<FragmentCyclingWeekExperienceBinding>() {
    companion object {
        /**
         * Takes no arguments, since everything the fragment shows comes from the embedded sample
         * string.
         */
        fun newInstance(): ExperienceCyclingWeekPortFragment {
            return ExperienceCyclingWeekPortFragment()
        }
    }

    /**
     * Stays null until queryTripSummary runs. Bar x positions equal indexes into this list, so the
     * selection listener can read it directly.
     */
    var mData: List<TripSummaryData>? = null
    /**
     * Cleared and refilled on every setData so labels never accumulate across reloads. Its index i
     * is the label for the bar at x = i.
     */
    val mDate = ArrayList<String>()

    // 体验模式下展示的示例周骑行数据
    val data = "[\n" +
            "        {\n" +
            "            \"date\" : \"2022-02-14\",\n" +
            "            \"tooktime\" : \"00:00:00\",\n" +
            "            \"milage\" : \"0.00\",\n" +
            "            \"carbonemission\" : \"0.00\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"date\" : \"2022-02-21\",\n" +
            "            \"tooktime\" : \"00:00:00\",\n" +
            "            \"milage\" : \"0.00\",\n" +
            "            \"carbonemission\" : \"0.00\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"date\" : \"2022-02-28\",\n" +
            "            \"tooktime\" : \"00:00:00\",\n" +
            "            \"milage\" : \"0.00\",\n" +
            "            \"carbonemission\" : \"0.00\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"date\" : \"2022-03-07\",\n" +
            "            \"tooktime\" : \"00:00:00\",\n" +
            "            \"milage\" : \"0.00\",\n" +
            "            \"carbonemission\" : \"0.00\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"date\" : \"2022-03-14\",\n" +
            "            \"tooktime\" : \"00:00:00\",\n" +
            "            \"milage\" : \"0.00\",\n" +
            "            \"carbonemission\" : \"0.00\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"date\" : \"2022-03-21\",\n" +
            "            \"tooktime\" : \"00:00:00\",\n" +
            "            \"milage\" : \"0.00\",\n" +
            "            \"carbonemission\" : \"0.00\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"date\" : \"2022-03-28\",\n" +
            "            \"tooktime\" : \"00:00:00\",\n" +
            "            \"milage\" : \"0.00\",\n" +
            "            \"carbonemission\" : \"0.00\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"date\" : \"2022-04-04\",\n" +
            "            \"tooktime\" : \"00:00:00\",\n" +
            "            \"milage\" : \"0.00\",\n" +
            "            \"carbonemission\" : \"0.00\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"date\" : \"2022-04-11\",\n" +
            "            \"tooktime\" : \"00:00:00\",\n" +
            "            \"milage\" : \"0.00\",\n" +
            "            \"carbonemission\" : \"0.00\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"date\" : \"2022-04-18\",\n" +
            "            \"tooktime\" : \"00:00:00\",\n" +
            "            \"milage\" : \"0.00\",\n" +
            "            \"carbonemission\" : \"0.00\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"date\" : \"2022-04-25\",\n" +
            "            \"tooktime\" : \"00:00:00\",\n" +
            "            \"milage\" : \"0.00\",\n" +
            "            \"carbonemission\" : \"0.00\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"date\" : \"2022-05-02\",\n" +
            "            \"tooktime\" : \"00:00:00\",\n" +
            "            \"milage\" : \"0.00\",\n" +
            "            \"carbonemission\" : \"0.00\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"date\" : \"2022-05-09\",\n" +
            "            \"tooktime\" : \"00:00:00\",\n" +
            "            \"milage\" : \"0.00\",\n" +
            "            \"carbonemission\" : \"0.00\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"date\" : \"2022-05-16\",\n" +
            "            \"tooktime\" : \"00:00:00\",\n" +
            "            \"milage\" : \"0.00\",\n" +
            "            \"carbonemission\" : \"0.00\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"date\" : \"2022-05-23\",\n" +
            "            \"tooktime\" : \"00:00:00\",\n" +
            "            \"milage\" : \"0.00\",\n" +
            "            \"carbonemission\" : \"0.00\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"date\" : \"2022-05-30\",\n" +
            "            \"tooktime\" : \"00:00:00\",\n" +
            "            \"milage\" : \"0.00\",\n" +
            "            \"carbonemission\" : \"0.00\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"date\" : \"2022-06-06\",\n" +
            "            \"tooktime\" : \"00:00:00\",\n" +
            "            \"milage\" : \"0.00\",\n" +
            "            \"carbonemission\" : \"0.00\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"date\" : \"2022-06-13\",\n" +
            "            \"tooktime\" : \"00:00:00\",\n" +
            "            \"milage\" : \"0.00\",\n" +
            "            \"carbonemission\" : \"0.00\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"date\" : \"2022-06-20\",\n" +
            "            \"tooktime\" : \"00:00:00\",\n" +
            "            \"milage\" : \"0.00\",\n" +
            "            \"carbonemission\" : \"0.00\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"date\" : \"2022-06-27\",\n" +
            "            \"tooktime\" : \"00:00:00\",\n" +
            "            \"milage\" : \"0.00\",\n" +
            "            \"carbonemission\" : \"0.00\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"date\" : \"2022-07-04\",\n" +
            "            \"tooktime\" : \"00:00:00\",\n" +
            "            \"milage\" : \"0.00\",\n" +
            "            \"carbonemission\" : \"0.00\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"date\" : \"2022-07-11\",\n" +
            "            \"tooktime\" : \"00:00:00\",\n" +
            "            \"milage\" : \"0.00\",\n" +
            "            \"carbonemission\" : \"0.00\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"date\" : \"2022-07-18\",\n" +
            "            \"tooktime\" : \"00:00:00\",\n" +
            "            \"milage\" : \"0.00\",\n" +
            "            \"carbonemission\" : \"0.00\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"date\" : \"2022-07-25\",\n" +
            "            \"tooktime\" : \"00:00:00\",\n" +
            "            \"milage\" : \"0.00\",\n" +
            "            \"carbonemission\" : \"0.00\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"date\" : \"2022-08-01\",\n" +
            "            \"tooktime\" : \"06:03:46\",\n" +
            "            \"milage\" : \"102.60\",\n" +
            "            \"carbonemission\" : \"1.65\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"date\" : \"2022-08-08\",\n" +
            "            \"tooktime\" : \"01:08:10\",\n" +
            "            \"milage\" : \"20.80\",\n" +
            "            \"carbonemission\" : \"0.34\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        }\n" +
            "    ]"

    /**
     * The order is needed: queryTripSummary calls setData, which expects the chart to be
     * configured already and the listener to be attached.
     */
    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        registerEventBus()
        initBarChart()
        queryTripSummary()
    }

    /**
     * Sets every chart option once. setData later only supplies entries and labels.
     */
    private fun initBarChart() {
        binding?.apply {
            barChart.description.setEnabled(false)
            barChart.setMaxVisibleValueCount(26)
            barChart.setPinchZoom(false)
            barChart.setDrawBarShadow(false)
            barChart.setDoubleTapToZoomEnabled(false)
            barChart.setNoDataText("暂无数据")
            barChart.setScaleEnabled(false)
            barChart.setExtraOffsets(20f, 20f, 20f, 20f)
            // Together with setScaleMinima(5f, 1f) and the disabled pinch, double-tap and scale
            // gestures, this gives a fixed horizontal zoom. The chart therefore shows a window of
            // a few weeks rather than all 26.
            barChart.setVisibleXRangeMaximum(4f)
            barChart.setScaleMinima(5f, 1f)
            // Keeps the five detail TextViews in step with whichever bar is highlighted.
            barChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry, h: Highlight?) {
                    mData?.let {
                        if (it.isNotEmpty()) {
                            // Entries are built with x = list index, so rounding x gives back the
                            // position in mData. Example: tapping the bar at x = 24.0 shows the
                            // record at mData[24]. This holds even when earlier milage values were
                            // skipped, because x comes from the loop index and not from the entry
                            // count.
                            val index = e.x.roundToInt()
                            tvOnceTotalMileage.text = it[index].milage
                            tvOnceTotalMileageUnit.text = it[index].milageunit
                            tvOnceTotalTime.text = it[index].tooktime
                            tvOnceCarbonemission.text = it[index].carbonemission
                            tvOnceCarbonemissionUnit.text = it[index].carbonemissionunit
                        }
                    }
                }

                // Clears the detail texts to zero placeholders with the same units the sample
                // uses. The previously selected week is not restored.
                override fun onNothingSelected() {
                    tvOnceTotalMileage.text = "0.0"
                    tvOnceTotalMileageUnit.text = "km"
                    tvOnceTotalTime.text = "00:00:00"
                    tvOnceCarbonemission.text = "0.0"
                    tvOnceCarbonemissionUnit.text = "kg"
                }
            })
            val xAxis = barChart.xAxis
            xAxis.textColor = ColorUtils.getColor(R.color.textPrimaryColorVip)
            // The values 26 and the axis range from -1 to 26 match the sample's 26 bars at x = 0
            // through 25. The extra unit on each side keeps the first and last half-width bars
            // from being clipped at the edges.
            xAxis.setLabelCount(26, false)
            // A granularity of 1 stops labels from appearing between bars, where no date exists.
            xAxis.granularity = 1f
            xAxis.axisMinimum = -1F
            // 设置x轴的最大值
            xAxis.axisMaximum = 26F
            xAxis.gridLineWidth = 0.75f
            xAxis.textSize = 8f
            xAxis.setGridDashedLine(DashPathEffect(floatArrayOf(10f, 10f), 0f))
            xAxis.axisLineColor = ColorUtils.getColor(R.color.mDarKGray)
            xAxis.gridColor = Color.parseColor("#EAECEF")
            xAxis.position = XAxis.XAxisPosition.BOTTOM

            // 设置右侧Y轴
            val axisRight = barChart.axisRight
            axisRight.isEnabled = true
            axisRight.setDrawLabels(false)
            axisRight.setDrawGridLines(false)
            axisRight.setDrawAxisLine(true)
            axisRight.axisLineColor = ColorUtils.getColor(R.color.mDarKGray)
            axisRight.axisLineWidth = 1f
            // Pinned at zero so the right axis line starts at the same baseline as the left axis.
            axisRight.axisMinimum = 0f

            // 设置左侧Y轴
            val axisLeft = barChart.axisLeft
            axisLeft.isEnabled = true
            // Asks for about 4 labels without forcing them. The chart picks the actual steps from
            // the data range.
            axisLeft.setLabelCount(4, false)
            axisLeft.textSize = 10f
            axisLeft.setDrawLabels(true)
            axisLeft.axisLineColor = ColorUtils.getColor(R.color.mDarKGray)
            axisLeft.axisLineWidth = 1f
            // Starts the scale at zero so bar heights stay proportional to mileage. It also means
            // weeks with a mileage of 0.00 draw no visible bar.
            axisLeft.axisMinimum = 0f
            axisLeft.setDrawGridLines(true)
            axisLeft.setDrawAxisLine(true)
            axisLeft.gridLineWidth = 1f
            axisLeft.textColor = ColorUtils.getColor(R.color.textPrimaryColorVip)
            axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            axisLeft.gridColor = ColorUtils.getColor(R.color.mDarKGray)
            // Drops the fraction by converting to Int and always appends "km", whatever milageunit
            // the data carries. Example: a label value of 102.6 becomes "102km", and 37.5 becomes
            // "37km".
            axisLeft.valueFormatter = (object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    val f = (value.toInt().toString() + "km")
                    return (f)
                }
            })
            // The single data set needs no legend, and its label text is never shown.
            barChart.legend.isEnabled = false
        }

    }

    /**
     * Adds nothing to the base behaviour. Data is loaded only from initView and from the 100027
     * event.
     */
    override fun onResume() {
        super.onResume()
    }

    /**
     * Parses the string with Gson into a List of TripSummaryData, then draws it. On each call it
     * replaces mData with a freshly parsed list.
     */
    private fun queryTripSummary() {
        mData = GsonUtils.fromJson(data, object : TypeToken<List<TripSummaryData>>() {}.type)
        setData()
        // Posts event type 100029 after the chart and texts are filled. This fragment does not
        // handle that type itself.
        EventBus.getDefault().post(EventBusMsg(100029))
    }

    private fun setData() {
        // The local copy lets the null check smart-cast, since mData is a mutable property.
        val data = mData
        if (data != null) {
            binding?.apply {
                mDate.clear()
                val valuesOfBar: ArrayList<BarEntry> = ArrayList()
                for (value in data) {
                    // A null date becomes an empty label, so mDate stays the same length as the
                    // data and index alignment holds.
                    mDate.add(value.date ?: "")
                }
                for (i in 0 until data.size) {
                    // A null milage gives no bar at that x, leaving a gap while later bars keep
                    // their own x. A non-numeric string makes toFloat throw NumberFormatException
                    // out of setData.
                    val soc = data[i].milage?.toFloat()
                    soc?.let { valuesOfBar.add(BarEntry(i.toFloat(), it)) }
                }
                // A new formatter is set on every call, so labels always come from the current
                // mDate.
                barChart.xAxis.valueFormatter = SocBarAxisXValueFormatter(mDate)
                // On a reload the existing data set is reused and only its values are swapped.
                // This keeps the colours and width configured in the else branch.
                if (barChart.data != null && barChart.data.dataSetCount > 0) {
                    val dataSet = barChart.data.getDataSetByIndex(0) as BarDataSet
                    dataSet.setValues(valuesOfBar)
                    // x is the index of the last entry, which is 25 for the 26-week sample.
                    val x = (valuesOfBar.size - 1).toFloat()
                    // Moving the left edge to x - 2, which is 23 in the example, scrolls the
                    // zoomed window to the newest weeks.
                    barChart.moveViewToX(x - 2F)
                    // Highlights the newest bar in data set 0. If the list is empty, x is -1 and
                    // no entry is there to highlight.
                    barChart.highlightValue(x, 0)
                    barChart.animateY(1000)
                    // Both notifications are needed after setValues. The first recomputes the data
                    // set's min and max, and the second makes the chart recompute its axes and
                    // viewport.
                    barChart.data.notifyDataChanged()
                    barChart.notifyDataSetChanged()
                } else {
                    // Runs only on the first load, when the chart has no data yet.
                    val barDataSet = BarDataSet(valuesOfBar, "日均SOC")
                    barDataSet.color = Color.parseColor("#F2F5F3")
                    barDataSet.highLightColor =Color.parseColor("#78FFCF")
                    val barData = BarData(barDataSet)
                    barData.setValueTextSize(10f)
                    barData.setDrawValues(false)
                    // The width is in x units, so each bar fills half the one-unit slot around its
                    // index.
                    barData.barWidth = 0.5f
                    barChart.setData(barData)
                    val x = (valuesOfBar.size - 1).toFloat()
                    barChart.moveViewToX(x - 2F)
                    barChart.highlightValue(x, 0)
                    barChart.animateY(1000)
                    // This branch calls invalidate instead of the notify pair, because setData on
                    // the chart already prepares the new data.
                    barChart.invalidate()
                }
                // Shows the newest week's figures to match the highlighted last bar. With an empty
                // list the texts keep their previous values.
                if (data.isNotEmpty()) {
                    val index = data.size - 1
                    tvOnceTotalMileage.text = data[index].milage
                    tvOnceTotalMileageUnit.text = data[index].milageunit
                    tvOnceTotalTime.text = data[index].tooktime
                    tvOnceCarbonemission.text = data[index].carbonemission
                    tvOnceCarbonemissionUnit.text = data[index].carbonemissionunit
                }
            }
        }
    }

    /**
     * Layout resource that backs FragmentCyclingWeekExperienceBinding for this fragment.
     */
    override fun getLayoutRes(): Int = R.layout.fragment_cycling_week_experience

    /**
     * Reacts only to type 100027 by reloading from the sample. A null message or any other type
     * falls through the when and does nothing.
     */
    override fun onMessageEvent(msg: EventBusMsg?) {
        when (msg?.eventBusType) {
            100027 -> {
                queryTripSummary()
            }
        }
    }
}
