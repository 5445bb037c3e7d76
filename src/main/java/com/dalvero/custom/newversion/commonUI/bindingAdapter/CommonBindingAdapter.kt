/*
 * Data binding adapter for android:text_color. It resolves a color resource id with ColorUtils and
 * applies the color to a TextView.
 */
package com.dalvero.custom.newversion.commonUI.bindingAdapter

import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.databinding.BindingAdapter
import com.blankj.utilcode.util.ColorUtils

object CommonBindingAdapter {
    @JvmStatic
    @BindingAdapter("android:text_color")
    fun setTextColor(textView: TextView, @ColorRes id: Int) {
        textView.setTextColor(ColorUtils.getColor(id))
    }


}
