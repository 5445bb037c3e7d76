/*
 * Shows a fixed reminder screen whose content comes from the activity_yilian_reminder layout. The
 * toolbar's back arrow and the bottom button do the same thing: each simply closes the activity.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.os.Bundle
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityYilianReminderBinding
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity

/**
 * 温馨提示
 */
class YilianReminderActivity : BaseBindingActivity<ActivityYilianReminderBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
        binding?.run {
            toolbar.ivBack.setOnClickListener { finish() }
            toolbar.tvTitle.text = "温馨提示"
            tvBtn.setOnClickListener {
                finish()
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_yilian_reminder
    }
}
