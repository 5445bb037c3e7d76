package com.dalvero.custom.review.widget.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 刻度尺：在拖动条下方画出 numberOfTicks 个等距刻度，与可选的档位一一对应（首尾刻度在左右两端）
 */
public class RulerView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int numberOfTicks = 0;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.parseColor("#DBE0E6"));
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public int getNumberOfTicks() {
        return numberOfTicks;
    }

    public void setNumberOfTicks(int numberOfTicks) {
        this.numberOfTicks = numberOfTicks;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (numberOfTicks <= 0) {
            return;
        }
        float half = paint.getStrokeWidth() / 2;
        float left = getPaddingLeft() + half;
        float right = getWidth() - getPaddingRight() - half;
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        // 只有一个刻度时画在中间
        if (numberOfTicks == 1) {
            float x = (left + right) / 2;
            canvas.drawLine(x, top, x, bottom, paint);
            return;
        }
        float step = (right - left) / (numberOfTicks - 1);
        for (int i = 0; i < numberOfTicks; i++) {
            float x = left + step * i;
            canvas.drawLine(x, top, x, bottom, paint);
        }
    }
}
