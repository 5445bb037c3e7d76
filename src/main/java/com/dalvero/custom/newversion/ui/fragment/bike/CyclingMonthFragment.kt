package com.dalvero.custom.newversion.ui.fragment.bike

import com.dalvero.custom.R
import com.dalvero.custom.databinding.FragmentCyclingMonthBinding

/**
 * 骑行统计：按月（每根柱子是一月的里程，选中柱子显示该月的里程、时长、碳减排）
 */
class CyclingMonthFragment : CyclingPeriodFragment<FragmentCyclingMonthBinding>(3, 12, 3f, 0.4f) {

    companion object {
        fun newInstance() = CyclingMonthFragment()
    }

    override fun getLayoutRes() = R.layout.fragment_cycling_month

    override fun barChart(binding: FragmentCyclingMonthBinding) = binding.barChart
}
