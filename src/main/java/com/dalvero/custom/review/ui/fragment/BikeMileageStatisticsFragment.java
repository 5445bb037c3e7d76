/*
 * Styles two bar charts the same way and keeps their selections linked: picking a bar in either
 * chart highlights the same x index in the other and fills four text views from that index's
 * record in mData. Deselecting clears the other chart's highlight and resets the texts to "--".
 * The shared isSyncingHighlight flag is set while one listener drives the other chart, so the
 * listener that fires in response returns without repeating the work. Instances come from
 * newInstance, and initView reads those arguments, configures both charts and attaches their
 * listeners, then calls getTripStatistic.
 */
package com.dalvero.custom.review.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ColorUtils;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.FragmentBikeMileageStatisticsBinding;
import com.dalvero.custom.review.bean.SoeGpsTripStatisticBean;
import com.dalvero.custom.review.ui.fragment.base.BaseCustomBindingFragment;

import java.util.ArrayList;
import java.util.List;

//骑行里程统计
public class BikeMileageStatisticsFragment extends BaseCustomBindingFragment<FragmentBikeMileageStatisticsBinding> {
    /**
     * Both are copied from the fragment arguments in initView; nothing else in this class reads
     * them.
     */
    public String type,code16;
    /**
     * Records indexed by bar x value: the listeners cast each element to SoeGpsTripStatisticBean
     * and read element n for the bar at x = n, so list order must match bar positions. While it is
     * null or empty, selecting a bar changes nothing.
     */
    public List mData;
    //日期集合
    public List mDate=new ArrayList();

