// Stands in for MPAndroidChart 3.1 (com.github.mikephil.charting), written from the callers in this project.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;

/** Round charts: a centre, a radius and a start angle (270 degrees is up). */
public abstract class PieRadarChartBase<T extends ChartData<?>> extends Chart<T> {

    private float mRotationAngle = 270f;
    private boolean mRotateEnabled = true;

    public PieRadarChartBase(Context context) {
        super(context);
    }

    public PieRadarChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieRadarChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = (angle % 360f + 360f) % 360f;
    }

    public boolean isRotationEnabled() {
        return mRotateEnabled;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotateEnabled = enabled;
    }

    /** A drag turns the chart when rotation is on. */
    @Override
    protected boolean onDragBy(float dx) {
        if (!mRotateEnabled) return false;
        setRotationAngle(mRotationAngle + dx / 2f);
        invalidate();
        return true;
    }

    /** Sets the content box (view minus offsets and legend) and returns its centre. */
    protected PointF layoutContent(float extraRoom) {
        float top = mExtraTop;
        float bottom = mExtraBottom;
        if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
            top += legendHeight();
        } else {
            bottom += legendHeight();
        }
        float room = extraRoom + ComponentBase.dp(10f);
        mContent.set(mExtraLeft + room, top + room, getWidth() - mExtraRight - room, getHeight() - bottom - room);
        return new PointF(mContent.centerX(), mContent.centerY());
    }

    protected float radius() {
        return Math.max(0f, Math.min(mContent.width(), mContent.height()) / 2f);
    }

    protected static PointF pointAt(PointF center, float radius, float angleDegrees) {
        double a = Math.toRadians(angleDegrees);
        return new PointF((float) (center.x + radius * Math.cos(a)), (float) (center.y + radius * Math.sin(a)));
    }
}
