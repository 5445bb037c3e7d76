/*
 * Draws a bitmap with a translucent, slanted light band over it, placed by progress. onDraw paints
 * the bitmap into an offscreen layer, then draws the band with SRC_IN, so the band appears only
 * where the bitmap has pixels. onDraw needs both the bitmap from setBitmap and the bounds built in
 * onSizeChanged. onMeasure also reads the bitmap when a dimension is AT_MOST.
 */
package com.dalvero.custom.widget.loading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvero.custom.R;

public class LoadingView extends View {
    private Bitmap bitmap;
    private Paint paint = new Paint();
    /**
     * Scales the sweep: the band's left edge is progress × (width + height) − height. At 0 it sits
     * height pixels left of the view; at 1 it reaches x = width.
     */
    private float progress;
    private RectF clipRect = new RectF();
    private Xfermode xfermode;
    /**
     * SRC_IN keeps source pixels only where the destination layer has alpha, scaled by that alpha,
     * so the band is confined to the bitmap's visible shape.
     */
    private PorterDuff.Mode porterDuffMode = PorterDuff.Mode.SRC_IN;
    private RectF bounds;

    public LoadingView(@NonNull final Context context) {
        super(context);
        initXfermode();
    }

    public LoadingView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        initXfermode();
    }

    public LoadingView(@NonNull final Context context, @Nullable final AttributeSet attrs, @AttrRes final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initXfermode();
    }

    private void initXfermode() {
        xfermode = new PorterDuffXfermode(porterDuffMode);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // The offscreen layer, limited to bounds, means SRC_IN blends against the bitmap alone
        // rather than whatever is already on the view's canvas.
        final int num = canvas.saveLayer(bounds, paint, Canvas.ALL_SAVE_FLAG);
        // 1. 绘制 DST 图像，这里应该是 bitmap，图像应该完全和需要绘制的区域重合
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        // A null source rect draws the whole bitmap, scaled to fill bounds.
        canvas.drawBitmap(bitmap, null, bounds, paint);
        // 2. 设置 SRC 的图形的混合方案为SRC_IN
        paint.setXfermode(xfermode);
        paint.setColor(getResources().getColor(R.color.colorWhite40Per));
        paint.setStyle(Paint.Style.FILL);
        // 3. 绘制源 SRC 图像：按进度位置绘制一条宽 50 的倾斜矩形光带
        clipRect.set((progress * (getWidth() + getHeight()) - getHeight()), 0, progress * (getWidth() + getHeight()) - getHeight() + 50, getHeight());
        // Skew maps x to x + 0.5y. With width 200, height 100 and progress 0.5, the band spans x
        // 50–100 at the top and 100–150 at the bottom.
        canvas.skew(0.5f, 0);
        canvas.drawRect(clipRect, paint);
        paint.setXfermode(null);//调用canvas到操作图层，一定得记住clear掉Xfermode
        paint.setAlpha(255);// the band's translucent colour must not carry over to the next frame's layer and bitmap
        // Restoring composites the layer onto the canvas and also undoes the skew, so the next
        // frame starts from an unskewed matrix.
        canvas.restoreToCount(num);

    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpec = 0;
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                widthSpec = bitmap.getWidth();
                break;
            case MeasureSpec.EXACTLY:
            default:
                widthSpec = widthSize;
                break;
        }

        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int heightSpec = 0;
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                heightSpec = bitmap.getHeight();
                break;
            case MeasureSpec.EXACTLY:
            default:
                heightSpec = heightSize;
                break;
        }
        setMeasuredDimension(widthSpec, heightSpec);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilt on each size change; both saveLayer and drawBitmap read it.
        bounds = new RectF(0, 0, getWidth(), getHeight());
    }

    public void setBitmap(final int drawableRes) {
        // Decodes at the resource's density. No invalidate or requestLayout is issued here, so the
        // new image appears on the next layout or draw pass.
        bitmap = BitmapFactory.decodeResource(getResources(), drawableRes);
    }
}
