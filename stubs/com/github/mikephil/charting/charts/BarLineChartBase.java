// Stands in for MPAndroidChart 3.1 (com.github.mikephil.charting), written from the callers in this project.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * Charts with an x axis and a left and right y axis (bar, line, combined). Values map linearly into
 * the content rectangle; the visible x range can be narrower than the data (then a drag scrolls it).
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {

    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean mDrawGridBackground = false;
    private final int mGridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean mDragEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    // The stand-in has no zoom gestures (the callers turn them off); the settings are kept.
    private boolean mPinchZoom = false;
    private boolean mDoubleTapToZoom = true;
    private float mMinOffset = ComponentBase.dp(15f);
    private int mMaxVisibleCount = 100;
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;
    private float mVisibleXRangeMinimum = 0f;
    private float mScaleX = 1f;
    /** The x value at the left edge of the content, as the callers last asked (NaN: the start). */
    private float mViewLeft = Float.NaN;
    private float mVisibleRange = 1f;

    protected boolean mDrawBarShadow = false;
    protected boolean mDrawValueAboveBar = true;
    protected boolean mHighlightFullBar = false;
    protected boolean mFitBars = false;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public boolean isScaleEnabled() {
        return mScaleXEnabled || mScaleYEnabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public boolean isScaleYEnabled() {
        return mScaleYEnabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return mDoubleTapToZoom;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoom = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDrag = enabled;
    }

    /** The smallest space in dp between the view's edge and the chart. */
    public void setMinOffset(float minOffset) {
        mMinOffset = ComponentBase.dp(minOffset);
    }

    /** Value texts are drawn only while fewer entries than this (times the zoom) are shown. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        invalidate();
    }

    public void setVisibleXRangeMinimum(float minXRange) {
        mVisibleXRangeMinimum = minXRange;
        invalidate();
    }

    /** Zooms x so that the x range shown is the full range divided by scaleX. */
    public void setScaleMinima(float scaleX, float scaleY) {
        mScaleX = Math.max(1f, scaleX);
        invalidate();
    }

    /** Scrolls so that the given x is at the left edge of the content. */
    public void moveViewToX(float xValue) {
        mViewLeft = xValue;
        invalidate();
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        mHighlightFullBar = enabled;
    }

    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
    }

    /** The bar data the chart draws (none for line-only charts): the x range makes room for half a bar. */
    protected BarData barDataOf() {
        return null;
    }

    /** Draws bars and lines in the chart's order. */
    protected abstract void drawData(Canvas canvas);

    private void calcMinMax() {
        float xMin = mData.getXMin();
        float xMax = mData.getXMax();
        BarData bars = barDataOf();
        if (bars != null && bars.getDataSetCount() > 0) {
            xMin -= bars.getBarWidth() / 2f;
            xMax += bars.getBarWidth() / 2f;
        }
        mXAxis.calculate(xMin, xMax);
        float leftMin = mData.getYMin(YAxis.AxisDependency.LEFT);
        float leftMax = mData.getYMax(YAxis.AxisDependency.LEFT);
        float rightMin = mData.getYMin(YAxis.AxisDependency.RIGHT);
        float rightMax = mData.getYMax(YAxis.AxisDependency.RIGHT);
        // An axis with no data set on it takes the other axis' values.
        if (leftMin == Float.MAX_VALUE) {
            leftMin = rightMin;
            leftMax = rightMax;
        }
        if (rightMin == Float.MAX_VALUE) {
            rightMin = leftMin;
            rightMax = leftMax;
        }
        if (bars != null && bars.getDataSetCount() > 0) {
            // Bars grow from zero, so zero is always in range.
            leftMin = Math.min(leftMin, 0f);
            rightMin = Math.min(rightMin, 0f);
        }
        mAxisLeft.calculate(leftMin, leftMax);
        mAxisRight.calculate(rightMin, rightMax);
    }

    private float labelWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()
                || axis.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            return 0f;
        }
        mTextPaint.setTextSize(ComponentBase.dp(axis.getTextSize()));
        float max = 0f;
        for (int i = 0; i < axis.mEntries.length; i++) {
            max = Math.max(max, mTextPaint.measureText(axis.getFormattedLabel(i)));
        }
        return max + ComponentBase.dp(axis.getXOffset()) * 2f;
    }

    private void computeContent() {
        mAxisLeft.computeLabels(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum);
        mAxisRight.computeLabels(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum);
        float left = mExtraLeft + labelWidth(mAxisLeft);
        float right = mExtraRight + labelWidth(mAxisRight);
        float top = mExtraTop;
        float bottom = mExtraBottom;
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mTextPaint.setTextSize(ComponentBase.dp(mXAxis.getTextSize()));
            float h = mTextPaint.getFontSpacing() + ComponentBase.dp(mXAxis.getYOffset());
            XAxis.XAxisPosition p = mXAxis.getPosition();
            if (p == XAxis.XAxisPosition.BOTTOM || p == XAxis.XAxisPosition.BOTH_SIDED) bottom += h;
            if (p == XAxis.XAxisPosition.TOP || p == XAxis.XAxisPosition.BOTH_SIDED) top += h;
        }
        if (mLegend.getVerticalAlignment() == com.github.mikephil.charting.components.Legend.LegendVerticalAlignment.TOP) {
            top += legendHeight();
        } else {
            bottom += legendHeight();
        }
        mContent.set(left + mMinOffset, top + mMinOffset, getWidth() - right - mMinOffset,
                getHeight() - bottom - mMinOffset);
        // The visible x window.
        float full = mXAxis.mAxisRange;
        float visible = full / mScaleX;
        visible = Math.min(visible, mVisibleXRangeMaximum);
        visible = Math.max(visible, mVisibleXRangeMinimum);
        visible = Math.min(visible, full);
        mVisibleRange = visible <= 0f ? full : visible;
        float leftX = Float.isNaN(mViewLeft) ? mXAxis.mAxisMinimum : mViewLeft;
        leftX = Math.max(mXAxis.mAxisMinimum, Math.min(leftX, mXAxis.mAxisMaximum - mVisibleRange));
        mViewLeft = leftX;
        mXAxis.computeLabels(mViewLeft, mViewLeft + mVisibleRange);
    }

    @Override
    protected float[] markerPosition(Entry e, Highlight h) {
        return new float[]{px(e.getX()), py(e.getY(), mData.set(h.getDataSetIndex()).getAxisDependency())};
    }

    protected float px(float x) {
        return mContent.left + (x - mViewLeft) / mVisibleRange * mContent.width();
    }

    protected float py(float y, YAxis.AxisDependency dependency) {
        YAxis axis = dependency == YAxis.AxisDependency.RIGHT ? mAxisRight : mAxisLeft;
        return mContent.bottom - (y - axis.mAxisMinimum) / axis.mAxisRange * mContent.height();
    }

    private float valueX(float pixelX) {
        return mViewLeft + (pixelX - mContent.left) / mContent.width() * mVisibleRange;
    }

    @Override
    protected boolean onDragBy(float dx) {
        if (!mDragEnabled || mData == null || mVisibleRange >= mXAxis.mAxisRange) return false;
        mViewLeft = mViewLeft - dx / mContent.width() * mVisibleRange;
        invalidate();
        return true;
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) return null;
        float xValue = valueX(x);
        Highlight best = null;
        float bestDistance = getMaxHighlightDistance();
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            DataSet<?> set = mData.set(i);
            if (!set.isVisible() || !set.isHighlightEnabled()) continue;
            Entry e = set.getEntryForXValue(xValue);
            if (e == null) continue;
            float ex = px(e.getX());
            float ey = py(e.getY(), set.getAxisDependency());
            // A bar is chosen by its x alone; a line point by its distance to the touch.
            float d = set instanceof BarDataSet ? Math.abs(x - ex) : (float) Math.hypot(x - ex, y - ey);
            if (d < bestDistance) {
                bestDistance = d;
                best = new Highlight(e.getX(), e.getY(), i);
            }
        }
        return best;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        calcMinMax();
        computeContent();
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mGridBackgroundColor);
            canvas.drawRect(mContent, mPaint);
        }
        drawGrid(canvas);
        drawLimitLines(canvas, true);
        canvas.save();
        canvas.clipRect(mContent);
        drawData(canvas);
        canvas.restore();
        drawLimitLines(canvas, false);
        drawAxisLines(canvas);
        drawAxisLabels(canvas);
    }

    private void gridPaint(AxisBase axis) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(axis.getGridColor());
        mPaint.setStrokeWidth(ComponentBase.dp(axis.getGridLineWidth()));
        mPaint.setPathEffect(axis.getGridDashPathEffect());
    }

    private void drawGrid(Canvas canvas) {
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            gridPaint(mXAxis);
            for (float v : mXAxis.mEntries) {
                float x = px(v);
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled()) continue;
            if (axis.isDrawGridLinesEnabled()) {
                gridPaint(axis);
                for (float v : axis.mEntries) {
                    float y = py(v, axis.getAxisDependency());
                    canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
                }
            }
            if (axis.isDrawZeroLineEnabled() && axis.mAxisMinimum <= 0f && axis.mAxisMaximum >= 0f) {
                mPaint.setPathEffect(null);
                mPaint.setColor(axis.getZeroLineColor());
                mPaint.setStrokeWidth(ComponentBase.dp(axis.getZeroLineWidth()));
                float y = py(0f, axis.getAxisDependency());
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
        }
        mPaint.setPathEffect(null);
    }

    private void drawLimitLines(Canvas canvas, boolean behindData) {
        for (AxisBase axis : new AxisBase[]{mXAxis, mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled() || axis.isDrawLimitLinesBehindDataEnabled() != behindData) continue;
            for (LimitLine l : axis.getLimitLines()) {
                if (!l.isEnabled()) continue;
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(l.getLineColor());
                mPaint.setStrokeWidth(ComponentBase.dp(l.getLineWidth()));
                if (axis == mXAxis) {
                    float x = px(l.getLimit());
                    canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
                } else {
                    float y = py(l.getLimit(), ((YAxis) axis).getAxisDependency());
                    canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
                    if (l.getLabel() != null && !l.getLabel().isEmpty()) {
                        mTextPaint.setTextSize(ComponentBase.dp(l.getTextSize()));
                        mTextPaint.setColor(l.getTextColor());
                        mTextPaint.setTextAlign(Paint.Align.RIGHT);
                        canvas.drawText(l.getLabel(), mContent.right - ComponentBase.dp(l.getXOffset()),
                                y - ComponentBase.dp(l.getYOffset()), mTextPaint);
                    }
                }
            }
        }
    }

    private void drawAxisLines(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(mXAxis.getAxisLineColor());
            mPaint.setStrokeWidth(ComponentBase.dp(mXAxis.getAxisLineWidth()));
            XAxis.XAxisPosition p = mXAxis.getPosition();
            if (p != XAxis.XAxisPosition.BOTTOM && p != XAxis.XAxisPosition.BOTTOM_INSIDE) {
                canvas.drawLine(mContent.left, mContent.top, mContent.right, mContent.top, mPaint);
            }
            if (p != XAxis.XAxisPosition.TOP && p != XAxis.XAxisPosition.TOP_INSIDE) {
                canvas.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom, mPaint);
            }
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            mPaint.setColor(mAxisLeft.getAxisLineColor());
            mPaint.setStrokeWidth(ComponentBase.dp(mAxisLeft.getAxisLineWidth()));
            canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mPaint);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            mPaint.setColor(mAxisRight.getAxisLineColor());
            mPaint.setStrokeWidth(ComponentBase.dp(mAxisRight.getAxisLineWidth()));
            canvas.drawLine(mContent.right, mContent.top, mContent.right, mContent.bottom, mPaint);
        }
    }

    private void drawAxisLabels(Canvas canvas) {
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mTextPaint.setTextSize(ComponentBase.dp(mXAxis.getTextSize()));
            mTextPaint.setColor(mXAxis.getTextColor());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            XAxis.XAxisPosition p = mXAxis.getPosition();
            float yOffset = ComponentBase.dp(mXAxis.getYOffset());
            for (int i = 0; i < mXAxis.mEntries.length; i++) {
                String label = mXAxis.getFormattedLabel(i);
                float x = px(mXAxis.mEntries[i]);
                if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                    // The first and last labels are shifted to stay inside the view.
                    float half = mTextPaint.measureText(label) / 2f;
                    x = Math.max(half, Math.min(getWidth() - half, x));
                }
                if (p == XAxis.XAxisPosition.BOTTOM || p == XAxis.XAxisPosition.BOTH_SIDED) {
                    canvas.drawText(label, x, mContent.bottom + yOffset - mTextPaint.ascent(), mTextPaint);
                }
                if (p == XAxis.XAxisPosition.TOP || p == XAxis.XAxisPosition.BOTH_SIDED) {
                    canvas.drawText(label, x, mContent.top - yOffset - mTextPaint.descent(), mTextPaint);
                }
                if (p == XAxis.XAxisPosition.BOTTOM_INSIDE) {
                    canvas.drawText(label, x, mContent.bottom - yOffset - mTextPaint.descent(), mTextPaint);
                }
                if (p == XAxis.XAxisPosition.TOP_INSIDE) {
                    canvas.drawText(label, x, mContent.top + yOffset - mTextPaint.ascent(), mTextPaint);
                }
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) continue;
            mTextPaint.setTextSize(ComponentBase.dp(axis.getTextSize()));
            mTextPaint.setColor(axis.getTextColor());
            boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
            boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
            float xOffset = ComponentBase.dp(axis.getXOffset());
            float x;
            if (left) {
                mTextPaint.setTextAlign(outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
                x = outside ? mContent.left - xOffset : mContent.left + xOffset;
            } else {
                mTextPaint.setTextAlign(outside ? Paint.Align.LEFT : Paint.Align.RIGHT);
                x = outside ? mContent.right + xOffset : mContent.right - xOffset;
            }
            int count = axis.mEntries.length;
            if (!axis.isDrawTopYLabelEntryEnabled()) count--;
            for (int i = 0; i < count; i++) {
                float y = py(axis.mEntries[i], axis.getAxisDependency());
                canvas.drawText(axis.getFormattedLabel(i), x, y - (mTextPaint.ascent() + mTextPaint.descent()) / 2f, mTextPaint);
            }
        }
    }

    private boolean drawValuesAllowed() {
        return mData.getEntryCount() < mMaxVisibleCount * (mXAxis.mAxisRange / mVisibleRange);
    }

    /** Bars of every set, from zero to their value; the selected bar in the highlight colour. */
    protected void drawBars(Canvas canvas, BarData data, int setOffset) {
        float half = data.getBarWidth() / 2f;
        boolean values = drawValuesAllowed();
        for (int i = 0; i < data.getDataSetCount(); i++) {
            BarDataSet set = (BarDataSet) data.set(i);
            if (!set.isVisible()) continue;
            YAxis.AxisDependency dep = set.getAxisDependency();
            Entry selected = highlightedEntry(setOffset + i);
            List<BarEntry> entries = set.getValues();
            int count = (int) Math.ceil(entries.size() * mPhaseX);
            for (int j = 0; j < count; j++) {
                BarEntry e = entries.get(j);
                float y = e.getY() * mPhaseY;
                float left = px(e.getX() - half);
                float right = px(e.getX() + half);
                if (right < mContent.left || left > mContent.right) continue;
                float top = py(Math.max(y, 0f), dep);
                float bottom = py(Math.min(y, 0f), dep);
                mPaint.setStyle(Paint.Style.FILL);
                if (mDrawBarShadow) {
                    mPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, mContent.top, right, mContent.bottom, mPaint);
                }
                if (e.isStacked()) {
                    // Positive parts stack up from zero, negative parts down, each in its colour.
                    float pos = 0f;
                    float neg = 0f;
                    float[] vals = e.getYVals();
                    for (int k = 0; k < vals.length; k++) {
                        float v = vals[k] * mPhaseY;
                        float from = v >= 0f ? pos : neg;
                        float to = from + v;
                        if (v >= 0f) pos = to;
                        else neg = to;
                        mPaint.setColor(set.getColor(k));
                        canvas.drawRect(left, py(Math.max(from, to), dep), right, py(Math.min(from, to), dep), mPaint);
                    }
                } else {
                    mPaint.setColor(set.getColor(j));
                    canvas.drawRect(left, top, right, bottom, mPaint);
                }
                if (selected == e && set.isHighlightEnabled()) {
                    mPaint.setColor(set.getHighLightColor());
                    mPaint.setAlpha(set.getHighLightAlpha());
                    canvas.drawRect(left, mHighlightFullBar ? mContent.top : top, right,
                            mHighlightFullBar ? mContent.bottom : bottom, mPaint);
                    mPaint.setAlpha(255);
                }
                if (set.isDrawIconsEnabled()) {
                    drawIcon(canvas, e, (left + right) / 2f, top);
                }
                if (values && set.isDrawValuesEnabled()) {
                    mTextPaint.setTextSize(ComponentBase.dp(set.getValueTextSize()));
                    float gap = ComponentBase.dp(4.5f);
                    float ty;
                    if (y >= 0f) {
                        ty = mDrawValueAboveBar ? top - gap : top + gap - mTextPaint.ascent();
                    } else {
                        ty = mDrawValueAboveBar ? bottom + gap - mTextPaint.ascent() : bottom - gap;
                    }
                    drawValueText(canvas, formatterOf(set).getBarLabel(e), (left + right) / 2f, ty, set);
                }
            }
        }
    }

    /** Lines (straight, stepped or smoothed), their fill, circles, icons, values and selection lines. */
    protected void drawLines(Canvas canvas, LineData data, int setOffset) {
        boolean values = drawValuesAllowed();
        for (int i = 0; i < data.getDataSetCount(); i++) {
            LineDataSet set = data.getDataSetByIndex(i);
            if (!set.isVisible() || set.getEntryCount() == 0) continue;
            YAxis.AxisDependency dep = set.getAxisDependency();
            List<Entry> entries = set.getValues();
            int count = Math.max(1, (int) Math.ceil(entries.size() * mPhaseX));
            Path path = new Path();
            float prevX = 0f, prevY = 0f;
            for (int j = 0; j < count; j++) {
                Entry e = entries.get(j);
                float x = px(e.getX());
                float y = py(e.getY() * mPhaseY, dep);
                if (j == 0) {
                    path.moveTo(x, y);
                } else {
                    switch (set.getMode()) {
                        case STEPPED:
                            path.lineTo(x, prevY);
                            path.lineTo(x, y);
                            break;
                        case CUBIC_BEZIER:
                        case HORIZONTAL_BEZIER: {
                            float dx = (x - prevX) * (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER ? 0.5f : set.getCubicIntensity() * 2f);
                            path.cubicTo(prevX + dx, prevY, x - dx, y, x, y);
                            break;
                        }
                        default:
                            path.lineTo(x, y);
                    }
                }
                prevX = x;
                prevY = y;
            }
            if (set.isDrawFilledEnabled()) {
                YAxis axis = dep == YAxis.AxisDependency.RIGHT ? mAxisRight : mAxisLeft;
                float fillY = set.getFillFormatter() != null
                        ? py(set.getFillFormatter().getFillLinePosition(set, this), dep)
                        : py(Math.max(axis.mAxisMinimum, Math.min(axis.mAxisMaximum, 0f)), dep);
                Path fill = new Path(path);
                fill.lineTo(prevX, fillY);
                fill.lineTo(px(entries.get(0).getX()), fillY);
                fill.close();
                drawFill(canvas, fill, set.getFillDrawable(), set.getFillColor(), set.getFillAlpha(), mContent);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(ComponentBase.dp(set.getLineWidth()));
            canvas.drawPath(path, mPaint);
            for (int j = 0; j < count; j++) {
                Entry e = entries.get(j);
                float x = px(e.getX());
                float y = py(e.getY() * mPhaseY, dep);
                if (set.isDrawCirclesEnabled()) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, ComponentBase.dp(set.getCircleRadius()), mPaint);
                }
                if (set.isDrawIconsEnabled()) {
                    drawIcon(canvas, e, x, y);
                }
                if (values && set.isDrawValuesEnabled()) {
                    drawValueText(canvas, formatterOf(set).getPointLabel(e), x, y - ComponentBase.dp(5f), set);
                }
            }
            Entry selected = highlightedEntry(setOffset + i);
            if (selected != null && set.isHighlightEnabled()) {
                float x = px(selected.getX());
                float y = py(selected.getY() * mPhaseY, dep);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(set.getHighLightColor());
                mPaint.setStrokeWidth(ComponentBase.dp(set.getHighlightLineWidth()));
                if (set.isVerticalHighlightIndicatorEnabled()) {
                    canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
                }
                if (set.isHorizontalHighlightIndicatorEnabled()) {
                    canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
                }
            }
        }
    }
}
