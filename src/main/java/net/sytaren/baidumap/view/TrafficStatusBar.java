/*
 * Draws a green bar with a gray section rising from the bottom in proportion to progress over max.
 * setProgress stores the value and asks for a redraw. max is set to 1 and has no setter, so
 * progress works as a fraction of the full height.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class TrafficStatusBar extends View {
    private Paint mBackgroundPaint;
    private Paint mProgressPaint;
    private double mProgress;
    /**
     * This is the divisor in onDraw; it stays at 1 here, so progress 1.0 fills the whole height.
     */
    private int mMax;

    public TrafficStatusBar(Context context) {
        super(context);
        init();
    }

    public TrafficStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TrafficStatusBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setColor(Color.GREEN);
        mBackgroundPaint.setStyle(Paint.Style.FILL);

        mProgressPaint = new Paint();
        mProgressPaint.setColor(Color.GRAY);
        mProgressPaint.setStyle(Paint.Style.FILL);

        mProgress = 0;
        mMax = 1;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes as given and ignores the mode, so wrap_content gets all the space
        // the parent offers.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        // For example, a height of 200 px with progress 0.25 gives 50 px of gray at the bottom;
        // the cast truncates any fraction of a pixel.
        int progressHeight = (int) (height * mProgress / mMax);

        // The background is drawn first so the gray section is painted over it.
        canvas.drawRect(0, 0, width, height, mBackgroundPaint);
        canvas.drawRect(0, height - progressHeight, width, height, mProgressPaint);
    }

    public void setProgress(double progress) {
        mProgress = progress;
        invalidate();
    }
}
