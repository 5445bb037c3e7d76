/*
 * Chart value formatter that hides labels by returning an empty string for any value.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import com.github.mikephil.charting.formatter.ValueFormatter

class EmptyLabelFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return ""
    }
}
