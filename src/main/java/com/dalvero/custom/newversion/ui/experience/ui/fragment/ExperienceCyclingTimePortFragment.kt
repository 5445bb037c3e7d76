/*
 * Shows a bar chart of per-trip distance built from a bundled JSON list of trip records, with a
 * text panel that describes one selected trip. On view setup, initView registers for the event
 * bus, styles the chart in initBarChart, and then calls queryTripSummary. That method parses the
 * JSON into mData and calls setData, which builds the "start-end" labels in mDate and one bar per
 * trip, then fills the panel with the last trip. setData and the chart's selection listener share
 * mData and binding, and the listener maps a bar's x position back to an index in mData. An event
 * of type 100025 repeats the parse and redraw, and each load posts an event of type 100029.
 */
package com.dalvero.custom.newversion.ui.experience.ui.fragment

import android.graphics.Color
import android.graphics.DashPathEffect
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.github.mikephil.charting.components.Legend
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
import com.dalvero.custom.databinding.FragmentCyclingTimeExperienceBinding
import com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi.BaseBindingBackStackFragment
import com.dalvero.custom.newversion.domain.data.bike.TripSummaryData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.review.widget.chart.formatter.SocBarAxisXValueFormatter
import kotlin.math.roundToInt
import org.greenrobot.eventbus.EventBus

/**
 * The binding-backed base class supplies binding, which is nullable, so each method here either
 * checks it or assumes the view exists.
 */
class ExperienceCyclingTimePortFragment : BaseBindingBackStackFragment<FragmentCyclingTimeExperienceBinding>() {

    companion object {
        /**
         * Takes no arguments because every trip shown comes from the embedded JSON, not from a
         * bundle.
         */
        fun newInstance(): ExperienceCyclingTimePortFragment = ExperienceCyclingTimePortFragment()
    }

    /**
     * Trips in display order, where list index i is both bar x = i and label i in mDate, so the
     * three must stay aligned. It stays null until queryTripSummary runs, and while it is null
     * setData and the selection listener do nothing.
     */
    @JvmField
    var mData: List<TripSummaryData>? = null
    /**
     * One "HH:mm-HH:mm" label per trip, rebuilt from scratch on every setData call and handed to
     * the x-axis formatter.
     */
    @JvmField
    val mDate: MutableList<String> = ArrayList()

