/*
 * Shows a centered bind-bike hint with a two-button row. Both buttons dismiss the dialog first;
 * cancel then reports to onCancelListener with a null argument, and confirm reports to
 * onSureListener, and either listener may be unset.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.content.Context

import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopBindBikeHintBinding
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop

/**
 * 绑定车辆提示框
 */
class BindBikeHIntPop(context: Context) : BaseBindingCenterPop<PopBindBikeHintBinding>(context) {
    override fun onCreate() {
        super.onCreate()
        binding?.apply {
            viewButton.tvCancel.setOnClickListener {
                dismiss()
                onCancelListener?.onCancelClick(null)
            }
            viewButton.tvSure.setOnClickListener {
                dismiss()
                onSureListener?.onClick()
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_bind_bike_hint
    }
}
