/*
 * Extension that dismisses the fragment's loading popup 200 ms later. A one-shot Timer fires,
 * cancels itself and switches to the main thread, where the popup is dismissed only if it exists
 * and is showing.
 */
package com.dalvero.custom.newversion.commonUI.baseUi

import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 隐藏loading
 */
fun BaseBottomSheetFragment.closeLoading() {
    val timer = Timer()
    timer.schedule(object : TimerTask() {
        override fun run() {
            timer.cancel()
            CoroutineScope(Dispatchers.Main).launch {
                if (loadingPopupView != null && loadingPopupView!!.isShow) {
                    loadingPopupView?.dismiss()
                }
            }
        }
    }, 200)
}
