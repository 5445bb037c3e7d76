/*
 * Lets the user type a device number, look it up on the server and bind it to the stored bike. The
 * confirm button calls queryDeviceInfo, whose popup passes the user's choice to
 * DeviceNumReasonListener. That listener either calls bindCharger directly or, for a tire pressure
 * sensor, stores macHex and globalEquipmentId and queues a BLE order. Events 1081 and 1082 then
 * run the front or rear BLE bind, which calls bindCharger on success. A successful bind posts
 * event 30003, which this screen answers by finishing, so registerEventBus in initView must run
 * for that flow to complete.
 */
package com.dalvero.custom.newversion.ui.activity.device

import android.os.Bundle

import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityDeviceNumBinding
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.bleData.BleData
import com.dalvero.custom.newversion.commonBle.bleEnum.BleOrderStatusEnum
import com.dalvero.custom.newversion.commonBle.bleListener.BleOrderListener
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.device.DeviceInfoData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.utils.common.inputFilters
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.DeviceModel

import org.greenrobot.eventbus.EventBus

class DeviceNumActivity : BaseBindingActivity<ActivityDeviceNumBinding>() {
    /**
     * Read from the launching intent, so it is null when the extra is missing. It goes to both
     * server calls, and DeviceNumReasonListener compares it to choose the tire pressure branch.
     */
    var equipmentName: String? = ""
    /**
     * Set by DeviceNumReasonListener before a tire pressure order is queued, read by the BLE bind
     * callbacks, and reset to "" after each BLE reply.
     */
    var globalEquipmentId = ""

    override fun getLayoutRes(): Int {
        return R.layout.activity_device_num
    }

    override fun initView(savedInstanceState: Bundle?) {
        equipmentName = intent.getStringExtra("equipmentName")
        registerEventBus()
        binding?.apply {
            toolbar.ivBack.setOnClickListener {
                finish()
            }
            toolbar.tvTitle.text = "输入设备号"
            etNum.inputFilters()
            // The watcher keeps btnSure disabled while the field is empty, and the click handler
            // checks for empty input again.
            etNum.addTextChangedListener(DeviceNumInputWatcher(this))
            btnSure.setOnClickListener {
                if (etNum.text.isNullOrEmpty()) {
                    PopCenterUtils.showErrorPop(this@DeviceNumActivity, "请输入设备号")
                } else {
                    queryDeviceInfo(etNum.text.toString())
                }
            }
        }
    }

    fun queryDeviceInfo(equipmentId: String) {
        // The raw result is handed to the listener so it can put the DeviceInfoData into the
        // intents it starts later.
        DeviceModel.getInstance().bindDeviceInfo(equipmentId, equipmentName, object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                PopCenterUtils.showDeviceInfoPop(
                    this@DeviceNumActivity,
                    result?.data as DeviceInfoData?,
                    DeviceNumReasonListener(this@DeviceNumActivity, equipmentId, result)
                )
            }

            override fun onResponseError(e: MyResultException?) {
                super.onResponseError(e)
            }

            // Shows the server's own message. A null exception shows the text "null".
            override fun onFalse(e: MyResultException?) {
                PopCenterUtils.showErrorPop(this@DeviceNumActivity, e?.info.toString())
            }

            override fun onFinish() {
                super.onFinish()
                closeLoading()
            }
        })
    }

    fun bindCharger(equipmentId: String) {
        // modify is true when a bike code is already stored: "A1" gives true, while null or ""
        // gives false.
        var modify = false
        if (!BikeDatastore.bikeCode16.isNullOrEmpty()) {
            modify = true
        }

        showLoading("正在绑定智能设备")
        DeviceModel.getInstance().bindDevice(
            equipmentId,
            equipmentName,
            modify,
            BikeDatastore.bikeCode16, object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    PopCenterUtils.showSuccessPop(this@DeviceNumActivity, "绑定成功")
                    // The returned data replaces the stored bike code, so a null data clears it
                    // before the refresh events are posted.
                    BikeDatastore.bikeCode16 = result?.data as String?
                    // Notify other screens to refresh; 30003 also closes this screen
                    EventBus.getDefault().post(EventBusMsg(10003))
                    EventBus.getDefault().post(EventBusMsg(10002))
                    EventBus.getDefault().post(EventBusMsg(10010))
                    EventBus.getDefault().post(EventBusMsg(100035))
                    EventBus.getDefault().post(EventBusMsg(30003))
                }

                override fun onResponseError(e: MyResultException?) {
                    super.onResponseError(e)
                    PopCenterUtils.showErrorPop(this@DeviceNumActivity, "绑定失败")
                }

                override fun onFinish() {
                    super.onFinish()
                    closeLoading()
                }
            })
    }

    /**
     * Hex MAC built from the typed decimal id. Both bind methods below read it when they run.
     */
    var macHex = ""
    /**
     * Sends macHex to the bike over BLE and moves on to the server bind only on SUCCESS. When
     * bikeDevice is null nothing is sent, and macHex and globalEquipmentId are not cleared.
     */
    private fun bindFrontTirePressure() {
        BleDeviceConstant.bikeDevice?.bindFrontTirePressureNum(macHex, object : BleOrderListener {
            override fun bleOrder(bleOrderStatus: BleOrderStatusEnum, bleData: BleData) {
                when (bleOrderStatus) {
                    BleOrderStatusEnum.SUCCESS -> {
                        bindCharger(globalEquipmentId)
                    }

                    else -> {
                        PopCenterUtils.showErrorPop(this@DeviceNumActivity, "前轮胎压蓝牙绑定失败")
                    }
                }
                // bindCharger has already received the id by value, so clearing both fields here
                // does not change a request already started. A failed reply also clears them.
                macHex = ""
                globalEquipmentId = ""
            }
        })
    }

    /**
     * Rear-wheel counterpart of bindFrontTirePressure, with the same success, failure and reset
     * rules.
     */
    private fun bindRearTirePressure() {
        BleDeviceConstant.bikeDevice?.bindRearTirePressureNum(macHex, object : BleOrderListener {
            override fun bleOrder(bleOrderStatus: BleOrderStatusEnum, bleData: BleData) {
                when (bleOrderStatus) {
                    BleOrderStatusEnum.SUCCESS -> {
                        bindCharger(globalEquipmentId)
                    }

                    else -> {
                        PopCenterUtils.showErrorPop(this@DeviceNumActivity, "后轮胎压蓝牙绑定失败")
                    }
                }
                macHex = ""
                globalEquipmentId = ""
            }
        })
    }

    override fun onMessageEvent(msg: EventBusMsg?) {
        when (msg?.eventBusType) {
            30003 -> {
                finish()
            }

            // 1081 and 1082 start the front and rear BLE binds with the values the reason listener
            // stored. An unset macHex at that point is sent as "".
            1081 -> {
                bindFrontTirePressure()
            }

            1082 -> {
                bindRearTirePressure()
            }
        }
    }

}
