/*
 * Draws a ring with a progress arc that starts at the top and runs clockwise, sized by mCurrent
 * against mMax. setProgress sets the value and stops any buffering animation. buffering() starts a
 * loop on the main thread that advances the value every 30 ms. Colours are set only by
 * onThemeChanged.
 */
package net.fennora.sytaren.music.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.music.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.ScreenUtils;
import net.fennora.sytaren.utils.WeakReferenceHandler;

public class CircleProgressView extends View {


    public Paint mBgPaint;
    public Paint mProgressPaint;
    public int mMax;
    public int mCurrent;
    /**
     * Bound to the main looper; the handler holds the view weakly and does nothing once the view
     * is gone.
     */
    public Handler handler = new BufferingHandler(this, Looper.getMainLooper());

    public void buffering() {
        handler.sendEmptyMessage(0);
    }

    public static class BufferingHandler extends WeakReferenceHandler<CircleProgressView> {

        public BufferingHandler(CircleProgressView reference, Looper mainLooper) {
            super(reference, mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            CircleProgressView view = mWeakReferenceInstance.get();
            if (view == null) {
                return;
            }
            // Each step draws mCurrent, adds 1, wraps past 100 to 0 and reposts itself.
            // setProgress clears pending messages first, so the repost after it keeps the loop
            // going. A round from 0 to 100 takes 101 steps, about 3 s, and fills the ring only
            // when mMax is 100.
            if (0 == msg.what) {
                view.setProgress(view.mCurrent);
                view.mCurrent++;
                if (view.mCurrent > 100) {
                    view.mCurrent = 0;
                }
                sendEmptyMessageDelayed(0, 30);
            }

        }
    }

    /**
     * Stroke width in pixels, set to 4 dp in init.
     */
    public int stockWidth = 0;

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        stockWidth = ScreenUtils.dp2px(context, 4);

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStrokeWidth(stockWidth);
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeCap(Paint.Cap.ROUND);

        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStrokeWidth(stockWidth);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeCap(Paint.Cap.BUTT);

    }
    public RectF mRectf = new RectF();

    @Override
    public void onDraw(Canvas canvas) {
        // Inset by half the stroke so the stroke stays inside the view.
        mRectf.set(stockWidth / 2f, stockWidth / 2f, getWidth() - stockWidth / 2f, getHeight() - stockWidth / 2f);
        canvas.drawArc(mRectf, 0, 360, false, mBgPaint);
        if (mMax <= 0) {
            return;
        }
        // With mMax 100 and mCurrent 25 the sweep is 90 degrees, from the top (-90) round to the
        // right.
        float sweep = 360f * mCurrent / mMax;
        canvas.drawArc(mRectf, -90, sweep, false, mProgressPaint);
    }


    public void onThemeChanged(@NonNull Theme theme) {
        mBgPaint.setColor(theme.color(R.color.c_0));
        mProgressPaint.setColor(theme.color(R.color.c_music));
    }

    public void setMax(int max) {
        mMax = max;
    }

    public void setProgress(int i) {
        // Negative values are logged and ignored. Any other call cancels the buffering loop,
        // because it clears all pending messages.
        if (i < 0) {
            L.w(getClass().getSimpleName(), "invalid progress value:" + i);
            return;
        }
        handler.removeCallbacksAndMessages(null);
        mCurrent = i;
        invalidate();
    }

}
