/*
 * Styles seven MPAndroidChart charts handed in by the activity and fills them with battery data
 * fetched from ApiManager for one code16. Each chart setter stores its chart and styles it at
 * once, so the setters must run before getData or getBatteryTemperatureChange, whose callbacks
 * write straight into those charts. Selecting a point on the temperature-difference line chart
 * rebuilds the radar chart and the six temperature strings. Selecting a point on the dynamic
 * voltage line chart rebuilds the per-cell voltage bar chart. Both selection handlers read the
 * lists that the fetch callbacks cache in fields, and the 7-day and 30-day temperature-rise lists
 * are cached so a stored period is not requested again.
 */
package com.dalvero.custom.review.viewModel;

import formatter.ListLabelFormatter;
import formatter.StringLabelFormatter;

import android.graphics.Color;
import android.util.Log;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.blankj.utilcode.util.ColorUtils;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.dalvero.custom.review.R;
import com.dalvero.custom.review.bean.BatteryTemperatureChangeBean;
import com.dalvero.custom.review.bean.BatteryVarianceBean;
import com.dalvero.custom.review.bean.TemperatureVarianceBean;
import com.dalvero.custom.review.net.base.HttpResult;
import com.dalvero.custom.review.net.base.StandardBaseObserver;
import com.dalvero.custom.review.widget.chart.markerView.BarVoltageMarkerView;
import com.dalvero.custom.review.widget.chart.markerView.CustomMarkerView;
import com.dalvero.custom.review.widget.chart.markerView.LineVoltageConsistencyMarkerView;
import com.dalvero.custom.review.base.activity.BaseActivity;
import com.dalvero.custom.review.base.baseViewModel.BaseActivityLifecycleVM;

import io.reactivex.rxjava3.disposables.Disposable;

import api.ApiManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Relies on the base view model for mActivity, used to build marker views, and for addDisposable,
 * which receives every request's subscription.
 */
public class BatteryLabVM extends BaseActivityLifecycleVM {
    /**
     * Set to true both when the temperature chart reports a selection and when it reports that
     * nothing is selected.
     */
    public ObservableBoolean isShowtemperatureDot = new ObservableBoolean(true);
    /**
     * The six radar positions A to F as text, written by setRcTemperatureData in the same order as
     * the radar's A–F axis labels; "0.00" stays until the first selection.
     */
    public ObservableField<String> temperatureA = new ObservableField<>("0.00");
    public ObservableField<String> temperatureB = new ObservableField<>("0.00");
    public ObservableField<String> temperatureC = new ObservableField<>("0.00");
    public ObservableField<String> temperatureD = new ObservableField<>("0.00");
    public ObservableField<String> temperatureE = new ObservableField<>("0.00");
    public ObservableField<String> temperatureF = new ObservableField<>("0.00");
    public ObservableBoolean isShowMaxTemperatureSeven = new ObservableBoolean(true);
    /**
     * The chart fields stay null until their setters run; any fetch callback or selection handler
     * that reaches a chart before its setter has been called throws a NullPointerException.
     */
    private BarChart bc_max_temperature, bc_max_temperature_thirty, bc_voltage;//自定义chart
    /**
     * Kept after styling so the data setters can later install index-to-label value formatters on
     * these axes.
     */
    private XAxis bc_max_temperature_X, bc_max_temperature_thirty_X;
    private LineChart lc_battery_temperature_TAGI;//温差
    private XAxis lc_battery_temperature_TAGI_X;
    private RadarChart rc_temperature;
    private LineChart lc_dynamic_consistency;
    private XAxis lc_dynamic_consistency_X;
    private LineChart lc_voltage_consistency;
    private XAxis lc_voltage_consistency_X;
    /**
     * Last non-empty dynamic voltage list; the dynamic chart's selection handler indexes it with
     * the selected entry's x, which equals the list position.
     */
    private List<BatteryVarianceBean> batteryVarianceBeans;
    /**
     * Last non-empty temperature list; the temperature chart's selection handler indexes it the
     * same way, by the selected entry's x.
     */
    private List<TemperatureVarianceBean> temperatureVarianceBeans;
    /**
     * Passed unchanged to every ApiManager request made here.
     */
    private String code16;
    /**
     * A non-null value means that period has been loaded, and getBatteryTemperatureChange returns
     * early for it; nothing here resets these lists.
     */
    private List<BatteryTemperatureChangeBean> maxTemperatureSevenData;
    private List<BatteryTemperatureChangeBean> maxTemperatureThirtyData;

    /**
     * Construction only stores the code and calls the empty init, so no request starts until
     * getData or getBatteryTemperatureChange is called.
     */
    public BatteryLabVM(BaseActivity mActivity, String code16) {
        super(mActivity);
        this.code16 = code16;
        init();
    }

    /**
     * DecimalFormat with the default pattern uses the default locale and grouping separators, and
     * keeps up to 9 fraction digits with trailing zeros dropped. The float is widened to double
     * first, so 0.1f prints as "0.100000001" rather than "0.1".
     */
    private static String formatFloat(float number) {
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(9);
        return df.format(number);
    }

    /**
     * Overrides the base lifecycle hook with nothing; all chart setup happens in the chart setters
     * instead.
     */
    @Override
    public void init() {
    }

