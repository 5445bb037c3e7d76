/*
 * Draws plain String text fully justified: each wrapped line except paragraph ends and the last
 * line is stretched to the view's inner width by spreading the leftover space evenly between
 * characters. Spanned or other CharSequence text falls back to normal TextView drawing.
 */
package net.fennora.sytaren.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class AlignTextView extends TextView {

    public AlignTextView(Context context) {
        this(context, null);
    }


    public AlignTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int currentTextColor = getCurrentTextColor();
        // Re-applying the color routes it through the override below, so the Paint used by onDraw
        // starts with the XML text color.
        setTextColor(currentTextColor);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // onDraw paints straight onto getPaint(), so the color must be copied there as well.
        Paint paint = getPaint();
        paint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CharSequence text = getText();
        if (!(text instanceof String)) {
            super.onDraw(canvas);
            return;
        }

        String str = (String) text;
        Layout layout = getLayout();

        for (int i = 0; i < layout.getLineCount(); i++) {
            int baseline = layout.getLineBaseline(i);
            int lineY = getPaddingTop() + baseline;
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);


            if (i == layout.getLineCount() - 1) {//如果是最后一行，直接画
                // The last line is drawn unstretched from the left padding, and the return ends
                // the loop.
                canvas.drawText(str.substring(start), getPaddingLeft(), lineY, getPaint());
                return;
            }

            String line = str.substring(start, end);
            float measureWidth = Layout.getDesiredWidth(str, start, end, getPaint());
            boolean needScale = line.length() >= 1;//空行不绘制


            float cX = getPaddingLeft();
            if (needScale) {
                boolean isEndOfPangraph = line.charAt(line.length() - 1) == '\n';//无需拉伸末尾文字
                // Lines ending in a newline and single-character lines are drawn as they are; the
                // second case also keeps the divisor lineLength - 1 below from being zero.
                if (isEndOfPangraph || end == start + 1){
                    canvas.drawText(line, cX, lineY, getPaint());
                } else {
                    int lineLength = line.length();
                    // Leftover width is shared among the gaps between characters. For example, a
                    // 300 px view with 10 px padding on each side and a 240 px line of 5
                    // characters gives (300 - 240 - 20) / 4 = 10 px extra after each character.
                    float space = (getMeasuredWidth() - measureWidth - getPaddingLeft() - getPaddingRight()) / (lineLength - 1);
                    for (int j = 0; j < lineLength; j++)
                    {
                        String c = String.valueOf(line.charAt(j));
                        float width = Layout.getDesiredWidth(c, getPaint());
                        canvas.drawText(c, cX, lineY, getPaint());
                        cX += (width + space);
                    }
                }
            }
        }
    }
}
