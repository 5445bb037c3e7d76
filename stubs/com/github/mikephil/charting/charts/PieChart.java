// Stands in for MPAndroidChart 3.1 (com.github.mikephil.charting), written from the callers in this project.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

/** Slices sized by value share, an optional hole, value texts inside or outside the slices. */
public class PieChart extends PieRadarChartBase<PieData> {

    private boolean mUsePercentValues = false;
    private boolean mDrawHole = true;
    private float mHoleRadiusPercent = 50f;
    private int mHoleColor = Color.WHITE;
    private final float mTransparentCircleRadiusPercent = 55f;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private boolean mDrawEntryLabels = true;
    private final int mEntryLabelColor = Color.WHITE;
    private final float mEntryLabelTextSize = 13f;
    private boolean mDrawCenterText = true;
    private boolean mDrawRoundedSlices = false;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Values are drawn as their percentage of the total. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return mDrawHole;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public float getHoleRadius() {
        return mHoleRadiusPercent;
    }

    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    /** Slice ends are rounded (drawn as thick arcs with round caps). */
    public void setDrawRoundedSlices(boolean enabled) {
        mDrawRoundedSlices = enabled;
    }

    @Override
    protected List<Object[]> legendEntries() {
        List<Object[]> entries = new ArrayList<>();
        PieDataSet set = mData.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            String label = set.getEntryForIndex(i).getLabel();
            if (label != null) entries.add(new Object[]{set.getColor(i), label});
        }
        return entries;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        float sum = mData.getYValueSum();
        boolean outside = set.isDrawValuesEnabled()
                && (set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE
                || set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE);
        float textSize = ComponentBase.dp(set.getValueTextSize());
        PointF c = layoutContent(outside ? textSize * 2f : 0f);
        float r = radius();
        if (outside) {
            r = r / (1f + set.getValueLinePart1Length() * 0.5f);
        }
        RectF circle = new RectF(c.x - r, c.y - r, c.x + r, c.y + r);
        float holeR = mDrawHole ? r * mHoleRadiusPercent / 100f : 0f;
        float angle = getRotationAngle();
        float gap = set.getSliceSpace() > 0f && r > 0f
                ? (float) Math.toDegrees(ComponentBase.dp(set.getSliceSpace()) / r) : 0f;
        float[] mids = new float[set.getEntryCount()];
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = sum == 0f ? 0f : Math.abs(e.getY()) / sum * 360f * mPhaseY;
            mids[i] = angle + sweep / 2f;
            if (sweep > gap) {
                mPaint.setColor(set.getColor(i));
                if (mDrawRoundedSlices && mDrawHole) {
                    float ring = r - holeR;
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setStrokeWidth(ring);
                    mPaint.setStrokeCap(Paint.Cap.ROUND);
                    float mid = (r + holeR) / 2f;
                    canvas.drawArc(new RectF(c.x - mid, c.y - mid, c.x + mid, c.y + mid),
                            angle + gap / 2f, sweep - gap, false, mPaint);
                    mPaint.setStrokeCap(Paint.Cap.BUTT);
                } else {
                    mPaint.setStyle(Paint.Style.FILL);
                    canvas.drawArc(circle, angle + gap / 2f, sweep - gap, true, mPaint);
                }
            }
            angle += sweep;
        }
        if (mDrawHole) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mTransparentCircleColor);
            mPaint.setAlpha(mTransparentCircleAlpha);
            canvas.drawCircle(c.x, c.y, r * mTransparentCircleRadiusPercent / 100f, mPaint);
            mPaint.setColor(mHoleColor);
            canvas.drawCircle(c.x, c.y, holeR, mPaint);
        }
        drawSliceTexts(canvas, set, sum, c, r, holeR, mids);
    }

    private void drawSliceTexts(Canvas canvas, PieDataSet set, float sum, PointF c, float r, float holeR, float[] mids) {
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            if (e.getY() == 0f && sum == 0f) continue;
            float value = mUsePercentValues && sum != 0f ? e.getY() / sum * 100f : e.getY();
            String valueText = set.isDrawValuesEnabled() ? formatterOf(set).getPieLabel(value, e) : null;
            String label = mDrawEntryLabels ? e.getLabel() : null;
            boolean valueOutside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
            boolean labelOutside = set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
            if ((valueText != null && valueOutside) || (label != null && labelOutside)) {
                // A line from the slice edge outwards, then sideways; the text sits at its end.
                PointF p0 = pointAt(c, r * 0.95f, mids[i]);
                PointF p1 = pointAt(c, r * (1f + set.getValueLinePart1Length() * 0.4f), mids[i]);
                boolean right = p1.x >= c.x;
                float p2x = p1.x + (right ? 1 : -1) * r * set.getValueLinePart2Length() * 0.4f;
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(set.getValueLineColor());
                mPaint.setStrokeWidth(ComponentBase.dp(set.getValueLineWidth()));
                canvas.drawLine(p0.x, p0.y, p1.x, p1.y, mPaint);
                canvas.drawLine(p1.x, p1.y, p2x, p1.y, mPaint);
                mTextPaint.setTextSize(ComponentBase.dp(set.getValueTextSize()));
                mTextPaint.setColor(set.getValueTextColor());
                mTextPaint.setTextAlign(right ? Paint.Align.LEFT : Paint.Align.RIGHT);
                float tx = p2x + (right ? 1 : -1) * ComponentBase.dp(2f);
                float ty = p1.y - (mTextPaint.ascent() + mTextPaint.descent()) / 2f;
                if (valueText != null && valueOutside) {
                    canvas.drawText(valueText, tx, ty, mTextPaint);
                    ty += mTextPaint.getFontSpacing();
                }
                if (label != null && labelOutside) {
                    canvas.drawText(label, tx, ty, mTextPaint);
                }
            }
            PointF in = pointAt(c, (r + holeR) / 2f, mids[i]);
            float iy = in.y;
            if (valueText != null && !valueOutside) {
                drawValueText(canvas, valueText, in.x, iy, set);
                iy += mTextPaint.getFontSpacing();
            }
            if (label != null && !labelOutside) {
                mTextPaint.setTextSize(ComponentBase.dp(mEntryLabelTextSize));
                mTextPaint.setColor(mEntryLabelColor);
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(label, in.x, iy, mTextPaint);
            }
        }
    }
}
