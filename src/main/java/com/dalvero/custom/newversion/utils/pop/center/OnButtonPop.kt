/*
 * Shows a one-button notice built from the public fields title, content and buttonText, which
 * beforeShow copies into the views. An empty title or content hides its view. The button closes
 * the pop and then calls onSureListener, if one is set.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.content.Context
import android.view.View

import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopOneButtonBinding
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop

class OnButtonPop(context: Context) :
    BaseBindingCenterPop<PopOneButtonBinding>(context) {

    var title: String? = ""
    var content: String? = ""
    var buttonText: String? = "好的"

    override fun getImplLayoutId(): Int {
        return R.layout.pop_one_button
    }

    override fun onCreate() {
        super.onCreate()
        binding?.apply {
            tvSure.setOnClickListener {
                dismiss()
                onSureListener?.onClick()
            }
        }
    }

    override fun beforeShow() {
        super.beforeShow()
        // The view is made VISIBLE again whenever a value is present, so a value set after an
        // empty one is shown again.
        if (title.isNullOrEmpty()) {
            binding?.tvTitle?.visibility = View.GONE
        } else {
            binding?.tvTitle?.visibility = View.VISIBLE
            binding?.tvTitle?.text = title
        }
        if (content.isNullOrEmpty()) {
            binding?.tvContent?.visibility = View.GONE
        } else {
            binding?.tvContent?.visibility = View.VISIBLE
            binding?.tvContent?.text = content
        }
        // buttonText is never hidden: a null value gives an empty label, and the default is used
        // unless a caller replaces it.
        binding?.tvSure?.text = buttonText
    }
}
