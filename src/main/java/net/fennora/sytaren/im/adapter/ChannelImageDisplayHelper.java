/*
 * Loads channel avatars in two passes with Glide. A bitmap preload with full disk caching reports
 * the image's pixel size, and the view is sized to it. A second load then fills the view, using a
 * compressing transformation and a 10% thumbnail. A weak map from each view to its last requested
 * URL lets a late first pass for a reused view be dropped.
 */
package net.fennora.sytaren.im.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.utils.CompressBitmapTransformation;
import net.fennora.sytaren.view.ChannelDisplayImageView;

import java.util.Map;
import java.util.WeakHashMap;

public class ChannelImageDisplayHelper {
    public BaseFragment fragment;
    public RequestOptions cacheOptions;
    public RequestOptions compressOptions;
    /**
     * Weak keys let a view that nothing else references be collected. put replaces the URL for a
     * reused view, so only its latest request counts.
     */
    private final Map<ChannelDisplayImageView, String> pendingUrls = new WeakHashMap<>();

    public ChannelImageDisplayHelper(BaseFragment fragment) {
        this.fragment = fragment;
        cacheOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        compressOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CompressBitmapTransformation(300 * 1024));
    }

    /**
     * Does nothing while the fragment is not added, because both Glide loads are tied to that
     * fragment.
     */
    public void displayImage(String url, ChannelDisplayImageView imageView) {
        if (!fragment.isAdded()|| cacheOptions == null|| compressOptions == null) {
            return;
        }
        pendingUrls.put(imageView, url);
        Glide.with(fragment).asBitmap()
                .load(url)
                .apply(cacheOptions)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // If the view was reused for another URL before this preload finished, it
                        // no longer maps to url, so this stale result is ignored.
                        if (!TextUtils.equals(url, pendingUrls.get(imageView))) {
                            return false;
                        }
                        // Sizes the view from the full decoded bitmap before starting the
                        // compressed load into it. Returning false leaves Glide's own handling of
                        // the preload unchanged.
                        imageView.setPWithAndHeight(bitmap.getWidth(), bitmap.getHeight());
                        Glide.with(fragment).asBitmap().thumbnail(0.1f).load(url).apply(compressOptions).into(imageView);
                        return false;
                    }
                }).preload();
    }
}
