package com.dalvero.custom.newversion.ui.activity.bike

import com.github.mikephil.charting.formatter.ValueFormatter

class PowerTimeLabelFormatter(private val timeLabels: List<String>) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        // Truncates, then clamps: 2.7 shows label 2, and 9 shows the last label; an empty list
        // shows "".
        val index = value.toInt().coerceIn(0, timeLabels.lastIndex.coerceAtLeast(0))
        return timeLabels.getOrNull(index) ?: ""
    }
}
