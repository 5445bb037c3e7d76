/*
 * Chart formatter that turns an axis position into one of the supplied mileage labels.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import com.github.mikephil.charting.formatter.ValueFormatter

class MileageIndexLabelFormatter(private val mileageLabels: List<String>) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        // The value is truncated, so 2.7 becomes index 2, and then clamped to the list. An empty
        // list has lastIndex -1, which coerceAtLeast raises to 0, so the range stays valid and
        // getOrNull returns "".
        val index = value.toInt().coerceIn(0, mileageLabels.lastIndex.coerceAtLeast(0))
        return mileageLabels.getOrNull(index) ?: ""
    }
}
