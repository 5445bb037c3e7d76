/*
 * Sizes the text so that one line's ascent-to-descent height matches the view height minus
 * vertical padding. It refits on every height change and every text change.
 */
package net.fennora.sytaren.music.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Single-line text view whose text size is adjusted to fit its height.
 */
public class FitHeightTextView extends AppCompatTextView{

    public Paint mTextPaint;

    public FitHeightTextView(Context context) {
        super(context);
        initialise();
    }

    /**
     * Only this constructor forces a single line and vertical centring.
     */
    public FitHeightTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(getGravity() | Gravity.CENTER_VERTICAL);
        setLines(1);
       initialise();
    }

    /**
     * A copy of the view's paint, used to measure trial sizes without changing the displayed text.
     */
    public final void initialise() {
        mTextPaint = new TextPaint();
        mTextPaint.set(this.getPaint());
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (h != oldh) {
            refitText(h);
        }
    }

    /**
     * During construction the height is still 0, so refitText returns before it touches
     * mTextPaint, which is not yet set.
     */
    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        refitText(this.getHeight());
        super.onTextChanged(text, start, before, count);
    }


    /**
     * this method is used for calculating a suitable text size
     *
     * @param height the height of the view
     */
    public final void refitText(int height) {
        if (height > 0) {
            int heightLimit = height - this.getPaddingTop() - this.getPaddingBottom();
            float nextSize = this.getTextSize();
            mTextPaint.setTextSize(nextSize);
            // Shrinks 1 px at a time until the line fits, with a floor of 8 px. Otherwise it grows
            // 1 px at a time until the line height is no longer below the limit, so it can end one
            // step over the limit.
            if ((mTextPaint.descent() - mTextPaint.ascent()) > heightLimit) {
                while ((mTextPaint.descent() - mTextPaint.ascent()) > heightLimit) {
                    nextSize -= 1;
                    if (nextSize <= 8) {
                        nextSize = 8;
                        break;
                    }
                    mTextPaint.setTextSize(nextSize);
                }
            } else if (mTextPaint.descent() - mTextPaint.ascent() < heightLimit) {
                while ((mTextPaint.descent() - mTextPaint.ascent() < heightLimit)) {
                    nextSize += 1;
                    mTextPaint.setTextSize(nextSize);
                }
            }
            // setTextSize(float) takes sp, so the pixel size is converted first.
            setTextSize(px2sp(getContext(), nextSize));
        }
    }


    /**
     * Divides by scaledDensity; for example 36 px with scaledDensity 2.0 gives 18 sp.
     */
    public static float px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return pxValue / fontScale;
    }
}
