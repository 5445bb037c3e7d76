/*
 * Shrinks the text size of a TextView whose text wraps, scaling it by the measured width divided
 * by the summed width of all laid-out lines.
 */
package net.sytaren.baidumap.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 自动根据宽度缩放内容尺寸
 */
@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {
    public AutoSizeTextView(Context context) {
        super(context);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only runs once the view has a width and the text spans more than one line; single-line
        // text keeps its size.
        if (getMeasuredWidth() != 0 && getLayout().getLineCount() > 1) {
            int padding = getPaddingLeft() + getPaddingRight();
            float oldTextWidth = 0f;
            // Padding is added once per line, not once overall.
            for (int i = 0; i < getLayout().getLineCount(); i++) {
                oldTextWidth += getLayout().getLineWidth(i) + padding;
            }
            // Example: measured width 300 px and two lines of 180 px with 20 px padding give 400
            // px, so the rate is 0.75 and 40 px text becomes 30 px.
            float scaleRate = getMeasuredWidth() / oldTextWidth;
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() * scaleRate);
        }
    }
}
