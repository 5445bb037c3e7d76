/*
 * Scan-code hint popup with a single cancel button. The title and image resource are applied in
 * beforeShow. Closing dismisses the popup and then notifies onCancelListener.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.content.Context
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopScanCodeHintBinding
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop

/**
 * 扫码提示弹窗
 */
class ScanCodeHintPop(context: Context) : BaseBindingCenterPop<PopScanCodeHintBinding>(context){
    var title :String? = ""

    /**
     * -1 means no image was set, so beforeShow leaves the layout's own image in place. Any other
     * value is passed as a drawable resource id.
     */
    var imageRes :Int = -1

    override fun onCreate() {
        super.onCreate()
        binding?.apply {
            tvCancel.setOnClickListener {
                dismiss()
                onCancelListener?.onCancelClick(null)
            }
        }
    }

    override fun beforeShow() {
        super.beforeShow()
        binding?.apply {
            tvTitle.setText(title)
            if (imageRes != -1) imageView.setImageResource(imageRes)

        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_scan_code_hint
    }
}
