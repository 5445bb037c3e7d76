/*
 * Shifts clAll down as the refresh header is pulled, by 30% of the header offset added to the top
 * margin first seen on the first move event.
 */
package com.dalvero.custom.newversion.ui.fragment.bike

import android.view.ViewGroup
import com.dalvero.custom.databinding.FragmentBikeHomeBinding
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener

class BikeHomeRefreshListener(
    private val binding: FragmentBikeHomeBinding
) : SimpleMultiListener() {

    // 缓存初始 topMargin 值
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

        // 仅处理 MarginLayoutParams
        val layoutParams = binding.clAll.layoutParams as? ViewGroup.MarginLayoutParams ?: return

        // 首次调用时缓存初始 topMargin 值
        if (initialMarginTop < 0) {
            // The -1 start value marks the base as unset, so the margin read on the first event
            // becomes the fixed base for all later offsets.
            initialMarginTop = layoutParams.topMargin
        }

        // 计算新的 topMargin 值（减少 70%，即乘以 0.3）
        val newTopMargin = initialMarginTop + (offset * 0.3f).toInt()

        // 只在值改变时才更新布局
        if (newTopMargin != layoutParams.topMargin) {
            // For example, a base of 20 with offset 100 gives 20 + 30 = 50, and offset 0 brings
            // the margin back to 20.
            layoutParams.topMargin = newTopMargin
            // Assigning layoutParams back to the view is what makes it lay out again with the new
            // margin.
            binding.clAll.layoutParams = layoutParams
        }
    }
}
