/*
 * Whenever the observed property changes, posts fragment.updateLayoutForTopBanner to run 100 ms
 * later on llTopPop's handler. Each change posts its own delayed call, so rapid changes cause
 * repeated updates.
 */
package com.dalvero.custom.newversion.ui.fragment.bike

import androidx.databinding.Observable
import com.dalvero.custom.databinding.FragmentBikeHomeBinding

/**
 * 属性变更后延迟刷新顶部横幅布局
 * @param binding 绑定对象
 * @param fragment Fragment引用
 */
class TopBannerPropertyCallback(
    private val binding: FragmentBikeHomeBinding,
    private val fragment: BikeHomeFragment
) : Observable.OnPropertyChangedCallback() {
    override fun onPropertyChanged(observable: Observable?, propertyId: Int) {
        binding.llTopPop.postDelayed({
            fragment.updateLayoutForTopBanner()
        }, 100)
    }
}
