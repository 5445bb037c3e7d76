/*
 * Tells the user that a vehicle is already bound to a phone number, shown in the title with the
 * number coloured. One button simply closes the dialog; the other opens SettingActivity and then
 * dismisses.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ActivityUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopBikeHasBeenBoundBinding
import com.dalvero.custom.newversion.ui.activity.common.SettingActivity
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop

class BikeHasBeenBoundPop(context:Context): BaseBindingCenterPop<PopBikeHasBeenBoundBinding>(context) {

    var telephone=""
    override fun getImplLayoutId(): Int {
        return R.layout.pop_bike_has_been_bound
    }

    override fun onCreate() {
        super.onCreate()
        binding?.apply {
            tvSure.setOnClickListener {
                dismiss()
            }
            tvChange.setOnClickListener {
                ActivityUtils.startActivity(SettingActivity::class.java)
                dismiss()
            }
        }
    }

    override fun beforeShow() {
        super.beforeShow()
        val message = "该车辆已被${telephone}绑定"
        val spannableString = SpannableString(message)
        // The number is inserted right after a five-character prefix, so a non-empty number is
        // found at index 5 and the span runs from 5 to 5 + telephone.length, colouring only the
        // digits.
        val indexPhone = message.indexOf(telephone)
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(context,R.color.main_color_new)),indexPhone,indexPhone+telephone.length,SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding?.tvTitle?.text = spannableString
    }
}
