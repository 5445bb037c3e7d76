package com.dalvero.custom.newversion.ui.fragment.bike

import com.dalvero.custom.R
import com.dalvero.custom.databinding.FragmentCyclingWeekBinding

/**
 * 骑行统计：按周（每根柱子是一周的里程，选中柱子显示该周的里程、时长、碳减排）
 */
class CyclingWeekFragment : CyclingPeriodFragment<FragmentCyclingWeekBinding>(2, 26, 5f) {

    companion object {
        fun newInstance() = CyclingWeekFragment()
    }

    override fun getLayoutRes() = R.layout.fragment_cycling_week

    override fun barChart(binding: FragmentCyclingWeekBinding) = binding.barChart
}
