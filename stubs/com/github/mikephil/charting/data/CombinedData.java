// Stands in for MPAndroidChart 3.1 (com.github.mikephil.charting), written from the callers in this project.
package com.github.mikephil.charting.data;

/** Bar and line data drawn in one chart; its data sets are the bar sets, then the line sets. */
public class CombinedData extends ChartData<DataSet<?>> {

    private LineData mLineData;
    private BarData mBarData;

    public CombinedData() {
        super();
    }

    public void setData(LineData data) {
        mLineData = data;
        notifyDataChanged();
    }

    public void setData(BarData data) {
        mBarData = data;
        notifyDataChanged();
    }

    public LineData getLineData() {
        return mLineData;
    }

    public BarData getBarData() {
        return mBarData;
    }

    @Override
    public void notifyDataChanged() {
        mDataSets.clear();
        if (mBarData != null) {
            mBarData.notifyDataChanged();
            for (int i = 0; i < mBarData.getDataSetCount(); i++) mDataSets.add(mBarData.set(i));
        }
        if (mLineData != null) {
            mLineData.notifyDataChanged();
            mDataSets.addAll(mLineData.getDataSets());
        }
    }
}
