/*
 * Shows a bike's mileage statistics for one chosen period ("day", "week", "mouth" or "all") and,
 * below them, a paged list of trips grouped under date header rows. A pull to refresh runs
 * getTripStatistic and getTripInfo together. The statistic reply is kept in mData; setData turns
 * it into two bar charts (mileage above, electricity consumption below) in which bar x = k stands
 * for record k. Both charts' selection listeners read mData at that index and mirror the highlight
 * onto the other chart, with isSyncingHighlight stopping the echo. The trailing load-state footer
 * calls onLoadMoreData to append further pages after the last trip id. The statistic, trip-list
 * and ranking requests do nothing when BikeDatastore.bikeCode16 is null or empty.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.QuickAdapterHelper
import com.chad.library.adapter.base.loadState.LoadState
import com.chad.library.adapter.base.loadState.trailing.TrailingLoadStateAdapter
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.dalvero.custom.BaseApplication
import net.sytaren.engine.map.R
import com.dalvero.custom.databinding.ActivityBikeMileagesStatisticsBinding
import com.dalvero.custom.newversion.adapter.bike.BikeTripInfoAdapter
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.constant.UrlConstant
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.CommonNetUtils
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoData
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoPageData
import com.dalvero.custom.newversion.domain.data.bike.BikeValidityData
import com.dalvero.custom.newversion.domain.data.bike.SoeGpsTripStatisticBean
import com.dalvero.custom.newversion.domain.data.bike.TripRankingData
import com.dalvero.custom.newversion.domain.models.TripRankModel
import com.dalvero.custom.newversion.utils.common.MyDateUtils
import com.dalvero.custom.newversion.utils.common.RepeatTripUtils
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.ChargerModel
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import com.dalvero.custom.review.ui.activity.BikeMileageStatisticsDescribeActivity
import com.dalvero.custom.review.widget.chart.formatter.SocBarAxisXValueFormatter
import com.scwang.smart.refresh.layout.constant.RefreshState
import java.io.Serializable
import kotlinx.coroutines.launch

/**
 * @Description :电车行驶报告
 */
class BikeMileageStatisticsActivity : BaseBindingActivity<ActivityBikeMileagesStatisticsBinding>() {
    /**
     * Built in initView around adapter; its adapter, not adapter itself, is set on the recycler so
     * the trailing load-state footer shows, and onLoadMoreData sets its trailingLoadState to Error
     * when a page fails.
     */
    lateinit var helper : QuickAdapterHelper
    /**
     * Last statistic list accepted for the current type, null until the first reply. Index k is
     * bar x = k in both charts, and both selection listeners read the figure text from mData[k].
     */
    private var mData: List<SoeGpsTripStatisticBean?>? = null

    /**
     * X-axis labels, one per mData record at the same index, refilled by setData on every draw.
     * The same list instance is handed to both charts' axis formatters.
     */
    private val mDate: ArrayList<String> = ArrayList()

    /**
     * 防止高亮事件循环触发
     */
    private var isSyncingHighlight = false

    /**
     * This is the statistic period sent to the server: "day", "week", "mouth" or "all". A reply
     * is drawn only while type still holds the period it was asked for.
     */
    private var type = "day"

    /**
     * Created on first use. Rows where isSection() is true open the track screen and supply the
     * paging id; the date grouping compares against the last row where it is false.
     */
    val adapter: BikeTripInfoAdapter by lazy { BikeTripInfoAdapter(); }
    override fun getLayoutRes() = R.layout.activity_bike_mileages_statistics

