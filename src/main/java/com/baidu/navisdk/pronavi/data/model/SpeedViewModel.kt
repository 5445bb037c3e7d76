/*
 * Tracks speed display state in one SpeedLimitData instance that is changed in place and
 * republished through speedStateLiveData. Most setters write and notify only when a value changes,
 * while resetSpeed always notifies. Received speeds pass through SpeedConverter and are truncated
 * to Int. In tunnel VDR mode the current speed follows the VDR feed instead of the regular one.
 */
package com.baidu.navisdk.pronavi.data.model

import androidx.lifecycle.LiveData
import com.baidu.navisdk.framework.lifecycle.ObservableData
import com.baidu.navisdk.pageframe.store.data.BaseStore
import com.baidu.navisdk.pronavi.data.SpeedLimitData
import com.baidu.navisdk.util.common.NavLogger
import com.baidu.navisdk.util.common.SpeedConverter

/**
 * path:com.baidu.navisdk.pronavi.data.model
 */
class SpeedViewModel : BaseStore() {

    private val speedState = SpeedLimitData()
    private val speedStateLiveData = ObservableData<SpeedLimitData>()

    fun getCurSpeed(): Int {
        return speedState.curSpeed
    }

    fun setLastSpeed(speed: Int) {
        if (speedState.lastSpeed != speed) {
            speedState.lastSpeed = speed
            notifySpeedChanged()
        }
    }

    private fun notifySpeedChanged() {
        // Assigns the same SpeedLimitData instance on every change.
        speedStateLiveData.value = speedState
    }

    fun setVdrSpeed(speed: Int) {
        if (speedState.vdrSpeed != speed) {
            speedState.vdrSpeed = speed
            notifySpeedChanged()
        }
    }

    fun setTunnelVdrMode(inTunnel: Boolean) {
        if (speedState.isTunnelVdrMode != inTunnel) {
            speedState.isTunnelVdrMode = inTunnel
            notifySpeedChanged()
        }
    }

    /**
     * Notifies even when the state was already in its reset values.
     */
    fun resetSpeed() {
        speedState.reset()
        notifySpeedChanged()
    }

    fun setLowPrecision(precision: Boolean) {
        if (speedState.isLowPrecision != precision) {
            speedState.isLowPrecision = precision
            notifySpeedChanged()
        }
    }

    fun getSpeedState(): SpeedLimitData {
        return speedState
    }

    fun getSpeedStateLiveData(): LiveData<SpeedLimitData> {
        return speedStateLiveData
    }

    fun updateCurSpeed(recvSpeed: Double) {
        // Negative speeds are dropped. toInt truncates toward zero, so a converted 59.9 becomes
        // 59.
        if (recvSpeed < 0) return
        val speedKmh: Int = SpeedConverter.convert(recvSpeed).toInt()
        if (NavLogger.PRO_NAV.isDebug()) {
            NavLogger.PRO_NAV.e("RGSpeedVM", "updateCurSpeed --> " +
                    "isTunnelVdrMode = ${speedState.isTunnelVdrMode}, speed = $speedKmh, lastSpeed= ${speedState.curSpeed}")
        }
        // In tunnel VDR mode curSpeed is left to updateCurVdrSpeed, so regular speeds are ignored.
        if (speedState.isTunnelVdrMode) return
        if (speedState.curSpeed != speedKmh) {
            speedState.curSpeed = speedKmh
            notifySpeedChanged()
        }
    }

    fun updateCurVdrSpeed(recvSpeed: Float) {
        if (recvSpeed < 0) return
        val speedKmh: Int = SpeedConverter.convert(recvSpeed).toInt()
        var isSpeedChanged = false
        if (NavLogger.PRO_NAV.isDebug()) {
            NavLogger.PRO_NAV.e("RGSpeedVM", "updateCurVdrSpeed --> isTunnelVdrMode = ${speedState.isTunnelVdrMode}," +
                    " vdrSpeed = $speedKmh, lastVdrSpeed = ${speedState.lastVdrSpeed}, lastSpeed= ${speedState.curSpeed}")
        }
        // lastVdrSpeed is always tracked, and curSpeed follows the VDR value only in tunnel mode.
        // Example: with tunnel mode on, curSpeed 40 and lastVdrSpeed 40, a converted 42 sets both
        // to 42 and notifies once.
        if (speedState.lastVdrSpeed != speedKmh) {
            speedState.lastVdrSpeed = speedKmh
            isSpeedChanged = true
        }
        if (speedState.isTunnelVdrMode && speedState.curSpeed != speedKmh) {
            speedState.curSpeed = speedKmh
            isSpeedChanged = true
        }
        if (isSpeedChanged) {
            notifySpeedChanged()
        }
    }

}
