/*
 * Attached pop that asks why an advert is being closed. Tapping one of four reasons dismisses the
 * pop and reports a code through onReasonListener.
 */
package com.dalvero.custom.newversion.utils.pop.attach

import android.content.Context

import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopCloseAdvertBinding
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingAttachPop

class CloseAdvertPop(context: Context): BaseBindingAttachPop<PopCloseAdvertBinding>(context) {

    override fun onCreate() {
        super.onCreate()
        binding?.apply {
            // The close icon only dismisses, so no reason code is reported.
            ivClose.setOnClickListener {
                dismiss()
            }
            // Codes run from "6" to "9" for tvReason1 to tvReason4, separate from the "0" to "2"
            // codes used by the other pops here.
            tvReason1.setOnClickListener {
                dismiss()
                onReasonListener?.onReasonClick("6")
            }
            tvReason2.setOnClickListener {
                dismiss()
                onReasonListener?.onReasonClick("7")
            }
            tvReason3.setOnClickListener {
                dismiss()
                onReasonListener?.onReasonClick("8")
            }
            tvReason4.setOnClickListener {
                dismiss()
                onReasonListener?.onReasonClick("9")
            }
        }
    }

    override fun getImplLayoutId(): Int = R.layout.pop_close_advert
}
