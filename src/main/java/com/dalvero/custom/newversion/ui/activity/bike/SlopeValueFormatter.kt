/*
 * Chart formatter that labels only the values near plus or minus half of maxValue, as uphill or
 * downhill.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import com.github.mikephil.charting.formatter.ValueFormatter
import kotlin.math.abs

/**
 * 坡度值格式化器 - 上坡/下坡标识
 */
class SlopeValueFormatter(private val maxValue: Float) : ValueFormatter() {
    /**
     * For example, with maxValue 10, up is 5, down is -5 and the tolerance is 2. Then 4 gives
     * "上坡", -6.5 gives "下坡" and 0 gives "". A maxValue of zero or below makes the tolerance zero
     * or negative, so every value gives "".
     */
    override fun getFormattedValue(value: Float): String {
        val up = maxValue / 2f
        val down = -(maxValue / 2f)
        val tolerance = maxValue * 0.2f
        
        return when {
            abs(value - up) < tolerance -> "上坡"
            abs(value - down) < tolerance -> "下坡"
            else -> ""
        }
    }
}
