package com.dalvero.custom.newversion.ui.fragment.bike

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.amap.api.location.AMapLocationListener
import com.clj.fastble.BleManager
import com.dalvero.custom.BaseApplication
import com.dalvero.custom.databinding.FragmentBikeHomeBinding
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.bleEnum.BleStatusEnum
import com.dalvero.custom.newversion.commonBle.utils.BleUtils
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi.BaseMVVMBackStackFragment
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeHomeVM
import kotlinx.coroutines.launch

class BikeHomeFragment : BaseMVVMBackStackFragment<FragmentBikeHomeBinding, BikeHomeVM>(),
    AMapLocationListener, View.OnClickListener {

    var other: String? = null

    /**
     * Reacts only to adapter state changes, and only to the turning-off and on states; every other
     * state is ignored.
     */
    inner class BleStatusReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action != null && action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                // A missing state extra falls back to 0, which matches neither branch, so nothing
                // happens.
                when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                    BluetoothAdapter.STATE_TURNING_OFF -> {
                        LogUtils.sInstance.logE(
                            TAG,
                            "STATE_TURNING_OFF",
                            arrayOf("activity", "fragment"),
                            arrayOf(
                                activity?.isDestroyed.toString(),
                                newInstance(other).isDetached.toString()
                            )
                        )
                        // 断开车辆ble并停止后台搜索蓝牙
                        BleDeviceConstant.bikeDevice?.connectStatus = 0
                        // Connect status is reset to 0 before the listener is told DISCONNECTED,
                        // so the listener already sees the disconnected status.
                        stopScanAndAnimation()
                        // Scanning and animation are stopped before the BleManager instance is
                        // torn down.
                        BleManager.getInstance().destroy()
                        BleDeviceConstant.bikeDevice?.bleConnectListener?.bleConnect(
                            BleStatusEnum.DISCONNECTED,
                            false
                        )
                    }
                    BluetoothAdapter.STATE_ON -> {
                        closeOpenBleDialog()
                        LogUtils.sInstance.logE(
                            TAG,
                            "STATE_ON",
                            arrayOf("activity", "fragment"),
                            arrayOf(
                                activity?.isDestroyed.toString(),
                                newInstance(other).isDetached.toString()
                            )
                        )
                        //判断当前设备是否绑定了，还没绑定就走下面逻辑
                        if (BleUtils.isBound(BaseApplication.instance, BleDeviceConstant.bikeDevice?.mac)) {
                            LogUtils.sInstance.logE(TAG, "STATE_ON", "isBound", "true")
                            requestBlePermission()
                        } else {
                            // Runs in the fragment's lifecycleScope, so it is cancelled if the
                            // fragment is destroyed first.
                            lifecycleScope.launch {
                                viewModel.setNoBoundView(bikeMain = false, carMain = true, other = true)
                            }
                        }
                    }
                }
            }
        }
    }

    inner class BoundStatusReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) { //广播接收
            val action = intent?.action
            LogUtils.sInstance.logE(TAG, "BoundStatusReceiver", "action", "null")
            val bluetoothDevice = intent?.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
            // Only events for the stored bike MAC count; the address match is exact and
            // case-sensitive, and a null or empty MAC on either side skips everything.
            if (null != bluetoothDevice && !bluetoothDevice.address.isNullOrEmpty()
                && !BleDeviceConstant.bikeDevice?.mac.isNullOrEmpty()
                && (BleDeviceConstant.bikeDevice?.mac).equals(bluetoothDevice.address)
            ) {
                LogUtils.sInstance.logE(TAG, "BoundStatusReceiver", "action", "action")
                // Among the matching events, only an ACL connect triggers the permission request.
                if (BluetoothDevice.ACTION_ACL_CONNECTED == action) {
                    requestBlePermission()
                }
            }
        }
    }

    companion object {
        fun newInstance(other: String?): BikeHomeFragment {
            val args = Bundle()
            // The "other" value may be null; it is stored under the "other" key.
            args.putString("other", other)
            val fragment = BikeHomeFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
