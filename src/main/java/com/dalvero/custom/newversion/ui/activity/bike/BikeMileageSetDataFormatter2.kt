/*
 * Chart value formatter that returns an empty string for every value, so the labels it formats
 * stay blank.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import com.github.mikephil.charting.formatter.ValueFormatter

class BikeMileageSetDataFormatter2: ValueFormatter() {

    override fun getFormattedValue(value: Float): String {
        return ""
    }

}
