/*
 * Shows lifetime cycling totals above a four-page pager of trip statistics. The pull-to-refresh
 * reaches the visible page only through EventBus messages. initView registers for EventBus first,
 * then builds the pager and tabs and wires the refresh. The afterViewModelCreate hook loads the
 * totals into the observable fields of BikeCyclingStatisticsViewModel. A pull posts a message
 * specific to the current page, and the spinner closes when a 100029 message reaches
 * onMessageEvent.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeCyclingStatisticsBinding
import com.dalvero.custom.newversion.adapter.ViewPager2Adapter
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseMvvmActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.TripInfoStatisticsData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.ui.fragment.bike.CyclingDayFragment
import com.dalvero.custom.newversion.ui.fragment.bike.CyclingMonthFragment
import com.dalvero.custom.newversion.ui.fragment.bike.CyclingTimeFragment
import com.dalvero.custom.newversion.ui.fragment.bike.CyclingWeekFragment
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeCyclingStatisticsViewModel
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import com.dalvero.custom.review.tab.TabEntity
import org.greenrobot.eventbus.EventBus

class BikeCyclingStatisticsActivity :
    BaseMvvmActivity<ActivityBikeCyclingStatisticsBinding, BikeCyclingStatisticsViewModel>() {
    /**
     * Built once in initView; because it is lateinit, reading it before initView runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewPager2Adapter: ViewPager2Adapter

    override fun initView(savedInstanceState: Bundle?) {
        registerEventBus()
        binding?.apply {
            StatusBarUtils.defaultStatus(
                this@BikeCyclingStatisticsActivity, toolbar.root
            )
            toolbar.tvTitle.text = "详细统计"
            toolbar.ivBack.setOnClickListener { finish() }
            // This order fixes the page indices (0 time, 1 day, 2 week, 3 month), and the tab list
            // and the refresh switch below must keep the same order.
            val fragment: ArrayList<Fragment> = ArrayList()
            fragment.add(CyclingTimeFragment.newInstance())
            fragment.add(CyclingDayFragment.newInstance())
            fragment.add(CyclingWeekFragment.newInstance())
            fragment.add(CyclingMonthFragment.newInstance())
            viewPager2Adapter = ViewPager2Adapter(
                supportFragmentManager, lifecycle, fragment
            )
            viewPager2.adapter = viewPager2Adapter

            val tabEntitys: ArrayList<CustomTabEntity> = ArrayList<CustomTabEntity>()
            tabEntitys.add(TabEntity("次"))
            tabEntitys.add(TabEntity("日"))
            tabEntitys.add(TabEntity("周"))
            tabEntitys.add(TabEntity("月"))
            commonTabLayout.setTabData(tabEntitys)

            // Tab clicks are the only way to change page because swiping is disabled below;
            // reselecting a tab does nothing.
            commonTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    viewPager2.currentItem = position
                }

                override fun onTabReselect(position: Int) {
                }
            })
            // With swipe off, the pager never moves on its own, so the tab highlight and the page
            // stay in step even though the pager never updates the tab.
            viewPager2.isUserInputEnabled = false
            // The pager keeps no saved state, so after recreation it starts at the item set here
            // rather than at the last page shown.
            viewPager2.isSaveEnabled = false
            // Keeps up to two pages on each side of the current one alive, so once the user
            // reaches page 1 or 2, all four fragments exist.
            viewPager2.offscreenPageLimit = 2
            viewPager2.currentItem = 0
            commonTabLayout.currentTab = 0
            // Ask the fragment of the current tab to refresh its data
            smartRefreshLayout.setOnRefreshListener {
                // Example: on the week page (index 2) a pull posts 100027; an index outside 0..3
                // posts nothing and leaves the spinner running.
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
        }

    }

    override fun getInitViewModelId(): Int {
        return 6
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_bike_cycling_statistics
    }

    override fun getInitViewModel(): BikeCyclingStatisticsViewModel {
        return BikeCyclingStatisticsViewModel(this)
    }

    /**
     * Totals are loaded once here; pull-to-refresh does not call this again and only refreshes the
     * current page.
     */
    override fun afterViewModelCreate() {
        queryTripInfoStatistics()
    }

    /**
     * Fetches totals for BikeDatastore.bikeCode16 and copies each one into the view model; only
     * onSuccess is handled, so a failed call changes no field here.
     */
    fun queryTripInfoStatistics() {
        UserBikeModel.getInstance().getTripInfoStatistics(BikeDatastore.bikeCode16,
            object : BaseObserver<Any>() {
                override fun onSuccess(info: HttpResult<Any>?) {
                    if (info != null) {
                        // A null payload leaves all four totals untouched.
                        val tripInfoStatisticsData: TripInfoStatisticsData? =
                            info.data as TripInfoStatisticsData?
                        if (tripInfoStatisticsData != null) {
                            // Each value and its unit are written as a pair only when the value is
                            // non-empty, and the unit is copied as is, even if null. Example:
                            // totalmilage "12.5" with unit "km" sets both fields, while an empty
                            // totalmilage leaves both at their earlier values.
                            if (tripInfoStatisticsData.totalmilage != null && !TextUtils.isEmpty(
                                    tripInfoStatisticsData.totalmilage
                                )
                            ) {
                                viewModel?.totalMileage?.set(tripInfoStatisticsData.totalmilage)
                                viewModel?.totalMileageUnit?.set(tripInfoStatisticsData.totalmilageunit)
                            }

                            if (tripInfoStatisticsData.totaltooktime != null && !TextUtils.isEmpty(
                                    tripInfoStatisticsData.totaltooktime
                                )
                            ) {
                                viewModel?.totalHour?.set(tripInfoStatisticsData.totaltooktime)
                                viewModel?.totalHourUnit?.set(tripInfoStatisticsData.totaltooktimeunit)
                            }

                            if (tripInfoStatisticsData.totalday != null && !TextUtils.isEmpty(
                                    tripInfoStatisticsData.totalday
                                )
                            ) {
                                viewModel?.totalDay?.set(tripInfoStatisticsData.totalday)
                                viewModel?.totalDayUnit?.set(tripInfoStatisticsData.totaldayunit)
                            }

                            if (tripInfoStatisticsData.totalcarbonemission != null && !TextUtils.isEmpty(
                                    tripInfoStatisticsData.totalcarbonemission
                                )
                            ) {
                                viewModel?.totalCarbonemission?.set(tripInfoStatisticsData.totalcarbonemission)
                                viewModel?.totalCarbonemissionUnit?.set(tripInfoStatisticsData.totalcarbonemissionunit)
                            }
                        }
                    }
                }

            });
    }

    /**
     * Only 100029 is acted on, and it stops the spinner started by the refresh listener; other
     * types and a null event are ignored.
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
