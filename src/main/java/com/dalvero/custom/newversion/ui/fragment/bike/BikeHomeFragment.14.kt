package com.dalvero.custom.newversion.ui.fragment.bike

import android.os.Build
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.amap.api.location.AMapLocationListener
import com.clj.fastble.BleManager
import com.dalvero.custom.R
import com.dalvero.custom.databinding.FragmentBikeHomeBinding
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum
import com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi.BaseMVVMBackStackFragment
import com.dalvero.custom.newversion.constant.BikePlatformConstant
import com.dalvero.custom.newversion.constant.BikePlatformEnum
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.CommonNetUtils
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnCancelListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeHomeVM
import com.dalvero.custom.newversion.utils.common.BikeUtils
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BikeHomeFragment : BaseMVVMBackStackFragment<FragmentBikeHomeBinding, BikeHomeVM>(),
    AMapLocationListener, View.OnClickListener {
    /**
     * Power state currently shown. Power actions always request the opposite of this value.
     */
    @JvmField
    var power = false

    /**
     * Set to true whenever a power attempt is abandoned before a command is sent.
     */
    @JvmField
    var isClosePower = true


    //动画形式切换电源
    fun updatePower() {
        // 开启电源动画
        if (power) {
            // Both loading animations are stopped and rewound to 0 before the settled state is
            // drawn. Otherwise a loading animation could keep playing over the final toggle.
            binding?.lvOpenPowerLoading?.run {
                if (isAnimating) {
                    progress = 0f
                    cancelAnimation()
                }
            }
            // 关闭电源动画
            binding?.lvClosePowerLoading?.run {
                if (isAnimating) {
                    progress = 0f
                    cancelAnimation()
                }
            }
            // 电源切换显示UI
            binding?.run {
                slideToggleView.openToggle()
                slideToggleView.setBlockAnimation(R.drawable.block_open_power)
                clSlide.setBackgroundResource(R.mipmap.icon_open_bg)
            }
            viewModel?.isShowPowerLeftIcon?.set(true)
            viewModel?.isShowPowerRightIcon?.set(false)
            adapter.setAccOpen(true)
        } else {
            // 关闭电源动画
            binding?.lvClosePowerLoading?.run {
                if (isAnimating) {
                    progress = 0f
                    cancelAnimation()
                }
            }
            // 开启电源动画
            binding?.lvOpenPowerLoading?.run {
                if (isAnimating) {
                    progress = 0f
                    cancelAnimation()
                }
            }
            // 电源切换显示UI
            binding?.run {
                slideToggleView.closeToggle()
                slideToggleView.setBlockAnimation(R.drawable.block_close_power)
                clSlide.setBackgroundResource(R.mipmap.icon_close_bg)
            }

            viewModel?.isShowPowerRightIcon?.set(true)
            viewModel?.isShowPowerLeftIcon?.set(false)
            adapter.setAccOpen(false)
        }
        // Runs last in both branches, after the adapter has received the new ACC flag.
        updateItemStyle()

    }

    // 已绑定车辆且有GPS时，在IO线程上报蓝牙指令
    fun bleBackBrush(command: String?) {
        // Skipped unless a bike MAC and a GPS value are both stored. Because the work runs in
        // lifecycleScope on IO, it is cancelled with the fragment and kept off the main thread.
        if (!BikeDatastore.bikeMac.isNullOrEmpty() && !BikeDatastore.bikeGps.isNullOrEmpty()) {
            lifecycleScope.launch(Dispatchers.IO) {
                CommonNetUtils.bleBackBrush(command)
            }
        }
    }

    /**
     * Serialises overlapping calls on this fragment. Each call toggles away from the current power
     * state, so two interleaved calls could send the same command twice.
     */
    @Synchronized
    fun setBikePower() {
        // 没有蓝牙权限
        if (!BikeDatastore.bikeMac.isNullOrEmpty()) {
            if (!LyvaPermissionsUtils.isHasBlePermission()) {
                // From API 31 a missing Bluetooth permission is reported as Bluetooth
                // unauthorised. Below that, Bluetooth scanning depends on location permission, so
                // it is reported as location unauthorised.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    CommonNetUtils.instructionBrushNewBle(
                        if (!power) "开启电源" else "关闭电源",
                        "蓝牙未授权")
                } else {
                    CommonNetUtils.instructionBrushNewBle(
                        if (!power) "开启电源" else "关闭电源",
                        "定位未授权")
                }
                // 蓝牙未打开
            } else if (!BleManager.getInstance().isBlueEnable) {
                CommonNetUtils.instructionBrushNewBle(
                    if (!power) "开启电源" else "关闭电源",
                    "蓝牙关闭")
                // 蓝牙未连接
            } else if (!BleDeviceConstant.bleIsConnect()) {
                CommonNetUtils.instructionBrushNewBle(
                    if (!power) "开启电源" else "关闭电源",
                    if (!power) "蓝牙未连接：开启电源失败" else "蓝牙未连接：关闭电源失败")
            }

        }
        // The block above only reports why a Bluetooth attempt would fail. It never returns, so
        // the mode-specific dispatch below still runs.
        if (BikeUtils.isBle()) {
            if (!BleManager.getInstance().isBlueEnable) {
                // The slide toggle may already have moved. Redrawing from the unchanged power flag
                // snaps it back before asking the user to enable Bluetooth.
                isClosePower = true
                updatePower()
                showOpenBleDialog()
                return
            }
            if (BleDeviceConstant.bleIsConnect()) {
                if (!power) {
                    BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.ACC_ON)
                } else {
                    BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.ACC_OFF)
                }
            } else {
                Log.e("蓝牙", "${BleDeviceConstant.bikeDevice?.connectStatus}")
                PopCenterUtils.showToastPop(context, "当前蓝牙没有连接,请连接后重试")
                // Nothing was sent, so the toggle is redrawn to match the unchanged power state.
                updatePower()
            }
        } else if (BikeUtils.isGps()) {
            setBikePowerByGPS()
        } else if (BikeUtils.isBleAndGps()) {
            if (BleDeviceConstant.bleIsConnect()) {
                // In Bluetooth+GPS mode with a live connection, the command is queued only while
                // the Bluetooth module is shown.
                if (viewModel?.isShowBluetoothModule?.get() == true) {
                    if (!power) {
                        BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.ACC_ON)
                    } else {
                        BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.ACC_OFF)
                    }
                }
            } else {
                // Without a Bluetooth link, powering off goes straight over GPS. Powering on needs
                // confirmation first.
                if (power) {
                    setBikePowerByGPS()
                } else {
                    PopCenterUtils.showTitleContentPop(
                        context,
                        "开启车辆",
                        "确认开启车辆？",
                        sureText = "确认",
                        onSureListener = object : OnSureListener {
                            override fun onClick() {
                                // Power is checked again because it may have changed while the
                                // dialog was open.
                                if (!power) {
                                    setBikePowerByGPS()
                                }
                            }
                        },
                        onCancelListener = object : OnCancelListener {
                            override fun onCancelClick(t: Any?) {
                               // Cancelling leaves power as it was and redraws the toggle to
                               // match.
                               isClosePower = true
                                updatePower()
                            }
                        })
                }
            }
        }
    }

    fun openSaddle() {
        if (viewModel?.isShowBikeControl?.get() == true && viewModel?.isShowSaddle?.get() == true) {
            // On this platform the saddle is opened only through the location path. No Bluetooth
            // checks or commands are used.
            if (BikePlatformConstant.platform == BikePlatformEnum.CAHNGE) {
                binding?.lvSaddle?.playAnimation()
                startLocation()
                return
            }
            // 未开蓝牙、没有蓝牙权限
            if (!BikeDatastore.bikeMac.isNullOrEmpty()) {
                if (!LyvaPermissionsUtils.isHasBlePermission()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        CommonNetUtils.instructionBrushNewBle(
                            "开启鞍座锁",
                            "蓝牙未授权")
                    } else {
                        CommonNetUtils.instructionBrushNewBle(
                            "开启鞍座锁",
                            "定位未授权")
                    }
                } else if (!BleManager.getInstance().isBlueEnable) {
                    CommonNetUtils.instructionBrushNewBle("开启鞍座锁", "蓝牙关闭")
                } else if (!BleDeviceConstant.bleIsConnect()) {
                    CommonNetUtils.instructionBrushNewBle("开启鞍座锁",
                        "蓝牙未连接：开启鞍座锁失败")
                }
            }
            // This is the LY platform with a 9-character GPS value starting with "63". It always
            // returns here, bypassing the mode dispatch below, and it sends only while the
            // Bluetooth module is shown.
            if (BikePlatformConstant.platform == BikePlatformEnum.LY && BikeDatastore.bikeGps?.startsWith(
                    "63") == true && BikeDatastore.bikeGps?.length == 9
            ) {
                if (!BleManager.getInstance().isBlueEnable) {
                    showOpenBleDialog()
                    return
                }
                if (viewModel?.isShowBluetoothModule?.get() == true) {
                    if (BleDeviceConstant.bleIsConnect()) {
                        BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.SADDLE_ON)
                        binding?.lvSaddle?.playAnimation()
                    } else {
                        PopCenterUtils.showToastPop(context, "当前蓝牙没有连接,请连接后重试")
                    }
                }
                return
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
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.SADDLE_ON)
                binding?.lvSaddle?.playAnimation()
            } else if (BikeUtils.isGps()) {
                // In GPS-only mode the saddle request first goes through the location permission
                // request.
                requestLocationPermission()
            } else if (BikeUtils.isBleAndGps()) {
                if (BleDeviceConstant.bleIsConnect()) {
                    BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.SADDLE_ON)
                    binding?.lvSaddle?.playAnimation()
                } else {
                    // In Bluetooth+GPS mode without a link, a confirmed request falls back to the
                    // location path.
                    PopCenterUtils.showTitleContentPop(
                        context,
                        "开启坐桶",
                        "确认开启坐桶？",
                        sureText = "确认",
                        onSureListener = object : OnSureListener {
                            override fun onClick() {
                                requestLocationPermission()
                            }
                        })
                }
            }
        }
    }
}
