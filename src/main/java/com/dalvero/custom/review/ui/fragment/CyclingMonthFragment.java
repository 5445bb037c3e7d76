/*
 * Shows a scrollable bar chart of trip summaries fetched for one review code, with a detail panel
 * (date, mileage, time taken, carbon emission) for the chosen bar. onViewCreated reads the code
 * from the arguments, subscribes to bus events, styles the chart once, then starts the first
 * request. Each successful response replaces tripSummaries and calls updateChart, which rebuilds
 * the bars and selects the newest one. Bar x values equal list positions, so the selection
 * listener and updateChart both read details straight from tripSummaries. Event 13 from the bus
 * reloads the data, and event 14 is posted once each request finishes.
 */
package com.dalvero.custom.review.ui.fragment;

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
import com.dalvero.custom.databinding.FragmentCyclingMonthBinding;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.review.bean.TripSummaryBean;
import com.dalvero.custom.review.ui.fragment.base.BaseCustomBindingFragment;

import api.TripApi;

import event.EventMessage;
import event.RxBus;

import chart.DateAxisFormatter;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class CyclingMonthFragment extends BaseCustomBindingFragment<FragmentCyclingMonthBinding> {
    /**
     * Read from the "code16" argument in onViewCreated and sent with every request, so it must be
     * set before loadTripSummaries runs.
     */
    private String reviewCode;//行程code
    /**
     * Replaced by each successful response; element i is drawn as the bar at x = i.
     */
    private List<TripSummaryBean> tripSummaries;//历史行程数据
    /**
     * Reused across updates: cleared and refilled so the axis formatter only sees the current
     * response's dates.
     */
    private List<String> dateLabels = new ArrayList<>();//日期标签
    /**
     * Kept so the previous subscription can be disposed before resubscribing and again in
     * onDestroy.
     */
    private Disposable busSubscription;

    /**
     * The key "code16" must match the one onViewCreated reads back.
     */
    public static CyclingMonthFragment newInstance(String code16) {
        Bundle args = new Bundle();
        args.putString("code16", code16);
        CyclingMonthFragment fragment = new CyclingMonthFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return 2131558641;
    }

    /**
     * Loading is started from onViewCreated rather than here.
     */
    @Override
    public void onLazyLoad() {

    }

    @Override
    public void onViewCreated(Bundle savedInstanceState, View view) {
        super.onViewCreated(savedInstanceState, view);
        // The order matters: the code is needed by the request, and the chart is styled before any
        // response can call updateChart.
        reviewCode = getArguments().getString("code16");
        subscribeRefreshEvent();
        setupChart();
        loadTripSummaries();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void subscribeRefreshEvent() {
        // Disposing the old subscription first leaves at most one active listener, so one event 13
        // causes one reload rather than several.
        if (busSubscription != null && !busSubscription.isDisposed()) {
            busSubscription.dispose();
        }
        busSubscription = RxBus.getDefault()
                .observe(this, EventMessage.class)
                .subscribe(this::onRefreshEvent);
    }

    // 事件码13：刷新月度数据
    private void onRefreshEvent(EventMessage eventMessage) {
        // Other event codes are ignored.
        if (eventMessage.getCode() == 13) {
            loadTripSummaries();
        }
    }

    private void loadTripSummaries() {
        // On success the list is stored and the chart redrawn; onFinish then posts event 14.
        TripApi.getInstance().queryTripSummaries(reviewCode, 3, new BaseObserver() {
            @Override
            public void onFinish() {
                super.onFinish();
                // 事件码14：结束刷新
                RxBus.getDefault().post(new EventMessage(14));
            }

            @Override
            public void onSuccess(HttpResult httpResult) {
                // Replacing the field also changes what the selection listener reads, so later
                // taps show the new data.
                tripSummaries = (List<TripSummaryBean>) httpResult.getData();
                updateChart();
            }
        });
    }

    private void setupChart() {
        // Configure Chart
        binding.barChart.getDescription().setEnabled(false);
        // With scaling turned off and a minimum horizontal zoom of 3, only a few bars are in view
        // at once and the user drags to scroll through the rest.
        binding.barChart.setMaxVisibleValueCount(12);
        binding.barChart.setPinchZoom(false);
        binding.barChart.setDrawBarShadow(false);
        binding.barChart.setNoDataText("暂无数据");
        binding.barChart.setDoubleTapToZoomEnabled(false);
        binding.barChart.setScaleEnabled(false);
        binding.barChart.setExtraOffsets(20, 20, 20, 20);
        binding.barChart.setVisibleXRangeMaximum(4);//设置x范围
        binding.barChart.setScaleMinima(3f, 1f);//设置最小缩放

        binding.barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (tripSummaries != null && tripSummaries.size() > 0) {
                    // A bar's x is its list index, so rounding the float gives back its position,
                    // e.g. x 2.0 gives index 2.
                    int index =  Math.round(e.getX());
                    binding.tvDate.setText(tripSummaries.get(index).getDate());
                    // Value and unit are joined as strings, e.g. "12.5" and "km" give "12.5km".
                    binding.tvMileage.setText(tripSummaries.get(index).getMilage()+tripSummaries.get(index).getMilageunit());
                    binding.tvTookTime.setText(tripSummaries.get(index).getTooktime());
                    binding.tvCarbonEmission.setText(tripSummaries.get(index).getCarbonemission()+tripSummaries.get(index).getCarbonemissionunit());
                }
            }

            @Override
            public void onNothingSelected() {
                // Clearing the selection puts zero placeholders in the panel instead of the last
                // bar's values.
                binding.tvDate.setText("");
                binding.tvMileage.setText("0.0km");
                binding.tvTookTime.setText("00:00:00");
                binding.tvCarbonEmission.setText("0.0kg");
            }
        });

        // X Axis styling
        XAxis xAxis = binding.barChart.getXAxis();
        int xColor = ColorUtils.getColor(2131099752);
        xAxis.setTextColor(xColor);
        // The axis runs from -1 to 12 in steps of 1, leaving a spare slot to the left of bar 0;
        // the label text comes from the DateAxisFormatter set in updateChart.
        xAxis.setLabelCount(12, false);
        xAxis.setGranularity(1);
        xAxis.setAxisMinimum(-1.0f);
        xAxis.setAxisMaximum(12.0f);
        xAxis.setGridLineWidth(0.75f);
        xAxis.setTextSize(8f);
        xAxis.setGridDashedLine(new DashPathEffect(new float[]{10, 10}, 0));
        int color = ColorUtils.getColor(2131099806);
        xAxis.setAxisLineColor(color);
        xAxis.setGridColor(Color.parseColor("#EAECEF"));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        //Y Axis styling
        YAxis yAxis = binding.barChart.getAxisLeft();
        yAxis.setEnabled(true);
        // The left axis is drawn only as a line starting at 0, while the right axis carries the
        // value labels and grid.
        yAxis.setDrawLabels(false);
        yAxis.setDrawGridLines(false);
        yAxis.setDrawAxisLine(true);
        yAxis.setAxisLineColor(color);
        yAxis.setAxisLineWidth(1f);
        yAxis.setAxisMinimum(0f);
        YAxis rightAxis = binding.barChart.getAxisRight();
        rightAxis.setEnabled(true);
        rightAxis.setLabelCount(4, false); // 显示4个标签
        rightAxis.setTextSize(10f);
        rightAxis.setDrawLabels(true);
        rightAxis.setAxisLineColor(color);
        rightAxis.setAxisLineWidth(1f);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setDrawGridLines(true);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setGridLineWidth(1f);
        rightAxis.setTextColor(xColor);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setGridColor(ColorUtils.getColor(2131099806));


        Legend legend = binding.barChart.getLegend();
        // There is only one data set, so no legend is shown.
        legend.setEnabled(false);
    }

    private void updateChart() {
        // A null list, meaning no response yet, leaves the chart unchanged.
        if (tripSummaries != null) {
            dateLabels.clear();
            List<BarEntry> barEntries = new ArrayList<>();
            for (TripSummaryBean bean : tripSummaries) {
                dateLabels.add(bean.getDate());
            }
            for (int i = 0; i < tripSummaries.size(); i++) {
                // Bar height is the mileage string parsed as a float, e.g. "3.2" gives 3.2.
                barEntries.add(new BarEntry(i, Float.parseFloat(tripSummaries.get(i).getMilage())));
            }

            binding.barChart.getXAxis().setValueFormatter(new DateAxisFormatter(dateLabels));
            // When the chart already has data, its first set is updated in place; otherwise a new
            // BarData is built and attached.
            if (binding.barChart.getData() != null && binding.barChart.getData().getDataSetCount() > 0) {
                BarDataSet set = (BarDataSet) binding.barChart.getData().getDataSetByIndex(0);
                set.setValues(barEntries);

                //滚动至最右边
                binding.barChart.moveViewToX(tripSummaries.size() - 1);
                binding.barChart.highlightValue(tripSummaries.size() - 1, 0);
                //添加动效
                binding.barChart.animateY(1000);
                // The data and then the chart are notified after setValues so the bounds and axis
                // ranges are recomputed for the new values.
                binding.barChart.getData().notifyDataChanged();
                binding.barChart.notifyDataSetChanged();
            } else {
                // This label is never displayed because the legend is disabled.
                BarDataSet set = new BarDataSet(barEntries, "日均SOC");
                set.setColor(Color.parseColor("#C1E4E3")); // 设置条形图的颜色
                set.setHighLightColor(Color.parseColor("#27B7F4"));
                BarData data = new BarData(set);
                data.setValueTextSize(10f); // 设置数值文本大小
                data.setDrawValues(false); // 不显示每个条形图的数值
                // Bars are 0.4 of one x unit wide, so neighbouring bars keep a gap between them.
                data.setBarWidth(0.4f); // 设置条形的宽度

                binding.barChart.setData(data);

                //滚动至最右边
                binding.barChart.moveViewToX(tripSummaries.size() - 1);
                binding.barChart.highlightValue(tripSummaries.size() - 1, 0);
                //添加动效
                binding.barChart.animateY(1000);
                binding.barChart.invalidate();
            }
            // The panel is filled from the last entry to match the highlighted bar; an empty list
            // leaves the panel as it was.
            if (tripSummaries.size() != 0) {
                binding.tvDate.setText(tripSummaries.get(tripSummaries.size() - 1).getDate());
                binding.tvMileage.setText(tripSummaries.get(tripSummaries.size() - 1).getMilage() + tripSummaries.get(tripSummaries.size() - 1).getMilageunit());
                binding.tvTookTime.setText(tripSummaries.get(tripSummaries.size() - 1).getTooktime());
                binding.tvCarbonEmission.setText(tripSummaries.get(tripSummaries.size() - 1).getCarbonemission() + tripSummaries.get(tripSummaries.size() - 1).getCarbonemissionunit());
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here stops bus events from reaching the fragment after it is destroyed.
        if (busSubscription != null && !busSubscription.isDisposed()) {
            busSubscription.dispose();
        }
    }
}
