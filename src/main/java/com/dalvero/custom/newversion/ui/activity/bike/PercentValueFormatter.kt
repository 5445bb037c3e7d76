/*
 * Formats chart values as whole-number percent labels. The value must already be scaled, so 37.6
 * becomes "38%".
 */
package com.dalvero.custom.newversion.ui.activity.bike

import com.github.mikephil.charting.formatter.ValueFormatter

class PercentValueFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return String.format("%.0f%%", value)
    }
}
