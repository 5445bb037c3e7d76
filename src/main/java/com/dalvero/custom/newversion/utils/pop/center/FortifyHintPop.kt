/*
 * Shows a fixed hint popup whose only handled action, tvCancel, dismisses it without notifying any
 * listener. This class sets no text on the views.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.content.Context
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopFortifyHintBinding
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop

class FortifyHintPop(context: Context) : BaseBindingCenterPop<PopFortifyHintBinding>(context) {
    override fun getImplLayoutId(): Int = R.layout.pop_fortify_hint

    override fun onCreate() {
        super.onCreate()
        binding?.apply {
            // 我知道
            tvCancel.setOnClickListener {
                dismiss()
            }
        }
    }
}