    /**
     * Charts are set up and the ranking queried before the binding check below; both handle a null
     * binding themselves. The refresh listener is registered before autoRefresh, so the first
     * refresh already loads both the statistics and the trip list.
     */
    override fun initView(savedInstanceState: Bundle?) {
        initBarChart()
        queryRanking()
        // With no binding, none of the listeners or the list adapter are wired.
        val b = binding ?: return
        StatusBarUtils.defaultStatus(this@BikeMileageStatisticsActivity, b.toolbar.root)
        binding?.toolbar?.ivBack?.setOnClickListener {
            finish()
        }
        binding?.toolbar?.tvTitle?.text = "里程统计"
        binding?.toolbar?.ivIconLeft?.setImageResource(R.mipmap.icon_emoji_1)
        binding?.toolbar?.ivIcon?.setImageResource(R.mipmap.icon_ic_share)
        binding?.toolbar?.ivIconLeft?.setOnClickListener {
            //里程历史统计说明
            ActivityUtils.startActivity(Intent(this@BikeMileageStatisticsActivity, BikeMileageStatisticsDescribeActivity::class.java))
        }
        binding?.toolbar?.ivIcon?.setOnClickListener {
            //分享历史联程统计
            ActivityUtils.startActivity(Intent(this@BikeMileageStatisticsActivity, BikeMileageStatisticsShareActivity::class.java))
        }
        binding?.clRank?.setOnClickListener {
            CommonNetUtils.eventTrackingCommon("16")
            ActivityUtils.startActivity(BikeTripRankActivity::class.java)
        }
        // Observed with this activity as owner; every true value triggers a validity query, a
        // false value is ignored.
        BaseApplication.instance.sharedViewModel.isBikeNetOverdue.observe(this) {
            if (it) {
                queryValidity()
            }
        }
        // A failed page and a normal end-of-list load both go to onLoadMoreData, which reuses the
        // id of the last trip shown as its cursor.
        helper = QuickAdapterHelper.Builder(adapter)
            .setTrailingLoadStateAdapter(object : TrailingLoadStateAdapter.OnTrailingListener {
                override fun onFailRetry() {
                    onLoadMoreData()
                }

                override fun onLoad() {
                    onLoadMoreData()
                }

            }).build()
        // The helper's adapter is attached, not adapter itself, so the list and the trailing
        // footer scroll together.
        binding?.recycler?.adapter = helper.adapter
        //点击行程
        adapter.setOnItemClickListener { adapter, view, position ->
            if(adapter.items[position].isSection()){
                // Only rows where isSection() is true reach here; the whole row is put in the
                // intent as a Serializable extra under "bikeTripeInfo".
                val intent = Intent(this@BikeMileageStatisticsActivity, BikeCyclingTrackPortActivity::class.java)
                intent.putExtra("bikeTripeInfo",adapter.items[position] as Serializable)
                ActivityUtils.startActivity(intent)
            }
        }
        // Runs for a pull and for autoRefresh alike; both requests call finishRefresh when they
        // end or when no bike code is stored.
        binding?.smartRefreshLayout?.setOnRefreshListener {
            getTripStatistic()
            getTripInfo()
        }
        // Triggers the refresh listener once, giving the first load for the default "day" period.
        binding?.smartRefreshLayout?.autoRefresh()
        binding?.tvDay?.setOnClickListener {
            // Switching period is ignored while a refresh is running. A reply for the old period
            // that comes after the switch is dropped in getTripStatistic.
            if (binding?.smartRefreshLayout?.state == RefreshState.None) {
                type = "day"
                updateTypeUI(type)
                binding?.smartRefreshLayout?.autoRefresh()
            }
        }
        // Same pattern as the day tab: change type, recolour the tabs, then reload through the
        // refresh.
        binding?.tvWeek?.setOnClickListener {
            if (binding?.smartRefreshLayout?.state == RefreshState.None) {
                type = "week"
                updateTypeUI(type)
                binding?.smartRefreshLayout?.autoRefresh()
            }
        }
        binding?.tvMonth?.setOnClickListener {
            if (binding?.smartRefreshLayout?.state == RefreshState.None) {
                // The month tab sends "mouth"; updateTypeUI and setData match on this same
                // spelling.
                type = "mouth"
                updateTypeUI(type)
                binding?.smartRefreshLayout?.autoRefresh()
            }
        }
        // "all" makes getTripStatistic hide both charts and show only the first record's figures.
        binding?.tvAll?.setOnClickListener {
            if (binding?.smartRefreshLayout?.state == RefreshState.None) {
                type = "all"
                updateTypeUI(type)
                binding?.smartRefreshLayout?.autoRefresh()
            }
        }
    }

    /**
     * Sends the bike code without checking it. On an ok reply whose data has show == true, the url
     * is stored in the global UrlConstant.URL_VIP; the pop-up appears only if expired is true and
     * expiredate is non-empty.
     */
    private fun queryValidity() = UserBikeModel.getInstance()
        .queryValidity(BikeDatastore.bikeCode16, object : BaseObserver<Any>() {
            override fun onSuccess(httpResult: HttpResult<Any>?) {
                if (httpResult != null && httpResult.ok) {
                    val bikeValidityData = httpResult.data as BikeValidityData?
                    bikeValidityData?.let {
                        if (it.show == true) {
                            UrlConstant.URL_VIP = it.url.toString()
                            if (it.expired == true && it.expiredate?.isNotEmpty() == true) {
                                PopCenterUtils.showBikeInternetPop(this@BikeMileageStatisticsActivity,it.expiredate)
                            }
                        }
                    }
                }
            }
        })

