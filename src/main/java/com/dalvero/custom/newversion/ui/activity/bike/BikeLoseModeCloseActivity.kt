/*
 * Shows a screen that only closes. It sets up the status bar and a toolbar titled 丢失模式. Both the
 * back arrow and the confirm button call finish(), and no request is sent.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.os.Bundle

import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeLoseModeCloseBinding
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.utils.common.StatusBarUtils

class BikeLoseModeCloseActivity: BaseBindingActivity<ActivityBikeLoseModeCloseBinding>() {

    override fun getLayoutRes(): Int = R.layout.activity_bike_lose_mode_close

    override fun initView(savedInstanceState: Bundle?) {
        binding?.run {
            StatusBarUtils.defaultStatus(this@BikeLoseModeCloseActivity, toolbar.root)
            toolbar.tvTitle.text = "丢失模式"
            toolbar.ivBack.setOnClickListener { finish() }

            btnSure.setOnClickListener { finish() }

        }
    }

}
