package formatter;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/**
 * 折线图 X 轴: 横坐标取整后作为下标, 显示标签列表中对应的文字
 */
public class StringLabelFormatter extends ValueFormatter {
    private final List<String> labels;

    public StringLabelFormatter(List<String> labels) {
        this.labels = labels;
    }

    @Override
    public String getFormattedValue(float value) {
        int index = (int) value;
        return index >= 0 && index < labels.size() ? labels.get(index) : "";
    }
}
