package com.dalvero.custom.review.widget.chart.markerView;

import android.content.Context;
import android.widget.TextView;

import com.dalvero.custom.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * 电压一致性折线图选中点的提示: 该点的日期与格式化好的压差文字 (两个列表按点的下标对应)
 */
public class LineVoltageConsistencyMarkerView extends MarkerView {
    private final TextView tvX;
    private final TextView tvY;
    private final List<String> labels;
    private final List<String> values;

    public LineVoltageConsistencyMarkerView(Context context, int layoutResource, List<String> labels, List<String> values) {
        super(context, layoutResource);
        tvX = findViewById(R.id.tv_marker_x);
        tvY = findViewById(R.id.tv_marker_y);
        this.labels = labels;
        this.values = values;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        int index = (int) e.getX();
        tvX.setText("时间: " + (index >= 0 && index < labels.size() ? labels.get(index) : ""));
        tvY.setText("压差: " + (index >= 0 && index < values.size() ? values.get(index) : ""));
        super.refreshContent(e, highlight);
    }
}
