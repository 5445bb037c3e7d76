package com.dalvero.custom.newversion.ui.fragment.bike

import com.dalvero.custom.R
import com.dalvero.custom.databinding.FragmentCyclingDayBinding

/**
 * 骑行统计：按日（每根柱子是一天的里程，选中柱子显示该天的里程、时长、碳减排）
 */
class CyclingDayFragment : CyclingPeriodFragment<FragmentCyclingDayBinding>(1, 30, 6f) {

    companion object {
        fun newInstance() = CyclingDayFragment()
    }

    override fun getLayoutRes() = R.layout.fragment_cycling_day

    override fun barChart(binding: FragmentCyclingDayBinding) = binding.barChart
}
