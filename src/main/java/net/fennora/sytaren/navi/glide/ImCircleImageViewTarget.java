/*
 * Shows a Glide-loaded bitmap in an ImageView as a circle. Once the bitmap arrives, the target
 * waits for the view size and scales the bitmap to a square of the shorter side. It then paints
 * that square through a circular shader onto a new bitmap of the full view size. An offline target
 * draws through a grayscale filter and uses the offline fallback icon, and any transition then
 * runs with this target as its view adapter.
 */
package net.fennora.sytaren.navi.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;

import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.utils.GeneralUtil;

public class ImCircleImageViewTarget extends CustomViewTarget<ImageView, Bitmap>
        implements Transition.ViewAdapter {

    /**
     * Built once for all instances. The three colour rows are identical, so red, green and blue
     * each become the same weighted sum of the input channels, which gives a gray pixel. The
     * fourth row passes alpha through unchanged.
     */
    private final static ColorMatrixColorFilter grayscaleFilter;
    static {
        ColorMatrix cm = new ColorMatrix();
        float B = 0.213f, G = 0.715f, R = 0.072f;
        cm.set(new float[]{
                B, G, R, 0, 0,
                B, G, R, 0, 0,
                B, G, R, 0, 0,
                0, 0, 0, 1, 0,
        });
        grayscaleFilter = new ColorMatrixColorFilter(cm);
    }

    /**
     * Fixed at construction; it picks the colour filter in onResourceReady and the fallback icon
     * in onLoadFailed and isUrlLegal.
     */
    private boolean online;

    public ImCircleImageViewTarget(@NonNull ImageView view, int type) {
        this(view, true, type);
    }

    public ImCircleImageViewTarget(@NonNull ImageView view, boolean online) {
        this(view, online, 0);
    }

    public ImCircleImageViewTarget(@NonNull ImageView view, boolean online, int type) {
        super(view);
        this.online = online;
    }

    @Override
    public Drawable getCurrentDrawable() {
        return view.getDrawable();
    }

    @Override
    public void setDrawable(Drawable drawable) {
        view.setImageDrawable(drawable);
    }

    /**
     * Shared by every instance. onResourceReady sets both its shader and its colour filter before
     * each draw, so no earlier image's settings carry over.
     */
    final static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    protected void onResourceCleared(@Nullable Drawable placeholder) {
        // Hands this target and the view's context to GeneralUtil when Glide clears the resource;
        // onDestroy makes the same call.
        GeneralUtil.onClearTarget(getView().getContext(), this);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        view.setImageResource(online ? R.drawable.general_icon_im_user_circle : R.drawable.general_icon_im_user_circle_offline);
    }

    /**
     * For a null or empty address, puts the fallback icon matching the online state into the view
     * and returns false.
     */
    public boolean isUrlLegal(String photo) {
        if(TextUtils.isEmpty(photo)) {
            view.setImageResource(online ? R.drawable.general_icon_im_user_circle : R.drawable.general_icon_im_user_circle_offline);
            return false;
        }
        return true;
    }

    @Override
    public void onResourceReady(@NonNull final Bitmap bitmap, @Nullable final Transition<? super Bitmap> transition) {
        getSize(new SizeReadyCallback() {
            @Override
            public void onSizeReady(int width, int height) {
                // A 120 by 80 view gives size 80 and r 40, so the bitmap is scaled to 80 by 80 and
                // the circle is centred at (40, 40), touching the left edge. The rest of the 120
                // by 80 result stays transparent.
                int size = Math.min(width, height);
                int r = size / 2;
                Bitmap resizeBitmap = Bitmap.createScaledBitmap(bitmap, size, size, false);
                paint.setShader(new BitmapShader(resizeBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                paint.setColorFilter(online ? null : grayscaleFilter);
                // A new ARGB_8888 bitmap starts fully transparent, which keeps everything outside
                // the circle see-through.
                final Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);
                canvas.drawCircle(r, r, r, paint);
                // createScaledBitmap may hand back the source bitmap itself, which is owned by Glide
                if (resizeBitmap != bitmap) {
                    // Freed only after drawCircle, because the shader reads the scaled pixels
                    // while drawing into result.
                    resizeBitmap.recycle();
                }
                setResource(result);


                if (transition != null) {
                    transition.transition(result, ImCircleImageViewTarget.this);
                }
            }
        });
    }

    public void onDestroy() {
        GeneralUtil.onClearTarget(getView().getContext(), this);
    }

    public void setResource(Bitmap resource) {
        view.setImageBitmap(resource);
    }
}
