/*
 * Shows BikeSoundData entries as rows with a name, an on/off switch icon and a play button with
 * circular progress. Each row also gets a background and top margin based on where it sits in its
 * label group. The list is split by label into a 开机音效 group and a 个性音效 group.
 * getCurrentItemPositionType finds an item's place within its group, and
 * handlePositionRelatedLogic turns that place into a background and margin. Both bind overloads
 * rebuild the groups from the full items list on every bind, so a row's place follows the current
 * list. The payload overload repeats the same updates when payloads are present.
 */
package com.dalvero.custom.newversion.adapter.bike

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.dalvero.custom.newversion.domain.data.bike.BikeSoundData

import net.sytaren.engine.map.R

class BikeSoundAdapter() : BaseQuickAdapter<BikeSoundData, QuickViewHolder>() {

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: BikeSoundData?) {
        item?.let {
            holder.setText(R.id.tv_name, it.describe)
            // Only the string "1" counts as on; any other value shows the off switch.
            if (it.settingvalue == "1") {
                holder.setImageResource(R.id.iv_status, R.drawable.cutea_switch_on_ic)
            } else {
                holder.setImageResource(R.id.iv_status, R.drawable.cutea_switch_off_ic)
            }
            var progress = holder.getView<CircularProgressIndicator>(net.fennora.sytaren.ec.R.id.progress)
            // When the item is not playing, the progress is reset to 0 so a recycled row never
            // keeps a ring from an earlier item.
            if (!it.isPlaying) {
                holder.setImageResource(R.id.iv_sound_play, R.drawable.cutea_play_pause_play_ic)
                progress.progress = 0
            } else {
                holder.setImageResource(R.id.iv_sound_play, R.drawable.image_6_animation)
                progress.progress = it.progress
            }
            // iv_right is visible only for 个性音效 items whose originalSettingValue is "0".
            holder.getView<AppCompatImageView>(R.id.iv_right).visibility =
                if (it.label == "个性音效" && it.originalSettingValue == "0") View.VISIBLE else View.GONE


            // Holds the index of the first 个性音效 item, or -1 when there is none. That row and row 0
            // hide the divider, and only that row shows tv_custom_name; with -1 no row shows it.
            val firstPowerOnIndex = items.indexOfFirst { it.label == "个性音效" }
            holder.getView<View>(R.id.view_line).visibility =
                if (position == 0 || position == firstPowerOnIndex) View.GONE else View.VISIBLE

            holder.setGone(R.id.tv_custom_name, position != firstPowerOnIndex)

            val powerOnDatas = items.filter { it.label == "开机音效" }
            val customDatas = items.filter { it.label == "个性音效" }

            // The type is computed against groups filtered from the current items, so adding or
            // removing entries changes the ends of a group on the next bind.
            val type = getCurrentItemPositionType(it, powerOnDatas, customDatas)
            handlePositionRelatedLogic(holder, type)

            if (customDatas.isNotEmpty() && position == firstPowerOnIndex) {
                // The heading counts 个性音效 items against a fixed 3, e.g. two such items give
                // 个性音效（2/3）.
                val text = "个性音效（${customDatas.size}/3）"
                holder.setText(R.id.tv_custom_name, text)
            }

        }
    }

    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: BikeSoundData?,
        payloads: List<Any>
    ) {
        // An empty payload list goes to the base class, which runs the three-argument bind; a
        // non-empty list is handled by repeating the same updates here.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, item, payloads)
        } else {
            item?.let {
                val progress = holder.getView<CircularProgressIndicator>(net.fennora.sytaren.ec.R.id.progress)
                if (!it.isPlaying) {
                    holder.setImageResource(R.id.iv_sound_play, R.drawable.cutea_play_pause_play_ic)
                    progress.progress = 0
                } else {
                    holder.setImageResource(R.id.iv_sound_play, R.drawable.image_6_animation)
                    progress.progress = it.progress
                }
                if (it.settingvalue == "1") {
                    holder.setImageResource(R.id.iv_status, R.drawable.cutea_switch_on_ic)
                } else {
                    holder.setImageResource(R.id.iv_status, R.drawable.cutea_switch_off_ic)
                }
                holder.getView<AppCompatImageView>(R.id.iv_right).visibility =
                    if (it.label == "个性音效" && it.originalSettingValue == "0") View.VISIBLE else View.GONE
                val firstPowerOnIndex = items.indexOfFirst { it.label == "个性音效" }
                holder.getView<View>(R.id.view_line).visibility =
                    if (position == 0 || position == firstPowerOnIndex) View.GONE else View.VISIBLE

                holder.setGone(R.id.tv_custom_name, position != firstPowerOnIndex)

                val powerOnDatas = items.filter { it.label == "开机音效" }
                val customDatas = items.filter { it.label == "个性音效" }

                val type = getCurrentItemPositionType(it, powerOnDatas, customDatas)
                handlePositionRelatedLogic(holder, type)

                if (customDatas.isNotEmpty() && position == firstPowerOnIndex) {
                    val text = "个性音效（${customDatas.size}/3）"
                    holder.setText(R.id.tv_custom_name, text)
                }
            }
        }
    }

    /**
     * Place of an item within its label group; NONE covers every label other than the two groups.
     */
    enum class ItemPositionType {
        POWER_ON_FIRST,
        POWER_ON_MIDDLE,
        POWER_ON_LAST,
        CUSTOM_FIRST,
        CUSTOM_MIDDLE,
        NONE
    }

    /**
     * Finds the place with indexOf, which matches the first element equal to data in the list for
     * data's label. Index 0 is checked before the last index, so a one-item group is FIRST. For
     * example, three 开机音效 items at indexes 0, 1 and 2 give FIRST, MIDDLE and LAST. For 个性音效, every
     * index after 0 gives CUSTOM_MIDDLE.
     */
    fun getCurrentItemPositionType(
        data: BikeSoundData,
        powerOnDatas: List<BikeSoundData>,
        customDatas: List<BikeSoundData>
    ): ItemPositionType {
        return when (data.label) {
            "开机音效" -> {
                val index = powerOnDatas.indexOf(data)
                val size = powerOnDatas.size
                when {
                    index == 0 -> ItemPositionType.POWER_ON_FIRST
                    index == size - 1 -> ItemPositionType.POWER_ON_LAST
                    else -> ItemPositionType.POWER_ON_MIDDLE
                }
            }

            "个性音效" -> {
                val index = customDatas.indexOf(data)
                val size = customDatas.size
                when {
                    index == 0 -> ItemPositionType.CUSTOM_FIRST
                    index == size - 1 -> ItemPositionType.CUSTOM_MIDDLE
                    else -> ItemPositionType.CUSTOM_MIDDLE
                }
            }

            else -> ItemPositionType.NONE
        }
    }

    /**
     * Casts the item root to LinearLayoutCompat and its params to MarginLayoutParams, so
     * item_bike_sound's root view and its parent must provide those types.
     */
    fun handlePositionRelatedLogic(holder: QuickViewHolder, positionType: ItemPositionType) {
        val rootView = holder.itemView as LinearLayoutCompat
        val layoutParams = rootView.layoutParams as ViewGroup.MarginLayoutParams

        // The margin is cleared first because holders are reused; only CUSTOM_FIRST adds back 8dp
        // above the row.
        layoutParams.topMargin = 0
        when (positionType) {
            ItemPositionType.POWER_ON_FIRST -> {
                rootView.setBackgroundResource(R.drawable.ic_item_background_top)
            }

            ItemPositionType.POWER_ON_LAST -> {
                rootView.setBackgroundResource(R.drawable.ic_item_background_bottom)
            }

            ItemPositionType.CUSTOM_FIRST -> {
                rootView.setBackgroundResource(R.drawable.ic_item_background_top)
                layoutParams.topMargin = SizeUtils.dp2px(8f)
            }

            else -> {
                // POWER_ON_MIDDLE, CUSTOM_MIDDLE and NONE all get the plain white background.
                rootView.setBackgroundResource(com.jiuchang.jcqxsdk.R.color.white)
            }
        }
        // The params are assigned back to the view so the changed top margin is applied on the
        // next layout pass.
        rootView.layoutParams = layoutParams
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(
            R.layout.item_bike_sound, parent
        )
    }
}
