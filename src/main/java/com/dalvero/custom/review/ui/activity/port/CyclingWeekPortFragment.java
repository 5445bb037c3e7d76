/*
 * Shows a vehicle's recent trip summaries as a scrollable bar chart, one bar per day's mileage,
 * with a text panel below for one selected day. On view creation the fragment reads the vehicle
 * code from its arguments, subscribes to bus events, styles the chart, then requests summaries.
 * Each successful response replaces tripSummaries and rebuilds the chart, highlights the last bar
 * and fills the panel with that entry. Tapping a bar looks up the same list by the bar's x value,
 * so chart entries and list positions must stay index-aligned.
 */
package com.dalvero.custom.review.ui.activity.port;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ColorUtils;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.FragmentCyclingWeekBinding;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.review.bean.TripSummaryBean;
import com.dalvero.custom.review.ui.fragment.base.BaseCustomBindingFragment;

import api.TripApi;

import bus.EventBus;
import bus.EventMessage;

import chart.DateAxisFormatter;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class CyclingWeekPortFragment extends BaseCustomBindingFragment<FragmentCyclingWeekBinding> {
    /**
     * Kept so onDestroy can dispose the bus subscription made in subscribeRefreshEvent.
     */
    public Disposable eventSubscription;
    /**
     * Stays null until the first successful response; each later response swaps in a new list, and
     * the selection listener indexes into whichever list is current.
     */
    public List<TripSummaryBean> tripSummaries;
    public String vehicleCode; // 这个需要从传递的参数中获取
    public List<String> dateLabels = new ArrayList<>(); // 存储日期标签

    /**
     * The code is stored under the "code16" key, which onViewCreated reads back, so both places
     * must use the same key.
     */
    public static CyclingWeekPortFragment newInstance(String code) {
        Bundle args = new Bundle();
        args.putString("code16", code);
        CyclingWeekPortFragment fragment = new CyclingWeekPortFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cycling_week;
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState, View rootView) {
        // The order below matters: vehicleCode must be set before fetchTripSummaries uses it, and
        // the chart must be styled before updateChart adds data.
        super.onViewCreated(savedInstanceState, rootView);

        // 从参数中获取车辆编码
        vehicleCode = getArguments().getString("code16");

        // 订阅事件
        subscribeRefreshEvent();

        // 设置图表普通样式
        setupChart();

        // 获取数据
        fetchTripSummaries();
    }

    @Override
    public void onLazyLoad() {

    }

    private void subscribeRefreshEvent() {
        eventSubscription = EventBus.getDefault()
                .observe(this, EventMessage.class)
                .subscribe(this::onRefreshEvent);
    }

    private void onRefreshEvent(EventMessage event) {
        // Only type 12 triggers a reload; every other event type is ignored.
        if (event.getType() == 12) {
            fetchTripSummaries();
        }
    }

    private void setupChart() {
        // 设置图表描述
        binding.barChart.getDescription().setEnabled(false);
        binding.barChart.setMaxVisibleValueCount(26);
        binding.barChart.setPinchZoom(false); // 禁用缩放
        binding.barChart.setDrawBarShadow(false);
        binding.barChart.setDoubleTapToZoomEnabled(false); // 禁用双击缩放
        binding.barChart.setNoDataText("暂无数据");// 设置暂无数据的文字
        binding.barChart.setScaleEnabled(false);// 禁用缩放
        binding.barChart.setExtraOffsets(20, 20, 20, 20);
        // 设置可视范围最大显示数量
        binding.barChart.setVisibleXRangeMaximum(4);
        // Keeps the x axis zoomed at least fivefold, so only part of the fixed axis range is shown
        // at once and the older bars are reached by scrolling.
        binding.barChart.setScaleMinima(5f, 1f); // 设置最小缩放比例

        // 设置点击事件监听
        binding.barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (tripSummaries != null && tripSummaries.size() > 0) {
                    // Entries are created with x equal to their list position, so rounding the
                    // float x gives the index back, e.g. x 3.0 gives tripSummaries.get(3).
                    int index = Math.round(e.getX());
                    binding.tvDate.setText(tripSummaries.get(index).getDate());
                    // Mileage and carbon values are shown as the raw strings joined directly to
                    // their unit strings, with no formatting.
                    binding.tvMileage.setText(tripSummaries.get(index).getMilage() + tripSummaries.get(index).getMilageunit());
                    binding.tvDuration.setText(tripSummaries.get(index).getTooktime());
                    binding.tvCarbon.setText(tripSummaries.get(index).getCarbonemission() + tripSummaries.get(index).getCarbonemissionunit());
                }
            }

            @Override
            public void onNothingSelected() {
                // 点击空白区域时显示空状态标签
                binding.tvDate.setText("");
                binding.tvMileage.setText("0.0km");
                binding.tvDuration.setText("00:00:00");
                binding.tvCarbon.setText("0.0kg");
            }
        });

        XAxis x = binding.barChart.getXAxis();
        x.setTextColor(ColorUtils.getColor(R.color.color_999999));
        x.setLabelCount(26, false);
        x.setGranularity(1f);
        // The fixed range -1 to 26 spans 27 units with one bar per integer index, so up to 26 bars
        // (indices 0 to 25) fit, with one empty unit before the first.
        x.setAxisMinimum(-1f);
        x.setAxisMaximum(26);
        x.setGridLineWidth(0.75f);
        x.setTextSize(8f);
        x.setGridDashedLine(new DashPathEffect(new float[]{10, 10}, 0));
        x.setAxisLineColor(ColorUtils.getColor(R.color.color_CCCCCC));
        x.setGridColor(android.graphics.Color.parseColor("#EAECEF"));
        x.setPosition(XAxis.XAxisPosition.BOTTOM);


        // The left axis draws only a line, no labels or grid; the right axis carries the value
        // labels and grid lines, and both start at zero so bars grow from the baseline.
        YAxis leftAxis = binding.barChart.getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setAxisLineColor(ColorUtils.getColor(R.color.color_CCCCCC));
        leftAxis.setAxisLineWidth(1f);
        // 强制Y轴从0开始
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = binding.barChart.getAxisRight();
        rightAxis.setEnabled(true);
        rightAxis.setLabelCount(4, false);
        rightAxis.setTextSize(10f);
        rightAxis.setDrawLabels(true);
        rightAxis.setAxisLineColor(ColorUtils.getColor(R.color.color_CCCCCC));
        rightAxis.setAxisLineWidth(1f);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setDrawGridLines(true);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setGridLineWidth(1f);
        rightAxis.setTextColor(ColorUtils.getColor(R.color.color_999999));
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setGridColor(ColorUtils.getColor(R.color.color_CCCCCC)); // 设置网格线的颜色


        // 隐藏图例
        Legend legend = binding.barChart.getLegend();
        legend.setEnabled(false);
    }

    private void fetchTripSummaries() {
        // The request passes vehicleCode and a fixed argument of 2 to the API layer.
        TripApi.getInstance().requestTripSummaries(vehicleCode, 2, new BaseObserver() {
            @Override
            public void onSuccess(HttpResult result) {
                // Unchecked cast: the result data is assumed to hold a list of TripSummaryBean.
                tripSummaries = (List<TripSummaryBean>) result.getData();
                updateChart();
            }
            @Override
            public void onFinish() {
                super.onFinish();
                // Posts a type 14 event after calling the base class's onFinish.
                EventBus.getDefault().post(new EventMessage(14));
            }
        });
    }

    /**
     * Builds entries with x set to the list index and y set to the parsed mileage; a null list
     * leaves the chart and panel unchanged.
     */
    private void updateChart() {
        if (tripSummaries != null) {
            // 添加日期数据
            dateLabels.clear(); // 清除旧数据
            List<BarEntry> acCycEntries = new ArrayList<>();

            // 首先添加所有日期
            for (TripSummaryBean trip : tripSummaries) {
                // dateLabels is cleared and refilled in place so label i matches bar i for the
                // axis formatter.
                dateLabels.add(trip.getDate());
            }

            // 添加数据点
            for (int i = 0; i < tripSummaries.size(); i++) {
                // Float.parseFloat throws on a null or non-numeric mileage string, so every
                // getMilage value must be a plain number.
                acCycEntries.add(new BarEntry(
                        i, 
                        Float.parseFloat(tripSummaries.get(i).getMilage())
                ));
            }

            // 设置日期格式化器
            binding.barChart.getXAxis().setValueFormatter(new DateAxisFormatter(dateLabels));

            BarData data = binding.barChart.getData();

            // Once the chart has a data set it is reused: only its values are swapped, keeping the
            // color and width set on first creation.
            if (data != null && data.getDataSetCount() > 0) {
                BarDataSet set1 = (BarDataSet) data.getDataSetByIndex(0);
                set1.setValues(acCycEntries);
                binding.barChart.moveViewToX(tripSummaries.size()-1);
                binding.barChart.highlightValue(tripSummaries.size()-1, 0);
                binding.barChart.animateY(1000);
                // Both notifications are needed after setValues so the data bounds and then the
                // chart's axes are recomputed for the new entries.
                data.notifyDataChanged();
                binding.barChart.notifyDataSetChanged();
            } else {
                // The label is never shown because the legend is disabled in setupChart.
                BarDataSet set1 = new BarDataSet(acCycEntries, "日均SOC");
                set1.setColor(android.graphics.Color.parseColor("#C1E4E3"));
                set1.setHighLightColor(android.graphics.Color.parseColor("#27B7F4"));

                data = new BarData(set1);
                data.setValueTextSize(10f);
                data.setDrawValues(false); // 不显示值
                // A bar width of 0.5 fills half of each one-unit x slot, leaving gaps between
                // bars.
                data.setBarWidth(0.5f);
                binding.barChart.setData(data);
                // Scrolls to and highlights the newest entry, the last index of the list.
                binding.barChart.moveViewToX(tripSummaries.size()-1);
                binding.barChart.highlightValue(tripSummaries.size()-1, 0);
                binding.barChart.animateY(1000);
                binding.barChart.invalidate();
            }

            // Fills the panel from the last entry, matching the bar highlighted above; an empty
            // list leaves the panel text as it was.
            if(tripSummaries.size() != 0){
                int index = tripSummaries.size()-1;
                binding.tvDate.setText(tripSummaries.get(index).getDate());
                binding.tvMileage.setText(tripSummaries.get(index).getMilage() + tripSummaries.get(index).getMilageunit());
                binding.tvDuration.setText(tripSummaries.get(index).getTooktime());
                binding.tvCarbon.setText(tripSummaries.get(index).getCarbonemission() + tripSummaries.get(index).getCarbonemissionunit());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes only if the subscription was made and is still active, so destroying the
        // fragment twice or before subscribing does no harm.
        if (eventSubscription != null && !eventSubscription.isDisposed()) {
            eventSubscription.dispose();
        }
    }

}
