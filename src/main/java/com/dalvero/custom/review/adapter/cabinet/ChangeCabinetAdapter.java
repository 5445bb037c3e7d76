/*
 * Lists cabinets for switching between them. Each is labelled by its nickname, or by its model
 * when there is no nickname, and the selected one gets a highlighted background. The first
 * position uses its own highlight drawable. Both bind overloads run identical code.
 */
package com.dalvero.custom.review.adapter.cabinet;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.old.viewholder.BaseViewHolder;
import com.dalvero.custom.R;
import com.dalvero.custom.review.adapter.singleAdapter.BaseSingleAdapter;
import com.dalvero.custom.review.bean.cabinet.CabinetBean;

import java.util.List;

public class ChangeCabinetAdapter extends BaseSingleAdapter<CabinetBean, BaseViewHolder> {

    public ChangeCabinetAdapter(int layoutResId, List<CabinetBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void bindData(@NonNull BaseViewHolder holder, CabinetBean cabinetBean) {
        // TextUtils.isEmpty treats null and empty nicknames alike, so either one falls back to the
        // model. For example, a blank nickname with model X1 shows X1.
        holder.setText(R.id.tv_bike_name, TextUtils.isEmpty(cabinetBean.getNickname()) ? cabinetBean.getModel() : cabinetBean.getNickname());
        if (cabinetBean.isSelect()) {
            // A selected row at layout position 0 gets drawable_3, and any other selected row gets
            // drawable_2. The position is read at bind time, so moving a selected item to or from
            // the top needs a rebind to change drawables.
            holder.setBackgroundResource(R.id.tv_bike_name,holder.getLayoutPosition() == 0 ? R.drawable.change_cabinet_adapter_drawable_3 : R.drawable.change_cabinet_adapter_drawable_2);
        } else {
            holder.setBackgroundResource(R.id.tv_bike_name, R.drawable.change_cabinet_adapter_drawable);
        }
    }

    @Override
    public void bindData(@NonNull BaseViewHolder holder, CabinetBean cabinetBean, @NonNull List<?> payloads) {
        holder.setText(R.id.tv_bike_name, TextUtils.isEmpty(cabinetBean.getNickname()) ? cabinetBean.getModel() : cabinetBean.getNickname());
        if (cabinetBean.isSelect()) {
            holder.setBackgroundResource(R.id.tv_bike_name,holder.getLayoutPosition() == 0 ? R.drawable.change_cabinet_adapter_drawable_3 : R.drawable.change_cabinet_adapter_drawable_2);
        } else {
            holder.setBackgroundResource(R.id.tv_bike_name, R.drawable.change_cabinet_adapter_drawable);
        }
    }
}
