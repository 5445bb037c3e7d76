package com.dalvero.custom.newversion.ui.fragment.bike

import android.graphics.Color
import android.graphics.DashPathEffect
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.dalvero.custom.R
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import androidx.databinding.ViewDataBinding
import com.github.mikephil.charting.charts.BarChart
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

/**
 * 骑行统计：按日、周、月（每根柱子是一个周期的里程，选中柱子显示该周期的里程、时长、碳减排）
 *
 * @param timeType 骑行总结的统计类型：0 单次，1 日，2 周，3 月
 * @param barCount 图上的柱子数
 * @param scaleMinimum 横向的最小缩放
 * @param barWidth 柱子的宽度
 */
abstract class CyclingPeriodFragment<T : ViewDataBinding>(
    private val timeType: Int,
    private val barCount: Int,
    private val scaleMinimum: Float,
    private val barWidth: Float = 0.5f
) : BaseBindingBackStackFragment<T>() {

    @JvmField
    val mDate: MutableList<String> = ArrayList()
    @JvmField
    var mData: List<TripSummaryData>? = null

    abstract fun barChart(binding: T): BarChart

    // The summary texts every period layout has, found by id in the bound view.
    private fun summaryText(id: Int): TextView? = binding?.root?.findViewById(id)

    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        registerEventBus()
        initBarChart()
        queryTripSummary()
    }

    override fun onMessageEvent(msg: EventBusMsg?) {
        when (msg?.eventBusType) {
            // Event 100025 reloads the summary.
            100025 -> {
                queryTripSummary()
            }
        }
    }

    private fun initBarChart() {
        val bindings = binding ?: return
        barChart(bindings).description.isEnabled = false
        barChart(bindings).setMaxVisibleValueCount(barCount)
        barChart(bindings).setPinchZoom(false)
        barChart(bindings).setDrawBarShadow(false)
        barChart(bindings).setDoubleTapToZoomEnabled(false)
        barChart(bindings).setScaleEnabled(false)
        barChart(bindings).setNoDataText("暂无数据")
        barChart(bindings).setExtraOffsets(20f, 20f, 20f, 20f)
        barChart(bindings).setVisibleXRangeMaximum(4f)
        // Starts zoomed along x only; with scaling disabled the chart shows a scrollable window
        // of bars.
        barChart(bindings).setScaleMinima(scaleMinimum, 1f)
        barChart(bindings).setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight?) {
                val data = mData
                if (data.isNullOrEmpty()) {
                    return
                }
                // Bars are placed at x = i, so the rounded x is the index in mData.
                val x = e.x.roundToInt()
                showSummary(data[x])
            }

            // With no bar selected, placeholders replace the previous values.
            override fun onNothingSelected() {
                summaryText(R.id.tv_once_total_mileage)?.text = "--"
                summaryText(R.id.tv_once_total_mileage_unit)?.text = "km"
                summaryText(R.id.tv_once_total_time)?.text = "--:--:--"
                summaryText(R.id.tv_once_carbonemission)?.text = "--"
                summaryText(R.id.tv_once_carbonemission_unit)?.text = "kg"
            }
        })

        barChart(bindings).xAxis.apply {
            textColor = ColorUtils.getColor(R.color.c_B7BEC9)
            // With granularity 1 there is at most one label per bar.
            setLabelCount(barCount, false)
            granularity = 1f
            axisMinimum = -1f
            axisMaximum = barCount.toFloat()
            gridLineWidth = 0.75f
            textSize = 8f
            setGridDashedLine(DashPathEffect(floatArrayOf(10f, 10f), 0f))
            axisLineColor = ColorUtils.getColor(R.color.c_DBE0E6)
            gridColor = Color.parseColor("#EAECEF")
            position = XAxis.XAxisPosition.BOTTOM
        }
        // The right axis only draws its line as a right border.
        barChart(bindings).axisRight.apply {
            this.isEnabled = true
            setDrawLabels(false)
            setDrawGridLines(false)
            setDrawAxisLine(true)
            axisLineColor = ColorUtils.getColor(R.color.c_DBE0E6)
            axisLineWidth = 1f
            axisMinimum = 0f
        }
        barChart(bindings).axisLeft.apply {
            this.isEnabled = true
            setLabelCount(4, false)
            axisMinimum = 0f
            textSize = 10f
            setDrawLabels(true)
            axisLineColor = ColorUtils.getColor(R.color.c_DBE0E6)
            axisLineWidth = 1f
            setDrawGridLines(true)
            setDrawAxisLine(true)
            gridLineWidth = 1f
            textColor = ColorUtils.getColor(R.color.c_B7BEC9)
            setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            gridColor = ColorUtils.getColor(R.color.c_DBE0E6)
            valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    return value.toInt().toString()
                }
            }
        }
        barChart(bindings).legend.isEnabled = false
    }

    private fun queryTripSummary() {
        UserBikeModel.getInstance().getTripSummary(BikeDatastore.bikeCode16, timeType, object : BaseObserver<List<TripSummaryData>>() {
            override fun onSuccess(t: HttpResult<List<TripSummaryData>>?) {
                t?.data?.let {
                    mData = it
                    setData()
                }
            }

            override fun onFinish() {
                super.onFinish()
                // Posted after success or failure alike, so listeners learn the query ended.
                EventBus.getDefault().post(EventBusMsg(100029))
            }
        })
    }

    private fun showSummary(item: TripSummaryData) {
        summaryText(R.id.tv_once_total_mileage)?.text = item.milage
        summaryText(R.id.tv_once_total_mileage_unit)?.text = item.milageunit
        summaryText(R.id.tv_once_total_time)?.text = item.tooktime
        summaryText(R.id.tv_once_carbonemission)?.text = item.carbonemission
        summaryText(R.id.tv_once_carbonemission_unit)?.text = item.carbonemissionunit
    }

    private fun setData() {
        val forTrip = mData ?: return
        val bindings = binding ?: return
        // Label i belongs to the bar at x = i.
        mDate.clear()
        forTrip.forEach { mDate.add(it.date ?: "") }
        val entries = ArrayList<BarEntry>()
        for (i in forTrip.indices) {
            // A period without mileage gets no bar but keeps its label and index.
            forTrip[i].milage?.toFloatOrNull()?.let {
                entries.add(BarEntry(i.toFloat(), it))
            }
        }
        barChart(bindings).xAxis.valueFormatter = SocBarAxisXValueFormatter(mDate)
        val data = barChart(bindings).data
        // The existing data set is reused; both notify calls make the chart recompute its bounds.
        if (data is BarData && data.dataSetCount > 0) {
            val set = data.getDataSetByIndex(0) as BarDataSet
            set.values = entries
            data.barWidth = barWidth
            barChart(bindings).moveViewToX((forTrip.size - 1).toFloat())
            barChart(bindings).highlightValue((forTrip.size - 1).toFloat(), 0)
            barChart(bindings).animateY(1000)
            data.notifyDataChanged()
            barChart(bindings).notifyDataSetChanged()
        } else {
            val set = BarDataSet(entries, "日均SOC")
            set.color = Color.parseColor("#C1E4E3")
            set.highLightColor = Color.parseColor("#27B7F4")
            val barData = BarData(set)
            barData.setValueTextSize(10f)
            barData.setDrawValues(false)
            barData.barWidth = barWidth
            barChart(bindings).data = barData
            barChart(bindings).moveViewToX((forTrip.size - 1).toFloat())
            barChart(bindings).highlightValue((forTrip.size - 1).toFloat(), 0)
            barChart(bindings).animateY(1000)
            barChart(bindings).invalidate()
        }
        // The newest period is shown; an empty list keeps the previous text.
        if (forTrip.isEmpty()) {
            return
        }
        showSummary(forTrip[forTrip.size - 1])
    }
}
