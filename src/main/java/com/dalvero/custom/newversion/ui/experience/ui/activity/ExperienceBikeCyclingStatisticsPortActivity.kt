/*
 * Shows bike cycling statistics in four tabbed pages (per trip, day, week and month), above fixed
 * totals for mileage, riding time, days and carbon reduction. The tab bar drives a ViewPager2
 * whose swiping is turned off, so the tab index and the page index stay equal. Pull-to-refresh
 * posts an EventBus message chosen by the current page. The refresh indicator is finished only
 * when an event of type 100029 reaches onMessageEvent.
 */
package com.dalvero.custom.newversion.ui.experience.ui.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityExperienceBikeCyclingStatisticsPortBinding
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.ui.experience.ui.fragment.ExperienceCyclingDayPortFragment
import com.dalvero.custom.newversion.ui.experience.ui.fragment.ExperienceCyclingMonthPortFragment
import com.dalvero.custom.newversion.ui.experience.ui.fragment.ExperienceCyclingTimePortFragment
import com.dalvero.custom.newversion.ui.experience.ui.fragment.ExperienceCyclingWeekPortFragment
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.review.baseAdapter.ViewPager2Adapter
import com.dalvero.custom.review.tab.TabEntity
import org.greenrobot.eventbus.EventBus

/**
 * 详细统计
 */
class ExperienceBikeCyclingStatisticsPortActivity :
    BaseBindingActivity<ActivityExperienceBikeCyclingStatisticsPortBinding>() {

    override fun getLayoutRes(): Int {
        return R.layout.activity_experience_bike_cycling_statistics_port
    }

    override fun initView(bundle: Bundle?) {

        // Refresh completion arrives as an event, so registration happens here, before any refresh
        // can start.
        registerEventBus()

        binding?.apply {

            toolbar.root.also {
                StatusBarUtils.defaultStatus(this@ExperienceBikeCyclingStatisticsPortActivity, it)
            }
            toolbar.tvTitle.text = "详细统计"

            toolbar.ivBack.setOnClickListener {
                finish()
            }


            //显示4种骑行统计
            val fragments = ArrayList<Fragment>()
            // The fragment order must match the tab order below and the indices in the refresh
            // when, because position is the only link between them.
            fragments.add(ExperienceCyclingTimePortFragment.newInstance())
            fragments.add(ExperienceCyclingDayPortFragment.newInstance())
            fragments.add(ExperienceCyclingWeekPortFragment.newInstance())
            fragments.add(ExperienceCyclingMonthPortFragment.newInstance())
            val pager2Adapter = ViewPager2Adapter(this@ExperienceBikeCyclingStatisticsPortActivity, fragments)
            viewPager2.adapter = pager2Adapter

            //tabLayout 样式
            val mTabEntities = ArrayList<CustomTabEntity>()
            mTabEntities.add(TabEntity("次"))
            mTabEntities.add(TabEntity("日"))
            mTabEntities.add(TabEntity("周"))
            mTabEntities.add(TabEntity("月"))
            commonTabLayout.setTabData(mTabEntities)
            commonTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    // A tab's position maps straight to the page index.
                    viewPager2.currentItem = position
                }

                override fun onTabReselect(position: Int) {
                }
            })
            //禁止滑动切换
            viewPager2.isUserInputEnabled = false
            // With user swiping turned off above, the page changes only through onTabSelect, which
            // keeps commonTabLayout and viewPager2 on the same index.
            viewPager2.isSaveEnabled = false
            // Pages within two of the current one are created and kept; for example, on page 0,
            // pages 1 and 2 are prepared too.
            viewPager2.offscreenPageLimit = 2
            viewPager2.currentItem = 0//默认 次页面
            commonTabLayout.currentTab = 0//默认 次页面

            // 刷新骑行详细统计
            smartRefreshLayout.setOnRefreshListener {
                // Pages 0 to 3 post codes 100025 to 100028 in turn; the indicator keeps spinning
                // until a 100029 event reaches onMessageEvent.
                when(viewPager2.currentItem){
                    0->{
                        EventBus.getDefault().post(EventBusMsg(100025))
                    }
                    1->{
                        EventBus.getDefault().post(EventBusMsg(100026))
                    }
                    2->{
                        EventBus.getDefault().post(EventBusMsg(100027))
                    }
                    3->{
                        EventBus.getDefault().post(EventBusMsg(100028))
                    }
                }
            }

            getTripInfoStatisticsPort()
        }

    }

    /**
     * 总统计信息：里程、骑行时长、骑行天数、碳减排
     */
    private fun getTripInfoStatisticsPort() {
        // The totals are fixed strings set only once, from initView; pull-to-refresh does not
        // change them.
        binding?.apply {
            tvAllMileage.text  = "123.40"
            tvAllMileageUnit.text  ="km"
            tvAllCyclingTime.text  = "7.20"
            tvAllTimeUnit .text  ="h"
            tvAllDays.text  ="9"
            tvAllDaysUnit.text  ="天"
            tvAllCarbonEmission.text  ="1.99"
            tvAllCarbonEmissionUnit.text  ="kg"
        }
    }

    override fun onMessageEvent(msg: EventBusMsg?) {
        // Only type 100029 is handled; a null message or any other type is ignored.
        when (msg?.eventBusType) {
            100029 -> {
                binding?.smartRefreshLayout?.finishRefresh()
            }
        }
    }

}
