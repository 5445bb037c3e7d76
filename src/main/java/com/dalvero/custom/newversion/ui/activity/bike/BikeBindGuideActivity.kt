/*
 * Shows the bike binding guide and picks NFC or non-NFC illustrations from the scanned bike data
 * in the "data" extra. On confirm it forwards that same extra to BindBikeActivity without
 * finishing. The page subscribes to EventBus in initView and closes itself only when an event of
 * type 30002 arrives.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeBindGuideBinding
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.domain.data.bike.ScanBikeInfoData
import com.dalvero.custom.newversion.eventbus.EventBusMsg

/**
 * 车辆绑定指引页
 */
class BikeBindGuideActivity : BaseBindingActivity<ActivityBikeBindGuideBinding>() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_bike_bind_guide
    }

    override fun initView(savedInstanceState: Bundle?) {
        registerEventBus()
        binding?.let {
            it.toolbar.ivBack.setOnClickListener {
                finish()
            }
            it.toolbar.tvTitle.text = "绑定指引"

            val data = intent.getSerializableExtra("data") as? ScanBikeInfoData
            // Only an explicit nonfc of false shows the NFC images; a missing extra, a failed
            // cast, or a nonfc of true or null all take the else branch.
            if (data?.nonfc == false) {
                // 支持NFC
                it.ivNfc.visibility = View.VISIBLE
                it.ivNfc1.visibility = View.VISIBLE
                it.ivNfc2.visibility = View.GONE
            } else {
                // 不支持NFC或无车辆信息
                it.ivNfc.visibility = View.GONE
                it.ivNfc1.visibility = View.GONE
                it.ivNfc2.visibility = View.VISIBLE
            }

            it.btnSure.setOnClickListener {
                val intent = Intent(this@BikeBindGuideActivity, BindBikeActivity::class.java)
                // The raw extra is re-read from this page's intent instead of using the cast
                // value, so it is forwarded unchanged even when the cast above failed.
                intent.putExtra("data", this@BikeBindGuideActivity.intent.getSerializableExtra("data"))
                ActivityUtils.startActivity(intent)
            }
        }
    }

    override fun onMessageEvent(msg: EventBusMsg?) {
        if (msg?.eventBusType == 30002) {
            finish()
        }
    }
}
