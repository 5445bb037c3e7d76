/*
 * Shows a bike's trip history under date headers, along with a daily ranking badge, trip totals,
 * and links to the statistics, ranking and per-trip screens. initView wires the views, then
 * autoRefresh fires the refresh listener. That listener loads the totals through
 * getTripInfoStatistics and the first page through onRefreshData, while the QuickAdapterHelper
 * footer calls onLoadMoreData for later pages, each keyed by the id of the last trip shown. Both
 * loaders turn the flat server list into header and trip entries by comparing each trip's date
 * part with the last header's date. When the isShowUpdate4G extra is set, refreshing is skipped
 * and both buttons open an upgrade popup whose URL comes from the bikeValidityData that
 * queryValidity stores.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.QuickAdapterHelper
import com.chad.library.adapter.base.loadState.LoadState
import com.chad.library.adapter.base.loadState.trailing.TrailingLoadStateAdapter
import com.dalvero.custom.BaseApplication
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityTripInfoBinding
import com.dalvero.custom.newversion.adapter.bike.BikeTripInfoAdapter
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseMvvmActivity
import com.dalvero.custom.newversion.constant.UrlConstant
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.CommonNetUtils
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoData
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoPageData
import com.dalvero.custom.newversion.domain.data.bike.BikeValidityData
import com.dalvero.custom.newversion.domain.data.bike.TripInfoStatisticsData
import com.dalvero.custom.newversion.domain.data.bike.TripRankingData
import com.dalvero.custom.newversion.domain.models.TripRankModel
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnCancelListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.ui.activity.common.WebViewActivity
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeTripInfoViewModel
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.CommonModel
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import java.io.Serializable
import java.util.NoSuchElementException

/**
 * 骑行记录页面：按日期分组显示骑行记录，点击记录进入轨迹详情或智能远供报告(BikeSmartPowerReportActivity)
 */
class BikeTripInfoActivity : BaseMvvmActivity<ActivityTripInfoBinding,BikeTripInfoViewModel>() {

    /**
     * Holds date headers and trip records in one list; the code tells them apart with isSection(),
     * treating true as a trip record and false as a date header.
     */
    val bikeTripInfoAdapter by lazy { BikeTripInfoAdapter() }
    /**
     * Wraps the adapter with a trailing load-more footer; assigned in initView before autoRefresh
     * can start a load, and read by both loaders.
     */
    lateinit var helper: QuickAdapterHelper

