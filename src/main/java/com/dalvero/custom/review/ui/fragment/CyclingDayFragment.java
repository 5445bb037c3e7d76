/*
 * Shows one bar per trip summary for the given code, with text fields for the selected day's date,
 * mileage, duration and carbon emission. In onViewCreated the code is read from the arguments, the
 * event subscription is set up, the chart is configured, and the first load is requested. A
 * successful response is stored in tripSummaries and passed to updateChart, and the finish
 * callback posts event 14. Bar i is placed at x = i and stands for list element i, and the
 * selection listener relies on that same mapping.
 */
package com.dalvero.custom.review.ui.fragment;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ColorUtils;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.dalvero.custom.databinding.FragmentCyclingDayBinding;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.review.bean.TripSummaryBean;
import com.dalvero.custom.review.ui.fragment.base.BaseCustomBindingFragment;

import api.TripApi;

import event.EventBus;
import event.EventMessage;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import chart.DateAxisFormatter;

public class CyclingDayFragment extends BaseCustomBindingFragment<FragmentCyclingDayBinding> {

    /**
     * Read from the "code16" argument in onViewCreated and passed to every summary request.
     */
    public String code;
    /**
     * Stays null until the first successful response, so both the listener and updateChart check
     * for null before using it.
     */
    public List<TripSummaryBean> tripSummaries;
    /**
     * Cleared and refilled on each update, so label i always matches bar i.
     */
    public List<String> dateLabels = new ArrayList<>();

    /**
     * Kept so onDestroy can dispose it.
     */
    public Disposable eventSubscription;


    private void loadTripSummaries() {
        // The second argument is always 1 here, and each call starts a new request.
        TripApi.getInstance().getTripSummaries(code, 1, new BaseObserver() {
            @Override
            public void onFinish() {
                super.onFinish();
                // event code 14
                EventBus.getInstance().post(new EventMessage(14));
            }

            @Override
            public void onSuccess(HttpResult result) {
                // Unchecked cast: the response data is assumed to be a list of TripSummaryBean,
                // and a list of any other element type only fails later, where an element is read.
                tripSummaries = (List<TripSummaryBean>) result.getData();
                updateChart();
            }
        });
    }

    private void configureChart() {
        binding.barChart.getDescription().setEnabled(false);
        binding.barChart.setMaxVisibleValueCount(30);
        binding.barChart.setPinchZoom(false);
        binding.barChart.setDrawBarShadow(false);
        binding.barChart.setDoubleTapToZoomEnabled(false);
        binding.barChart.setScaleEnabled(false);
        binding.barChart.setNoDataText("暂无数据");
        binding.barChart.setExtraOffsets(20f, 20f, 20f, 20f);
        // The visible range limit and the x scale minimum together keep only a few bars on screen
        // at a time, and updateChart then scrolls to the newest one.
        binding.barChart.setVisibleXRangeMaximum(4f);
        binding.barChart.setScaleMinima(6F,1f);
        binding.barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (tripSummaries != null && tripSummaries.size() > 0) {
                    // Bars sit at whole x values, so rounding the entry's x gives the list index.
                    // For example, x = 2.0 selects the third summary.
                    int index = Math.round(e.getX());
                    binding.tvDate.setText(tripSummaries.get(index).getDate());
                    binding.tvMileage.setText(tripSummaries.get(index).getMilage() + tripSummaries.get(index).getMilageunit());
                    binding.tvDuration.setText(tripSummaries.get(index).getTooktime());
                    binding.tvCarbonEmission.setText(tripSummaries.get(index).getCarbonemission() + tripSummaries.get(index).getCarbonemissionunit());
                }
            }

