/*
 * Holds the data-bound state for a screen that binds a bike over Bluetooth, and shows a failure
 * message when a Bluetooth command gets no reply in time. The caller writes a description of the
 * pending command into orderContent and posts timeoutRunnable on timeoutHandler. If the runnable
 * fires first, it picks a message from that text and resets the function name kept by
 * BindBikeBleManger. onDestroy releases both RxBus subscriptions and removes any pending timeout.
 */
package com.dalvero.custom.newversion.ui.viewModel.bike

import android.os.Handler
import android.util.Log

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt

import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalvero.custom.newversion.commonUI.baseUi.BaseActivity
import com.dalvero.custom.newversion.commonUI.baseViewModel.BaseActivityLifecycleViewModel
import com.dalvero.custom.review.bluetooth.manager.BindBikeBleCommonManager
import com.dalvero.custom.review.bluetooth.manager.BindBikeBleManger
import com.dalvero.custom.review.rxBus.RxBus

import io.reactivex.rxjava3.disposables.Disposable

class BindBikeViewModel(mActivity: BaseActivity) : BaseActivityLifecycleViewModel(mActivity) {
    /**
     * 车辆code16
     */
    val code16 = ObservableField("")

    /**
     * 车辆图片
     */
    val bikeUrl = ObservableField("")

    /**
     * 车辆型号
     */
    val bikeMode = ObservableField("")

    /**
     * 车辆名字
     */
    val bikeName = ObservableField("")

    /**
     * 车架号
     */
    val frameNum = ObservableField("")

    /**
     * gps号
     */
    val gpsId = ObservableField("")

    /**
     * Both subscriptions are handed to RxBus.unbind in onDestroy, so any subscription stored here
     * is released when the view model is destroyed.
     */
    var disposable: Disposable? = null
    var permissionDisposable: Disposable? = null

    val mac = ObservableField("")
    val userId = ObservableField("")

    val type = ObservableInt(-1)

    val isNeedActivate = ObservableBoolean(false)
    val color = ObservableField("")
    val tftbtmac = ObservableField("")
    val tftwifimac = ObservableField("")
    val bikeExpireSpec = ObservableField("")

    var orderContent = ""
    /**
     * Handler() is tied to the looper of the thread that builds this view model, so the timeout
     * runs on that thread.
     */
    var timeoutHandler: Handler? = Handler()

    /*
       超时后根据当前指令内容提示失败原因
   */
    val timeoutRunnable = Runnable {
        // The loading indicator is closed before the toast work moves to the UI thread.
        closeLoading()
        ThreadUtils.runOnUiThread {
            // Only the first matching branch runs. Text holding both "建立连接" and "握手" shows only
            // the connection failure. Text matching none of the three shows no toast.
            when {
                orderContent.contains("建立连接") -> {
                    ToastUtils.showShort("和蓝牙建立连接失败")
                }
                orderContent.contains("握手") -> {
                    Log.e("AAA-tag", "握手无应答")
                    ToastUtils.showShort("握手无应答,请重试")
                    BindBikeBleCommonManager.disconnectBle()
                }
                orderContent.contains("ACC") -> ToastUtils.showShort("获取ACC状态失败,请重试")
            }
            // Runs in every case, including when no branch matched.
            BindBikeBleManger.getInstance().resetFunctionName()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.getInstance().unbind(disposable)
        RxBus.getInstance().unbind(permissionDisposable)
        // Removing the runnable stops a pending timeout from showing a toast or dropping the
        // Bluetooth link after the screen is gone.
        timeoutHandler!!.removeCallbacks(timeoutRunnable)
    }
}
