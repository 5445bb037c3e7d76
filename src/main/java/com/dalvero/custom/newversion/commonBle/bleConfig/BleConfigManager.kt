/*
 * Wraps the shared FastBle BleManager singleton for setup and scanning. initBle turns on logging,
 * sets operation and connect timeouts and initializes the manager with the application instance.
 * scanBleTimeOut installs a rule that matches one advertised name and cancels any scan in
 * progress. It then starts a new scan on an IO coroutine, passing each found device and the final
 * list to the given ScanBleListener.
 */
package com.dalvero.custom.newversion.commonBle.bleConfig

import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleScanCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.data.BleScanState
import com.clj.fastble.scan.BleScanRuleConfig
import com.dalvero.custom.BaseApplication
import com.dalvero.custom.newversion.commonBle.bleListener.ScanBleListener
import com.dalvero.custom.newversion.commonLog.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object BleConfigManager {
    @JvmField
    val TAG = "BleConfigManager"

    val coroutineScope: CoroutineScope by lazy {
        CoroutineScope(Dispatchers.IO)
    }

    fun initBle() {
        BleManager.getInstance()
            .enableLog(true)//日志
            .setOperateTimeout(10 * 1000) //操作超时时间
            .setConnectOverTime(15 * 1000) //连接超时时间
            .init(BaseApplication.instance)
    }

    fun isScanning(): Boolean {
        return BleManager.getInstance().getScanSate()==BleScanState.STATE_SCANNING
    }


    fun scanBleTimeOut(scanBleListener: ScanBleListener,scanTimeOut: Long,deviceName: String = "DalveRo-Smart") {
        // The lock covers only rule setup and cancelling; the scan itself starts later in the
        // coroutine, outside the lock.
        synchronized(BleConfigManager){
            val scanRule: BleScanRuleConfig =
                BleScanRuleConfig.Builder()
                    .setDeviceName(true, deviceName) // 只扫描指定广播名的设备
                    .setScanTimeOut(scanTimeOut) // 扫描超时时间
                    .build()
            BleManager.getInstance().initScanRule(scanRule);
            // A scan already running is cancelled first, so the new rule and timeout apply to the
            // scan started below.
            if (BleManager.getInstance().getScanSate()==BleScanState.STATE_SCANNING){
                stopScanDevice()
            }
            coroutineScope.launch {
                // The scan starts one second after the call returns, which also follows any cancel
                // made above.
                delay(1000)
                // With Bluetooth off the coroutine ends here, and the listener receives neither
                // scanDevice nor scanFinish.
                if (!BleManager.getInstance().isBlueEnable){
                    return@launch
                }
                BleManager.getInstance().scan(object : BleScanCallback() {
                    override fun onScanStarted(success: Boolean) {
                        LogUtils.sInstance.logE(TAG, "onScanStarted", "success", success.toString())
                    }

                    override fun onScanning(bleDevice: BleDevice?) {
                        LogUtils.sInstance.logE(
                            TAG,
                            "onScanning",
                            "bleDevice",
                            "${bleDevice?.name}-${bleDevice?.mac}"
                        )
                        scanBleListener.scanDevice(bleDevice)
                    }

                    override fun onScanFinished(scanResultList: MutableList<BleDevice>?) {
                        scanBleListener.scanFinish(scanResultList)
                    }

                });
            }
        }



    }

    fun scanBleTimeOut(scanBleListener: ScanBleListener) {
        // Uses a timeout of -1 and the default device name.
        scanBleTimeOut(scanBleListener,-1)
    }

    fun stopScanDevice(){
        // Any exception from cancelScan is printed and swallowed, so callers keep running.
        try {
            BleManager.getInstance().cancelScan()
        }catch (e: Exception){
            e.printStackTrace()
        }
    }
}
