/*
 * Centered popup that shows one message; content is copied into the text view in beforeShow, so it
 * must be set before each show.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.annotation.SuppressLint
import android.content.Context

import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopSuccessBinding
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop

@SuppressLint("ViewConstructor")
class SuccessPop(context: Context) : BaseBindingCenterPop<PopSuccessBinding>(context) {
    /**
     * Defaults to empty, which shows a blank message.
     */
    var content = ""

    override fun getImplLayoutId(): Int {
        return R.layout.pop_success
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun beforeShow() {
        super.beforeShow()
        binding?.tvContent?.text = content
    }
}
