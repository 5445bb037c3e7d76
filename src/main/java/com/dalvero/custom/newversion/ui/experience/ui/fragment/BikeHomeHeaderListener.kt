/*
 * Shifts the content container clAll down while the refresh header is pulled, adding 30% of the
 * header offset to its top margin. The first call records the margin from layout as the baseline,
 * so each later offset is added to that original value instead of piling onto the last result.
 */
package com.dalvero.custom.newversion.ui.experience.ui.fragment

import android.view.ViewGroup
import com.dalvero.custom.databinding.FragmentBikeHomeExperienceBinding
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener

class BikeHomeHeaderListener(
    private val binding: FragmentBikeHomeExperienceBinding
) : SimpleMultiListener() {
    
    private var initialMarginTop = -1

    override fun onHeaderMoving(
        header: RefreshHeader,
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        headerHeight: Int,
        maxDragHeight: Int
    ) {
        super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, maxDragHeight)
        
        val layoutParams = binding.clAll.layoutParams
        if (layoutParams !is ViewGroup.MarginLayoutParams) return
        
        // -1 marks the baseline as not yet read; any real margin of zero or more is captured once
        // and then kept.
        if (initialMarginTop < 0) {
            initialMarginTop = layoutParams.topMargin
        }
        
        // 内容随下拉按比例下移
        val parallaxRatio = 0.3f
        val parallaxOffset = (offset * parallaxRatio).toInt()
        val newMarginTop = initialMarginTop + parallaxOffset
        // Skipping an unchanged margin avoids reassigning layoutParams, which would request a new
        // layout. Example: offset 100 gives 30, so a baseline of 0 becomes 30.
        if (newMarginTop == layoutParams.topMargin) return
        
        layoutParams.topMargin = newMarginTop
        binding.clAll.layoutParams = layoutParams
    }
}
