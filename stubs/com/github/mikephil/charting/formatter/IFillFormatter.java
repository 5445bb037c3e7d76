// Stands in for MPAndroidChart 3.1 (com.github.mikephil.charting), written from the callers in this project.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.LineDataSet;

/** Gives the y value down (or up) to which a filled line's area reaches. */
public interface IFillFormatter {

    float getFillLinePosition(LineDataSet dataSet, BarLineChartBase<?> dataProvider);
}
