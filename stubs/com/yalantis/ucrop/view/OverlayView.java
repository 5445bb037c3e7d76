// Stands in for uCrop (com.yalantis.ucrop), written from the app's callers: the crop frame over the
// picture, the largest rectangle of the target aspect ratio inside the padding, with the outside
// dimmed and an optional frame and 3x3 grid.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class OverlayView extends View {

    interface OnCropRectChanged {
        void onCropRectChanged(RectF cropRect);
    }

    private final RectF cropViewRect = new RectF();
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float targetAspectRatio;
    private boolean showCropFrame = true;
    private boolean showCropGrid = true;
    private OnCropRectChanged onCropRectChanged;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0x8C000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public RectF getCropViewRect() {
        return cropViewRect;
    }

    public void setShowCropFrame(boolean show) {
        showCropFrame = show;
        invalidate();
    }

    public void setShowCropGrid(boolean show) {
        showCropGrid = show;
        invalidate();
    }

    void setTargetAspectRatio(float ratio) {
        targetAspectRatio = ratio;
        updateCropRect();
    }

    void setOnCropRectChanged(OnCropRectChanged listener) {
        onCropRectChanged = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateCropRect();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        updateCropRect();
    }

    private void updateCropRect() {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float ratio = targetAspectRatio > 0 ? targetAspectRatio : w / h;
        float cw = w;
        float ch = w / ratio;
        if (ch > h) {
            ch = h;
            cw = h * ratio;
        }
        float l = getPaddingLeft() + (w - cw) / 2f;
        float t = getPaddingTop() + (h - ch) / 2f;
        cropViewRect.set(l, t, l + cw, t + ch);
        if (onCropRectChanged != null) {
            onCropRectChanged.onCropRectChanged(cropViewRect);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addRect(cropViewRect, Path.Direction.CW);
        canvas.drawPath(path, dimPaint);
        if (showCropGrid) {
            for (int i = 1; i < 3; i++) {
                float x = cropViewRect.left + cropViewRect.width() * i / 3f;
                float y = cropViewRect.top + cropViewRect.height() * i / 3f;
                canvas.drawLine(x, cropViewRect.top, x, cropViewRect.bottom, framePaint);
                canvas.drawLine(cropViewRect.left, y, cropViewRect.right, y, framePaint);
            }
        }
        if (showCropFrame) {
            canvas.drawRect(cropViewRect, framePaint);
        }
    }
}
