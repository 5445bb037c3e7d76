/*
 * Shows pages of charging history. convert writes six string fields of each
 * ChargerChargeHistoryBean into the row, and addLoadMoreModule supplies the load-more helper that
 * goes with the LoadMoreModule interface.
 */
package com.dalvero.custom.review.adapter;

import com.chad.library.adapter.old.BaseQuickAdapter;
import com.chad.library.adapter.old.module.BaseLoadMoreModule;
import com.chad.library.adapter.old.module.LoadMoreModule;
import com.chad.library.adapter.old.viewholder.BaseViewHolder;
import com.dalvero.custom.R;
import com.dalvero.custom.review.bean.ChargerChargeHistoryBean;

public class ChargerChargeHistoryAdapter extends BaseQuickAdapter<ChargerChargeHistoryBean, BaseViewHolder> implements LoadMoreModule {
    public ChargerChargeHistoryAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder holder, ChargerChargeHistoryBean item) {

        // Null fields are shown as empty text. The view ids carry only numbered suffixes, so these
        // lines are the sole record of which field goes into which view.
        holder.setText(R.id.charger_charge_history_adapter_set_text_5, item.getMinelectric() == null ? "" : item.getMinelectric());
        holder.setText(R.id.charger_charge_history_adapter_set_text_4, item.getMaxelectric() == null ? "" : item.getMaxelectric());
        holder.setText(R.id.charger_charge_history_adapter_set_text_6, item.getMaxbatterytemperature() == null ? "" : item.getMaxbatterytemperature());
        holder.setText(R.id.charger_charge_history_adapter_set_text_3, item.getCapacity() == null ? "" : item.getCapacity());
        holder.setText(R.id.charger_charge_history_adapter_set_text_2, item.getMaxchargertemperature() == null ? "" : item.getMaxchargertemperature());
        holder.setText(R.id.charger_charge_history_adapter_set_text, item.getScore() != null ? item.getScore() : "");

    }

    /**
     * Builds a new BaseLoadMoreModule bound to the adapter passed in, and each call creates a
     * fresh one.
     */
    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
