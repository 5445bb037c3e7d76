/*
 * Drives a bike's sensing-unlock pairing flow from one screen. The next button runs pair(), which
 * checks Bluetooth support, the enabled state, the vehicle connection and the permission, then
 * shows a loading pop and queues the INDUCTION_ON command. Event bus messages of type 1047 and
 * 1051 call setInductionOn and setBondOn. A successful INDUCTION_ON reply queues BOND_ON, and a
 * successful BOND_ON reply leads to pariBond, which asks the system to bond with the bike's
 * BluetoothDevice. A BondReceiver, registered in initView and unregistered in onDestroy, watches
 * system bond-state broadcasts; on BONDED it opens the settings screen and finishes, sharing the
 * loading pop and bleData with the earlier steps.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ActivityUtils
import com.clj.fastble.BleManager
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityInsensibilityGuidePairBinding
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.bleData.BleData
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum
import com.dalvero.custom.newversion.commonBle.bleEnum.BleOrderStatusEnum
import com.dalvero.custom.newversion.commonBle.bleListener.BleOrderListener
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.domain.CommonNetUtils
import com.dalvero.custom.newversion.domain.data.bike.BikeFunction
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.ui.activity.common.NewWebViewActivity
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.bluetooth.common.BleConstant

/**
 * 感应解锁 配对页面
 */
class InsensibilityGuidePairActivity : BaseBindingActivity<ActivityInsensibilityGuidePairBinding>() {

