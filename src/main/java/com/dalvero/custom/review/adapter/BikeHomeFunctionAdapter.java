/*
 * Binds the tiles of a bike function grid. Each BikeFunction's describe text becomes the label,
 * and its name picks the icon and which of the date, renew, extra and arrow views are visible. All
 * Ext names, and numericBatterySoeSP, show renew and arrow and hide extra, while most plain names
 * hide date and renew. For the two internet names, the remark string split on '#' supplies an
 * expiry line and its color. The second bindData overload repeats the same per-name choices for a
 * subset of the names.
 */
package com.dalvero.custom.review.adapter;

import android.graphics.Color;

import com.chad.library.adapter.old.viewholder.BaseViewHolder;
import com.dalvero.custom.review.adapter.singleAdapter.BaseSingleAdapter;
import com.dalvero.custom.newversion.domain.data.bike.BikeFunction;

import java.util.List;

import net.sytaren.engine.map.R;

public class BikeHomeFunctionAdapter extends BaseSingleAdapter<BikeFunction, BaseViewHolder> {
    public BikeHomeFunctionAdapter(int layoutResId, List<BikeFunction> data) {
        super(layoutResId, data);
    }

    /**
     * The switch has no default, so a name not listed only gets its label set and keeps whatever
     * icon and visibility the holder already has. Plain cases such as bikeLocation set only date
     * and renew, leaving extra and arrow as they were.
     */
    @Override
    public void bindData(BaseViewHolder holder, BikeFunction item) {
        holder.setText(R.id.tv_name, item.getDescribe());

        // getName() must not be null, because a switch on a null String throws
        // NullPointerException.
        switch (item.getName()) {
            case "bikeLocation":
                holder.setImageResource(R.id.iv_icon, com.dalvero.custom.R.mipmap.bike_home_function_adapter_mipmap_8);
                holder.setVisible(R.id.tv_date, false);
                holder.setVisible(R.id.tv_renew, false);
                break;
            // The Ext form shares the plain location icon but uses the renew-and-arrow layout, and
            // it sets all four views explicitly.
            case "bikeLocationExt":
                holder.setImageResource(R.id.iv_icon, com.dalvero.custom.R.mipmap.bike_home_function_adapter_mipmap_8);
                holder.setVisible(R.id.tv_date, false);
                holder.setVisible(R.id.tv_renew, true);
                holder.setVisible(R.id.tv_extra, false);
                holder.setVisible(R.id.iv_arrow, true);
                break;
            // numericBattery and numericBatterySoe get identical settings: extra shown, arrow
            // hidden, renew shown. Their counterparts numericBatteryExt and numericBatterySoeSP
            // swap extra and arrow.
            case "numericBattery":
                holder.setImageResource(R.id.iv_icon, com.dalvero.custom.R.mipmap.bike_home_function_adapter_mipmap_3);
                holder.setVisible(R.id.tv_date, false);
                holder.setVisible(R.id.tv_extra, true);
                holder.setVisible(R.id.iv_arrow, false);
                holder.setVisible(R.id.tv_renew, true);

                break;
            case "numericBatteryExt":
                holder.setImageResource(R.id.iv_icon, com.dalvero.custom.R.mipmap.bike_home_function_adapter_mipmap_3);
                holder.setVisible(R.id.tv_date, false);
                holder.setVisible(R.id.tv_extra, false);
                holder.setVisible(R.id.iv_arrow, true);
                holder.setVisible(R.id.tv_renew, true);

                break;
            case "numericBatterySoe":
                holder.setImageResource(R.id.iv_icon, com.dalvero.custom.R.mipmap.bike_home_function_adapter_mipmap_3);
                holder.setVisible(R.id.tv_date, false);
                holder.setVisible(R.id.tv_extra, true);
                holder.setVisible(R.id.iv_arrow, false);
                holder.setVisible(R.id.tv_renew, true);
                break;
            case "numericBatterySoeSP":
                holder.setImageResource(R.id.iv_icon, com.dalvero.custom.R.mipmap.bike_home_function_adapter_mipmap_3);
                holder.setVisible(R.id.tv_date, false);
                holder.setVisible(R.id.tv_extra, false);
                holder.setVisible(R.id.iv_arrow, true);
                holder.setVisible(R.id.tv_renew, true);
                break;
            // This and the following plain names differ only in their icon, and each hides date
            // and renew.
            case "bikePCDS":
                holder.setImageResource(R.id.iv_icon, com.dalvero.custom.R.mipmap.bike_home_function_adapter_mipmap_10);
                holder.setVisible(R.id.tv_date, false);
                holder.setVisible(R.id.tv_renew, false);

                break;
            case "bikeDetail":
                holder.setImageResource(R.id.iv_icon, com.dalvero.custom.R.mipmap.bike_home_function_adapter_mipmap_7);
                holder.setVisible(R.id.tv_date, false);
                holder.setVisible(R.id.tv_renew, false);
                break;
            case "bikeTrip":
                holder.setImageResource(R.id.iv_icon, com.dalvero.custom.R.mipmap.bike_home_function_adapter_mipmap_5);
                holder.setVisible(R.id.tv_date, false);
                holder.setVisible(R.id.tv_renew, false);
                break;
            // bikeTripExt, bikeTripSPExt and bikeTripWCZXExt produce the same tile: trip icon,
            // arrow and renew shown, extra hidden. Only the order of the setVisible calls differs,
            // and that has no effect on the result.
            case "bikeTripExt":
                holder.setImageResource(R.id.iv_icon, com.dalvero.custom.R.mipmap.bike_home_function_adapter_mipmap_5);
                holder.setVisible(R.id.tv_date, false);
                holder.setVisible(R.id.iv_arrow, true);
                holder.setVisible(R.id.tv_extra, false);
                holder.setVisible(R.id.tv_renew, true);

                break;
            case "bikeTripSPExt":
                holder.setImageResource(R.id.iv_icon, com.dalvero.custom.R.mipmap.bike_home_function_adapter_mipmap_5);
                holder.setVisible(R.id.tv_date, false);
                holder.setVisible(R.id.iv_arrow, true);
                holder.setVisible(R.id.tv_extra, false);
                holder.setVisible(R.id.tv_renew, true);
                break;
            // bikeTripWCZX is handled like plain bikeTrip: trip icon with date and renew hidden.
            case "bikeTripWCZX":
                holder.setImageResource(R.id.iv_icon, com.dalvero.custom.R.mipmap.bike_home_function_adapter_mipmap_5);
                holder.setVisible(R.id.tv_date, false);
                holder.setVisible(R.id.tv_renew, false);

                break;
            case "bikeTripWCZXExt":
                holder.setImageResource(R.id.iv_icon, com.dalvero.custom.R.mipmap.bike_home_function_adapter_mipmap_5);
                holder.setVisible(R.id.tv_date, false);
                holder.setVisible(R.id.iv_arrow, true);
                holder.setVisible(R.id.tv_renew, true);
                holder.setVisible(R.id.tv_extra, false);

                break;
            case "mileageStats":
                holder.setImageResource(R.id.iv_icon, com.dalvero.custom.R.mipmap.bike_home_function_adapter_mipmap_9);
                holder.setVisible(R.id.tv_date, false);
                holder.setVisible(R.id.tv_renew, false);

                break;
            // This is the only plain name whose date line can be shown. Its text and color come
            // from the remark, not from a fixed layout.
            case "bikeInternet":
                holder.setImageResource(R.id.iv_icon, com.dalvero.custom.R.mipmap.bike_home_function_adapter_mipmap_13);
                String remark = item.getRemark();
                // The remark is read as a flag and expiry text separated by '#'. String.split
                // drops trailing empty strings, so "true#" gives one part and hides the date,
                // while "#X" gives two parts with an empty flag and shows "X到期" in red. A null
                // remark throws at this call.
                String[] split = remark.split("#");
                // Exactly two parts are required, so "a#b#c" splits into three and hides the date.
                if (split.length == 2) {
                    holder.setText(R.id.tv_date, split[1] + "到期");
                    // Only the exact text "true" picks color_4d4d4d. For "true#X" the date reads
                    // "X到期" in that color, and "True", "false" or any other flag turns it red.
                    if (split[0].equals("true")) {
                        holder.setTextColorRes(R.id.tv_date, com.dalvero.custom.R.color.color_4d4d4d);
                    } else {
                        holder.setTextColor(R.id.tv_date, Color.RED);
                    }
                    // The date has to be made visible here because every other name hides it, and
                    // the holder may arrive with it hidden.
                    holder.setVisible(R.id.tv_date, true);

                } else holder.setVisible(R.id.tv_date, false);
                holder.setVisible(R.id.tv_renew, false);

                break;
            // The braces give this case its own scope for extRemark and extSplit. The parsing
            // matches bikeInternet, and only the renew, extra and arrow settings differ.
            case "bikeInternetExt": {
                holder.setImageResource(R.id.iv_icon, com.dalvero.custom.R.mipmap.bike_home_function_adapter_mipmap_13);
                String extRemark = item.getRemark();
                String[] extSplit = extRemark.split("#");
                if (extSplit.length == 2) {
                    holder.setText(R.id.tv_date, extSplit[1] + "到期");
                    if (extSplit[0].equals("true")) {
                        holder.setTextColorRes(R.id.tv_date, com.dalvero.custom.R.color.color_4d4d4d);
                    } else {
                        holder.setTextColor(R.id.tv_date, Color.RED);
                    }
                    holder.setVisible(R.id.tv_date, true);

                } else holder.setVisible(R.id.tv_date, false);
                // Unlike bikeInternet, this tile also shows renew and arrow and hides extra, like
                // the other Ext names.
                holder.setVisible(R.id.tv_renew, true);
                holder.setVisible(R.id.tv_extra, false);
                holder.setVisible(R.id.iv_arrow, true);

                break;
            }
            case "bikeShare":
                holder.setImageResource(R.id.iv_icon, com.dalvero.custom.R.mipmap.bike_home_function_adapter_mipmap_12);
                holder.setVisible(R.id.tv_date, false);
                holder.setVisible(R.id.tv_renew, false);

                break;
            case "bikeRetrofit":
                holder.setImageResource(R.id.iv_icon, com.dalvero.custom.R.mipmap.bike_home_function_adapter_mipmap_2);
                holder.setVisible(R.id.tv_date, false);
                holder.setVisible(R.id.tv_renew, false);

                break;
            case "exchangeBranch":
                holder.setImageResource(R.id.iv_icon, com.dalvero.custom.R.mipmap.bike_home_function_adapter_mipmap_14);
                holder.setVisible(R.id.tv_date, false);
                holder.setVisible(R.id.tv_renew, false);

                break;
            case "exchangeScan":
                holder.setImageResource(R.id.iv_icon, com.dalvero.custom.R.mipmap.bike_home_function_adapter_mipmap_15);
                holder.setVisible(R.id.tv_date, false);
                holder.setVisible(R.id.tv_renew, false);

                break;
            case "bikeBattery":
                // bikeBattery reuses the battery icon of the numeric battery names but hides
                // renew, and it does not set extra or arrow.
                holder.setImageResource(R.id.iv_icon, com.dalvero.custom.R.mipmap.bike_home_function_adapter_mipmap_3);
                holder.setVisible(R.id.tv_date, false);
                holder.setVisible(R.id.tv_renew, false);

                break;
            case "batterySwap":
                holder.setImageResource(R.id.iv_icon, com.dalvero.custom.R.mipmap.bike_home_function_adapter_mipmap_4);
                holder.setVisible(R.id.tv_date, false);
                holder.setVisible(R.id.tv_renew, false);

                break;
            case "healthCheck":
                // healthCheck uses the mipmap with no numeric suffix.
                holder.setImageResource(R.id.iv_icon, com.dalvero.custom.R.mipmap.bike_home_function_adapter_mipmap);
                holder.setVisible(R.id.tv_date, false);
                holder.setVisible(R.id.tv_renew, false);

                break;
            case "bikeFunction":
                holder.setImageResource(R.id.iv_icon, com.dalvero.custom.R.mipmap.bike_home_function_adapter_mipmap_6);
                holder.setVisible(R.id.tv_date, false);
                holder.setVisible(R.id.tv_renew, false);

                break;
            case "securitySettings":
                holder.setImageResource(R.id.iv_icon, com.dalvero.custom.R.mipmap.bike_home_function_adapter_mipmap_11);
                holder.setVisible(R.id.tv_date, false);
                holder.setVisible(R.id.tv_renew, false);

                break;
            // cyclingFeatures reuses the bikeFunction icon and settings.
            case "cyclingFeatures":
                holder.setImageResource(R.id.iv_icon, com.dalvero.custom.R.mipmap.bike_home_function_adapter_mipmap_6);
                holder.setVisible(R.id.tv_date, false);
                holder.setVisible(R.id.tv_renew, false);

                break;
        }
    }

