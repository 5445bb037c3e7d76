/*
 * Shows a mirrored frame bitmap and picks one of three ways to draw it by comparing the bitmap
 * size with the view's measured size and margins. A bitmap the exact size of the view is drawn as
 * is. A bitmap that also covers the margins is scaled down into the view. Any other size is
 * cropped to its top-left corner. setOrientation changes those margins and the rounded clipping,
 * so it decides which branch later frames take. setImageBitmap stores a frame and posts a redraw.
 */
package net.fennora.sytaren.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.OutlineProvider;

public class SplitMirrorImageView extends View {
    public final Rect srcRect = new Rect();
    public final Rect dstRect = new Rect();
    /**
     * Null until the first setOrientation call, so the first call always applies its margins and
     * clipping.
     */
    public Boolean orientation = null;
    public final Matrix matrix = new Matrix();
    public final int cornerRadius = DimenUtil.getDimensionPixelSize(getContext(), R.dimen.r_4);

    public SplitMirrorImageView(@NonNull Context context) {
        this(context, null);
    }

    public SplitMirrorImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplitMirrorImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public Bitmap bitmap;

    @Nullable
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A null or recycled frame draws nothing, leaving the view blank.
        if (bitmap != null && !bitmap.isRecycled()) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            int left_margin = marginLayoutParams.leftMargin;
            int top_margin = marginLayoutParams.topMargin;
            int right_margin = marginLayoutParams.rightMargin;
            int bottom_margin = marginLayoutParams.bottomMargin;

            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            int viewWidth = getMeasuredWidth();
            int viewHeight = getMeasuredHeight();
            if (bitmapWidth == viewWidth && bitmapHeight == viewHeight) {
                // drawBitmap directly.
                canvas.drawBitmap(bitmap, 0, 0, null);
            } else if (bitmapWidth == viewWidth + left_margin + right_margin &&
                    bitmapHeight == viewHeight + top_margin + bottom_margin) {
                // Example: a view of 1000x600 with side margins of 20 and a bitmap of 1040x600
                // gives scale factors of about 0.96 and 1.0.
                matrix.reset();
                float scaleWidth = (float) viewWidth / (float) bitmapWidth;
                float scaleHeight = (float) viewHeight / (float) bitmapHeight;
                matrix.setScale(scaleWidth, scaleHeight);
                canvas.drawBitmap(bitmap, matrix, null);
            } else {
                // draw the top-left part of the bitmap unscaled
                srcRect.right = viewWidth;
                // left and top of both rects are never set, so they stay 0 and both rects span
                // from the origin to the view size; the rest of the bitmap is not drawn.
                srcRect.bottom = viewHeight;

                dstRect.right = viewWidth;
                dstRect.bottom = viewHeight;
                canvas.drawBitmap(bitmap, srcRect, dstRect, null);
            }
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // postInvalidate can be called from any thread, so frames can arrive off the UI thread.
        postInvalidate();
    }

    public void setOrientation(boolean landscape) {
        // Repeating the current orientation returns early and triggers no new layout.
        if (this.orientation != null && this.orientation == landscape) {
            return;
        }
        this.orientation = landscape;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // Landscape puts cornerRadius margins on the left and right. The scaled branch then
        // matches a bitmap that is 2 × cornerRadius wider than the view.
        if (landscape) {
            params.leftMargin = cornerRadius;
            params.topMargin = 0;
            params.rightMargin = cornerRadius;
            params.bottomMargin = 0;
            OutlineProvider.clipRoundRect(this, R.dimen.r_2);
        } else {
            params.leftMargin = 0;
            params.topMargin = 0;
            params.rightMargin = 0;
            params.bottomMargin = 0;
            OutlineProvider.clipRoundRect(this, 0f);
        }
        setLayoutParams(params);
    }

}