    /**
     * Greys all four tabs first, then marks the one that matches type; an unknown value leaves all
     * four grey. For example "week" recolours tvWeek and gives it the checked background.
     */
    fun updateTypeUI(type: String) {
        setMessageTypeGray()
        val content: TextView? = when (type) {
            "day" -> {
                binding?.tvDay
            }
            "week" -> {
                binding?.tvWeek
            }
            "mouth" -> {
                binding?.tvMonth
            }
            "all" -> {
                binding?.tvAll
            }
            else ->  null
        }
        content?.setTextColor(ContextCompat.getColor(this, R.color.color_07F7C0))
        content?.background = ContextCompat.getDrawable(this, R.drawable.shape_bike_trip_message_type_checked)
    }


    /**
     * Each tab's background is set from a color resource read as a drawable.
     */
    private fun setMessageTypeGray() {
        binding?.tvDay?.let {
            it.setTextColor(ContextCompat.getColor(this, R.color.color_666666))
            it.background = ContextCompat.getDrawable(this, R.color.transparent)
        }
        binding?.tvWeek?.let {
            it.setTextColor(ContextCompat.getColor(this, R.color.color_666666))
            it.background = ContextCompat.getDrawable(this, R.color.transparent)
        }
        binding?.tvMonth?.let {
            it.setTextColor(ContextCompat.getColor(this, R.color.color_666666))
            it.background = ContextCompat.getDrawable(this, R.color.transparent)
        }
        binding?.tvAll?.let {
            it.setTextColor(ContextCompat.getColor(this, R.color.color_666666))
            it.background = ContextCompat.getDrawable(this, R.color.transparent)
        }
    }


