/*
 * Confirmation callback that opens the firmware list screen through ActivityUtils, without extras,
 * each time onClick fires.
 */
package com.dalvero.custom.newversion.ui.experience.ui.fragment

import com.blankj.utilcode.util.ActivityUtils
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.ui.activity.firmware.FirmwareListActivity

class FirmwareUpgradeClickListener : OnSureListener {
    override fun onClick() {
        ActivityUtils.startActivity(FirmwareListActivity::class.java)
    }
}
