/*
 * Binds each UserBikeBean to a bike card row with a title, an optional sharing note, model and
 * binding-time labels, a remote picture, and a background that marks the selected bike.
 * convertItem does the full bind. convertItemWithPayloads repeats the same steps and never reads
 * the payload list, so a partial refresh redraws the whole row. Every field is set on each bind
 * because row views are reused between items.
 */
package com.dalvero.custom.review.adapter;

import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.old.viewholder.BaseViewHolder;
import com.dalvero.custom.review.R;
import com.dalvero.custom.review.bean.UserBikeBean;
import com.wang.mvvmcore.adapter.singleAdapter.BaseSingleAdapter;

import java.util.List;
import java.util.Locale;

public class AddBikeAdapter extends BaseSingleAdapter<UserBikeBean, BaseViewHolder> {

    public AddBikeAdapter(int layResId, List<UserBikeBean> list) {
        super(layResId, list);
    }

    @Override
    protected void convertItem(BaseViewHolder holder, UserBikeBean bean) {
        // The title falls back to the model when the nickname is null or empty; for example,
        // nickname "" with model "X1" shows "X1".
        if (TextUtils.isEmpty(bean.getNickname())) {
            holder.setText(R.id.tvBikeTitle, bean.getModel());
        } else {
            holder.setText(R.id.tvBikeTitle, bean.getNickname());
        }
        // Both branches set the note's visibility because a reused row may still show the note
        // from a shared bike.
        if (bean.isShare()) {
            holder.setGone(R.id.txtShare, false);
            // The note reads "shared by the user whose phone number ends in" followed by
            // getOwnerphone() exactly as returned.
            holder.setText(R.id.txtShare, String.format(Locale.CHINA, "由手机尾号%s用户分享", bean.getOwnerphone()));
        } else {
            holder.setGone(R.id.txtShare, true);
        }
        holder.setText(R.id.txtBikeType, String.format(Locale.CHINA, "车型: %s", bean.getModel()));
        holder.setText(R.id.txtBleTime, String.format(Locale.CHINA, "绑定时间: %s", bean.getCreatetime()));
        AppCompatImageView img = (AppCompatImageView) holder.getView(R.id.ivBike);
        Glide.with(img)
                .load(bean.getBikeurl())
                .into(img);
        // Selection shows only through the root background, so the bean's select flag has to
        // change before a rebind for the highlight to move.
        if (bean.isSelect()) {
            holder.setBackgroundResource(R.id.clRoot, R.mipmap.bg_select_bike_shape);
        } else {
            holder.setBackgroundResource(R.id.clRoot, R.mipmap.bg_no_bike_shape);
        }
    }

    @Override
    public void convertItemWithPayloads(BaseViewHolder holder, UserBikeBean bean, List<Object> payloads) {
        // Same steps as convertItem; the payloads are not read.
        if (TextUtils.isEmpty(bean.getNickname())) {
            holder.setText(R.id.tvBikeTitle, bean.getModel());
        } else {
            holder.setText(R.id.tvBikeTitle, bean.getNickname());
        }
        if (bean.isShare()) {
            holder.setGone(R.id.txtShare, false);
            holder.setText(R.id.txtShare, String.format(Locale.CHINA, "由手机尾号%s用户分享", bean.getOwnerphone()));
        } else {
            holder.setGone(R.id.txtShare, true);
        }
        holder.setText(R.id.txtBikeType, String.format(Locale.CHINA, "车型: %s", bean.getModel()));
        holder.setText(R.id.txtBleTime, String.format(Locale.CHINA, "绑定时间: %s", bean.getCreatetime()));
        AppCompatImageView img = (AppCompatImageView) holder.getView(R.id.ivBike);
        Glide.with(img)
                .load(bean.getBikeurl())
                .into(img);
        if (bean.isSelect()) {
            holder.setBackgroundResource(R.id.clRoot, R.mipmap.bg_select_bike_shape);
        } else {
            holder.setBackgroundResource(R.id.clRoot, R.mipmap.bg_no_bike_shape);
        }
    }
}
