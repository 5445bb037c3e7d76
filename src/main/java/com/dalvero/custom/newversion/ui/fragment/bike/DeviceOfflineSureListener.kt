/*
 * Confirm handler for the offline-vehicle dialog; its button press does nothing further.
 */
package com.dalvero.custom.newversion.ui.fragment.bike

import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener

internal class DeviceOfflineSureListener : OnSureListener {
    override fun onClick() {
        //设备离线，不执行任何操作
    }
}
