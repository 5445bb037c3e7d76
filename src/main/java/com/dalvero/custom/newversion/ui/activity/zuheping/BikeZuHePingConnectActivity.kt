/*
 * Runs a one-shot Bluetooth pairing flow for the combined display. On creation it turns a stored
 * decimal address into MAC text and puts a status listener on the shared device object. It then
 * checks Bluetooth support, Bluetooth permission and location permission, in that order, before
 * scanning under a 15-second countdown. A scan hit whose MAC matches the target makes the shared
 * device connect. A notify-success callback leads to handleConnectSuccess, which opens one of two
 * next screens. A timeout closes the page, an unplanned disconnect reruns the checks after one
 * second, and onDestroy swaps the listener for a no-op.
 */
package com.dalvero.custom.newversion.ui.activity.zuheping

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.clj.fastble.BleManager
import com.clj.fastble.data.BleDevice
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeZuhepingConnectBinding
import com.dalvero.custom.newversion.commonBle.BtDevice
import com.dalvero.custom.newversion.commonBle.bleConfig.BleConfigManager
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.bleEnum.BleStatusEnum
import com.dalvero.custom.newversion.commonBle.bleListener.BleConnectListener
import com.dalvero.custom.newversion.commonBle.bleListener.ScanBleListener
import com.dalvero.custom.newversion.commonBle.utils.ParseUtils
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.pop.PermissionDescPopUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.newversion.widget.MyCountDownTimer
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BikeZuHePingConnectActivity : BaseBindingActivity<ActivityBikeZuhepingConnectBinding>() {

    /**
     * Read from the "type" extra. A value of 1 opens the theme screen on success, and any other
     * value, including the default 0, opens the guide-permission screen.
     */
    private var jumpType = 0
    /**
     * Set to true only in onDestroy. The DISCONNECTED branch reads it to skip the automatic
     * reconnect.
     */
    private var isIntentionalDisconnect = false

    private val targetMacList: List<String> = listOf(
        "FC:9A:78:56:34:12",
        "F2:53:DD:2E:32:34",
        "F2:53:A7:60:B3:46",
        "F2:53:A3:33:D4:32",
        "F2:53:B1:4B:C6:3F",
        "F2:53:E4:42:40:3E",
        "F2:53:C3:4D:17:36",
        "F2:53:C7:4D:02:42",
        "22:53:B4:3D:CD:39",
        "F2:53:00:00:00:02",
        "A0:4B:42:00:00:10",
        "A0:4B:42:00:00:01",
        "A0:4B:42:00:00:02",
        "A0:4B:42:00:00:03",
        "A0:4B:42:00:00:04",
        "A0:4B:42:00:00:05",
        "A0:4B:42:09:06:67",
        "A0:4B:42:00:00:38",
        "A0:4B:42:09:06:07",
    )

    /**
     * Stays empty if the stored value is null or empty, or if the conversion throws. startScan
     * then shows a toast and closes the page.
     */
    private var targetMacHex = ""

    /**
     * Holds this activity's listener so that onDestroy can check by identity whether the shared
     * device still uses it.
     */
    private var bleListener: BleConnectListener? = null

    /**
     * Counts down 15000 ms in 1000 ms steps, so it ticks about fifteen times. stopScan cancels
     * this same timer, and FAIL and ON_NOTIFY_FAILURE read isRunning() to decide whether to retry.
     */
    private val countDown by lazy {
        object : MyCountDownTimer(15000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                if (BleDeviceConstant.zuHePingIsConnect()) {
                    // 连接成功：仅停止扫描，不关闭页面！
                    stopScan()
                }
                LogUtils.sInstance.logE("ZugHePing", "Connect", "countDown", millisUntilFinished.toString())
            }

            /**
             * This is the timeout path: it stops the scan, shows a toast and closes the activity.
             */
            override fun onFinish() {
                super.onFinish()
                // 超时：停止扫描并关闭页面
                stopScan()
                LogUtils.sInstance.logE("ZugHePing", "Connect", "countDown", "stopScanAndAnimation")
                PopCenterUtils.showToastPop(this@BikeZuHePingConnectActivity, "连接超时，请重试")
                finish()
            }
        }
    }

    /**
     * An empty result map does nothing. If every entry is granted, the scan starts. If any entry
     * is denied, a location pop is shown and nothing is scanned.
     */
    private val requestLocationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            PermissionDescPopUtils.sInstance.cancelPermissionDescPop()
            if (permissions.isNotEmpty()) {
                val isAllGranted = permissions.all { it.value }
                if (isAllGranted) {
                    startScanWithTimer()
                } else {
                    PopCenterUtils.showOpenLocationPermissionsPop(this,
                        title = "开启定位",
                        content = "为了您的正常使用，需要您授权定位权限，用于车辆导航及位置服务。")
                }
            }
        }

    /**
     * If every entry is granted, the flow moves on to the location step. On denial the message
     * depends on the API level: Android 12 (S) and later get the nearby-devices text, and older
     * versions get the location text.
     */
    private val requestBlePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            PermissionDescPopUtils.sInstance.cancelPermissionDescPop()
            if (permissions.isNotEmpty()) {
                val isAllGranted = permissions.all { it.value }
                if (isAllGranted) {
                    checkLocationPermissionAndScan()
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        PopCenterUtils.showOpenLocationPermissionsPop(
                            this,
                            title = "开启附近设备",
                            content = "允许“绿源智能”查找附近设备，用于连接并配对车辆，实现互联解锁和车机指令、数据传输等功能。"
                        )
                    } else {
                        PopCenterUtils.showOpenLocationPermissionsPop(this,
                            title = "开启定位",
                            content = "为了您的正常使用，需要您授权定位权限，来辅助搜索附近低功耗蓝牙设备。")
                    }
                }
            }
        }

    override fun getLayoutRes(): Int {
        return R.layout.activity_bike_zuheping_connect
    }

    override fun initView(savedInstanceState: Bundle?) {
        // 获取入参
        jumpType = intent.getIntExtra("type", 0)
        // UI 初始化
        binding?.apply {
            toolbar.ivBack.setOnClickListener { finish() }
            toolbar.tvTitle.text = "互联中"
            startLoadingDotsAnimation()
        }

        // decToMac may throw. The exception is only printed, so targetMacHex stays empty and
        // startScan handles that case.
        try {
            val macDec = BikeDatastore.bikeZuHePingMac10
            if (!macDec.isNullOrEmpty()) {
                targetMacHex = ParseUtils.decToMac(macDec)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 初始化状态
        isIntentionalDisconnect = false
        // This must run before requestBlePermission, so the listener is in place before any
        // connection can start.
        initBleDevice()
        // 触发第一步：权限请求
        requestBlePermission()
    }

    /**
     * 第一步：检查蓝牙权限
     */
    private fun requestBlePermission() {
        // Each failed precondition only shows a toast and returns. No timer is started, so the
        // page stays open with the dots animating.
        if (!BleManager.getInstance().isSupportBle) {
            PopCenterUtils.showToastPop(this, "当前的手机不支持蓝牙功能")
            return
        }
        if (!BleManager.getInstance().isBlueEnable) {
            PopCenterUtils.showToastPop(this, "请先开启手机蓝牙")
            return
        }
        if (LyvaPermissionsUtils.isHasBlePermission()) {
            checkLocationPermissionAndScan()
        } else {
            requestBlePermissionLauncher.launch(LyvaPermissionsUtils.getBlePermission())
        }
    }

    /**
     * 第二步：检查定位权限并扫描
     */
    fun checkLocationPermissionAndScan() {
        // The description pop is shown before the system dialog, and both permission launchers
        // dismiss it when a result comes back.
        if (LyvaPermissionsUtils.isHasLocationPermission()) {
            startScanWithTimer()
        } else {
            PermissionDescPopUtils.sInstance.showLocationPermissionDescPop(this, "用于连接附近车辆蓝牙及提供导航定位服务")
            requestLocationPermissionLauncher.launch(LyvaPermissionsUtils.getLocationPermission())
        }
    }

    /**
     * 启动带倒计时的扫描
     */
    fun startScanWithTimer() {
        // Both the direct path and the location launcher can reach this method. The guard stops a
        // second start from restarting the 15-second window. After a disconnect, stopScan has
        // already cancelled the timer, so a reconnect gets a fresh window.
        if (countDown.isRunning()) return // 防止重复启动
        countDown.startTimer()
        startScan()
    }

    /**
     * 开始扫描目标设备
     */
    private fun startScan() {
        // This check comes before the connected check, so a missing address closes the page even
        // if the device is already connected.
        if (targetMacHex.isEmpty()) {
            PopCenterUtils.showToastPop(this, "蓝牙地址解析异常")
            finish() // 数据都没有，没法连，直接关页面
            return
        }

        // 如果已经连上了，直接处理成功逻辑
        if (BleDeviceConstant.zuHePingIsConnect()) {
            handleConnectSuccess()
            return
        }

        // Scanning happens only when the status is exactly 0. A null device compares unequal to 0,
        // so initBleDevice must have run first. Any other status skips the scan, but the countdown
        // started by the caller keeps running.
        if (BleDeviceConstant.zuHePingDevice?.connectStatus == 0) {
            BleConfigManager.scanBleTimeOut(object :
                ScanBleListener {
                override fun scanDevice(bleDevice: BleDevice?) {
                    bleDevice?.let { device ->
                        // 核心比对逻辑
                        if (targetMacHex.equals(device.mac, ignoreCase = true)) {
                            LogUtils.sInstance.logE(TAG, "zuheping", "BleScan", "搜索到目标设备，开始连接仪表蓝牙: ${device.mac}")
                            // 更新缓存 MAC 并启动单体连接
                            BleDeviceConstant.zuHePingDevice?.setMac(device.mac)
                            BleDeviceConstant.zuHePingDevice?.connectBle()
                        }
                    }
                }

                override fun scanFinish(dataList: MutableList<BleDevice>?) {
                    LogUtils.sInstance.logE(TAG, "zuheping", "BleScan", "扫描结束，共发现 ${dataList?.size} 个设备")
                }
            }, 15000L)
        }
    }

    /**
     * 停止扫描和计时
     */
    private fun stopScan() {
        // Stopping the scan and cancelling the countdown always happen together. That is why every
        // exit path here also ends the timeout window.
        BleConfigManager.stopScanDevice()
        countDown.cancelTimer()
    }

    private fun initBleDevice() {
        // The device is a shared static object that is created only once. Each new activity
        // replaces its listener, so only the latest activity gets callbacks.
        if (BleDeviceConstant.zuHePingDevice == null) {
            BleDeviceConstant.zuHePingDevice = BtDevice()
        }
        BleDeviceConstant.zuHePingDevice?.bleConnectListener = object: BleConnectListener{
            override fun bleConnect(bleStatusEnum: BleStatusEnum, errInfo: Any?) {
                // Callbacks can arrive after finish() has been called. Ignoring them prevents pops
                // and navigation on a closing page.
                if (this@BikeZuHePingConnectActivity.isFinishing || this@BikeZuHePingConnectActivity.isDestroyed) return
                when (bleStatusEnum) {
                    BleStatusEnum.ON_STAR -> {
                        LogUtils.sInstance.logE(TAG, "zuHePingBleConnectListener", "ON_STAR", "进入连接")
                    }
                    BleStatusEnum.STAR -> {
                        LogUtils.sInstance.logE(TAG, "zuHePingBleConnectListener", "STAR", "开始连接")
                    }
                    BleStatusEnum.SUCCESS -> {
                        LogUtils.sInstance.logE(TAG, "zuHePingBleConnectListener", "SUCCESS", "连接成功:$errInfo")
                    }
                    BleStatusEnum.DISCONNECTED -> {
                        LogUtils.sInstance.logE(TAG, "zuHePingBleConnectListener", "DISCONNECTED", "断开连接")
                        // Resetting the status to 0 lets startScan's status check pass on the next
                        // attempt.
                        BleDeviceConstant.zuHePingDevice?.connectStatus = 0
                        // 执行清理动作
                        stopScan()
                        // 只有在非主动断开的情况下执行重连
                        if (!isIntentionalDisconnect && BleManager.getInstance().isBlueEnable) {
                            lifecycleScope.launch {
                                delay(1000)
                                requestBlePermission()
                            }
                        }
                    }
                    // A connection failure retries the scan only while the countdown is running.
                    // Once the countdown has stopped, only an error pop is shown and the page
                    // stays open.
                    BleStatusEnum.FAIL -> {
                        LogUtils.sInstance.logE(TAG, "zuHePingBleConnectListener", "FAIL", "连接失败")
                        BleDeviceConstant.zuHePingDevice?.connectStatus = 0
                        if (countDown.isRunning()) {
                            startScan()
                        } else {
                            PopCenterUtils.showErrorPop(this@BikeZuHePingConnectActivity, "连接失败")
                        }
                    }
                    BleStatusEnum.ON_NOTIFY_SUCCESS -> {
                        LogUtils.sInstance.logE(TAG, "zuHePingBleConnectListener", "ON_NOTIFY_SUCCESS", "打开通知成功")
                        // Success is reported here, after notifications are enabled, not at
                        // SUCCESS, which only logs.
                        handleConnectSuccess()
                    }
                    BleStatusEnum.ON_NOTIFY_FAILURE -> {
                        LogUtils.sInstance.logE(TAG, "zuHePingBleConnectListener", "ON_NOTIFY_FAILURE", "打开通知失败")
                        if (countDown.isRunning()) {
                            startScan()
                        }
                    }
                    else -> {

                    }
                }
            }

        }.also { bleListener = it }
    }


    /**
     * 连接成功后的处理逻辑
     */
    fun handleConnectSuccess() {
        // 1. 停止扫描和倒计时
        stopScan()
        // The success pop and stopScan run at once. Navigation is queued in a coroutine that
        // re-checks the activity state.
        PopCenterUtils.showSuccessPop(this, "百度互联成功")
        // 2. 执行跳转任务
        lifecycleScope.launch {

            // Activity 已经销毁就不跳了
            if (!isFinishing && !isDestroyed) {
               // A jumpType of 1 opens the theme screen with no extras. Any other value opens the
               // guide screen and passes on the location extras.
               val intent = if (jumpType == 1) {
                    Intent(this@BikeZuHePingConnectActivity, BikeZuHePingThemeActivity::class.java)
                } else {
                   val sourceIntent = this@BikeZuHePingConnectActivity.intent
                   Intent(this@BikeZuHePingConnectActivity, BikeZuHePingGuidePermissionActivity::class.java).apply {
                       // Missing coordinates are passed on as 0.0, and a missing address is passed
                       // on as null.
                       putExtra("latitude",sourceIntent.getDoubleExtra("latitude",0.0))
                       putExtra("longitude",sourceIntent.getDoubleExtra("longitude",0.0))
                       putExtra("address",sourceIntent.getStringExtra("address"))
                   }
                }
                startActivity(intent)
                // Finishing right after startActivity takes this page off the back stack.
                finish()
            }
        }
    }

    /**
     * 实现省略号循环的协程
     */
    private fun startLoadingDotsAnimation() {
        // The loop never ends on its own and stops only when lifecycleScope is cancelled. The
        // index cycles 0, 1, 2, 0; for example, (2 + 1) % 3 = 0.
        lifecycleScope.launch {
            val dots = listOf(".", "..", "...")
            var index = 0
            while (true) {
                binding?.tvMarquee?.text = dots[index]
                index = (index + 1) % dots.size
                delay(300) // 每 300ms 跳动一次，自然流畅
            }
        }
    }

    override fun onDestroy() {
        // The flag is set before anything else, so any DISCONNECTED callback that still reaches
        // the old listener does not schedule a reconnect.
        isIntentionalDisconnect = true
        stopScan()
        // The listener is replaced only if it is still this activity's own instance. This avoids
        // overwriting a listener that a newer activity has installed on the shared device.
        if (bleListener != null && BleDeviceConstant.zuHePingDevice?.bleConnectListener === bleListener) {
            BleDeviceConstant.zuHePingDevice?.bleConnectListener = object : BleConnectListener {
                override fun bleConnect(bleStatusEnum: BleStatusEnum, errInfo: Any?) {}
            }
        }
        super.onDestroy()
    }
}
