/*
 * Pages through pictures in a ViewPager, each page showing a zoomable PhotoView. For every page
 * Glide first loads a size-by-size centre-cropped thumbnail. Once that is ready it starts the full
 * fit-centred load, showing the thumbnail and a progress bar until the full image arrives. If the
 * thumbnail fails, a fixed placeholder is shown instead and the full image is never requested. The
 * thumbnail target is kept as the page's tag so destroyItem can cancel both requests, and photo
 * taps are passed to actionListener with the page position.
 */
package net.fennora.sytaren.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

import net.fennora.sytaren.ec.R;

public class LargePictureAdapter extends PagerAdapter {
    public OnActionListener actionListener;
    public List<String> pictures;
    /**
     * Width and height in pixels used as the thumbnail override, for example 300 gives a 300 by
     * 300 centre-cropped thumbnail.
     */
    public int size;

    public LargePictureAdapter(List<String> pictures, int size) {
        this.pictures = pictures;
        this.size = size;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        FrameLayout.LayoutParams matchParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public int getCount() {
        // A null list is treated as zero pages.
        return pictures != null ? pictures.size() : 0;
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final Context context = container.getContext();
        final String picture = pictures.get(position);
        // The FrameLayout only serves as the inflation parent so the child gets FrameLayout params
        // from its XML; the child itself is what gets added to the container.
        FrameLayout fl = new FrameLayout(context);
        final View child = LayoutInflater.from(context).inflate(R.layout.view_large_picture_item, fl, false);

        final ImageView smallImage = child.findViewById(R.id.iv_small);
        final ProgressBar progressBar = child.findViewById(R.id.pb);
        final PhotoView photoView = child.findViewById(R.id.iv_picture);

        // Load a cropped thumbnail first, then the full picture into the PhotoView
        RequestOptions requestOptions = new RequestOptions().override(size, size).centerCrop();
        // The requests are tied to the application context rather than a screen lifecycle, so they
        // are cleared by hand in destroyItem.
        SimpleTarget<Drawable> thumbTarget = Glide.with(context.getApplicationContext())
                .load(picture).apply(requestOptions)
                .into(new SimpleTarget<Drawable>() {

                    @Override
                    public void onResourceReady(final Drawable resource, final Transition<? super Drawable> transition) {
                        // The same picture is requested again without the size override, so the
                        // full image is fitted inside the view rather than cropped.
                        Glide.with(context.getApplicationContext())
                                .load(picture)
                                .apply(new RequestOptions().fitCenter())
                                .into(new ImageViewTarget<Drawable>(photoView) {

                                    @Override
                                    public void onLoadStarted(@Nullable Drawable placeholder) {
                                        super.onLoadStarted(placeholder);
                                        progressBar.setVisibility(View.VISIBLE);
                                        smallImage.setVisibility(View.VISIBLE);
                                        smallImage.setImageDrawable(resource);
                                    }

                                    @Override
                                    protected void setResource(final Drawable resource) {
                                        progressBar.setVisibility(View.GONE);
                                        smallImage.setVisibility(View.GONE);
                                        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                        photoView.setImageDrawable(resource);
                                    }
                                });
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        progressBar.setVisibility(View.GONE);
                        smallImage.setVisibility(View.VISIBLE);
                        smallImage.setImageResource(R.drawable.general_icon_im_user_rect);
                    }
                });
        photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            // Reports the position captured when this page was created, not a value looked up at
            // tap time.
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                if (actionListener != null) {
                    actionListener.onItemClick(position);
                }
            }
        });
        // into() hands back the same target it was given, so the tag lets destroyItem cancel the
        // thumbnail request.
        child.setTag(thumbTarget);
        container.addView(child);
        return child;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        Object tag = view.getTag();
        // The type check skips views whose tag was never set to a Glide target.
        if (tag instanceof SimpleTarget) {
            Glide.with(container.getContext().getApplicationContext()).clear((SimpleTarget<?>) tag);
        }
        // Cancels the full-image request bound to the PhotoView, so a late result does not land on
        // a detached view.
        Glide.with(container.getContext().getApplicationContext()).clear((View) view.findViewById(R.id.iv_picture));
        container.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * The listener is read at tap time, so it can be set or replaced after pages exist.
     */
    public void setActionListener(OnActionListener listener) {
        actionListener = listener;
    }

    public interface OnActionListener {
        void onItemClick(int position);
    }
}
