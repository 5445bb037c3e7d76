/*
 * Shows a guide screen for connecting the dashboard media. Its only action is a button that opens
 * EcActivity, and this screen stays on the back stack beneath it.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.os.Bundle

import com.blankj.utilcode.util.ActivityUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityEcGuideConnBinding
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity

import net.fennora.sytaren.EcActivity

class EcGuideConnActivity :
    BaseBindingActivity<ActivityEcGuideConnBinding>() {
    override fun initView(savedInstanceState: Bundle?) {
        // Stops when there is no binding, so the binding!! calls below cannot fail.
        binding ?: return
        binding!!.toolbar.ivBack.setOnClickListener { finish() }
        binding!!.toolbar.tvTitle.text = "仪表媒体连接"
        binding!!.tvSure.setOnClickListener {
            ActivityUtils.startActivity(EcActivity::class.java)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_ec_guide_conn
    }

}
