/*
 * Shows a privacy agreement prompt whose text is prepared by readAgree. The confirm button calls
 * onSureListener and the cancel button calls onCancelListener with null. Both buttons notify their
 * listener before closing the pop, and do nothing extra when no listener is set.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.content.Context

import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopLoginPrivacyBinding
import com.dalvero.custom.newversion.utils.common.readAgree
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop

class LoginPrivacyPop(context: Context) :
    BaseBindingCenterPop<PopLoginPrivacyBinding>(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.pop_login_privacy
    }

    override fun onCreate() {
        super.onCreate()
        binding?.apply {
            tvContent.readAgree()
            btnSure.setOnClickListener {
                onSureListener?.onClick()
                dismiss()
            }
            tvCancel.setOnClickListener {
                onCancelListener?.onCancelClick(null)
                dismiss()
            }
        }
    }
}
