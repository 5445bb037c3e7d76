/*
 * Shows a message whose only changing part is the content field, which beforeShow copies into
 * tvContent. No click handlers are set here. If content is never set, the empty default leaves the
 * text blank.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.content.Context

import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopShowAccConnectBinding
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop

class OpenAccPop(context: Context) :
    BaseBindingCenterPop<PopShowAccConnectBinding>(context) {

    var content: String = ""

    override fun getImplLayoutId(): Int {
        return R.layout.pop_show_acc_connect
    }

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
