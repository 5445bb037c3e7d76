package com.dalvero.custom.newversion.ui.fragment.bike

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import com.amap.api.location.AMapLocationListener
import com.clj.fastble.BleManager
import com.dalvero.custom.BaseApplication
import com.dalvero.custom.databinding.FragmentBikeHomeBinding
import com.dalvero.custom.newversion.commonBle.bleConfig.BleConfigManager
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.utils.BleUtils
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi.BaseMVVMBackStackFragment
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeHomeVM
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.newversion.utils.pop.bottom.BleConnectBottomPop
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BikeHomeFragment : BaseMVVMBackStackFragment<FragmentBikeHomeBinding, BikeHomeVM>()//用户交互fragment
    , AMapLocationListener, View.OnClickListener {

    lateinit var requestBlePermissionLauncher: ActivityResultLauncher<Array<String>>

    companion object {
        fun newInstance(other: String): BikeHomeFragment {
            val fragment = BikeHomeFragment()
            val bundle = Bundle()
            bundle.putString("other", other)
            fragment.arguments = bundle
            return fragment
        }
    }
    var animationDrawable: AnimationDrawable? = null
    var bleConnectBottomPop: BleConnectBottomPop? = null
    var clickBleConnectTime = 0

    //自定义蓝牙连接弹窗
    fun clickBleConnectWithBottomPop() {
        if (!BleManager.getInstance().isSupportBle) {//检测手机是否支持BLE 蓝牙功能
            PopCenterUtils.showToastPop(context, "当前的手机不支持蓝牙功能")
            return
        }
        if (!BleManager.getInstance().isBlueEnable) {//检测手机的蓝牙是否打开
            // Resets the UI to state 0 before asking the user to turn Bluetooth on.
            startConnectAnim(0)
            showOpenBleDialog()
            return
        }
        if (LyvaPermissionsUtils.isHasBlePermission()) {
            // While the countdown runs, further clicks neither rescan nor reopen the pop nor count
            // as an attempt.
            if (!countDown.isRunning()) {
                countDown.startTimer()
                // 开始扫描流程
                startScan()
                if (bleConnectBottomPop?.isShow() != true) {
                    bleConnectBottomPop?.show()
                }
                clickBleConnectTime++
            }

        } else {
            // No scan on this click; the launcher result decides what follows.
            requestBlePermissionLauncher.launch(LyvaPermissionsUtils.getBlePermission())
        }
    }
    var connectFlag = false

    //发起BLE 发现--连接流程
    private fun startScan() {
        // Main dispatcher because every step here updates view state.
        lifecycleScope.launch(Dispatchers.Main) {
            if (BleDeviceConstant.bleIsConnect()) return@launch
            // Scans only when the bike device exists and its connectStatus is 0; a null device
            // also returns here.
            if (BleDeviceConstant.bikeDevice?.connectStatus != 0) return@launch
            startConnectAnim(1)
            animationDrawable?.start()
            // 传入参数为自己需要的设备mac地址
            if (BleUtils.isBound(
                    BaseApplication.instance, BleDeviceConstant.bikeDevice?.mac
                )
            ) {
                connectBle()
                return@launch
            }
            delay(500L)
            LogUtils.sInstance
                .logE(TAG, "startScan", "startScan", "startScan")
            // When the scan times out, the UI drops back to state 0.
            BleConfigManager.scanBleTimeOut {
                startConnectAnim(0)
            }
        }
    }

    fun connectBle() {
        BleDeviceConstant.bikeDevice?.connectBle()
    }

    // 0：未连接 1：连接中 2：已连接
    fun startConnectAnim(status: Int) {
        // A status other than 0, 1 or 2 only logs.
        Log.e(TAG, "connect-1-${BleDeviceConstant.bikeDevice?.connectStatus}")
        when (status) {
            0 -> {
                getViewModel()?.isShowBluetoothAnimation?.set(false)
                animationDrawable?.stop()

                getViewModel()?.isShowBluetooth?.set(true)
                getViewModel()?.bleRes?.set(2131234038)
                connectFlag = false
                adapter.setBleConnected(false)
                updateItemStyle()
                if (bleConnectBottomPop?.isShow() == true) {
                    // From the second started attempt onward the pop gets status 2 instead of 1.
                    if (clickBleConnectTime >= 2) {
                        bleConnectBottomPop?.setStatus(2)
                    } else {
                        bleConnectBottomPop?.setStatus(1)
                    }
                }
                // After three seconds the icon changes only if it still shows 2131234038; a status
                // change in that time leaves the newer icon alone.
                lifecycleScope.launch {
                    delay(3000L)
                    if (getViewModel()?.isShowBluetooth?.get() == true
                        && getViewModel()?.bleRes?.get() == 2131234038) {
                        getViewModel()?.bleRes?.set(2131234041)
                    }
                }
                LogUtils.sInstance.logE(TAG, "startConnectAnim", "startConnectAnim", "0")
            }
            1 -> {
                getViewModel()?.isShowBluetooth?.set(false)
                getViewModel()?.isShowBluetoothAnimation?.set(true)
                LogUtils.sInstance.logE(TAG, "startConnectAnim", "startConnectAnim", "1")
            }
            2 -> {
                getViewModel()?.isShowBluetoothAnimation?.set(false)
                animationDrawable?.stop()
                getViewModel()?.isShowBluetooth?.set(true)

                // Keeps the current bleRes if it is one of these three values, so a reconnect
                // doesn't reset it; any other value becomes 2131234045, which the delayed step
                // below may swap.
                when {
                    (getViewModel()?.bleRes?.get() == 2131234044) -> {}
                    (getViewModel()?.bleRes?.get() == 2131234042) -> {}
                    (getViewModel()?.bleRes?.get() == 2131234043) -> {}
                    else -> {getViewModel()?.bleRes?.set(2131234045) }
                }

                adapter.setBleConnected(true)
                updateItemStyle()
                if (bleConnectBottomPop?.isShow() == true) {
                    bleConnectBottomPop?.setStatus(0)
                }
                lifecycleScope.launch {
                    delay(3000L)
                    if (getViewModel()?.isShowBluetooth?.get() == true
                        && getViewModel()?.bleRes?.get() == 2131234045) {
                        getViewModel()?.bleRes?.set(2131234044)
                    }
                }
                LogUtils.sInstance.logE(TAG, "startConnectAnim", "startConnectAnim", "2")
            }

        }
    }

}