            @Override
            public void onNothingSelected() {
                // When the highlight is cleared, each field is reset to a zero placeholder rather
                // than left showing the last selection.
                binding.tvDate.setText("");
                binding.tvMileage.setText("0.0km");
                binding.tvDuration.setText("00:00:00");
                binding.tvCarbonEmission.setText("0.0kg");
            }

        });
        XAxis xAxis = binding.barChart.getXAxis();
        xAxis.setTextColor(ColorUtils.getColor(2131099752));
        // The 30 labels, a granularity of 1 and the range -1 to 30 give each whole x its own
        // label, with an empty slot left of bar 0.
        xAxis.setLabelCount(30, false);
        // 设置坐标轴上标签之间的间隔
        xAxis.setGranularity(1f);
        // 设置轴最小值
        xAxis.setAxisMinimum(-1f);
        // 设置轴最大值
        xAxis.setAxisMaximum(30);
        xAxis.setGridLineWidth(0.75f);
        xAxis.setTextSize(8f);
        xAxis.setGridDashedLine(new DashPathEffect(new float[]{10, 10}, 0));
        xAxis.setAxisLineColor(ColorUtils.getColor(2131099806));
        xAxis.setGridColor(Color.parseColor("#EAECEF"));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // The left axis draws only its line, so the chart has a frame on that side without a
        // second set of labels.
        YAxis leftAxis = binding.barChart.getAxisLeft();
        // 设置轴是否启用
        leftAxis.setEnabled(true);
        // 是否画坐标轴标签
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setAxisLineColor(ColorUtils.getColor(2131099806));
        // 设置轴线宽度
        leftAxis.setAxisLineWidth(1f);
        // 设置轴最小值
        leftAxis.setAxisMinimum(0f);

        // The right axis carries the value labels and the grid lines, starting from 0.
        YAxis rightAxis = binding.barChart.getAxisRight();
        rightAxis.setEnabled(true);
        rightAxis.setLabelCount(4, false);
        rightAxis.setTextSize(10f);

        rightAxis.setDrawLabels(true);
        rightAxis.setAxisLineColor(ColorUtils.getColor(2131099806));

        rightAxis.setAxisLineWidth(1f);
        // 设置轴最小值
        rightAxis.setAxisMinimum(0f);
        rightAxis.setDrawGridLines(true);

        rightAxis.setDrawAxisLine(true);
        rightAxis.setGridLineWidth(1f);
        rightAxis.setTextColor(ColorUtils.getColor(2131099752));
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setGridColor(ColorUtils.getColor(2131099806));

        binding.barChart.getLegend().setEnabled(false);

    }

    private void subscribeEvents() {
        eventSubscription = EventBus.getInstance()
                .toObservable(this, EventMessage.class)
                .subscribe(event -> {
                    // Hands each bus message to onEventReceived, which decides whether to react.
                    onEventReceived(event);
                });
    }


    private void onEventReceived(EventMessage event) {
        // event code 11 triggers a reload
        if (event.getCode() == 11) {
            loadTripSummaries();
        }
    }

    public static CyclingDayFragment newInstance(String code) {
        Bundle args = new Bundle();
        // The key must match the one read in onViewCreated, or code ends up null.
        args.putString("code16", code);
        CyclingDayFragment fragment = new CyclingDayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void updateChart() {
        // A null list means no response has arrived, so the chart is left unchanged. An empty list
        // still replaces the chart's values.
        if (tripSummaries == null) return;

        dateLabels.clear();
        ArrayList<BarEntry> barEntries = new ArrayList<>();

        for (TripSummaryBean summary : tripSummaries) {
            dateLabels.add(summary.getDate());
        }

        for (int i = 0; i < tripSummaries.size(); i++) {
            // Each mileage string must parse as a float. For three summaries with mileages "1.5",
            // "0", "3" this gives bars at x 0, 1, 2 with heights 1.5, 0 and 3.
            barEntries.add(new BarEntry(i, Float.parseFloat(tripSummaries.get(i).getMilage())));
        }

        binding.barChart.getXAxis().setValueFormatter(new DateAxisFormatter(dateLabels));

        // When the chart already has a data set, its values are swapped in place and both the data
        // and the chart are told about the change, so the styling set below is kept.
        if (binding.barChart.getData() != null && binding.barChart.getBarData().getDataSetCount() > 0) {
            BarDataSet set = (BarDataSet) binding.barChart.getBarData().getDataSetByIndex(0);
            set.setValues(barEntries);
            binding.barChart.getBarData().setBarWidth(0.5f);
            binding.barChart.moveViewToX(tripSummaries.size() - 1);
            binding.barChart.highlightValue(tripSummaries.size() - 1, 0);
            binding.barChart.animateY(1000);
            binding.barChart.getBarData().notifyDataChanged();
            binding.barChart.notifyDataSetChanged();
        } else {
            // Only on the first load is the data set built and styled, with value text hidden so
            // that only the bars show.
            BarDataSet set = new BarDataSet(barEntries, "日均SOC");
            set.setColor(Color.parseColor("#C1E4E3"));
            set.setHighLightColor(Color.parseColor("#27B7F4"));

            BarData data = new BarData(set);
            data.setValueTextSize(10f);
            data.setDrawValues(false);
            data.setBarWidth(0.5f);

            binding.barChart.setData(data);
            // Scrolls to and highlights the last bar, which is the newest entry in the list.
            binding.barChart.moveViewToX(tripSummaries.size() - 1);
            binding.barChart.highlightValue(tripSummaries.size() - 1, 0);
            binding.barChart.animateY(1000);
            binding.barChart.invalidate();
        }


        // With no summaries there is no last element to show, so the text fields keep their
        // current text.
        if (tripSummaries.size() == 0) {
            return;
        }
        // The last summary fills the text fields, matching the bar that was just highlighted.
        int len = tripSummaries.size() - 1;
        binding.tvDate.setText(tripSummaries.get(len).getDate());
        binding.tvMileage.setText(tripSummaries.get(len).getMilage() + tripSummaries.get(len).getMilageunit());
        binding.tvDuration.setText(tripSummaries.get(len).getTooktime());
        binding.tvCarbonEmission.setText(tripSummaries.get(len).getCarbonemission() + tripSummaries.get(len).getCarbonemissionunit());
    }

    @Override
    public int getLayoutId() {
        return 2131558640;
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState, View v) {
        super.onViewCreated(savedInstanceState, v);
        // getArguments is only set through newInstance, so the fragment must be created there.
        code = getArguments().getString("code16");

        subscribeEvents();
        // The chart is configured before the request starts, so its settings are in place before
        // updateChart can run.
        configureChart();
        loadTripSummaries();
    }

    @Override
    public void onLazyLoad() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops bus events from reaching this fragment and starting reloads after it is
        // destroyed.
        if (eventSubscription != null && !eventSubscription.isDisposed()) {
            eventSubscription.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
