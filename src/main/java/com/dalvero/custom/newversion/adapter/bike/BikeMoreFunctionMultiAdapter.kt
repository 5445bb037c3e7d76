/*
 * Renders a vehicle's "more functions" list as a grouped settings screen, with a title row for
 * each group and a function row for each feature. Each item's itemType picks one of two row
 * builders. Title rows either show the group name or shrink to a fixed-height gap, depending on
 * their label. Function rows reset their recycled views first, then colour text, icon and switch
 * grey or normal according to the item's smarttype and the adapter-wide isBleConnect flag. Last, a
 * per-name branch turns some rows into navigation entries with an arrow in place of the switch.
 * The card shape of each function row depends on its neighbours' view types, so the list order
 * defines the groups.
 */
package com.dalvero.custom.newversion.adapter.bike

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.dalvero.custom.constant.AppConfigConstant
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.FunctionItemList
import net.sytaren.engine.map.R

/**
 * Items arrive as FunctionItemList entries; only view types 0 (title) and 1 (function row) get a
 * builder here.
 */
class BikeMoreFunctionMultiAdapter : BaseMultiItemAdapter<FunctionItemList>() {
    init {
        // The view type is read straight from the item's itemType, so the data source decides
        // whether an entry is a title or a function row.
        onItemViewType { position, list -> list[position].itemType }
        // Title row builder: inflates the title layout and either shows the group name or turns
        // the row into a spacer.
        addItemType(0, object : BaseMultiItemAdapter.OnMultiItem<FunctionItemList, QuickViewHolder>() {
            override fun onBind(holder: QuickViewHolder, position: Int, data: FunctionItemList?) {
                if (data != null) {
                    // For the five listed titleLabel values the title container gets a fixed
                    // height from qb_px_14 and no text is set, so those groups start with a small
                    // gap instead of a heading.
                    val ll_title = holder.getView<LinearLayoutCompat>(R.id.ll_title)
                    if (data.titleLabel == "VehicleInfo" || data.titleLabel == "Lab" || data.titleLabel == "NFCStudyCard" || data.titleLabel == "Watch" || data.titleLabel == "AiYuanGenie") {
                        ll_title.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, holder.itemView.context.resources.getDimensionPixelSize(R.dimen.qb_px_14))
                    } else {
                        // Recycled holders may still carry the fixed spacer height from an earlier
                        // bind, so the height is set back to WRAP_CONTENT before the group name is
                        // shown.
                        ll_title.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
                        holder.setText(R.id.tv_title, data.showName)
                    }
                }
            }

            // Inflates the title layout without attaching it; RecyclerView attaches it itself.
            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
                val view = LayoutInflater.from(context).inflate(R.layout.bike_more_function_title_rv_item, parent, false)
                return QuickViewHolder(view)
            }
        })
        // Function row builder: each bind first resets the views, then applies the availability
        // colours, the group shape, the switch state and any per-name changes.
        addItemType(1, object : BaseMultiItemAdapter.OnMultiItem<FunctionItemList, QuickViewHolder>() {
            override fun onBind(holder: QuickViewHolder, position: Int, data: FunctionItemList?) {
                if (data != null) {
                    // Holders are recycled, so every state a later branch may change is first put
                    // back to the default: remark blank and gone, switch shown, arrow and
                    // shour_model gone. Any new branch that changes a view relies on this reset
                    // for the rows that don't.
                    holder.setText(R.id.tv_remark, "")
                    holder.setGone(R.id.tv_remark, true)
                    holder.setVisible(R.id.switch_button, true)
                    holder.setGone(R.id.iv_back, true)
                    holder.setGone(R.id.shour_model, true)

                    // smarttype 为 0 的功能仅在蓝牙连接时可用
                    if (data.smarttype != 0 || isBleConnect) {
                        // Available rows use the darker text colours.
                        holder.setTextColorRes(R.id.tv_describe, R.color.color_333333)
                        holder.setTextColorRes(R.id.tv_remark, R.color.color_999999)
                        holder.setTextColorRes(R.id.tv_state, R.color.color_333333)
                        holder.setTextColorRes(R.id.tv_state_remark, R.color.color_999999)
                    } else {
                        // Unavailable rows use the lighter grey text colours.
                        holder.setTextColorRes(R.id.tv_describe, R.color.color_b3b3b3)
                        holder.setTextColorRes(R.id.tv_remark, R.color.color_cccccc)
                        holder.setTextColorRes(R.id.tv_state, R.color.color_b3b3b3)
                        holder.setTextColorRes(R.id.tv_state_remark, R.color.color_cccccc)
                    }
                    holder.setText(R.id.tv_describe, data.describe)
                    // The remark only shows when non-empty; otherwise it stays gone from the reset
                    // above.
                    if (!data.remark.isNullOrEmpty()) {
                        holder.setVisible(R.id.tv_remark, true)
                        holder.setText(R.id.tv_remark, data.remark)
                    }

                    // A function row is first in its group when it is at position 0 or follows a
                    // title row. It is last when it is the final item or precedes a title row.
                    // Example: for [title, A, B, title, C], A is first, B is last, and C is both.
                    val currentItemViewPosition = position
                    val isFirstInGroup =
                        currentItemViewPosition <= 0 || getItemViewType(
                            currentItemViewPosition - 1
                        ) == 0
                    // itemCount - 1 is the last valid position, so the bound check also keeps
                    // getItemViewType from being asked for a position past the end.
                    val isLastInGroup = (currentItemViewPosition >= itemCount - 1 || getItemViewType(
                        currentItemViewPosition + 1
                    ) == 0)
                    val isFirstAndLast =  isFirstInGroup && isLastInGroup
                    // The divider above a row is hidden only on the first row of a group, so lines
                    // appear between rows but never above the top one.
                    holder.setVisible(R.id.v_line, !isFirstInGroup)

                    // The cast requires the function row layout's root view to be a
                    // ConstraintLayout; any other root type would throw here.
                    val constraint_main = holder.itemView as ConstraintLayout
                    // Picks a card shape from the group position: a single row gets the full
                    // shape, the top and bottom rows get their matching shapes, and middle rows
                    // get a plain white background. With [title, A, B, C, title], A gets the top
                    // shape, B white and C the bottom shape.
                    if (isFirstAndLast) {
                        constraint_main.setBackgroundResource(R.drawable.shape_selector_full)
                    } else if (isFirstInGroup) {
                        constraint_main.setBackgroundResource(R.drawable.shape_selector_top_bg)
                    } else if (isLastInGroup) {
                        constraint_main.setBackgroundResource(R.drawable.shape_selector_bottom_bg)
                    } else {
                        // Middle rows use a white colour resource from the com.jiuchang.jcqxsdk R
                        // class instead of a drawable from this module.
                        constraint_main.setBackgroundResource(com.jiuchang.jcqxsdk.R.color.white)
                    }
                    // The switch is on only when settingvalue is exactly "1". Any other value,
                    // including null, shows it off. A touch listener returns true for ACTION_MOVE
                    // events, so drags are consumed before they reach the switch while the down
                    // and up events of a tap still pass through.
                    val switch_button = holder.getView<SwitchCompat>(R.id.switch_button)
                    val open = data.settingvalue == "1"
                    switch_button.isChecked = open
                    // Unavailable rows keep the normal thumb tint but get a grey track, so their
                    // switches look disabled while still showing their checked state.
                    if (data.smarttype != 0 || isBleConnect) {
                        switch_button.thumbTintList = AppConfigConstant.getThumbTintList()
                        switch_button.trackTintList = AppConfigConstant.getTrackTintList()
                    } else {
                        switch_button.thumbTintList = AppConfigConstant.getThumbTintList()
                        switch_button.trackTintList = AppConfigConstant.getTrackGrayTintList()
                    }
                    // 屏蔽滑动切换开关
                    switch_button.setOnTouchListener { _, event -> event.action == MotionEvent.ACTION_MOVE }

                    // Branches split into two kinds. Navigation rows hide the switch, show the
                    // arrow and mostly force the dark text colours. Toggle rows keep the switch
                    // and only swap the icon for its grey variant when unavailable. Names that
                    // match no branch keep the reset state and whatever icon the recycled holder
                    // last showed.
                    when (data.name) {
                        "newExclusiveMode", "exclusiveMode", "power" -> {
                            // The names in this branch share one icon. Unlike most navigation
                            // rows, they grey both the icon and the arrow when unavailable, and
                            // they keep the availability text colours.
                            if (data.smarttype != 0 || isBleConnect) {
                                holder.setImageResource(R.id.iv_image, R.mipmap.moreset_dulijia)
                                holder.setImageResource(R.id.iv_back, R.mipmap.jinru)
                            } else {
                                holder.setImageResource(R.id.iv_image, R.mipmap.moreset_dulijia_hui)
                                holder.setImageResource(R.id.iv_back, R.mipmap.jinru_hui)
                            }
                            // The switch is hidden and the arrow shown after the icons are set,
                            // overriding the reset defaults for these rows.
                            holder.setGone(R.id.switch_button, true)
                            holder.setVisible(R.id.iv_back, true)
                        }


                        "aiYuanGenie"->{
                            // The text colours are forced dark here regardless of smarttype or
                            // isBleConnect, so this navigation row never looks disabled.
                            holder.setImageResource(R.id.iv_image, R.mipmap.genie_keyun)
                            holder.setImageResource(R.id.iv_back, R.mipmap.jinru)
                            holder.setTextColorRes(R.id.tv_describe, R.color.color_333333)
                            holder.setTextColorRes(R.id.tv_remark, R.color.color_999999)
                            holder.setGone(R.id.switch_button, true)
                            holder.setVisible(R.id.iv_back, true)
                        }

                        "chargePower" -> {
                            // Another navigation row that always shows as available: a fixed icon,
                            // the arrow, and dark text.
                            holder.setImageResource(R.id.iv_image, R.mipmap.chongdian_tiaozheng)
                            holder.setImageResource(R.id.iv_back, R.mipmap.jinru)
                            holder.setTextColorRes(R.id.tv_describe, R.color.color_333333)
                            holder.setTextColorRes(R.id.tv_remark, R.color.color_999999)
                            holder.setGone(R.id.switch_button, true)
                            holder.setVisible(R.id.iv_back, true)

                        }
                        "nfcStudyCard" -> {
                            // Like the other navigation rows, the text colours set earlier from
                            // availability are overwritten here with the dark pair.
                            holder.setImageResource(R.id.iv_image, R.mipmap.more_nfc)
                            holder.setImageResource(R.id.iv_back, R.mipmap.jinru)
                            holder.setTextColorRes(R.id.tv_describe, R.color.color_333333)
                            holder.setTextColorRes(R.id.tv_remark, R.color.color_999999)
                            holder.setGone(R.id.switch_button, true)
                            holder.setVisible(R.id.iv_back, true)
                        }

                        "customSound" -> {  //个性音效
                            // Navigation row with a fixed icon; the switch set up above stays
                            // hidden, so its checked state and tint have no visible effect.
                            holder.setImageResource(R.id.iv_image, R.mipmap.moreset_soundeffect)
                            holder.setImageResource(R.id.iv_back, R.mipmap.jinru)
                            holder.setTextColorRes(R.id.tv_describe, R.color.color_333333)
                            holder.setTextColorRes(R.id.tv_remark, R.color.color_999999)
                            holder.setGone(R.id.switch_button, true)
                            holder.setVisible(R.id.iv_back, true)
                        }
                        "lostMode" -> { //丢车模式
                            // Fixed-icon navigation row that ignores availability.
                            holder.setImageResource(R.id.iv_image, R.mipmap.moreset_loststate)
                            holder.setImageResource(R.id.iv_back, R.mipmap.jinru)
                            holder.setTextColorRes(R.id.tv_describe, R.color.color_333333)
                            holder.setTextColorRes(R.id.tv_remark, R.color.color_999999)
                            holder.setGone(R.id.switch_button, true)
                            holder.setVisible(R.id.iv_back, true)
                        }
                        "sos" -> { // SOS
                            // Fixed-icon navigation row that ignores availability.
                            holder.setImageResource(R.id.iv_image, R.mipmap.moreset_sos)
                            holder.setImageResource(R.id.iv_back, R.mipmap.jinru)
                            holder.setTextColorRes(R.id.tv_describe, R.color.color_333333)
                            holder.setTextColorRes(R.id.tv_remark, R.color.color_999999)
                            holder.setGone(R.id.switch_button, true)
                            holder.setVisible(R.id.iv_back, true)
                        }
                        "geoFence" -> { // 电子围栏
                            // Fixed-icon navigation row that ignores availability.
                            holder.setImageResource(R.id.iv_image, R.mipmap.moreset_vineleroni)
                            holder.setImageResource(R.id.iv_back, R.mipmap.jinru)
                            holder.setTextColorRes(R.id.tv_describe, R.color.color_333333)
                            holder.setTextColorRes(R.id.tv_remark, R.color.color_999999)
                            holder.setGone(R.id.switch_button, true)
                            holder.setVisible(R.id.iv_back, true)
                        }
                        "chargingPowerSet" -> {  // 充电设定
                            // Fixed-icon navigation row that ignores availability.
                            holder.setImageResource(R.id.iv_image, R.mipmap.moreset_cherge)
                            holder.setImageResource(R.id.iv_back, R.mipmap.jinru)
                            holder.setTextColorRes(R.id.tv_describe, R.color.color_333333)
                            holder.setTextColorRes(R.id.tv_remark, R.color.color_999999)
                            holder.setGone(R.id.switch_button, true)
                            holder.setVisible(R.id.iv_back, true)
                        }
                        "courtesyLamp" -> { // 礼貌照明
                            // Toggle row: only the icon changes with availability. The switch
                            // stays visible from the reset, and the arrow stays gone.
                            if (data.smarttype != 0 || isBleConnect) {
                                holder.setImageResource(R.id.iv_image, R.mipmap.moreset_lipwizhaoming)
                            } else {
                                holder.setImageResource(
                                    R.id.iv_image,
                                    R.mipmap.moreset_lipwizhaoming_hui
                                )
                            }
                        }
                        "autoarm" -> {
                            // Toggle row that swaps in the grey icon when unavailable and keeps
                            // the switch.
                            if (data.smarttype != 0 || isBleConnect) {
                                holder.setImageResource(R.id.iv_image, R.mipmap.moreset_audostandby)
                            } else {
                                holder.setImageResource(
                                    R.id.iv_image,
                                    R.mipmap.moreset_audostandby_hui
                                )
                            }
                        }
                        "童锁" -> { // 童锁
                            // Matches on the literal name string, so a data source that sends a
                            // different spelling falls through to no branch.
                            if (data.smarttype != 0 || isBleConnect) {
                                holder.setImageResource(R.id.iv_image, R.mipmap.moreset_childlock)
                            } else {
                                holder.setImageResource(R.id.iv_image, R.mipmap.moreset_childlock_hui)
                            }
                        }
                        "\u624b\u8868\u63a7\u8f66" -> { // 手表控车
                            // This case is written with escape sequences; it matches only if
                            // data.name has exactly those characters. It is a navigation row that
                            // always shows as available.
                            holder.setImageResource(R.id.iv_image, R.mipmap.moreset_wear)
                            holder.setImageResource(R.id.iv_back, R.mipmap.jinru)
                            holder.setTextColorRes(R.id.tv_describe, R.color.color_333333)
                            holder.setTextColorRes(R.id.tv_remark, R.color.color_999999)
                            holder.setGone(R.id.switch_button, true)
                            holder.setVisible(R.id.iv_back, true)
                        }
                        "screenMirroring" -> {  //屏幕镜像
                            holder.setImageResource(R.id.iv_image, R.mipmap.moreset_displaymirror)
                            holder.setImageResource(R.id.iv_back, R.mipmap.jinru)
                            holder.setTextColorRes(R.id.tv_describe, R.color.color_333333)
                            holder.setTextColorRes(R.id.tv_remark, R.color.color_999999)
                            holder.setGone(R.id.switch_button, true)
                            holder.setVisible(R.id.iv_back, true)
                        }
                        "brightness" -> { // 亮度
                            // Brightness is a navigation row but keeps the availability text
                            // colours, and it greys both its icon and its arrow when unavailable.
                            if (data.smarttype != 0 || isBleConnect) {
                                holder.setImageResource(R.id.iv_image, R.mipmap.moreset_tailbright)
                                holder.setImageResource(R.id.iv_back, R.mipmap.jinru)
                            } else {
                                holder.setImageResource(
                                    R.id.iv_image,
                                    R.mipmap.moreset_tailbright_hui
                                )
                                holder.setImageResource(R.id.iv_back, R.mipmap.jinru_hui)
                            }

                            // Done after both icon paths, so the arrow replaces the switch whether
                            // or not the row is available.
                            holder.setGone(R.id.switch_button, true)
                            holder.setVisible(R.id.iv_back, true)
                        }
                        "\u8f6f\u542f\u52a8" -> { // 软启动
                            // Escaped-name toggle row; only the icon follows availability.
                            if (data.smarttype != 0 || isBleConnect) {
                                holder.setImageResource(R.id.iv_image, R.mipmap.moreset_softstart)
                            } else {
                                holder.setImageResource(R.id.iv_image, R.mipmap.moreset_softstart_hui)
                            }
                        }
                        "moving" -> { // 移动
                            // Toggle row; only the icon follows availability.
                            if (data.smarttype != 0 || isBleConnect) {
                                holder.setImageResource(R.id.iv_image, R.mipmap.moreset_move)
                            } else {
                                holder.setImageResource(R.id.iv_image, R.mipmap.moreset_move_hui)
                            }
                        }
                        "transfer" -> {
                            // Toggle row; only the icon follows availability.
                            if (data.smarttype != 0 || isBleConnect) {
                                holder.setImageResource(R.id.iv_image, R.mipmap.moreset_transfer)
                            } else {
                                holder.setImageResource(R.id.iv_image, R.mipmap.moreset_transfer_hui)
                            }
                        }
                        "rampParking" -> { // 缓坡驻车
                            // Toggle row; only the icon follows availability.
                            if (data.smarttype != 0 || isBleConnect) {
                                holder.setImageResource(R.id.iv_image, R.mipmap.moreset_dropstop)
                            } else {
                                holder.setImageResource(R.id.iv_image, R.mipmap.moreset_dropstop_hui)
                            }
                        }
                        "headlights" -> { // 大小灯
                            // Toggle row; only the icon follows availability.
                            if (data.smarttype != 0 || isBleConnect) {
                                holder.setImageResource(R.id.iv_image, R.mipmap.moreset_lightmode)
                            } else {
                                holder.setImageResource(R.id.iv_image, R.mipmap.moreset_lightmode_hui)
                            }
                        }
                        "\u5b9a\u901f\u5de1\u822a" -> { // 定速巡航
                            // Escaped-name toggle row; only the icon follows availability.
                            if (data.smarttype != 0 || isBleConnect) {
                                holder.setImageResource(R.id.iv_image, R.mipmap.moreset_cruising)
                            } else {
                                holder.setImageResource(R.id.iv_image, R.mipmap.moreset_cruising_hui)
                            }
                        }
                        "\u8fb9\u652f\u6491\u611f\u5e94" -> { // 边支撑感应
                            // Escaped-name toggle row; only the icon follows availability.
                            if (data.smarttype != 0 || isBleConnect) {
                                holder.setImageResource(R.id.iv_image, R.mipmap.moreset_kickstand)
                            } else {
                                holder.setImageResource(R.id.iv_image, R.mipmap.moreset_kickstand_hui)
                            }
                        }
                        "\u8f66\u8f86\u4fe1\u606f" -> { // 车辆信息
                            // Escaped-name navigation row with a fixed icon and dark text, shown
                            // as available in every state.
                            holder.setImageResource(R.id.iv_image, R.mipmap.moreset_carstate)
                            holder.setImageResource(R.id.iv_back, R.mipmap.jinru)
                            holder.setTextColorRes(R.id.tv_describe, R.color.color_333333)
                            holder.setTextColorRes(R.id.tv_remark, R.color.color_999999)
                            holder.setGone(R.id.switch_button, true)
                            holder.setVisible(R.id.iv_back, true)
                        }
                        "\u9661\u5761\u7f13\u964d" -> { // 陡坡缓降
                            // Escaped-name toggle row; only the icon follows availability.
                            if (data.smarttype != 0 || isBleConnect) {
                                holder.setImageResource(R.id.iv_image, R.mipmap.moreset_stepdown)
                            } else {
                                holder.setImageResource(R.id.iv_image, R.mipmap.moreset_stepdown_hui)
                            }
                        }
                        "dashboardSkin" -> { // 仪表皮肤
                            // Navigation row with a fixed icon; the dark text colours override the
                            // availability colours.
                            holder.setImageResource(R.id.iv_image, R.mipmap.moreset_dashboarskin)
                            holder.setImageResource(R.id.iv_back, R.mipmap.jinru)
                            holder.setTextColorRes(R.id.tv_describe, R.color.color_333333)
                            holder.setTextColorRes(R.id.tv_remark, R.color.color_999999)
                            holder.setGone(R.id.switch_button, true)
                            holder.setVisible(R.id.iv_back, true)
                        }
                       "dashboardMediaConnection" -> {
                           //仪表互联
                           holder.setImageResource(R.id.iv_image, R.mipmap.moreset_dashanticon)
                           // Same navigation pattern as the skin row above: arrow shown, switch
                           // hidden, dark text.
                           holder.setImageResource(R.id.iv_back, R.mipmap.jinru)
                           holder.setTextColorRes(R.id.tv_describe, R.color.color_333333)
                           holder.setTextColorRes(R.id.tv_remark, R.color.color_999999)
                           holder.setGone(R.id.switch_button, true)
                           holder.setVisible(R.id.iv_back, true)
                       }
                        "voiceControl" -> { // 语音控车
                            // Navigation row with a fixed icon that ignores availability.
                            holder.setImageResource(R.id.iv_image, R.mipmap.moreset_voicecontrol)
                            holder.setImageResource(R.id.iv_back, R.mipmap.jinru)
                            holder.setTextColorRes(R.id.tv_describe, R.color.color_333333)
                            holder.setTextColorRes(R.id.tv_remark, R.color.color_999999)
                            holder.setGone(R.id.switch_button, true)
                            holder.setVisible(R.id.iv_back, true)
                        }
                        "实验室" -> {
                            // Matches on the literal name, like the other non-escaped names; a
                            // navigation row that always looks available.
                            holder.setImageResource(R.id.iv_image, R.mipmap.more_lab)
                            holder.setImageResource(R.id.iv_back, R.mipmap.jinru)
                            holder.setTextColorRes(R.id.tv_describe, R.color.color_333333)
                            holder.setTextColorRes(R.id.tv_remark, R.color.color_999999)
                            holder.setGone(R.id.switch_button, true)
                            holder.setVisible(R.id.iv_back, true)
                        }
                        "antiSlip" -> {// 防滑
                            // Toggle row; only the icon follows availability.
                            if (data.smarttype != 0 || isBleConnect) {
                                holder.setImageResource(R.id.iv_image, R.mipmap.moreset_slip)
                            } else {
                                holder.setImageResource(R.id.iv_image, R.mipmap.moreset_slip_hui)
                            }
                        }
                        "坐垫感应" -> {
                            // Toggle row whose icon follows availability, with one extra view
                            // controlled by the vehicle model.
                            if (data.smarttype != 0 || isBleConnect) {
                                holder.setImageResource(R.id.iv_image, R.mipmap.moreset_cushion)
                            } else {
                                holder.setImageResource(R.id.iv_image, R.mipmap.moreset_cushion_hui)
                            }
                            // shour_model is shown only when BikeDatastore.bikeMode equals
                            // "INNO9". For every other row and model it stays gone because of the
                            // reset at the start of the bind.
                            if ("INNO9" == BikeDatastore.bikeMode) {
                                holder.setVisible(R.id.shour_model, true)
                            }
                        }
                    }
                }
            }

            // Inflates the function row layout. Its root must be the ConstraintLayout that onBind
            // casts to and reshapes.
            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
                val view = LayoutInflater.from(context).inflate(R.layout.bike_more_function_item_rv_item, parent, false)
                return QuickViewHolder(view)
            }

        })
    }

    /**
     * Read only while a row is being bound, so setting it does not repaint rows already on screen;
     * they need to be rebound before the greyed or normal look updates. While false, only rows
     * whose smarttype is 0 are shown as unavailable.
     */
    var isBleConnect = false
}
