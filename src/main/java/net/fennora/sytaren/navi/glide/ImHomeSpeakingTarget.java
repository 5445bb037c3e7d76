/*
 * Delivers a loaded bitmap to a custom home "speaking" view rather than to an ImageView. The
 * target waits for the view size and then hands the bitmap unchanged to setSpeakingBitmap, with no
 * scaling or clipping. Drawable calls from Glide are only logged, and a failed load or empty
 * address sets no image.
 */
package net.fennora.sytaren.navi.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

import net.fennora.sytaren.navi.driver.view.i.IHomeSpeakingView;
import net.fennora.sytaren.utils.GeneralUtil;
import net.fennora.sytaren.utils.L;

public class ImHomeSpeakingTarget extends ViewTarget<IHomeSpeakingView, Bitmap> implements Transition.ViewAdapter{

    public ImHomeSpeakingTarget(@NonNull IHomeSpeakingView view) {
        super(view);
    }

    /**
     * For a null or empty address, requests the view size with a callback that does nothing and
     * returns false; no image is set on the view.
     */
    public boolean isUrlLegal(String photo) {
        if (TextUtils.isEmpty(photo)) {
            getSize(new SizeReadyCallback() {
                @Override
                public void onSizeReady(int width, int height) {
                }
            });
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        GeneralUtil.onClearTarget(view.getContext(), this);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        getSize(new SizeReadyCallback() {
            @Override
            public void onSizeReady(int width, int height) {
            }
        });
    }

    @Override
    public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        getSize(new SizeReadyCallback() {
            @Override
            public void onSizeReady(int width, int height) {
                view.setSpeakingBitmap(resource);
            }
        });
    }

    /**
     * Only logs, so placeholder or error drawables from Glide never reach the view.
     */
    @Override
    public void setDrawable(Drawable drawable) {
        L.p("ImHomeSpeakingTarget", "drawable:" + drawable);
    }

    @Nullable
    @Override
    public Drawable getCurrentDrawable() {
        return null;
    }
}
