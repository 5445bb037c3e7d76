/*
 * Lets the user pick one of five charger currents for the bike, sends that choice over Bluetooth
 * and then saves it to the server. initView reads a FunctionItemList from the intent, takes its
 * settingvalue as the index of the stored button and checks that button. The radio group listener
 * records the chosen index in newBtn and queues a CHARGER_RATE order on the bike device. When
 * event type 1069 arrives, setChargerRateBle sends the matching current. On success the choice is
 * saved to the server. On failure the old button is checked again.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityChargerChargePowerBinding
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.bleData.BleData
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum
import com.dalvero.custom.newversion.commonBle.bleEnum.BleOrderStatusEnum
import com.dalvero.custom.newversion.commonBle.bleListener.BleOrderListener
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.FunctionItemList
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.review.net.normal.model.ModeSettingModel
import com.dalvero.custom.review.rxBus.MsgEvent
import com.dalvero.custom.review.rxBus.RxBus

class ChargerChargePowerActivity : BaseBindingActivity<ActivityChargerChargePowerBinding>() {

    /**
     * Index 0–4 of the button the user just picked. It is applied only once the Bluetooth write
     * succeeds.
     */
    private var newBtn = 0
    /**
     * Index of the last confirmed setting. It comes from the intent at start and from each
     * successful write after that, and updateBtnStatus restores it.
     */
    private var oldBtn = 0
    /**
     * True only while a failed write is putting the old button back, so that the listener ignores
     * that re-check.
     */
    private var restoringBtn = false
    private var funData: FunctionItemList? = null

    override fun getLayoutRes(): Int {
        return R.layout.activity_charger_charge_power
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Must be registered so that onMessageEvent receives event type 1069, which starts the
        // actual write.
        registerEventBus()
        binding?.apply {
            StatusBarUtils.defaultStatus(this@ChargerChargePowerActivity)
            toolbar.tvTitle.text = "充电器功率设置"
            toolbar.ivBack.setOnClickListener { finish() }

            // Any extra that is not a FunctionItemList leaves funData null. In that case no button
            // is checked and no listener is installed.
            funData = if (intent.getSerializableExtra("data") is FunctionItemList) {
                intent.getSerializableExtra("data") as FunctionItemList
            } else {
                null
            }

            funData?.let {
                // The stored setting is parsed as a button index, for example "2" checks btn_6A.
                oldBtn = it.settingvalue?.toInt()!!

                // Runs before the listener is set, so the first check does not queue an order.
                updateBtnStatus()

                binding?.radioGroup?.setOnCheckedChangeListener { radioGroup, i ->
                    if (restoringBtn) return@setOnCheckedChangeListener
                    if (!BleDeviceConstant.bleIsConnect()) {
                        ToastUtils.showShort("请先连接蓝牙")
                        // Without a Bluetooth connection the selection is put back to oldBtn and
                        // nothing is queued.
                        updateBtnStatus()
                        return@setOnCheckedChangeListener
                    }
                    // Each branch only records the index and queues the same CHARGER_RATE order.
                    // The current sent is worked out later in setChargerRateBle.
                    when (i) {
                        R.id.btn_3A -> {
                            newBtn = 0
                            BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.CHARGER_RATE)
                        }

                        R.id.btn_4A -> {
                            newBtn = 1
                            BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.CHARGER_RATE)
                        }

                        R.id.btn_6A -> {
                            newBtn = 2
                            BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.CHARGER_RATE)
                        }

                        R.id.btn_8A -> {
                            newBtn = 3
                            BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.CHARGER_RATE)
                        }

                        R.id.btn_12A -> {
                            newBtn = 4
                            BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.CHARGER_RATE)
                        }
                    }
                }

            }
        }
    }

    fun setChargerRateBle() {
        // Maps the index to the current value sent, for example index 3 becomes 8. An index
        // outside 0–4 keeps the default of 3.
        var value = 3
        when (newBtn) {
            0 -> {
                value = 3
            }
            1 -> {
                value = 4
            }
            2 -> {
                value = 6
            }
            3 -> {
                value = 8
            }
            4 -> {
                value = 12
            }
        }

        showLoading()

        BleDeviceConstant.bikeDevice?.setChargerRate(value, object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                closeLoading()
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        // A confirmed write becomes the new baseline, so a later failure goes back
                        // to this value.
                        oldBtn = newBtn
                        // Only after the device accepts the value is it saved to the server.
                        updateModelSettingValue()
                    }

                    else -> {
                        ToastUtils.showShort("充电器功率设置失败,请重试")
                        // Checking a button fires the group listener. The flag stops that
                        // programmatic check from being taken as a new user choice.
                        restoringBtn = true
                        updateBtnStatus()
                        restoringBtn = false
                    }
                }
            }
        })
    }

    /**
     * Sends oldBtn, the button index rather than the current, together with funData's name. It
     * does this only when bikeCode16 is non-empty. On success it posts MsgEvent(3) on RxBus.
     */
    fun updateModelSettingValue() {
        funData?.apply {
            if (BikeDatastore.bikeCode16?.isNullOrEmpty() == false) {
                ModeSettingModel.getInstance().functionSetting(
                    BikeDatastore.bikeCode16,
                    oldBtn,
                    name.toString(),
                    0,
                    object : BaseObserver<Any>() {
                        override fun onSuccess(result: HttpResult<Any>?) {
                            RxBus.getInstance().post(MsgEvent(3))
                        }
                    }
                )
            }
        }
    }

    /**
     * Checks the button for oldBtn. Any value outside 0–4 leaves the current selection unchanged.
     */
    fun updateBtnStatus() {
        when (oldBtn) {
            0 -> {
                binding!!.btn3A.isChecked = true
            }

            1 -> {
                binding!!.btn4A.isChecked = true
            }

            2 -> {
                binding!!.btn6A.isChecked = true
            }

            3 -> {
                binding!!.btn8A.isChecked = true
            }

            4 -> {
                binding!!.btn12A.isChecked = true
            }
        }
    }

    /**
     * Event type 1069 is the only event handled here. Every other type is ignored.
     */
    override fun onMessageEvent(msg: EventBusMsg?) {
        when (msg?.eventBusType) {
            1069 -> {
                setChargerRateBle()
            }
        }
    }

}
