/*
 * Maps an axis position to a mileage label by truncating and then clamping the index. For example,
 * 2.7 shows label 2, a value past the end shows the last label, and an empty list gives a blank
 * label.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import com.github.mikephil.charting.formatter.ValueFormatter

class MileageLabelFormatter(
    private val mileageLabels: List<String>
) : ValueFormatter() {

    override fun getFormattedValue(value: Float): String {
        val index = value.toInt().coerceIn(0, mileageLabels.lastIndex.coerceAtLeast(0))
        return mileageLabels.getOrNull(index).orEmpty()
    }
}
