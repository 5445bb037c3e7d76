package com.dalvero.custom.review.widget.chart.markerView;

import android.content.Context;
import android.widget.TextView;

import com.dalvero.custom.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * 折线图选中点的提示: 第一行为 "X 名称: 该点的标签", 第二行为 "Y 名称: 该点的数值"
 */
public class CustomMarkerView extends MarkerView {
    private final TextView tvX;
    private final TextView tvY;
    private final List<String> labels;
    private final String xName;
    private final String yName;

    public CustomMarkerView(Context context, int layoutResource, List<String> labels, String xName, String yName) {
        super(context, layoutResource);
        tvX = findViewById(R.id.tv_marker_x);
        tvY = findViewById(R.id.tv_marker_y);
        this.labels = labels;
        this.xName = xName;
        this.yName = yName;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        int index = (int) e.getX();
        tvX.setText(xName + ": " + (index >= 0 && index < labels.size() ? labels.get(index) : ""));
        tvY.setText(yName + ": " + e.getY());
        super.refreshContent(e, highlight);
    }
}