    /**
     * Both charts get the same look and fixed, non-zoomable view; they differ in selection
     * listeners, y-axis formatters and the extra granularity on the lower chart's left axis. Must
     * run before setData, which relies on the axis minimum and the listeners set here. Returns
     * when there is no binding.
     */
    fun initBarChart() {
        val b = binding ?: return

        // ===== 里程柱状图（上）=====
        b.barChartKM.description.isEnabled = false
        b.barChartKM.setPinchZoom(false)
        b.barChartKM.setDrawBarShadow(false)
        b.barChartKM.isDoubleTapToZoomEnabled = false
        b.barChartKM.isScaleEnabled = false
        b.barChartKM.setNoDataText("")
        b.barChartKM.setExtraOffsets(10f, 10f, 0f, 10f)
        b.barChartKM.legend.isEnabled = false

        // 高亮回调：同步电量图 + 更新指标文字
        b.barChartKM.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            // Round e.x to the record index, highlight the same index on the lower chart and write
            // mData[idx] into the figure views. For example tapping bar x = 3 shows record 3.
            // Returns while no data is held or another callback is running.
            override fun onValueSelected(e: Entry, h: Highlight) {
                val n = mData?.size ?: 0
                if (n <= 0 || isSyncingHighlight) return
                isSyncingHighlight = true

                // setData places entry k at x = k, so rounding maps the tapped entry straight back
                // to its record.
                val idx = Math.round(e.x)
                // 同步另一个柱子高亮
                b.barChartAh.data?.let {
                    // Data set 0 is targeted; this programmatic highlight fires the lower chart's
                    // listener, which returns because isSyncingHighlight is already true.
                    b.barChartAh.highlightValue(idx.toFloat(), 0)
                    b.barChartAh.invalidate()
                }
                // 更新指标文字
                b.tvMileage.text = mData?.get(idx)?.milage
                b.tvMileageUnit.text = mData?.get(idx)?.milageunit
                b.tvElectricity.text = mData?.get(idx)?.electricityconsumption
                b.tvElectricityUnit.text = mData?.get(idx)?.electricityconsumptionunit
                b.tvDuration.text = mData?.get(idx)?.tooktime
                b.tvDurationUnit.text = mData?.get(idx)?.tooktimeunit
                b.tvSpeed.text = mData?.get(idx)?.avgspeed
                b.tvSpeedUnit.text = mData?.get(idx)?.avgspeedunit
                b.barChartKM.invalidate()

                isSyncingHighlight = false
            }

            // Clears the lower chart's highlight and shows "--" in the four figure views; the unit
            // views keep their last text.
            override fun onNothingSelected() {
                if (isSyncingHighlight) return
                isSyncingHighlight = true

                b.barChartAh.data?.let {
                    // Passing false suppresses the lower chart's own callback for this clear.
                    b.barChartAh.highlightValue(null, false)
                    b.barChartAh.invalidate()
                }
                b.tvMileage.text = "--"
                b.tvElectricity.text = "--"
                b.tvDuration.text = "--"
                b.tvSpeed.text = "--"
                b.barChartKM.invalidate()

                isSyncingHighlight = false
            }
        })

        b.barChartKM.xAxis.apply {
            textColor = ColorUtils.getColor(R.color.color_999999)
            // Up to 30 labels with a step of at least 1, so each label sits on a whole index. With
            // axisMinimum -0.5 here and axisMaximum n - 0.5 from setData, n records fill n
            // unit-wide slots centred on 0..n-1; for 7 records the axis runs from -0.5 to 6.5.
            setLabelCount(30, false)
            granularity = 1f
            axisMinimum = -0.5f
            gridLineWidth = 0.75f
            textSize = 10f
            setDrawGridLines(false)
            axisLineColor = ColorUtils.getColor(R.color.color_ddd)
            gridColor = Color.parseColor("#EAECEF")
            position = com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM
        }

        b.barChartKM.axisLeft.apply {
            // Three evenly spaced labels, starting at 0 because of axisMinimum.
            setLabelCount(3, true)
            textSize = 12f
            textColor = ColorUtils.getColor(R.color.color_999999)
            setPosition(com.github.mikephil.charting.components.YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            setDrawGridLines(true)
            gridColor = Color.parseColor("#EAECEF")
            setDrawAxisLine(false)
            axisLineColor = ColorUtils.getColor(R.color.color_ddd)
            axisLineWidth = 1f
            axisMinimum = 0f
            valueFormatter = BikeMileageKmFormatter()
        }

        // Kept enabled but draws no labels or lines; its minimum is pinned to 0 like the left
        // axis.
        b.barChartKM.axisRight.apply {
            isEnabled = true
            setDrawLabels(false)
            setDrawGridLines(false)
            setDrawAxisLine(false)
            axisLineColor = ColorUtils.getColor(R.color.color_ddd)
            axisLineWidth = 1f
            axisMinimum = 0f
        }

        // ===== 电量柱状图（下）=====
        b.barChartAh.description.isEnabled = false
        b.barChartAh.setPinchZoom(false)
        b.barChartAh.setDrawBarShadow(false)
        b.barChartAh.isDoubleTapToZoomEnabled = false
        b.barChartAh.isScaleEnabled = false
        b.barChartAh.setNoDataText("")
        b.barChartAh.setExtraOffsets(10f, 10f, 0f, 10f)
        b.barChartAh.legend.isEnabled = false

        // 高亮同步（下 -> 上）
        b.barChartAh.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            // Mirror of the upper chart's listener: the bottom chart's selection highlights the
            // same index above and writes the same mData figures.
            override fun onValueSelected(e: Entry, h: Highlight) {
                val n = mData?.size ?: 0
                if (n <= 0 || isSyncingHighlight) return
                isSyncingHighlight = true

                val idx = Math.round(e.x)
                b.barChartKM.data?.let {
                    b.barChartKM.highlightValue(idx.toFloat(), 0)
                    b.barChartKM.invalidate()
                }
                b.tvMileage.text = mData?.get(idx)?.milage
                b.tvMileageUnit.text = mData?.get(idx)?.milageunit
                b.tvElectricity.text = mData?.get(idx)?.electricityconsumption
                b.tvElectricityUnit.text = mData?.get(idx)?.electricityconsumptionunit
                b.tvDuration.text = mData?.get(idx)?.tooktime
                b.tvDurationUnit.text = mData?.get(idx)?.tooktimeunit
                b.tvSpeed.text = mData?.get(idx)?.avgspeed
                b.tvSpeedUnit.text = mData?.get(idx)?.avgspeedunit
                b.barChartAh.invalidate()

                isSyncingHighlight = false
            }

            override fun onNothingSelected() {
                if (isSyncingHighlight) return
                isSyncingHighlight = true

                b.barChartKM.data?.let {
                    b.barChartKM.highlightValue(null, false)
                    b.barChartKM.invalidate()
                }
                b.tvMileage.text = "--"
                b.tvElectricity.text = "--"
                b.tvDuration.text = "--"
                b.tvSpeed.text = "--"
                b.barChartAh.invalidate()

                isSyncingHighlight = false
            }
        })

        b.barChartAh.xAxis.apply {
            textColor = ColorUtils.getColor(R.color.color_999999)
            setLabelCount(30, false)
            granularity = 1f
            axisMinimum = -0.5f
            gridLineWidth = 0.75f
            textSize = 10f
            setDrawGridLines(false)
            axisLineColor = ColorUtils.getColor(R.color.color_ddd)
            gridColor = Color.parseColor("#EAECEF")
            position = com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM
        }

        // Unlike the mileage axis, granularity 1 keeps the label step on this axis at least one
        // unit.
        b.barChartAh.axisLeft.apply {
            setLabelCount(3, true)
            granularity = 1f
            textSize = 12f
            textColor = ColorUtils.getColor(R.color.color_999999)
            setPosition(com.github.mikephil.charting.components.YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            setDrawGridLines(true)
            gridColor = Color.parseColor("#EAECEF")
            setDrawAxisLine(false)
            axisLineColor = ColorUtils.getColor(R.color.color_ddd)
            axisLineWidth = 1f
            axisMinimum = 0f
            valueFormatter = BikeMileageAhFormatter()
        }

        b.barChartAh.axisRight.apply {
            isEnabled = true
            setDrawLabels(false)
            setDrawGridLines(false)
            setDrawAxisLine(false)
            axisLineColor = ColorUtils.getColor(R.color.color_ddd)
            axisLineWidth = 1f
            axisMinimum = 0f
        }
    }

    /**
     *
     * @Description :获取当前类型的统计值
     */
    fun getTripStatistic() {
        // Without a bike code no request is made and the refresh is ended here, so the layout
        // leaves its refreshing state.
        if (BikeDatastore.bikeCode16.isNullOrEmpty()) {
            binding?.smartRefreshLayout?.finishRefresh()
            return
        }
        // Captures the period this request is for. If type is no longer the same when the reply
        // arrives, for example "day" was asked but type is now "week", the reply is dropped and
        // mData stays as it was.
        val requestType = type
        ChargerModel.getInstance().getSoeGpsTripStatistic(BikeDatastore.bikeCode16, type, object : BaseObserver<Any>() {
            override fun onSuccess(bean: HttpResult<Any>?) {
                if (bean != null && bean.ok && requestType == type) {
                    // mData is replaced on every accepted reply, including "all", so the chart
                    // listeners read the newest list from then on.
                    mData = bean.data as List<SoeGpsTripStatisticBean?>?
                    if (type == "all") {
                        binding?.barChartKM?.isVisible = false
                        binding?.barChartAh?.isVisible = false
                        binding?.tvAhTitle?.isVisible = false
                        if (mData != null && mData!!.isNotEmpty() && mData!!.size > 0) {
                            binding?.tvMileage?.text = mData?.get(0)?.milage
                            binding?.tvMileageUnit?.text = mData?.get(0)?.milageunit
                            binding?.tvElectricity?.text = mData?.get(0)?.electricityconsumption
                            binding?.tvElectricityUnit?.text = mData?.get(0)?.electricityconsumptionunit
                            binding?.tvDuration?.text = mData?.get(0)?.tooktime
                            binding?.tvDurationUnit?.text = mData?.get(0)?.tooktimeunit
                            binding?.tvSpeed?.text = mData?.get(0)?.avgspeed
                            binding?.tvSpeedUnit?.text = mData?.get(0)?.avgspeedunit
                        }
                    } else {
                        // Every other period shows the charts again and rebuilds them, and
                        // setData's auto-highlight is what fills the figure views.
                        binding?.barChartKM?.isVisible = true
                        binding?.barChartAh?.isVisible = true
                        binding?.tvAhTitle?.isVisible = true
                        setData()
                    }
                }
            }

            // finishRefresh sits here rather than in onSuccess, so a reply that is dropped or not
            // ok still ends the refresh.
            override fun onFinish() {
                super.onFinish()
                binding?.smartRefreshLayout?.finishRefresh()
            }
        })
    }

    /**
     * Fetches the next page of trips after the last row where isSection() is true, groups the new
     * trips under date headers that continue from the rows already shown, and appends them.
     * Without a bike code it only ends the refresh; with an empty list it does nothing, since the
     * first page comes from getTripInfo.
     */
    private fun onLoadMoreData(){
        if (BikeDatastore.bikeCode16.isNullOrEmpty()) {
            binding?.smartRefreshLayout?.finishRefresh()
            return
        }
        // There is no trip id to continue from until getTripInfo has filled the list.
        if (adapter.items.isEmpty()) {
            return
        }
        UserBikeModel.getInstance().getBikeTripList(
            BikeDatastore.bikeCode16,
            adapter.items.last { it.isSection() }.id,
            object : BaseObserver<Any>() {
                override fun onSuccess(httpResult: HttpResult<Any>?) {
                    if (httpResult != null) {
                        if (httpResult.ok) {
                            val bikeList = httpResult.data as BikeTripInfoPageData?
                            if (bikeList != null) {
                                // Collects this page's header and trip rows before one addAll, so
                                // the header checks below can see rows built earlier in the same
                                // page.
                                val resultList: MutableList<BikeTripInfoData> = mutableListOf()
                                bikeList!!.list.forEach() {
                                    // The list was non-empty when the request was sent, so this
                                    // branch runs only if it has been emptied since; the first
                                    // trip then always gets a header.
                                    if (adapter.items.isEmpty()) {
                                        // A header row holds the part of starttime before the
                                        // first space, then a space and the Chinese weekday from
                                        // TimeUtils.
                                        resultList.add(
                                            BikeTripInfoData(
                                                it.starttime?.split(" ")?.get(0) + " " + TimeUtils.getChineseWeek(
                                                    it.starttime
                                                )
                                            )
                                        )
                                        resultList.add(it)
                                    } else {
                                        try {
                                            // Looks at the last row where isSection() is false
                                            // across the shown rows plus this page's rows; a
                                            // header is added only when its date does not contain
                                            // this trip's day. A null date yields null, not false,
                                            // so no header is added then.
                                            if ((adapter.items + resultList).last { !it.isSection() }.date?.contains(it.starttime?.split(" ")?.get(0).toString()) == false) {
                                                resultList.add(
                                                    BikeTripInfoData(
                                                        it.starttime?.split(
                                                            " "
                                                        )?.get(0) + " " + TimeUtils.getChineseWeek(
                                                            it.starttime
                                                        )
                                                    )
                                                )
                                            }
                                            resultList.add(it)
                                        } catch (e: NoSuchElementException) {
                                            // Thrown by last when no row with isSection() false
                                            // exists yet; the trip then gets a header of its own.
                                            e.printStackTrace()
                                            resultList.add(
                                                BikeTripInfoData(
                                                    it.starttime?.split(" ")?.get(0) + " " + TimeUtils.getChineseWeek(
                                                        it.starttime
                                                    )
                                                )
                                            )
                                            resultList.add(it)
                                        }

                                    }
                                }
                                // Appends after the existing rows; the page object is then handed
                                // to the update helper and to the repeat-trip check, which runs in
                                // lifecycleScope and is cancelled when the activity is destroyed.
                                adapter.addAll(resultList)
                                BikeMileageStatisticsLoadMoreUpdate(this@BikeMileageStatisticsActivity, bikeList).update()
                                lifecycleScope.launch {
                                    RepeatTripUtils.checkRepeatTrip(this@BikeMileageStatisticsActivity,bikeList)
                                }
                            }
                        }
                    }

                }

                // The Error state makes the footer offer a retry, which calls onLoadMoreData again
                // with the same cursor.
                override fun onFail(throwable: Throwable) {
                    super.onFail(throwable)
                    helper.trailingLoadState = LoadState.Error(throwable)
                }
            })
    }

    /**
     * Builds both charts from mData with bar x = k for record k, then auto-highlights maxIndex:
     * the highest index, searched from the end down to 1, whose mileage is above 0. For mileages
     * [3, 0, 5, 0, 0] the search skips 4 and 3 and picks 2; for [4, 0, 0] it finds nothing,
     * because index 0 is never checked, and no bar is highlighted.
     */
    private fun setData() {
        // With no records the charts keep whatever they showed before.
        if (mData == null || mData!!.isEmpty()) {
            return
        }
        // Both charts drop their previous data and highlight before the rebuild.
        binding?.barChartKM?.clear()
        binding?.barChartAh?.clear()
        val timeLength = mData!!.size
        val mileage = ArrayList<BarEntry>()
        val electricity = ArrayList<BarEntry>()
        var maxIndex: Int = -1
        // Null records are skipped; milage is parsed as a number, and the first positive one found
        // from the end stops the search.
        for (i in timeLength - 1 downTo 1) {
            val item = mData!![i]
            if (item != null) {
                val milage = item.milage!!
                if (milage.toDouble() <= 0) {
                    continue
                } else {
                    maxIndex = i
                    break
                }
            }
        }

        // For "day" and "week" each label is converted from yyyy-MM-dd to MM-dd; other periods use
        // the date text as sent.
        mDate.clear()
        for (item in mData!!) {
            when (type) {
                "day", "week" -> {
                    mDate.add(MyDateUtils.convertToFormat(item?.date, "yyyy-MM-dd", "MM-dd"))
                }
                else ->  mDate.add(item?.date!!)
            }
        }
        // Both series use the same x = k, so a bar above and the bar below it always belong to the
        // same record.
        for (k in 0 until timeLength) {
            mileage.add(BarEntry(k.toFloat(), mData!![k]?.milage!!.toFloat()))
            electricity.add(BarEntry(k.toFloat(), mData!![k]?.electricityconsumption!!.toFloat()))
        }
        // The formatter is given mDate, whose index k matches bar x = k.
        binding?.barChartKM?.xAxis?.valueFormatter = SocBarAxisXValueFormatter(mDate)
        // 设置 X 轴范围，防止数据不足时整体右移
        val rangeEnd = (timeLength - 0.5f)
        binding?.barChartKM?.xAxis?.axisMaximum = rangeEnd
        // 设置固定5个柱子的可见范围
        binding?.barChartKM?.setVisibleXRangeMaximum(5f)
        binding?.barChartKM?.setVisibleXRangeMinimum(5f)
        val setKm: BarDataSet
        if (binding?.barChartKM?.data != null && binding?.barChartKM?.data!!.dataSetCount > 0) {
            setKm = binding?.barChartKM?.data!!.getDataSetByIndex(0) as BarDataSet
            setKm.setValues(mileage)
            binding?.barChartKM?.barData?.setBarWidth(0.4f)
            // 自动选中最新一个高亮（触发联动）
            if (maxIndex != -1) {
                binding?.barChartKM?.apply {
                    val entry = setKm.getEntryForIndex(maxIndex)
                    moveViewToX(entry.x - 0.5f) // 将某天柱状条居中
                    highlightValue(maxIndex.toFloat(), 0)
                }
            }
            binding?.barChartKM?.animateY(1000)
            binding?.barChartKM?.data?.notifyDataChanged()
            binding?.barChartKM?.notifyDataSetChanged()
        } else {
            // The label includes type but is never drawn, as the legend is disabled; the bar width
            // of 0.4 leaves a gap inside each one-unit slot.
            setKm = BarDataSet(mileage, "$type" + "里程统计")
            setKm.color = Color.parseColor("#F2F5F3")
            setKm.highLightColor = Color.parseColor("#78FFCF")
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(setKm)
            val dataKm = BarData(*dataSets.toTypedArray())
            dataKm.setValueFormatter(BikeMileageSetDataFormatter1())
            dataKm.setValueTextSize(12f)
            dataKm.setDrawValues(true)
            dataKm.barWidth = 0.4f
            binding?.barChartKM?.setData(dataKm)
            // 自动选中最新一个高亮（触发联动）
            if (maxIndex != -1) {
                binding?.barChartKM?.apply {
                    val entry = setKm.getEntryForIndex(maxIndex)
                    // moveViewToX puts the given x at the window's left edge, so the highlighted
                    // slot starts the visible window; for maxIndex 2 the edge is 1.5.
                    moveViewToX(entry.x - 0.5f) // 将某天柱状条居中
                    // This fires the upper chart's listener, which highlights the same index below
                    // and writes mData[maxIndex] into the figure views.
                    highlightValue(maxIndex.toFloat(), 0)
                }
            }
            // Bars grow over 1000 ms.
            binding?.barChartKM?.animateY(1000)
            binding?.barChartKM?.invalidate()
        }

        // Same labels, range and five-slot window as the upper chart, so slot k lines up
        // vertically in both.
        binding?.barChartAh?.xAxis?.valueFormatter = SocBarAxisXValueFormatter(mDate)
        // 设置 X 轴范围，防止数据不足时整体右移
        binding?.barChartAh?.xAxis?.axisMaximum = rangeEnd
        // 设置固定5个柱子的可见范围
        binding?.barChartAh?.setVisibleXRangeMaximum(5f)
        binding?.barChartAh?.setVisibleXRangeMinimum(5f)

        if (binding?.barChartAh?.data != null && binding?.barChartAh?.data!!.dataSetCount > 0) {
            val setAh = binding?.barChartAh?.data!!.getDataSetByIndex(0) as BarDataSet
            setAh.setValues(electricity)
            binding?.barChartAh?.barData?.setBarWidth(0.4f)
            // 自动选中最新一个高亮（触发联动）
            if (maxIndex != -1) {
                binding?.barChartAh?.apply {
                    val entry = setKm.getEntryForIndex(maxIndex)
                    moveViewToX(entry.x - 0.5f) // 将某天柱状条居中
                    highlightValue(maxIndex.toFloat(), 0)
                }
            }
            binding?.barChartAh?.animateY(1000)
            binding?.barChartAh?.data?.notifyDataChanged()
            binding?.barChartAh?.notifyDataSetChanged()
        } else {
            // Styled like the mileage set but with its own value formatter.
            val setAh = BarDataSet(electricity, "$type" + "能耗统计")
            setAh.color = Color.parseColor("#F2F5F3")
            setAh.highLightColor = Color.parseColor("#78FFCF")
            val dataSetsAh = ArrayList<IBarDataSet>()
            dataSetsAh.add(setAh)
            val dataAh = BarData(*dataSetsAh.toTypedArray())
            dataAh.setValueFormatter(BikeMileageSetDataFormatter2())
            dataAh.setValueTextSize(12f)
            dataAh.setDrawValues(true)
            dataAh.barWidth = 0.4f
            binding?.barChartAh?.setData(dataAh)
            // 自动选中最新一个高亮（触发联动）
            if (maxIndex != -1) {
                binding?.barChartAh?.apply {
                    // The mileage entry at maxIndex has the same x as the energy entry there,
                    // since both series use x = k.
                    val entry = setKm.getEntryForIndex(maxIndex)
                    moveViewToX(entry.x - 0.5f) // 将某天柱状条居中
                    // Fires the lower chart's listener, which highlights the same index above
                    // again and rewrites the same figures.
                    highlightValue(maxIndex.toFloat(), 0)
                }
            }
            binding?.barChartAh?.animateY(1000)
            binding?.barChartAh?.invalidate()
        }

    }

    /***
     *
     * @Description :获取行程表
     */
    fun getTripInfo() {
        // Loads the first page (cursor "0") and replaces the whole list, so pages appended before
        // are dropped and paging restarts from this page. Headers are inserted by the same rule as
        // in onLoadMoreData but only against rows of this page.
        if (BikeDatastore.bikeCode16.isNullOrEmpty()) {
            binding?.smartRefreshLayout?.finishRefresh()
            return
        }
        UserBikeModel.getInstance().getBikeTripList(BikeDatastore.bikeCode16, "0", object : BaseObserver<Any>() {
            override fun onSuccess(httpResult: HttpResult<Any>?) {
                if (httpResult != null) {
                    if (httpResult.ok) {
                        val bikeList = httpResult.data as BikeTripInfoPageData?
                        if (bikeList != null) {
                            val resultList: MutableList<BikeTripInfoData> = mutableListOf()
                            bikeList!!.list.forEach() {
                                // The first trip of the page always gets a header.
                                if (resultList.isEmpty()) {
                                    resultList.add(BikeTripInfoData(it.starttime?.split(" ")?.get(0) + " " + TimeUtils.getChineseWeek(it.starttime)))
                                    resultList.add(it)
                                } else {
                                    try {
                                        // A header is added only when the last row where
                                        // isSection() is false has a date that does not contain
                                        // this trip's day; a null date adds none.
                                        if (resultList.last { !it.isSection() }.date?.contains(it.starttime?.split(" ")?.get(0).toString()) == false) {
                                            resultList.add(BikeTripInfoData(it.starttime?.split(" ")?.get(0) + " " + TimeUtils.getChineseWeek(it.starttime)))
                                        }
                                        resultList.add(it)
                                    } catch (e: NoSuchElementException) {
                                        e.printStackTrace()
                                        resultList.add(BikeTripInfoData(it.starttime?.split(" ")?.get(0) + " " + TimeUtils.getChineseWeek(it.starttime)))
                                        resultList.add(it)
                                    }

                                }
                            }
                            // submitList replaces the list wholesale rather than appending.
                            adapter.submitList(resultList)
                            BikeMileageStatisticsGetTripInfoUpdate(this@BikeMileageStatisticsActivity, bikeList).update()
                            lifecycleScope.launch {
                                RepeatTripUtils.checkRepeatTrip(this@BikeMileageStatisticsActivity,bikeList)
                            }
                        }
                    }
                }

            }

            // Ends the refresh whatever onSuccess did.
            override fun onFinish() {
                binding?.smartRefreshLayout?.finishRefresh()
            }

        })
    }


    /**
     * Runs once from initView, not on refresh, and only when a bike code is stored.
     */
    private fun queryRanking() {
        if (BikeDatastore.bikeCode16.isNullOrEmpty()) {
            return
        }
        TripRankModel.singleton.queryRanking(BikeDatastore.bikeCode16.toString(), object : BaseObserver<Any>() {
            override fun onSuccess(httpResult: HttpResult<Any>?) {
                if (null != httpResult) {
                    // A reply without data leaves the rank text unchanged.
                    httpResult.data?.let {
                        val data = httpResult.data as TripRankingData?
                        if (data != null) {
                            try {
                                //排名99以上的显示99+
                                val rank = data.dayRanking?.toInt()
                                rank?.let {
                                    binding?.tvRank?.text = if(rank > 99) "99+" else data.dayRanking.toString()
                                }?:let {
                                    binding?.tvRank?.text = "99+"
                                }
                            }catch (e: Exception) {
                                e.printStackTrace()
                                binding?.tvRank?.text = "99+"
                            }
                        }
                    }
                }
            }
        })
    }


}
