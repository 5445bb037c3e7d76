package com.dalvero.custom.newversion.ui.fragment.bike

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import com.amap.api.location.AMapLocationListener
import com.clj.fastble.BleManager
import com.dalvero.custom.databinding.FragmentBikeHomeBinding
import com.dalvero.custom.newversion.commonBle.BtDevice
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum
import com.dalvero.custom.newversion.commonBle.bleEnum.BleStatusEnum
import com.dalvero.custom.newversion.commonBle.bleListener.BleConnectListener
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi.BaseMVVMBackStackFragment
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.CommonNetUtils
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeHomeVM
import com.dalvero.custom.newversion.utils.common.BikeUtils
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import kotlinx.coroutines.launch

// Excerpt: part 15 of the BikeHomeFragment class. This part holds the companion
// factory, the fortify silence and voice commands, the find-bike command, the BLE
// device setup with its connection callback, the receiver registration and the BLE
// permission request.
// Members used here but declared elsewhere in the class:
//   property countDown (getCountDown())
//   fun setFortifyStatus()
//   fun findBikeByGPS(l: Long, data: BleData?, z: Boolean), all with defaults
//   private fun showOpenBleDialog()
//   fun setFortifySilenceByGPs(i: Int, l: Long, data: BleData?), l and data with defaults
//   fun setFortifyVoiceByGPS(i: Int, l: Long, data: BleData?, z: Boolean), l, data and z with defaults
//   private fun startScan()
//   fun startConnectAnim(i: Int)
//   fun stopScanAndAnimation()
//   inner class BleStatusReceiver : BroadcastReceiver
class BikeHomeFragment : BaseMVVMBackStackFragment<FragmentBikeHomeBinding, BikeHomeVM>(),
    AMapLocationListener, View.OnClickListener {

    companion object {
        fun newInstance(s: String?): BikeHomeFragment {
            val fragment = BikeHomeFragment()
            val bundle = Bundle()
            // The value is stored under the key "other", and null is accepted.
            bundle.putString("other", s)
            fragment.arguments = bundle
            return fragment
        }
    }

    //蓝牙回调
    var bleStateReceiver: BleStatusReceiver? = null
    /**
     * Must be registered before the fragment is started, as the Activity Result API requires.
     * Launching it uninitialized throws UninitializedPropertyAccessException.
     */
    lateinit var requestBlePermissionLauncher: ActivityResultLauncher<Array<String>>
    //获取蓝牙权限才能进行蓝牙连接

    /**
     * 设防和撤防
     */
    fun setFortifySilence(tag: Int) {//设防
        // This block only reports the first failing BLE condition through instructionBrushNewBle.
        // It never returns, so the mode branches below still run.
        if (!BikeDatastore.bikeMac.isNullOrEmpty()) {
            when {
                !LyvaPermissionsUtils.isHasBlePermission() -> {
                    // From Android 12 (S) BLE needs the Bluetooth runtime permissions. On older
                    // versions scanning depends on location permission, so the report names
                    // location instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        CommonNetUtils.instructionBrushNewBle("静音设防", "蓝牙未授权")
                    } else {
                        CommonNetUtils.instructionBrushNewBle("静音设防", "定位未授权")
                    }

                }

                !BleManager.getInstance().isBlueEnable -> {
                    CommonNetUtils.instructionBrushNewBle("静音设防", "蓝牙关闭")
                }

                !BleDeviceConstant.bleIsConnect() -> {
                    CommonNetUtils.instructionBrushNewBle("静音设防", "蓝牙未连接：静音设防失败")
                }

            }
        }
        if (BikeUtils.isBle()) {
            if (!BleManager.getInstance().isBlueEnable) {
                showOpenBleDialog()
                return
            }
            if (!BleDeviceConstant.bleIsConnect()) {
                PopCenterUtils.showToastPop(context, "当前蓝牙没有连接,请连接后重试")
                return
            }
            // In BLE mode only tag 1 queues a command and plays the animation. Any other tag does
            // nothing here.
            when (tag) {
                1 -> {
                    BleDeviceConstant.getBikeDevice()
                        ?.addOrderQueue(BleFunctionEnum.PROTECT_SILENCE)
                    binding?.lvFortify?.playAnimation()
                }

            }
        } else if (BikeUtils.isGps()) {//GPS
            //调接口
            binding?.lvFortify?.playAnimation()
            setFortifySilenceByGPs(tag)
        } else if (BikeUtils.isBleAndGps()) {//蓝牙和GPS
            // With both channels present, BLE is used when connected. Otherwise it falls back to
            // GPS without the enable or connect prompts.
            if (BleDeviceConstant.bleIsConnect()) {//蓝牙连接
                when (tag) {
                    1 -> {
                        BleDeviceConstant.getBikeDevice()
                            ?.addOrderQueue(BleFunctionEnum.PROTECT_SILENCE)
                        binding?.lvFortify?.playAnimation()
                    }
                }
            } else {//蓝牙未连接
                binding?.lvFortify?.playAnimation()
                setFortifySilenceByGPs(tag)
            }
        }
    }

    /**
     * 设置和撤防
     */
    fun setFortifyVoice(tag: Int) {//设防
        if (!BikeDatastore.bikeMac.isNullOrEmpty()) {
            when {
                !LyvaPermissionsUtils.isHasBlePermission() -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        CommonNetUtils.instructionBrushNewBle("设防", "蓝牙未授权")
                    } else {
                        CommonNetUtils.instructionBrushNewBle("设防", "定位未授权")
                    }

                }

                !BleManager.getInstance().isBlueEnable -> {
                    CommonNetUtils.instructionBrushNewBle("设防", "蓝牙关闭")
                }

                !BleDeviceConstant.bleIsConnect() -> {
                    CommonNetUtils.instructionBrushNewBle("设防", "蓝牙未连接：设防失败")
                }

            }
        }
        if (BikeUtils.isBle()) { //蓝牙
            if (!BleManager.getInstance().isBlueEnable) {
                // This runs setFortifyStatus before the dialog, which the silent variant does not
                // do.
                setFortifyStatus()
                showOpenBleDialog()
                return
            }
            if (!BleDeviceConstant.bleIsConnect()) {
                PopCenterUtils.showToastPop(context, "当前蓝牙没有连接,请连接后重试")
                return
            }
            // Tag 0 queues disarm (PROTECT_NO). Every other value arms with voice.
            when (tag) {
                0 -> {
                    BleDeviceConstant.getBikeDevice()
                        ?.addOrderQueue(BleFunctionEnum.PROTECT_NO)
                }

                else -> {
                    BleDeviceConstant.getBikeDevice()
                        ?.addOrderQueue(BleFunctionEnum.PROTECT_VOICE)
                }
            }

            binding?.lvFortify?.playAnimation()
        } else if (BikeUtils.isGps()) {//GPS
            //调接口
            binding?.lvFortify?.playAnimation()
            setFortifyVoiceByGPS(tag)
        } else if (BikeUtils.isBleAndGps()) {//蓝牙和GPS
            if (BleDeviceConstant.bleIsConnect()) {//蓝牙连接
                when (tag) {
                    0 -> {
                        BleDeviceConstant.getBikeDevice()
                            ?.addOrderQueue(BleFunctionEnum.PROTECT_NO)
                    }

                    else -> {
                        BleDeviceConstant.getBikeDevice()
                            ?.addOrderQueue(BleFunctionEnum.PROTECT_VOICE)
                    }
                }
                binding?.lvFortify?.playAnimation()
            } else {//蓝牙未连接
                binding?.lvFortify?.playAnimation()
                setFortifyVoiceByGPS(tag)
            }
        }
    }

    fun findBike() {
        if (!BikeDatastore.bikeMac.isNullOrEmpty()) {
            when {
                !LyvaPermissionsUtils.isHasBlePermission() -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        CommonNetUtils.instructionBrushNewBle("寻车", "蓝牙未授权")
                    } else {
                        CommonNetUtils.instructionBrushNewBle("寻车", "定位未授权")
                    }
                }

                !BleManager.getInstance().isBlueEnable -> {
                    CommonNetUtils.instructionBrushNewBle("寻车", "蓝牙关闭")
                }

                !BleDeviceConstant.bleIsConnect() -> {
                    CommonNetUtils.instructionBrushNewBle("寻车", "蓝牙未连接：寻车失败")
                }
            }
        }

        if (BikeUtils.isBle()) {
            if (!BleManager.getInstance().isBlueEnable) {
                showOpenBleDialog()
                return
            }
            if (!BleDeviceConstant.bleIsConnect()) {
                PopCenterUtils.showToastPop(context, "当前蓝牙没有连接,请连接后重试")
                return
            }
            BleDeviceConstant.getBikeDevice()?.addOrderQueue(BleFunctionEnum.FIND_CAR)
            binding?.lvFindBike?.playAnimation()

        } else if (BikeUtils.isGps()) {
            //寻车
            //调接口
            binding?.lvFindBike?.playAnimation()
            findBikeByGPS()
        } else if (BikeUtils.isBleAndGps()) { //蓝牙和Gps共存
            //判断蓝牙是否连接
            if (BleDeviceConstant.bleIsConnect()) {
                BleDeviceConstant.getBikeDevice()?.addOrderQueue(BleFunctionEnum.FIND_CAR)
                binding?.lvFindBike?.playAnimation()
            } else {
                //调接口
                binding?.lvFindBike?.playAnimation()
                findBikeByGPS()
            }
        }
    }

    /**
     * 初始化蓝牙
     */
    fun initBleDevice() {
        // The device is created once and shared through BleDeviceConstant. Each call replaces its
        // connect listener with one bound to this fragment.
        if (BleDeviceConstant.getBikeDevice() == null) {
            BleDeviceConstant.setBikeDevice(BtDevice())
        }
        BleDeviceConstant.getBikeDevice()?.setBleConnectListener(object :
            BleConnectListener {
            override fun bleConnect(bleStatusEnum: BleStatusEnum, errInfo: Any) {
                when (bleStatusEnum) {
                    BleStatusEnum.STAR -> {
                        LogUtils.sInstance.logE(
                            TAG,
                            "onTransitionCompleted", "STAR",
                            "开始连接" + BleDeviceConstant.getBikeDevice()
                                ?.getConnectStatus() + "," + Thread.currentThread()
                        )
                    }

                    BleStatusEnum.SUCCESS -> {
                        LogUtils.sInstance
                            .logE(TAG, "bleConnectListener", "SUCCESS", "连接成功:$errInfo")
                    }

                    BleStatusEnum.FAIL -> {
                        LogUtils.sInstance.logE(TAG, "bleConnectListener", "FAIL", "连接失败")
                        // Status 0 marks the device as not connected before any retry.
                        BleDeviceConstant.getBikeDevice()?.setConnectStatus(0)
                        // A running countdown means the search window is still open, so scanning
                        // starts again. Otherwise the connect animation is reset to state 0.
                        if (countDown.isRunning()) {
                            startScan()
                        } else {
                            startConnectAnim(0)
                        }
                    }

                    BleStatusEnum.DISCONNECTED -> {
                        LogUtils.sInstance
                            .logE(TAG, "bleConnectListener", "DISCONNECTED", "断开连接")
                        BleDeviceConstant.getBikeDevice()?.setConnectStatus(0)
                        stopScanAndAnimation()
                        // requireActivity() throws when the fragment is detached, so activity is
                        // checked for null before it is called. A finishing activity gets no
                        // reconnect.
                        if (activity != null && requireActivity().isFinishing) {
                            return
                        }
                        //断开连接之后重新进行连接
                        if (!isAdded || activity == null) return
                        // Reconnect runs only while Bluetooth is on. If it is off, this callback
                        // does not retry.
                        val isRes = BleManager.getInstance().isBlueEnable
                        if (isRes) {
                            // lifecycleScope cancels the reconnect coroutine when the fragment is
                            // destroyed, so it cannot outlive the view it updates.
                            lifecycleScope.launch {
                                bleReconnect(this@BikeHomeFragment)
                            }
                        }
                    }

                    BleStatusEnum.ON_STAR -> {
                        LogUtils.sInstance
                            .logE(TAG, "onTransitionCompleted", "ON_STAR", "进入连接")

                    }

                    BleStatusEnum.ON_NOTIFY_SUCCESS -> {
                        LogUtils.sInstance
                            .logE(TAG, "bleConnectListener", "ON_NOTIFY_SUCCESS", "打开通知成功")
                        // The handshake is queued only after notifications are enabled, so the
                        // device's reply to it can be received.
                        BleDeviceConstant.getBikeDevice()?.addOrderQueue(BleFunctionEnum.HANDSHAKE)
                    }

                    BleStatusEnum.ON_NOTIFY_FAILURE -> {
                        LogUtils.sInstance
                            .logE(TAG, "bleConnectListener", "ON_NOTIFY_FAILURE", "打开通知失败")
                        // Unlike FAIL, a notify failure leaves the connect status alone and does
                        // nothing once the countdown has stopped.
                        if (countDown.isRunning()) {
                            startScan()
                        }

                    }
                }
            }
        })
    }


    /**
     * 注册广播监听BLE打开状态
     */
    private fun registerReceiver() {
        // The receiver instance is reused across calls.
        if (bleStateReceiver == null) {
            bleStateReceiver = BleStatusReceiver()
        }
        val filter = IntentFilter()
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        // 1000 equals SYSTEM_HIGH_PRIORITY, the highest priority apps normally use.
        filter.priority = 1000
        // The overload taking an export flag is used from Android 14. Older versions use the
        // two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            context?.registerReceiver(bleStateReceiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            context?.registerReceiver(bleStateReceiver, filter)
        }
    }

    /**
     * 获取蓝牙权限并开启蓝牙
     */
    private fun requestBlePermission() {

        // The checks go in this order: hardware support, adapter enabled, then permission. The
        // permission request is reached only when the first two pass.
        if (!BleManager.getInstance().isSupportBle) {
            PopCenterUtils.showToastPop(context, "当前的手机不支持蓝牙功能")
            return
        }
        if (!BleManager.getInstance().isBlueEnable) {
            startConnectAnim(0)
            showOpenBleDialog()
            return
        }
        if (LyvaPermissionsUtils.isHasBlePermission()) {
            // A running countdown means a scan round is already in progress. Returning avoids a
            // second timer and a duplicate scan.
            if (countDown.isRunning()) return
            countDown.startTimer()
            startScan()
            return
        }
        // The result arrives in the launcher's callback, not here.
        requestBlePermissionLauncher.launch(LyvaPermissionsUtils.blePermission)

    }
}