    /**
     * 充放电温升
     */
    private void initBcMaxTemperature() {
        // The setScaleEnabled(false) calls below reset scaling on both axes, so this chart ends up
        // not scaling at all; the order of these calls decides the final state.
        bc_max_temperature.setScaleXEnabled(true);
        bc_max_temperature.getDescription().setEnabled(false);

        bc_max_temperature.setTouchEnabled(true);
        bc_max_temperature.setDoubleTapToZoomEnabled(false);
        bc_max_temperature.setScaleEnabled(false);
        bc_max_temperature.setScaleEnabled(false);
        bc_max_temperature.setPinchZoom(false);
        bc_max_temperature.setMinOffset(20f);

        bc_max_temperature.setHighlightPerDragEnabled(true);//点击或者滑动点
        bc_max_temperature.setHighlightPerTapEnabled(true);
        bc_max_temperature.setNoDataText("暂无数据");
        bc_max_temperature.setDrawGridBackground(false);
        bc_max_temperature.setMaxHighlightDistance(300);//图表可选择的最近值得点击距离会使其突出显示
        // Only the left Y axis is used, so both data and labels are measured against it.
        bc_max_temperature.getAxisRight().setEnabled(false);//不显示右边的列
        bc_max_temperature.offsetTopAndBottom(100);//上下偏移100像素

        bc_max_temperature.setExtraBottomOffset(10);
        // Stored so setBcMaxTemperatureData can swap in the day-label formatter each time new data
        // arrives.
        bc_max_temperature_X = bc_max_temperature.getXAxis();
        bc_max_temperature_X.setEnabled(true);
        // With granularity 1, labels fall only on whole bar indexes, and at most seven are drawn.
        bc_max_temperature_X.setLabelCount(7);
        bc_max_temperature_X.setGranularity(1f);
        bc_max_temperature_X.setDrawGridLines(false);
        bc_max_temperature_X.setTextColor(ColorUtils.getColor(R.color.color_8593AB));
        bc_max_temperature_X.setAxisLineColor(ColorUtils.getColor(R.color.color_8593AB));
        bc_max_temperature_X.setPosition(XAxis.XAxisPosition.BOTTOM);
        bc_max_temperature_X.setTextSize(8);
        YAxis leftAxis = bc_max_temperature.getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setDrawGridLines(false);
        // The range is fixed at 0 to 10 and is not recomputed from data, so the stacked totals are
        // read against this fixed scale.
        leftAxis.setAxisMaximum(10f);//设置轴的最大值
        leftAxis.setAxisMinimum(0f);//设置轴的最小值
        leftAxis.setTextColor(ColorUtils.getColor(R.color.color_8593AB));
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisLineColor(ColorUtils.getColor(R.color.color_8593AB));
        bc_max_temperature.animateXY(1000, 1000);

        // The legend shows the three stack labels set on the data set, one entry per stack segment
        // colour.
        Legend l = bc_max_temperature.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setFormToTextSpace(4f);
        l.setXEntrySpace(6f);

        // With no data yet, the redraw shows the "暂无数据" no-data text.
        bc_max_temperature.invalidate();
    }

    /**
     * 30天充放电温升
     */
    private void initBcMaxTemperatureThirty() {
        // Applies the same settings as initBcMaxTemperature, this time to the 30-day chart; the
        // two differ only in which chart and X axis field they touch.
        bc_max_temperature_thirty.setScaleXEnabled(true);
        bc_max_temperature_thirty.getDescription().setEnabled(false);

        bc_max_temperature_thirty.setTouchEnabled(true);
        bc_max_temperature_thirty.setDoubleTapToZoomEnabled(false);
        bc_max_temperature_thirty.setScaleEnabled(false);
        bc_max_temperature_thirty.setScaleEnabled(false);
        bc_max_temperature_thirty.setPinchZoom(false);
        bc_max_temperature_thirty.setMinOffset(20f);

        bc_max_temperature_thirty.setHighlightPerDragEnabled(true);//点击或者滑动点
        bc_max_temperature_thirty.setHighlightPerTapEnabled(true);
        bc_max_temperature_thirty.setNoDataText("暂无数据");
        bc_max_temperature_thirty.setDrawGridBackground(false);
        bc_max_temperature_thirty.setMaxHighlightDistance(300);//图表可选择的最近值得点击距离会使其突出显示
        bc_max_temperature_thirty.getAxisRight().setEnabled(false);//不显示右边的列
        bc_max_temperature_thirty.offsetTopAndBottom(100);//上下偏移100像素

        bc_max_temperature_thirty.setExtraBottomOffset(10);
        // Stored so setBcMaxTemperatureThirtyData can install the day-label formatter on this
        // axis.
        bc_max_temperature_thirty_X = bc_max_temperature_thirty.getXAxis();
        bc_max_temperature_thirty_X.setEnabled(true);
        bc_max_temperature_thirty_X.setLabelCount(7);
        bc_max_temperature_thirty_X.setGranularity(1f);
        bc_max_temperature_thirty_X.setDrawGridLines(false);
        bc_max_temperature_thirty_X.setTextColor(ColorUtils.getColor(R.color.color_8593AB));
        bc_max_temperature_thirty_X.setAxisLineColor(ColorUtils.getColor(R.color.color_8593AB));
        bc_max_temperature_thirty_X.setPosition(XAxis.XAxisPosition.BOTTOM);
        bc_max_temperature_thirty_X.setTextSize(8);
        YAxis leftAxis = bc_max_temperature_thirty.getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setDrawGridLines(false);
        // Fixed 0 to 10 range, the same as the 7-day chart, so the two periods share one vertical
        // scale.
        leftAxis.setAxisMaximum(10f);//设置轴的最大值
        leftAxis.setAxisMinimum(0f);//设置轴的最小值
        leftAxis.setTextColor(ColorUtils.getColor(R.color.color_8593AB));
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisLineColor(ColorUtils.getColor(R.color.color_8593AB));
        bc_max_temperature_thirty.animateXY(1000, 1000);

        Legend l = bc_max_temperature_thirty.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setFormToTextSpace(4f);
        l.setXEntrySpace(6f);

        bc_max_temperature_thirty.invalidate();
    }

