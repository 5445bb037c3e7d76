package com.dalvero.custom.review.adapter;

import com.chad.library.adapter.old.BaseQuickAdapter;
import com.chad.library.adapter.old.module.BaseLoadMoreModule;
import com.chad.library.adapter.old.module.LoadMoreModule;
import com.chad.library.adapter.old.viewholder.BaseViewHolder;
import com.dalvero.custom.review.bean.ChargerChargeHistoryBean;

/**
 * Charge history rows with paged loading; the adapter starts without data.
 */
public class ChargerChargeHistoryAdapter extends BaseQuickAdapter<ChargerChargeHistoryBean, BaseViewHolder> implements LoadMoreModule {
    public ChargerChargeHistoryAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder holder, ChargerChargeHistoryBean item) {

        // A null field is shown as an empty string, so a missing reading is blank instead of
        // "null".
        holder.setText(2131369844, item.getMinelectric() == null ? "" : item.getMinelectric());
        holder.setText(2131369842, item.getMaxelectric() == null ? "" : item.getMaxelectric());
        holder.setText(2131370896, item.getMaxbatterytemperature() == null ? "" : item.getMaxbatterytemperature());
        holder.setText(2131369841, item.getCapacity() == null ? "" : item.getCapacity());
        holder.setText(2131369654, item.getMaxchargertemperature() == null ? "" : item.getMaxchargertemperature());
        holder.setText(2131369546, item.getScore() != null ? item.getScore() : "");

    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
