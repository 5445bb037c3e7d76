/*
 * Positioned pop, stretched to the full screen width, that shows a permission title and its
 * description.
 */
package com.dalvero.custom.newversion.utils.pop.attach

import android.content.Context

import com.blankj.utilcode.util.ScreenUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopPermissionDescBinding
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingPositionPop

class PermissionDescPop(context: Context): BaseBindingPositionPop<PopPermissionDescBinding>(context) {
    /**
     * Copied into the views only in beforeShow, so set title and content before showing the pop.
     */
    var title: String = ""
    var content: String = ""

    override fun getImplLayoutId(): Int = R.layout.pop_permission_desc

    override fun beforeShow() {
        super.beforeShow()
        binding?.apply {
            tvTitle.text = title
            tvContent.text = content
        }
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }
}
