/*
 * Shows the current bike's trip summaries as a bar chart of mileage per trip, with text views
 * giving the mileage, duration and carbon emission of the selected trip. initView registers for
 * EventBus messages, configures the chart, then requests the summaries. A successful response is
 * stored in mData, and setData turns it into bars and time-range labels. A bar's x value is its
 * index in mData, so the selection listener, the labels in mDate and the default detail display
 * all depend on that alignment. Event 100025 refetches the data, and every request end posts
 * 100029.
 */
package com.dalvero.custom.newversion.ui.fragment.bike

import android.graphics.Color
import android.graphics.DashPathEffect
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ColorUtils
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.dalvero.custom.R
import com.dalvero.custom.databinding.FragmentCyclingTimeBinding
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi.BaseBindingBackStackFragment
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.TripSummaryData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import com.dalvero.custom.review.widget.chart.formatter.SocBarAxisXValueFormatter
import org.greenrobot.eventbus.EventBus
import kotlin.math.roundToInt

class CyclingTimePortFragment : BaseBindingBackStackFragment<FragmentCyclingTimeBinding>() {
    /**
     * Latest trip list from the server; bar x positions are indices into this list, and both the
     * selection listener and setData read it.
     */
    var mData: List<TripSummaryData>? = null
    /**
     * X-axis labels kept parallel to mData, one "start-end" time range per trip, rebuilt on each
     * setData.
     */
    val mDate = mutableListOf<String>()
    override fun getLayoutRes(): Int = R.layout.fragment_cycling_time
    override fun initView(savedInstanceState: Bundle?, view: View) {

        // Registered before the query so a 100025 refresh message can reach onMessageEvent.
        registerEventBus()

        // The chart is configured first so the listener and axes exist before setData fills it
        // asynchronously.
        initBarChart()
        queryTripSummary()

    }

    override fun onResume() {
        super.onResume()
    }

    private fun initBarChart() {
        if (binding == null) {
            return
        }
        binding!!.barChart.getDescription().setEnabled(false)
        binding!!.barChart.setMaxVisibleValueCount(20)
        binding!!.barChart.setPinchZoom(false)
        binding!!.barChart.setDrawBarShadow(false)
        binding!!.barChart.setDrawValueAboveBar(true)
        binding!!.barChart.setDoubleTapToZoomEnabled(false)
        binding!!.barChart.setScaleEnabled(false)
        binding!!.barChart.setExtraOffsets(20f, 20f, 20f, 20f)
        binding!!.barChart.setNoDataText("暂无数据")
        binding!!.barChart.setVisibleXRangeMaximum(4f)
        // Scaling is disabled, but a horizontal minimum scale of 3.5 zooms the x range so only
        // part of it is visible and the user drags to scroll.
        binding!!.barChart.setScaleMinima(3.5f, 1f)

        binding!!.barChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                if (null == mData || mData!!.isEmpty()) {
                    return
                }
                val x = e.x
                // Entry x is a float index; rounding maps x = 2.0 back to mData[2].
                val roundToInt = x.roundToInt()
                binding!!.tvOnceTotalMileage.text = mData!![roundToInt].milage
                binding!!.tvOnceTotalMileageUnit.text = mData!![roundToInt].milageunit
                binding!!.tvOnceTotalTime.text = mData!![roundToInt].tooktime
                binding!!.tvOnceCarbonemission.text = mData!![roundToInt].carbonemission
                binding!!.tvOnceCarbonemissionUnit.text = mData!![roundToInt].carbonemissionunit
            }

