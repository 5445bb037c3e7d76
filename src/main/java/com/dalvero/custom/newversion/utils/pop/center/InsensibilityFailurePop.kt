/*
 * Shows a failure message with two exits: tvSure reports "0" and opens
 * InsensibilityGuidePermissionActivity carrying modeBean, and tvCancel reports "1". Each handler
 * notifies onReasonListener before it dismisses, the reverse of the order the other popups here
 * use.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.ActivityUtils
import com.dalvero.custom.BaseApplication
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopInsensibilityFailureBinding
import com.dalvero.custom.newversion.domain.data.bike.BikeFunction
import com.dalvero.custom.newversion.ui.activity.bike.InsensibilityGuidePermissionActivity
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop

/**
 * 失败提示，可跳转权限说明页
 */
class InsensibilityFailurePop(context: Context) : BaseBindingCenterPop<PopInsensibilityFailureBinding>(context) {

    var content: String? = null
    var modeBean: BikeFunction?=null

    override fun getImplLayoutId(): Int = R.layout.pop_insensibility_failure

    override fun onCreate() {
        super.onCreate()
        binding?.apply {

            tvSure.setOnClickListener {
                onReasonListener?.onReasonClick("0")
                // 显示权限说明
                val intent = Intent(BaseApplication.instance, InsensibilityGuidePermissionActivity::class.java)
                intent.putExtra("modeBean",modeBean)
                ActivityUtils.startActivity(intent)
                dismiss()
            }

            // 我知道了
            tvCancel.setOnClickListener {
                onReasonListener?.onReasonClick("1")
                dismiss()
            }
        }
    }

    override fun beforeShow() {
        super.beforeShow()
        // A null or empty content leaves whatever text tvContent already has.
        if (!content.isNullOrEmpty()) {
            binding?.apply {
                tvContent.text = content
            }
        }
    }
}