    /**
     * 各单节电池电压分布
     */
    private void initBcVoltage() {
        // Styles the per-cell voltage bar chart, which gets its data only through the dynamic
        // consistency chart's selection handler.
        bc_voltage.setScaleXEnabled(true);
        bc_voltage.getDescription().setEnabled(false);
        bc_voltage.setTouchEnabled(true);
        bc_voltage.setDoubleTapToZoomEnabled(false);
        bc_voltage.setScaleEnabled(false);
        bc_voltage.setScaleEnabled(false);
        bc_voltage.setPinchZoom(false);
        bc_voltage.setMinOffset(20f);
        bc_voltage.setHighlightPerDragEnabled(true);//点击或者滑动点
        bc_voltage.setHighlightPerTapEnabled(true);
        bc_voltage.setNoDataText("暂无数据");
        bc_voltage.setDrawGridBackground(false);
        bc_voltage.setMaxHighlightDistance(300);//图表可选择的最近值得点击距离会使其突出显示
        bc_voltage.getAxisRight().setEnabled(false);//不显示右边的列
        bc_voltage.offsetTopAndBottom(100);//上下偏移100像素

        XAxis xAxis = bc_voltage.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setLabelCount(7);
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(ColorUtils.getColor(R.color.color_8593AB));
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.color_8593AB));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(8);
        // Entries are placed at x = cell index from 0, so labels add one to number cells from 1.
        // The int cast happens before the addition: 2.7 prints as "3" and 0 prints as "1".
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {

                return "" + ((int) value + 1);
            }
        });

        YAxis leftAxis = bc_voltage.getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setDrawGridLines(false);
        // Fixed 0 to 10 range, not derived from the cell voltages being drawn.
        leftAxis.setAxisMaximum(10f);//设置轴的最大值
        leftAxis.setAxisMinimum(0f);//设置轴的最小值
        leftAxis.setTextColor(ColorUtils.getColor(R.color.color_8593AB));
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisLineColor(ColorUtils.getColor(R.color.color_8593AB));
        Legend l = bc_voltage.getLegend();
        l.setEnabled(false);
        bc_voltage.animateXY(1000, 1000);
        // The marker shows the tapped bar's details, since the bar values themselves are not drawn
        // (setDrawValues(false) in setBcVoltageData).
        bc_voltage.setMarker(new BarVoltageMarkerView(mActivity, R.layout.layout_custom_markerview));
        bc_voltage.invalidate();
    }

    /**
     * 电池组测温点温差指数
     */
    private void initLcBatteryTemperature() {
        // Styles the temperature-difference index line chart and registers the selection handler
        // that drives the radar chart, so rc_temperature must be set before temperature data
        // arrives.
        lc_battery_temperature_TAGI.getDescription().setEnabled(false);
        lc_battery_temperature_TAGI.setDoubleTapToZoomEnabled(false);
        lc_battery_temperature_TAGI.setDragEnabled(true);//可以拖动
        lc_battery_temperature_TAGI.setScaleEnabled(false);//指定图表是否可以在X和Y轴上进行两指缩放
        lc_battery_temperature_TAGI.setPinchZoom(false);
        lc_battery_temperature_TAGI.setMaxHighlightDistance(300);//图表可选择的最近值得点击距离会使其突出显示
        lc_battery_temperature_TAGI.setMinOffset(20f);
        lc_battery_temperature_TAGI.setNoDataText("暂无数据");

        // Stored so setLcBatteryTemperatureData can install the hour-label formatter on this axis.
        lc_battery_temperature_TAGI_X = lc_battery_temperature_TAGI.getXAxis();
        lc_battery_temperature_TAGI_X.setEnabled(true);//显示x轴
        lc_battery_temperature_TAGI_X.setDrawGridLines(false);
        lc_battery_temperature_TAGI_X.setTextColor(ColorUtils.getColor(R.color.color_8593AB));
        lc_battery_temperature_TAGI_X.setGranularity(1f);//标签间隔单位
        lc_battery_temperature_TAGI_X.setDrawLabels(true);
        lc_battery_temperature_TAGI_X.setTextSize(8);
        lc_battery_temperature_TAGI_X.setAxisLineColor(ColorUtils.getColor(R.color.color_8593AB));
        lc_battery_temperature_TAGI_X.setPosition(XAxis.XAxisPosition.BOTTOM);
        lc_battery_temperature_TAGI_X.setAxisLineWidth(0.5f);

        YAxis lCaxisLeft = lc_battery_temperature_TAGI.getAxisLeft();
        lCaxisLeft.setLabelCount(6, false);
        lCaxisLeft.setTextColor(ColorUtils.getColor(R.color.color_8593AB));
        lCaxisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        lCaxisLeft.setAxisLineColor(ColorUtils.getColor(R.color.color_8593AB));
        lCaxisLeft.setDrawGridLines(false);
        // The Y range is fixed at 0 to 1; the fill formatter in setLcBatteryTemperatureData reads
        // this minimum back as the fill baseline.
        lCaxisLeft.setAxisMinimum(0f); // 设置最小值
        lCaxisLeft.setAxisMaximum(1f);
        lCaxisLeft.setAxisLineWidth(0.5f);

        lc_battery_temperature_TAGI.getAxisRight().setEnabled(false);
        lc_battery_temperature_TAGI.getLegend().setEnabled(false);
        lc_battery_temperature_TAGI.animateXY(1000, 1000);
        // Fires on taps and drags, and also from highlightValue(0, 0) in
        // setLcBatteryTemperatureData. That call is how the radar chart gets filled for the first
        // record when data first arrives.
        lc_battery_temperature_TAGI.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Ignores selections made before any temperature list has been cached.
                if (temperatureVarianceBeans == null || temperatureVarianceBeans.size() <= 0) {
                    return;

                }
                // Removing the old data sets makes setRcTemperatureData take its branch that
                // builds a new styled RadarDataSet, rather than the branch that reuses one.
                if (rc_temperature.getData() != null) {
                    rc_temperature.clearValues();
                }

                // The entry's x is its list position, because setLcBatteryTemperatureData builds
                // entries with x = i from the same list cached here. The record's temperatures are
                // comma-separated, and Float.parseFloat throws NumberFormatException for any piece
                // that is not a number, including an empty piece between two commas.
                String[] temperatureStr = temperatureVarianceBeans.get((int) e.getX()).getBatteryTemperature().split(",");
                float[] temperature = new float[temperatureStr.length];
                for (int i = 0; i < temperatureStr.length; i++) {
                    temperature[i] = Float.parseFloat(temperatureStr[i]);
                }
                setRcTemperatureData(temperature);
                isShowtemperatureDot.set(true);
            }

            @Override
            public void onNothingSelected() {
                isShowtemperatureDot.set(true);
            }
        });
        lc_battery_temperature_TAGI.invalidate();
    }

    /**
     * 雷达图
     */
    private void initRcTemperature() {
        // The radar has six spokes labelled A–F; setRcTemperatureData always supplies exactly six
        // entries to match them.
        rc_temperature.getDescription().setEnabled(false);
        rc_temperature.setNoDataText("暂无数据");
        rc_temperature.setWebLineWidth(1f);
        rc_temperature.setWebLineWidthInner(1f);
        rc_temperature.setWebColor(ColorUtils.string2Int("#6699FF"));
        rc_temperature.setWebColorInner(ColorUtils.string2Int("#6699FF"));
        rc_temperature.setWebAlpha(255);

        rc_temperature.animateXY(1400, 1400, Easing.EaseInOutQuad);

        XAxis xAxis = rc_temperature.getXAxis();
        xAxis.setTextSize(9f);
        xAxis.setYOffset(0f);
        xAxis.setXOffset(0f);
        xAxis.setLabelCount(3, true);
        xAxis.setAxisMaximum(20f);
        xAxis.setAxisMinimum(0f);
        xAxis.setValueFormatter(new ValueFormatter() {
            private final String[] mActivities = new String[]{"A", "B", "C", "D", "E", "F"};

            @Override
            public String getFormattedValue(float value) {
                // Maps the spoke index to a letter; the modulo wraps any index past 5 back to the
                // start, so 6 becomes "A".
                return mActivities[(int) value % mActivities.length];
            }
        });
        xAxis.setTextColor(ColorUtils.getColor(R.color.color_8593AB));
        YAxis yAxis = rc_temperature.getYAxis();
        yAxis.setLabelCount(3, true);
        yAxis.setTextSize(9f);
        // The radius scale is fixed at 0 to 20 and is not derived from the temperatures plotted.
        yAxis.setAxisMaximum(20f);
        yAxis.setAxisMinimum(0f);
        // Radius labels are hidden; the numeric values reach the screen through the temperatureA–F
        // fields instead.
        yAxis.setDrawLabels(false);

        Legend l = rc_temperature.getLegend();
        l.setEnabled(false);

        rc_temperature.invalidate();
    }

    /**
     * 动态电池单节电压一致性指数
     */
    private void initLcDynamicConsistency() {
        // Styles the dynamic voltage consistency line chart and registers the handler that fills
        // bc_voltage, so setBc_voltage must be called before this chart's data arrives.
        lc_dynamic_consistency.getDescription().setEnabled(false);
        lc_dynamic_consistency.setDoubleTapToZoomEnabled(false);
        lc_dynamic_consistency.setDragEnabled(true);//可以拖动
        lc_dynamic_consistency.setScaleEnabled(false);//指定图表是否可以在X和Y轴上进行两指缩放
        lc_dynamic_consistency.setPinchZoom(false);
        lc_dynamic_consistency.setMaxHighlightDistance(300);//图表可选择的最近值得点击距离会使其突出显示
        lc_dynamic_consistency.setMinOffset(20f);
        lc_dynamic_consistency.setNoDataText("暂无数据");

        // Stored so setLcDynamicConsistencyData can install the hour-label formatter on this axis.
        lc_dynamic_consistency_X = lc_dynamic_consistency.getXAxis();
        lc_dynamic_consistency_X.setEnabled(true);//显示x轴
        lc_dynamic_consistency_X.setDrawGridLines(false);
        lc_dynamic_consistency_X.setTextColor(ColorUtils.getColor(R.color.color_8593AB));
        lc_dynamic_consistency_X.setGranularity(1f);//标签间隔单位
        lc_dynamic_consistency_X.setDrawLabels(true);
        lc_dynamic_consistency_X.setTextSize(8);
        lc_dynamic_consistency_X.setAxisLineColor(ColorUtils.getColor(R.color.color_8593AB));
        lc_dynamic_consistency_X.setPosition(XAxis.XAxisPosition.BOTTOM);
        lc_dynamic_consistency_X.setAxisLineWidth(0.5f);


        YAxis lCaxisLeft = lc_dynamic_consistency.getAxisLeft();
        lCaxisLeft.setLabelCount(6, false);
        lCaxisLeft.setTextColor(ColorUtils.getColor(R.color.color_8593AB));
        lCaxisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        lCaxisLeft.setAxisLineColor(ColorUtils.getColor(R.color.color_8593AB));
        lCaxisLeft.setDrawGridLines(false);
        // The range runs from -0.5 to 1 rather than starting at 0, and it is fixed, not taken from
        // the data.
        lCaxisLeft.setAxisMinimum(-0.5f); // 设置最小值
        lCaxisLeft.setAxisMaximum(1f);
        lCaxisLeft.setAxisLineWidth(0.5f);

        lc_dynamic_consistency.getAxisRight().setEnabled(false);
        lc_dynamic_consistency.getLegend().setEnabled(false);
        lc_dynamic_consistency.animateXY(1000, 1000);
        // Also fired by highlightValue(0, 0) in setLcDynamicConsistencyData, so the first record's
        // cell voltages are shown as soon as the data set is first built.
        lc_dynamic_consistency.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                Log.e("tag", "" + e.getX() + "---" + e.getY());
                // Ignores selections made before a dynamic voltage list has been cached.
                if (batteryVarianceBeans == null || batteryVarianceBeans.size() <= 0) {
                    return;
                }
                // The x value is the list index, as set in setLcDynamicConsistencyData. Each
                // record's cell voltages are comma-separated, and a piece that is not a number
                // makes Float.parseFloat throw.
                String[] itemVoltage = batteryVarianceBeans.get((int) e.getX()).getItemVoltage().split(",");
                float[] itemVoltageNum = new float[itemVoltage.length];
                for (int i = 0; i < itemVoltage.length; i++) {
                    itemVoltageNum[i] = Float.parseFloat(itemVoltage[i]);
                }
                // Clearing first means setBcVoltageData always takes its branch that creates a new
                // styled data set.
                if (bc_voltage.getData() != null) {
                    bc_voltage.clearValues();
                }
                setBcVoltageData(itemVoltageNum);
            }

            @Override
            public void onNothingSelected() {

            }
        });
        lc_dynamic_consistency.invalidate();
    }

    /**
     * 静态电池单节电压一致性指数
     */
    private void initLcVoltageConsistency() {
        // Styles the static voltage consistency chart. It has no selection handler; its marker,
        // with day labels and pre-formatted values, is attached in setLcVoltageConsistencyData.
        lc_voltage_consistency.getDescription().setEnabled(false);
        lc_voltage_consistency.setDoubleTapToZoomEnabled(false);
        lc_voltage_consistency.setDragEnabled(true);//可以拖动
        lc_voltage_consistency.setScaleEnabled(false);//指定图表是否可以在X和Y轴上进行两指缩放
        lc_voltage_consistency.setPinchZoom(false);
        lc_voltage_consistency.setMaxHighlightDistance(300);//图表可选择的最近值得点击距离会使其突出显示
        lc_voltage_consistency.setMinOffset(20f);
        lc_voltage_consistency.setNoDataText("暂无数据");

        // Stored so setLcVoltageConsistencyData can install the day-label formatter on this axis.
        lc_voltage_consistency_X = lc_voltage_consistency.getXAxis();
        lc_voltage_consistency_X.setEnabled(true);//显示x轴
        lc_voltage_consistency_X.setDrawGridLines(false);
        lc_voltage_consistency_X.setTextColor(ColorUtils.getColor(R.color.color_8593AB));
        lc_voltage_consistency_X.setGranularity(1f);//标签间隔单位
        lc_voltage_consistency_X.setDrawLabels(true);
        lc_voltage_consistency_X.setTextSize(8);
        lc_voltage_consistency_X.setAxisLineColor(ColorUtils.getColor(R.color.color_8593AB));
        lc_voltage_consistency_X.setPosition(XAxis.XAxisPosition.BOTTOM);
        lc_voltage_consistency_X.setAxisLineWidth(0.5f);


        YAxis lCaxisLeft = lc_voltage_consistency.getAxisLeft();
        lCaxisLeft.setLabelCount(6, false);
        lCaxisLeft.setTextColor(ColorUtils.getColor(R.color.color_8593AB));
        lCaxisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        lCaxisLeft.setAxisLineColor(ColorUtils.getColor(R.color.color_8593AB));
        lCaxisLeft.setDrawGridLines(false);
        lCaxisLeft.setAxisMinimum(-0.5f); // 设置最小值
        lCaxisLeft.setAxisMaximum(1f);
        lCaxisLeft.setAxisLineWidth(0.5f);

        lc_voltage_consistency.getAxisRight().setEnabled(false);
        lc_voltage_consistency.getLegend().setEnabled(false);
        lc_voltage_consistency.animateXY(1000, 1000);
        lc_voltage_consistency.invalidate();
    }

    /**
     * 获取电池测温点温度方差列表
     */
    private void getBatteryTemperature() {
        // Each request passes its subscription to the base class's addDisposable from onSubscribe;
        // only onSuccess is handled here.
        ApiManager.getInstance().getBatteryTemperatureVariance(code16, new StandardBaseObserver<List<TemperatureVarianceBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(HttpResult<List<TemperatureVarianceBean>> model) {
                // Reads getData() without a null check, so the response must carry a list. An
                // empty list clears both the line chart and the radar chart that depends on it.
                if (model.getData().size() == 0) {
                    // clearValues removes the existing data sets; when there are none yet, a plain
                    // redraw is enough.
                    if (lc_battery_temperature_TAGI.getData() != null &&
                            lc_battery_temperature_TAGI.getData().getDataSetCount() > 0) {
                        lc_battery_temperature_TAGI.clearValues();
                    } else {
                        lc_battery_temperature_TAGI.invalidate();
                    }
                    if (rc_temperature.getData() != null &&
                            rc_temperature.getData().getDataSetCount() > 0) {
                        rc_temperature.clearValues();
                    } else {
                        rc_temperature.invalidate();
                    }
                } else {
                    // The cache must be assigned before the setter runs, because the first-time
                    // highlightValue(0, 0) in the setter calls the selection handler, which reads
                    // this list.
                    temperatureVarianceBeans = model.getData();
                    setLcBatteryTemperatureData(model.getData());
                }
            }
        });
    }

    /**
     * 获取动态电池单节电压一致性指数列表
     */
    private void getDynamicItemVoltageVariance() {
        // Fetches the per-hour dynamic voltage variance list, which feeds both the line chart and,
        // through selection, the per-cell bar chart.
        ApiManager.getInstance().getDynamicItemVoltageVariance(code16, new StandardBaseObserver<List<BatteryVarianceBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(HttpResult<List<BatteryVarianceBean>> model) {
                // An empty list only redraws; any data set already on the chart and the cached
                // list are left in place.
                if (model.getData().size() == 0) {
                    lc_dynamic_consistency.invalidate();
                } else {
                    // Cached before the setter, since the setter's initial highlight calls the
                    // handler that indexes this list.
                    batteryVarianceBeans = model.getData();
                    setLcDynamicConsistencyData(model.getData());
                }
            }
        });
    }

    /**
     * 获取静态电池单节电压一致性指数
     */
    private void getItemVoltageVariance() {
        // Fetches the static voltage variance list; the result is passed on without an empty check
        // and is not cached.
        ApiManager.getInstance().getItemVoltageVariance(code16, new StandardBaseObserver<List<BatteryVarianceBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(HttpResult<List<BatteryVarianceBean>> model) {
                // An empty list goes through as a data set with no entries.
                setLcVoltageConsistencyData(model.getData());
            }
        });
    }

    /**
     * 获取充电放电温升
     *
     * @param days 7或者30
     */
    public void getBatteryTemperatureChange(int days) {
        // A period already loaded is served by its existing chart data and not requested again;
        // any days value other than 7 or 30 is always requested, but its result is stored nowhere.
        if (days == 7 && maxTemperatureSevenData != null) {
            return;
        }
        if (days == 30 && maxTemperatureThirtyData != null) {
            return;
        }
        ApiManager.getInstance().getBatteryTemperatureChange(code16, days, new StandardBaseObserver<List<BatteryTemperatureChangeBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(HttpResult<List<BatteryTemperatureChangeBean>> model) {
                // days is captured by the callback, so it routes the response to the chart that
                // matches the requested period.
                if (days == 7) {
                    maxTemperatureSevenData = model.getData();
                    // The setter always builds a new BarData; clearing first drops the old data
                    // sets before the replacement is installed.
                    if (bc_max_temperature.getData() != null) {
                        bc_max_temperature.clearValues();
                    }
                    setBcMaxTemperatureData(maxTemperatureSevenData);
                }
                if (days == 30) {
                    maxTemperatureThirtyData = model.getData();
                    if (bc_max_temperature_thirty.getData() != null) {
                        bc_max_temperature_thirty.clearValues();
                    }
                    setBcMaxTemperatureThirtyData(maxTemperatureThirtyData);
                }
            }
        });
    }

    /**
     * Starts three independent requests whose callbacks may arrive in any order. Temperature-rise
     * data is not included here and is requested per period through getBatteryTemperatureChange.
     */
    public void getData() {
        getBatteryTemperature();
        getDynamicItemVoltageVariance();
        getItemVoltageVariance();
    }

    /**
     * Each chart setter stores the chart and styles it at once; calling it again re-applies the
     * settings and, where there is one, registers the selection handler again.
     */
    public void setBc_max_temperature(BarChart bc_max_temperature) {
        this.bc_max_temperature = bc_max_temperature;
        initBcMaxTemperature();
    }

    public void setBc_max_temperature_thirty(BarChart bc_max_temperature_thirty) {
        this.bc_max_temperature_thirty = bc_max_temperature_thirty;
        initBcMaxTemperatureThirty();
    }

    public void setBc_voltage(BarChart bc_voltage) {
        this.bc_voltage = bc_voltage;
        initBcVoltage();
    }

    public void setLc_battery_temperature_TAGI(LineChart lc_battery_temperature_TAGI) {
        this.lc_battery_temperature_TAGI = lc_battery_temperature_TAGI;
        initLcBatteryTemperature();
    }

    public void setRc_temperature(RadarChart rc_temperature) {
        this.rc_temperature = rc_temperature;
        initRcTemperature();
    }

    public void setLc_dynamic_consistency(LineChart lc_dynamic_consistency) {
        this.lc_dynamic_consistency = lc_dynamic_consistency;
        initLcDynamicConsistency();
    }

    public void setLc_voltage_consistency(LineChart lc_voltage_consistency) {
        this.lc_voltage_consistency = lc_voltage_consistency;
        initLcVoltageConsistency();

    }

    /**
     * 设置 最大温升充电放电量数据
     */
    private void setBcMaxTemperatureData(List<BatteryTemperatureChangeBean> maxTemperatureSevenData) {
        // Builds one stacked bar per record, with x equal to the record's index and day labels at
        // the same index.
        List<String> label = new ArrayList<>();
        ArrayList<BarEntry> values = new ArrayList<>();
        int length = maxTemperatureSevenData.size();
        for (int i = 0; i < length; i++) {
            BatteryTemperatureChangeBean bean = maxTemperatureSevenData.get(i);
            // Stack order matches the three colours and the three stack labels below. For example,
            // rises of 1, 2 and 3 give a bar at x = 0 whose segments end at 1, 3 and 6.
            float[] temperatureRise = {bean.getTemperatureRiseJ(), bean.getTemperatureRiseF(), bean.getTemperatureRiseC()};
            values.add(new BarEntry(i, temperatureRise));
        }
        for (BatteryTemperatureChangeBean item : maxTemperatureSevenData) {
            label.add(item.getDay());
        }
        BarDataSet set1 = new BarDataSet(values, "");
        // The formatter receives the label list, whose positions match the bar x values.
        bc_max_temperature_X.setValueFormatter(new ListLabelFormatter(label));
        set1.setColors(ColorUtils.string2Int("#BDC8DE"), ColorUtils.string2Int("#9580FF"), ColorUtils.string2Int("#09C08E"));
        set1.setStackLabels(new String[]{"静置温升", "放电温升", "充电温升"});
        // Highlighting is off for this data set, so taps and drags draw no highlight even though
        // the chart allows them.
        set1.setHighlightEnabled(false);
        set1.setHighLightAlpha(80);
        BarData data = new BarData(set1);
        data.setValueTextSize(10f);
        data.setDrawValues(false);
        // Narrower bars than the 30-day chart's 0.8.
        data.setBarWidth(0.4f);
        bc_max_temperature.setData(data);
        // setFitBars pads the X range by half a bar width, so the first and last bars are not cut
        // at the edges.
        bc_max_temperature.setFitBars(true);
        bc_max_temperature.invalidate();
    }

    /**
     * 设置 最大温升充电放电量数据
     */
    private void setBcMaxTemperatureThirtyData(List<BatteryTemperatureChangeBean> maxTemperatureThirtyData) {
        // Builds the 30-day bars the same way as setBcMaxTemperatureData; only the target chart,
        // the axis field and the bar width differ.
        List<String> label = new ArrayList<>();
        ArrayList<BarEntry> values = new ArrayList<>();
        int length = maxTemperatureThirtyData.size();
        for (int i = 0; i < length; i++) {
            BatteryTemperatureChangeBean bean = maxTemperatureThirtyData.get(i);
            float[] temperatureRise = {bean.getTemperatureRiseJ(), bean.getTemperatureRiseF(), bean.getTemperatureRiseC()};
            values.add(new BarEntry(i, temperatureRise));
        }
        for (BatteryTemperatureChangeBean item : maxTemperatureThirtyData) {
            label.add(item.getDay());
        }
        // Installed before the data; the order does not matter because invalidate below redraws
        // with both in place.
        bc_max_temperature_thirty_X.setValueFormatter(new ListLabelFormatter(label));

        BarDataSet set1 = new BarDataSet(values, "");
        set1.setColors(ColorUtils.string2Int("#BDC8DE"), ColorUtils.string2Int("#9580FF"), ColorUtils.string2Int("#09C08E"));
        set1.setStackLabels(new String[]{"静置温升", "放电温升", "充电温升"});
        set1.setHighlightEnabled(false);
        set1.setHighLightAlpha(80);
        BarData data = new BarData(set1);
        data.setValueTextSize(10f);
        data.setDrawValues(false);
        // Wider bars than the 7-day chart's 0.4.
        data.setBarWidth(0.8f);
        bc_max_temperature_thirty.setData(data);
        bc_max_temperature_thirty.setFitBars(true);
        bc_max_temperature_thirty.invalidate();
    }

    /**
     * 各单节电池电压
     */
    private void setBcVoltageData(float[] itemVoltageNum) {
        // One bar per cell, at x = cell index from 0; the axis formatter shows it as the cell
        // number from 1.
        List<String> label = new ArrayList<>();
        ArrayList<BarEntry> values = new ArrayList<>();
        for (int i = 0; i < itemVoltageNum.length; i++) {
            values.add(new BarEntry(i, itemVoltageNum[i]));
        }
        // Reuses the existing data set when one is present; the only caller clears the chart
        // first, so in practice the else branch builds a new one.
        if (bc_voltage.getData() != null &&
                bc_voltage.getData().getDataSetCount() > 0) {
            // Only a BarDataSet is ever placed at index 0 of this chart, which the cast relies on.
            BarDataSet set1 = (BarDataSet) bc_voltage.getData().getDataSetByIndex(0);
            set1.setValues(values);
            bc_voltage.getData().notifyDataChanged();
            bc_voltage.notifyDataSetChanged();
        } else {
            BarDataSet set1 = new BarDataSet(values, "各单节电池电压分布");
            set1.setColor(Color.parseColor("#BDC8DE"));
            set1.setHighLightColor(ColorUtils.getColor(R.color.colorAccent));
            set1.setHighLightAlpha(80);
            BarData barData = new BarData(set1);
            barData.setValueTextSize(10f);
            barData.setDrawValues(false);
            barData.setBarWidth(0.8f);
            bc_voltage.setData(barData);
            bc_voltage.invalidate();
        }

    }

    /**
     * 设置电池组测温点温差指数数据
     */
    private void setLcBatteryTemperatureData(List<TemperatureVarianceBean> temperatureVarianceBeans) {
        // Entries take x = list index, which is how the selection handler maps a selected point
        // back to its record.
        ArrayList<Entry> values1 = new ArrayList<>();
        int length = temperatureVarianceBeans.size();
        for (int i = 0; i < length; i++) {
            values1.add(new Entry(i, temperatureVarianceBeans.get(i).getTemperatureVariance()));
        }
        List<String> label = new ArrayList<>();
        for (TemperatureVarianceBean bean : temperatureVarianceBeans) {
            // Hour labels are built in the same order as the entries, so label i describes entry i
            // for both the axis and the marker.
            label.add(bean.getHour() + "");
        }
        // A new marker is attached on every load so that it holds the current label list.
        lc_battery_temperature_TAGI.setMarker(new CustomMarkerView(mActivity,
                R.layout.layout_custom_markerview, label, "时间", "指数"));
        lc_battery_temperature_TAGI_X.setValueFormatter(new StringLabelFormatter(label));
        // Reusing the data set keeps its styling; only the first load reaches the else branch,
        // which styles the set and highlights the first point.
        if (lc_battery_temperature_TAGI.getData() != null && lc_battery_temperature_TAGI.getData().getDataSetCount() > 0) {
            LineDataSet set1 = lc_battery_temperature_TAGI.getData().getDataSetByIndex(0);
            set1.setValues(values1);
            lc_battery_temperature_TAGI.getData().notifyDataChanged();
            lc_battery_temperature_TAGI.notifyDataSetChanged();
        } else {
            LineDataSet set1 = new LineDataSet(values1, "电池组测温点温差指数");
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setHighlightEnabled(true);
            set1.setCubicIntensity(0.2f);
            set1.setDrawCircles(false);
            set1.setHighLightColor(ColorUtils.getColor(R.color.FF9A98A4));
            set1.setColors(ColorUtils.string2Int("#6699FF"), ColorUtils.string2Int("#6699FF"), ColorUtils.string2Int("#006699FF"));
            set1.setLineWidth(1f);
            set1.setHighlightLineWidth(1f);
            set1.setDrawHorizontalHighlightIndicator(false);
            // The fill baseline is read from the left axis minimum, which is fixed at 0 in
            // initLcBatteryTemperature.
            set1.setFillFormatter((dataSet, dataProvider) -> lc_battery_temperature_TAGI.getAxisLeft().getAxisMinimum());
            LineData data = new LineData(set1);
            data.setDrawValues(false);
            lc_battery_temperature_TAGI.setData(data);
            // Guards against an empty list; highlighting index 0 calls the selection handler,
            // which fills the radar with the first record's temperatures.
            if (values1.size() > 0) {
                lc_battery_temperature_TAGI.highlightValue(0, 0);
            }
            lc_battery_temperature_TAGI.invalidate();
        }
    }

    /**
     * 动态单节电压一致性指数
     */
    private void setLcDynamicConsistencyData(List<BatteryVarianceBean> batteryVarianceBeans) {
        // Entries take x = list index, matching how the selection handler indexes the cached list.
        ArrayList<Entry> values1 = new ArrayList<>();
        int length = batteryVarianceBeans.size();
        for (int i = 0; i < length; i++) {
            values1.add(new Entry(i, batteryVarianceBeans.get(i).getItemVoltageVariance()));
        }
        List<String> label = new ArrayList<>();
        for (BatteryVarianceBean bean : batteryVarianceBeans) {
            // Hour labels are built index-aligned with the entries, for both the axis formatter
            // and the marker.
            label.add(bean.getHour() + "");
        }
        lc_dynamic_consistency_X.setValueFormatter(new StringLabelFormatter(label));
        lc_dynamic_consistency.setMarker(new CustomMarkerView(mActivity,
                R.layout.layout_custom_markerview, label, "时间", "指数"));
        // On later loads the values are swapped into the existing set, and no initial highlight is
        // made.
        if (lc_dynamic_consistency.getData() != null && lc_dynamic_consistency.getData().getDataSetCount() > 0) {
            LineDataSet set1 = lc_dynamic_consistency.getData().getDataSetByIndex(0);
            set1.setValues(values1);
            lc_dynamic_consistency.getData().notifyDataChanged();
            lc_dynamic_consistency.notifyDataSetChanged();
        } else {
            LineDataSet set1 = new LineDataSet(values1, "动态电池单节电压一致性指数");
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setCubicIntensity(0.2f);
            set1.setDrawCircles(false);
            set1.setHighLightColor(ColorUtils.getColor(R.color.FF9A98A4));
            set1.setColors(ColorUtils.string2Int("#52CCA3"), ColorUtils.string2Int("#52CCA3"), ColorUtils.string2Int("#0052CCA3"));
            set1.setLineWidth(1f);
            set1.setHighlightLineWidth(1f);
            set1.setDrawHorizontalHighlightIndicator(false);
            // The fill baseline follows the left axis minimum, which is fixed at -0.5 for this
            // chart.
            set1.setFillFormatter((dataSet, dataProvider) -> lc_dynamic_consistency.getAxisLeft().getAxisMinimum());
            LineData data1 = new LineData(set1);
            data1.setDrawValues(false);
            lc_dynamic_consistency.setData(data1);
            // Highlighting the first point calls the selection handler, so bc_voltage shows the
            // first record's cell voltages.
            if (values1.size() > 0) {
                lc_dynamic_consistency.highlightValue(0, 0);
            }
            lc_dynamic_consistency.invalidate();
        }
    }

    /**
     * 静态单节电压一致性指数
     */
    private void setLcVoltageConsistencyData(List<BatteryVarianceBean> batteryVarianceBeans) {

        // Alongside each entry, its value is formatted with formatFloat, so the marker can show
        // the variance with up to nine decimals instead of the chart's float text.
        ArrayList<Entry> values1 = new ArrayList<>();
        int length = batteryVarianceBeans.size();
        List<String> temp = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            values1.add(new Entry(i, batteryVarianceBeans.get(i).getItemVoltageVariance()));
            temp.add(formatFloat(batteryVarianceBeans.get(i).getItemVoltageVariance()));
        }
        List<String> label = new ArrayList<>();
        for (BatteryVarianceBean bean : batteryVarianceBeans) {
            // Day labels are used here, unlike the hour labels of the dynamic chart.
            label.add(bean.getDay() + "");
        }
        // The marker receives the labels and the formatted values, both indexed like the entries.
        lc_voltage_consistency.setMarker(new LineVoltageConsistencyMarkerView(mActivity,
                R.layout.layout_custom_markerview, label, temp));
        lc_voltage_consistency_X.setValueFormatter(new StringLabelFormatter(label));
        // Unlike the other two line charts, the first load does not highlight a point, since this
        // chart has no selection handler to drive.
        if (lc_voltage_consistency.getData() != null && lc_voltage_consistency.getData().getDataSetCount() > 0) {
            LineDataSet set1 = lc_voltage_consistency.getData().getDataSetByIndex(0);
            set1.setValues(values1);
            lc_voltage_consistency.getData().notifyDataChanged();
            lc_voltage_consistency.notifyDataSetChanged();
        } else {
            LineDataSet set1 = new LineDataSet(values1, "动态电池单节电压一致性指数");
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setCubicIntensity(0.2f);
            set1.setDrawCircles(false);
            set1.setHighLightColor(ColorUtils.getColor(R.color.FF9A98A4));
            set1.setColors(ColorUtils.string2Int("#6699FF"), ColorUtils.string2Int("#6699FF"), ColorUtils.string2Int("#6699FF"));
            set1.setLineWidth(1f);
            set1.setHighlightLineWidth(1f);
            set1.setDrawHorizontalHighlightIndicator(false);
            set1.setFillFormatter((dataSet, dataProvider) -> lc_voltage_consistency.getAxisLeft().getAxisMinimum());
            LineData data1 = new LineData(set1);
            data1.setDrawValues(false);
            lc_voltage_consistency.setData(data1);
            lc_voltage_consistency.invalidate();
        }

    }

    /**
     * 设置电池组最大测温点温度设温差指数
     */
    private void setRcTemperatureData(float[] temperatureVarianceBeans) {
        // Returns without drawing for a null or empty array, which leaves the radar as the caller
        // left it (already cleared in the selection handler).
        if (temperatureVarianceBeans == null || temperatureVarianceBeans.length == 0) {
            return;
        }
        // Fewer than three readings are padded by repeating the last one: [25] becomes [25, 25,
        // 25], and [20, 30] becomes [20, 30, 30]. Readings past the third are ignored.
        if (temperatureVarianceBeans.length < 3) {
            float[] padded = Arrays.copyOf(temperatureVarianceBeans, 3);
            Arrays.fill(padded, temperatureVarianceBeans.length, 3, temperatureVarianceBeans[temperatureVarianceBeans.length - 1]);
            temperatureVarianceBeans = padded;
        }
        // Builds six spokes from three readings: each reading sits on A, C and E, and each
        // midpoint is the average of its neighbours. F averages the third and first readings to
        // close the ring, so [20, 30, 40] gives 20, 25, 30, 35, 40, 30.
        ArrayList<RadarEntry> values1 = new ArrayList<>();
        float[] positions = new float[6];
        positions[0] = temperatureVarianceBeans[0];
        // The text comes from float concatenation, so 20 shows as "20.0" rather than in the "0.00"
        // style of the initial value.
        temperatureA.set(positions[0] + "");
        positions[1] = (temperatureVarianceBeans[0] + temperatureVarianceBeans[1]) / 2;
        temperatureB.set(positions[1] + "");
        positions[2] = temperatureVarianceBeans[1];
        temperatureC.set(positions[2] + "");
        positions[3] = (temperatureVarianceBeans[1] + temperatureVarianceBeans[2]) / 2;
        temperatureD.set(positions[3] + "");
        positions[4] = temperatureVarianceBeans[2];
        temperatureE.set(positions[4] + "");
        positions[5] = (temperatureVarianceBeans[2] + temperatureVarianceBeans[0]) / 2;
        temperatureF.set(positions[5] + "");
        for (int i = 0; i < 6; i++) {
            values1.add(new RadarEntry(positions[i]));
        }
        // The selection handler clears the chart before calling, so this branch runs only when the
        // method is called without that clearing.
        if (rc_temperature.getData() != null &&
                rc_temperature.getData().getDataSetCount() > 0) {
            RadarDataSet set1 = rc_temperature.getData().getDataSetByIndex(0);
            set1.setValues(values1);
            rc_temperature.getData().notifyDataChanged();
            rc_temperature.notifyDataSetChanged();
        } else {
            RadarDataSet set1 = new RadarDataSet(values1, "09-20");
            set1.setColor(ColorUtils.string2Int("#6699FF"));
            set1.setFillColor(ColorUtils.string2Int("#6699FF"));
            // The filled polygon is what shows the temperature spread, because the value labels
            // are turned off below.
            set1.setDrawFilled(true);
            set1.setFillAlpha(150);
            set1.setLineWidth(1f);
            set1.setDrawHighlightCircleEnabled(true);
            set1.setDrawHighlightIndicators(false);
            RadarData data1 = new RadarData(set1);
            data1.setDrawValues(false);
            rc_temperature.refreshDrawableState();
            rc_temperature.setData(data1);
            rc_temperature.invalidate();
        }
    }
}
