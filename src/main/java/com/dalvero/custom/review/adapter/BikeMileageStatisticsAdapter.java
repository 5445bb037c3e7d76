/*
 * Lists trip records for a mileage statistics screen, with load-more support through the
 * LoadMoreModule interface. Both bind methods fill the same row: start and end lines built from
 * clock time and address, then mileage, duration, carbon emission and average speed with unit
 * suffixes.
 */
package com.dalvero.custom.review.adapter;

import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.old.module.LoadMoreModule;
import com.chad.library.adapter.old.viewholder.BaseViewHolder;
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoData;
import com.dalvero.custom.review.adapter.singleAdapter.BaseSingleAdapter;
import com.dalvero.custom.review.utils.CommonUtils;

import java.util.List;

import net.fennora.sytaren.ec.R;

public class BikeMileageStatisticsAdapter extends BaseSingleAdapter<BikeTripInfoData, BaseViewHolder> implements LoadMoreModule {
    public BikeMileageStatisticsAdapter(int layoutResId, List<BikeTripInfoData> data) {
        super(layoutResId, data);
    }

    @Override
    public void bindData(BaseViewHolder holder, BikeTripInfoData item) {

        // An empty start or end time clears that line.
        if (!TextUtils.isEmpty(item.starttime)) {
            TimeUtils.string2Date(item.starttime.split(" ")[0], "yyyy-MM-dd");
            // The time must be a date, a space, then at least five characters, or index 1 and
            // substring(0, 5) throw. A start time ending in " 08:30:15" shows as "08:30" followed
            // by three spaces and startaddress.
            holder.setText(R.id.tv_start, String.format("%s   %s", item.starttime.split(" ")[1].substring(0, 5), item.startaddress));
        } else {
            holder.setText(R.id.tv_start, "");
        }

        if (!TextUtils.isEmpty(item.endtime)) {
            holder.setText(R.id.tv_end, String.format("%s   %s", item.endtime.split(" ")[1].substring(0, 5), item.endaddress));
        } else {
            holder.setText(R.id.tv_end, "");
        }

        // Mileage passes through CommonUtils.m2km before "km" is appended. runtimes is shown as
        // stored, and carbon and speed get "g" and "km/h" appended.
        holder.setText(R.id.tv_mileage, CommonUtils.m2km(item.mileage) + "km");
        holder.setText(R.id.tv_duration, item.runtimes);
        holder.setText(R.id.tv_carbon, item.carbonemission + "g");
        holder.setText(net.sytaren.engine.map.R.id.tv_speed, item.avgspeed + "km/h");

    }

    /**
     * This overload repeats the full bind line for line, so any change must be made in both.
     */
    @Override
    public void bindData(BaseViewHolder holder, BikeTripInfoData item, List payloads) {
        if (!TextUtils.isEmpty(item.starttime)) {
            TimeUtils.string2Date(item.starttime.split(" ")[0], "yyyy-MM-dd");
            holder.setText(R.id.tv_start, String.format("%s   %s", item.starttime.split(" ")[1].substring(0, 5), item.startaddress));
        } else {
            holder.setText(R.id.tv_start, "");
        }

        if (!TextUtils.isEmpty(item.endtime)) {
            holder.setText(R.id.tv_end, String.format("%s   %s", item.endtime.split(" ")[1].substring(0, 5), item.endaddress));
        } else {
            holder.setText(R.id.tv_end, "");
        }

        holder.setText(R.id.tv_mileage, CommonUtils.m2km(item.mileage) + "km");
        holder.setText(R.id.tv_duration, item.runtimes);
        holder.setText(R.id.tv_carbon, item.carbonemission + "g");
        holder.setText(net.sytaren.engine.map.R.id.tv_speed, item.avgspeed + "km/h");

    }
}
