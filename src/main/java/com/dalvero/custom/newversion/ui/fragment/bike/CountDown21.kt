/*
 * Runs a 15-second countdown with one-second ticks that bounds a Bluetooth scan in the bike home
 * fragment. Each tick stops the scan and its animation once a connection exists, and logs the time
 * left.
 */
package com.dalvero.custom.newversion.ui.fragment.bike

import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.widget.MyCountDownTimer

/**
 * 处理搜索蓝牙逻辑
 */
class CountDown21(private val bikeHomeFragment: BikeHomeFragment) :
    MyCountDownTimer(15 * 1000L, 1000L) {
    override fun onTick(millisUntilFinished: Long) {
        // Checked on every tick, so a connection made mid-scan ends the scan within about a second
        // instead of waiting out the full 15 seconds.
        if (BleDeviceConstant.bleIsConnect()) {
            bikeHomeFragment.stopScanAndAnimation()
        }
        LogUtils.sInstance.logE(
            bikeHomeFragment.TAG,
            "countDown",
            "countDown",
            millisUntilFinished.toString()
        )
    }

    override fun onFinish() {
        super.onFinish()
        // Stops even if no connection was made, so the scan ends at the latest when the countdown
        // runs out.
        bikeHomeFragment.stopScanAndAnimation()
        LogUtils.sInstance.logE(
            bikeHomeFragment.TAG,
            "countDown",
            "countDown",
            "stopScanAndAnimation"
        )
    }
}
