/*
 * Draws a filled triangle pointing down, with its base along the view's full top edge and its tip
 * at the bottom centre, in the theme's popup background colour.
 */
package net.fennora.sytaren.common.base.mirror;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.theme.ThemeManager;

@SuppressLint("AppCompatCustomView")
public class ArrowView extends View {
    public Paint paint;
    public Path path;


    public ArrowView(Context context) {
        this(context, null);
    }

    public ArrowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawing();
    }

    /**
     * The size is known only from here on, so the path is rebuilt each time the size changes.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initDrawing();
    }
    /**
     * Rebuilds both the paint, reading the current theme colour, and the path from the current
     * size. In the constructors the size is still 0, so the path is empty until onSizeChanged runs
     * this again. A 40x20 view gets corners (0,0), (40,0) and (20,20), and integer division puts
     * the tip at 20 for a 41-wide view too.
     */
    public final void initDrawing() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ThemeManager.get().getTheme(getContext()).color(R.color.c_popup_bg));

        path =  new Path();
        path.moveTo(0, 0);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() / 2, getHeight());
        path.close();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }
}
