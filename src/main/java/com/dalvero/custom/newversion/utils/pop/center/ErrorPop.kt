/*
 * Displays a single message in a centered popup. content is copied into tvContent in beforeShow,
 * so the empty default leaves the text blank, and this class sets no click handlers.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.content.Context
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopErrorBinding
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop

class ErrorPop(context: Context) : BaseBindingCenterPop<PopErrorBinding>(context) {

    // 显示的内容
    var content = ""

    override fun getImplLayoutId(): Int = R.layout.pop_error

    override fun onCreate() {
        super.onCreate()
    }

    override fun beforeShow() {
        super.beforeShow()
        binding?.apply {
            tvContent.text = content
        }
    }
}
