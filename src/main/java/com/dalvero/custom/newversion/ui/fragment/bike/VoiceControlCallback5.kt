/*
 * Turns a Common_Op_Callback outcome into status 24 for success or 25 for failure. The status goes
 * either to yuanElfPop.statusByGps, when isByPop is true, or to commandReplyAI.
 */
package com.dalvero.custom.newversion.ui.fragment.bike

import com.jiuchang.jcqxsdk.Common_Op_Callback

class VoiceControlCallback5(
        private val isByPop: Boolean,
        private val fragment: BikeHomeFragment
    ) : Common_Op_Callback {
        override fun onFailure(code: Int) {
            if (isByPop) {
                fragment.yuanElfPop?.statusByGps = 25
            } else {
                fragment.commandReplyAI(25)
            }
        }

        override fun onSuccess(
            success: Int, fail: Int, current: Int, ultimateSpeedStatus: String?, bleVersion: String?
        ) {
            // All arguments of onSuccess are ignored, so any reported counts or versions still
            // produce code 24.
            if (isByPop) {
                fragment.yuanElfPop?.statusByGps = 24
            } else {
                fragment.commandReplyAI(24)
            }
        }
    }
