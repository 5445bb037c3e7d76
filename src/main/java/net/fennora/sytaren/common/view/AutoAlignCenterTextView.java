/*
 * A centered TextView that justifies plain String text wrapping onto several lines. It draws every
 * line but the last character by character, with equal extra gaps. Text that fits, single-line
 * text, non-String text, and setEnableAlign(false) all fall back to the normal centered drawing.
 * In the justified path, the last line is drawn from the left padding without stretching, and
 * lines ending in a newline are also drawn unstretched.
 */
package net.fennora.sytaren.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import net.fennora.sytaren.logging.LogBuilderInt;

public class AutoAlignCenterTextView extends androidx.appcompat.widget.AppCompatTextView {

    private boolean enableAlign = true;

    public AutoAlignCenterTextView(Context context) {
        this(context, null);
    }

    public AutoAlignCenterTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoAlignCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Calls super directly so the view always starts centered, which is what the fallback
        // drawing paths show.
        super.setGravity(Gravity.CENTER);
        int currentTextColor = getCurrentTextColor();
        // Passing the current color through the override copies it onto the Paint that onDraw uses
        // for manual drawing.
        setTextColor(currentTextColor);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        Paint paint = getPaint();
        paint.setColor(color);
    }

    /**
     * The flag is only read in onDraw, so it applies from the next draw on.
     */
    public void setEnableAlign(boolean enableAlign) {
        this.enableAlign = enableAlign;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CharSequence text = getText();
        if (!(text instanceof String)) {
            super.onDraw(canvas);
            return;
        }

        if (!enableAlign) {
            super.onDraw(canvas);
            return;
        }
        int measureWidth = getMeasuredWidth();
        // Forces left alignment because the manual path positions each character by its left edge.
        getPaint().setTextAlign(Paint.Align.LEFT);
        float textWidth = getPaint().measureText(text.toString());
        int gravity = getGravity();
        LogBuilderInt.log(new StringBuilder("onDraw() measureWidth: ").append(measureWidth).append(" textWidth: ")
                .append(textWidth).append(" gravity: "), gravity, "AutoAlignCenterTextView");
        // The width of the whole text is compared with the full measured width, padding included;
        // either condition hands drawing back to the superclass.
        if (textWidth <= measureWidth || getLayout().getLineCount() == 1) {
            super.onDraw(canvas);
            return;
        }
        String str = (String) text;
        Layout layout = getLayout();
        int lineCount = layout.getLineCount();

        for (int i = 0; i < lineCount; i++) {
            int baseline = layout.getLineBaseline(i);
            int lineY = getPaddingTop() + baseline;
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            if (i == layout.getLineCount() - 1) {//如果是最后一行，直接画
                canvas.drawText(str.substring(start), getPaddingLeft(), lineY, getPaint());
                return;
            }
            String line;
            if (i == 0) {
                Layout.getDesiredWidth("国", getPaint());
            }
            line = str.substring(start, end);
            float measureWidth1 = Layout.getDesiredWidth(str, start, end, getPaint());
            boolean needScale = line.length() >= 1;//空行不绘制

            float cX = getPaddingLeft();
            if (needScale) {
                int lineLength = line.length();
                // A newline as the line's final character marks a paragraph end, which is drawn
                // without stretching before the loop moves to the next line.
                int i1 = line.lastIndexOf("\n");
                //无需拉伸末尾文字
                if (i1 == lineLength - 1) {
                    canvas.drawText(line, cX, lineY, getPaint());
                    continue;
                }
                // Same gap rule as a justified line: a view width of 400 with no padding, a line
                // width of 370 and 4 characters give 30 / 3 = 10 px added after each character.
                float space = (getMeasuredWidth() - measureWidth1 - getPaddingLeft() - getPaddingRight()) / (lineLength - 1);
                for (int j = 0; j < lineLength; j++) {
                    String c = String.valueOf(line.charAt(j));
                    float wordWidth = Layout.getDesiredWidth(c, getPaint());
                    canvas.drawText(c, cX, lineY, getPaint());
                    cX += (wordWidth + space);
                }
            }
        }
    }
}
