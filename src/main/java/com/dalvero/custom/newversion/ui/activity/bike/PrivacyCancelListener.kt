/*
 * Finishes the sound activity when the dialog is cancelled, ignoring the argument passed to
 * onCancelClick.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import com.dalvero.custom.newversion.interfaces.btnClickListener.OnCancelListener

/**
 * 描述：弹出确认弹窗后，执行相应操作
 */
class PrivacyCancelListener(private val activity: BikeSoundActivity) : OnCancelListener {
    override fun onCancelClick(o: Any?) {
        activity.finish()
    }
}
