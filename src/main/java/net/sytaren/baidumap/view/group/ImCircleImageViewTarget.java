/*
 * Turns a bitmap loaded by Glide into a circular avatar inside an ImageView, and shows a default
 * icon when the URL is empty or the load fails. When the bitmap arrives, the target waits for the
 * view's size and scales the image to the smaller side. It then draws the image as a circle
 * through a shared Paint, filtered for offline users, and passes the result to setResource and to
 * any Glide transition. The isOnline flag set at construction picks both the default icon and
 * whether the filter is used.
 */
package net.sytaren.baidumap.view.group;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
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

import net.sytaren.baidumap.model.GroupUserInfo;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.common.base.MainApplication;

public class ImCircleImageViewTarget extends CustomViewTarget<ImageView, Bitmap> implements Transition.ViewAdapter {
    private static final String TAG = "ImCircleImageViewTarget";
    @NonNull
    private static final float[] OFFLINE_VALUES = {
//Saturation :
            0.213f, 0.715f, 0.072f, 0.0f, 0.0f,
            0.213f, 0.715f, 0.072f, 0.0f, 0.0f,
            0.213f, 0.715f, 0.072f, 0.0f, 0.0f,

            0.0f, 0.0f, 0.0f, 1f, 0};
    @NonNull
    private static final ColorMatrixColorFilter OFFLINE_FILTER = new ColorMatrixColorFilter(OFFLINE_VALUES);
    /**
     * The Paint is shared by every instance. Each draw sets both its shader and its color filter
     * before drawing, so nothing set by an earlier avatar carries over.
     */
    @NonNull
    private static final Paint CIRCLE_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean isOnline;
    private GroupUserInfo groupCard;
    private int mPreLoadDrawableId;

    public ImCircleImageViewTarget(@NonNull ImageView view, int preLoadDrawableId) {
        // This constructor defaults to online with no group member, so the default is the online
        // icon and no filter is applied.
        this(view, true, preLoadDrawableId, null);
    }

    public ImCircleImageViewTarget(@NonNull ImageView view, boolean isOnline, GroupUserInfo groupCard) {
        this(view, isOnline, 0, groupCard);
    }

    public ImCircleImageViewTarget(@NonNull ImageView view, boolean isOnline, int preLoadDrawableId, GroupUserInfo groupCard) {
        super(view);
        this.groupCard = groupCard;
        this.isOnline = isOnline;
        this.mPreLoadDrawableId = preLoadDrawableId;
    }

    @Override
    public Drawable getCurrentDrawable() {
        // getCurrentDrawable and setDrawable let a Glide transition read the old drawable and swap
        // in the new one on this ImageView.
        return view.getDrawable();
    }

    @Override
    public void setDrawable(Drawable myDrawable) {
        view.setImageDrawable(myDrawable);
    }


    @Override
    public void onLoadFailed(Drawable errorDrawable) {

        setDefault();
    }

    /**
     * Check url legal or not; shows the default icon when it is empty.
     */
    public boolean isUrlLegal(String resourceUrl) {
        // TextUtils.isEmpty is true for both null and an empty string, so either one shows the
        // default icon and returns false.
        if (TextUtils.isEmpty(resourceUrl)) {
            setDefault();
            return false;
        } else {
            return true;
        }
    }

    private void setDefault() {
        view.setImageResource(isOnline ? R.drawable.general_icon_im_user_circle_group : R.drawable.general_icon_im_user_circle_offline);
    }

    @Override
    public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> glideAnimation) {
            // getSize delivers the view's measured size, which may come only after layout, so all
            // the drawing runs inside the callback.
            getSize((width, height) -> {
                // The circle fits the smaller side and sits at the top-left. For a 120x80 view the
                // diameter is 80 and the radius 40, so the circle is centred at (40,40) in a
                // 120x80 bitmap and the right 40 pixels stay transparent.
                int diameter = Math.min(width, height);
                int radius = diameter / 2;
                final Bitmap bitmap = Bitmap.createScaledBitmap(resource, diameter, diameter, false);
                CIRCLE_PAINT.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                // Offline users are drawn in grayscale
                CIRCLE_PAINT.setColorFilter(isOnline ? null : OFFLINE_FILTER);

                Bitmap circleBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(circleBitmap);
                canvas.drawCircle(radius, radius, radius, CIRCLE_PAINT);

                // Once drawn, the circle's pixels live in circleBitmap, so the scaled copy, if one
                // was made, is released.
                if (bitmap != resource) {
                    bitmap.recycle();
                }
                // The view gets the circle first, so it shows even when no transition is given.
                // The transition then animates from the old drawable to the new one.
                setResource(circleBitmap);
                if (glideAnimation != null) {
                    glideAnimation.transition(circleBitmap, ImCircleImageViewTarget.this);
                }
            });
    }


    @Override
    public void onResourceCleared(@Nullable Drawable placeholder) {
        Glide.with(MainApplication.getInstance()).clear(this);
    }

    @Override
    public void onDestroy() {
        Glide.with(MainApplication.getInstance()).clear(this);
    }

    public void setResource(Bitmap resource) {
        view.setImageBitmap(resource);

    }
}
