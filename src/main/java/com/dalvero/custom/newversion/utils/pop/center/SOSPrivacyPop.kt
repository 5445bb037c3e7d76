/*
 * Popup showing the SOS privacy statement. The readSOSAgree extension fills the content text once,
 * in onCreate. Each button notifies its listener before dismissing.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.content.Context
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopLoginPrivacyBinding
import com.dalvero.custom.newversion.utils.common.readSOSAgree
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop

/**
 * SOS隐私政策声明弹窗
 */
class SOSPrivacyPop(context: Context) : BaseBindingCenterPop<PopLoginPrivacyBinding>(context) {
    override fun onCreate() {
        super.onCreate()
        binding?.apply {
            tvContent.readSOSAgree()

            btnSure.setOnClickListener {
                // The listener runs before dismiss, so the callback fires while the popup is still
                // showing.
                if(onSureListener != null){
                    onSureListener?.onClick()
                }
                dismiss()
            }
            tvCancel.setOnClickListener {
                // Cancel passes null to onCancelClick.
                if(onCancelListener != null){
                    onCancelListener?.onCancelClick(null)
                }
                dismiss()
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_login_privacy
    }
}
