// Stands in for MPAndroidChart 3.1 (com.github.mikephil.charting), written from the callers in this project.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.highlight.Highlight;

/** A web of spokes (one per entry index) with a closed polygon per data set. */
public class RadarChart extends PieRadarChartBase<RadarData> {

    private final YAxis mYAxis = new YAxis(YAxis.AxisDependency.LEFT);
    private float mWebLineWidth = 2.5f;
    private float mInnerWebLineWidth = 1.5f;
    private int mWebColor = Color.rgb(122, 122, 122);
    private int mWebColorInner = Color.rgb(122, 122, 122);
    private int mWebAlpha = 150;
    private boolean mDrawWeb = true;
    private PointF mCenter;
    private float mFactor;
    private float mSliceAngle;

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getYAxis() {
        return mYAxis;
    }

    public float getWebLineWidth() {
        return mWebLineWidth;
    }

    public void setWebLineWidth(float width) {
        mWebLineWidth = width;
    }

    public float getWebLineWidthInner() {
        return mInnerWebLineWidth;
    }

    public void setWebLineWidthInner(float width) {
        mInnerWebLineWidth = width;
    }

    public int getWebColor() {
        return mWebColor;
    }

    public void setWebColor(int color) {
        mWebColor = color;
    }

    public int getWebColorInner() {
        return mWebColorInner;
    }

    public void setWebColorInner(int color) {
        mWebColorInner = color;
    }

    public int getWebAlpha() {
        return mWebAlpha;
    }

    public void setWebAlpha(int alpha) {
        mWebAlpha = alpha;
    }

    public void setDrawWeb(boolean enabled) {
        mDrawWeb = enabled;
    }

