/*
 * Paints a scan overlay. Each non-empty rect in a list is filled with a translucent colour, and
 * one highlight rect gets a white 2 dp outline with an optional label centred 48 dp below its
 * bottom edge. The overlay colour is fixed at construction: black at alpha 0x4d when
 * Config.isMotoOrEasyRide() is true, otherwise white at alpha 0x30. setRect replaces all three
 * inputs at once and requests a redraw.
 */
package net.fennora.sytaren.qr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.utils.Config;

public class QrScanHintView extends View {

    public final Paint paint;
    /**
     * Stored by reference from setRect; null or empty entries are skipped at draw time.
     */
    public List<Rect> holeRects;

    public Rect highlightRect;
    public String label;
    public int overlayColor;
    public QrScanHintView(Context context) {
        this(context, null);
    }

    public QrScanHintView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QrScanHintView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boolean motoOrEasyRide = Config.isMotoOrEasyRide();
        int overlayTransparency = motoOrEasyRide ? 0x4d : 0x30;
        int overlayChannel = motoOrEasyRide ? 0x00 : 0xff;
        overlayColor = Color.argb(overlayTransparency, overlayChannel, overlayChannel, overlayChannel);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rects are filled with the overlay colour, not cut out of anything.
        if (holeRects != null && holeRects.size() > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(overlayColor);
            for (Rect holeRect : holeRects) {
                if (holeRect != null && !holeRect.isEmpty()) {
                    canvas.drawRect(holeRect, paint);
                }
            }
        }
        if (highlightRect != null && !highlightRect.isEmpty()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            // Converted from dp on every draw; on a density-3 screen this gives a 6 px stroke.
            float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
            paint.setStrokeWidth(width);
            canvas.drawRect(highlightRect, paint);
            if (label != null && label.length() > 0) {
                // The paint colour is still the white set for the outline, so the label is drawn
                // in white.
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(getResources().getDimension(R.dimen.t_2));
                float top = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
                canvas.drawText(label, highlightRect.centerX(), highlightRect.bottom + top, paint);
            }
        }
    }

    /**
     * Passing null for any argument removes that part from the next draw.
     */
    public void setRect(@Nullable Rect rect, @Nullable List<Rect> holeRects, @Nullable String label) {
        this.highlightRect = rect;
        this.holeRects = holeRects;
        this.label = label;
        invalidate();
    }
}
