/*
 * Shows cycling trip summaries for the current bike as a bar chart, with one bar per trip whose
 * height is its mileage, plus text fields for one selected trip. initView registers for events,
 * configures the chart, then requests the summaries; a successful reply is stored in mData and
 * setData turns it into time-range labels (mDate) and bar entries. Both lists are indexed by trip
 * position, and the bar's x value is that index, so the selection listener can read mData directly
 * from a tapped bar. Event 100025 triggers a new query, and each query end posts event 100029.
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

class CyclingTimeFragment : BaseBindingBackStackFragment<FragmentCyclingTimeBinding>() {

    companion object {
        fun newInstance() = CyclingTimeFragment()
    }

    /**
     * One "start-end" label per trip, in the same order as mData; setData clears and refills it
     * before the x-axis formatter is given this list.
     */
    @JvmField
    val mDate: MutableList<String> = ArrayList()
    @JvmField
    var mData: List<TripSummaryData>? = null

    override fun getLayoutRes() = R.layout.fragment_cycling_time

    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        // Registered before the first query so that event 100025 can refresh the data from the
        // start.
        registerEventBus()
        initBarChart()
        queryTripSummary()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onMessageEvent(msg: EventBusMsg?) {
        when (msg?.eventBusType) {
            100025 -> {
                queryTripSummary()
            }
        }
    }

    private fun initBarChart() {
        val barChart = binding ?: return
        barChart.barChart.description.isEnabled = false
        barChart.barChart.setMaxVisibleValueCount(20)
        barChart.barChart.setPinchZoom(false)
        barChart.barChart.setDrawBarShadow(false)
        barChart.barChart.setDrawValueAboveBar(true)
        barChart.barChart.setDoubleTapToZoomEnabled(false)
        barChart.barChart.setScaleEnabled(false)
        barChart.barChart.setExtraOffsets(20f, 20f, 20f, 20f)
        barChart.barChart.setNoDataText("暂无数据")
        //最大可视范围
        barChart.barChart.setVisibleXRangeMaximum(4f)
        // Zooms the x axis 3.5 times, so only part of the 20-slot range is on screen and the user
        // scrolls to see the other trips.
        barChart.barChart.setScaleMinima(3.5f, 1f)
        barChart.barChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight?) {
                if (mData == null || mData!!.isEmpty()) {
                    return
                }
                // Bar x values are whole trip indexes, so rounding maps the tapped bar back to its
                // entry in mData.
                val x = e.x.roundToInt()
                binding!!.tvOnceTotalMileage.text = mData!![x].milage
                binding!!.tvOnceTotalMileageUnit.text = mData!![x].milageunit
                binding!!.tvOnceTotalTime.text = mData!![x].tooktime
                binding!!.tvOnceCarbonemission.text = mData!![x].carbonemission
                binding!!.tvOnceCarbonemissionUnit.text = mData!![x].carbonemissionunit
            }

            // Restores placeholder text and default units when the highlight is cleared.
            override fun onNothingSelected() {
                binding!!.tvOnceTotalMileage.text = "--"
                binding!!.tvOnceTotalMileageUnit.text = "km"
                binding!!.tvOnceTotalTime.text = "--:--:--"
                binding!!.tvOnceCarbonemission.text = "--"
                binding!!.tvOnceCarbonemissionUnit.text = "kg"
            }
        })

        barChart.barChart.xAxis.apply {
            //x轴数字颜色
            textColor = ColorUtils.getColor(R.color.c_B7BEC9)
            //x轴最少店数
            setLabelCount(20, false)
            //分成等份
            granularity = 1f
            // Starting at -1 leaves one empty slot before the first bar at x = 0; with a maximum
            // of 20, slots for indexes 0 to 19 fit.
            axisMinimum = -1f
            axisMaximum = 20f
            //设置网格线宽度
            gridLineWidth = 0.75f
            //设置文字字体大小
            textSize = 8f
            //虚线
            setGridDashedLine(DashPathEffect(floatArrayOf(10f, 10f), 0f))
            //x轴颜色
            axisLineColor = ColorUtils.getColor(R.color.c_DBE0E6)
            //网格线颜色
            gridColor = Color.parseColor("#EAECEF")
            position = XAxis.XAxisPosition.BOTTOM
        }
        barChart.barChart.axisRight.apply {
            this.isEnabled = true
            setDrawLabels(false)
            setDrawGridLines(false)
            setDrawAxisLine(true)
            axisLineColor = ColorUtils.getColor(R.color.c_DBE0E6)
            axisLineWidth = 1f
            axisMinimum = 0f
        }

        barChart.barChart.axisLeft.apply {
            this.isEnabled = true
            //Y轴数字数量
            setLabelCount(4, false)
            axisMinimum = 0f
            textSize = 10f
            setDrawLabels(true)
            axisLineColor = ColorUtils.getColor(R.color.c_DBE0E6)
            axisLineWidth = 1f
            setDrawGridLines(true)
            setDrawAxisLine(true)
            gridLineWidth = 1f
            //整个Y轴文字颜色
            textColor = ColorUtils.getColor(R.color.c_B7BEC9)
            //Y左侧轴绘制在里面还是外面
            setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            //网格线颜色
            gridColor = ColorUtils.getColor(R.color.c_DBE0E6)
            // Drops the fraction from y labels, so 2.7 is shown as "2".
            valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    return value.toInt().toString()
                }
            }
        }
        barChart.barChart.legend.isEnabled = false
    }

    private fun queryTripSummary() {
        // Only a successful reply whose data casts to a trip list updates mData and the chart;
        // anything else leaves the previous data in place.
        UserBikeModel.getInstance().getTripSummary(BikeDatastore.bikeCode16, 0, object : BaseObserver<Any>() {
            override fun onSuccess(baseRes: HttpResult<Any>?) {
                baseRes ?: return
                (baseRes.data as? List<TripSummaryData>)?.let {
                    mData = it
                    setData()
                }
            }

            override fun onFinish() {
                super.onFinish()
                // Posted in onFinish, so it is sent once the request ends, whatever the result.
                EventBus.getDefault().post(EventBusMsg(100029))
            }
        })
    }

    private fun setData() {
        // Both the data and the view binding must exist; otherwise nothing is drawn.
        val forTrip = mData ?: return
        var bindings = binding ?: return
        mDate.clear()
        val val2 = ArrayList<BarEntry>()
        for (i in forTrip.indices) {
            val startTime = run {
                var startTime = ""
                forTrip[i].starttime?.let {
                    val startTimeArr = it.split(" ").dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (startTimeArr.size == 2) {
                        // Keeps the time part after the space and cuts off the seconds, so a value
                        // whose second part is 08:30:15 becomes 08:30. A value without exactly one
                        // space leaves an empty string, giving labels such as "-08:45".
                        startTime = startTimeArr[1].substring(0, startTimeArr[1].lastIndexOf(":"))
                    }
                }
                startTime
            }
            val endTime = run {
                var endTime = ""
                forTrip[i]?.endtime?.let {
                    val endTimeArr = it.split(" ").dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (endTimeArr.size == 2) {
                        endTime = endTimeArr[1].substring(0, endTimeArr[1].lastIndexOf(":"))
                    }
                }
                endTime
            }
            mDate.add("$startTime-$endTime")
        }
        //给每一个柱状图赋值数据
        for (i in forTrip.indices) {
            // A trip without mileage gets no bar, but the other bars still use their list index i,
            // so x stays aligned with mData and mDate.
            val mileage = forTrip[i].milage
            mileage?.let {
                val progress = mileage.toFloat()
                val2.add(BarEntry(i.toFloat(), progress))
            }
        }
        //x轴时间段标签
        bindings.barChart.xAxis.valueFormatter = SocBarAxisXValueFormatter(mDate)
        val data = bindings.barChart.data
        // When the chart already holds a data set, it is reused and only its values are replaced,
        // which keeps the colours and bar width set on first load.
        if (data is BarData && (bindings.barChart.data as BarData).dataSetCount > 0) {
            val set1 = (bindings.barChart.data as BarData).getDataSetByIndex(0)
            (set1 as BarDataSet).values = val2
            // With more than five trips, the view scrolls so the newest bar at the last index is
            // in view; for example, 8 trips scroll to x = 7. Smaller lists scroll to -2, the left
            // edge.
            if (forTrip.size > 5) {
                bindings.barChart.moveViewToX(((forTrip.size - 1).toFloat()))
            } else {
                bindings.barChart.moveViewToX((-2f))
            }
            //设置选中状态
            bindings.barChart.highlightValue((forTrip.size - 1).toFloat(), 0)
            //动画
            bindings.barChart.animateY(1000)
            (bindings.barChart.data as BarData).notifyDataChanged()
            bindings.barChart.notifyDataSetChanged()
        } else {
            val set1 = BarDataSet(val2, "日均SOC")
            //默认颜色
            set1.color = Color.parseColor("#F2F5F3")
            //选中颜色
            set1.highLightColor = Color.parseColor("#78FFCF")
            val uf: BarData = BarData(set1)
            uf.setValueTextSize(10f)
            uf.setDrawValues(false)
            // Width is a fraction of the one-unit spacing between x positions, so bars fill 53% of
            // each slot.
            uf.barWidth = 0.53f
            bindings.barChart.data = uf

            if (forTrip.size > 5) {
                bindings.barChart.moveViewToX(((forTrip.size - 1).toFloat()))
            } else {
                bindings.barChart.moveViewToX(-2f)
            }
            //设置选中状态
            bindings.barChart.highlightValue((forTrip.size - 1).toFloat(), 0)
            //动画
            bindings.barChart.animateY(1000)
            bindings.barChart.invalidate()
        }
        // With no trips there is nothing to copy into the text fields, so the earlier text stays.
        if (forTrip.isEmpty()) {
            return
        }
        // The fields show the last trip, the one highlighted above, so the text matches the
        // selected bar.
        val index = forTrip.size - 1
        bindings.tvOnceTotalMileage.text = forTrip[index].milage
        bindings.tvOnceTotalMileageUnit.text = forTrip[index].milageunit
        bindings.tvOnceTotalTime.text = forTrip[index].tooktime
        bindings.tvOnceCarbonemission.text = forTrip[index].carbonemission
        bindings.tvOnceCarbonemissionUnit.text = forTrip[index].carbonemissionunit
    }
}