    /**
     * JSON array of trip objects holding start and end timestamps, a "HH:mm:ss" duration, distance
     * and carbon figures as strings, and unit strings. Gson maps these keys onto TripSummaryData.
     * The last entry is the one setData highlights and shows in the panel.
     */
    @JvmField
    val data: String = "[\n" +
            "        {\n" +
            "            \"starttime\" : \"2022-08-01 18:59:03\",\n" +
            "            \"endtime\" : \"2022-08-01 19:32:25\",\n" +
            "            \"tooktime\" : \"00:33:22\",\n" +
            "            \"milage\" : \"7.90\",\n" +
            "            \"carbonemission\" : \"0.13\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"starttime\" : \"2022-08-02 06:18:05\",\n" +
            "            \"endtime\" : \"2022-08-02 06:54:32\",\n" +
            "            \"tooktime\" : \"00:36:27\",\n" +
            "            \"milage\" : \"9.00\",\n" +
            "            \"carbonemission\" : \"0.15\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"starttime\" : \"2022-08-02 12:57:31\",\n" +
            "            \"endtime\" : \"2022-08-02 13:17:11\",\n" +
            "            \"tooktime\" : \"00:19:40\",\n" +
            "            \"milage\" : \"6.10\",\n" +
            "            \"carbonemission\" : \"0.10\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"starttime\" : \"2022-08-02 13:35:58\",\n" +
            "            \"endtime\" : \"2022-08-02 13:41:47\",\n" +
            "            \"tooktime\" : \"00:05:49\",\n" +
            "            \"milage\" : \"1.70\",\n" +
            "            \"carbonemission\" : \"0.03\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"starttime\" : \"2022-08-02 19:22:48\",\n" +
            "            \"endtime\" : \"2022-08-02 19:47:55\",\n" +
            "            \"tooktime\" : \"00:25:07\",\n" +
            "            \"milage\" : \"6.80\",\n" +
            "            \"carbonemission\" : \"0.11\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"starttime\" : \"2022-08-03 07:23:03\",\n" +
            "            \"endtime\" : \"2022-08-03 07:43:51\",\n" +
            "            \"tooktime\" : \"00:20:48\",\n" +
            "            \"milage\" : \"6.70\",\n" +
            "            \"carbonemission\" : \"0.11\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"starttime\" : \"2022-08-03 20:40:17\",\n" +
            "            \"endtime\" : \"2022-08-03 20:45:34\",\n" +
            "            \"tooktime\" : \"00:05:17\",\n" +
            "            \"milage\" : \"0.90\",\n" +
            "            \"carbonemission\" : \"0.01\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"starttime\" : \"2022-08-03 21:10:50\",\n" +
            "            \"endtime\" : \"2022-08-03 21:35:16\",\n" +
            "            \"tooktime\" : \"00:24:26\",\n" +
            "            \"milage\" : \"7.20\",\n" +
            "            \"carbonemission\" : \"0.12\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"starttime\" : \"2022-08-04 07:25:06\",\n" +
            "            \"endtime\" : \"2022-08-04 07:47:40\",\n" +
            "            \"tooktime\" : \"00:22:34\",\n" +
            "            \"milage\" : \"7.00\",\n" +
            "            \"carbonemission\" : \"0.11\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"starttime\" : \"2022-08-04 18:28:47\",\n" +
            "            \"endtime\" : \"2022-08-04 18:56:48\",\n" +
            "            \"tooktime\" : \"00:28:01\",\n" +
            "            \"milage\" : \"7.20\",\n" +
            "            \"carbonemission\" : \"0.12\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"starttime\" : \"2022-08-05 07:24:27\",\n" +
            "            \"endtime\" : \"2022-08-05 07:46:56\",\n" +
            "            \"tooktime\" : \"00:22:29\",\n" +
            "            \"milage\" : \"6.90\",\n" +
            "            \"carbonemission\" : \"0.11\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"starttime\" : \"2022-08-05 19:23:13\",\n" +
            "            \"endtime\" : \"2022-08-05 19:52:41\",\n" +
            "            \"tooktime\" : \"00:29:28\",\n" +
            "            \"milage\" : \"7.40\",\n" +
            "            \"carbonemission\" : \"0.12\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"starttime\" : \"2022-08-06 08:03:04\",\n" +
            "            \"endtime\" : \"2022-08-06 08:27:20\",\n" +
            "            \"tooktime\" : \"00:24:16\",\n" +
            "            \"milage\" : \"7.10\",\n" +
            "            \"carbonemission\" : \"0.12\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"starttime\" : \"2022-08-06 15:46:31\",\n" +
            "            \"endtime\" : \"2022-08-06 16:08:07\",\n" +
            "            \"tooktime\" : \"00:21:36\",\n" +
            "            \"milage\" : \"6.90\",\n" +
            "            \"carbonemission\" : \"0.11\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"starttime\" : \"2022-08-07 16:48:33\",\n" +
            "            \"endtime\" : \"2022-08-07 17:07:33\",\n" +
            "            \"tooktime\" : \"00:19:00\",\n" +
            "            \"milage\" : \"6.90\",\n" +
            "            \"carbonemission\" : \"0.11\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"starttime\" : \"2022-08-07 20:46:56\",\n" +
            "            \"endtime\" : \"2022-08-07 21:12:22\",\n" +
            "            \"tooktime\" : \"00:25:26\",\n" +
            "            \"milage\" : \"6.90\",\n" +
            "            \"carbonemission\" : \"0.11\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"starttime\" : \"2022-08-08 07:24:29\",\n" +
            "            \"endtime\" : \"2022-08-08 07:46:08\",\n" +
            "            \"tooktime\" : \"00:21:39\",\n" +
            "            \"milage\" : \"6.80\",\n" +
            "            \"carbonemission\" : \"0.11\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"starttime\" : \"2022-08-08 18:48:17\",\n" +
            "            \"endtime\" : \"2022-08-08 19:12:03\",\n" +
            "            \"tooktime\" : \"00:23:46\",\n" +
            "            \"milage\" : \"7.10\",\n" +
            "            \"carbonemission\" : \"0.12\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"starttime\" : \"2022-08-08 19:41:06\",\n" +
            "            \"endtime\" : \"2022-08-08 19:41:59\",\n" +
            "            \"tooktime\" : \"00:00:53\",\n" +
            "            \"milage\" : \"0.20\",\n" +
            "            \"carbonemission\" : \"0.00\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"starttime\" : \"2022-08-09 07:23:04\",\n" +
            "            \"endtime\" : \"2022-08-09 07:44:56\",\n" +
            "            \"tooktime\" : \"00:21:52\",\n" +
            "            \"milage\" : \"6.70\",\n" +
            "            \"carbonemission\" : \"0.11\",\n" +
            "            \"milageunit\":\"km\",\n" +
            "            \"carbonemissionunit\":\"kg\"\n" +
            "        }\n" +
            "    ]"

