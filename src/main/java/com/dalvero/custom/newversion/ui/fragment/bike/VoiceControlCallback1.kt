/*
 * Forwards a Common_Op_Callback result to the fragment as status 15 on success or 16 on failure.
 * With isByPop the code goes to yuanElfPop.statusByGps, otherwise to commandReplyAI.
 */
package com.dalvero.custom.newversion.ui.fragment.bike

import com.jiuchang.jcqxsdk.Common_Op_Callback

class VoiceControlCallback1(
        private val isByPop: Boolean,
        private val fragment: BikeHomeFragment
    ) : Common_Op_Callback {
        override fun onFailure(code: Int) {
            // If yuanElfPop is null while isByPop is true, the safe call drops the code and the AI
            // gets no reply. The SDK's error code is not passed on.
            if (isByPop) {
                fragment.yuanElfPop?.statusByGps = 16
            } else {
                fragment.commandReplyAI(16)
            }
        }

        override fun onSuccess(
            success: Int, fail: Int, current: Int, ultimateSpeedStatus: String?, bleVersion: String?
        ) {
            if (isByPop) {
                fragment.yuanElfPop?.statusByGps = 15
            } else {
                fragment.commandReplyAI(15)
            }
        }
    }
