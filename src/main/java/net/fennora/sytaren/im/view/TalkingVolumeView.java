/*
 * Draws ten left-aligned horizontal bars that narrow from top to bottom, painting bars whose index
 * is below activeBars in activeColor and the rest in idleColor. onSizeChanged derives bar height,
 * gap, offset and widths from the view size, and refreshVolume maps a volume fraction to
 * activeBars and redraws.
 */
package net.fennora.sytaren.im.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.theme.ThemeManager;

public class TalkingVolumeView extends View {
    public Context context;
    public Paint paint;
    public float topOffset;
    public float barHeight;
    public float barSpacing;
    public int idleColor;
    public int activeColor;
    public int barCount = 10;
    /**
     * Declared after barCount so the array gets 10 slots; onSizeChanged fills indices 0 to 9
     * directly.
     */
    public float[] barWidths = new float[barCount];
    public int activeBars = 9;

    public final void init(Context context) {
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Resources res = this.context.getResources();
        idleColor = ThemeManager.get().getTheme(getContext()).color(R.color.c_navy);
        activeColor = res.getColor(R.color.color_text_whiteC);
    }

    public TalkingVolumeView(Context context) {
        super(context);
        init(context);
    }

    public TalkingVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TalkingVolumeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        canvas.save();
        // save and restore keep the offset from carrying past this draw.
        canvas.translate(0, topOffset);
        for (int i = 0; i < barWidths.length; i++) {
            paint.setColor((i < activeBars) ? activeColor : idleColor);
            float l = 0;
            float r = barWidths[i];
            float t = (barHeight + barSpacing) * i;
            float b = t + barHeight;
            canvas.drawRect(l, t, r, b, paint);
        }
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int count = barCount * 2;
        // h / count is integer division. For h = 210, barHeight and the gap are both 10, and
        // topOffset = (210 - 10 * 19) / 2 = 10, which centers the 190 px taken by 10 bars and 9
        // gaps.
        barHeight = h / count;
        barSpacing = barHeight;
        topOffset = (h - barHeight * (count - 1)) / 2;
        barWidths[0] = w * 1f;
        barWidths[1] = w * 0.81f;
        barWidths[2] = w * 0.66f;
        barWidths[3] = w * 0.53f;
        barWidths[4] = w * 0.43f;
        barWidths[5] = w * 0.35f;
        barWidths[6] = w * 0.28f;
        barWidths[7] = w * 0.23f;
        barWidths[8] = w * 0.18f;
        barWidths[9] = w * 0.15f;
    }

    public void refreshVolume(float vol) {
        // Higher volume leaves fewer active bars: vol 0.35 gives x = 3 and activeBars = 7, vol 0
        // gives 10, and vol 1 gives 0. Only a changed count triggers a redraw, and postInvalidate
        // allows calls from off the UI thread.
        int x = (int) (vol * barWidths.length);
        int v = barWidths.length - x;

        if (v != activeBars) {
            activeBars = v;
            postInvalidate();
        }
    }
}
