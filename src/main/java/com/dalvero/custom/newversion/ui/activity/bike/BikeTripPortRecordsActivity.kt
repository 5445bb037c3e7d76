/*
 * Shows a bike's ride history: lifetime totals at the top and a paged list of trips grouped under
 * day headers. A pull to refresh, which also runs once when the screen opens, fetches the totals
 * and the first page of trips with cursor "0" and replaces the list. Reaching the end of the list
 * fetches the next page, keyed by the last trip's id, and appends it. Both fetches group trips the
 * same way, adding a day header before a trip whenever its day differs from the latest header. A
 * true overdue flag from the shared view model shows a notice.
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
import com.dalvero.custom.databinding.ActivityBikeTripPortReordsBinding
import com.dalvero.custom.newversion.adapter.bike.BikeTripInfoAdapter
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoData
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoPageData
import com.dalvero.custom.newversion.domain.data.bike.TripInfoStatisticsData
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.UserBikeModel

import java.io.Serializable

/**
 *描述：骑行记录
 *
 */
class BikeTripPortRecordsActivity : BaseBindingActivity<ActivityBikeTripPortReordsBinding>() {

    /**
     * Lazy single adapter shared by helper, the recycler and both fetch callbacks, so every
     * request reads and updates the same item list.
     */
    private val bikeTripInfoAdapter by lazy {
        BikeTripInfoAdapter()
    }
    /**
     * Built in initView before any fetch can run; the refresh and load-more callbacks read and set
     * its trailingLoadState, so using it before initView would throw.
     */
    lateinit var helper: QuickAdapterHelper

    override fun initView(savedInstanceState: Bundle?) {
        binding?.run {
            val bar = this.toolbar.root
            StatusBarUtils.defaultStatus(this@BikeTripPortRecordsActivity, bar)
            this@BikeTripPortRecordsActivity.fixNavUI(this.recycler)
            this.toolbar.tvTitle.text = "骑行记录"
            this.toolbar.ivBack.setOnClickListener { finish() }
            this.tvDetail.setOnClickListener {
                ActivityUtils.startActivity(BikeCyclingStatisticsPortActivity::class.java)
            }
            // Wraps the adapter with a trailing load-more footer; both the automatic load and the
            // retry tap go to onLoadMoreData.
            helper = QuickAdapterHelper.Builder(bikeTripInfoAdapter)
                .setTrailingLoadStateAdapter(object : TrailingLoadStateAdapter.OnTrailingListener {
                    override fun onFailRetry() {
                        onLoadMoreData()
                    }

                    override fun onLoad() {
                        onLoadMoreData()
                    }
                })
                .build()
            // The empty layout shows whenever the list has no items, such as before the first page
            // arrives or when a refresh returns no trips.
            bikeTripInfoAdapter.isEmptyViewEnable = true
            bikeTripInfoAdapter.setEmptyViewLayout(this@BikeTripPortRecordsActivity, R.layout.layout_ride_track_no_data_port)
            // The recycler gets helper.adapter, which is the item adapter plus the footer, not the
            // bare adapter, so the footer is displayed.
            this.recycler.adapter = helper.adapter

            // Only items whose isSection() is true open the track screen; the code pages by those
            // items' id and treats the others, built from a date string, as day headers to match
            // against.
            bikeTripInfoAdapter.setOnItemClickListener { adapter, view, position ->

                if (bikeTripInfoAdapter.items[position].isSection()) {
                    val intent =
                        Intent(this@BikeTripPortRecordsActivity, BikeCyclingTrackPortActivity::class.java)
                    // The receiving screen must read the item under the same "bikeTripeInfo" key.
                    intent.putExtra("bikeTripeInfo", bikeTripInfoAdapter.items[position] as Serializable)
                    ActivityUtils.startActivity(intent)
                }
            }


            // The two requests run independently, and only the list request's onFinish stops the
            // spinner.
            this.refreshLayout.setOnRefreshListener {
                getTripInfoStatisticsPort()
                onRefreshData()
            }
            // Fires the refresh listener once, so the first totals and page load as the screen
            // opens.
            this.refreshLayout.autoRefresh()
            // The observer is tied to this activity's lifecycle, and each true value shows the
            // popup again.
            BaseApplication.instance.sharedViewModel.isBikeNetOverdue.observe(this@BikeTripPortRecordsActivity){
                if (it) {
                    PopCenterUtils.showOnButtonPop(this@BikeTripPortRecordsActivity, "车联服务已过期", "续费前将无法记录新的骑行轨迹", "我知道了")
                }
            }
        }
    }

