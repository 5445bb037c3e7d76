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

    /**
     * A null or empty title or content hides that view with GONE, so it takes no space.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.pop_title_content
    }

    override fun onCreate() {
        super.onCreate()
        getBinding()?.let {
            it.viewButton.tvCancel.setOnClickListener {
                // Both buttons dismiss before notifying; the cancel listener always gets null as
                // its argument.
                dismiss()
                getOnCancelListener()?.onCancelClick(null)
            }
            it.viewButton.tvSure.setOnClickListener {
                dismiss()
                getOnSureListener()?.onClick()
            }
        }
    }

    override fun beforeShow() {
        super.beforeShow()
        if (!title.isNullOrEmpty()) {
            getBinding()?.tvTitle?.visibility = View.VISIBLE
            getBinding()?.tvTitle?.text = title
        } else {
            getBinding()?.tvTitle?.visibility = View.GONE
        }
        if (!content.isNullOrEmpty()) {
            getBinding()?.tvContent?.visibility = View.VISIBLE
            getBinding()?.tvContent?.text = content
        } else {
            getBinding()?.tvContent?.visibility = View.GONE
        }
        getBinding()?.viewButton?.tvCancel?.text = cancelText
        getBinding()?.viewButton?.tvSure?.text = sureText
    }
}
