/*
 * Shows a Glide-loaded bitmap in an ImageView with rounded corners. When the radius is positive,
 * the bitmap is stretched to the exact view size and drawn as a rounded rectangle onto a new
 * bitmap. Otherwise the bitmap is shown as delivered. A failed load or an empty address runs the
 * same sizing callback with a decoded placeholder icon, without a transition.
 */
package net.fennora.sytaren.navi.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;

import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.utils.L;

public class ImRoundImageViewTarget extends CustomViewTarget<ImageView, Bitmap>
                                    implements Transition.ViewAdapter {
    /**
     * A radius of 0 or less skips the rounding entirely in RoundSizeReadyCallback.
     */
    public static final int defaultRadius = 0;
    /**
     * Shared by every instance; each rounded draw replaces its shader first, so the previous image
     * is not reused.
     */
    final static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int radius;

    public ImRoundImageViewTarget(@NonNull ImageView view, int radius) {
        super(view);
        this.radius = radius;
    }

    public ImRoundImageViewTarget(@NonNull ImageView view) {
        super(view);
        this.radius = defaultRadius;
    }

    @Override
    public Drawable getCurrentDrawable() {
        return view.getDrawable();
    }

    public boolean isUrlLegal(String photo) {
        if(TextUtils.isEmpty(photo)) {
            showPlaceholder();
            return false;
        }
        return true;
    }

    /**
     * Decodes the icon anew on each call and sends it through the same rounding path as a loaded
     * image, so the placeholder gets the same corners.
     */
    private void showPlaceholder() {
        Bitmap bitmap = BitmapFactory.decodeResource(view.getResources(), R.drawable.general_icon_im_user_rect);
        getSize(new RoundSizeReadyCallback(bitmap));
    }

    @Override
    public void setDrawable(Drawable drawable) {
        view.setImageDrawable(drawable);
    }

    @Override
    protected void onResourceCleared(@Nullable Drawable placeholder) {
        // Shows the placeholder Glide supplies when it clears this target, which may be null.
        view.setImageDrawable(placeholder);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        showPlaceholder();
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        getSize(new RoundSizeReadyCallback(resource, transition));
    }

    public void setResource(Bitmap resource) {
        view.setImageBitmap(resource);
    }

    /**
     * Non-static so that it can read radius and call setResource on the outer target; when built
     * without a transition, that field stays null and the transition step is skipped.
     */
    private class RoundSizeReadyCallback implements SizeReadyCallback {

        private Bitmap bitmap;
        private Transition<? super Bitmap> transition;

        public RoundSizeReadyCallback(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public RoundSizeReadyCallback(Bitmap bitmap, Transition<? super Bitmap> transition) {
            this.bitmap = bitmap;
            this.transition = transition;
        }

        @Override
        public void onSizeReady(int width, int height) {
            L.p("ImCircleImageViewTarget", "onSizeReady()->>width:" + width + " height:" + height);
            Bitmap result = bitmap;
            // Width and height are scaled independently, so the aspect ratio is not kept. For
            // example, a 200 by 100 bitmap in a 100 by 100 view with radius 10 is squeezed to 100
            // by 100 and drawn with 10-pixel corners.
            if (radius > 0) {
                Bitmap resizeBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
                paint.setShader(new BitmapShader(resizeBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);
                RectF rectF = new RectF(0, 0, width, height);
                canvas.drawRoundRect(rectF, radius, radius, paint);
                if (resizeBitmap != bitmap) {
                    // Freed only after drawRoundRect has copied the pixels into result; the check
                    // skips the bitmap passed in.
                    resizeBitmap.recycle();
                    L.e("Bitmap", "ImRoundImageViewTarget onSizeReady recycle " + resizeBitmap);
                }

            }
            setResource(result);
            if (transition != null) {
                transition.transition(result, ImRoundImageViewTarget.this);
            }
        }
    }

}
