/*
 * Formats chart values as whole-number percentages. For example, 42.6 becomes "43%" and 0 becomes
 * "0%".
 */
package com.dalvero.custom.newversion.ui.activity.bike

import com.github.mikephil.charting.formatter.ValueFormatter

class EnergyPercentFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return String.format("%.0f%%", value)
    }
}
