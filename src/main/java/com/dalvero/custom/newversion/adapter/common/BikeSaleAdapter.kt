/*
 * Drives an endlessly scrolling list in which each element of items is a group of up to six bike
 * images. getItemCount reports Int.MAX_VALUE, and onBindViewHolder maps each position back onto
 * the real list with a modulo, so the same groups repeat. Each bind first blanks all six slots and
 * then fills one slot per group entry with imgios and showname. Clicks report the unwrapped
 * position plus the slot index through onItemListener.
 */
package com.dalvero.custom.newversion.adapter.common

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import net.sytaren.engine.map.R
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.domain.data.common.PatentImageData
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnItemParentChildListener

class BikeSaleAdapter : BaseQuickAdapter<List<PatentImageData>, QuickViewHolder>() {

    var onItemListener: OnItemParentChildListener? = null

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, data: List<PatentImageData>?) {
        // Guards the modulo below: with no groups, position % 0 would throw ArithmeticException.
        if (items.isEmpty()) return
        LogUtils.sInstance.logE("adapter", "item", "item", data.toString())
        val ivLeft = holder.getView<AppCompatImageView>(R.id.iv_car_left)
        val ivLeftBottom = holder.getView<AppCompatImageView>(R.id.iv_car_left_bottom)
        val ivLeftTop = holder.getView<AppCompatImageView>(R.id.iv_car_left_top)
        val ivRight = holder.getView<AppCompatImageView>(R.id.iv_car_right)
        val ivRightBottom = holder.getView<AppCompatImageView>(R.id.iv_car_right_bottom)
        val ivRightTop = holder.getView<AppCompatImageView>(R.id.iv_car_right_top)
        // The item count is unbounded, so the position wraps around the real list
        val group = items[position % items.size]
        val slots = listOf(ivLeft, ivLeftBottom, ivLeftTop, ivRight, ivRightBottom, ivRightTop)
        // Views are recycled, so clearing each slot's Glide request and image stops a longer
        // earlier group from leaving pictures in slots this group does not fill.
        slots.forEach { Glide.with(it).clear(it); it.setImageDrawable(null) }
        // Names are blanked for the same reason as the images.
        listOf(R.id.tv_name_car_left, R.id.tv_name_car_left_bottom, R.id.tv_name_car_left_top, R.id.tv_name_car_right, R.id.tv_name_car_right_bottom, R.id.tv_name_car_right_top).forEach { holder.setText(it, "") }
        group.forEachIndexed { index, item ->
            LogUtils.sInstance.logE("adapter", "position", arrayOf("position", "index"), arrayOf(position.toString(), index.toString()))
            // Entries beyond index 5 match no branch and are not shown. The index fixes the slot
            // order: left, left bottom, left top, right, right bottom, right top.
            when (index) {
                0 -> {
                    Glide.with(ivLeft)
                        .load(item.imgios)
                        .into(ivLeft)
                    holder.setText(R.id.tv_name_car_left, item.showname)
                }
                1 -> {
                    Glide.with(ivLeftBottom)
                        .load(item.imgios)
                        .into(ivLeftBottom)
                    holder.setText(R.id.tv_name_car_left_bottom, item.showname)
                }
                2 -> {
                    Glide.with(ivLeftTop)
                        .load(item.imgios)
                        .into(ivLeftTop)
                    holder.setText(R.id.tv_name_car_left_top, item.showname)
                }
                3 -> {
                    Glide.with(ivRight)
                        .load(item.imgios)
                        .into(ivRight)
                    holder.setText(R.id.tv_name_car_right, item.showname)
                }
                4 -> {
                    Glide.with(ivRightBottom)
                        .load(item.imgios)
                        .into(ivRightBottom)
                    holder.setText(R.id.tv_name_car_right_bottom, item.showname)
                }
                5 -> {
                    Glide.with(ivRightTop)
                        .load(item.imgios)
                        .into(ivRightTop)
                    holder.setText(R.id.tv_name_car_right_top, item.showname)
                }
            }

        }

        // The position passed is the raw adapter position, not position % items.size, so a
        // listener that looks up the group must wrap it the same way. The last argument is the
        // slot index, from 0 to 5.
        ivLeft.setOnClickListener {
            onItemListener?.onItemParentChildClick(null, position, null, 0)
        }
        ivLeftBottom.setOnClickListener {
            onItemListener?.onItemParentChildClick(null, position, null, 1)
        }
        ivLeftTop.setOnClickListener {
            onItemListener?.onItemParentChildClick(null, position, null, 2)
        }
        ivRight.setOnClickListener {
            onItemListener?.onItemParentChildClick(null, position, null, 3)
        }
        ivRightBottom.setOnClickListener {
            onItemListener?.onItemParentChildClick(null, position, null, 4)
        }
        ivRightTop.setOnClickListener {
            onItemListener?.onItemParentChildClick(null, position, null, 5)
        }
        // Empty slots lose their listeners, so a group of 4 entries leaves slots 4 and 5
        // unclickable.
        slots.drop(group.size).forEach { it.setOnClickListener(null) }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.recycler_item_bike_sale, parent)
    }

    /**
     * Int.MAX_VALUE makes the list effectively endless; the items argument is not used.
     */
    override fun getItemCount(items: List<List<PatentImageData>>): Int {
        return Int.MAX_VALUE
    }
}
