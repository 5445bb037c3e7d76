/*
 * Text view that paints a filled, rounded backdrop behind its text. onDraw recomputes the backdrop
 * bounds from the current text on every frame through initRectF, so a change of text or colour
 * only needs a redraw, which setText and setBorderColor request.
 */
package net.fennora.custom.home.palace_grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class ShadeTittleTextView extends androidx.appcompat.widget.AppCompatTextView {

    public final Paint borderPaint;
    public final RectF rect;
    public ShadeTittleTextView(@NonNull Context context) {
        this(context, null);
    }

    public ShadeTittleTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadeTittleTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.BLUE);
        borderPaint.setStyle(Paint.Style.FILL);
        rect = new RectF();
    }

    public void setBorderColor(@ColorInt int color) {
        borderPaint.setColor(color);
        postInvalidate();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        postInvalidate();
    }

    /**
     * Backdrop width is the text's measured width, capped at the content width, plus twice the
     * right padding, centred and then shifted left by the left padding: a 100 px view with 4 px
     * padding and 60 px text spans 16 to 84. Height is the ascent-to-descent span plus twice the
     * bottom padding. Until the view has a measured size, rect keeps its previous bounds.
     */
    public final void initRectF(String text) {
        Paint paint = getPaint();
        Paint.FontMetrics fm = paint.getFontMetrics();
        float h = (fm.descent - fm.ascent);
        float parentMeasuredWidth = getMeasuredWidth();
        float parentMeasuredHeight = getMeasuredHeight();

        if (parentMeasuredWidth > 0 && parentMeasuredHeight > 0) {
            float w = paint.measureText(text);
            if (w > parentMeasuredWidth - getPaddingLeft() - getPaddingRight()) {
                w = parentMeasuredWidth - getPaddingLeft() - getPaddingRight();
            }
            float x = (parentMeasuredWidth - w) / 2 - getPaddingLeft();
            float y = (parentMeasuredHeight - h) / 2 - getPaddingTop();
            rect.set(x, y, x + w + getPaddingRight() * 2, y + h + getPaddingBottom() * 2);
        }
    }

    /**
     * Returns 8 dp in pixels, rounded half up, used as the corner radius.
     */
    public final int dip2px_r3() {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (8 * scale + 0.5f);
    }
    @Override
    public void onDraw(Canvas canvas) {

        // Drawing the backdrop before super.onDraw keeps the text above it; empty text draws no
        // backdrop.
        if(getText() != null && getText().length() > 0) {
            initRectF(getText().toString());
            canvas.drawRoundRect(rect, dip2px_r3(), dip2px_r3(), borderPaint);
        }

        super.onDraw(canvas);
    }
}
