/*
 * Binds nearby-store rows with the store name, address, a distance line and opening hours. The
 * distance text is ActivityGuard.formatDistance applied to getDistance(), prefixed with "distance
 * from you".
 */
package com.dalvero.custom.review.adapter;

import com.chad.library.adapter.old.viewholder.BaseViewHolder;
import com.dalvero.custom.review.R;
import com.dalvero.custom.review.bean.NearbyStoreBean;
import com.wang.mvvmcore.adapter.singleAdapter.BaseSingleAdapter;

import java.util.List;

import util.ActivityGuard;

public class NearbyShopAdapter extends BaseSingleAdapter<NearbyStoreBean, BaseViewHolder> {

    public NearbyShopAdapter(int layResId, List<NearbyStoreBean> list) {
        super(layResId, list);
    }

    @Override
    protected void convertItem(BaseViewHolder holder, NearbyStoreBean bean) {
        holder.setText(R.id.txtShopTitle, bean.getStoreName());
        holder.setText(R.id.tvShopAddress, bean.getLocationAddress());
        holder.setText(R.id.txtDistance, String.format("距离您%s", ActivityGuard.formatDistance(bean.getDistance())));
        // The hours are serviceTime1 and serviceTime2 joined by a dash after the "opening hours:"
        // label; for example, 09:00 and 18:00 give 09:00-18:00.
        holder.setText(R.id.txtWorkingHours, String.format("营业时间：%s-%s", bean.getServiceTime1(), bean.getServiceTime2()));
    }

    @Override
    public void convertItemWithPayloads(BaseViewHolder holder, NearbyStoreBean bean, List<Object> payloads) {
        // Unlike convertItem, a partial refresh wraps the store name in a fixed prefix and
        // full-width parentheses, so the title text differs between the two paths.
        holder.setText(R.id.txtShopTitle, String.format("青禾车行（%s）", bean.getStoreName()));
        holder.setText(R.id.tvShopAddress, bean.getLocationAddress());
        holder.setText(R.id.txtDistance, String.format("距离您%s", ActivityGuard.formatDistance(bean.getDistance())));
        holder.setText(R.id.txtWorkingHours, String.format("营业时间：%s-%s", bean.getServiceTime1(), bean.getServiceTime2()));
    }
}