            // Restores the placeholder text and default units when the selection is cleared.
            override fun onNothingSelected() {
                binding!!.tvOnceTotalMileage.text = "--"
                binding!!.tvOnceTotalMileageUnit.text = "km"
                binding!!.tvOnceTotalTime.text = "--:--:--"
                binding!!.tvOnceCarbonemission.text = "--"
                binding!!.tvOnceCarbonemissionUnit.text = "kg"
            }
        })

        val xAxis = binding!!.barChart.getXAxis()
        xAxis.textColor = ColorUtils.getColor(R.color.color_333333)
        // Granularity 1 gives at most one label per bar index, and the fixed range -1 to 20 leaves
        // one unit of margin left of bar 0.
        xAxis.setLabelCount(20, false);
        xAxis.granularity = 1f;
        xAxis.axisMinimum = -1f
        xAxis.axisMaximum = 20f
        xAxis.gridLineWidth = 0.75f
        xAxis.textSize = 8f

        xAxis.setGridDashedLine(DashPathEffect(floatArrayOf(10f, 10f), 0f))
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.color_E4E7EB))
        xAxis.setGridColor(Color.parseColor("#EAECEF"))
        xAxis.position = XAxis.XAxisPosition.BOTTOM

        // The right axis draws only its line, which frames the chart; it has no labels or grid.
        val righAxis: YAxis = binding!!.barChart.getAxisRight()
        righAxis.isEnabled = true
        righAxis.setDrawLabels(false)
        righAxis.setDrawGridLines(false)
        righAxis.setDrawAxisLine(true)
        righAxis.axisLineColor = ColorUtils.getColor(R.color.color_E4E7EB);
        righAxis.axisLineWidth = 1f
        righAxis.axisMinimum = 0f


        val yAxis: YAxis = binding!!.barChart.getAxisLeft()
        yAxis.isEnabled = true
        // The left axis carries the mileage scale and starts at 0, with up to 4 labels.
        yAxis.setLabelCount(4, false)
        yAxis.axisMinimum = 0f
        yAxis.textSize = 10f
        yAxis.setDrawLabels(true)
        yAxis.axisLineColor = ColorUtils.getColor(R.color.color_E4E7EB)
        yAxis.axisLineWidth = 1f
        yAxis.setDrawGridLines(true)
        yAxis.setDrawAxisLine(true)
        yAxis.gridLineWidth = 1f
        yAxis.textColor = ColorUtils.getColor(R.color.color_333333)
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        yAxis.gridColor = ColorUtils.getColor(R.color.color_E4E7EB)
        yAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // Truncates rather than rounds, so 12.8 is shown as "12".
                return value.toInt().toString()
            }
        }


        val legend = binding!!.barChart.legend
        legend.isEnabled = false //关闭legend比例图标
    }

    private fun queryTripSummary() {
        UserBikeModel.getInstance()
            .getTripSummary(BikeDatastore.bikeCode16, 0, object : BaseObserver<Any>() {
                override fun onSuccess(bean: HttpResult<Any>?) {
                    if (bean == null || bean.data == null) {
                        return
                    }
                    // Treats the untyped response data as the trip list, then hands it to setData.
                    val body = bean.data as List<TripSummaryData>?
                    if (body != null) {
                        mData = body
                        setData()
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                    // Runs when the request ends, so 100029 is posted whether or not data was
                    // shown.
                    EventBus.getDefault().post(EventBusMsg(100029))
                }
            })
    }

    private fun setData() {
        if (mData == null || binding == null) {
            return
        }
        // Cleared so the label indices restart at 0 and match the new mData.
        mDate.clear()
        val entries = mutableListOf<BarEntry>()

        // bars data
        for (i in mData!!.indices) {
            val starttime = mData!![i].starttime
            // Splits "date time" on spaces; only a result with exactly two parts is used.
            val ss = starttime?.split(" ".toRegex())?.dropLastWhile { it.isEmpty() }
                ?.toTypedArray()
            var start = ""
            if (ss != null && ss.size == 2) {
                // Drops the seconds, so "08:15:30" becomes "08:15".
                start = ss[1].substring(0, ss[1].lastIndexOf(":"))
            }

            var end = ""
            val endtime = mData!![i].endtime
            val ends = endtime?.split(" ".toRegex())?.dropLastWhile { it.isEmpty() }
                ?.toTypedArray()
            if (ends != null && ends.size == 2) {
                end = ends[1].substring(0, ends[1].lastIndexOf(":"))
            }

            // A label looks like "08:15-09:02"; if either time is missing, that side is empty,
            // e.g. "-09:02".
            mDate.add("$start-$end")

            val milage = mData!![i].milage
            if (milage != null) {
                // X is the list index, even when earlier items are skipped; a trip with null
                // mileage gets a label but no bar.
                entries.add(BarEntry(i.toFloat(), milage.toFloat()))
            }
        }

        binding!!.barChart.xAxis.valueFormatter = SocBarAxisXValueFormatter(mDate)


        val chartData = binding!!.barChart.data
        // On a refresh the existing dataset is reused, and only its values are replaced.
        if (chartData != null && chartData.dataSetCount > 0) {
            var set1 = binding!!.barChart.getData().getDataSetByIndex(0) as BarDataSet?
            set1!!.values = entries
            // With more than 5 trips the view scrolls to the last bar; otherwise it starts at x =
            // -2, near the left edge.
            if (mData!!.size > 5) {
                binding?.barChart?.moveViewToX(mData!!.size - 1f)
            } else {
                binding?.barChart?.moveViewToX(-2f)
            }
            // Highlights the newest trip, which is the last index.
            binding?.barChart?.highlightValue(mData!!.size - 1f, 0)

            binding!!.barChart.animateY(1000)

            // Both the data object and the chart must be notified so that ranges and bars are
            // recalculated for the new values.
            binding!!.barChart.data.notifyDataChanged()
            binding!!.barChart.notifyDataSetChanged()
        } else {
            // create a dataset
            val set1 = BarDataSet(entries, "日均SOC")
            // First load: this creates the single dataset with a light bar color and a distinct
            // highlight color.
            set1.color = Color.parseColor("#F2F5F3")
            set1.highLightColor = Color.parseColor("#78FFCF")

            // create a data object with the data set
            val barData = BarData(set1)
            barData.setValueTextSize(10f)
            barData.setDrawValues(false); // 隐藏栏顶端值
            // Each bar takes 0.53 of one x unit, leaving a gap between neighbouring trips.
            barData.setBarWidth(0.53f)
            // set data
            binding!!.barChart.setData(barData)
            if (mData!!.size > 5) {
                binding?.barChart?.moveViewToX(mData!!.size - 1f)
            } else {
                binding?.barChart?.moveViewToX(-2f)
            }
            binding?.barChart?.highlightValue(mData!!.size - 1f, 0)
            binding!!.barChart.animateY(1000)

            binding!!.barChart.invalidate()
        }
        // Fills the detail views with the newest trip, matching the bar highlighted above.
        if (mData!!.isNotEmpty()) {
            val index = mData!!.size - 1
            binding!!.tvOnceTotalMileage.text = mData!![index].milage
            binding!!.tvOnceTotalMileageUnit.text = mData!![index].milageunit
            binding!!.tvOnceTotalTime.text = mData!![index].tooktime
            binding!!.tvOnceCarbonemission.text = mData!![index].carbonemission
            binding!!.tvOnceCarbonemissionUnit.text = mData!![index].carbonemissionunit
        }
    }

    /**
     * Null messages and unknown types are ignored; only 100025 triggers a refetch.
     */
    override fun onMessageEvent(msg: EventBusMsg?) {
        val eventBusType: Int? = msg?.eventBusType
        if (null == eventBusType) {
            return
        }
        when (eventBusType) {
            100025 -> {
                queryTripSummary()
            }

            else -> {

            }
        }
    }


    companion object {
        /**
         * Creates the fragment with no arguments, since all of its data comes from the query.
         */
        fun newInstance(): CyclingTimePortFragment {
            return CyclingTimePortFragment()
        }
    }

}