    /**
     * Pushes mData into the chart. If the chart already has a data set, only its entries are
     * swapped; otherwise a styled one is created. The method does nothing unless both mData and
     * binding are non-null.
     */
    private fun setData() {
        if (mData != null && binding != null) {
            // setData runs again on every reload, so without this clear the old labels would stay
            // at the front and no longer line up with the new bars.
            mDate.clear()
            val values = ArrayList<BarEntry>()
            //获取实际显示数据
            mData!!.forEach { trip ->
                var hours = ""
                // Splits "yyyy-MM-dd HH:mm:ss" on spaces. A null starttime, or one without exactly
                // two parts, leaves hours empty, so the label becomes something like "-07:44".
                val arr: Array<String>? = trip.starttime?.split(" ".toRegex())
                    ?.dropLastWhile { part -> part.isEmpty() }?.toTypedArray()
                if (arr != null && arr.size == 2) {
                    // Drops the seconds by cutting at the last colon, e.g. "07:23:03" becomes
                    // "07:23". If the time part had no colon, lastIndexOf would return -1 and
                    // substring would throw.
                    val r = arr[1].substring(0, arr[1].lastIndexOf(":"))
                    hours += r
                }
                var endhours = ""
                val arr1: Array<String>? = trip.endtime?.split(" ".toRegex())
                    ?.dropLastWhile { part -> part.isEmpty() }?.toTypedArray()
                if (arr1 != null && arr1.size == 2) {
                    val r = arr1[1].substring(0, arr1[1].lastIndexOf(":"))
                    endhours += r
                }
                // Every trip adds exactly one label, even when its times did not parse, which
                // keeps mDate the same length as mData; a typical label is "18:59-19:32".
                mDate.add(hours + "-" + endhours)
            }
            //X轴显示骑行时间段
            val entryCount: Int = mData!!.size
            // Uses the loop index rather than values.size as x, so a skipped trip leaves a gap
            // instead of shifting later bars away from their labels.
            for (i in 0 until entryCount) {
                // Bar height is milage parsed as a float, so "7.90" gives 7.9. A null milage adds
                // no bar, and a non-numeric string makes toFloat throw NumberFormatException.
                mData!![i].milage?.toFloat()?.let { BarEntry(i.toFloat(), it) }
                    ?.let { values.add(it) }
            }

            //x坐标轴label
            binding!!.barChart.xAxis.valueFormatter =
                SocBarAxisXValueFormatter(mDate)

            // Taken on reloads, after the else branch has already attached a data set; only the
            // entries change, so the color and bar width set below are kept.
            if (binding!!.barChart.data != null &&
                binding!!.barChart.data.dataSetCount > 0
            ) {
                val set = binding!!.barChart.data.getDataSetByIndex(0) as BarDataSet
                set.values = values
                // x of the last bar when no trip was skipped, e.g. 20 trips gives 19.
                var positionX = values.size - 1
                if (mData!!.size > 5) {
                    // With more than 5 trips, this scrolls so the left edge sits at positionX - 2
                    // (17 in the example), which keeps the newest bars in view.
                    binding!!.barChart.moveViewToX(positionX - 2.0f)
                } else {
                    // With 5 or fewer trips, the view scrolls back to the start, since -2 lies
                    // before the axis minimum of -1.
                    binding!!.barChart.moveViewToX(-2.0f)
                }
                // Marks the bar that matches the trip the panel shows below.
                binding!!.barChart.highlightValue(positionX.toFloat(), 0)
                binding!!.barChart.animateY(1000)
                // The data object must recompute its bounds after set.values is replaced, and only
                // then can the chart rebuild its axes and redraw in the next call.
                binding!!.barChart.data.notifyDataChanged()
                binding!!.barChart.notifyDataSetChanged()
            } else {
                //barDataSet
                val set = BarDataSet(values, "日均SOC")
                // Unselected bars are light grey, and the highlighted bar uses the accent color.
                set.color = Color.parseColor("#F2F5F3")
                set.highLightColor = (Color.parseColor("#78FFCF"))
                val barData = BarData(set)
                barData.setValueTextSize(10f)
                // Values are never drawn above bars, so the value-count limit set in initBarChart
                // has no visible effect.
                barData.setDrawValues(false)
                // Width is in x units, so each bar takes 0.53 of its 1-unit slot, leaving a gap of
                // 0.47 between bars.
                barData.barWidth = 0.53f //设置柱子的宽度
                binding!!.barChart.data = barData

                var positionX = values.size - 1
                // Unlike the reuse path, short lists are not scrolled here, because a fresh chart
                // already starts at the axis minimum.
                if (mData!!.size > 5) {
                    binding!!.barChart.moveViewToX(positionX - 2.0f)
                }
                binding!!.barChart.highlightValue(positionX.toFloat(), 0)
                binding!!.barChart.animateY(1000)
                binding!!.barChart.invalidate()
            }
            // The panel starts on the last trip, which is the highlighted bar. With an empty list
            // the panel keeps whatever it showed before.
            if (mData!!.isNotEmpty()) {
                val indx = mData!!.size - 1
                binding!!.tvOnceTotalMileage.text = mData!![indx].milage
                binding!!.tvOnceTotalMileageUnit.text = mData!![indx].milageunit
                binding!!.tvOnceTotalTime.text = mData!![indx].tooktime
                binding!!.tvOnceCarbonemission.text = mData!![indx].carbonemission
                binding!!.tvOnceCarbonemissionUnit.text = mData!![indx].carbonemissionunit
            }
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_cycling_time_experience

    /**
     * Registration comes first so a reload event can be received. The chart is styled before
     * queryTripSummary so the first draw already uses the axis setup.
     */
    override fun initView(savedInstanceState: Bundle?, view: View) {
        registerEventBus()
        initBarChart()
        queryTripSummary()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Runs once per view and sets up styling, axes and the selection listener; all data comes
     * later from setData.
     */
    private fun initBarChart() {
        // Without a view there is nothing to style, and the listener is not attached either.
        if (binding == null) return
        binding!!.barChart.description.isEnabled = false
        binding!!.barChart.setMaxVisibleValueCount(20)
        // scaling can now only be done on x- and y-axis separately
        binding!!.barChart.setPinchZoom(false)
        binding!!.barChart.setDrawBarShadow(false)
        binding!!.barChart.setDrawValueAboveBar(true)
        binding!!.barChart.setDoubleTapToZoomEnabled(false); // 限制双击缩放
        binding!!.barChart.setScaleEnabled(false); // 限制缩放
        // Leaves 20 units of padding on each side so the edge labels and the highlighted bar are
        // not clipped.
        binding!!.barChart.setExtraOffsets(20f,20f,20f,20f)
        binding!!.barChart.setNoDataText("暂无数据")
        // Caps the window at 4 x-units. This is called before any data is attached, while
        // setScaleMinima below sets the starting zoom.
        binding!!.barChart.setVisibleXRangeMaximum(4f) // 限制当屏可见的X轴范围
        // Zooms x by 3.5 without any gesture. With the axis fixed at -1..20, a 21-unit range,
        // about 6 units fit on screen and the rest is reached by dragging.
        binding!!.barChart.setScaleMinima(3.5f, 1f) //设置X轴上最小缩放幅度

        binding!!.barChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            // Rounds e.x back to an index into mData. This depends on setData giving bar i the x
            // value i.
            override fun onValueSelected(e: Entry, h: Highlight?) {
                if (mData == null) return
                if (mData!!.isNotEmpty()) {
                    val indx = e.x.roundToInt()//获取指示位置
                    binding!!.tvOnceTotalMileage.text = mData!![indx].milage
                    binding!!.tvOnceTotalMileageUnit.text = mData!![indx].milageunit
                    binding!!.tvOnceTotalTime.text = mData!![indx].tooktime
                    binding!!.tvOnceCarbonemission.text = mData!![indx].carbonemission
                    binding!!.tvOnceCarbonemissionUnit.text = mData!![indx].carbonemissionunit
                }
            }

            // When the highlight is cleared, the panel is reset to zero placeholders with fixed km
            // and kg units, whatever units the trips use.
            override fun onNothingSelected() {
                binding!!.tvOnceTotalMileage.text ="0.0"
                binding!!.tvOnceTotalMileageUnit.text = "km"
                binding!!.tvOnceTotalTime.text = "00:00:00"
                binding!!.tvOnceCarbonemission.text = "0.0"
                binding!!.tvOnceCarbonemissionUnit.text = "kg"
            }
        })

        val xAxis: XAxis = binding!!.barChart.xAxis
        xAxis.textColor = ColorUtils.getColor(R.color.color_text3)
        // Up to 20 labels may be drawn. Granularity below keeps each label on a whole x, which is
        // a bar index into mDate.
        xAxis.setLabelCount(20, false); // 设置X轴的刻度数量，第2个参数为true，将会画出明显的but X轴上的刻度个数不一定准确
        xAxis.granularity = 1f // only intervals of 1
        // A fixed range of -1..20 keeps the scroll extent the same whatever the number of trips,
        // and leaves one empty slot before the first bar.
        xAxis.axisMinimum = -1f
        xAxis.axisMaximum = 20f
        xAxis.gridLineWidth = 0.75f
        xAxis.textSize = 8f
        // Grid lines are drawn dashed, 10 px on and 10 px off, with no phase offset.
        xAxis.setGridDashedLine(DashPathEffect(floatArrayOf(10f, 10f), 0f))
        xAxis.axisLineColor = ColorUtils.getColor(R.color.gray_EAECEF)
        xAxis.gridColor = Color.parseColor("#EAECEF")
        xAxis.position = XAxis.XAxisPosition.BOTTOM


        // The right axis only draws a frame line; it shows no labels and no grid.
        val right: YAxis = binding!!.barChart.axisRight
        right.isEnabled = true //显示右边y轴
        right.setDrawLabels(false)
        right.setDrawGridLines(false)
        right.setDrawAxisLine(true)
        right.axisLineColor = ColorUtils.getColor(R.color.gray_EAECEF)
        right.axisLineWidth = 1f
        right.axisMinimum = 0f // this replaces setStartAtZero(true)

        val left: YAxis = binding!!.barChart.axisLeft
        left.isEnabled = true
        // Asks for about 4 labels, and false lets the chart round them to neat steps instead of
        // forcing exactly 4.
        left.setLabelCount(4, false)
        // Bars grow up from zero, so short trips such as 0.2 still show as small bars instead of
        // the axis starting at the smallest value.
        left.axisMinimum = 0f
        left.textSize = 10f
        left.setDrawLabels(true)
        left.axisLineColor = ColorUtils.getColor(R.color.gray_EAECEF)
        left.axisLineWidth = 1f
        left.setDrawGridLines(true)
        left.setDrawAxisLine(true) //显示y轴的轴线
        left.gridLineWidth = 1f
        left.textColor = ColorUtils.getColor(R.color.color_text3)
        left.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        left.gridColor = ColorUtils.getColor(R.color.gray_EAECEF)
        // Truncates toward zero and always appends "km", e.g. 7.9 becomes "7km", regardless of
        // each trip's milageunit.
        left.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return value.toInt().toString()+"km"
            }
        }

        //隐藏legend
        val legend: Legend = binding!!.barChart.legend
        legend.isEnabled=false
    }


    // 解析本地体验数据
    private fun queryTripSummary() {
        // Replaces mData with a freshly parsed list on every call. The TypeToken keeps the generic
        // List<TripSummaryData> type for Gson.
        mData = GsonUtils.fromJson(
            data,
            object : TypeToken<List<TripSummaryData>>() {}.type
        )
        setData()
        // Posted only after the chart and panel have been filled from the new list.
        EventBus.getDefault().post(EventBusMsg(100029))
    }

    override fun onMessageEvent(msg: EventBusMsg?) {
        // Only type 100025 triggers a reload. Other types, and a null message, fall through to the
        // empty branch.
        when (msg?.eventBusType) {
            100025 -> {
                queryTripSummary()
            }
            else -> {}
        }
    }

}
