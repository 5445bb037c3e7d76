package com.dalvero.custom.newversion.ui.fragment.bike

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.amap.api.location.AMapLocationListener
import com.dalvero.custom.BaseApplication
import com.dalvero.custom.R
import com.dalvero.custom.databinding.FragmentBikeHomeBinding
import com.dalvero.custom.newversion.commonBle.bleConfig.BleConfigManager
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.bleData.BleData
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum
import com.dalvero.custom.newversion.commonBle.bleEnum.BleOrderStatusEnum
import com.dalvero.custom.newversion.commonBle.bleListener.BleOrderListener
import com.dalvero.custom.newversion.commonBle.utils.BleUtils
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi.BaseMVVMBackStackFragment
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.CommonNetUtils
import com.dalvero.custom.newversion.domain.data.bike.BikeFunction
import com.dalvero.custom.newversion.domain.data.bike.BikeLiveData
import com.dalvero.custom.newversion.room.RoomUtils
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeHomeVM
import com.dalvero.custom.newversion.utils.common.MyDateUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.bluetooth.common.BleConstant
import com.dalvero.custom.review.bluetooth.dalvero.AES128
import com.dalvero.custom.review.bluetooth.manager.LYBleManger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BikeHomeFragment : BaseMVVMBackStackFragment<FragmentBikeHomeBinding, BikeHomeVM>(), AMapLocationListener,
    View.OnClickListener {

    companion object {
        fun newInstance(other: String?) = BikeHomeFragment().apply {
            val bundle = Bundle()
            bundle.putString("other", other)
            arguments = bundle
        }
    }

    @JvmField
    var power = false
    @JvmField
    var voiceValue = 0
    @JvmField
    var silenceValue = 0
    @JvmField
    var animationDrawable: AnimationDrawable? = null
    @JvmField
    var other: String? = null
    @JvmField
    var isSupportSilence = false;//是否支持静音
    @JvmField
    var bikeLiveData: BikeLiveData? = null
    @JvmField
    var locationForBrush = "0,0"
    @JvmField
    var isClosePower = true

    /**
     * 低信号文字是否已显示
     */
    @JvmField
    var isShowBleLowText = false

    @JvmField
    var pocketSensorShow = false

    /**
     * 无感弹窗是否已弹出
     */
    @JvmField
    var isShowInductionPop = false

    /**
     * 是否弹出OTA更新提醒
     */
    @JvmField
    var isShowOtaPop = false
    @JvmField
    var inductionItemPosition = -1
    @JvmField
    var healthCheckItemPosition = -1
    @JvmField
    var bikeRetrofitItemPosition = -1

    fun updateBleStateBySignal(signal: Int) {
        // Signal styling applies only while connected; a view model with no isShowBluetooth flag
        // counts as showing it.
        if (BleDeviceConstant.bleIsConnect() && (getViewModel()?.isShowBluetooth == null || getViewModel()?.isShowBluetooth!!.get())) {
            // With no threshold configured, neither the weak nor the normal style is applied, so
            // the current icon stays as it is.
            if (bluetoothRssi.isEmpty()) return
            if (signal < bluetoothRssi.toInt()) {
                // The first weak reading shows the text badge, and later weak readings go straight
                // to the icon. After 3 seconds the badge becomes the icon, but only if the
                // bluetooth view is still shown and nothing else has replaced the badge.
                if (!isShowBleLowText) {
                    isShowBleLowText = true
                    getViewModel()?.bleRes?.set(R.drawable.bg_bluetooth_feeble_text)
                    lifecycleScope.launch {
                        delay(3 * 1000)
                        if (getViewModel()?.isShowBluetooth?.get() == true && getViewModel()?.bleRes?.get() == R.drawable.bg_bluetooth_feeble_text) {
                            getViewModel()?.bleRes?.set(R.drawable.bg_bluetooth_feeble_icon)
                        }
                    }
                } else {
                    getViewModel()?.bleRes?.set(R.drawable.bg_bluetooth_feeble_icon)
                }
            } else {//普通
                // The middle icon is left alone; any other state is reset to connected.
                if (getViewModel()?.bleRes?.get() != R.drawable.bg_bluetooth_middle_icon) {
                    getViewModel()?.bleRes?.set(R.drawable.bg_bluetooth_connected)
                }
            }
        }
    }

    fun updateItemStyle() {
        // A position of -1 means the item is not in the list.
        if (inductionItemPosition != -1) {
            adapter.notifyItemChanged(inductionItemPosition)
        }
        if (healthCheckItemPosition != -1) {
            adapter.notifyItemChanged(healthCheckItemPosition)
        }
        if (bikeRetrofitItemPosition != -1) {
            adapter.notifyItemChanged(bikeRetrofitItemPosition)
        }
    }

    @JvmField
    var bluetoothRssi = ""

    //发送蓝牙握手
    fun handshakeBle() {
        BleDeviceConstant.bikeDevice?.handshake(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, data: BleData) {
                LogUtils.sInstance.logE(TAG, "handshakeBle", "data", data.toString())
                // Replies with no sendData are ignored entirely, failures included, so no state
                // reset or rescan happens for them.
                if (data.sendData == null) return
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        // A non-numeric signal counts as 0, which is below any positive threshold
                        // and so triggers the low-signal pop.
                        val signal = data.signal.toIntOrNull() ?: 0
                        if (bluetoothRssi.isNotEmpty() && signal < bluetoothRssi.toInt()) {
                            getViewModel()?.isShowBleLowPop?.set(true)
                            lifecycleScope.launch {
                                bleLowPopSuspend(this@BikeHomeFragment)
                            }
                        }
                        startConnectAnim(2)
                        updateBleStateBySignal(signal)
                        CommonNetUtils.instructionBrushNew("蓝牙握手", false, data, locationForBrush = locationForBrush)
                        // Vehicle info is queued only after a successful handshake.
                        BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.BIKE_INFO)
                        //握手成功后，刷新蓝牙相关内容
                        BleConstant.myBleDevice = BleDeviceConstant.bikeDevice?.device
                        BleConstant.MAC = BleDeviceConstant.bikeDevice?.mac
                        LYBleManger.getInstance().setUserId(BleDeviceConstant.bikeDevice?.userId)
                        LYBleManger.getInstance().setUserType(if (BleDeviceConstant.bikeDevice?.isShare == true) "01" else "01")
                        AES128.setMac(BleDeviceConstant.bikeDevice?.mac)
                        BleConstant.connectStatus = 3
                        //连接成功后停止扫描和刷新动画
                        stopScanAndAnimation()


                        // Without an induction item, this return also skips the insensibility pop
                        // and the OTA reminder below.
                        if (inductionItemPosition == -1) return
                        if (!isShowInductionPop) {
                            //若没有弹出 需要获取是否绑定蓝牙设备，判断是否显示跳转弹窗
                            if (!BleUtils.isBound(BaseApplication.instance, BleDeviceConstant.bikeDevice?.mac)) {
                                // The induction pop is shown at most once, and only when the
                                // item's inside is not "0".
                                if (((adapter.items[inductionItemPosition]) as BikeFunction).inside != "0") {
                                    isShowInductionPop = true
                                    lifecycleScope.launch {
                                        inductionPopSuspend()
                                    }
                                }
                            }
                        }
                        //传入参数非空且未绑定时，提示开启无感
                        if (!other.isNullOrEmpty() && !BleUtils.isBound(BaseApplication.instance, BleDeviceConstant.bikeDevice?.mac) && pocketSensorShow) {
                            // This does not check isShowInductionPop, so it can appear alongside
                            // the induction pop.
                            PopCenterUtils.showOpenInsensibilityPop(context,
                                adapter.items[inductionItemPosition] as BikeFunction,
                                insensibilityPopCallback(this@BikeHomeFragment))
                        }
                        //开启了ota提醒时
                        if (isShowOtaPop) {
                            //距上次提醒不足一天则不再弹出
                            val bikeOtaTimeWithParam =
                                BikeDatastore.getBikeOtaTimeWithParam(BikeDatastore.bikeCode16.toString())
                            // Remind when no reminder time is stored for this bike code, or when
                            // at least a day has passed since it.
                            if (bikeOtaTimeWithParam.isNullOrEmpty()
                                || MyDateUtils.calculateDaysDifference(bikeOtaTimeWithParam) >= 1) {
                                PopCenterUtils.showOtaUpdateRemindPop(context, otaRemindCallback())
                            }
                        }
                    }
                    else -> {
                        CommonNetUtils.instructionBrushNew("蓝牙握手",
                            false,
                            data,
                            locationForBrush = locationForBrush)
                        BleConstant.connectStatus = 0 //未连接
                        BleDeviceConstant.bikeDevice?.connectStatus = 0
                        //连接失败，倒计时未结束时继续扫描
                        if (countDown.isRunning) {
                            startScan()
                        }
                    }
                }
            }
        })
    }

    //停止扫描和刷新动画
    fun stopScanAndAnimation() {
        // The connect animation is reset only when not connected. Scanning, the animation and the
        // countdown are always stopped.
        if (!BleDeviceConstant.bleIsConnect()) {
            BleDeviceConstant.bikeDevice?.connectStatus = 0
            startConnectAnim(0)
        }
        BleConfigManager.stopScanDevice()
        animationDrawable?.stop()
        countDown.cancelTimer()
    }

    //蓝牙车辆信息
    fun bikeInfoBle() {
        //获取车辆信息
        BleDeviceConstant.bikeDevice?.bikeInfo(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, data: BleData) {
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        // Expected form is "acc-defend..." before any "+"; only the first part is
                        // read. For example, "1-2+x" gives power on and back type 4.
                        if (data.other is String) {
                            // A null or empty payload returns without updating state or logging
                            // the instruction.
                            val other = data.other as String?
                            if (other.isNullOrEmpty()) return
                            // A parse error leaves any value not yet assigned at its previous
                            // setting. setFortifyStatus and persistence below still run with those
                            // values.
                            try {
                                updateBleStateBySignal(data.signal.toIntOrNull() ?: 0)
                                val split = other.split("+")
                                val orderData = split[0].split("-").toTypedArray()
                                //电门状态
                                power = orderData[0].toInt() == 1
                                // isClosePower is set to true before updatePower reads it.
                                isClosePower = true
                                updatePower()
                                bleBackBrush(if (power) "1" else "0")
                                //设防状态
                                var bleBackType = orderData[1].toInt()
                                LogUtils.sInstance.logE(TAG, "data", "ble", "$bleBackType")
                                // Raw 0, 1 and 2 map to back types 2, 3 and 4. Any other value is
                                // reported as is and leaves voice and silence unchanged.
                                bleBackType = if (orderData[1].toInt() == 0) {
                                    voiceValue = 0
                                    silenceValue = 0
                                    2
                                } else if (orderData[1].toInt() == 1) {
                                    voiceValue = 1
                                    silenceValue = 0
                                    3
                                } else if (orderData[1].toInt() == 2) {
                                    // Raw 2 means silence only when it is supported; otherwise it
                                    // is treated as voice defence.
                                    if (isSupportSilence) {
                                        voiceValue = 0
                                        silenceValue = 1
                                    } else {
                                        voiceValue = 1
                                        silenceValue = 0
                                    }
                                    4
                                } else {
                                    bleBackType
                                }
                                bleBackBrush("$bleBackType")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            setFortifyStatus()
                            // With no bikeLiveData, nothing is persisted.
                            bikeLiveData?.apply {
                                acc = if (power) 1 else 0
                                defend = voiceValue == 1
                                silence = silenceValue == 1
                                RoomUtils.insertOrUpdateBikeHomeLive(BikeDatastore.bikeCode16, this)
                            }
                            queryChargerConnectInfo()
                            CommonNetUtils.instructionBrushNew("获取车辆状态", false, data)
                        }
                    }
                    else -> {
                        // A failed query still refreshes the signal style but leaves power and
                        // defence unchanged.
                        updateBleStateBySignal(data.signal.toIntOrNull() ?: 0)
                        CommonNetUtils.instructionBrushNew("获取车辆状态", false, data)
                    }
                }
            }
        })
    }
}
