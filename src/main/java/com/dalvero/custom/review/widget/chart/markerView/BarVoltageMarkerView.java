package com.dalvero.custom.review.widget.chart.markerView;

import android.content.Context;
import android.widget.TextView;

import com.dalvero.custom.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * 单体电压柱状图选中柱子的提示: 第几节电芯及其电压
 */
public class BarVoltageMarkerView extends MarkerView {
    private final TextView tvX;
    private final TextView tvY;

    public BarVoltageMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvX = findViewById(R.id.tv_marker_x);
        tvY = findViewById(R.id.tv_marker_y);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        tvX.setText("第" + ((int) e.getX() + 1) + "节");
        tvY.setText(e.getY() + "V");
        super.refreshContent(e, highlight);
    }
}
