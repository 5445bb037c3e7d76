/*
 * Feeds a banner with local images given as Integer resource ids, loading each one through Glide
 * into an item_local_image view with rounded corners. onCreateHolder inflates the layout and the
 * holder finds its image view once, so onBindView only starts the load. The corner radius is the
 * dp_10 dimension in pixels, cut to an int.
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
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class LocalImageAdapter extends BannerAdapter<Integer, LocalImageAdapter.LocalImageHolder> {

    public LocalImageAdapter(List mDatas) {
        super(mDatas);
    }

    @Override
    public LocalImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, which leaves it to the banner's list to add the view
        // to its parent.
        return new LocalImageHolder(LayoutInflater.from(parent.getContext()).inflate(com.dalvero.custom.R.layout.item_local_image, parent, false));
    }

    @Override
    public void onBindView(LocalImageHolder holder, Integer data, int position, int size) {
        Glide.with(BaseApplication.Companion.getInstance())
                .load(data)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners((int) BaseApplication.Companion.getInstance().getResources().getDimension(R.dimen.dp_10))))
                .into(holder.imageView);
    }

    public static class LocalImageHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView imageView;

        public LocalImageHolder(View view) {
            super(view);
            // The view id comes from a different R class than the layout, so item_local_image must
            // contain a view with this id and it must be an AppCompatImageView.
            imageView = (AppCompatImageView) view.findViewById(net.sytaren.engine.map.R.id.imageView);
        }
    }
}
