/*
 * Data binding adapters for ImageView: glide_load loads any Glide model with placeholder and error
 * drawables, and android:src sets a resource id directly.
 */
package com.dalvero.custom.newversion.commonUI.bindingAdapter

import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide

object ImageBindingAdapter {
    /**
     * Because requireAll is true, this adapter is used only when all three attributes are set.
     */
    @JvmStatic
    @BindingAdapter("glide_load", "placeHolder", "error", requireAll = true)
    fun loadImage(imageView: ImageView, model: Any?, placeHolder: Int, error: Int) {
        Glide.with(imageView)
            .load(model).placeholder(placeHolder).error(error)
            .into(imageView)
    }

    @JvmStatic
    @BindingAdapter("android:src")
    fun loadImageSrc(imageView: ImageView, int: Int) {
        imageView.setImageResource(int)
    }

}
