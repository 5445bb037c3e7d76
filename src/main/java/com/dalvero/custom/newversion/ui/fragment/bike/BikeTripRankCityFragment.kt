/*
 * Shows a city trip ranking with day, week and month tabs, each backed by a child ranking page
 * built from the same location data. The location data arrives as a serialized argument, is read
 * in initView, and may be replaced later by an event-bus message. Tab clicks are the only way to
 * switch pages. Each click moves the pager and redraws the tab decorations so only the selected
 * tab shows icons on both sides.
 */
package com.dalvero.custom.newversion.ui.fragment.bike

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.flyco.tablayout.listener.OnTabSelectListener
import com.dalvero.custom.R
import com.dalvero.custom.databinding.FragmentBikeTripRankCityBinding
import com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi.BaseBindingBackStackFragment
import com.dalvero.custom.newversion.domain.data.bike.RefreshTripRankData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.review.baseAdapter.ViewPager2Adapter
import com.dalvero.custom.review.tab.TabEntity
import com.flyco.tablayout.listener.CustomTabEntity

class BikeTripRankCityFragment :
    BaseBindingBackStackFragment<FragmentBikeTripRankCityBinding>() {

    /**
     * Holds the location data shared by this screen; it stays null when the argument is missing or
     * of another type.
     */
    private var address: RefreshTripRankData? = null
    override fun getLayoutRes(): Int {
        return R.layout.fragment_bike_trip_rank_city
    }

    companion object {
        fun newInstance(address: RefreshTripRankData): BikeTripRankCityFragment {
            val bundle = Bundle()
            // Stored under "address" and read back in initView with a safe cast.
            bundle.putSerializable("address", address)
            val fragment = BikeTripRankCityFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        // Registered here so onMessageEvent can receive the location updates handled below.
        registerEventBus()
        address = arguments?.getSerializable("address") as? RefreshTripRankData
        binding?.apply {
            // 初始化 tab 数据
            tabs.add(TabEntity("日榜"))
            tabs.add(TabEntity("周榜"))
            tabs.add(TabEntity("月榜"))
            commonTabLayout.setTabData(tabs)
            commonTabLayout.currentTab = 0
            updateTabUI(0)

            // 初始化 ViewPager2 子 Fragments
            val fragments = mutableListOf<Fragment>().apply {
                // Each child gets the address as it stands at this point; a later replacement in
                // onMessageEvent is not passed to them by this class.
                add(BikeTripRankItemCityFragment.newInstance(address, "DAY"))
                add(BikeTripRankItemCityFragment.newInstance(address, "WEEK"))
                add(BikeTripRankItemCityFragment.newInstance(address, "MONTH"))
            }
            viewPager2.adapter = ViewPager2Adapter(childFragmentManager, lifecycle, fragments)
            // With swiping off, a page changes only through the tab listener, which keeps the tab
            // icons in step with the shown page.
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
            // This assumes the layout's first child holds one view per tab, each with a
            // tv_tab_title. Otherwise the cast or the title lookup throws.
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
                // The padding value is in pixels and is applied to every tab, decorated or not.
                tvTabTitle!!.compoundDrawablePadding = 8
            }
        }
    }

    /**
     * Starts empty, and initView appends the three tab entries before handing it to setTabData.
     */
    val tabs = arrayListOf<CustomTabEntity>()

    override fun onMessageEvent(msg: EventBusMsg?) {
        when (msg?.eventBusType) {
            // The address is replaced only when the location-success flag changes. A payload that
            // is not RefreshTripRankData counts as null, so a stored flag of true differs from it
            // and clears address.
            100043 -> {
                val result = msg?.other as? RefreshTripRankData
                if (address?.isLocationSuccess != result?.isLocationSuccess) {
                    address = result
                }
            }
        }
    }
}
