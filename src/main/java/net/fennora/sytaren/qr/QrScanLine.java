/*
 * Animates a 3 dp horizontal gradient bar that moves down through a scan rect and wraps back to
 * its top. onDraw drives the loop itself by scheduling the next invalidate 16 ms later. pause ends
 * the loop at the next draw. setRect moves the bar back to the top and restarts the loop.
 */
package net.fennora.sytaren.qr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.theme.ThemeManager;

public class QrScanLine extends View {

    public GradientDrawable gradient;
    public Rect scanRect;
    public int lineY;
    /**
     * Field initialisers run after the View superclass constructor, so getResources is available
     * here.
     */
    public final int lineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
    public boolean paused;

    public QrScanLine(Context context) {
        this(context, null);
    }

    public QrScanLine(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QrScanLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The navy theme colour is read once at construction, so later theme changes do not
        // recolour the bar.
        int textColorPri = ThemeManager.get().getTheme(getContext()).color(R.color.c_navy);
        int[] colors = new int[3];
        colors[0] = Color.TRANSPARENT;
        colors[1] = textColorPri;
        colors[2] = Color.TRANSPARENT;
        GradientDrawable gradient = new GradientDrawable();
        gradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradient.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        gradient.setShape(GradientDrawable.RECTANGLE);
        gradient.setColors(colors);
        this.gradient = gradient;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paused) return;
        Rect scanRect = this.scanRect;
        if (scanRect == null || gradient == null) return;
        // Each frame moves the bar two bar heights. At density 2 the bar is 6 px, so it moves 12
        // px per frame and crosses a 300 px rect in 25 frames, about 400 ms. The first frame after
        // setRect is therefore drawn one step below the top.
        lineY = lineY + lineHeight * 2;
        if (lineY >= scanRect.top + scanRect.height()) {
            lineY = scanRect.top;
        }
        gradient.setBounds(scanRect.left, lineY, scanRect.right, lineY + lineHeight);
        gradient.draw(canvas);
        // The animation continues only while onDraw keeps reaching this line; a paused state or
        // missing rect stops it.
        postInvalidateDelayed(16);
    }

    public void pause() {
        this.paused = true;
        // The redraw returns early without rescheduling, so the animation stops after the already
        // posted frame.
        invalidate();
    }


    public void setRect(Rect rect) {
        // A null rect is ignored and leaves both the previous rect and the paused state unchanged.
        if (rect == null) return;
        this.scanRect = rect;
        this.lineY = scanRect.top;
        paused = false;
        invalidate();
    }
}
