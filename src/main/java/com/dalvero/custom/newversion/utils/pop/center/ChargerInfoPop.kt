/*
 * Displays a charger's id, its btmac16 value and its image from deviceInfo. It reports the outcome
 * through onReasonListener as a string code: closing sends "-1" and confirming sends "0", each
 * after dismissing.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.content.Context

import com.bumptech.glide.Glide
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopChargerInfoBinding
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop
import com.dalvero.custom.review.bean.ChargerInfoBean

/**
 * 提示充电器信息
 */
class ChargerInfoPop(context: Context) : BaseBindingCenterPop<PopChargerInfoBinding>(context) {

    //充电器信息
    var deviceInfo: ChargerInfoBean? = null
    override fun onCreate() {
        super.onCreate()
        binding?.apply {
            ivClose.setOnClickListener { dismiss(); onReasonListener?.onReasonClick("-1") }
            // If deviceInfo is still null when onCreate runs, the views keep their layout content
            // and btnSure gets no listener, so deviceInfo must be set before creation.
            deviceInfo?.let { deviceInfo ->
                tvDeviceName.text = deviceInfo.chargerid
                tvDeviceNum.text = deviceInfo.btmac16
                Glide.with(ivImage).load(deviceInfo.chargerimg).into(ivImage)
                btnSure.setOnClickListener { dismiss();onReasonListener?.onReasonClick("0") }
            }

        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_charger_info
    }
}