    override fun initView(savedInstanceState: Bundle?) {
        // Read first because the refresh listener, both buttons and the queryValidity call at the
        // end all branch on it.
        isShowUpdate4G = intent.getBooleanExtra("isShowUpdate4G",false)
        // Does not depend on the upgrade flag; the rank badge is filled in whenever the response
        // arrives.
        queryRanking()

        binding?.apply {
            StatusBarUtils.defaultStatus(this@BikeTripInfoActivity, toolbar.root)
            fixNavUI(recycler)
            isLiquidCoolPower =  intent.getBooleanExtra("liquidCoolPower",false)

            //设置标题
            toolbar.tvTitle.text = "骑行记录"
            //设置返回
            toolbar.ivBack.setOnClickListener {
                finish()
            }
            tvDetail.setOnClickListener {
                // In upgrade mode statistics are not opened; confirming records event "24" and
                // opens a web page at bikeValidityData's url plus &c= and the bike code, so it
                // relies on queryValidity having stored that data.
                if (isShowUpdate4G){
                    PopCenterUtils.showBikeUpdate4GPop(this@BikeTripInfoActivity, object : OnSureListener {
                        override fun onClick() {
                            eventTrackingCommon("24")
                            val url = "${bikeValidityData?.url}&c=${BikeDatastore.bikeCode16}"
                            val intent = Intent(
                                this@BikeTripInfoActivity,
                                WebViewActivity::class.java
                            )
                            intent.putExtra("URL",url)
                            ActivityUtils.startActivity(intent)
                        }
                    }, object : OnCancelListener {
                        // Cancelling only closes the popup.
                        override fun onCancelClick(o: Any?) {

                        }
                    })
                }else{
                    ActivityUtils.startActivity(BikeCyclingStatisticsActivity::class.java)
                }
            }
            clRank.setOnClickListener {
                // Same upgrade popup as the detail button; only the normal path records event "16"
                // before opening the ranking screen.
                if (isShowUpdate4G){
                    PopCenterUtils.showBikeUpdate4GPop(this@BikeTripInfoActivity, object : OnSureListener {
                        override fun onClick() {
                            eventTrackingCommon("24")
                            val url = "${bikeValidityData?.url}&c=${BikeDatastore.bikeCode16}"
                            val intent = Intent(
                                this@BikeTripInfoActivity,
                                WebViewActivity::class.java
                            )
                            intent.putExtra("URL",url)
                            ActivityUtils.startActivity(intent)
                        }
                    }, object : OnCancelListener {
                        override fun onCancelClick(o: Any?) {

                        }
                    })
                }else{
                    CommonNetUtils.eventTrackingCommon("16")
                    ActivityUtils.startActivity(BikeTripRankActivity::class.java)
                }
            }

            // Shows the trip empty-state layout when the list holds no entries, for example after
            // a refresh that returned no trips.
            bikeTripInfoAdapter.isEmptyViewEnable = true
            bikeTripInfoAdapter.setEmptyViewLayout(this@BikeTripInfoActivity, R.layout.state_view_bike_trip)
            //加载更多
            helper  = QuickAdapterHelper.Builder(bikeTripInfoAdapter)
                .setTrailingLoadStateAdapter(object : TrailingLoadStateAdapter.OnTrailingListener {
                    // A normal load and a retry after Error both request the next page the same
                    // way; onLoadMoreData's onFinish is what puts the footer into Error.
                    override fun onLoad() {
                        onLoadMoreData()
                    }

                    override fun onFailRetry() {
                        onLoadMoreData()
                    }

                }).build()

            // The helper's combined adapter must go on the RecyclerView instead of
            // bikeTripInfoAdapter, otherwise the load-more footer is never shown.
            recycler.adapter = helper.adapter

            //点击骑行记录进入轨迹详情或智能远供报告
            bikeTripInfoAdapter.setOnItemClickListener { _, _, position ->
                val bikeTripInfo = bikeTripInfoAdapter.items[position]
                // Date headers (isSection() false) ignore clicks; only trip records open a screen.
                if (!bikeTripInfo.isSection()) return@setOnItemClickListener
                // Liquid-cool bikes open the power report and others open the track screen; both
                // receive the clicked record as a Serializable extra under bikeTripeInfo.
                if (isLiquidCoolPower) {
                    val intent = Intent(
                        this@BikeTripInfoActivity,
                        BikeSmartPowerReportActivity::class.java
                    )
                    intent.putExtra("bikeTripeInfo",bikeTripInfoAdapter.items[position] as Serializable)
                    ActivityUtils.startActivity(intent)
                } else {
                    val intent = Intent(
                        this@BikeTripInfoActivity,
                        BikeCyclingTrackActivity::class.java
                    )
                    intent.putExtra("bikeTripeInfo",bikeTripInfoAdapter.items[position] as Serializable)
                    ActivityUtils.startActivity(intent)
                }
            }

            //下拉刷新
            smartRefreshLayout.setOnRefreshListener {
                // In upgrade mode nothing is requested and the spinner stops at once; otherwise
                // totals and the first page load side by side, and onRefreshData's onFinish stops
                // the spinner.
                if (!isShowUpdate4G){
                    getTripInfoStatistics()
                    onRefreshData()
                }else{
                    binding?.smartRefreshLayout?.finishRefresh()
                }
            }
            // Fires the refresh listener above, so the first page loads on open without a separate
            // call.
            smartRefreshLayout.autoRefresh()

            // Whenever the shared flag turns true while this screen is started, validity is
            // queried again, which can show the expiry popup.
            BaseApplication.instance.sharedViewModel.isBikeNetOverdue.observe(this@BikeTripInfoActivity) {
                if (it) {
                    queryValidity()
                }
            }

            // In upgrade mode validity is fetched up front, so the stored URL used by the button
            // popups gets filled.
            if (isShowUpdate4G){
                queryValidity()
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_trip_info
    }

    override fun getInitViewModel(): BikeTripInfoViewModel {
        return BikeTripInfoViewModel(this)
    }

    override fun afterViewModelCreate() {

    }

    override fun getInitViewModelId(): Int {
        return 14
    }

    /*
    * 有无伴我行权益判断
    * */
    var bikeValidityData:BikeValidityData? = null


    /**
     * Set from the liquidCoolPower extra; decides which screen a trip click opens.
     */
    var isLiquidCoolPower = false
    var isShowUpdate4G = false


    /**
     * 下拉刷新
     */
    fun onRefreshData() {
        // Passing "0" as the last-seen id asks for the first page, and the result replaces the
        // whole list.
        UserBikeModel.getInstance().getBikeTripList(BikeDatastore.bikeCode16,"0",object : BaseObserver<Any>(){
            override fun onSuccess(result: HttpResult<Any>?) {
                if (result != null) {
                    val data = result.data as BikeTripInfoPageData? ?: return
                    val bikeTripInfoList = arrayListOf<BikeTripInfoData>()
                    data.list?.let {
                        for (item in it) {
                            // The first trip always gets a header built from the part of starttime
                            // before the first space, followed by its Chinese weekday name.
                            if (bikeTripInfoList.isEmpty()) {
                                val date =
                                    item.starttime?.split(" ")?.get(0) + " " + TimeUtils.getChineseWeek(
                                        item.starttime
                                    )
                                bikeTripInfoList.add(BikeTripInfoData(date))
                                bikeTripInfoList.add(item)
                                continue
                            }
                            // last throws NoSuchElementException when the list has no header yet;
                            // the catch below then starts a new header for this trip.
                            try {
                                // 最后一个日期分组标题
                                val model = bikeTripInfoList.last { !it.isSection() }
                                // Substring check on the date part; trips starting "A 08:00", "A
                                // 12:30" and "B 09:00" become header A, trip, trip, header B,
                                // trip, in server order.
                                if (model.date?.contains(item.starttime?.split(" ")?.get(0).toString()) == false) {
                                    val date = item.starttime?.split(" ")?.get(0) + " " + TimeUtils.getChineseWeek(
                                        item.starttime
                                    )
                                    bikeTripInfoList.add(BikeTripInfoData(date))
                                }
                                bikeTripInfoList.add(item)
                            } catch (e: NoSuchElementException) {
                                e.printStackTrace()
                                val date = item.starttime?.split(" ")?.get(0) + " " + TimeUtils.getChineseWeek(
                                    item.starttime
                                )
                                bikeTripInfoList.add(BikeTripInfoData(date))
                                bikeTripInfoList.add(item)
                            }
                        }
                    }

                    // submitList replaces the old entries, so a refresh drops any pages loaded
                    // earlier.
                    bikeTripInfoAdapter.submitList(bikeTripInfoList)
                    // NotLoading with the end flag set to !hasNast; when the server reports no
                    // further page, the footer shows its end state and stops calling onLoad.
                    helper.trailingLoadState = LoadState.NotLoading(!data.hasNast)
                }
            }

            override fun onFinish() {
                // Stops the pull-to-refresh spinner whether or not the request succeeded.
                binding?.smartRefreshLayout?.finishRefresh()
            }

        })
    }

    /**
     * 上拉加载更多
     */
    fun onLoadMoreData() {
        // No entries means no trip id to page from.
        if (bikeTripInfoAdapter.items.isEmpty()) return
        // 以最后一条骑行记录的id分页
        val list = bikeTripInfoAdapter.items.last { it.isSection() }
        val id = list.id
        list.let {
            // Items of the new page keep the server's order and are appended after the entries
            // already shown.
            UserBikeModel.getInstance().getBikeTripList(
                BikeDatastore.bikeCode16,
                id,
                object : BaseObserver<Any>() {
                    override fun onSuccess(result: HttpResult<Any>?) {
                        if (result != null) {
                            val data = result.data as BikeTripInfoPageData? ?: return
                            val bikeTripInfoList = arrayListOf<BikeTripInfoData>()
                            data.list?.let {
                                for (item in it) {
                                    // Checks the adapter as it is when the response arrives, not
                                    // the page list being built here.
                                    if (bikeTripInfoAdapter.items.isEmpty()) {
                                        val date =
                                            item.starttime?.split(" ")?.get(0) + " " + TimeUtils.getChineseWeek(
                                                item.starttime
                                            )
                                        bikeTripInfoList.add(BikeTripInfoData(date))
                                        bikeTripInfoList.add(item)
                                        continue
                                    }

                                    // Searching the new page first and then the shown list stops a
                                    // continuing day from getting a second header; if the shown
                                    // list ends under header A and the page starts with a trip on
                                    // A, that trip joins the existing A group.
                                    try {
                                        // 最后一个日期分组标题，先查本页新加的，再查已显示的
                                        val model = bikeTripInfoList.lastOrNull { !it.isSection() }
                                            ?: bikeTripInfoAdapter.items.last { !it.isSection() }
                                        if (model.date?.contains(item.starttime?.split(" ")?.get(0).toString()) == false) {
                                            val date = item.starttime?.split(" ")?.get(0) + " " + TimeUtils.getChineseWeek(
                                                item.starttime
                                            )
                                            bikeTripInfoList.add(BikeTripInfoData(date))
                                        }
                                        bikeTripInfoList.add(item)
                                    } catch (e: NoSuchElementException) {
                                        e.printStackTrace()
                                        // Reached only when neither list has a header; the trip
                                        // then starts its own group.
                                        val date = item.starttime?.split(" ")?.get(0) + " " + TimeUtils.getChineseWeek(
                                            item.starttime
                                        )
                                        bikeTripInfoList.add(BikeTripInfoData(date))
                                        bikeTripInfoList.add(item)
                                    }
                                }
                            }

                            // Appends instead of replacing, so earlier pages stay in place.
                            bikeTripInfoAdapter.addAll(bikeTripInfoList)
                            helper.trailingLoadState = LoadState.NotLoading(!data.hasNast)
                        }
                    }

                    override fun onFinish() {
                        super.onFinish()
                        // A footer still in Loading means no success path set NotLoading (failed
                        // request, null result or null data), so it switches to Error and a tap
                        // retries through onFailRetry.
                        if (helper.trailingLoadState is LoadState.Loading) {
                            helper.trailingLoadState = LoadState.Error(IllegalStateException("load more failed"))
                        }
                    }
                })
        }
    }

    /**
     * 骑行统计信息数据存储
     */
    private fun getTripInfoStatistics(){
        UserBikeModel.getInstance().getTripInfoStatistics(BikeDatastore.bikeCode16,object:BaseObserver<Any>(){
            override fun onSuccess(result: HttpResult<Any>?) {
                if(result!=null){
                    val tripeInfoData = result.data as TripInfoStatisticsData? ?: return
                    // Each total is written only when non-empty, together with its unit; empty or
                    // missing totals leave the view model's previous values shown.
                    if(!tripeInfoData.totalmilage.isNullOrEmpty()){
                        viewModel?.totalMileage?.set(tripeInfoData.totalmilage)
                        viewModel?.totalMileageUnit?.set(tripeInfoData.totalmilageunit)
                    }
                    if(!tripeInfoData.totaltooktime.isNullOrEmpty()){
                        viewModel?.totalHour?.set(tripeInfoData.totaltooktime)
                        viewModel?.totalHourUnit?.set(tripeInfoData.totaltooktimeunit)
                    }
                    if(!tripeInfoData.totalday.isNullOrEmpty()){
                        viewModel?.totalDay?.set(tripeInfoData.totalday)
                        viewModel?.totalDayUnit?.set(tripeInfoData.totaldayunit)
                    }
                    if(!tripeInfoData.totalcarbonemission.isNullOrEmpty()){
                        viewModel?.totalCarbonemission?.set(tripeInfoData.totalcarbonemission)
                        viewModel?.totalCarbonemissionUnit?.set(tripeInfoData.totalcarbonemissionunit)
                    }
                }
            }
        })
    }

    private fun queryValidity(){
        UserBikeModel.getInstance().queryValidity(BikeDatastore.bikeCode16,object : BaseObserver<Any>(){
            override fun onSuccess(result: HttpResult<Any>?) {
                // Failed or not-ok responses are ignored and leave bikeValidityData unchanged.
                if (result == null || !result.ok) return
                result.apply {
                    val data = this.data as BikeValidityData? ?: return
                    // Kept for the button popups, which build their web URL from it.
                    bikeValidityData = data
                    // Only when show is true does the app-wide URL_VIP take this url; then, if
                    // expired is true and expiredate is non-empty, the network popup shows that
                    // date.
                    if (data.show == true) {
                        UrlConstant.URL_VIP = data.url.toString()
                        if (data.expired == true) {
                            if (!data.expiredate.isNullOrEmpty()) {
                                PopCenterUtils.showBikeInternetPop(
                                    this@BikeTripInfoActivity,
                                    data.expiredate
                                )
                            }
                        }
                    }

                    // This popup uses the url from this response directly, not the stored field.
                    if(isShowUpdate4G){
                        PopCenterUtils.showBikeUpdate4GPop(this@BikeTripInfoActivity, object : OnSureListener {
                            override fun onClick() {
                                eventTrackingCommon("24")
                                val url = "${data.url}&c=${BikeDatastore.bikeCode16}"
                                val intent = Intent(
                                    this@BikeTripInfoActivity,
                                    WebViewActivity::class.java
                                )
                                intent.putExtra("URL",url)
                                ActivityUtils.startActivity(intent)
                            }
                        }, object : OnCancelListener {
                            override fun onCancelClick(o: Any?) {

                            }
                        })
                    }
                }
            }
        })
    }

    /**
     * Sends a tracking event and ignores the response.
     */
    fun eventTrackingCommon(eventId:String){
        CommonModel.getInstance().eventTrackingCommon(eventId,object : BaseObserver<Any>(){
            override fun onSuccess(result: HttpResult<Any>?) {
            }
        })
    }

    private fun queryRanking(){
        val bikeCode16 = BikeDatastore.bikeCode16
        // No request is made when the bike code is null or empty, so the badge keeps its layout
        // text.
        if (!bikeCode16.isNullOrEmpty()){
            TripRankModel.singleton
                .queryRanking(BikeDatastore.bikeCode16.toString(), object : BaseObserver<Any>() {
                    override fun onSuccess(result: HttpResult<Any>?) {
                        if (result != null) {
                            val bikeTripRankData = result.data as TripRankingData? ?: return
                            try {
                                // A null ranking, a number above 99, or a conversion that throws
                                // all show "99+"; for example 42 shows "42" and 150 shows "99+".
                                val bPointsInt = bikeTripRankData.dayRanking?.toInt()
                                if (bPointsInt == null) {
                                    binding?.tvRank?.text = "99+"
                                } else {
                                    binding?.tvRank?.text = if (bPointsInt > 99) {
                                        "99+"
                                    } else {
                                        bikeTripRankData.dayRanking.toString()
                                    }
                                }
                            }catch (e:Exception){
                                e.printStackTrace()
                                binding?.tvRank?.text = "99+"
                            }
                        }
                    }
                })
        }
    }
}
