/*
 * Calls back once a usable location is known, or reports failure. If the current location is
 * already valid, onSuccess runs at once. If fine-location permission is missing, onFailed runs at
 * once. Otherwise a WaitLocationListener is stored in listenerMap under the callback, subscribed
 * to location changes, and paired with a delayed timeout task. Whichever comes first, a valid
 * location update or the timeout, calls cancelWait, which unsubscribes the listener and cancels
 * the task. It then fires the callback only if the entry was still in the map.
 */
package com.baidu.navisdk.util.common

import android.Manifest
import android.content.pm.PackageManager

import com.baidu.mapframework.location.LocationChangeListener
import com.baidu.mapframework.location.LocationManager

import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.model.CallbackMap
import com.baidu.navisdk.model.RemovalListener
import com.baidu.navisdk.util.worker.lite.BNWorkerCenter
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask

import java.lang.ref.WeakReference

/**
 * 传统导航依赖于定位，获取当前坐标等状态
 * 需要等待完成后再进行后续操作
 * 改类处理判断是否有效，可以在合适的时机获取当前位置信息
 */
object LocationWaiter {

    /**
     * Removing an entry through the removal listener does the same cleanup as cancelWait: it
     * cancels the timeout and unsubscribes the listener.
     */
    private val listenerMap = CallbackMap<LocationCallback, WaitLocationListener>().apply {
        setRemovalListener(object : RemovalListener<LocationCallback, WaitLocationListener> {
            override fun onRemoved(k: LocationCallback?, v: WaitLocationListener?) {
                if (v != null) {
                    BNWorkerCenter.cancelTask(v.timeoutTask)
                    LocationManager.getInstance().removeLocationChangeLister(v)
                }
            }
        })
    }


    fun waitForLocation(callback: LocationCallback, timeout: Int) {
        // A location counts as ready only if the manager reports it valid and its coordinates also
        // pass isValidLocation.
        val locationValid: Boolean = LocationManager.getInstance().isLocationValid
        var needWait = !locationValid
        if (locationValid) {
            val validLocation = isValidLocation(LocationManager.getInstance().getCurLocation(null))
            needWait = !validLocation
        }
        // 已有有效定位信息
        if (!needWait){
            callback.onSuccess()
            return
        }

        // When there is no app context, the method returns without calling either callback.
        val context = AppContextHolder.getInstance().getContext() ?: return

        if (context.checkSelfPermission(
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            callback.onFailed()
            return
        }
        val waitLocationListener = WaitLocationListener(callback)
        listenerMap.put(callback, waitLocationListener)
        LocationManager.getInstance().addLocationChangeLister(waitLocationListener)
        // timeout is in seconds, so a timeout of 5 posts the task 5000 ms ahead.
        BNWorkerCenter.postDelayed(waitLocationListener.timeoutTask, 10002, timeout * 1000L)
    }

    fun cancelWait(callback: LocationCallback?) {
        callback?.let { cb ->
            val listener = listenerMap.remove(cb)
            if (listener != null) {
                BNWorkerCenter.cancelTask(listener.timeoutTask)
                LocationManager.getInstance().removeLocationChangeLister(listener)
            }
        }
    }

    /**
     * 是否是有效的地理位置坐标，(0, 0) 附近的坐标视为无效
     */
    private fun isValidLocation(data: LocationManager.LocData?): Boolean{
        if (data == null) return false
        // Coordinates are divided by 100000. For example, 50000 and 80000 give 0.5 and 0.8, both
        // within ±1, so the location is invalid. 11640000 gives 116.4, so it is valid.
        val longitude = data.longitude / 100000.0
        val latitude = data.latitude / 100000.0
        return !(longitude <= 1.0 && longitude >= -1.0 && latitude <= 1.0 && latitude >= -1.0)
    }

    class WaitLocationListener(callback: LocationCallback) : LocationChangeListener {

        /**
         * 超时任务
         */
        val timeoutTask: LiteWorkerTask = object : LiteWorkerTask("WaitLocationRunnable") {
            override fun run() {
                callbackRef.get()?.let {
                    // Checking the map before cancelWait removes the entry lets only the first of
                    // timeout or location fire the callback.
                    val waiting = listenerMap.contains(it)
                    cancelWait(it)
                    if (waiting) it.onFailed()
                }
            }
        }

        /**
         * The callback is held weakly, so a collected callback is never called.
         */
        private val callbackRef = WeakReference(callback)

        /**
         * 定位回调
         */
        override fun onLocationDataChanged(data: LocationManager.LocData?) {
            // 过滤无效定位
            val locationValid = isValidLocation(data)
            // Updates that fail isValidLocation are ignored, and waiting continues until a valid
            // update arrives or the timeout fires.
            if (!locationValid) return

            callbackRef.get()?.let {
                val waiting = listenerMap.contains(it)
                cancelWait(it)
                if (waiting) it.onSuccess()
            }
        }

        /**
         * 定位指南针回调
         */
        override fun onLocationDirectionDataChanged(dir: Float) {

        }

        /**
         * 定位模式回调
         */
        override fun onLocationModeChanged(mode: Int) {

        }
    }
}
