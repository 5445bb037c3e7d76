/*
 * Formats chart values as a whole number plus "Ah". toInt truncates toward zero, so 12.9 shows as
 * 12Ah.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import com.github.mikephil.charting.formatter.ValueFormatter

class BikeMileageAhFormatter: ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return value.toInt().toString() + "Ah"
    }
}
