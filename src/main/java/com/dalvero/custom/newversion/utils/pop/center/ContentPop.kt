/*
 * A general two-button prompt whose message and button labels come from content, cancelText and
 * sureText, applied in beforeShow. Cancel only dismisses, while confirm dismisses and then calls
 * onSureListener.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.content.Context

import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopContentBinding
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop

/**
 * 通用提示信息
 */
class ContentPop(context: Context) : BaseBindingCenterPop<PopContentBinding>(context) {
    //提示内容
    var content: String? = ""
    var cancelText: String? = "取消"
    var sureText: String? = "确定"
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

    /**
     * Because the texts are applied here, later changes to the properties appear whenever
     * beforeShow runs again, and a null label leaves that button blank.
     */
    override fun beforeShow() {
        super.beforeShow()
        binding?.tvContent?.text = content
        binding?.viewButton?.tvCancel?.text = cancelText
        binding?.viewButton?.tvSure?.text = sureText
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_content
    }
}
