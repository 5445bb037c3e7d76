/*
 * Attached menu with two rows, clOnline and clPhone. A tap dismisses the pop first, then sends "0"
 * or "1" to onReasonListener, which must act on the choice itself.
 */
package com.dalvero.custom.newversion.utils.pop.attach

import android.content.Context

import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopCustomServiceBinding
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingAttachPop

class CustomServicePop(context: Context): BaseBindingAttachPop<PopCustomServiceBinding>(context) {

    override fun onCreate() {
        super.onCreate()
        binding?.apply {
            clOnline.setOnClickListener {
                dismiss()
                onReasonListener?.onReasonClick("0")
            }
            clPhone.setOnClickListener {
                dismiss()
                onReasonListener?.onReasonClick("1")
            }
        }
    }

    override fun getImplLayoutId(): Int = R.layout.pop_custom_service
}
