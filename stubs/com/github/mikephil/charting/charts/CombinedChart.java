// Stands in for MPAndroidChart 3.1 (com.github.mikephil.charting), written from the callers in this project.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CombinedData;

/** Bars and lines in one chart, drawn in the draw order (later kinds on top). */
public class CombinedChart extends BarLineChartBase<CombinedData> {

    public enum DrawOrder {
        BAR, BUBBLE, LINE, CANDLE, SCATTER
    }

    private DrawOrder[] mDrawOrder = new DrawOrder[]{DrawOrder.BAR, DrawOrder.BUBBLE, DrawOrder.LINE,
            DrawOrder.CANDLE, DrawOrder.SCATTER};

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DrawOrder[] getDrawOrder() {
        return mDrawOrder;
    }

    public void setDrawOrder(DrawOrder[] order) {
        if (order != null && order.length > 0) {
            mDrawOrder = order;
        }
    }

    @Override
    protected BarData barDataOf() {
        return mData.getBarData();
    }

    @Override
    protected void drawData(Canvas canvas) {
        BarData bars = mData.getBarData();
        int lineOffset = bars == null ? 0 : bars.getDataSetCount();
        boolean barsDrawn = false;
        boolean linesDrawn = false;
        for (DrawOrder order : mDrawOrder) {
            if (order == DrawOrder.BAR && bars != null && !barsDrawn) {
                drawBars(canvas, bars, 0);
                barsDrawn = true;
            } else if (order == DrawOrder.LINE && mData.getLineData() != null && !linesDrawn) {
                drawLines(canvas, mData.getLineData(), lineOffset);
                linesDrawn = true;
            }
        }
    }
}