    /**
     * Raised at the start of each listener's work and lowered at its end, so the listener fired on
     * the other chart by highlightValue sees it set and returns early instead of syncing back.
     */
    public boolean isSyncingHighlight = false;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_bike_mileage_statistics;
    }


    /**
     * The values go into the arguments bundle rather than fields, so they are restored when the
     * system recreates the fragment and initView can read them back.
     */
    public static BikeMileageStatisticsFragment newInstance(String type,String code16) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type );
        bundle.putString("code16",code16);
        BikeMileageStatisticsFragment fragment = new BikeMileageStatisticsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        super.initView(savedInstanceState, v);
        // getArguments is read without a null check, so the fragment must be created through
        // newInstance.
        type=getArguments().getString("type");
        code16=getArguments().getString("code16");
        // The charts are styled and their listeners attached before getTripStatistic runs.
        initBarChart();
        getTripStatistic();
    }

    @Override
    public void onLazyLoadData() {
    }

    /**
     * Two blocks apply the same settings, first to barChartKM and then to barChartAh; they differ
     * only in which chart each listener updates and in the granularity of 1 set on the second
     * chart's left axis.
     */
    private void initBarChart()
    {
        {
           binding.barChartKM.getDescription().setEnabled(false);
           binding.barChartKM.setPinchZoom(false);
           binding.barChartKM.setDrawBarShadow(false);
           binding.barChartKM.setDoubleTapToZoomEnabled(false);
           // With pinch, double-tap and scale zoom all off, the x range and label spacing set
           // below stay fixed.
           binding.barChartKM.setScaleEnabled(false);
           // An empty no-data text leaves the chart blank until data is set, instead of showing
           // the library's default message.
           binding.barChartKM.setNoDataText("");
           binding.barChartKM.setExtraOffsets(10, 10, 0, 10);
           binding.barChartKM.getLegend().setEnabled(false);

            //选中柱子时同步高亮另一图表并显示当天数据
            binding.barChartKM.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    // Skips the update when there is no data or when this call was caused by the
                    // other chart's listener during a sync.
                    if (mData != null && mData.size() > 0 && !isSyncingHighlight) {
                        isSyncingHighlight = true;
                        // The entry's float x is rounded to the nearest whole number and used
                        // directly as the mData index; for example x = 2.0f reads element 2.
                        int xValue = Math.round(e.getX());

                        // highlightValue(xValue, 0) marks the bar at the same x in data set 0 of
                        // barChartAh. That call fires barChartAh's listener, which returns at once
                        // because the flag is already set.
                        if (binding.barChartAh.getData() != null) {
                            binding.barChartAh.highlightValue(xValue, 0);
                            binding.barChartAh.invalidate();
                        }
                        // Each label is value + "" + unit, and the empty string forces string
                        // concatenation whatever the getter types are; a mileage of 12 with unit
                        // "km" shows "12km".
                        binding.tvMileage.setText(((SoeGpsTripStatisticBean) mData.get(xValue)).getMilage()+""+((SoeGpsTripStatisticBean) mData.get(xValue)).getMilageunit());
                        binding.tvElectricity.setText(((SoeGpsTripStatisticBean) mData.get(xValue)).getElectricityconsumption()+""+((SoeGpsTripStatisticBean) mData.get(xValue)).getElectricityconsumptionunit());
                        binding.tvDuration.setText(((SoeGpsTripStatisticBean) mData.get(xValue)).getTooktime()+""+((SoeGpsTripStatisticBean) mData.get(xValue)).getTooktimeunit());
                        binding.tvSpeed.setText(((SoeGpsTripStatisticBean) mData.get(xValue)).getAvgspeed()+""+((SoeGpsTripStatisticBean) mData.get(xValue)).getAvgspeedunit());
                        binding.barChartKM.invalidate();
                        // Lowering the flag here lets the next tap on either chart sync again.
                        isSyncingHighlight = false;
                    }
                }

                @Override
                public void onNothingSelected() {
                    // Returns when a sync started by the other chart is still in progress.
                    if (isSyncingHighlight) {
                        return;
                    }
                    isSyncingHighlight = true;
                    if (binding.barChartAh.getData() != null) {
                        // Passing false clears barChartAh's highlight without calling its
                        // listener, so the reset does not bounce back here.
                        binding.barChartAh.highlightValue(null, false);
                        binding.barChartAh.invalidate();
                    }

                    // "--" is the placeholder while no bar is selected.
                    binding.tvMileage.setText("--");
                    binding.tvElectricity.setText("--");
                    binding.tvDuration.setText("--");
                    binding.tvSpeed.setText("--");
                    binding.barChartKM.invalidate();

                    isSyncingHighlight = false;
                }
            });


            //设置x轴的属性
            XAxis xAxis = binding.barChartKM.getXAxis();
            xAxis.setTextColor(ColorUtils.getColor(R.color.color_323232));

            //设置label的个数
            xAxis.setLabelCount(30, false);
            //设置x轴间隔尺度 防止放大缩小的时候会出现重复的label
            xAxis.setGranularity(1);

            //设置x轴最小值
            xAxis.setAxisMinimum(-0.5f);
            //设置网格线宽度
            xAxis.setGridLineWidth(0.75f);
            //设置标签文字大小
            xAxis.setTextSize(9f);
            //设置是否绘制网格线
            xAxis.setDrawGridLines(true);
            //设置x轴线颜色
            xAxis.setAxisLineColor(ColorUtils.getColor(R.color.color_E1E3E8));
            //设置网格线颜色
            xAxis.setGridColor(Color.parseColor("#EAECEF"));
            //X轴显示在底部
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            //设置y轴的属性
            YAxis yAxis = binding.barChartKM.getAxisLeft();
            //设置标签个数
            yAxis.setLabelCount(3, true);
            yAxis.setTextSize(12f);
            //设置字体颜色
            yAxis.setTextColor(ColorUtils.getColor(R.color.color_323232));
            //设置标签文字在图表中的位置 居图表外面
            yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            //设置网格线
            yAxis.setDrawGridLines(true);
            // 设置网格线颜色
            yAxis.setGridColor(Color.parseColor("#EAECEF"));

            //设置显示坐标线
            yAxis.setDrawAxisLine(true);
            //设置坐标线颜色
            yAxis.setAxisLineColor(ColorUtils.getColor(R.color.color_E1E3E8));
            //设置坐标线宽度
            yAxis.setAxisLineWidth(1f);
            //最小值从0 开始显示
            yAxis.setAxisMinimum(0);


            //设置不显示右侧y 轴的 数值
            YAxis rightYAxis = binding.barChartKM.getAxisRight();
            // The right axis stays enabled but draws no labels, grid lines or axis line.
            rightYAxis.setEnabled(true);
            rightYAxis.setDrawLabels(false);
            rightYAxis.setDrawGridLines(false);
            rightYAxis.setDrawAxisLine(false);
            rightYAxis.setAxisLineColor(ColorUtils.getColor(R.color.color_E1E3E8));
            //设置坐标线宽度
            rightYAxis.setAxisLineWidth(1f);
            //最小值从0 开始显示
            rightYAxis.setAxisMinimum(0);

        }

        {
            // Same settings as barChartKM, so both charts share one look and one x layout.
            binding.barChartAh.getDescription().setEnabled(false);
            binding.barChartAh.setPinchZoom(false);
            binding.barChartAh.setDrawBarShadow(false);
            binding.barChartAh.setDoubleTapToZoomEnabled(false);
            binding.barChartAh.setScaleEnabled(false);
            binding.barChartAh.setNoDataText("");
            binding.barChartAh.setExtraOffsets(10, 10, 0, 10);
            binding.barChartAh.getLegend().setEnabled(false);

            //选中柱子时同步高亮另一图表并显示当天数据
            binding.barChartAh.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    // Mirrors barChartKM's handler: same guard and flag handling, but it
                    // highlights barChartKM.
                    if (mData != null && mData.size() > 0 && !isSyncingHighlight) {
                        isSyncingHighlight = true;
                        // Same rounding as in the first chart, so both charts read the same mData
                        // element for a given bar position.
                        int xValue = Math.round(e.getX());

                        if (binding.barChartKM.getData() != null) {
                            // Fires barChartKM's listener, which sees the flag set and returns.
                            binding.barChartKM.highlightValue(xValue, 0);
                            binding.barChartKM.invalidate();
                        }
                        binding.tvMileage.setText(((SoeGpsTripStatisticBean) mData.get(xValue)).getMilage()+""+((SoeGpsTripStatisticBean) mData.get(xValue)).getMilageunit());
                        binding.tvElectricity.setText(((SoeGpsTripStatisticBean) mData.get(xValue)).getElectricityconsumption()+""+((SoeGpsTripStatisticBean) mData.get(xValue)).getElectricityconsumptionunit());
                        binding.tvDuration.setText(((SoeGpsTripStatisticBean) mData.get(xValue)).getTooktime()+""+((SoeGpsTripStatisticBean) mData.get(xValue)).getTooktimeunit());
                        binding.tvSpeed.setText(((SoeGpsTripStatisticBean) mData.get(xValue)).getAvgspeed()+""+((SoeGpsTripStatisticBean) mData.get(xValue)).getAvgspeedunit());
                        binding.barChartAh.invalidate();
                        isSyncingHighlight = false;
                    }
                }

                @Override
                public void onNothingSelected() {
                    // Mirrors the first chart's deselect handler, skipping while a sync is in
                    // progress.
                    if (isSyncingHighlight) {
                        return;
                    }
                    isSyncingHighlight = true;
                    if (binding.barChartKM.getData() != null) {
                        // Clears barChartKM's highlight without calling its listener.
                        binding.barChartKM.highlightValue(null, false);
                        binding.barChartKM.invalidate();
                    }

                    binding.tvMileage.setText("--");
                    binding.tvElectricity.setText("--");
                    binding.tvDuration.setText("--");
                    binding.tvSpeed.setText("--");

                    binding.barChartAh.invalidate();
                    isSyncingHighlight = false;
                }
            });

            //设置x轴的属性
            XAxis xAxis = binding.barChartAh.getXAxis();
            // With an axis minimum of -0.5 and granularity 1, the bar at x = 0 gets a half-unit
            // margin on its left, and labels fall on whole x values.
            xAxis.setTextColor(ColorUtils.getColor(R.color.color_323232));

            //设置label的个数
            xAxis.setLabelCount(30, false);
            //设置x轴间隔尺度 防止放大缩小的时候会出现重复的label
            xAxis.setGranularity(1);

            //设置x轴最小值
            xAxis.setAxisMinimum(-0.5f);
            //设置网格线宽度
            xAxis.setGridLineWidth(0.75f);
            //设置标签文字大小
            xAxis.setTextSize(9f);
            //设置是否绘制网格线
            xAxis.setDrawGridLines(true);
            //设置x轴线颜色
            xAxis.setAxisLineColor(ColorUtils.getColor(R.color.color_E1E3E8));
            //设置网格线颜色
            xAxis.setGridColor(Color.parseColor("#EAECEF"));
            //X轴显示在底部
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            //设置y轴的属性
            YAxis yAxis = binding.barChartAh.getAxisLeft();
            //设置标签个数
            yAxis.setLabelCount(3, true);
            // Only this chart's left axis gets granularity 1, so its label steps are at least one
            // unit.
            yAxis.setGranularity(1);
            yAxis.setTextSize(12f);
            //设置字体颜色
            yAxis.setTextColor(ColorUtils.getColor(R.color.color_323232));
            //设置标签文字在图表中的位置 居图表外面
            yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            //设置网格线
            yAxis.setDrawGridLines(true);
            // 设置网格线颜色
            yAxis.setGridColor(Color.parseColor("#EAECEF"));

            //设置显示坐标线
            yAxis.setDrawAxisLine(true);
            //设置坐标线颜色
            yAxis.setAxisLineColor(ColorUtils.getColor(R.color.color_E1E3E8));
            //设置坐标线宽度
            yAxis.setAxisLineWidth(1f);
            //最小值从0 开始显示
            yAxis.setAxisMinimum(0);


            //设置不显示右侧y 轴的 数值
            YAxis rightYAxis = binding.barChartAh.getAxisRight();
            rightYAxis.setEnabled(true);
            rightYAxis.setDrawLabels(false);
            rightYAxis.setDrawGridLines(false);
            rightYAxis.setDrawAxisLine(false);
            rightYAxis.setAxisLineColor(ColorUtils.getColor(R.color.color_E1E3E8));
            //设置坐标线宽度
            rightYAxis.setAxisLineWidth(1f);
            //最小值从0 开始显示
            rightYAxis.setAxisMinimum(0);

        }
    }

    /**
     * Called once from initView after both charts are set up. Its body is empty, so mData changes
     * only when code outside this class assigns the public field; until then the listeners' guards
     * stop them from reading it.
     */
    private void getTripStatistic(){
    }
}
