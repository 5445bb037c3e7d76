/*
 * A centered TextView variant that handles plain String text wrapping onto several lines. It draws
 * every line character by character, starting at one shared left edge derived from the first line.
 * A character narrower than a reference glyph is centered in a reference-width cell, so
 * punctuation takes a full slot. The fields hold values computed on the first line of each draw
 * and reused for the lines after it.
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

class AutoAlignCenterTextView2 extends androidx.appcompat.widget.AppCompatTextView {

    /**
     * Width of the first line laid out in reference-width slots; recomputed on each draw.
     */
    float alignWidth = 0;
    /**
     * Width of the reference glyph, measured while drawing the first line.
     */
    float charWidth = 0;

    public AutoAlignCenterTextView2(Context context) {
        this(context, null);
    }

    public AutoAlignCenterTextView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoAlignCenterTextView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setGravity(Gravity.CENTER);
        int currentTextColor = getCurrentTextColor();
        setTextColor(currentTextColor);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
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

        int measureWidth = getMeasuredWidth();
        // Left alignment is forced because each character is placed by its left edge.
        getPaint().setTextAlign(Paint.Align.LEFT);
        float textWidth = getPaint().measureText(text.toString());
        int gravity = getGravity();
        LogBuilderInt.log(new StringBuilder("onDraw() measureWidth: ").append(measureWidth).append(" textWidth: ")
                .append(textWidth).append(" gravity: "), gravity, "AutoAlignCenterTextView");
        if (textWidth <= measureWidth || getLayout().getLineCount() == 1) {
            super.onDraw(canvas);
            return;
        }
        String str = (String) text;
        Layout layout = getLayout();
        int lineCount = layout.getLineCount();

        for (int i = 0; i < lineCount; i++) {
            int baseline = layout.getLineBaseline(i);
            // Uses total padding, so space taken by a top compound drawable also moves the
            // baselines down.
            int lineY = getTotalPaddingTop() + baseline;
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);


            String line;
            //以第一行宽度计算所有的居中
            if (i == 0) {
                charWidth = Layout.getDesiredWidth("国", getPaint());
                // The first line starts at index 0, so end is its character count; for example, 12
                // characters of 20 px give an alignWidth of 240.
                alignWidth = charWidth * end;
            }
            line = str.substring(start, end);
            Layout.getDesiredWidth(str, start, end, getPaint());
            boolean needScale = line.length() >= 1;//空行不绘制

            if (needScale) {
                int lineLength = line.length();
                int lineWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
                float cX = getPaddingLeft() + (lineWidth - alignWidth) / 2;
                for (int j = 0; j < lineLength; j++) {
                    String c = String.valueOf(line.charAt(j));
                    float wordWidth = Layout.getDesiredWidth(c, getPaint());
                    // A narrower character is centered in a reference-width slot and advances by
                    // that slot, keeping later lines in step with the first line's column grid.
                    if(wordWidth < charWidth){//标点符号需要居中
                        canvas.drawText(c, cX + (charWidth - wordWidth) / 2, lineY, getPaint());
                        cX += charWidth ;
                    }else{
                        canvas.drawText(c, cX, lineY, getPaint());
                        cX += wordWidth ;
                    }
                }
            }
        }
    }
}
