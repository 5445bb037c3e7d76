package com.dalvero.custom.review.adapter.cabinet;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.old.viewholder.BaseViewHolder;
import com.dalvero.custom.review.adapter.singleAdapter.BaseSingleAdapter;
import com.dalvero.custom.review.bean.cabinet.CabinetBean;

import java.util.List;

/**
 * Cabinet picker. It shows the nickname, or the model when the nickname is null or empty.
 */
public class ChangeCabinetAdapter extends BaseSingleAdapter<CabinetBean, BaseViewHolder> {

    public ChangeCabinetAdapter(int layoutResId, List<CabinetBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void bindData(@NonNull BaseViewHolder holder, CabinetBean cabinetBean) {
        holder.setText(2131369563, TextUtils.isEmpty(cabinetBean.getNickname()) ? cabinetBean.getModel() : cabinetBean.getNickname());
        // A selected row at layout position 0 gets its own background, different from other
        // selected rows. Moving an item therefore needs a rebind to update its look.
        if (cabinetBean.isSelect()) {
            holder.setBackgroundResource(2131369563,holder.getLayoutPosition() == 0 ? 2131237988 : 2131237987);
        } else {
            holder.setBackgroundResource(2131369563, 2131237986);
        }
    }

    /**
     * Payloads are ignored; the text and background are both recomputed.
     */
    @Override
    public void bindData(@NonNull BaseViewHolder holder, CabinetBean cabinetBean, @NonNull List<?> payloads) {
        holder.setText(2131369563, TextUtils.isEmpty(cabinetBean.getNickname()) ? cabinetBean.getModel() : cabinetBean.getNickname());
        if (cabinetBean.isSelect()) {
            holder.setBackgroundResource(2131369563,holder.getLayoutPosition() == 0 ? 2131237988 : 2131237987);
        } else {
            holder.setBackgroundResource(2131369563, 2131237986);
        }
    }
}
