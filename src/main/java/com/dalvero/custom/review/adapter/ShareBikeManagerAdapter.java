/*
 * Lists share members with their avatar, name and phone, and registers the delete image for child
 * clicks.
 */
package com.dalvero.custom.review.adapter;

import androidx.constraintlayout.utils.widget.ImageFilterView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.old.viewholder.BaseViewHolder;
import com.dalvero.custom.review.R;
import com.dalvero.custom.review.bean.ShareBikeUserBean;
import com.wang.mvvmcore.adapter.singleAdapter.BaseSingleAdapter;

import java.util.List;

public class ShareBikeManagerAdapter extends BaseSingleAdapter<ShareBikeUserBean, BaseViewHolder> {


    public ShareBikeManagerAdapter(int layResId, List<ShareBikeUserBean> list) {
        super(layResId, list);
        addChildClickViewIds(R.id.imgDelete);
    }

    @Override
    protected void convertItem(BaseViewHolder holder, ShareBikeUserBean item) {
        // Glide shows default_head_icon as a placeholder while the avatar URL loads.
        Glide.with((ImageFilterView) holder.getView(R.id.ivHead))
                .load(item.getMemberavatarurl())
                .placeholder(R.mipmap.default_head_icon)
                .into((ImageFilterView) holder.getView(R.id.ivHead));
        holder.setText(R.id.txtBleName, item.getMemberusername());
        holder.setText(R.id.txtPhone, item.getMembercellphone());
    }

    @Override
    public void convertItemWithPayloads(BaseViewHolder holder, ShareBikeUserBean item, List<Object> payloads) {
        // A payload refresh rewrites only the name and phone; the avatar stays as the last full
        // bind drew it, so an avatar change needs a full rebind.
        holder.setText(R.id.txtBleName, item.getMemberusername());
        holder.setText(R.id.txtPhone, item.getMembercellphone());
    }
}
