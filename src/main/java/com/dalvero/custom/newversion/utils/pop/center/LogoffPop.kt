/*
 * Asks the user to confirm an account logoff through a shared button row. Cancel only closes the
 * pop. Confirm closes the pop first and then calls onSureListener, so the listener runs after
 * dismiss has started.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.content.Context

import com.blankj.utilcode.util.ColorUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopLogoffBinding
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop

class LogoffPop(context: Context) :
    BaseBindingCenterPop<PopLogoffBinding>(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.pop_logoff
    }

    override fun onCreate() {
        super.onCreate()
        binding?.apply {
            viewButton.tvCancel.setOnClickListener {
                dismiss()
            }
            viewButton.tvSure.setOnClickListener {
                dismiss()
                onSureListener?.onClick()
            }
        }
    }

    override fun beforeShow() {
        super.beforeShow()
        // The confirm label and its colour are set after super.beforeShow, so they override
        // anything the base class applies to the shared button row.
        binding?.viewButton?.tvSure?.text = "确定注销"
        binding?.viewButton?.tvSure?.setTextColor(ColorUtils.getColor(R.color.ff202020))
    }
}
