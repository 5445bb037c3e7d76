package com.dalvero.custom.newversion.ui.activity.bike

import com.github.mikephil.charting.formatter.ValueFormatter

class TemperatureTimeLabelFormatter(
    private val timeLabels: List<String?>
) : ValueFormatter() {

    override fun getFormattedValue(value: Float): String {
        // Truncates the axis position to a label index so it never goes out of bounds.
        // A fractional value like 3.9 shows label 3; an empty list shows "".
        val index = value.toInt().coerceIn(0, timeLabels.lastIndex.coerceAtLeast(0))
        return timeLabels.getOrNull(index).orEmpty()
    }
}
