package com.dalvero.custom.review.widget.chart.formatter;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/**
 * 柱状图X轴标签：第 i 根柱子显示 labels[i]（时间段或日期），没有对应标签的位置不显示
 */
public class SocBarAxisXValueFormatter extends ValueFormatter {
    private final List<String> labels;

    public SocBarAxisXValueFormatter(List<String> labels) {
        this.labels = labels;
    }

    @Override
    public String getFormattedValue(float value) {
        int index = (int) value;
        if (labels == null || index < 0 || index >= labels.size()) {
            return "";
        }
        return labels.get(index);
    }
}
