/*
 * Chart value formatter that shows a battery level as a whole percentage.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * 电量值格式化器 - 百分数
 */
class EnergyValueFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        // "%.0f%%" rounds to no decimals and adds a percent sign, for example 87.6 becomes "88%".
        return String.format("%.0f%%", value)
    }
}
