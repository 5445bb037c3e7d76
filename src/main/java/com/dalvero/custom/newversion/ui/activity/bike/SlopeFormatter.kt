/*
 * Labels chart values "上坡" or "下坡" only when they lie near the midpoint of the positive or
 * negative half of the range ±maxValue. Every other value gets an empty label.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import com.github.mikephil.charting.formatter.ValueFormatter
import kotlin.math.abs

class SlopeFormatter(private val maxValue: Float) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        val upCenter = maxValue / 2f
        val downCenter = -maxValue / 2f
        // With maxValue 10, values strictly between 3 and 7 read "上坡" and values strictly between
        // -7 and -3 read "下坡".
        val threshold = maxValue * 0.2f
        return when {
            abs(value - upCenter) < threshold -> "上坡"
            abs(value - downCenter) < threshold -> "下坡"
            else -> ""
        }
    }
}
