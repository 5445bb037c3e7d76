/*
 * Maps x-axis values to mileage labels by index. The value is truncated and clamped into the
 * list's bounds.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import com.github.mikephil.charting.formatter.ValueFormatter

class SlopeMileageLabelFormatter(private val mileageLabels: List<String>) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        // With 3 labels, 2.9 gives index 2 and 5.0 clamps to 2. An empty list gives index 0, where
        // getOrNull yields "".
        val index = value.toInt().coerceIn(0, mileageLabels.lastIndex.coerceAtLeast(0))
        return mileageLabels.getOrNull(index) ?: ""
    }
}
