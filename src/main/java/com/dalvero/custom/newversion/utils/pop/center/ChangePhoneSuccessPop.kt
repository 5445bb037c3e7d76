/*
 * Shows a single-button notice after a phone change is submitted; its only button dismisses the
 * dialog and then calls onSureListener, if one is set.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.content.Context

import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopChangePhoneSuccessBinding
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop

/**
 * 提交更换手机号弹窗，提示信息
 */
class ChangePhoneSuccessPop(context: Context) :
    BaseBindingCenterPop<PopChangePhoneSuccessBinding>(context) {
    override fun onCreate() {
        super.onCreate()
        binding?.apply {
            tvSure.setOnClickListener {
                dismiss()
                onSureListener?.onClick()
            }
        }

    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_change_phone_success
    }

}
