/*
 * Binds each BikeFunction into one feature row of the bike home screen. onBindViewHolder first
 * resets every optional badge, progress view, background and text colour to a default state. A
 * when on the item's name then sets the icon and shows only the badge or styling that name uses,
 * reading extra per-feature data from the item's inside string in a different way for each case.
 * The three public flags are shared state set from outside and are read only while binding, so a
 * change appears only after the affected rows are bound again.
 */
package com.dalvero.custom.newversion.adapter.bike

import android.content.Context
import android.view.ViewGroup

import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.dalvero.custom.newversion.domain.data.bike.BikeFunction

import java.time.LocalDate
import java.time.temporal.ChronoUnit

import net.fennora.sytaren.ec.R

class BikeHomeBaseFunctionAdapter :
    BaseQuickAdapter<BikeFunction, QuickViewHolder>() {

    /**
     * Shows the iv_phonelock badge on the "bikeRetrofit" row when true.
     */
    var isUpdate4G = false
    /**
     * Chooses active or offline styling for the "感应解锁" row and, together with isAccOpen, for the
     * "healthCheck" row.
     */
    var isBleConnected = false
    /**
     * Only consulted together with isBleConnected for the "healthCheck" row.
     */
    var isAccOpen = false

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_bike_function, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, function: BikeFunction?) {
        // A null item leaves the recycled row as it was last bound.
        function?.let { item ->
            holder.setText(R.id.tv_label, item.label)
            holder.setText(R.id.tv_remark, item.remark)
            // Rows are recycled, so every optional view is hidden again on each bind; otherwise a
            // badge or expiry label from a previously bound item would stay on screen. The when
            // below shows only what the current name needs.
            holder.setVisible(R.id.tv_expiretime, false)
            holder.setVisible(R.id.iv_otafilter, false)
            holder.setVisible(R.id.iv_battery, false)
            holder.setVisible(R.id.iv_phonelock, false)
            holder.setVisible(com.dalvero.custom.R.id.bike_home_base_function_adapter_set_visible, false)

            holder.setVisible(R.id.progress, false)
            holder.setVisible(R.id.tv_progress, false)

            // Default active look; only "感应解锁" and "healthCheck" can replace it with the offline
            // background and greyed text.
            holder.setImageResource(R.id.iv_back, R.drawable.bg_feature_function1)
            holder.setTextColor(R.id.tv_label, ColorUtils.getColor(R.color.color_28292B))
            holder.setTextColor(R.id.tv_remark, ColorUtils.getColor(R.color.color_888888))

            // The divider separates a row from the one above it, so the first row has none.
            holder.setVisible(R.id.view_line, true)
            if (position == 0) {
                holder.setVisible(R.id.view_line, false)
            }
            // Names are matched literally. Names not listed keep the default styling, and no icon
            // is set for them here.
            when (item.name) {
                "bikeOTA" -> {
                    holder.setImageResource(R.id.iv_image, R.drawable.ic_bike_home_ota)
                    val inside = item.inside
                    // inside is read as #-separated parts, and the badge shows only when the
                    // second part is exactly "true". For example, "x#true" shows it, while
                    // "x#false" or a string with no # hides it.
                    if (inside == null || !inside.contains("#")) {
                        holder.setVisible(R.id.iv_otafilter, false)
                    } else {
                        holder.setVisible(R.id.iv_otafilter, item.inside?.split("#")?.toTypedArray()?.get(1) == "true")
                    }
                }
                "bikeRetrofit" -> {
                    holder.setImageResource(R.id.iv_image, R.drawable.ic_bike_home_retrofit)
                    holder.setVisible(R.id.iv_phonelock, isUpdate4G)
                }
                "bikeBattery" -> {
                    holder.setImageResource(R.id.iv_image, R.drawable.ic_bike_home_battery)
                }
                //互联网功能
                "bikeInternet" -> {
                    holder.setImageResource(R.id.iv_image, R.drawable.ic_bike_home_internet)
                    // end date of the service, taken from the e= parameter of inside
                    val endDate = item.inside?.substringAfter("e=")?.substringBefore("&")
                    // With a missing or empty end date, the expiry label stays hidden from the
                    // reset above.
                    if (!endDate.isNullOrEmpty()) {
                        val now = LocalDate.now()
                        // LocalDate.parse expects the ISO year-month-day form.
                        val end = LocalDate.parse(endDate)
                        // Counts whole days from today to the end date, which is negative once the
                        // date has passed. For example, 120 shows the date in grey, 30 shows a day
                        // countdown in the warning colour, and 0 or -3 shows the expired text in
                        // red.
                        val days = ChronoUnit.DAYS.between(now, end)
                        if (days >= 90) {
                            holder.setText(R.id.tv_expiretime, "${endDate}到期")
                            holder.setTextColor(R.id.tv_expiretime, ColorUtils.getColor(R.color.color_888888))
                            holder.setVisible(R.id.tv_expiretime, true)
                        } else if (days in 1..89) {
                            holder.setText(R.id.tv_expiretime, "服务剩${days}天到期")
                            holder.setTextColor(R.id.tv_expiretime, ColorUtils.getColor(R.color.color_F1F907))
                            holder.setVisible(R.id.tv_expiretime, true)
                        } else if (days <= 0) {
                            holder.setText(R.id.tv_expiretime, "服务已到期")
                            holder.setTextColor(R.id.tv_expiretime, ColorUtils.getColor(R.color.color_f22053))
                            holder.setVisible(R.id.tv_expiretime, true)
                        } else {
                            holder.setVisible(R.id.tv_expiretime, false)
                        }
                    }
                }
                "bikeBatterySoc" -> {
                    holder.setImageResource(R.id.iv_image, R.drawable.ic_bike_home_battery)
                }
                "numericBattery", "numericBatterySoeSP", "numericBatterySoe","numericBatterySoc" -> {
                    holder.setImageResource(R.id.iv_image, R.drawable.ic_bike_home_numericbattery)
                    // The extra battery badge shows whenever inside contains "ext" anywhere in the
                    // string.
                    if (item.inside?.isNotEmpty() == true && item.inside?.contains("ext") == true) {
                        holder.setVisible(R.id.iv_battery, true)
                    } else {
                        holder.setVisible(R.id.iv_battery, false)
                    }
                }
                "感应解锁" -> {
                    // The connected branch writes the same defaults set above. The offline branch
                    // swaps in the offline icon and background and greys both texts.
                    if (isBleConnected) {
                        holder.setImageResource(R.id.iv_image, R.drawable.ic_home_bikephone)
                        holder.setImageResource(R.id.iv_back, R.drawable.bg_feature_function1)
                        holder.setTextColor(R.id.tv_label, ColorUtils.getColor(R.color.color_28292B))
                        holder.setTextColor(R.id.tv_remark, ColorUtils.getColor(R.color.color_888888))
                    } else {
                        holder.setImageResource(R.id.iv_image, R.drawable.ic_home_bikephone_offline)
                        holder.setImageResource(R.id.iv_back, R.drawable.bg_feature_function2)
                        holder.setTextColor(R.id.tv_label, ColorUtils.getColor(R.color.color_C7C7C7))
                        holder.setTextColor(R.id.tv_remark, ColorUtils.getColor(R.color.color_9299B0))
                    }
                }
                "healthCheck" -> {
                    // The health check looks active only when BLE is connected and ACC is open. If
                    // either is false, it gets the offline styling.
                    if (isBleConnected && isAccOpen) {
                        holder.setImageResource(R.id.iv_image, R.drawable.ic_home_health_check)
                        holder.setImageResource(R.id.iv_back, R.drawable.bg_feature_function1)
                        holder.setTextColor(R.id.tv_label, ColorUtils.getColor(R.color.color_28292B))
                        holder.setTextColor(R.id.tv_remark, ColorUtils.getColor(R.color.color_888888))
                    } else {
                        holder.setImageResource(R.id.iv_image, R.drawable.ic_home_health_check_offline)
                        holder.setImageResource(R.id.iv_back, R.drawable.bg_feature_function2)
                        holder.setTextColor(R.id.tv_label, ColorUtils.getColor(R.color.color_C7C7C7))
                        holder.setTextColor(R.id.tv_remark, ColorUtils.getColor(R.color.color_9299B0))
                    }
                }
                "batterySwap" ->{
                    holder.setImageResource(R.id.iv_image, R.drawable.ic_bike_home_batteryswap)
                }
                else -> {}
            }
        }
    }
}
