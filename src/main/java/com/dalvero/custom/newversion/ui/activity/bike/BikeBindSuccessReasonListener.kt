/*
 * Writes the reason picked in a popup into the bind success screen's tvDate field, then has the
 * screen recheck its button state.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import com.dalvero.custom.newversion.interfaces.btnClickListener.OnReasonListener

class BikeBindSuccessReasonListener(private val activity: BikeBindSuccessActivity) : OnReasonListener {
    override fun onReasonClick(reason: String) {
        activity.binding?.tvDate?.setText(reason)
        activity.checkButtonEnableState()
    }
}
