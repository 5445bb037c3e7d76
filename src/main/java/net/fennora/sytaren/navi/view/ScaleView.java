/*
 * Draws a map scale bar: a round distance label above a bracket-shaped line whose pixel length
 * matches that distance on the map. onCameraChange reads the zoom level and geographic center from
 * the map delegate, works out metres per pixel at the center's latitude, and picks a distance from
 * scaleLevels by the whole zoom level. It stores the bar width and label for onDraw. onDraw draws
 * at a base point set by onSizeChanged or setBasePoint. Nothing is computed until setAMapDelegate
 * has supplied a delegate.
 */
package net.fennora.sytaren.navi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.autonavi.amap.mapcore.DPoint;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.VirtualEarthProjection;
import com.autonavi.base.amap.api.mapcore.IAMapDelegate;

import net.fennora.sytaren.utils.DimenUtil;

public class ScaleView extends View {

    public final IPoint centerPoint = new IPoint();
    public int scaleWidth;

    /**
     * Round distances in metres, indexed by the integer part of the zoom level, so 0 maps to
     * 10000000 and 20 maps to 5. A level outside 0..20 throws inside onCameraChange's try and is
     * only logged.
     */
    public static final int[] scaleLevels = new int[] {
            10000000,
            5000000,
            2000000,
            1000000,
            500000,
            200000,
            100000,
            50000,
            30000,
            20000,
            10000,
            5000,
            2000,
            1000,
            500,
            200,
            100,
            50,
            25,
            10,
            5};

    public String scaleText;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public IAMapDelegate mapDelegate;
    public final Rect textBounds = new Rect();
    /**
     * Left end of the bar's baseline in view pixels; while either is zero or less, onDraw draws
     * nothing.
     */
    public float baseX, baseY;
    public final float tickHeight;
    public final float textOffset;

    public ScaleView(Context context) {
        this(context, null);
    }

    public ScaleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleView(Context context, @Nullable AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);

        linePaint.setColor(Color.BLACK);
        float lineW = DimenUtil.dp2Pixel(context, 1.2f);
        linePaint.setStrokeWidth(lineW);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.SQUARE);

        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(DimenUtil.dp2Pixel(context, 10));

        tickHeight = DimenUtil.dp2Pixel(context, 2);
        textOffset = DimenUtil.dp2Pixel(context, 6);
    }

    /**
     * Non-positive coordinates are ignored, so the earlier value for that axis is kept.
     */
    public void setBasePoint(float bx, float by) {
        if (bx > 0) {
            baseX = bx;
        }
        if (by > 0) {
            baseY = by;
        }
        postInvalidate();
    }

    public final void onCameraChange() {
        if (mapDelegate != null) {
            try {
                float level = mapDelegate.getPreciseLevel(1);
                if (centerPoint != null) {
                    mapDelegate.getGeoCenter(1, centerPoint);
                    // The center arrives as level-20 world pixel coordinates; worldPoint.y is the
                    // latitude used in the cosine below.
                    DPoint worldPoint = VirtualEarthProjection.pixelsToLatLong(centerPoint.x, centerPoint.y, 20);
                    // 当前比例尺
                    float scale = mapDelegate.getMapZoomScale();
                    // 当前级别下每像素对应的米数
                    double r = (float)(Math.cos(worldPoint.y * Math.PI / 180.0) * 2.0 * Math.PI
                            * 6378137 / (Math.pow(2, level) * 256));
                    // r divides the equator length by the world's pixel width at this level and
                    // scales it by cos(latitude). At the equator, level 10 gives 40075016.7 /
                    // (1024 * 256) ≈ 152.9 m/px; scaleLevels[10] is 10000 m, so with zoom scale 1
                    // the width is 10000 / 152.9 ≈ 65 px.
                    int i = scaleLevels[(int)level];
                    scaleWidth = (int)((i / (scale * r)));
                    // Values under 1000 print in metres, such as "25m"; larger ones use integer
                    // division, so 2000 prints "2km".
                    scaleText = (i < 1000) ? String.format("%sm", i) : String.format("%skm", i / 1000);
                    // Hands the DPoint back to its pool once latitude is read, since one is
                    // obtained on every camera change.
                    worldPoint.recycle();
                    postInvalidate();
                }
            } catch (Throwable e) {
                // On any failure the previous width and label stay, so the last good bar keeps
                // showing.
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (scaleWidth > 0 && scaleText != null && scaleText.length() > 0 && baseX > 0 && baseY > 0) {
            textPaint.getTextBounds(scaleText, 0, scaleText.length(), textBounds);
            // Centres the label over the bar horizontally; the baseline sits one text height above
            // baseY, moved down by textOffset.
            canvas.drawText(scaleText, baseX + (scaleWidth - textBounds.width()) / 2.0f,
                    baseY - textBounds.height() + textOffset, textPaint);
            // Left tick, baseline, then right tick; ticks rise by tickHeight, so the bracket opens
            // upward.
            canvas.drawLine(baseX, baseY, baseX, baseY - tickHeight, linePaint);
            canvas.drawLine(baseX, baseY, baseX + scaleWidth, baseY, linePaint);
            canvas.drawLine(baseX + scaleWidth, baseY, baseX + scaleWidth, baseY - tickHeight, linePaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs on every resize and overrides any value from setBasePoint; 20 is raw pixels, not
        // dp.
        baseX = 20;
        baseY = h - DimenUtil.dp2Pixel(getContext(), 4);
    }

    /**
     * Does not invalidate; the new color shows at the next redraw.
     */
    public void setColor(int color) {
        linePaint.setColor(color);
        textPaint.setColor(color);
    }

    public void setAMapDelegate(IAMapDelegate delegate) {
        mapDelegate = delegate;
    }

}
