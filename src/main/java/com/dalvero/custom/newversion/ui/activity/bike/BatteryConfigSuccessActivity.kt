/*
 * Shows a fixed confirmation screen after battery configuration. It makes the status and
 * navigation bars transparent with dark status text, sets the toolbar title, and closes the screen
 * from either the back icon or the confirm button.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.os.Bundle

import com.gyf.immersionbar.ImmersionBar
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBatteryConfigSuccessBinding
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity

class BatteryConfigSuccessActivity :
    BaseBindingActivity<ActivityBatteryConfigSuccessBinding>() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_battery_config_success
    }

    override fun initView(savedInstanceState: Bundle?) {
        // If the binding is null, none of this setup runs.
        binding?.let {
            ImmersionBar.with(this).transparentStatusBar().transparentNavigationBar().statusBarDarkFont(true)
                .init()

            it.toolbar!!.tvTitle.text = "电池配置"
            it.toolbar!!.ivBack.setOnClickListener {
                finish()
            }
            it.btnSure.setOnClickListener {
                finish()
            }
        }
    }
}
