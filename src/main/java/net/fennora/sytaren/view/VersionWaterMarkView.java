/*
 * Draws a translucent white, bold text watermark across a non-focusable view. The text is centred
 * and rotated around the view's centre, and the view hides itself when given empty text.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * @Description 版本水印
 */
public class VersionWaterMarkView extends View {
    public String waterMarkText;
    /**
     * Canvas rotation in degrees that onDraw applies around the view's centre before drawing the
     * text.
     */
    public int rotation = 345;
    public Paint paint;

    public VersionWaterMarkView(Context context) {
        this(context, null);
    }

    public VersionWaterMarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VersionWaterMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(false);
        setFocusableInTouchMode(false);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The alpha of 80 out of 255 keeps the watermark faint over the content underneath.
        paint.setColor(Color.argb(80, 255, 255, 255));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!TextUtils.isEmpty(waterMarkText)) {
            canvas.save();
            // Moves the origin to the centre so the rotation pivots there. With CENTER alignment
            // the text is horizontally centred, and its baseline passes through the centre.
            canvas.translate(getWidth() / 2, getHeight() / 2);
            canvas.rotate(rotation);
            canvas.drawText(waterMarkText, 0, 0, paint);
            canvas.restore();
        }
    }

    public void setWaterMarkText(@Nullable String waterMarkText) {
        // Empty or null input hides the view and leaves the earlier text in place, which shows
        // again if the view is later made visible.
        if (TextUtils.isEmpty(waterMarkText)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        this.waterMarkText = waterMarkText;
        invalidate();
    }
}
