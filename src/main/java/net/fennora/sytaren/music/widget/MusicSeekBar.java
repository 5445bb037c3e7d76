/*
 * Seek bar for music playback whose thumb is a custom Drawable sized from dimension resources. The
 * bar is disabled at construction, so its position comes only from setMax and setProgress, which
 * forward each value to the thumb and invalidate it. On each draw the thumb builds a progress/max
 * time string with MusicUtils and measures it against its bounds. The tracking-touch flag is only
 * stored and read here; other code sets it.
 */
package net.fennora.sytaren.music.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import java.text.DecimalFormat;

import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.utils.MusicUtils;

public class MusicSeekBar extends AppCompatSeekBar {
    public SeekBarThumb mThumb;
    public boolean mTrackingTouch;

    public MusicSeekBar(Context context) {
        this(context, null);
    }

    public MusicSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mThumb = new SeekBarThumb();
        setThumb(mThumb);
        // While the bar is disabled, touches do not move it, so progress changes only through
        // code.
        setEnabled(false);
    }

    @Override
    public synchronized void setMax(int max) {
        super.setMax(max);
        // The ProgressBar constructor can call these overrides during super(), before mThumb is
        // assigned; the null check covers that early call.
        if (mThumb != null)
            mThumb.setMax(max);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Same early-call guard as in setMax.
        if (mThumb != null)
            mThumb.setProgress(progress);
    }

    public boolean isTrackingTouch() {
        return mTrackingTouch;
    }

    public void setTrackingTouch(boolean trackingTouch) {
        mTrackingTouch = trackingTouch;
    }

    public class SeekBarThumb extends Drawable {
        public Paint mPaint;
        public Paint mTextPaint;
        public Rect mTextBounds;
        public RectF mRoundRectF;
        /**
         * Raw progress and max exactly as passed to the bar; draw hands both to
         * MusicUtils.convertMusicDur2Time.
         */
        public int PROGRESS, MAX;
        public DecimalFormat mTimeFormat;

        public SeekBarThumb() {
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setColor(Color.parseColor("#1ea0ef"));
            mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mTextPaint.setColor(Color.WHITE);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            // The text size is read from the outer bar's resources, which are available here
            // because the thumb is created after super() returns.
            mTextPaint.setTextSize((int) MusicSeekBar.this.getResources().getDimension(R.dimen.x30));
            mTextBounds = new Rect();
            mRoundRectF = new RectF();
            mTimeFormat = new DecimalFormat("00");
        }

        @Override
        public void setAlpha(@IntRange(from = 0, to = 0xFF) int alpha) {


        }


        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {

        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSPARENT;
        }

        @Override
        public int getIntrinsicHeight() {
            // The bar sizes the thumb from this intrinsic height and width, so these dimension
            // resources set the thumb's on-screen size.
            return (int) MusicSeekBar.this.getResources().getDimension(R.dimen.x64);
        }

        @Override
        public int getIntrinsicWidth() {
            return (int) MusicSeekBar.this.getResources().getDimension(R.dimen.x220);
        }

        public void setMax(int max) {
            MAX = max;
            invalidateSelf();
        }

        public void setProgress(int progress) {
            PROGRESS = progress;
            invalidateSelf();
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect bounds = getBounds();

            mRoundRectF.set(bounds);
            // Both values go through the same conversion and are joined with a slash. The
            // resulting string is then measured into mTextBounds.
            String format = String.format("%s/%s", MusicUtils.convertMusicDur2Time(PROGRESS), MusicUtils.convertMusicDur2Time(MAX));
            mTextPaint.getTextBounds(format, 0, format.length(), mTextBounds);
        }
    }

}
