/*
 * Lists shared articles, each row showing a title, a digest and a thumbnail that Glide loads from
 * thumburl. Only the two-argument bindData fills a row; the list overload does nothing, so a bind
 * routed through it leaves the row as it was.
 */
package com.dalvero.custom.review.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.old.viewholder.BaseViewHolder;
import com.dalvero.custom.BaseApplication;
import com.dalvero.custom.newversion.domain.data.common.ShareArticleData;
import com.dalvero.custom.review.adapter.singleAdapter.BaseSingleAdapter;
import com.dalvero.custom.utils.widget.shapeimageview.CustomShapeImageView;

import java.util.List;

import net.sytaren.engine.map.R;

public class ShareArticleAdapter extends BaseSingleAdapter<ShareArticleData, BaseViewHolder> {

    @Override
    public void bindData(BaseViewHolder helper, ShareArticleData item) {
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_content, item.digest);
        // The cast requires iv_image in the row layout to be a CustomShapeImageView; any other
        // view type throws ClassCastException when the row is bound.
        Glide.with(BaseApplication.Companion.getInstance()).load(item.thumburl).into((CustomShapeImageView) helper.getView(R.id.iv_image));
    }

    @Override
    public void bindData(BaseViewHolder helper, ShareArticleData item, List list) {

    }

    /**
     * Passes layout 0 and null data, so subclasses or same-package code must supply the real
     * layout and data.
     */
    protected ShareArticleAdapter() {
        super(0, null);
    }
}
