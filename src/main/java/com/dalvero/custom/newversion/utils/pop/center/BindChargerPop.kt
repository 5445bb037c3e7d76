/*
 * Asks whether to bind a charger. The update button opens the charger scan screen with the stored
 * bike code, and the cancel button only closes the prompt. Both buttons save today's date as
 * yyyy-MM-dd through BikeDatastore before dismissing.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.content.Context
import android.content.Intent

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.TimeUtils
import com.dalvero.custom.BaseApplication
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopBindChargerBinding
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.ui.activity.device.HmsScanChargerActivity
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop

import java.util.Date

/**
 * 提示用户是否绑定充电器
 */
class BindChargerPop(context: Context) : BaseBindingCenterPop<PopBindChargerBinding>(context) {
    override fun onCreate() {
        super.onCreate()
        binding?.apply {
            tvUpdate.setOnClickListener {
                //跳转扫一扫
                Intent(BaseApplication.instance, HmsScanChargerActivity::class.java).apply {
                    // The scan screen gets the bike code under the extra key code16, and it is
                    // started with the application instance as its context rather than the
                    // dialog's.
                    this.putExtra("code16", BikeDatastore.bikeCode16)
                    ActivityUtils.startActivity(this)
                }
                // Both buttons write the current date in the same yyyy-MM-dd form, so either
                // choice updates the stored value in the same way.
                BikeDatastore.setBikeBindChargerTime(TimeUtils.date2String(Date(), "yyyy-MM-dd"))
                dismiss()
            }
            tvCancel.setOnClickListener {
                BikeDatastore.setBikeBindChargerTime(TimeUtils.date2String(Date(), "yyyy-MM-dd"))
                dismiss()
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_bind_charger
    }
}
