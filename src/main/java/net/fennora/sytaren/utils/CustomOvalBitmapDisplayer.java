/*
 * Shows a bitmap clipped to an oval as an ImageView's background, optionally ringed by a
 * translucent white stroke. The displayer only keeps its three settings and hands them to a new
 * RoundedDrawable. When that drawable gets bounds, it insets them by margin plus stroke and maps
 * the same inset of the bitmap onto them through the shader matrix. draw then paints the ring
 * first and the oval over it.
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

public class CustomOvalBitmapDisplayer  {
    protected final int cornerRadius;
    protected final int margin;
    protected final int stroke;

    public CustomOvalBitmapDisplayer(int cornerRadius) {
        this(cornerRadius, 0);
    }

    public CustomOvalBitmapDisplayer(int cornerRadius, int margin) {
        this(cornerRadius, margin, 0);
    }

    public CustomOvalBitmapDisplayer(int cornerRadius, int margin, int stroke) {
        this.cornerRadius = cornerRadius;
        this.margin = margin;
        this.stroke = stroke;
    }

    public void display(@NonNull Bitmap bitmap, @NonNull ImageView imageView) {
        imageView.getScaleType();
        // The drawable becomes the background, so its bounds follow the whole view rather than the
        // image content.
        imageView.setBackground(new RoundedDrawable(bitmap, cornerRadius, margin, stroke));
    }

    public static class RoundedDrawable extends Drawable {
        protected final float cornerRadius;
        protected final int margin;
        protected final int stroke;

        @NonNull
        protected final RectF mRect = new RectF();
        @NonNull
        protected final RectF mBitmapRect;
        @NonNull
        protected final BitmapShader bitmapShader;
        @NonNull
        protected final Paint paint;
        @NonNull
        protected final Paint strokePaint;

        public RoundedDrawable(@NonNull Bitmap bitmap, int cornerRadius, int margin, int stroke) {
            this.cornerRadius = cornerRadius;
            this.margin = margin;
            this.stroke = stroke;
            bitmapShader = new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            // This is the source area of the bitmap, inset by margin plus stroke on each side; a
            // 100x100 bitmap with margin 4 and stroke 2 gives (6, 6, 94, 94).
            mBitmapRect = new RectF (margin + stroke, margin + stroke, bitmap.getWidth() - margin - stroke, bitmap.getHeight() - margin - stroke);

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(bitmapShader);
            paint.setFilterBitmap(true);
            paint.setDither(true);

            //stroke
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(stroke);
            // The ring is white at alpha 0x66, about 40 percent opaque, and setAlpha and
            // setColorFilter leave it unchanged.
            strokePaint.setColor(0x66FFFFFF);
        }

        public static class ScaleState {
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (stroke > 0) {
                // A stroke is centred on its path, so a radius of half the width plus half the
                // stroke puts the ring's inner edge on the oval and its outer edge at the margin.
                // The radius comes from the width alone, so on non-square bounds the ring stays a
                // circle.
                canvas.drawCircle(mRect.centerX(), mRect.centerY(), (mRect.width() + stroke) / 2, strokePaint);
            }
            canvas.drawOval(mRect, paint);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void onBoundsChange(@NonNull Rect bounds) {
            super.onBoundsChange(bounds);
            mRect.set(margin + stroke, margin + stroke, bounds.width() - margin - stroke, bounds.height() - margin - stroke);
            Matrix matrix = new Matrix();
            // FILL scales each axis on its own, so the aspect ratio is not kept; an 88x88 source
            // mapped onto 188x88 stretches x by about 2.14.
            matrix.setRectToRect(mBitmapRect, mRect, Matrix.ScaleToFit.FILL);
            bitmapShader.setLocalMatrix(matrix);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }
    }
}
