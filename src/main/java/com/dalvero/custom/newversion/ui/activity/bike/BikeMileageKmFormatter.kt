/*
 * Formats chart values as a whole number plus "km". toInt truncates toward zero, so 7.8 shows as
 * 7km.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import com.github.mikephil.charting.formatter.ValueFormatter

class BikeMileageKmFormatter: ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return value.toInt().toString() + "km"
    }
}
