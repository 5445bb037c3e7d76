/*
 * Turns slide gestures on the toggle into bike power requests on the owning fragment. Each handler
 * first checks fragment.power, so sliding toward the state already held does nothing. Otherwise it
 * clears isClosePower, swaps the block animation, starts the matching loading animation and then
 * calls setBikePower.
 */
package com.dalvero.custom.newversion.ui.experience.ui.fragment

import com.dalvero.custom.R
import com.dalvero.custom.databinding.FragmentBikeHomeExperienceBinding
import com.dalvero.custom.newversion.widget.common.SlideToggleViewForAE

class BikeHomeSlideToggleListener(
    private val binding: FragmentBikeHomeExperienceBinding,
    private val fragment: ExperienceBikeHomeFragment
) : SlideToggleViewForAE.SlideToggleListener {
    
    override fun onBlockPositionChanged(
        ae: SlideToggleViewForAE?,
        position: Int,
        fromValue: Int,
        toValue: Int
    ) {
        binding.slideToggleView.stv_type
    }

    override fun onSlideOpen(ae: SlideToggleViewForAE?) {
        if (fragment.power) return
        fragment.isClosePower = false
        fragment.binding?.slideToggleView?.setBlockAnimation(R.raw.bike_home_slide_toggle_listener_anim)
        fragment.binding?.lvOpenPowerLoading?.playAnimation()
        fragment.setBikePower()
    }

    /**
     * Mirrors onSlideOpen, but acts only while power is true and uses the second animation
     * resource and the close loading view.
     */
    override fun onSlideClose(ae: SlideToggleViewForAE?) {
        if (!fragment.power) return
        fragment.isClosePower = false
        fragment.binding?.slideToggleView?.setBlockAnimation(R.raw.bike_home_slide_toggle_listener_anim_2)
        fragment.binding?.lvClosePowerLoading?.playAnimation()
        fragment.setBikePower()
    }
}
