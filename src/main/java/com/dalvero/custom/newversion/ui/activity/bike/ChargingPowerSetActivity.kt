package com.dalvero.custom.newversion.ui.activity.bike

import android.os.Bundle
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityChargerChargePowerBinding
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.FunctionItemList
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.ModeSettingModel
import com.dalvero.custom.review.rxBus.MsgEvent
import com.dalvero.custom.review.rxBus.RxBus

/**
 * 充电设定：经车联服务（服务器）设置充电功率，档位与蓝牙设置页 ChargerChargePowerActivity 相同，
 * 下标 0–4 对应 3A、4A、6A、8A、12A。oldBtn 是服务器已确认的档位，设置失败时选中状态退回到它。
 */
class ChargingPowerSetActivity : BaseBindingActivity<ActivityChargerChargePowerBinding>() {

    private var oldBtn = 0
    private var funData: FunctionItemList? = null

    override fun getLayoutRes(): Int {
        return R.layout.activity_charger_charge_power
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding?.apply {
            StatusBarUtils.defaultStatus(this@ChargingPowerSetActivity)
            toolbar.tvTitle.text = "充电设定"
            toolbar.ivBack.setOnClickListener { finish() }

            funData = intent.getSerializableExtra("data") as? FunctionItemList

            funData?.let {
                // settingvalue 是档位下标（0–4），不是电流值
                oldBtn = it.settingvalue?.toIntOrNull() ?: 0
                updateBtnStatus()

                radioGroup.setOnCheckedChangeListener { _, checkedId ->
                    val newBtn = when (checkedId) {
                        btn3A.id -> 0
                        btn4A.id -> 1
                        btn6A.id -> 2
                        btn8A.id -> 3
                        btn12A.id -> 4
                        else -> return@setOnCheckedChangeListener
                    }
                    // 退回已确认档位时 updateBtnStatus 会再次触发本回调，此时无需下发
                    if (newBtn != oldBtn) {
                        updateModelSettingValue(newBtn)
                    }
                }
            }
        }
    }

    /**
     * 把选中的档位下标发给服务器，成功后记为已确认档位并通知功能列表刷新。
     */
    fun updateModelSettingValue(newBtn: Int) {
        val data = funData ?: return
        if (BikeDatastore.bikeCode16.isNullOrEmpty()) {
            updateBtnStatus()
            return
        }
        showLoading("正在设置")
        ModeSettingModel.getInstance().functionSetting(
            BikeDatastore.bikeCode16,
            newBtn,
            data.name,
            1,
            object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    oldBtn = newBtn
                    data.settingvalue = newBtn.toString()
                    RxBus.getInstance().post(MsgEvent(3))
                    PopCenterUtils.showSuccessPop(this@ChargingPowerSetActivity, "设置成功")
                }

                override fun onFalse(e: MyResultException?) {
                    super.onFalse(e)
                    updateBtnStatus()
                }

                override fun onResponseError(e: MyResultException?) {
                    super.onResponseError(e)
                    updateBtnStatus()
                }

                override fun onTimeout(e: Throwable?) {
                    super.onTimeout(e)
                    updateBtnStatus()
                }

                override fun onFinish() {
                    super.onFinish()
                    closeLoading()
                }
            }
        )
    }

    /**
     * 选中已确认的档位；0–4 以外的下标不改变当前选中状态。
     */
    fun updateBtnStatus() {
        when (oldBtn) {
            0 -> binding?.btn3A?.isChecked = true
            1 -> binding?.btn4A?.isChecked = true
            2 -> binding?.btn6A?.isChecked = true
            3 -> binding?.btn8A?.isChecked = true
            4 -> binding?.btn12A?.isChecked = true
        }
    }
}
