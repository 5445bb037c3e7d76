/*
 * Centered confirm dialog with an optional title, an optional body and two buttons. Callers set
 * the text fields before showing, and beforeShow applies them. onCreate wires each button to
 * dismiss first and then notify the base class listener.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.annotation.SuppressLint
import android.content.Context
import android.view.View

import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopTitleContentBinding
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop

@SuppressLint("ViewConstructor")
class TitleContentPop(context: Context) : BaseBindingCenterPop<PopTitleContentBinding>(context) {
    var title: String? = ""
    var content: String? = ""
    var cancelText = "取消"
    var sureText = "确定"

    override fun getImplLayoutId(): Int {
        return R.layout.pop_title_content
    }

    override fun onCreate() {
        super.onCreate()
        binding?.let {
            it.viewButton.tvCancel.setOnClickListener {
                dismiss()
                // Cancel passes null to its listener.
                onCancelListener?.onCancelClick(null)
            }
            it.viewButton.tvSure.setOnClickListener {
                dismiss()
                onSureListener?.onClick()
            }
        }
    }

    override fun beforeShow() {
        super.beforeShow()
        // A null or empty title is hidden with GONE, so it takes no space in the layout; the body
        // follows the same rule.
        if (!title.isNullOrEmpty()) {
            binding?.tvTitle?.visibility = View.VISIBLE
            binding?.tvTitle?.text = title
        } else {
            binding?.tvTitle?.visibility = View.GONE
        }
        if (!content.isNullOrEmpty()) {
            binding?.tvContent?.visibility = View.VISIBLE
            binding?.tvContent?.text = content
        } else {
            binding?.tvContent?.visibility = View.GONE
        }
        // Button labels are reapplied on every show, so changes made between shows take effect.
        binding?.viewButton?.tvCancel?.text = cancelText
        binding?.viewButton?.tvSure?.text = sureText
    }
}
