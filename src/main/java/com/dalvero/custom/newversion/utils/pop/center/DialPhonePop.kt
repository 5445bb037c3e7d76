/*
 * Confirms a phone call. title and phone are copied into the views in beforeShow, so values
 * assigned before that call are the ones shown, and the sure button is relabelled there as well.
 * Cancel only dismisses, while the dial button dismisses and then calls onSureListener, leaving
 * the dialing itself to whoever set that listener.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.content.Context
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopDialPhoneBinding
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop

class DialPhonePop
(
    context: Context
) : BaseBindingCenterPop<PopDialPhoneBinding>(context) {
    // 标题文案
    var title: String? = ""

    // 手机号码
    var phone: String? = ""

    override fun getImplLayoutId(): Int = R.layout.pop_dial_phone

    override fun onCreate() {
        super.onCreate()

        binding?.apply {
            // 取消
            viewButton.tvCancel.setOnClickListener {
                dismiss()
            }
            // 拨打
            viewButton.tvSure.setOnClickListener {
                dismiss()
                if (onSureListener != null) {
                    onSureListener?.onClick()
                }
            }
        }
    }

    override fun beforeShow() {
        super.beforeShow()
        // 标题
        binding?.tvTitle?.text = title
        // 手机号码
        binding?.tvPhone?.text = phone
        // 拨打
        binding?.viewButton?.tvSure?.text = "拨打"
    }
}
