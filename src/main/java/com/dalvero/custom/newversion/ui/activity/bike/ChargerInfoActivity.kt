/*
 * Shows one charger's model, specification, id, MAC and image, and lets the user unbind it.
 * initView reads the ids from the launching Intent, wires the toolbar and unbind button, then
 * starts the info request at once. queryChargerInfo and unBindCharger each show a loading
 * indicator before calling ChargerModel and close it in their observer's onFinish. After a
 * successful unbind, the screen posts two EventBus messages and then closes itself.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.os.Bundle
import android.text.TextUtils

import com.bumptech.glide.Glide
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityChargerInfoBinding
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.review.bean.ChargerInfoBean
import com.dalvero.custom.review.bluetooth.common.ParseSystemUtils
import com.dalvero.custom.review.net.normal.model.ChargerModel

import org.greenrobot.eventbus.EventBus

/**
 * 充电器信息页面
 */
class ChargerInfoActivity : BaseBindingActivity<ActivityChargerInfoBinding>() {
    /**
     * Filled from the "chargerid" extra in initView and may be null; it is the key for both the
     * info query and the unbind request.
     */
    var chargerid: String? = ""
    /**
     * Filled from the "chargermac" extra; the MAC shown on screen comes from the server response
     * instead.
     */
    var chargermac: String? = ""

    override fun getLayoutRes(): Int {
        return R.layout.activity_charger_info
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The extras must be read before queryChargerInfo at the end of initView, because that
        // request sends chargerid.
        chargerid = intent.getStringExtra("chargerid")
        chargermac = intent.getStringExtra("chargermac")
        binding?.apply {
            toolbar.tvTitle.text = "充电器信息"
            toolbar.ivBack.setOnClickListener { finish() }
            btnUnbind.setOnClickListener { unBindCharger() }
        }
        queryChargerInfo()
    }

    fun queryChargerInfo() {
        showLoading()
        ChargerModel.getInstance().queryChargerInfo(chargerid, object : BaseObserver<Any>() {
            override fun onSuccess(baseModel: HttpResult<Any>?) {
                if (baseModel != null) {
                    // A null response or null data leaves every view unchanged.
                    val bean = baseModel.data as ChargerInfoBean?
                    if (bean != null) {
                        Glide.with(binding!!.ivBike).load(bean.chargerimg).into(binding!!.ivBike)
                        binding?.apply {
                            tvModel.text = bean.model
                            tvSpec.text = bean.specification
                            tvChargerid.text = bean.chargerid
                            // The displayed MAC is built from bean.btmac10 through
                            // ParseSystemUtils.dec2mac.
                            tvMac.text = ParseSystemUtils.dec2mac(bean.btmac10)
                        }
                    }
                }
            }

            override fun onFinish() {
                super.onFinish()
                closeLoading()
            }
        })
    }

    fun unBindCharger() {
        // When chargerid is null or empty, nothing is sent and no loading indicator appears.
        if (TextUtils.isEmpty(chargerid)) {
            return
        }
        showLoading()
        ChargerModel.getInstance().unbindCharger(chargerid, object : BaseObserver<Any>() {
            override fun onSuccess(baseModel: HttpResult<Any>?) {
                // Two messages, with codes 10003 and 100018, are posted to the default bus before
                // finish() closes the screen.
                EventBus.getDefault().post(EventBusMsg(10003, ""))
                EventBus.getDefault().post(EventBusMsg(100018, ""))
                finish()
            }

            override fun onFinish() {
                super.onFinish()
                closeLoading()
            }
        })
    }
}
