/*
 * Glide view target that shows bitmaps in an ImageView with rounded corners, cut to the view's
 * measured size. onResourceReady waits for the view size through getSize. The inner
 * RoundSizeReadyCallback then scales the bitmap to that size, draws it into a new bitmap through
 * the shared static paint, sets it on the view, and runs any transition. Placeholders come from a
 * drawable or, when none is set, a resource id. They are shown on load start, on load failure and
 * for empty URLs. The static accessors let the inner callback read the outer instance's fields.
 */
package net.fennora.sytaren.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

public class GlideRoundImageViewTarget extends ViewTarget implements Transition.ViewAdapter {

    /**
     * Shared by every instance. Its shader is replaced before each rounded draw, so no image from
     * an earlier draw is reused.
     */
    public static final Paint roundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius in pixels for both corner axes. A value of 0 or less skips rounding and shows the
     * bitmap as delivered.
     */
    public                  int       cornerRadius  = 0;
    public                  int       placeholderResId;
    public                  Drawable  placeholderDrawable;

    /**
     * Callers check this before starting a load. For an empty URL it shows the placeholder through
     * the same size callback used for real images and returns false. The placeholder drawable is
     * preferred and converted to a bitmap; otherwise the resource id is decoded.
     */
    public boolean isUrlLegal(String url) {
        if (TextUtils.isEmpty(url)) {
            if (placeholderDrawable != null) {
                //处理默认图
                getSize(new RoundSizeReadyCallback(ImageUtils.drawableToBitmap(placeholderDrawable)));
            } else {
                //处理默认图
                getSize(new RoundSizeReadyCallback(BitmapFactory.decodeResource(((ImageView) view).getResources(), placeholderResId)));
            }
            return false;
        }
        return true;
    }

    public GlideRoundImageViewTarget(@NonNull ImageView view) {
        super(view);
        cornerRadius = 0;
    }

    public GlideRoundImageViewTarget(@NonNull ImageView view, int cornerRadius, int placeholderResId) {
        super(view);
        this.cornerRadius = cornerRadius;
        this.placeholderResId = placeholderResId;
    }

    public GlideRoundImageViewTarget(@NonNull ImageView view, int cornerRadius, @Nullable Drawable placeholderDrawable) {
        super(view);
        this.cornerRadius = cornerRadius;
        this.placeholderDrawable = placeholderDrawable;
    }

    @Override
    public Drawable getCurrentDrawable() {
        return ((ImageView)this.view).getDrawable();
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        super.onLoadCleared(placeholder);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        if(placeholderDrawable != null) {
            ((ImageView)this.view).setImageDrawable(placeholderDrawable);
        }else if(placeholderResId != 0){
            ((ImageView)this.view).setImageResource(placeholderResId);
        }
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        super.onLoadStarted(placeholder);
        // A drawable placeholder takes precedence over the resource id.
        if (placeholderDrawable != null) {
            ((ImageView) this.view).setImageDrawable(placeholderDrawable);
        }else if(placeholderResId != -1){
            ((ImageView)this.view).setImageResource(placeholderResId);
        }
    }

    /**
     * Drawing waits until the view size is known, because the rounded bitmap is built at the
     * view's width and height.
     */
    public void onResourceReady(Bitmap resource, Transition transition) {
        getSize(new RoundSizeReadyCallback(resource, transition));
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        onResourceReady((Bitmap) resource, transition);
    }

    @Override
    public void setDrawable(Drawable drawable) {
        ((ImageView) this.view).setImageDrawable(drawable);
    }

    public void setResource(Bitmap resource) {
        ((ImageView)this.view).setImageBitmap(resource);
    }

    public class RoundSizeReadyCallback implements SizeReadyCallback {
        public Transition transition;
        public Bitmap bitmap;

        public RoundSizeReadyCallback(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public RoundSizeReadyCallback(Bitmap resource, Transition transition) {
            this.bitmap = resource;
            this.transition = transition;
        }

        @Override
        public void onSizeReady(int width, int height) {
            L.p("GlideRoundImageViewTarget","onSizeReady()->>width:" + width + " height:" +height);
            // A null bitmap, such as from a resource id that failed to decode, falls back to the
            // placeholder instead of being drawn.
            if(bitmap == null) {
                if (getPlaceholderDrawable(GlideRoundImageViewTarget.this) != null) {
                    ((ImageView) getImageView(GlideRoundImageViewTarget.this)).setImageDrawable(getPlaceholderDrawable(GlideRoundImageViewTarget.this));
                } else {
                    ((ImageView) getCallbackView(GlideRoundImageViewTarget.this)).setImageResource(getPlaceholderResId(GlideRoundImageViewTarget.this));
                }
            }else{
                if(getCornerRadius(GlideRoundImageViewTarget.this) > 0){
                    Bitmap source = bitmap;
                    // Scaling ignores aspect ratio: a 400×400 bitmap in a 200×100 view becomes
                    // 200×100 before rounding, with corners of cornerRadius pixels, for example
                    // 16.
                    Bitmap tempBitmap = Bitmap.createScaledBitmap(bitmap,width,height,false);
                    getRoundPaint().setShader(new BitmapShader(tempBitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    canvas.drawRoundRect(new RectF(0, 0, width, height), getCornerRadius(GlideRoundImageViewTarget.this), getCornerRadius(GlideRoundImageViewTarget.this), getRoundPaint());
                    // Recycling is done only after drawRoundRect has copied the scaled pixels into
                    // the new bitmap, and only for a scaled copy: createScaledBitmap returns an
                    // immutable source of the view's size itself, which Glide still owns.
                    if (tempBitmap != source) {
                        tempBitmap.recycle();
                    }
                    L.e("GlideRoundImageViewTarget","GlideRoundImageViewTarget recycle onSizeReady scaledBitmap " + tempBitmap);
                }
                // The transition runs after the bitmap is set and receives this target as its view
                // adapter.
                setResource(bitmap);
                if(transition != null) {
                    transition.transition(bitmap, GlideRoundImageViewTarget.this);
                }
            }
        }
    }

    public static Paint getRoundPaint() {
        return roundPaint;
    }

    public static Drawable getPlaceholderDrawable(GlideRoundImageViewTarget target) {
        return target.placeholderDrawable;
    }

    /**
     * getImageView and getCallbackView both return the same view, so either placeholder branch
     * writes to the target's ImageView.
     */
    public static View getImageView(GlideRoundImageViewTarget target) {
        return target.view;
    }

    public static int getPlaceholderResId(GlideRoundImageViewTarget target) {
        return target.placeholderResId;
    }

    public static View getCallbackView(GlideRoundImageViewTarget target) {
        return target.view;
    }

    public static int getCornerRadius(GlideRoundImageViewTarget target) {
        return target.cornerRadius;
    }
}
