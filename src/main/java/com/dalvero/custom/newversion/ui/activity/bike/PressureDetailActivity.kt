/*
 * Shows one bound tire-pressure sensor of a bike, passed in through the intent, and lets the user
 * restore its data on the bike, unbind it, or, when beforeInstallTirePressure is set, start a
 * replacement scan. Recovery and BLE unbinding both set isDataRecovery and queue a front or rear
 * tire-pressure order on the shared bikeDevice. When EventBus message 1079 or 1080 arrives,
 * bindFrontTirePressure or bindRearTirePressure reads that flag to choose the id to send and how
 * to handle the BLE result. In unbind mode that result then leads to unBind or unBindApi, whose
 * success posts three EventBus messages and closes the screen.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityPressureDetailBinding
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.bleData.BleData
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum
import com.dalvero.custom.newversion.commonBle.bleEnum.BleOrderStatusEnum
import com.dalvero.custom.newversion.commonBle.bleListener.BleOrderListener
import com.dalvero.custom.newversion.commonBle.utils.ParseUtils
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.device.WheelTireData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.DeviceModel
import org.greenrobot.eventbus.EventBus

class PressureDetailActivity : BaseBindingActivity<ActivityPressureDetailBinding>() {
    /**
     * Read from the intent; switches the bottom button between starting a replacement and
     * unbinding.
     */
    private var beforeInstallTirePressure = false
    /**
     * True only when the frontWheelData extra is present; it also selects the front or rear BLE
     * order and callback.
     */
    private var isFrontWheel = false
    private var wheelData: WheelTireData? = null
    /**
     * Set by the last button tapped before the BLE event arrives: true for recovery, false for
     * unbind. The bind callbacks read it later, so it must be set before the order is queued.
     */
    private var isDataRecovery = false
    /**
     * Must match BikeDatastore.bikeCode16 before a replacement may start.
     */
    private var code16: String? = ""
    /**
     * Sent as cmId by the bind methods whenever isDataRecovery is false.
     */
    private var unBindMac = "000000000000"
    override fun getLayoutRes() = R.layout.activity_pressure_detail

    override fun initView(bundle: Bundle?) {
        registerEventBus()
        binding?.run {
            toolbar.tvTitle.text = "设备管理"
            toolbar.ivBack.setOnClickListener {
                finish()
            }

            toolbar.tvHint.text = "数据恢复"
            toolbar.ivIcon.visibility = View.GONE

            // If both extras are present, the front one wins. If neither is present, wheelData
            // stays null, the text fields get null, and the label falls to the rear text.
            val frontWheelData = intent.getSerializableExtra("frontWheelData") as? WheelTireData
            val rearWheelData = intent.getSerializableExtra("rearWheelData") as? WheelTireData
            beforeInstallTirePressure = intent.getBooleanExtra("beforeInstallTirePressure", false)
            code16 = intent.getStringExtra("code16")
            if (frontWheelData != null) {
                wheelData = frontWheelData
                isFrontWheel = true
            } else if (rearWheelData != null) {
                wheelData = rearWheelData
                isFrontWheel = false
            }
            btnUnbind.text = if (beforeInstallTirePressure) {
                "更换"
            } else {
                "解绑"
            }
            // Glide loads only when a cover URL is present; otherwise the layout's own image
            // stays.
            if (!wheelData?.coverImg.isNullOrEmpty()) {
                Glide
                    .with(ivImage)
                    .load(wheelData?.coverImg)
                    .placeholder(R.mipmap.default_icon)
                    .error(R.mipmap.default_icon)
                    .into(ivImage)
            }


            tvFrontRear.text = if (isFrontWheel) {
                "前轮"
            } else {
                "后轮"
            }

            tvName.text = wheelData?.name
            tvMac.text = wheelData?.btMac
            tvBindTime.text = wheelData?.bindTime

            toolbar.tvHint.setOnClickListener {
                // Both checks return before showLoading, so a rejected tap never leaves a loading
                // dialog open.
                if (wheelData?.btMac.isNullOrEmpty()) {
                    PopCenterUtils.showErrorPop(this@PressureDetailActivity, "智能设备不存在")
                } else {
                    if (!BleDeviceConstant.bleIsConnect()) {
                        PopCenterUtils.showToastPop(this@PressureDetailActivity, "请先连接车辆")
                        return@setOnClickListener
                    }
                    isDataRecovery = true
                    showLoading("正在恢复数据")
                    if (isFrontWheel) {
                        BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.TIRE_PRESSURE_FRONT)
                    } else {
                        BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.TIRE_PRESSURE_REAR)
                    }
                }
            }

            btnUnbind.setOnClickListener {
                if (beforeInstallTirePressure) {
                    // Replacement is allowed only for the bike currently selected in the
                    // datastore. A null code16 never equals a stored non-null code, so that case
                    // shows the toast.
                    if (BikeDatastore.bikeCode16 != code16) {
                        PopCenterUtils.showToastPop(this@PressureDetailActivity, "请切换到该车辆后更换")
                        return@setOnClickListener
                    }
                    if (!BleDeviceConstant.bleIsConnect()) {
                        PopCenterUtils.showToastPop(this@PressureDetailActivity, "请先连接车辆")
                        return@setOnClickListener
                    }
                    val intent = Intent(this@PressureDetailActivity, HmsScanChangeDeviceActivity::class.java)
                    // Front maps to type 3 and rear to type 4; the sensor MAC travels under the
                    // "bikeFrame" key.
                    intent.putExtra("type", if (isFrontWheel) 3 else 4)
                    intent.putExtra("bikeFrame", wheelData?.btMac)
                    ActivityUtils.startActivity(intent)
                } else {
                    // Unlike recovery, the loading dialog opens before the connection check,
                    // because both branches end in a network call whose onFinish closes it.
                    if (wheelData?.btMac.isNullOrEmpty()) {
                        PopCenterUtils.showErrorPop(this@PressureDetailActivity, "智能设备不存在")
                        return@setOnClickListener
                    }

                    isDataRecovery = false
                    showLoading("正在解绑智能设备")
                    if (!BleDeviceConstant.bleIsConnect()) {
                        // With no BLE link, the bike is skipped and only the server-side unbind
                        // runs.
                        unBindApi()
                    } else {
                        if (isFrontWheel) {
                            BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.TIRE_PRESSURE_FRONT)
                        } else {
                            BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.TIRE_PRESSURE_REAR)
                        }
                    }
                }
            }
        }
    }

    /**
     * Server unbind for the given MAC, called after the bike accepted the BLE write. closeLoading
     * runs in onFinish, not in onSuccess, so it does not depend on the success path.
     */
    fun unBind(btMac: String?) {
        DeviceModel.getInstance().unindDevice(btMac, object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                PopCenterUtils.showSuccessPop(this@PressureDetailActivity, "解绑成功")
                EventBus.getDefault().post(EventBusMsg(100035))

                EventBus.getDefault().post(EventBusMsg(100036))

                EventBus.getDefault().post(EventBusMsg(10003))

                finish()
            }

            override fun onFinish() {
                super.onFinish()
                closeLoading()
            }
        })
    }

    /**
     * Server unbind through unindDeviceApi, using wheelData's MAC. It is called when BLE is not
     * connected or when the BLE write failed.
     */
    fun unBindApi() {
        DeviceModel.getInstance().unindDeviceApi(wheelData?.btMac, object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                PopCenterUtils.showSuccessPop(this@PressureDetailActivity, "解绑成功")
                EventBus.getDefault().post(EventBusMsg(100035))
                EventBus.getDefault().post(EventBusMsg(100036))
                EventBus.getDefault().post(EventBusMsg(10003))
                finish()
            }

            override fun onFinish() {
                super.onFinish()
                closeLoading()
            }
        })
    }


    /**
     * Sends the front-wheel sensor id to the bike, then continues based on isDataRecovery. In
     * recovery the id is the MAC converted by decMacToHex, falling back to "" when wheelData, its
     * MAC, or the conversion result is null. In unbind mode it is unBindMac.
     */
    fun bindFrontTirePressure() {
        val cmId: String
        if (isDataRecovery) {
            if (wheelData != null) {
                cmId = if (wheelData?.btMac != null) {
                    ParseUtils.decMacToHex(wheelData?.btMac) ?: ""
                } else {
                    ""
                }
            } else {
                cmId = ""
            }
        } else {
            cmId = unBindMac
        }
        BleDeviceConstant.bikeDevice?.bindFrontTirePressure(cmId, object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                // SUCCESS either ends recovery or goes on to the server unbind through unBind. Any
                // other status ends recovery with an error, or falls back to unBindApi.
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        if (isDataRecovery) {
                            // In recovery no network call follows, so the loading dialog must be
                            // closed here.
                            closeLoading()
                            PopCenterUtils.showSuccessPop(this@PressureDetailActivity, "数据恢复成功")
                        } else {
                            unBind(wheelData?.btMac)
                        }
                    }

                    else -> {
                        if (isDataRecovery) {
                            closeLoading()
                            PopCenterUtils.showErrorPop(this@PressureDetailActivity, "数据恢复失败，请重试")
                        } else {
                            unBindApi()
                        }
                    }
                }
            }
        })
    }

    /**
     * Mirrors bindFrontTirePressure for the rear sensor through bindRearTirePressure, with the
     * same cmId rules. Only the recovery failure text differs.
     */
    fun bindRearTirePressure() {
        val cmId: String
        if (isDataRecovery) {
            if (wheelData != null) {
                cmId = if (wheelData?.btMac != null) {
                    ParseUtils.decMacToHex(wheelData?.btMac) ?: ""
                } else {
                    ""
                }
            } else {
                cmId = ""
            }
        } else {
            cmId = unBindMac
        }
        BleDeviceConstant.bikeDevice?.bindRearTirePressure(cmId, object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        if (isDataRecovery) {
                            closeLoading()
                            PopCenterUtils.showSuccessPop(this@PressureDetailActivity, "数据恢复成功")
                        } else {
                            unBind(wheelData?.btMac)
                        }
                    }

                    else -> {
                        // Any status other than SUCCESS counts as failure. In unbind mode the
                        // server unbind still runs through unBindApi.
                        if (isDataRecovery) {
                            closeLoading()
                            PopCenterUtils.showErrorPop(this@PressureDetailActivity, "数据恢复失败")
                        } else {
                            unBindApi()
                        }
                    }
                }
            }
        })
    }


    /**
     * EventBus消息
     */
    override fun onMessageEvent(eventBusMsg: EventBusMsg?) {
        // A null message, or any type other than 1079, 1080 and 30004, does nothing. 1079 runs the
        // front handler, 1080 the rear one, and 30004 closes the screen.
        when (eventBusMsg?.eventBusType) {
            1079 -> {
                bindFrontTirePressure()
            }

            1080 -> {
                bindRearTirePressure()
            }
            30004 -> {
                finish()
            }
            else -> {}
        }
    }

}
