/*
 * Shows a centered agree or decline dialog whose title, body and button labels come from public
 * fields, copied into the views each time it is about to show. Each button dismisses the dialog
 * first and then calls the matching listener from the base class.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.content.Context
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopAgreeBinding
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop

class AgreePop(context:Context): BaseBindingCenterPop<PopAgreeBinding>(context) {

    /**
     * Set these before show(); a change made after beforeShow has run stays off screen until the
     * next show.
     */
    var title = ""
    var content = ""
    //同意
    var sure = "同意"
    //不同意
    var cancel = "不同意"

    override fun getImplLayoutId(): Int {
        return R.layout.pop_agree
    }

    override fun onCreate() {
        super.onCreate()
        binding?.apply {
            btnSure.setOnClickListener {
                dismiss()
                onSureListener?.onClick()
            }

            tvCancel.setOnClickListener {
                dismiss()
                onCancelListener?.onCancelClick(null)
            }
        }

    }

    override fun beforeShow() {
        super.beforeShow()
        binding?.tvTitle?.text = title
        binding?.tvContent?.text = content
        binding?.btnSure?.text = sure
        binding?.tvCancel?.text = cancel
    }
}
