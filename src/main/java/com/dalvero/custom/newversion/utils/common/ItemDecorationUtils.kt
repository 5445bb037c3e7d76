/*
 * Attaches a divider between RecyclerView items using the DividerDecoration library.
 */
package com.dalvero.custom.newversion.utils.common

import android.content.Context

import androidx.annotation.ColorRes
import androidx.recyclerview.widget.RecyclerView

import com.fondesa.recyclerviewdivider.DividerDecoration

import net.sytaren.engine.map.R

/**
 * RecyclerView Item 分割线
 *
 */
object ItemDecorationUtils {

    /**
     * 创建水平分割线
     *
     * 默认值：2，颜色 灰色（ color_666666 ）
     */
    fun createHorDividerItemDecoration(
        context: Context, recyclerView: RecyclerView, size: Int = 2, @ColorRes colorRes: Int = R.color.color_666666
    ) {
        // insets(0, 0) leaves no start or end gap, so each divider spans the full item width.
        // addTo then registers the decoration on the list.
        DividerDecoration.builder(context).colorRes(colorRes).insets(0, 0).size(size).build().addTo(recyclerView)
    }
}
