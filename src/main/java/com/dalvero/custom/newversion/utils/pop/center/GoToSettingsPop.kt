/*
 * Offers a two-choice prompt whose title and content are applied in beforeShow. Both buttons
 * dismiss first, then cancel reports through onCancelListener and confirm through onSureListener,
 * so the caller decides what each choice leads to.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.content.Context
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopGoToSettingsBinding
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop

class GoToSettingsPop
(
    context: Context
) : BaseBindingCenterPop<PopGoToSettingsBinding>(context) {
    // 标题文案
    var title: String? = ""

    // 内容
    var content: String? = ""

    override fun getImplLayoutId(): Int = R.layout.pop_go_to_settings

    override fun onCreate() {
        super.onCreate()
        binding?.apply {
            // 关闭
            tvCancel.setOnClickListener {
                dismiss()
                // The argument passed to onCancelClick is always null here.
                onCancelListener?.onCancelClick(null)
            }
            // 确定
            tvSure.setOnClickListener {
                dismiss()
                onSureListener?.onClick()
            }
        }
    }

    override fun beforeShow() {
        super.beforeShow()
        binding?.apply {
            // 标题文案
            tvTitle.text = title
            // 内容
            tvContent.text = content
        }
    }
}
