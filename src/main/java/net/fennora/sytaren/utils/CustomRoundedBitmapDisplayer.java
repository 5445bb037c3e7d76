/*
 * Shows a bitmap as a rounded rectangle in an ImageView, fitted according to the view's scale
 * type. display stores the scale type on a new RoundedDrawable and installs it as the image
 * drawable. onBoundsChange then insets the bounds by margin and builds a shader matrix that crops
 * for CENTER_CROP or stretches for FIT_XY. draw fills mRect with the bitmap shader, using
 * cornerRadius on both axes.
 */
package net.fennora.sytaren.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public class CustomRoundedBitmapDisplayer  {
    protected final int cornerRadius;
    protected final int margin;

    public CustomRoundedBitmapDisplayer(int cornerRadius) {
        this(cornerRadius, 0);
    }

    public CustomRoundedBitmapDisplayer(int cornerRadius, int margin) {
        this.cornerRadius = cornerRadius;
        this.margin = margin;
    }

    public void display(@NonNull Bitmap bitmap, @NonNull ImageView imageView) {
        ImageView.ScaleType scaleType = imageView.getScaleType();
        RoundedDrawable imageDrawable = new RoundedDrawable(bitmap, cornerRadius, margin);
        imageDrawable.scaleType = scaleType;
        imageView.setImageDrawable(imageDrawable);
    }

    public static class RoundedDrawable extends Drawable {
        protected final float cornerRadius;
        protected final int margin;
        /**
         * Its view's scale type. display() sets it before setImageDrawable(), which sets the
         * bounds that onBoundsChange scales for.
         */
        protected ImageView.ScaleType scaleType;

        @NonNull
        protected final RectF mRect = new RectF();
        @NonNull
        protected final RectF mBitmapRect;
        @NonNull
        protected final BitmapShader bitmapShader;
        @NonNull
        protected final Paint paint;

        public RoundedDrawable(@NonNull Bitmap bitmap, int cornerRadius, int margin) {
            this.cornerRadius = cornerRadius;
            this.margin = margin;
            bitmapShader = new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            // This is the source area, excluding margin pixels on each side of the bitmap, and it
            // is the reference size for every scale computed below.
            mBitmapRect = new RectF (
                    margin, margin,
                    bitmap.getWidth() - margin, bitmap.getHeight() - margin);

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(bitmapShader);
            paint.setFilterBitmap(true);
            paint.setDither(true);
        }

        @NonNull
        public static ScaleState getScaleMultiple(@NonNull RectF src, @NonNull RectF dst) {
            ScaleState scaleState = new ScaleState();
            scaleState.scaleX = dst.width() / src.width();
            scaleState.scaleY = dst.height() / src.height();
            return scaleState;
        }

        public static class ScaleState {
            /**
             * Both ratios start at 1.0, the identity scale.
             */
            public float scaleX = 1.0f;
            public float scaleY = 1.0f;
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            canvas.drawRoundRect(mRect, cornerRadius, cornerRadius, paint);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void onBoundsChange(@NonNull Rect bounds) {
            super.onBoundsChange(bounds);
            Matrix scaleMatrix = new Matrix();
            if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                mRect.set(margin, margin, bounds.width() - margin, bounds.height() - margin);
                ScaleState scaleState = getScaleMultiple(mBitmapRect, mRect);
                // Taking the larger ratio makes the bitmap cover mRect on both axes; for 200x100
                // into 100x100, 1.0 beats 0.5 and the extra width is cropped.
                float scale = Math.max(scaleState.scaleX, scaleState.scaleY);
                scaleMatrix.setScale(scale, scale);

                // The offset is zero or negative and comes from how far the scaled bitmap
                // overshoots mRect on each axis. For example, the 200x100 bitmap above scaled to
                // 200x100 into 100x100 gives -100, shifting by -50.
                float width = this.mRect.width() - this.mBitmapRect.width() * scale;
                float height = this.mRect.height() - this.mBitmapRect.height() * scale;
                scaleMatrix.postTranslate(width / 2f, height / 2f);
            } else if (scaleType == ImageView.ScaleType.FIT_XY) {
                mRect.set(margin, margin, bounds.width() - margin, bounds.height() - margin);
                ScaleState scaleState = getScaleMultiple(mBitmapRect, mRect);
                // FIT_XY fills mRect exactly by scaling each axis on its own, so 200x100 into
                // 100x100 halves the width and keeps the height.
                scaleMatrix.setScale(scaleState.scaleX , scaleState.scaleY);
            } else {
                // Any other scale type leaves mRect and the shader matrix as they were.
                return;
            }
            // A fresh matrix is set on each bounds change, so no earlier scale carries over.
            bitmapShader.setLocalMatrix(scaleMatrix);
        }

        @Override
        public void setAlpha(int alpha) {
            // The alpha and the color filter apply to the bitmap paint that draw uses.
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }
    }
}
