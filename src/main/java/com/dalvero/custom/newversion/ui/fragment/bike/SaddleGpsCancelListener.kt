/*
 * Clears aiSaddleOn with AI reply 9, sets popup status 9 only while the popup is shown, then
 * resets lvSaddle to progress 0 and stops it.
 */
package com.dalvero.custom.newversion.ui.fragment.bike

import com.dalvero.custom.newversion.interfaces.btnClickListener.OnCancelListener

// Cancels the saddle opening started over GPS
internal class SaddleGpsCancelListener(private val fragment: BikeHomeFragment) : OnCancelListener {
    override fun onCancelClick(position: Any?) {
        // 取消AI指令
        if (fragment.aiSaddleOn != false) {
            fragment.aiSaddleOn = false
            fragment.commandReplyAI(9)
        }

        // AI弹框
        if (fragment.yuanElfPop?.isShow == true) {
            fragment.yuanElfPop?.statusByGps = 9
        }

        // 恢复动画
        fragment.binding?.lvSaddle?.progress = 0f
        fragment.binding?.lvSaddle?.cancelAnimation()
    }
}