    override fun getLayoutRes() = R.layout.activity_insensibility_guide_pair
    /**
     * Created and registered in initView and unregistered in onDestroy; if it is still null,
     * onDestroy skips unregistering.
     */
    var bondReceiver: BondReceiver? = null
    override fun initView(savedInstanceState: Bundle?) {
        // Registration lets onMessageEvent receive the messages that call setInductionOn and
        // setBondOn.
        registerEventBus()
        binding?.apply {
            toolbar.ivBack.setOnClickListener { finish() }
            toolbar.tvTitle.text = "感应解锁"
            // 初始化系统级的真实配对监听
            bondReceiver = BondReceiver()
            // The filter passes only bond-state changes; onReceive narrows them further to the
            // bike's address.
            val filter = IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // Android 14 及以上注册时标注广播的导出性质
                this@InsensibilityGuidePairActivity.registerReceiver(
                    bondReceiver,
                    filter,
                    Context.RECEIVER_EXPORTED
                )
            } else {
                this@InsensibilityGuidePairActivity.registerReceiver(bondReceiver, filter)
            }
            tvIssue.setOnClickListener {
                ActivityUtils.startActivity(
                    Intent(
                        this@InsensibilityGuidePairActivity,
                        NewWebViewActivity::class.java
                    )
                        .putExtra(
                            "url",
                            "https://app.example/ad/service/index.html#/home?faqid=106381&usercode=" + UserDataStore.userCode
                        )
                )
            }

            btnNext.setOnClickListener {
                pair()
            }
        }

    }

    /**
     * The checks run in this order, and the first one that fails shows its pop and ends the call.
     * For example, with Bluetooth off on a BLE-capable phone, the open-Bluetooth pop appears and
     * the vehicle connection is never checked. Only when all four pass is loading shown and
     * INDUCTION_ON queued; nothing is queued if bikeDevice is null.
     */
    fun pair() {
        if (!BleManager.getInstance().isSupportBle) {
            PopCenterUtils.showErrorPop(this, "当前的手机不支持蓝牙功能")
        } else if (!BleManager.getInstance().isBlueEnable) {
            PopCenterUtils.showOpenBlePop(this)
        } else if (!BleDeviceConstant.bleIsConnect()) {
            PopCenterUtils.showErrorPop(this, "请先连接车辆")
        } else if (!LyvaPermissionsUtils.isHasBlePermission()) {
            PopCenterUtils.showErrorPop(this, "请打开蓝牙相关权限")
        } else {
            showLoading("请等待配对")
            BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.INDUCTION_ON)
        }


    }


    /**
     * Registers the reply listener for the sensing-unlock command. On SUCCESS the reply is logged
     * and BOND_ON is queued as the next step. Any other status closes loading, shows a retry
     * message and logs under the same label.
     */
    fun setInductionOn() {
        BleDeviceConstant.bikeDevice?.setInductionOn(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        CommonNetUtils.instructionBrushNew("蓝牙配对:开启感应解锁", data = bleData)
                        /**
                         * 开启感应解锁成功，接着开启真实配对
                         */
                        BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.BOND_ON)
                    }

                    else -> {
                        closeLoading()
                        PopCenterUtils.showErrorPop(
                            this@InsensibilityGuidePairActivity,
                            "配对失败请重试"
                        )
                        CommonNetUtils.instructionBrushNew("蓝牙配对:开启感应解锁", data = bleData)
                    }
                }
            }
        })
    }

    /**
     * On SUCCESS the reply is kept in bleData for the bond-state logs. On Android 12 (S) and
     * later, the BLUETOOTH_CONNECT runtime permission is checked before pariBond, since createBond
     * needs it there; older versions go straight to pariBond. Any other status closes loading,
     * shows a retry message and logs a failure.
     */
    fun setBondOn() {
        BleDeviceConstant.bikeDevice?.setBoundOn(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        this@InsensibilityGuidePairActivity.bleData = bleData
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                            if (ContextCompat.checkSelfPermission(
                                    this@InsensibilityGuidePairActivity,
                                    Manifest.permission.BLUETOOTH_CONNECT
                                ) != PackageManager.PERMISSION_GRANTED
                            ) {
                                PopCenterUtils.showErrorPop(
                                    this@InsensibilityGuidePairActivity,
                                    "请打开蓝牙相关权限"
                                )
                            } else {
                                pariBond()
                            }
                        } else {
                            pariBond()
                        }
                    }

                    else -> {
                        closeLoading()
                        PopCenterUtils.showErrorPop(
                            this@InsensibilityGuidePairActivity,
                            "配对失败请重试"
                        )
                        CommonNetUtils.instructionBrushNew("蓝牙配对:配对失败", data = bleData)
                    }
                }
            }

        })
    }
    /**
     * Null until a BOND_ON reply succeeds; BondReceiver passes whatever it holds to each
     * bond-state log.
     */
    var bleData: BleData? = null
    /**
     * Only starts system bonding; the result arrives later through BondReceiver. When the request
     * is accepted, the loading pop stays open until a BOND_NONE or BOND_BONDED broadcast closes
     * it.
     */
    private fun pariBond() {
        showLoading("请等待配对")
        // Failures are split by exception type. IllegalStateException messages are matched against
        // two substrings to pick the environment message, SecurityException gets a fixed
        // permission message, and any other Exception shows its own message. Each path closes
        // loading first.
        try {
            // 只有在授权权限后再去执行原生配对流程
            val isBond = BleDeviceConstant.bikeDevice?.device?.device?.createBond()
            // The safe-call chain yields null when bikeDevice or either nested device is null, so
            // null and false are both treated as a failed request. For example, a missing device
            // gives null and shows the retry pop.
            if (isBond != true) {
                closeLoading()
                PopCenterUtils.showErrorPop(
                    this@InsensibilityGuidePairActivity,
                    "配对请求发起失败，请重试"
                )
            }
        } catch (e: IllegalStateException) {
            closeLoading()
            // 💡 捕获应用分身/工作资料的特定异常
            if (e.message?.contains("Own package not found for user 999") == true ||
                e.message?.contains("com.android.bluetooth") == true
            ) {
                PopCenterUtils.showErrorPop(
                    this@InsensibilityGuidePairActivity,
                    "当前环境无法配对（应用分身/工作资料），请关闭分身或在主应用中重试"
                )
            } else {
                PopCenterUtils.showErrorPop(
                    this@InsensibilityGuidePairActivity,
                    "配对失败：${e.message}"
                )
            }
            e.printStackTrace()
        } catch (e: SecurityException) {
            closeLoading()
            PopCenterUtils.showErrorPop(this@InsensibilityGuidePairActivity, "配对失败：蓝牙权限不足")
            e.printStackTrace()
        } catch (e: Exception) {
            closeLoading()
            PopCenterUtils.showErrorPop(this@InsensibilityGuidePairActivity, "配对失败：${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * the call is wrapped to keep teardown from crashing.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            bondReceiver?.let { this@InsensibilityGuidePairActivity.unregisterReceiver(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Inner class so it can close the loading pop, read bleData and start the next screen on this
     * activity. It ignores missing intents or devices and broadcasts for any other device address.
     */
    inner class BondReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            val action = intent.action
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED == action) {
                val device: BluetoothDevice? =
                    intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                if (device == null) return
                // -1 is the fallback when the extra is absent; it matches no branch and falls into
                // the empty else.
                val state = intent.getIntExtra(
                    BluetoothDevice.EXTRA_BOND_STATE,
                    -1
                )
                if (BleConstant.MAC == device.address) {
                    when (state) {
                        // Loading closes and the event is logged, leaving the user on this page to
                        // try again.
                        BluetoothDevice.BOND_NONE -> {
                            closeLoading()
                            CommonNetUtils.instructionBrushNew("蓝牙配对:配对取消", data = bleData)
                        }

                        BluetoothDevice.BOND_BONDING -> LogUtils.sInstance.logE(
                            TAG, "BOND_BONDING", "onReceive", "正在配对,state=" +
                                    state
                        )

                        BluetoothDevice.BOND_BONDED -> {
                            // 配对成功
                            closeLoading()
                            CommonNetUtils.instructionBrushNew("蓝牙配对:配对成功", data = bleData)
                            ActivityUtils.startActivity(
                                Intent(
                                    this@InsensibilityGuidePairActivity,
                                    InsensibilitySettingActivity::class.java
                                )
                                    .apply {
                                        // The launching intent must carry a BikeFunction under
                                        // modeBean for this cast. Its inside field is set to 1,
                                        // and it is forwarded together with isVerifyRssi set to
                                        // true.
                                        var bind = this@InsensibilityGuidePairActivity.intent
                                            .getSerializableExtra("modeBean") as BikeFunction
                                        bind.inside = "1"
                                        putExtra("modeBean", bind)
                                        putExtra("isVerifyRssi", true)
                                    }
                            )
                            // Finishing leads to onDestroy, which unregisters this receiver.
                            finish()
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * A null message or any type other than these two falls through without action.
     */
    override fun onMessageEvent(msg: EventBusMsg?) {
        when (msg?.eventBusType) {
            // 开启感应解锁
            1047 -> {
                setInductionOn()
            }

            // 开启配对
            1051 -> {
                setBondOn()
            }
        }
    }
}
