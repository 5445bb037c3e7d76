/*
 * Labels only the last bar entry with the reference text and leaves every other point label and
 * every axis value blank.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter

class ReferencePointFormatter(
    private val barEntries: List<Entry>
) : ValueFormatter() {
    override fun getPointLabel(e: Entry?): String {
        // An empty list has no last entry, so this returns early, before last() would throw.
        if (barEntries.isEmpty()) return ""

        val lastEntry = barEntries.last()
        return if (e == lastEntry) {
            return "参考"
        } else {
            ""
        }
    }

    override fun getFormattedValue(value: Float): String {
        return ""
    }
}