    /**
     * Sets the label, then repeats the full bind's choices for thirteen names, each matching its
     * case above. Names absent here, such as bikeLocationExt, the Soe names, the bikeTrip variants
     * other than bikeTrip, bikeInternetExt, mileageStats, batterySwap, healthCheck,
     * securitySettings and cyclingFeatures, get only their label set.
     */
    @Override
    public void bindData(BaseViewHolder holder, BikeFunction item, List payloads) {
        holder.setText(R.id.tv_name, item.getDescribe());

        switch (item.getName()) {
            case "bikeTrip":
                holder.setImageResource(R.id.iv_icon, com.dalvero.custom.R.mipmap.bike_home_function_adapter_mipmap_5);
                holder.setVisible(R.id.tv_date, false);
                holder.setVisible(R.id.tv_renew, false);

                break;
            // Same remark parsing as the full bind: two '#' parts show "<second part>到期", colored
            // by whether the first part is exactly "true", and any other part count hides the
            // date.
            case "bikeInternet":
                holder.setImageResource(R.id.iv_icon, com.dalvero.custom.R.mipmap.bike_home_function_adapter_mipmap_13);
                String remark = item.getRemark();
                String[] split = remark.split("#");
                if (split.length == 2) {
                    holder.setText(R.id.tv_date, split[1] + "到期");
                    if (split[0].equals("true")) {
                        holder.setTextColorRes(R.id.tv_date, com.dalvero.custom.R.color.color_4d4d4d);
                    } else {
                        holder.setTextColor(R.id.tv_date, Color.RED);
                    }
                    holder.setVisible(R.id.tv_date, true);

                } else holder.setVisible(R.id.tv_date, false);
                holder.setVisible(R.id.tv_renew, false);

                break;
            case "bikeShare":
                holder.setImageResource(R.id.iv_icon, com.dalvero.custom.R.mipmap.bike_home_function_adapter_mipmap_12);
                holder.setVisible(R.id.tv_date, false);
                holder.setVisible(R.id.tv_renew, false);

                break;
            case "bikeLocation":
                holder.setImageResource(R.id.iv_icon, com.dalvero.custom.R.mipmap.bike_home_function_adapter_mipmap_8);
                holder.setVisible(R.id.tv_date, false);
                holder.setVisible(R.id.tv_renew, false);

                break;
            // These two set extra and arrow as well as date and renew, matching their full-bind
            // cases exactly.
            case "numericBattery":
                holder.setImageResource(R.id.iv_icon, com.dalvero.custom.R.mipmap.bike_home_function_adapter_mipmap_3);
                holder.setVisible(R.id.tv_date, false);
                holder.setVisible(R.id.tv_extra, true);
                holder.setVisible(R.id.iv_arrow, false);
                holder.setVisible(R.id.tv_renew, true);

                break;
            case "numericBatteryExt":
                holder.setImageResource(R.id.iv_icon, com.dalvero.custom.R.mipmap.bike_home_function_adapter_mipmap_3);
                holder.setVisible(R.id.tv_date, false);
                holder.setVisible(R.id.tv_extra, false);
                holder.setVisible(R.id.iv_arrow, true);
                holder.setVisible(R.id.tv_renew, true);

                break;
            case "bikePCDS":
                holder.setImageResource(R.id.iv_icon, com.dalvero.custom.R.mipmap.bike_home_function_adapter_mipmap_10);
                holder.setVisible(R.id.tv_date, false);
                holder.setVisible(R.id.tv_renew, false);

                break;
            case "exchangeBranch":
                holder.setImageResource(R.id.iv_icon, com.dalvero.custom.R.mipmap.bike_home_function_adapter_mipmap_14);
                holder.setVisible(R.id.tv_date, false);
                holder.setVisible(R.id.tv_renew, false);

                break;
            case "bikeDetail":
                holder.setImageResource(R.id.iv_icon, com.dalvero.custom.R.mipmap.bike_home_function_adapter_mipmap_7);
                holder.setVisible(R.id.tv_date, false);
                holder.setVisible(R.id.tv_renew, false);

                break;
            case "bikeBattery":
                holder.setImageResource(R.id.iv_icon, com.dalvero.custom.R.mipmap.bike_home_function_adapter_mipmap_3);
                holder.setVisible(R.id.tv_date, false);
                holder.setVisible(R.id.tv_renew, false);

                break;
            case "bikeRetrofit":
                holder.setImageResource(R.id.iv_icon, com.dalvero.custom.R.mipmap.bike_home_function_adapter_mipmap_2);
                holder.setVisible(R.id.tv_date, false);
                holder.setVisible(R.id.tv_renew, false);

                break;
            case "exchangeScan":
                holder.setImageResource(R.id.iv_icon, com.dalvero.custom.R.mipmap.bike_home_function_adapter_mipmap_15);
                holder.setVisible(R.id.tv_date, false);
                holder.setVisible(R.id.tv_renew, false);

                break;
            // bikeFunction is the last name handled. cyclingFeatures, which shares its icon in the
            // full bind, gets only its label here.
            case "bikeFunction":
                holder.setImageResource(R.id.iv_icon, com.dalvero.custom.R.mipmap.bike_home_function_adapter_mipmap_6);
                holder.setVisible(R.id.tv_date, false);
                holder.setVisible(R.id.tv_renew, false);

                break;
        }
    }
}
