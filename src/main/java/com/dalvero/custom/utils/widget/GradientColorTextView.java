/*
 * A text view that paints its text with a horizontal two-color gradient spanning the view's width
 * and positions the text itself. Colors start from the field defaults and can be overridden in XML
 * through the GradientColorTextView styleable. onDraw rebuilds the shader from the current colors
 * on every draw.
 */
package com.dalvero.custom.utils.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalvero.custom.R;

public class GradientColorTextView extends AppCompatTextView {

    public Rect mTextBound = new Rect();

    public int startColor = 0xff00e2c4;
    public int endColor = 0xff00c7d0;

    /**
     * Code-only construction skips init, so the default colors apply.
     */
    public GradientColorTextView(Context context) {
        super(context);
    }

    public GradientColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context,attrs);
    }

    public GradientColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context,attrs);
    }

    private void init(Context context , AttributeSet attrs) {

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientColorTextView);
            try {
                // Styleable index 1 supplies the start color and index 0 the end color; an absent
                // attribute keeps the default.
                startColor = typedArray.getColor(1, startColor);
                endColor = typedArray.getColor(0, endColor);
            } finally {
                typedArray.recycle();
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {

        // 控件的宽度
        int width = getMeasuredWidth();
        Paint paint = getPaint();
        String mTipText = getText().toString();
        paint.getTextBounds(mTipText, 0, mTipText.length(), mTextBound);
        // The gradient spans x=0 to the measured width, so the text shows only the part lying
        // under its own horizontal position.
        Shader shader =
                new LinearGradient(0, 0, width, 0, new int[] { startColor, endColor },
                        null, Shader.TileMode.REPEAT);
        paint.setShader(shader);

        // Drawn without super.onDraw, centered from the text bounds. For example, a 200 px wide
        // view with 80 px wide text starts at x=60, and the baseline sits at half the height plus
        // half the text height.
        canvas.drawText(mTipText, getMeasuredWidth() / 2 - mTextBound.width() / 2,
                getMeasuredHeight() / 2 + mTextBound.height() / 2, paint);

    }
}
