/*
 * Shows the user's bikes as a picker list where each row shows the nickname, or the model if the
 * nickname is empty, and the selected row gets a highlighted shape. The full bind and the payload
 * bind do the same work. The only constructor is protected and passes layout 0 and a null list, so
 * it can be called only from this package or a subclass.
 */
package com.dalvero.custom.review.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.old.viewholder.BaseViewHolder;
import com.dalvero.custom.review.R;
import com.dalvero.custom.review.bean.UserBikeBean;
import com.wang.mvvmcore.adapter.singleAdapter.BaseSingleAdapter;

import java.util.List;

public class ChangeBikeAdapter extends BaseSingleAdapter<UserBikeBean, BaseViewHolder> {

    @Override
    protected void convertItem(BaseViewHolder holder, UserBikeBean bean) {
        holder.setText(R.id.txtBleName, TextUtils.isEmpty(bean.getNickname()) ? bean.getModel() : bean.getNickname());
        if (bean.isSelect()) {
            // A selected row at layout position 0 gets the top shape, and a selected row at any
            // other position gets the bottom shape; for example, position 2 selected uses
            // bg_primary_bottom_item_shape.
            holder.setBackgroundResource(R.id.txtBleName, holder.getLayoutPosition() == 0 ? R.drawable.bg_primary_top_item_shape : R.drawable.bg_primary_bottom_item_shape);
        } else {
            holder.setBackgroundResource(R.id.txtBleName, R.drawable.bg_blue_item_shape);
        }
    }

    @Override
    public void convertItemWithPayloads(BaseViewHolder holder, UserBikeBean bean, List<Object> payloads) {
        holder.setText(R.id.txtBleName, TextUtils.isEmpty(bean.getNickname()) ? bean.getModel() : bean.getNickname());
        if (bean.isSelect()) {
            // This path picks the shape by position, the same way the full bind does.
            holder.setBackgroundResource(R.id.txtBleName, holder.getLayoutPosition() == 0 ? R.drawable.bg_primary_top_item_shape : R.drawable.bg_primary_bottom_item_shape);
        } else {
            holder.setBackgroundResource(R.id.txtBleName, R.drawable.bg_blue_item_shape);
        }
    }

    protected ChangeBikeAdapter() {
        super(0, null);
    }
}
