/*
 * Feeds a banner carousel where each AdBannerBean becomes one page holding a single image. The
 * banner library calls onCreateHolder to inflate item_ad_banner into a BannerViewHolder, which
 * finds the image view once. onBindView then loads the bean's background URL into that view
 * through Glide.
 */
package com.dalvero.custom.review.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.old.R;
import com.dalvero.custom.BaseApplication;
import com.dalvero.custom.review.bean.AdBannerBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class AdBannerAdapter extends BannerAdapter<AdBannerBean, AdBannerAdapter.BannerViewHolder> {

    public AdBannerAdapter(List<AdBannerBean> mDatas) {
        //设置数据，也可以调用banner提供的方法，或者自己在adapter中实现
        super(mDatas);
    }

    //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new BannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.dalvero.custom.R.layout.item_ad_banner, parent, false));
    }

    @Override
    public void onBindView(BannerViewHolder holder, AdBannerBean data, int position, int size) {
        // Glide is bound to the application instance, so the request follows the application's
        // lifecycle, not a screen's. getDimension returns dp_10 already converted to pixels as a
        // float, and the int cast truncates it: 27.5 becomes a 27-pixel corner radius.
        Glide.with(BaseApplication.Companion.getInstance()).load(data.getBgurl()).apply(RequestOptions.bitmapTransform(new RoundedCorners((int) BaseApplication.Companion.getInstance().getResources().getDimension(R.dimen.dp_10)))).into(holder.imageView);

    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView imageView;

        public BannerViewHolder(View view) {
            super(view);
            // The lookup runs once per holder, and every later bind reuses the stored view.
            imageView = view.findViewById(net.sytaren.engine.map.R.id.imageView);
        }
    }
}
