/*
 * Suspends while it stops notifications, waits 300 ms, disconnects if still connected, and waits
 * 500 ms. It then clears connectStatus and closes the gatt.
 */
package com.dalvero.custom.newversion.commonBle

import com.clj.fastble.BleManager
import kotlinx.coroutines.delay

internal suspend fun BtDevice.completeCleanup(){
    BleManager.getInstance().stopNotify(bleDevices, currentUuidService, currentUuidNotify)
    delay(300)
    if (BleManager.getInstance().isConnected(bleDevices)) {
        BleManager.getInstance().disconnect(bleDevices)
    }
    delay(500)
    connectStatus = 0
    gatt?.close()
}
