/*
 * Shows the same lifetime cycling totals and four-page pager as BikeCyclingStatisticsActivity, but
 * with the Port fragments and layout and no view model. Here the totals are written straight into
 * TextViews of the binding. initView registers for EventBus and builds the pager and tabs. It
 * wires pull-to-refresh to post a message for the current page and ends by requesting the totals,
 * so the request starts only after the views are set up. The spinner closes when a 100029 message
 * arrives in onMessageEvent.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeCyclingStatisticsPortBinding
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.TripInfoStatisticsData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.ui.fragment.bike.CyclingDayPortFragment
import com.dalvero.custom.newversion.ui.fragment.bike.CyclingMonthPortFragment
import com.dalvero.custom.newversion.ui.fragment.bike.CyclingTimePortFragment
import com.dalvero.custom.newversion.ui.fragment.bike.CyclingWeekPortFragment
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.review.baseAdapter.ViewPager2Adapter
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import com.dalvero.custom.review.tab.TabEntity
import org.greenrobot.eventbus.EventBus

class BikeCyclingStatisticsPortActivity :
    BaseBindingActivity<ActivityBikeCyclingStatisticsPortBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
        registerEventBus()
        binding?.apply {
            StatusBarUtils.defaultStatus(
                this@BikeCyclingStatisticsPortActivity, toolbar.root
            )
            toolbar.tvTitle.text = "详细统计"
            toolbar.ivBack.setOnClickListener { finish() }
            // Page indices follow this order (0 time, 1 day, 2 week, 3 month), and the tab list
            // and the refresh switch below rely on it.
            val fragment: ArrayList<Fragment> = ArrayList()
            fragment.add(CyclingTimePortFragment.newInstance())
            fragment.add(CyclingDayPortFragment.newInstance())
            fragment.add(CyclingWeekPortFragment.newInstance())
            fragment.add(CyclingMonthPortFragment.newInstance())
            // Re-enters the same binding scope as the outer apply; everything inside still runs
            // only when binding is non-null.
            binding?.apply {
                // This ViewPager2Adapter comes from the review.baseAdapter package and takes the
                // activity plus the fragment list; it is not kept in a field.
                viewPager2.adapter = ViewPager2Adapter(
                    this@BikeCyclingStatisticsPortActivity,
                    fragment
                )
                val tabEntitys: ArrayList<CustomTabEntity> = ArrayList<CustomTabEntity>()
                tabEntitys.add(TabEntity("次"))
                tabEntitys.add(TabEntity("日"))
                tabEntitys.add(TabEntity("周"))
                tabEntitys.add(TabEntity("月"))
                commonTabLayout.setTabData(tabEntitys)
                // Tabs are the only page control because swiping is turned off below; reselecting
                // a tab does nothing.
                commonTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
                    override fun onTabSelect(position: Int) {
                        viewPager2.currentItem = position
                    }

                    override fun onTabReselect(position: Int) {
                    }
                })
                // With swipe off, the page changes only through onTabSelect, so tab and page stay
                // in step without a pager callback.
                viewPager2.isUserInputEnabled = false
                // No pager state is saved, so after recreation the pager starts at item 0 as set
                // here.
                viewPager2.isSaveEnabled = false
                // Two pages are kept on each side of the current one, so from page 1 or 2 all four
                // fragments are alive.
                viewPager2.offscreenPageLimit = 2
                viewPager2.currentItem = 0
                commonTabLayout.currentTab = 0
                // Ask the fragment of the current tab to refresh its data
                smartRefreshLayout.setOnRefreshListener {
                    // Example: on the day page (index 1) a pull posts 100026; an index outside
                    // 0..3 posts nothing and the spinner keeps running.
                    when (viewPager2.currentItem) {
                        0 -> EventBus.getDefault()
                            .post(EventBusMsg(100025))
                        1 -> EventBus.getDefault()
                            .post(EventBusMsg(100026))
                        2 -> EventBus.getDefault()
                            .post(EventBusMsg(100027))
                        3 -> EventBus.getDefault()
                            .post(EventBusMsg(100028))
                    }
                }
                // Runs once per initView, after the pager and tabs are set up; later pulls do not
                // call it again.
                getTripInfoStatisticsPort()
            }
        }

    }


    override fun getLayoutRes(): Int {
        return R.layout.activity_bike_cycling_statistics_port
    }

    /**
     * Skips the request entirely when bikeCode16 is null or empty, so the total views keep
     * whatever text the layout gives them. Only onSuccess is handled, so a failed call changes
     * nothing here.
     */
    fun getTripInfoStatisticsPort() {
        if (BikeDatastore.bikeCode16 != null && !TextUtils.isEmpty(BikeDatastore.bikeCode16)) {
            UserBikeModel.getInstance()
                .getTripInfoStatistics(
                    BikeDatastore.bikeCode16,
                    object : BaseObserver<Any>() {
                        override fun onSuccess(info: HttpResult<Any>?) {
                            if (info != null) {
                                // A null payload leaves all four pairs of TextViews unchanged.
                                val tripInfoStatisticsData: TripInfoStatisticsData? =
                                    info.data as TripInfoStatisticsData?
                                if (tripInfoStatisticsData != null) {
                                    // Each value and its unit are written as a pair only when the
                                    // value is non-empty, and the unit text is set as is, even if
                                    // null. Example: totalday "30" with unit "days" sets both
                                    // views, while an empty totalday leaves both as they were.
                                    if (tripInfoStatisticsData.totalmilage != null && !TextUtils.isEmpty(
                                            tripInfoStatisticsData.totalmilage
                                        )
                                    ) {
                                        // If binding is null when the response arrives, the safe
                                        // calls skip these writes.
                                        binding?.tvAllMileage?.text =
                                            tripInfoStatisticsData.totalmilage
                                        binding?.tvAllMileageUnit?.text =
                                            tripInfoStatisticsData.totalmilageunit
                                    }

                                    if (tripInfoStatisticsData.totaltooktime != null && !TextUtils.isEmpty(
                                            tripInfoStatisticsData.totaltooktime
                                        )
                                    ) {
                                        binding?.tvAllCyclingTime?.text =
                                            tripInfoStatisticsData.totaltooktime
                                        binding?.tvAllTimeUnit?.text =
                                            tripInfoStatisticsData.totaltooktimeunit
                                    }

                                    if (tripInfoStatisticsData.totalday != null && !TextUtils.isEmpty(
                                            tripInfoStatisticsData.totalday
                                        )
                                    ) {
                                        binding?.tvAllDays?.text = tripInfoStatisticsData.totalday
                                        binding?.tvAllDaysUnit?.text =
                                            tripInfoStatisticsData.totaldayunit
                                    }

                                    if (tripInfoStatisticsData.totalcarbonemission != null && !TextUtils.isEmpty(
                                            tripInfoStatisticsData.totalcarbonemission
                                        )
                                    ) {
                                        binding?.tvAllCarbonEmission?.text =
                                            tripInfoStatisticsData.totalcarbonemission
                                        binding?.tvAllCarbonEmissionUnit?.text =
                                            tripInfoStatisticsData.totalcarbonemissionunit
                                    }
                                }
                            }
                        }
                    })
        }

    }


    /**
     * Only 100029 is handled, and it ends the spinner started by the refresh listener; other types
     * and a null event are ignored.
     */
    override fun onMessageEvent(event: EventBusMsg?) {
        when (event?.eventBusType) {
            // Refresh finished
            100029 -> {
                binding?.apply {
                    smartRefreshLayout.finishRefresh()
                }
            }
        }
    }

}
