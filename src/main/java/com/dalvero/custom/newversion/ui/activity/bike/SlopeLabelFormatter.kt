/*
 * Puts up-slope and down-slope text on an axis that is symmetric around zero.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import com.github.mikephil.charting.formatter.ValueFormatter
import kotlin.math.abs

class SlopeLabelFormatter(
    private val maxValue: Float
) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        val upSlop = maxValue / 2f
        val downSlop = -maxValue / 2f
        return when {
            // Matches values within 20% of maxValue around ±maxValue/2. With maxValue 10, values
            // in (3, 7) read up-slope and values in (-7, -3) read down-slope. A zero or negative
            // maxValue matches nothing.
            abs(value - upSlop) < maxValue * 0.2f -> "上坡"
            abs(value - downSlop) < maxValue * 0.2f -> "下坡"
            else -> ""
        }
    }
}
