/*
 * Guide popup with a title, a body and a configurable button label, all copied from properties in
 * beforeShow. The button only dismisses the popup and notifies no listener.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.content.Context
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopSpeedUpGuideBinding
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop

class SpeedUpGuidePop(context: Context) : BaseBindingCenterPop<PopSpeedUpGuideBinding>(context){
    /**
     * These three properties are read in beforeShow, so set them before showing the popup.
     */
    var title :String? = ""

    var content : String? = ""

    var btnText : String? = ""

    override fun onCreate() {
        super.onCreate()
        binding?.apply {
             btnSure.setOnClickListener {
                 dismiss()
             }
        }
    }

    override fun beforeShow() {
        super.beforeShow()
        binding?.tvTitle?.setText(title)
        binding?.tvContent?.setText(content)
        binding?.btnSure?.setText(btnText)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_speed_up_guide
    }
}
