/*
 * Binds one trip record into a list row. The start and end lines show the time-of-day part of the
 * timestamp followed by the address, and mileage, duration, carbon emission and average speed are
 * shown with fixed unit suffixes. Both convert overloads write the same views the same way, so a
 * payload-driven partial refresh rebinds the whole row. LoadMoreModule is implemented so the
 * library's load-more paging can be used with this adapter.
 */
package com.dalvero.custom.review.adapter;

import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.old.module.LoadMoreModule;
import com.chad.library.adapter.old.viewholder.BaseViewHolder;
import com.dalvero.custom.R;
import com.dalvero.custom.review.adapter.singleAdapter.BaseSingleAdapter;
import com.dalvero.custom.review.bean.BikeTripInfoBean;

import java.util.List;

import utils.DistanceFormatter;

public class BikeTripInfoAdapter extends BaseSingleAdapter<BikeTripInfoBean, BaseViewHolder> implements LoadMoreModule {

    public BikeTripInfoAdapter(int layoutResId, List<BikeTripInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, BikeTripInfoBean bikeTripInfoBean) {
        // The start line is filled only for a non-empty start time. That value must then contain a
        // space, because index 1 of the split is the text after the first space: a value in
        // yyyy-MM-dd HH:mm:ss form shows its HH:mm:ss part.
        if (!TextUtils.isEmpty(bikeTripInfoBean.getStarttime())){
            TimeUtils.string2Date(bikeTripInfoBean.getStarttime().split(" ")[0], "yyyy-MM-dd");
            String statTime = String.format("%s %s", bikeTripInfoBean.getStarttime().split(" ")[1], bikeTripInfoBean.getStartaddress());
            baseViewHolder.setText(R.id.tripinfo_starttime_tv, statTime);
        }
        // The end line follows the same rule: it is filled only for a non-empty end time that
        // contains a space.
        if (!TextUtils.isEmpty(bikeTripInfoBean.getEndtime())){
            String endTime = String.format("%s %s", bikeTripInfoBean.getEndtime().split(" ")[1], bikeTripInfoBean.getEndaddress());
            baseViewHolder.setText(R.id.tripinfo_endtime_tv, endTime);
        }
        // Mileage is an int converted by DistanceFormatter before km is appended; the other three
        // values are strings shown as stored, with a fixed unit added.
        baseViewHolder.setText(R.id.tripinfo_mileage_tv, DistanceFormatter.toKilometers(bikeTripInfoBean.getMileage()) + "km");
        baseViewHolder.setText(R.id.tripinfo_time_tv, bikeTripInfoBean.getRuntimes());
        baseViewHolder.setText(R.id.tripinfo_carbon_emissions_tv, bikeTripInfoBean.getCarbonemission()+"g");
        baseViewHolder.setText(R.id.tripinfo_avgspeed_tv, bikeTripInfoBean.getAvgspeed()+"km/h");
    }

    @Override
    public void convert(BaseViewHolder helper, BikeTripInfoBean item, List<?> payloads) {
        if (!TextUtils.isEmpty(item.getStarttime())){
            TimeUtils.string2Date(item.getStarttime().split(" ")[0], "yyyy-MM-dd");
            String statTime = String.format("%s %s", item.getStarttime().split(" ")[1], item.getStartaddress());
            helper.setText(R.id.tripinfo_starttime_tv, statTime);
        }
        if (!TextUtils.isEmpty(item.getEndtime())){
            String endTime = String.format("%s %s", item.getEndtime().split(" ")[1], item.getEndaddress());
            helper.setText(R.id.tripinfo_endtime_tv, endTime);
        }
        helper.setText(R.id.tripinfo_mileage_tv, DistanceFormatter.toKilometers(item.getMileage()) + "km");
        helper.setText(R.id.tripinfo_time_tv, item.getRuntimes());
        helper.setText(R.id.tripinfo_carbon_emissions_tv, item.getCarbonemission()+"g");
        helper.setText(R.id.tripinfo_avgspeed_tv, item.getAvgspeed()+"km/h");
    }
}
