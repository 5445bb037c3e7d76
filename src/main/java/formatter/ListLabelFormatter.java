package formatter;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/**
 * 柱状图 X 轴: 第 i 根柱子显示标签列表的第 i 项, 超出范围的位置不显示文字
 */
public class ListLabelFormatter extends ValueFormatter {
    private final List<String> labels;

    public ListLabelFormatter(List<String> labels) {
        this.labels = labels;
    }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        return index >= 0 && index < labels.size() ? labels.get(index) : "";
    }
}