    private fun getTripInfoStatisticsPort() {
        // Without a bike code the totals request is skipped and the text views keep their layout
        // text.
        if (BikeDatastore.bikeCode16.isNullOrEmpty()) {
            return
        }
        UserBikeModel.getInstance()
            .getTripInfoStatistics(BikeDatastore.bikeCode16, object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    // A null result, or null data, ends the callback with nothing changed.
                    val tripInfoStatus = result?.data as TripInfoStatisticsData? ?: return

                    // Each value and unit pair is written only when the value is non-empty, so a
                    // missing total leaves the earlier text in place.
                    if (!tripInfoStatus.totalmilage.isNullOrEmpty())
                        binding?.run {
                            binding?.tvAllMileage?.text = tripInfoStatus.totalmilage
                            binding?.tvAllMileageUnit?.text = tripInfoStatus.totalmilageunit
                        }


                    if (!tripInfoStatus.totaltooktime.isNullOrEmpty())
                        binding?.run {
                            binding?.tvAllCyclingTime?.text = tripInfoStatus.totaltooktime
                            binding?.tvAllTimeUnit?.text = tripInfoStatus.totaltooktimeunit
                        }

                    if (!tripInfoStatus.totalday.isNullOrEmpty())
                        binding?.run {
                            binding?.tvAllDays?.text = tripInfoStatus.totalday
                            binding?.tvAllDaysUnit?.text = tripInfoStatus.totaldayunit
                        }

                    if (!tripInfoStatus.totalcarbonemission.isNullOrEmpty())
                        binding?.run {
                            binding?.tvAllCarbonEmission?.text =
                                tripInfoStatus.totalcarbonemission
                            binding?.tvAllCarbonEmissionUnit?.text =
                                tripInfoStatus.totalcarbonemissionunit
                        }


                }
            })
    }

    /**
     * 下拉刷新
     */
    fun onRefreshData() {
        // Cursor "0" asks for the first page, and the grouped result replaces the whole list via
        // submitList.
        UserBikeModel.getInstance().getBikeTripList(BikeDatastore.bikeCode16, "0", object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                (result?.data as BikeTripInfoPageData?)?.let {
                    /**
                     * 防止重复数据的问题
                     */
                    val tempList: MutableList<BikeTripInfoData> = mutableListOf()

                    // Example: trips on days A, A, B become header A, trip, trip, header B, trip,
                    // because each trip's day, the part of starttime before the first space, is
                    // checked against the latest header.
                    it.list.forEach { item ->
                        //（1）如果temp为空
                        if (tempList.isEmpty()) {
                            val s1 = item.starttime?.split(" ")

                            // Header text is the day part, a space, then the Chinese weekday that
                            // TimeUtils derives from the full starttime.
                            val date = (s1?.get(0)).plus(" ").plus(TimeUtils.getChineseWeek(item.starttime))
                            tempList.add(BikeTripInfoData(date))
                            tempList.add(item)
                        } else {
                            //（2）如果temp不为空
                            try {
                                // Looks up the latest header in this page; if its date already
                                // contains the trip's day, no header is added. If no header is
                                // found, the catch adds a header and then the trip.
                                val last: BikeTripInfoData = tempList.last { !it.isSection() }
                                if (last.date != null) {
                                    //date没有此日期 加入此日期
                                    if (!last.date!!.contains("${ item.starttime?.split(" ")?.get(0)}")) {
                                        val s1 = item.starttime?.split(" ")

                                        val date = (s1?.get(0)).plus(" ")
                                            .plus(TimeUtils.getChineseWeek(item.starttime))
                                        tempList.add(BikeTripInfoData(date))
                                    }
                                }
                                tempList.add(item)
                            }
                            catch (e: NoSuchElementException) {
                                e.printStackTrace()
                                val s1 = item.starttime?.split(" ")

                                val date = (s1?.get(0)).plus(" ")
                                    .plus(TimeUtils.getChineseWeek(item.starttime))
                                tempList.add(BikeTripInfoData(date))
                                tempList.add(item)
                            }
                        }
                    }
                    this@BikeTripPortRecordsActivity.bikeTripInfoAdapter.submitList(tempList)
                    // Passing true when hasNast is false marks the end of paging, so the footer
                    // stops asking for more.
                    helper.trailingLoadState = LoadState.NotLoading(!it.hasNast)
                }

            }

            override fun onFinish() {
                // The spinner is stopped in onFinish, not onSuccess, so it ends whether or not a
                // page was parsed.
                binding?.refreshLayout?.finishRefresh()
            }
        })
    }
    /**
     * 上拉加载
     */
    fun onLoadMoreData() {
        // With no items there is no trip id to page from, so the request is skipped and the footer
        // state is left as it was.
        if (bikeTripInfoAdapter.items.isEmpty()) {
            return
        }
        // The next page is requested from the id of the last trip item currently shown.
        UserBikeModel.getInstance().getBikeTripList(
            BikeDatastore.bikeCode16,
            bikeTripInfoAdapter.items.last { it.isSection() }.id,
            object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    (result?.data as BikeTripInfoPageData?)?.let {
                        /**
                         * 防止重复数据的问题
                         */
                        val tempList: MutableList<BikeTripInfoData> = mutableListOf()

                        // Same grouping as in refresh, except that a trip whose day matches the
                        // last header already on screen gets no second header.
                        it.list.forEach { item ->
                            //（1）如果列表为空
                            if (bikeTripInfoAdapter.items.isEmpty()) {
                                val s1 = item.starttime?.split(" ")

                                val date = (s1?.get(0)).plus(" ").plus(TimeUtils.getChineseWeek(item.starttime))
                                tempList.add(BikeTripInfoData(date))
                                tempList.add(item)
                            } else {
                                //（2）如果列表不为空
                                try {
                                    // 先找本页已加入的日期，再找列表中已有的日期
                                    val last: BikeTripInfoData = tempList.lastOrNull { !it.isSection() }
                                        ?: bikeTripInfoAdapter.items.last { !it.isSection() }
                                    // A trip whose day matches the last header, whether from this
                                    // page or from the earlier list, is appended under that
                                    // header.
                                    if (last.date != null) {
                                        //date没有此日期 加入此日期
                                        if (!last.date!!.contains("${ item.starttime?.split(" ")?.get(0)}")) {
                                            val s1 = item.starttime?.split(" ")

                                            val date = (s1?.get(0)).plus(" ")
                                                .plus(TimeUtils.getChineseWeek(item.starttime))
                                            tempList.add(BikeTripInfoData(date))
                                        }
                                    }
                                    tempList.add(item)
                                }
                                catch (e: NoSuchElementException) {
                                    e.printStackTrace()
                                    val s1 = item.starttime?.split(" ")

                                    val date = (s1?.get(0)).plus(" ")
                                        .plus(TimeUtils.getChineseWeek(item.starttime))
                                    tempList.add(BikeTripInfoData(date))
                                    tempList.add(item)
                                }
                            }
                        }

                        // Appends after the existing items, so headers from earlier pages stay in
                        // place and are not rebuilt.
                        bikeTripInfoAdapter.addAll(tempList)
                        helper.trailingLoadState = LoadState.NotLoading(!it.hasNast)
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                    // If onSuccess did not set a new state, the footer is still Loading; setting
                    // Error lets it offer a retry, which calls onLoadMoreData again.
                    if (helper.trailingLoadState is LoadState.Loading) {
                        helper.trailingLoadState = LoadState.Error(IllegalStateException("load more failed"))
                    }
                }
            })
    }

    override fun getLayoutRes() = R.layout.activity_bike_trip_port_reords

}
