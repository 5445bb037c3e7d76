/*
 * Handles the MTU negotiation result, then continues setup by calling getService inside the
 * device's coroutine scope after a 100 ms pause. Each path first sets the split-write size:
 * failure uses 20 bytes, and success uses the negotiated size only when the shared combo-screen
 * flag is true.
 */
package com.dalvero.custom.newversion.commonBle

import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleMtuChangedCallback
import com.clj.fastble.exception.BleException
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.domain.CommonNetUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 请求mtu协商
 *
 */
class BtDeviceRequestMtuCallback(private val device: BtDevice, private val isComboScreen: Ref.BooleanRef) :
    BleMtuChangedCallback() {

    override fun onSetMTUFailure(exception: BleException?) {
        LogUtils.sInstance.logE(device.TAG, "onMtuChanged", "onSetMTUFailure", exception.toString())
        device.coroutineScope.launch {
            BleManager.getInstance().setSplitWriteNum(20)
            delay(100)
            device.getService()
        }
        // Reports the failure along with the device RSSI as text; this runs without waiting for
        // the launched coroutine.
        CommonNetUtils.instructionBrushNewRssiBle("协商MTU", "协商MTU失败:${exception?.description}",
            device.bleDevices?.rssi.toString()
        )
    }

    override fun onMtuChanged(mtu: Int) {
        LogUtils.sInstance.logE(device.TAG, "onMtuChanged", "onMtuChanged", mtu.toString())
        // 组合屏按协商的MTU拆包，否则按20字节拆包
        device.coroutineScope.launch {
            if (isComboScreen.element) {
                // Subtracts the 3-byte ATT header, so an MTU of 247 gives 244-byte writes.
                BleManager.getInstance().setSplitWriteNum(mtu - 3)
            } else {
                BleManager.getInstance().setSplitWriteNum(20)
            }
            delay(100)
            device.getService()
        }
    }

}
