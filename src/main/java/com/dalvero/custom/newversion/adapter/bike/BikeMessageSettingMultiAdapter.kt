/*
 * Shows message-notification settings as grouped cards. Each item's itemType selects the row kind:
 * type 0 is a title row whose layout is shown without binding any data, and type 1 is a setting
 * row with an icon, a description, an optional remark and a switch. A setting row checks the view
 * types of its neighbours to decide whether it opens a group, closes it, stands alone or sits in
 * the middle. That decision sets its divider and its background shape.
 */
package com.dalvero.custom.newversion.adapter.bike

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.dalvero.custom.constant.AppConfigConstant
import com.dalvero.custom.newversion.domain.data.bike.MessageSettingItemList

import net.sytaren.engine.map.R

class BikeMessageSettingMultiAdapter : BaseMultiItemAdapter<MessageSettingItemList>(){

    init {
        // The view type comes straight from each item's itemType, and only 0 and 1 are registered
        // below.
        onItemViewType {
            position, list ->
            list[position].itemType
        }

        addItemType(0, object : OnMultiItem<MessageSettingItemList, QuickViewHolder>() {
            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
                return QuickViewHolder(R.layout.item_biketitle, parent)
            }

            // Title rows bind nothing, so they show their layout's static content.
            override fun onBind(
                holder: QuickViewHolder,
                position: Int,
                messageSettingItemList: MessageSettingItemList?
            ) {

            }

        })
        addItemType(1, object : OnMultiItem<MessageSettingItemList, QuickViewHolder>() {
            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
                // The background is captured when the holder is created, before any bind replaces
                // it. Storing the ConstantState lets each middle row build a fresh drawable
                // instead of sharing one instance.
                return QuickViewHolder(R.layout.item_biketitlespace, parent).apply {
                    // Keep the inflated background so middle rows can restore it.
                    itemView.setTag(R.id.view_line, itemView.background?.constantState)
                }
            }

            override fun onBind(
                holder: QuickViewHolder,
                position: Int,
                messageSettingItemList: MessageSettingItemList?
            ) {
                messageSettingItemList?.let { item ->
                    holder.getView<AppCompatImageView>(R.id.iv_image).apply {
                        Glide.with(this).load(item.iconUrl).into(this)
                    }


                    holder.setText(R.id.tv_describe, item.notifyType)

                    // A null or empty remark sets the view to gone, so it also takes no space in
                    // the row.
                    holder.setText(R.id.tv_remark, if (item.remark.isNullOrEmpty()){""}else{item.remark})
                        .setGone(R.id.tv_remark, item.remark.isNullOrEmpty())

                    holder.setVisible(R.id.theswitch, true)
                    holder.getView<SwitchCompat>(R.id.theswitch).apply {
                        // The switch is on only when settingValue is exactly 1; any other value
                        // shows it off.
                        this.isChecked = item.settingValue == 1
                        thumbTintList = AppConfigConstant.getThumbTintList()
                        trackTintList = AppConfigConstant.getTrackTintList()
                        // Returning true for ACTION_MOVE consumes drag events, so the thumb cannot
                        // be slid. Other touch events are not consumed, so taps still reach the
                        // switch.
                        setOnTouchListener { _, event ->
                            event.action == MotionEvent.ACTION_MOVE
                        }
                    }
                    val adapter = this@BikeMessageSettingMultiAdapter
                    // A row starts a group when it is first in the list or follows a title row,
                    // and it ends a group when it is last or precedes a title row. For example,
                    // with view types [0,1,1,1,0,1], position 1 is top, 2 is middle, 3 is bottom,
                    // and 5 is both top and bottom.
                    val isTop = position <= 0 || adapter.getItemViewType(position - 1) == 0
                    val isBottom = position >= adapter.itemCount - 1 || adapter.getItemViewType(position + 1) == 0
                    val isSingle = isTop && isBottom
                    // Only rows that follow another setting row show the divider.
                    holder.setVisible(R.id.view_line, !isTop)

                    val layout = holder.itemView as ConstraintLayout
                    // Single is tested first because a single row is also both top and bottom.
                    // Middle rows restore the background captured in onCreate.
                    when {
                        isSingle -> layout.setBackgroundResource(R.drawable.bg_background1)
                        isTop -> layout.setBackgroundResource(R.drawable.bg_background6)
                        isBottom -> layout.setBackgroundResource(R.drawable.bg_background2)
                        else -> layout.setBackground((layout.getTag(R.id.view_line) as? Drawable.ConstantState)?.newDrawable())
                    }
                }
            }

        })
    }
}
