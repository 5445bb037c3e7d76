/*
 * Reports a Common_Op_Callback result as 22 on success or 23 on failure. The code is set on
 * yuanElfPop.statusByGps when isByPop is true, and otherwise sent through commandReplyAI.
 */
package com.dalvero.custom.newversion.ui.fragment.bike

import com.jiuchang.jcqxsdk.Common_Op_Callback

class VoiceControlCallback4(
        private val isByPop: Boolean,
        private val fragment: BikeHomeFragment
    ) : Common_Op_Callback {
        override fun onFailure(code: Int) {
            // A null yuanElfPop with isByPop true leaves the failure unreported, because the
            // assignment is skipped and commandReplyAI is not called.
            if (isByPop) {
                fragment.yuanElfPop?.statusByGps = 23
            } else {
                fragment.commandReplyAI(23)
            }
        }

        override fun onSuccess(
            success: Int, fail: Int, current: Int, ultimateSpeedStatus: String?, bleVersion: String?
        ) {
            if (isByPop) {
                fragment.yuanElfPop?.statusByGps = 22
            } else {
                fragment.commandReplyAI(22)
            }
        }
    }
