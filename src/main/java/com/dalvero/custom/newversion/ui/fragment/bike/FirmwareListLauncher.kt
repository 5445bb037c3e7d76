/*
 * Dialog confirm handler that opens FirmwareListActivity through ActivityUtils when clicked. It
 * holds no state, so one instance can be reused.
 */
package com.dalvero.custom.newversion.ui.fragment.bike

import com.blankj.utilcode.util.ActivityUtils
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.ui.activity.firmware.FirmwareListActivity

/** 弹窗点击确认：跳固件列表页 */
internal class FirmwareListLauncher : OnSureListener {
    override fun onClick() {
        ActivityUtils.startActivity(FirmwareListActivity::class.java)
    }
}
