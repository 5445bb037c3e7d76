/*
 * Draws a text label centred over a standard ProgressBar, taking text, color and size from the
 * TextProgressBar styleable attributes or from the synchronized setters, each of which requests a
 * redraw.
 */
package net.fennora.sytaren.speech.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import net.fennora.sytaren.speech.R;

public class TextProgressBar extends ProgressBar {

    /**
     * Skips applyAttributes, so text, color and size keep the field defaults: empty, white and 15.
     */
    public TextProgressBar(Context context) {
        super(context);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    public final void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray attributeArry = getContext().obtainStyledAttributes(
                    attrs, R.styleable.TextProgressBar, 0, 0);
            setText(attributeArry.getString(R.styleable.TextProgressBar_text));
            // With no textColor attribute the fallback is opaque black, not the white field
            // default; textSize falls back to 15 in the pixel units getDimension returns.
            setTextColor(attributeArry.getColor(R.styleable.TextProgressBar_textColor, 0xff000000));
            setTextSize(attributeArry.getDimension(R.styleable.TextProgressBar_textSize, 15));
            attributeArry.recycle();
        }
    }

    /**
     * Public and assignable directly, but only the setters request a redraw.
     */
    public String text = "";

    public String getText() {
        return text;
    }

    public int textColor = Color.WHITE;

    public int getTextColor() {
        return textColor;
    }

    public float textSize = 15;

    public float getTextSize() {
        return textSize;
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(this.textColor);
        textPaint.setTextSize(this.textSize);
        Rect bounds = new Rect();
        textPaint.getTextBounds(this.text, 0, this.text.length(), bounds);
        // Centres the measured bounds: width 200 with bounds 0..80 gives centerX 40 and x 60;
        // bounds lie above the baseline with a negative top, so height 100 and bounds -20..0 give
        // centerY -10 and a baseline y of 60.
        int x = (getWidth() / 2) - bounds.centerX();
        int y = (getHeight() / 2) - bounds.centerY();
        canvas.drawText(this.text, x, y, textPaint);
    }

    public synchronized void setText(String text) {
        // Null becomes an empty string so onDraw's length() call always has a string to work on.
        if (text != null) {
            this.text = text;
        } else {
            this.text = "";
        }
        // postInvalidate, unlike invalidate, lets these setters be called from a thread other than
        // the UI thread.
        this.postInvalidate();
    }

    public synchronized void setTextColor(int textColor) {
        this.textColor = textColor;
        this.postInvalidate();
    }

    public synchronized void setTextSize(float textSize) {
        this.textSize = textSize;
        this.postInvalidate();
    }

}
