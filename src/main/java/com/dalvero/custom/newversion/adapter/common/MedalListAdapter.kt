/*
 * Binds each MedalListData into a layout_item_medal row, and the status string decides whether the
 * medal is lit. A lit medal shows its lightImage, the part of createTime before the first space
 * and, for four known status values, a styled gift-pack badge. An unlit medal shows grayImage, a
 * requirement text built from mileage or consumeAmount, and no badge. Each bound row also shows
 * name, ".LV" and the level (1 when level is null), plus a dot for lit medals whose clicked is 0.
 */
package com.dalvero.custom.newversion.adapter.common

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.utils.widget.ImageFilterView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.dalvero.custom.newversion.domain.data.common.MedalListData

import net.sytaren.engine.map.R

@Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
class MedalListAdapter : BaseQuickAdapter<MedalListData, QuickViewHolder>() {

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.layout_item_medal, parent)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: MedalListData?) {
        // A null item returns at once, so the row keeps whatever an earlier binding left in it.
        item ?: return
        // 勋章类型
        holder.setText(
            R.id.tv_title, when (item.type) {
                // Type 0 gets the riding title. Type 1 and any other value, including null, get
                // the shopping title.
                0 -> "骑行勋章"
                1 -> "购物勋章"
                else -> "购物勋章"
            }
        )
        // 勋章图片
        val ivIcon = holder.getView<ImageFilterView>(R.id.iv_icon)
        // 勋章状态
        val tvStatus = holder.getView<AppCompatTextView>(R.id.tv_status)
        // 是否点亮勋章
        val isLight = item.status != STATUS_NO && !item.status.isNullOrEmpty()
        // 勋章领取时间
        var time: String = ""
        // isLight is true only when status is not null, not empty and not STATUS_NO. For example,
        // STATUS_WAIT_USE takes this branch, while null or STATUS_NO fall to the gray branch.
        if (isLight) {
            // 加载原图
            Glide.with(ivIcon).load(item.lightImage).into(ivIcon)
            // 加载时间
            item.createTime?.split(" ")?.getOrNull(0)?.let {
                // Only the text before the first space is kept, so "A B" becomes "A". A null
                // createTime leaves time empty, and the line then shows only the suffix.
                time = it
            }
            holder.setText(R.id.tv_time, "${time}获得")
            // 加载状态
            tvStatus.visibility = View.VISIBLE
            // Each status branch sets the text color, background, left drawable and text together,
            // so a recycled row never keeps the badge style of its previous item. A lit status
            // outside the four constants hides the badge.
            when (item.status) {
                STATUS_WAIT_USE -> {
                    holder.setTextColorRes(R.id.tv_status, R.color.color_F65208)
                    tvStatus.setBackgroundResource(R.drawable.bg_level_status_wait)
                    tvStatus.setCompoundDrawablesWithIntrinsicBounds(
                        com.dalvero.custom.R.mipmap.medal_list_adapter_mipmap, 0, 0, 0
                    )
                    tvStatus.text = "礼包待使用"
                }
                STATUS_ALREADY_USE -> {
                    holder.setTextColorRes(R.id.tv_status, R.color.white)
                    tvStatus.setBackgroundResource(R.drawable.bg_level_status_already)
                    tvStatus.setCompoundDrawablesWithIntrinsicBounds(
                        com.dalvero.custom.R.mipmap.medal_list_adapter_mipmap_2, 0, 0, 0
                    )
                    tvStatus.text = "礼包已使用"
                }
                // STATUS_NO_GET uses the same orange style as STATUS_WAIT_USE and differs only in
                // its text.
                STATUS_NO_GET -> {
                    holder.setTextColorRes(R.id.tv_status, R.color.color_F65208)
                    tvStatus.setBackgroundResource(R.drawable.bg_level_status_wait)
                    tvStatus.setCompoundDrawablesWithIntrinsicBounds(
                        com.dalvero.custom.R.mipmap.medal_list_adapter_mipmap, 0, 0, 0
                    )
                    tvStatus.text = "礼包待领取"
                }
                // STATUS_ALREADY_FAILURE uses the same white style as STATUS_ALREADY_USE and
                // differs only in its text.
                STATUS_ALREADY_FAILURE -> {
                    holder.setTextColorRes(R.id.tv_status, R.color.white)
                    tvStatus.setBackgroundResource(R.drawable.bg_level_status_already)
                    tvStatus.setCompoundDrawablesWithIntrinsicBounds(
                        com.dalvero.custom.R.mipmap.medal_list_adapter_mipmap_2, 0, 0, 0
                    )
                    tvStatus.text = "礼包已过期"
                }
                else -> {
                    // 其他状态不展示
                    tvStatus.visibility = View.GONE
                }
            }
        } else {
            // 加载灰图
            Glide.with(ivIcon).load(item.grayImage).into(ivIcon)
            // 没有时间
            var time: String = ""
            // 勋章获得条件
            when (item.type) {
                // 骑行勋章
                0 -> {
                    // A null mileage is shown as 0. For example, a mileage of 50 asks the rider to
                    // reach 50 km.
                    time = "骑行里程达到 ${item.mileage ?: 0} km可获得"
                }
                // 购物勋章
                1 -> {
                    time = if (item.consumeAmount ?: 0.00 <= 0.01) {
                        "首次在商城消费可获得"
                    } else {
                        "在商城消费达到 ${item.consumeAmount ?: 0} 元可获得"
                    }
                }
            }
            // This is the inner time declared in this branch. A type other than 0 or 1 leaves it
            // empty, so the requirement line is blank.
            holder.setText(R.id.tv_time, time)
            // 隐藏状态
            tvStatus.visibility = View.GONE
        }
        // 等级
        holder.setText(
            net.fennora.sytaren.ec.R.id.tv_level,
            item.name + "." + "LV" + (item.level ?: 1)
        )
        // The dot appears only on lit medals whose clicked is exactly 0. Gray medals never show
        // it, whatever clicked holds.
        holder.setVisible(R.id.ic_dot, isLight && item.clicked == 0)
    }

    /**
     * These are the strings compared with item.status. STATUS_NO marks an unlit medal, and each of
     * the other four selects one badge style in onBindViewHolder.
     */
    companion object {
        const val STATUS_NO = "未获得"

        const val STATUS_WAIT_USE = "待使用"
        const val STATUS_ALREADY_USE = "已使用"
        const val STATUS_NO_GET = "未领取"
        const val STATUS_ALREADY_FAILURE = "已失效"
    }
}
