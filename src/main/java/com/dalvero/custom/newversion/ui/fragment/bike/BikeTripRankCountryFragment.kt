/*
 * Shows a country trip ranking with day, week and month tabs over a pager of three child ranking
 * pages that take only their period key. Selecting a tab moves the pager and redraws the tab
 * decorations so only the selected tab shows icons on both sides.
 */
package com.dalvero.custom.newversion.ui.fragment.bike

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.flyco.tablayout.listener.OnTabSelectListener
import com.dalvero.custom.R
import com.dalvero.custom.databinding.FragmentBikeTripRankCountryBinding
import com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi.BaseBindingBackStackFragment
import com.dalvero.custom.review.baseAdapter.ViewPager2Adapter
import com.dalvero.custom.review.tab.TabEntity
import com.flyco.tablayout.listener.CustomTabEntity

class BikeTripRankCountryFragment :
    BaseBindingBackStackFragment<FragmentBikeTripRankCountryBinding>() {

    override fun getLayoutRes(): Int {
        return R.layout.fragment_bike_trip_rank_country
    }

    companion object {
        fun newInstance(): BikeTripRankCountryFragment {
            return BikeTripRankCountryFragment()
        }
    }

    /**
     * Starts empty, and initView appends the three tab entries before handing it to setTabData.
     */
    val tabs = arrayListOf<CustomTabEntity>()

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        binding?.apply {
            // 初始化 tab 数据
            tabs.add(TabEntity("日榜"))
            tabs.add(TabEntity("周榜"))
            tabs.add(TabEntity("月榜"))
            commonTabLayout.setTabData(tabs)
            commonTabLayout.currentTab = 0
            // Called right after setTabData so the first tab is decorated before any click
            // arrives.
            updateTabUI(0)

            // 初始化 ViewPager2 子 Fragments
            val fragments = mutableListOf<Fragment>().apply {
                // The order here must match the tab order above, because a tab's index is used
                // directly as the page index.
                add(BikeTripRankItemCountryFragment.newInstance("DAY"))
                add(BikeTripRankItemCountryFragment.newInstance("WEEK"))
                add(BikeTripRankItemCountryFragment.newInstance("MONTH"))
            }
            viewPager2.adapter = ViewPager2Adapter(childFragmentManager, lifecycle, fragments)
            // With swiping off, a page changes only through the tab listener, which keeps the
            // icons and the page in step.
            viewPager2.isUserInputEnabled = false
            // The pager's view state is neither saved nor restored, so it starts again at page 0.
            viewPager2.isSaveEnabled = false
            // A limit of 2 keeps all three pages alive at once.
            viewPager2.offscreenPageLimit = 2
            viewPager2.currentItem = 0

            // Tab 点击事件
            commonTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    viewPager2.currentItem = position
                    updateTabUI(position)
                }

                override fun onTabReselect(position: Int) {
                }
            })
        }
    }

    /**
     * Adds left and right icons to the selected tab's title and clears them on every other tab, so
     * repeated calls leave exactly one decorated tab.
     */
    fun updateTabUI(selectedIndex: Int) {
        binding?.apply {
            // This depends on the tab layout's first child holding one view per tab, each with a
            // tv_tab_title. A different structure throws here.
            val tabLayout = commonTabLayout.getChildAt(0) as ViewGroup
            for (i in 0 until tabLayout.childCount) {
                val tabView = tabLayout.getChildAt(i)
                val tvTabTitle = tabView.findViewById<TextView>(R.id.tv_tab_title)
                if (i == selectedIndex) {
                    // 选中 tab 左右两侧显示图标
                    tvTabTitle!!.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.bike_trip_rank_city_fragment_drawable,
                        0,
                        R.drawable.bike_trip_rank_city_fragment_drawable_2,
                        0
                    )
                } else {
                    // 未选中 tab 清除图标
                    tvTabTitle!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
                // The padding value is in pixels and is set on every tab, decorated or not.
                tvTabTitle!!.compoundDrawablePadding = 8
            }
        }
    }
}
