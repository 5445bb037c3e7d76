/*
 * Shows daily cycling summaries as a horizontally scrolling bar chart of mileage, with text fields
 * that show the full record for one day. initView sets up the chart, then queryTripSummary parses
 * the embedded JSON into mData and calls setData to fill the chart and the text fields. A bar's x
 * position is always its index in mData, so the tap listener and the setData preselection both
 * read the matching record straight from mData. mData and mDate are kept at fragment level, where
 * the listener and setData can both reach them.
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
import com.dalvero.custom.databinding.FragmentCyclingDayExperienceBinding
import com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi.BaseBindingBackStackFragment
import com.dalvero.custom.newversion.domain.data.bike.TripSummaryData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.review.widget.chart.formatter.SocBarAxisXValueFormatter
import org.greenrobot.eventbus.EventBus
import kotlin.math.roundToInt

//日骑行 竖屏
class ExperienceCyclingDayPortFragment : BaseBindingBackStackFragment<FragmentCyclingDayExperienceBinding>() {
    /**
     * Holds the x-axis labels, one per record and in the same order as mData, so label i belongs
     * to the bar at x = i. setData clears and refills it on every call, and
     * SocBarAxisXValueFormatter reads it.
     */
    val mDate = arrayListOf<String>()
    /**
     * Stays null until queryTripSummary runs. The selection listener reads it later, so it has to
     * stay in step with what the chart currently shows.
     */
    var mData: List<TripSummaryData>? = null
    override fun getLayoutRes() = R.layout.fragment_cycling_day_experience

    /**
     * Order matters here: the chart must be set up before queryTripSummary, because setData writes
     * into the chart's axis formatter and data, and it selects the last bar.
     */
    override fun initView(bundle: Bundle?, view: View) {
        registerEventBus()
        initBarChart()
        queryTripSummary()
    }

    /**
     * JSON array of daily trip records, each with a date, a duration as hh:mm:ss, a mileage, a
     * carbon emission and their unit strings, all stored as strings. It holds 30 records, so bar x
     * positions run from 0 to 29 and the last index is 29.
     */
    val data =
        "[\n        {\n            \"date\" : \"2022-07-11\",\n            \"tooktime\" : \"00:00:00\",\n            \"milage\" : \"0.00\",\n            \"carbonemission\" : \"0.00\",\n            \"milageunit\":\"km\",\n            \"carbonemissionunit\":\"kg\"\n        },\n        {\n            \"date\" : \"2022-07-12\",\n            \"tooktime\" : \"00:00:00\",\n            \"milage\" : \"0.00\",\n            \"carbonemission\" : \"0.00\",\n            \"milageunit\":\"km\",\n            \"carbonemissionunit\":\"kg\"\n        },\n        {\n            \"date\" : \"2022-07-13\",\n            \"tooktime\" : \"00:00:00\",\n            \"milage\" : \"0.00\",\n            \"carbonemission\" : \"0.00\",\n            \"milageunit\":\"km\",\n            \"carbonemissionunit\":\"kg\"\n        },\n        {\n            \"date\" : \"2022-07-14\",\n            \"tooktime\" : \"00:00:00\",\n            \"milage\" : \"0.00\",\n            \"carbonemission\" : \"0.00\",\n            \"milageunit\":\"km\",\n            \"carbonemissionunit\":\"kg\"\n        },\n        {\n            \"date\" : \"2022-07-15\",\n            \"tooktime\" : \"00:00:00\",\n            \"milage\" : \"0.00\",\n            \"carbonemission\" : \"0.00\",\n            \"milageunit\":\"km\",\n            \"carbonemissionunit\":\"kg\"\n        },\n        {\n            \"date\" : \"2022-07-16\",\n            \"tooktime\" : \"00:00:00\",\n            \"milage\" : \"0.00\",\n            \"carbonemission\" : \"0.00\",\n            \"milageunit\":\"km\",\n            \"carbonemissionunit\":\"kg\"\n        },\n        {\n            \"date\" : \"2022-07-17\",\n            \"tooktime\" : \"00:00:00\",\n            \"milage\" : \"0.00\",\n            \"carbonemission\" : \"0.00\",\n            \"milageunit\":\"km\",\n            \"carbonemissionunit\":\"kg\"\n        },\n        {\n            \"date\" : \"2022-07-18\",\n            \"tooktime\" : \"00:00:00\",\n            \"milage\" : \"0.00\",\n            \"carbonemission\" : \"0.00\",\n            \"milageunit\":\"km\",\n            \"carbonemissionunit\":\"kg\"\n        },\n        {\n            \"date\" : \"2022-07-19\",\n            \"tooktime\" : \"00:00:00\",\n            \"milage\" : \"0.00\",\n            \"carbonemission\" : \"0.00\",\n            \"milageunit\":\"km\",\n            \"carbonemissionunit\":\"kg\"\n        },\n        {\n            \"date\" : \"2022-07-20\",\n            \"tooktime\" : \"00:00:00\",\n            \"milage\" : \"0.00\",\n            \"carbonemission\" : \"0.00\",\n            \"milageunit\":\"km\",\n            \"carbonemissionunit\":\"kg\"\n        },\n        {\n            \"date\" : \"2022-07-21\",\n            \"tooktime\" : \"00:00:00\",\n            \"milage\" : \"0.00\",\n            \"carbonemission\" : \"0.00\",\n            \"milageunit\":\"km\",\n            \"carbonemissionunit\":\"kg\"\n        },\n        {\n            \"date\" : \"2022-07-22\",\n            \"tooktime\" : \"00:00:00\",\n            \"milage\" : \"0.00\",\n            \"carbonemission\" : \"0.00\",\n            \"milageunit\":\"km\",\n            \"carbonemissionunit\":\"kg\"\n        },\n        {\n            \"date\" : \"2022-07-23\",\n            \"tooktime\" : \"00:00:00\",\n            \"milage\" : \"0.00\",\n            \"carbonemission\" : \"0.00\",\n            \"milageunit\":\"km\",\n            \"carbonemissionunit\":\"kg\"\n        },\n        {\n            \"date\" : \"2022-07-24\",\n            \"tooktime\" : \"00:00:00\",\n            \"milage\" : \"0.00\",\n            \"carbonemission\" : \"0.00\",\n            \"milageunit\":\"km\",\n            \"carbonemissionunit\":\"kg\"\n        },\n        {\n            \"date\" : \"2022-07-25\",\n            \"tooktime\" : \"00:00:00\",\n            \"milage\" : \"0.00\",\n            \"carbonemission\" : \"0.00\",\n            \"milageunit\":\"km\",\n            \"carbonemissionunit\":\"kg\"\n        },\n        {\n            \"date\" : \"2022-07-26\",\n            \"tooktime\" : \"00:00:00\",\n            \"milage\" : \"0.00\",\n            \"carbonemission\" : \"0.00\",\n            \"milageunit\":\"km\",\n            \"carbonemissionunit\":\"kg\"\n        },\n        {\n            \"date\" : \"2022-07-27\",\n            \"tooktime\" : \"00:00:00\",\n            \"milage\" : \"0.00\",\n            \"carbonemission\" : \"0.00\",\n            \"milageunit\":\"km\",\n            \"carbonemissionunit\":\"kg\"\n        },\n        {\n            \"date\" : \"2022-07-28\",\n            \"tooktime\" : \"00:00:00\",\n            \"milage\" : \"0.00\",\n            \"carbonemission\" : \"0.00\",\n            \"milageunit\":\"km\",\n            \"carbonemissionunit\":\"kg\"\n        },\n        {\n            \"date\" : \"2022-07-29\",\n            \"tooktime\" : \"00:00:00\",\n            \"milage\" : \"0.00\",\n            \"carbonemission\" : \"0.00\",\n            \"milageunit\":\"km\",\n            \"carbonemissionunit\":\"kg\"\n        },\n        {\n            \"date\" : \"2022-07-30\",\n            \"tooktime\" : \"00:00:00\",\n            \"milage\" : \"0.00\",\n            \"carbonemission\" : \"0.00\",\n            \"milageunit\":\"km\",\n            \"carbonemissionunit\":\"kg\"\n        },\n        {\n            \"date\" : \"2022-07-31\",\n            \"tooktime\" : \"00:00:00\",\n            \"milage\" : \"0.00\",\n            \"carbonemission\" : \"0.00\",\n            \"milageunit\":\"km\",\n            \"carbonemissionunit\":\"kg\"\n        },\n        {\n            \"date\" : \"2022-08-01\",\n            \"tooktime\" : \"00:33:22\",\n            \"milage\" : \"7.90\",\n            \"carbonemission\" : \"0.13\",\n            \"milageunit\":\"km\",\n            \"carbonemissionunit\":\"kg\"\n        },\n        {\n            \"date\" : \"2022-08-02\",\n            \"tooktime\" : \"01:27:03\",\n            \"milage\" : \"23.60\",\n            \"carbonemission\" : \"0.38\",\n            \"milageunit\":\"km\",\n            \"carbonemissionunit\":\"kg\"\n        },\n        {\n            \"date\" : \"2022-08-03\",\n            \"tooktime\" : \"00:50:31\",\n            \"milage\" : \"14.80\",\n            \"carbonemission\" : \"0.24\",\n            \"milageunit\":\"km\",\n            \"carbonemissionunit\":\"kg\"\n        },\n        {\n            \"date\" : \"2022-08-04\",\n            \"tooktime\" : \"00:50:35\",\n            \"milage\" : \"14.20\",\n            \"carbonemission\" : \"0.23\",\n            \"milageunit\":\"km\",\n            \"carbonemissionunit\":\"kg\"\n        },\n        {\n            \"date\" : \"2022-08-05\",\n            \"tooktime\" : \"00:51:57\",\n            \"milage\" : \"14.30\",\n            \"carbonemission\" : \"0.23\",\n            \"milageunit\":\"km\",\n            \"carbonemissionunit\":\"kg\"\n        },\n        {\n            \"date\" : \"2022-08-06\",\n            \"tooktime\" : \"00:45:52\",\n            \"milage\" : \"14.00\",\n            \"carbonemission\" : \"0.23\",\n            \"milageunit\":\"km\",\n            \"carbonemissionunit\":\"kg\"\n        },\n        {\n            \"date\" : \"2022-08-07\",\n            \"tooktime\" : \"00:44:26\",\n            \"milage\" : \"13.80\",\n            \"carbonemission\" : \"0.22\",\n            \"milageunit\":\"km\",\n            \"carbonemissionunit\":\"kg\"\n        },\n        {\n            \"date\" : \"2022-08-08\",\n            \"tooktime\" : \"00:46:18\",\n            \"milage\" : \"14.10\",\n            \"carbonemission\" : \"0.23\",\n            \"milageunit\":\"km\",\n            \"carbonemissionunit\":\"kg\"\n        },\n        {\n            \"date\" : \"2022-08-09\",\n            \"tooktime\" : \"00:21:52\",\n            \"milage\" : \"6.70\",\n            \"carbonemission\" : \"0.11\",\n            \"milageunit\":\"km\",\n            \"carbonemissionunit\":\"kg\"\n        }\n    ]"


    private fun initBarChart() {
        // A null binding means the view is gone, so there is nothing to set up. Every later access
        // uses binding!! on the basis of this check.
        if (binding == null) return
        binding!!.barChart.description.isEnabled = false
        binding!!.barChart.setMaxVisibleValueCount(30)
        binding!!.barChart.setPinchZoom(false)
        binding!!.barChart.setDrawBarShadow(false)
        binding!!.barChart.isDoubleTapToZoomEnabled = false
        binding!!.barChart.setScaleEnabled(false)
        binding!!.barChart.setNoDataText("暂无数据")
        binding!!.barChart.setExtraOffsets(20f, 20f, 20f, 20f)
        // These limits keep only a few days on screen at once, so the chart scrolls sideways.
        // Gesture scaling is disabled above, so the user cannot change the zoom.
        binding!!.barChart.setVisibleXRangeMaximum(4f)
        binding!!.barChart.setScaleMinima(6f, 1f)
        //点击
        binding!!.barChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            // Runs when a bar is tapped and fills the detail fields from the record under that
            // bar. The fields are shown as the raw strings from mData, with no formatting.
            override fun onValueSelected(e: Entry, highlight: Highlight?) {
                if (mData != null && mData!!.isNotEmpty()) {
                    // e.x is the float position the bar was given in setData, so rounding it gives
                    // back the mData index. For example, x = 3.0 gives index 3, which is the
                    // fourth record.
                    val index = (e.x).roundToInt()
                    binding?.tvOnceTotalMileage?.text = mData!![index].milage
                    binding?.tvOnceTotalMileageUnit?.text = mData!![index].milageunit
                    binding?.tvOnceTotalTime?.text = mData!![index].tooktime
                    binding?.tvOnceCarbonemission?.text = mData!![index].carbonemission
                    binding?.tvOnceCarbonemissionUnit?.text = mData!![index].carbonemissionunit
                }
            }

            // Runs when the highlight is cleared, and puts the detail fields back to zero values
            // with fixed km and kg units instead of leaving the last selection on screen.
            override fun onNothingSelected() {
                binding?.tvOnceTotalMileage?.text = "0.0"
                binding?.tvOnceTotalMileageUnit?.text = "km"
                binding?.tvOnceTotalTime?.text = "00:00:00"
                binding?.tvOnceCarbonemission?.text = "0.0"
                binding?.tvOnceCarbonemissionUnit?.text = "kg"
            }
        })
        // 获取此图表的x轴
        val xAxis = binding!!.barChart.xAxis
        xAxis.textColor = ColorUtils.getColor(R.color.newVer_gray1)
        xAxis.setLabelCount(30, false)
        xAxis.granularity = 1f
        // Padding of one unit on each side of the index range 0 to 29 keeps the first and last
        // half-width bars from being cut off at the chart edges.
        xAxis.axisMinimum = -1f
        // 30 is one past the last index of the 30 records. More records would place bars past this
        // maximum, because the value is fixed.
        xAxis.axisMaximum = 30f
        xAxis.gridLineWidth = 0.75f
        xAxis.textSize = 8f
        xAxis.setGridDashedLine(DashPathEffect(floatArrayOf(10f, 10f), 0f))
        xAxis.axisLineColor = ColorUtils.getColor(R.color.colorGrey4)
        xAxis.gridColor = Color.parseColor("#EAECEF")
        xAxis.position = XAxis.XAxisPosition.BOTTOM

        // Despite the variable name, this styles the chart's right axis. It draws only an axis
        // line starting at zero, with no labels or grid, to frame the bars.
        val yAxisLeft = binding!!.barChart.axisRight
        yAxisLeft.setEnabled(true)
        yAxisLeft.setDrawLabels(false)
        yAxisLeft.setDrawGridLines(false)
        yAxisLeft.setDrawAxisLine(true)
        yAxisLeft.axisLineColor = ColorUtils.getColor(R.color.colorGrey4)
        yAxisLeft.axisLineWidth = 1f
        yAxisLeft.axisMinimum = 0f
        // Despite the variable name, this is the left axis. It carries the visible mileage labels
        // and the horizontal grid lines, starting from zero.
        val yAxisRight = binding!!.barChart.axisLeft
        yAxisRight.setEnabled(true)
        yAxisRight.setLabelCount(4, false)
        yAxisRight.textSize = 10f
        yAxisRight.setDrawLabels(true)
        yAxisRight.axisLineColor = ColorUtils.getColor(R.color.colorGrey4)
        yAxisRight.axisLineWidth = 1f
        yAxisRight.axisMinimum = 0f
        yAxisRight.setDrawGridLines(true)
        yAxisRight.setDrawAxisLine(true)
        yAxisRight.gridLineWidth = 1f
        yAxisRight.textColor = ColorUtils.getColor(R.color.newVer_gray1)
        yAxisRight.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        yAxisRight.setGridColor(ColorUtils.getColor(R.color.colorGrey4))
        yAxisRight.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                //Int转换
                val intValue = value.toInt()
                return "${intValue}km"
            }
        }
        binding!!.barChart.legend.setEnabled(false)
    }


    override fun onResume() {
        super.onResume()

    }

    /**
     * Loads the records, draws them, and then posts an EventBus message with code 100029, so any
     * subscriber runs after the chart and the text fields are filled.
     */
    fun queryTripSummary() {
        //测试数据
        mData = GsonUtils.fromJson<List<TripSummaryData>>(data, object : TypeToken<List<TripSummaryData>>() {}.type)
        setData()
        EventBus.getDefault().post(EventBusMsg(100029))
    }

    /**
     * Turns mData into bar entries and labels. It either updates the existing data set or creates
     * one, then scrolls to and highlights the newest day and copies that day into the detail
     * fields.
     */
    private fun setData() {
        // Nothing is drawn without data or a live view. Later lines use mData!! and binding!! on
        // the basis of this check.
        if (mData == null || binding == null) return

        mDate.clear()
        val yVals1 = mutableListOf<BarEntry>()
        mData!!.forEach {
            // A null date becomes an empty label rather than being dropped, which keeps each label
            // at the same index as its bar.
            mDate.add(it.date ?: "")
        }
        // The loop uses the index i and not a running count, so a record with a null mileage
        // leaves a gap at its x rather than shifting later bars. This keeps the rounding in
        // onValueSelected mapped to the right record.
        for (i in mData!!.indices) {
            mData!![i].milage?.let {
                val dailySOC: Float = it.toFloat()
                yVals1.add(BarEntry(i.toFloat(), dailySOC))
            }
        }
        // The formatter is replaced on every call so the axis labels match the freshly rebuilt
        // mDate.
        binding!!.barChart.xAxis.valueFormatter = SocBarAxisXValueFormatter(mDate)
        // When a data set already exists, only its values are swapped, so the colours set on first
        // creation are kept. Otherwise a new styled set is built.
        if (binding!!.barChart.data != null && binding!!.barChart.data.dataSetCount > 0) {
            val set1 = binding!!.barChart.data.getDataSetByIndex(0) as BarDataSet
            set1.values = yVals1
            binding!!.barChart.barData.barWidth = 0.5f
            // With 30 records lastIndex is 29, so the view moves to x = 27 and the newest bars
            // come into sight.
            val lastIndex = yVals1.size - 1
            binding!!.barChart.moveViewToX(lastIndex.toFloat() - 2f)
            binding!!.barChart.highlightValue(lastIndex.toFloat(), 0)
            binding!!.barChart.animateY(1000)
            //通知数据已经改变
            binding!!.barChart.barData.notifyDataChanged()
            binding!!.barChart.notifyDataSetChanged()
        } else {
            //创建BarDataSet对象
            val set1 = BarDataSet(yVals1, "日均SOC")
            set1.color = Color.parseColor("#F2F5F3")
            set1.highLightColor = Color.parseColor("#78FFCF")
            val data = BarData(set1)
            data.setValueTextSize(10f)
            data.setDrawValues(false)
            data.barWidth = 0.5f
            // Assigning data to the chart makes the chart compute its axis ranges, so the scroll
            // and highlight below work against the new bars.
            binding!!.barChart.data = data
            val lastIndex = yVals1.size - 1
            binding!!.barChart.moveViewToX(lastIndex.toFloat() - 2f)
            binding!!.barChart.highlightValue(lastIndex.toFloat(), 0)
            binding!!.barChart.animateY(1000)
            binding!!.barChart.invalidate()
        }
        // Fills the detail fields with the newest record to match the bar highlighted above. The
        // isNotEmpty check keeps an empty list from indexing at -1.
        if (mData!!.isNotEmpty()) {
            val lastIndex = mData!!.size - 1
            binding?.tvOnceTotalMileage?.text = mData!![lastIndex].milage
            binding?.tvOnceTotalMileageUnit?.text = mData!![lastIndex].milageunit
            binding?.tvOnceTotalTime?.text = mData!![lastIndex].tooktime
            binding?.tvOnceCarbonemission?.text = mData!![lastIndex].carbonemission
            binding?.tvOnceCarbonemissionUnit?.text = mData!![lastIndex].carbonemissionunit
        }
    }

    companion object {
        /**
         * Creates the fragment with no arguments. All of its data comes from queryTripSummary
         * during initView.
         */
        fun newInstance() = ExperienceCyclingDayPortFragment()
    }
}
