// Stands in for MPAndroidChart 3.1 (com.github.mikephil.charting), written from the callers in this project.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The data sets a chart draws, with their common x and y ranges. */
public class ChartData<T> {

    protected List<T> mDataSets;

    public ChartData() {
        mDataSets = new ArrayList<>();
    }

    @SafeVarargs
    public ChartData(T... dataSets) {
        mDataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    public ChartData(List<T> dataSets) {
        mDataSets = dataSets;
    }

    /** The set at the index as the chart reads it. */
    public DataSet<?> set(int index) {
        return (DataSet<?>) mDataSets.get(index);
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public T getDataSetByIndex(int index) {
        if (index < 0 || index >= mDataSets.size()) return null;
        return mDataSets.get(index);
    }

    public void addDataSet(T d) {
        if (d != null) mDataSets.add(d);
    }

    public void notifyDataChanged() {
        for (int i = 0; i < mDataSets.size(); i++) {
            set(i).calcMinMax();
        }
    }

    public int getEntryCount() {
        int count = 0;
        for (int i = 0; i < mDataSets.size(); i++) {
            count += set(i).getEntryCount();
        }
        return count;
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (int i = 0; i < mDataSets.size(); i++) min = Math.min(min, set(i).getXMin());
        return min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (int i = 0; i < mDataSets.size(); i++) max = Math.max(max, set(i).getXMax());
        return max;
    }

    /** The smallest y of the sets on the given axis (Float.MAX_VALUE when none is on it). */
    public float getYMin(YAxis.AxisDependency axis) {
        float min = Float.MAX_VALUE;
        for (int i = 0; i < mDataSets.size(); i++) {
            DataSet<?> s = set(i);
            if (axis == null || s.getAxisDependency() == axis) min = Math.min(min, s.getYMin());
        }
        return min;
    }

    public float getYMax(YAxis.AxisDependency axis) {
        float max = -Float.MAX_VALUE;
        for (int i = 0; i < mDataSets.size(); i++) {
            DataSet<?> s = set(i);
            if (axis == null || s.getAxisDependency() == axis) max = Math.max(max, s.getYMax());
        }
        return max;
    }

    public void setDrawValues(boolean enabled) {
        for (int i = 0; i < mDataSets.size(); i++) set(i).setDrawValues(enabled);
    }

    public void setValueTextSize(float size) {
        for (int i = 0; i < mDataSets.size(); i++) set(i).setValueTextSize(size);
    }

    public void setValueTextColor(int color) {
        for (int i = 0; i < mDataSets.size(); i++) set(i).setValueTextColor(color);
    }

    public void setValueFormatter(ValueFormatter f) {
        for (int i = 0; i < mDataSets.size(); i++) set(i).setValueFormatter(f);
    }

    public void setHighlightEnabled(boolean enabled) {
        for (int i = 0; i < mDataSets.size(); i++) set(i).setHighlightEnabled(enabled);
    }
}
