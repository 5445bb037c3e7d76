/*
 * Animates a filled wave that covers the part of the view above a progress level, so the tinted
 * area shrinks as progress rises. onSizeChanged fixes the wave geometry, setProgress moves the
 * target level, and onDraw slides the wave sideways by elapsed time and steps the level toward the
 * target, redrawing itself while start has set isRunning and until pause clears it.
 */
package net.fennora.custom.home.palace_grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.custom.home.R;

public class WaveProgressView extends View {

    /**
     * Static and taken once when the class loads, so every instance shares the same horizontal
     * phase.
     */
    public static final long START_TIME = AnimationUtils.currentAnimationTimeMillis();
    public int waveImageHeight = 15;
    public float waveLen;
    public final Path mBackgroundWavePath = new Path();
    public final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public boolean isRunning = false;
    public int mImageWidth = 0;
    public int mImageHeight = 0;
    public int mOffsetY = 0;
    public int mTargetOffsetY = 0;
    public int mProgress = 0;

    public WaveProgressView(Context context) {
        this(context, null);
    }

    public WaveProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public WaveProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    public WaveProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        mBackgroundPaint.setColor(getResources().getColor(R.color.ripple_disable));
        mBackgroundPaint.setStyle(Paint.Style.FILL);

        if (null == getBackground()) {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mImageWidth = w;
        mImageHeight = h;
        // A resize jumps straight to the target level without animating. waveLen is a quarter of
        // the width, so each quadratic segment spans half the width and one full wave period
        // equals the width.
        mTargetOffsetY = mOffsetY = getTargetOffsetY();

        waveLen = mImageWidth / 4f;
    }

    private int getTargetOffsetY() {
        // Progress p percent puts the wave line H * (1 - p / 100) from the top: H = 100 and p = 30
        // give 70, so the top 70 px stay tinted.
        return (int) (mImageHeight * (1 - mProgress * 0.01f));
    }

    @Override
    public void onDraw(Canvas canvas) {
        float elapsedTime = (float) ((AnimationUtils.currentAnimationTimeMillis() - START_TIME) % 1500);

        // 绘制背景波浪
        mBackgroundWavePath.reset();
        // The path runs from x = -W to x = W along y = 0, alternating below and above by
        // waveImageHeight, then closes along y = -H, so the filled shape lies above the wave line
        // and is 2W wide.
        mBackgroundWavePath.moveTo(-mImageWidth, 0);
        mBackgroundWavePath.quadTo(-3 * waveLen, waveImageHeight, -2 * waveLen, 0);
        mBackgroundWavePath.quadTo(-waveLen, -waveImageHeight, 0, 0);
        mBackgroundWavePath.quadTo(waveLen, waveImageHeight, 2 * waveLen, 0);
        mBackgroundWavePath.quadTo(3 * waveLen, -waveImageHeight, 4 * waveLen, 0);
        mBackgroundWavePath.lineTo(mImageWidth, -mImageHeight);
        mBackgroundWavePath.lineTo(-mImageWidth, -mImageHeight);
        mBackgroundWavePath.close();

        // Shift grows from 0 to W over each 1500 ms cycle; because the period equals W and the
        // path is 2W wide, the view stays covered and the loop wraps without a visible jump.
        float translationX = elapsedTime * mImageWidth / 1500;
        // The offset only ever decreases here, by 1 px per frame, so rising progress animates;
        // lower progress leaves the offset in place until pause or a resize resets it.
        if (mOffsetY > mTargetOffsetY) {
            mOffsetY--;
        }
        mBackgroundWavePath.offset(translationX, mOffsetY);
        canvas.drawPath(mBackgroundWavePath, mBackgroundPaint);

        // Schedules the next frame only while running, so a paused view draws once and stops.
        if(isRunning) {
            invalidate();
        }
    }

    public void setProgress(int progress) {
        // A repeated value returns early; otherwise only the target changes, and onDraw moves the
        // wave toward it.
        if (mProgress == progress) {
            return;
        }
        Log.d("WaveView", "setProgress=" + progress);
        mProgress = progress;
        mTargetOffsetY = getTargetOffsetY();
    }

    public int getProgress() {
        return mProgress;
    }

    public void start() {
        isRunning = true;
        invalidate();
    }

    public void pause() {
        isRunning = false;

        // Pausing snaps the level to the target so a stopped view shows the exact progress.
        mOffsetY = getTargetOffsetY();

        mTargetOffsetY = mOffsetY;
    }

    public boolean isRunning() {
        return isRunning;
    }
}