    /** A radar highlight's x is the index of the spoke. */
    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        if (mData == null || h.getDataSetIndex() >= mData.getDataSetCount()) return null;
        RadarDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
        int index = (int) h.getX();
        return index >= 0 && index < set.getEntryCount() ? set.getEntryForIndex(index) : null;
    }

    /** The spoke nearest the touch angle, and on it the set whose vertex is nearest the touch. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (mCenter == null || mSliceAngle == 0f) return null;
        if (Math.hypot(x - mCenter.x, y - mCenter.y) > radius()) return null;
        float angle = (float) Math.toDegrees(Math.atan2(y - mCenter.y, x - mCenter.x));
        float fromStart = ((angle - getRotationAngle()) % 360f + 360f) % 360f;
        int index = Math.round(fromStart / mSliceAngle);
        Highlight best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            RadarDataSet set = mData.getDataSetByIndex(s);
            if (set.getEntryCount() == 0 || !set.isHighlightEnabled()) continue;
            int i = index % set.getEntryCount();
            RadarEntry e = set.getEntryForIndex(i);
            PointF p = pointAt(mCenter, (e.getY() - mYAxis.mAxisMinimum) * mFactor, getRotationAngle() + mSliceAngle * i);
            double d = Math.hypot(x - p.x, y - p.y);
            if (d < bestDistance) {
                bestDistance = d;
                best = new Highlight(i, e.getY(), s);
            }
        }
        return best;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        mYAxis.calculate(mData.getYMin(null), mData.getYMax(null));
        mYAxis.computeLabels(mYAxis.mAxisMinimum, mYAxis.mAxisMaximum);
        int count = 0;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            count = Math.max(count, mData.set(i).getEntryCount());
        }
        if (count == 0) return;
        mTextPaint.setTextSize(ComponentBase.dp(mXAxis.getTextSize()));
        boolean labels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
        float labelRoom = 0f;
        if (labels) {
            for (int i = 0; i < count; i++) {
                labelRoom = Math.max(labelRoom, mTextPaint.measureText(mXAxis.getValueFormatter().getAxisLabel(i, mXAxis)));
            }
        }
        PointF c = layoutContent(labelRoom);
        float r = radius();
        float factor = r / mYAxis.mAxisRange;
        float slice = 360f / count;
        float start = getRotationAngle();
        mCenter = c;
        mFactor = factor;
        mSliceAngle = slice;

        if (mDrawWeb) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mWebColor);
            mPaint.setAlpha(mWebAlpha);
            mPaint.setStrokeWidth(ComponentBase.dp(mWebLineWidth));
            for (int i = 0; i < count; i++) {
                PointF p = pointAt(c, r, start + slice * i);
                canvas.drawLine(c.x, c.y, p.x, p.y, mPaint);
            }
            mPaint.setColor(mWebColorInner);
            mPaint.setAlpha(mWebAlpha);
            mPaint.setStrokeWidth(ComponentBase.dp(mInnerWebLineWidth));
            for (float v : mYAxis.mEntries) {
                float rr = (v - mYAxis.mAxisMinimum) * factor;
                Path ring = new Path();
                for (int i = 0; i <= count; i++) {
                    PointF p = pointAt(c, rr, start + slice * (i % count));
                    if (i == 0) ring.moveTo(p.x, p.y);
                    else ring.lineTo(p.x, p.y);
                }
                canvas.drawPath(ring, mPaint);
            }
            mPaint.setAlpha(255);
        }

        for (int s = 0; s < mData.getDataSetCount(); s++) {
            RadarDataSet set = mData.getDataSetByIndex(s);
            if (!set.isVisible() || set.getEntryCount() == 0) continue;
            Path path = new Path();
            PointF[] points = new PointF[set.getEntryCount()];
            for (int i = 0; i < set.getEntryCount(); i++) {
                RadarEntry e = set.getEntryForIndex(i);
                points[i] = pointAt(c, (e.getY() * mPhaseY - mYAxis.mAxisMinimum) * factor, start + slice * i * mPhaseX);
                if (i == 0) path.moveTo(points[i].x, points[i].y);
                else path.lineTo(points[i].x, points[i].y);
            }
            path.close();
            if (set.isDrawFilledEnabled()) {
                drawFill(canvas, path, set.getFillDrawable(), set.getFillColor(), set.getFillAlpha(),
                        new RectF(c.x - r, c.y - r, c.x + r, c.y + r));
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(ComponentBase.dp(set.getLineWidth()));
            canvas.drawPath(path, mPaint);
            Entry selected = highlightedEntry(s);
            for (int i = 0; i < points.length; i++) {
                RadarEntry e = set.getEntryForIndex(i);
                if (selected == e && set.isHighlightEnabled()) {
                    drawHighlight(canvas, set, c, r, points[i]);
                }
                if (set.isDrawIconsEnabled()) {
                    drawIcon(canvas, e, points[i].x, points[i].y);
                }
                if (set.isDrawValuesEnabled()) {
                    drawValueText(canvas, formatterOf(set).getRadarLabel(e), points[i].x, points[i].y - ComponentBase.dp(5f), set);
                }
            }
        }

        if (mYAxis.isEnabled() && mYAxis.isDrawLabelsEnabled()) {
            mTextPaint.setTextSize(ComponentBase.dp(mYAxis.getTextSize()));
            mTextPaint.setColor(mYAxis.getTextColor());
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            int n = mYAxis.mEntries.length - (mYAxis.isDrawTopYLabelEntryEnabled() ? 0 : 1);
            for (int j = 0; j < n; j++) {
                PointF p = pointAt(c, (mYAxis.mEntries[j] - mYAxis.mAxisMinimum) * factor, start);
                canvas.drawText(mYAxis.getFormattedLabel(j), p.x + ComponentBase.dp(mYAxis.getXOffset()), p.y, mTextPaint);
            }
        }
        if (labels) {
            mTextPaint.setTextSize(ComponentBase.dp(mXAxis.getTextSize()));
            mTextPaint.setColor(mXAxis.getTextColor());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < count; i++) {
                PointF p = pointAt(c, r + labelRoom / 2f, start + slice * i);
                canvas.drawText(mXAxis.getValueFormatter().getAxisLabel(i, mXAxis), p.x,
                        p.y - (mTextPaint.ascent() + mTextPaint.descent()) / 2f, mTextPaint);
            }
        }
    }

    private void drawHighlight(Canvas canvas, RadarDataSet set, PointF c, float r, PointF p) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(set.getHighLightColor());
        mPaint.setStrokeWidth(ComponentBase.dp(set.getHighlightLineWidth()));
        if (set.isVerticalHighlightIndicatorEnabled()) {
            canvas.drawLine(p.x, c.y - r, p.x, c.y + r, mPaint);
        }
        if (set.isHorizontalHighlightIndicatorEnabled()) {
            canvas.drawLine(c.x - r, p.y, c.x + r, p.y, mPaint);
        }
        if (set.isDrawHighlightCircleEnabled()) {
            float outer = ComponentBase.dp(set.getHighlightCircleOuterRadius());
            float inner = ComponentBase.dp(set.getHighlightCircleInnerRadius());
            Path ring = new Path();
            ring.addCircle(p.x, p.y, outer, Path.Direction.CW);
            if (inner > 0f) {
                ring.addCircle(p.x, p.y, inner, Path.Direction.CCW);
            }
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getHighlightCircleFillColor());
            canvas.drawPath(ring, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(ComponentBase.dp(2f));
            mPaint.setColor(set.getColor());
            mPaint.setAlpha(set.getHighlightCircleStrokeAlpha());
            canvas.drawCircle(p.x, p.y, outer, mPaint);
            mPaint.setAlpha(255);
        }
    }
}
