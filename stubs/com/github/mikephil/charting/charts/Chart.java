// Stands in for MPAndroidChart 3.1 (com.github.mikephil.charting), written from the callers in this project.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The shared part of every chart: the data, description, legend and x axis, the selection
 * (highlight) with its listener, taps and drags, the grow-in animation and the "no data" text.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

    protected T mData;
    protected final Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected final XAxis mXAxis = new XAxis();
    private String mNoDataText = "No chart data available.";
    private boolean mTouchEnabled = true;
    private boolean mHighlightPerTap = true;
    protected boolean mHighlightPerDrag = true;
    private boolean mDrawMarkers = true;
    private IMarker mMarker;
    private float mMaxHighlightDistance = ComponentBase.dp(500f);
    protected float mExtraLeft, mExtraTop, mExtraRight, mExtraBottom;
    private OnChartValueSelectedListener mSelectionListener;
    protected Highlight[] mIndicesToHighlight;
    private Highlight mLastHighlighted;

    /** Animation phases: the share of entries drawn (x) and the share of each value drawn (y). */
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF mContent = new RectF();

    private float mDownX, mDownY, mLastX;
    private boolean mDragging;
    private final int mTouchSlop;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        mLastHighlighted = null;
        if (data != null) {
            notifyDataSetChanged();
        }
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Drops the data and the selection; the chart shows its "no data" text. */
    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        mLastHighlighted = null;
        invalidate();
    }

    /** Removes every data set; the chart then shows its "no data" text. */
    public void clearValues() {
        if (mData != null) {
            mData.getDataSets().clear();
        }
        mIndicesToHighlight = null;
        mLastHighlighted = null;
        invalidate();
    }

    /** Recomputes the ranges after the caller changed the entries. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTap = enabled;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public void setDrawMarkers(boolean enabled) {
        mDrawMarkers = enabled;
    }

    /** The largest distance in dp from a tap to a value for the value to be selected. */
    public void setMaxHighlightDistance(float distanceDp) {
        mMaxHighlightDistance = ComponentBase.dp(distanceDp);
    }

    public float getMaxHighlightDistance() {
        return mMaxHighlightDistance;
    }

    /** Extra space in dp around the chart. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeft = ComponentBase.dp(left);
        mExtraTop = ComponentBase.dp(top);
        mExtraRight = ComponentBase.dp(right);
        mExtraBottom = ComponentBase.dp(bottom);
    }

    public void setExtraBottomOffset(float offset) {
        mExtraBottom = ComponentBase.dp(offset);
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    public Highlight[] getHighlighted() {
        return mIndicesToHighlight;
    }

    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    /** Selects the value at x in the given data set and tells the listener. */
    public void highlightValue(float x, int dataSetIndex) {
        highlightValue(x, dataSetIndex, true);
    }

    public void highlightValue(float x, int dataSetIndex, boolean callListener) {
        if (mData == null || dataSetIndex < 0 || dataSetIndex >= mData.getDataSetCount()) {
            highlightValue(null, callListener);
        } else {
            highlightValue(new Highlight(x, dataSetIndex), callListener);
        }
    }

    /** Selects the value of the highlight (none for null); the listener hears of it if asked. */
    public void highlightValue(Highlight high, boolean callListener) {
        Entry e = null;
        if (high == null || mData == null) {
            mIndicesToHighlight = null;
        } else {
            e = getEntryForHighlight(high);
            if (e == null) {
                mIndicesToHighlight = null;
                high = null;
            } else {
                mIndicesToHighlight = new Highlight[]{high};
            }
        }
        mLastHighlighted = high;
        if (callListener && mSelectionListener != null) {
            if (!valuesToHighlight()) {
                mSelectionListener.onNothingSelected();
            } else {
                mSelectionListener.onValueSelected(e, high);
            }
        }
        invalidate();
    }

    protected Entry getEntryForHighlight(Highlight h) {
        if (mData == null || h.getDataSetIndex() >= mData.getDataSetCount()) return null;
        return mData.set(h.getDataSetIndex()).getEntryForXValue(h.getX());
    }

    /** The highlighted entry of the data set, or null. */
    protected Entry highlightedEntry(int dataSetIndex) {
        if (!valuesToHighlight()) return null;
        for (Highlight h : mIndicesToHighlight) {
            if (h.getDataSetIndex() == dataSetIndex) return getEntryForHighlight(h);
        }
        return null;
    }

    /** The value under a touch point, or null; charts that take taps override it. */
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        return null;
    }

    /** Moves the visible range by a drag of dx pixels; true when the chart scrolled. */
    protected boolean onDragBy(float dx) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mLastX = mDownX;
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    if (onDragBy(event.getX() - mLastX)) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (mHighlightPerDrag) {
                        Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
                        if (h != null && !h.equalTo(mLastHighlighted)) {
                            highlightValue(h, true);
                        }
                    }
                    mLastX = event.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging && mHighlightPerTap) {
                    Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
                    // Tapping the selected value again, or beside every value, clears the selection.
                    if (h == null || h.equalTo(mLastHighlighted)) {
                        highlightValue(null, true);
                    } else {
                        highlightValue(h, true);
                    }
                    performClick();
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void animateX(int durationMillis) {
        animateX(durationMillis, Easing.Linear);
    }

    public void animateX(int durationMillis, Easing.EasingFunction easing) {
        animatePhases(durationMillis, 0, easing);
    }

    public void animateY(int durationMillis) {
        animateY(durationMillis, Easing.Linear);
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        animatePhases(0, durationMillis, easing);
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        animateXY(durationMillisX, durationMillisY, Easing.Linear);
    }

    public void animateXY(int durationMillisX, int durationMillisY, Easing.EasingFunction easing) {
        animatePhases(durationMillisX, durationMillisY, easing);
    }

    private void animatePhases(int durationX, int durationY, Easing.EasingFunction easing) {
        if (durationX > 0) {
            ValueAnimator ax = ValueAnimator.ofFloat(0f, 1f);
            ax.setDuration(durationX);
            ax.setInterpolator(easing);
            ax.addUpdateListener(a -> {
                mPhaseX = (float) a.getAnimatedValue();
                invalidate();
            });
            mPhaseX = 0f;
            ax.start();
        }
        if (durationY > 0) {
            ValueAnimator ay = ValueAnimator.ofFloat(0f, 1f);
            ay.setDuration(durationY);
            ay.setInterpolator(easing);
            ay.addUpdateListener(a -> {
                mPhaseY = (float) a.getAnimatedValue();
                invalidate();
            });
            mPhaseY = 0f;
            ay.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getDataSetCount() == 0) {
            if (mNoDataText != null && !mNoDataText.isEmpty()) {
                mTextPaint.setColor(Color.rgb(247, 189, 51));
                mTextPaint.setTextSize(ComponentBase.dp(12f));
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            }
            return;
        }
        drawChart(canvas);
        drawLegend(canvas);
        drawDescription(canvas);
        if (mMarker != null && mDrawMarkers && valuesToHighlight()) {
            for (Highlight h : mIndicesToHighlight) {
                Entry e = getEntryForHighlight(h);
                if (e == null) continue;
                float[] pos = markerPosition(e, h);
                mMarker.refreshContent(e, h);
                mMarker.draw(canvas, pos[0], pos[1]);
            }
        }
    }

    /** Where the marker of a selected value stands: the view's centre unless the chart knows the value's point. */
    protected float[] markerPosition(Entry e, Highlight h) {
        return new float[]{getWidth() / 2f, getHeight() / 2f};
    }

    /** Draws axes and data into the view; the content rectangle is set by then. */
    protected abstract void drawChart(Canvas canvas);

    /** The legend's colours and labels: one per data set. */
    protected List<Object[]> legendEntries() {
        List<Object[]> entries = new ArrayList<>();
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            DataSet<?> set = mData.set(i);
            if (set instanceof BarDataSet && ((BarDataSet) set).isStacked()) {
                // A stacked set shows one key per part, named by the stack labels.
                String[] labels = ((BarDataSet) set).getStackLabels();
                for (int k = 0; k < labels.length; k++) {
                    entries.add(new Object[]{set.getColor(k), labels[k]});
                }
            } else if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                entries.add(new Object[]{set.getColor(), set.getLabel()});
            }
        }
        return entries;
    }

    /** The height the legend takes above or below the chart (0 when it is drawn inside). */
    protected float legendHeight() {
        if (!mLegend.isEnabled() || mLegend.isDrawInsideEnabled()
                || mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.CENTER) {
            return 0f;
        }
        List<Object[]> entries = legendEntries();
        if (entries.isEmpty()) return 0f;
        float line = ComponentBase.dp(mLegend.getTextSize()) * 1.2f;
        int lines = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL ? entries.size() : 1;
        return line * lines + ComponentBase.dp(mLegend.getYOffset());
    }

    protected void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled()) return;
        List<Object[]> entries = legendEntries();
        if (entries.isEmpty()) return;
        mTextPaint.setTextSize(ComponentBase.dp(mLegend.getTextSize()));
        mTextPaint.setColor(mLegend.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float formSize = ComponentBase.dp(mLegend.getFormSize());
        float formSpace = ComponentBase.dp(mLegend.getFormToTextSpace());
        float entrySpace = ComponentBase.dp(mLegend.getXEntrySpace());
        float lineHeight = mTextPaint.getTextSize() * 1.2f;
        boolean vertical = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        boolean hasForm = mLegend.getForm() != Legend.LegendForm.NONE;
        float[] widths = new float[entries.size()];
        float rowWidth = 0f;
        float maxWidth = 0f;
        for (int i = 0; i < entries.size(); i++) {
            widths[i] = (hasForm ? formSize + formSpace : 0f) + mTextPaint.measureText((String) entries.get(i)[1]);
            rowWidth += widths[i] + (i > 0 ? entrySpace : 0f);
            maxWidth = Math.max(maxWidth, widths[i]);
        }
        float blockWidth = vertical ? maxWidth : rowWidth;
        float blockHeight = lineHeight * (vertical ? entries.size() : 1);
        float xOffset = ComponentBase.dp(mLegend.getXOffset());
        float yOffset = ComponentBase.dp(mLegend.getYOffset());
        float left;
        switch (mLegend.getHorizontalAlignment()) {
            case CENTER:
                left = (getWidth() - blockWidth) / 2f;
                break;
            case RIGHT:
                left = getWidth() - blockWidth - xOffset;
                break;
            default:
                left = xOffset;
        }
        float top;
        switch (mLegend.getVerticalAlignment()) {
            case TOP:
                top = yOffset;
                break;
            case CENTER:
                top = (getHeight() - blockHeight) / 2f;
                break;
            default:
                top = getHeight() - blockHeight - yOffset;
        }
        float x = left;
        float y = top;
        for (int i = 0; i < entries.size(); i++) {
            float centerY = y + lineHeight / 2f;
            if (hasForm) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor((Integer) entries.get(i)[0]);
                switch (mLegend.getForm()) {
                    case CIRCLE:
                        canvas.drawCircle(x + formSize / 2f, centerY, formSize / 2f, mPaint);
                        break;
                    case LINE:
                        mPaint.setStyle(Paint.Style.STROKE);
                        mPaint.setStrokeWidth(ComponentBase.dp(mLegend.getFormLineWidth()));
                        canvas.drawLine(x, centerY, x + formSize, centerY, mPaint);
                        break;
                    case EMPTY:
                        break;
                    default:
                        canvas.drawRect(x, centerY - formSize / 2f, x + formSize, centerY + formSize / 2f, mPaint);
                }
            }
            float textX = x + (hasForm ? formSize + formSpace : 0f);
            canvas.drawText((String) entries.get(i)[1], textX, centerY - (mTextPaint.ascent() + mTextPaint.descent()) / 2f, mTextPaint);
            if (vertical) {
                y += lineHeight;
            } else {
                x += widths[i] + entrySpace;
            }
        }
    }

    private void drawDescription(Canvas canvas) {
        if (!mDescription.isEnabled() || mDescription.getText() == null) return;
        mTextPaint.setTextSize(ComponentBase.dp(mDescription.getTextSize()));
        mTextPaint.setColor(mDescription.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(mDescription.getText(), getWidth() - ComponentBase.dp(mDescription.getXOffset()),
                getHeight() - ComponentBase.dp(mDescription.getYOffset()), mTextPaint);
    }

    /** The text for a value: the data set's formatter, else one decimal. */
    protected static ValueFormatter formatterOf(DataSet<?> set) {
        ValueFormatter f = set.getValueFormatter();
        return f != null ? f : new DefaultValueFormatter(1);
    }

    protected void drawValueText(Canvas canvas, String text, float x, float y, DataSet<?> set) {
        if (text == null || text.isEmpty()) return;
        mTextPaint.setTextSize(ComponentBase.dp(set.getValueTextSize()));
        mTextPaint.setColor(set.getValueTextColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, x, y, mTextPaint);
    }

    protected void drawIcon(Canvas canvas, Entry e, float x, float y) {
        if (e.getIcon() == null) return;
        int w = e.getIcon().getIntrinsicWidth() > 0 ? e.getIcon().getIntrinsicWidth() : (int) ComponentBase.dp(10f);
        int h = e.getIcon().getIntrinsicHeight() > 0 ? e.getIcon().getIntrinsicHeight() : (int) ComponentBase.dp(10f);
        e.getIcon().setBounds((int) (x - w / 2f), (int) (y - h / 2f), (int) (x + w / 2f), (int) (y + h / 2f));
        e.getIcon().draw(canvas);
    }

    /** Fills a closed path with the drawable (stretched over bounds, clipped to the path) or the colour at the alpha. */
    protected void drawFill(Canvas canvas, Path fill, Drawable drawable, int color, int alpha, RectF bounds) {
        if (drawable != null) {
            canvas.save();
            canvas.clipPath(fill);
            drawable.setBounds((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
            drawable.draw(canvas);
            canvas.restore();
        } else {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(color);
            mPaint.setAlpha(alpha);
            canvas.drawPath(fill, mPaint);
            mPaint.setAlpha(255);
        }
    }
}
