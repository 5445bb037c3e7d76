/*
 * Data binding adapter for lottie_play: true starts the animation and false cancels it, so a bound
 * Boolean drives playback.
 */
package com.dalvero.custom.newversion.commonUI.bindingAdapter

import androidx.databinding.BindingAdapter
import com.airbnb.lottie.LottieAnimationView

object LottieBindingAdapter {
    @JvmStatic
    @BindingAdapter("lottie_play")
    fun loadImageSrc(imageView: LottieAnimationView, boolean: Boolean) {
        if (boolean) {
            imageView.playAnimation()
        } else {
            imageView.cancelAnimation()
        }
    }
}
