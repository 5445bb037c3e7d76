/*
 * Turns slide-toggle gestures into power changes on the fragment. A slide that matches a real
 * state change swaps the block animation, starts that direction's loading animation and calls
 * setBikePower. A slide that does not match the current power state is undone on the toggle view
 * instead.
 */
package com.dalvero.custom.newversion.ui.fragment.bike

import com.dalvero.custom.R
import com.dalvero.custom.databinding.FragmentBikeHomeBinding
import com.dalvero.custom.newversion.widget.common.SlideToggleViewForAE

/**
 * 滑块控件监听器
 * @param binding 绑定对象
 * @param fragment Fragment引用，用于状态变更
 */
class BikeHomeSlideToggleListener(
    private val binding: FragmentBikeHomeBinding,
    private val fragment: BikeHomeFragment
) : SlideToggleViewForAE.SlideToggleListener {

    override fun onSlideClose(slideToggleView: SlideToggleViewForAE?) {
        // Closing only acts while power is on. Otherwise the toggle is reopened so the view keeps
        // showing the current state.
        if (fragment.power) {
            fragment.isClosePower = false
            fragment.binding?.slideToggleView?.setBlockAnimation(R.raw.bike_home_slide_toggle_listener_anim_2)

            // 启动关机加载动画
            fragment.binding?.lvClosePowerLoading?.playAnimation()
            fragment.setBikePower()
        } else {
            slideToggleView?.openToggle()
        }
    }

    override fun onSlideOpen(slideToggleView: SlideToggleViewForAE?) {
        // Opening only acts while power is off. If power is already on, the toggle slides back to
        // closed.
        if (!fragment.power) {
            fragment.isClosePower = false
            fragment.binding?.slideToggleView?.setBlockAnimation(R.raw.bike_home_slide_toggle_listener_anim)

            // 启动开机加载动画
            fragment.binding?.lvOpenPowerLoading?.playAnimation()
            fragment.setBikePower()
        } else {
            slideToggleView?.closeToggle()
        }
    }

    override fun onBlockPositionChanged(
        slideToggleView: SlideToggleViewForAE?,
        left: Int,
        total: Int,
        slide: Int
    ) {
        binding.slideToggleView.stv_type
    }
}
