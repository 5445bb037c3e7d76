/*
 * Turns interval speed events into one shared IntervalSpeedData object and two observables: the
 * data itself and whether it is showing. Show, clear and hide recompute visibility from
 * isShowing() before passing the data on. updateIntervalSpeed only refreshes the speed and
 * distance.
 */
package com.baidu.navisdk.pronavi.data.model

import androidx.lifecycle.LiveData
import com.baidu.navisdk.framework.lifecycle.ObservableData
import com.baidu.navisdk.pageframe.store.data.BaseStore
import com.baidu.navisdk.pronavi.data.IntervalSpeedData
import com.baidu.navisdk.util.common.NavLogger

/**
 * 区间测速数据及其显示状态
 */
class RouteIntervalSpeedModel: BaseStore() {
    /**
     * A single mutable instance is reused for every event, and observers receive this same object
     * each time.
     */
    private val intervalSpeedData = IntervalSpeedData()
    private val intervalSpeedLiveData = ObservableData<IntervalSpeedData>()
    private val visibleStateLiveData by lazy { ObservableData<Boolean>() }

    companion object {
        private const val TAG = "RGIntervalSpeedVM"
    }

    fun showIntervalSpeed(countDown: Int, roadCond: Int, currentSpeed: Int) {
        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.e(TAG, "onShowIntervalSpeed: $countDown,$roadCond,$currentSpeed")
        }
        intervalSpeedData.setCountDown(countDown)
        intervalSpeedData.setRoadCond(roadCond)
        // The countdown value is also stored as the remaining distance, and the current speed as
        // the average speed, until later updates change them.
        intervalSpeedData.setRemainDist(countDown)
        intervalSpeedData.setCurrentSpeed(currentSpeed)
        intervalSpeedData.setAverageSpeed(currentSpeed)
        // Visibility is refreshed before the data is passed on, so it reflects the fields just
        // set.
        refreshIntervalState()
        value(intervalSpeedLiveData, intervalSpeedData)
    }

    fun clearIntervalSpeed() {
        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.e(TAG, "clearIntervalSpeed: ")
        }
        // Only resets when currently showing, unlike hideIntervalSpeed, which always resets and
        // publishes.
        if (intervalSpeedData.isShowing()) {
            intervalSpeedData.reset()
            refreshIntervalState()
            value(intervalSpeedLiveData, intervalSpeedData)
        }
    }

    fun hideIntervalSpeed() {
        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.e(TAG, "onHideIntervalSpeed: ")
        }
        intervalSpeedData.reset()
        refreshIntervalState()
        value(intervalSpeedLiveData, intervalSpeedData)
    }

    fun updateIntervalSpeed(currentSpeed: Int, dist: Int) {
        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.e(TAG, "onUpdateIntervalSpeed: $currentSpeed, $dist")
        }
        intervalSpeedData.setCurrentSpeed(currentSpeed)
        intervalSpeedData.setRemainDist(dist)
        // Visibility is not recomputed here, so it stays as the last show, clear or hide left it.
        value(intervalSpeedLiveData, intervalSpeedData)
    }

    private fun refreshIntervalState() {
        val incoming = intervalSpeedData.isShowing()
        val originState = visibleStateLiveData.value ?: false
        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.e(TAG, "onChangeIntervalData: " + originState + " -> " + incoming)
        }
        // Written on every call even when unchanged; the old value is read only for the log.
        visibleStateLiveData.value = incoming
    }

    /**
     * Exposed under the LiveData type, so callers get no setter through this reference.
     */
    fun getIntervalSpeedLiveData(): LiveData<IntervalSpeedData> {
        return intervalSpeedLiveData
    }

    fun getVisibleLiveData(): LiveData<Boolean> {
        return visibleStateLiveData
    }

}
