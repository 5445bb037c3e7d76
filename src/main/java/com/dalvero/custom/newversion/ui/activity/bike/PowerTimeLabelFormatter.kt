package com.dalvero.custom.newversion.ui.activity.bike

import com.github.mikephil.charting.formatter.ValueFormatter

class PowerTimeLabelFormatter(
    private val timeLabels: List<String?>
) : ValueFormatter() {

    override fun getFormattedValue(value: Float): String {
        // Clamps the axis value to a valid label index. An empty list gives a blank label.
        // Truncates, then clamps: 2.7 shows label 2, and 9 shows the last label.
        val index = value.toInt().coerceIn(0, timeLabels.lastIndex.coerceAtLeast(0))
        return timeLabels.getOrNull(index).orEmpty()
    }
}
