/*
 * Shows trip summaries as a horizontally scrolling bar chart, one bar per entry, and mirrors the
 * selected entry's date, mileage, duration and carbon emission into four text views. initView
 * reads the code argument, subscribes to the event bus, configures the chart and requests data. A
 * successful response replaces tripList and calls updateChart, which rebuilds the bars and date
 * labels and selects the last bar. tripList is shared state: bar x-value i is read back as
 * tripList index i by the selection listener. An EventMessage with code 12 triggers a fresh
 * request, and the subscription is disposed in onDestroy.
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
import com.dalvero.custom.databinding.FragmentCyclingWeekBinding;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.review.bean.TripSummaryBean;
import com.dalvero.custom.review.ui.fragment.base.BaseCustomBindingFragment;

import api.TripApi;

import bus.EventMessage;
import bus.RxEventBus;

import chart.DateAxisFormatter;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class CyclingWeekFragment extends BaseCustomBindingFragment<FragmentCyclingWeekBinding> {

    /**
     * Date labels for the x-axis, rebuilt from tripList on each updateChart and handed to
     * DateAxisFormatter in the same order as the bars.
     */
    public List dateLabels = new ArrayList();
    public String code;
    public Disposable subscription;
    /**
     * Null until the first successful response; position i holds the summary drawn as the bar at x
     * = i.
     */
    public List<TripSummaryBean> tripList;

    private void requestTripSummary() {
        // After the base handling, onFinish posts EventMessage(14); this fragment only reacts to
        // code 12, so that post does not make it request again.
        TripApi.getInstance().getTripSummary(code, 2, new BaseObserver<List<TripSummaryBean>>() {
            @Override
            public void onSuccess(HttpResult<List<TripSummaryBean>> response) {
                tripList = response.getData();
                updateChart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                RxEventBus.getDefault().post(new EventMessage(14));
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        super.initView(savedInstanceState, rootView);
        // Reads the key written by newInstance, so the fragment expects to be created through that
        // factory.
        code = getArguments().getString("code16");

        subscribeEvents();

        // Chart setup only configures the view and listener; data arrives later through the
        // asynchronous request.
        setupChart();
        requestTripSummary();
    }

    private void setupChart() {
        binding.barChart.getDescription().setEnabled(false);
        binding.barChart.setMaxVisibleValueCount(26);
        binding.barChart.setPinchZoom(false);
        binding.barChart.setDrawBarShadow(false);
        binding.barChart.setDoubleTapToZoomEnabled(false);
        binding.barChart.setNoDataText("暂无数据");
        binding.barChart.setScaleEnabled(false);
        binding.barChart.setExtraOffsets(20, 20, 20, 20);

        // With scaling disabled, the 5x horizontal zoom shows a window of a few bars out of the
        // fixed axis range, and the user scrolls to see the rest.
        binding.barChart.setVisibleXRangeMaximum(4f);
        binding.barChart.setScaleMinima(5f, 1f);

        binding.barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (tripList == null || tripList.size() <= 0) return;
                // Bars sit at integer x-values, so rounding maps the selected entry back to its
                // tripList position, e.g. x = 3.0 gives index 3.
                int xIndex = Math.round(e.getX());
                binding.tvDate.setText(tripList.get(xIndex).getDate());
                binding.tvMileage.setText(tripList.get(xIndex).getMilage() + tripList.get(xIndex).getMilageunit());
                binding.tvDuration.setText(tripList.get(xIndex).getTooktime());
                binding.tvCarbonEmission.setText(tripList.get(xIndex).getCarbonemission() + tripList.get(xIndex).getCarbonemissionunit());

            }

            @Override
            public void onNothingSelected() {
                // Clearing the selection resets the text views to zero placeholders rather than
                // leaving the previous entry's figures.
                binding.tvDate.setText("");
                binding.tvMileage.setText("0.0km");
                binding.tvDuration.setText("00:00:00");
                binding.tvCarbonEmission.setText("0.0kg");
            }
        });

        // 设置X轴
        XAxis xAxis = binding.barChart.getXAxis();
        xAxis.setTextColor(ColorUtils.getColor(2131099752));
        // With granularity 1 and a fixed axis from -1 to 26, labels fall only on whole positions,
        // which the formatter turns into dates.
        xAxis.setLabelCount(26, false);
        xAxis.setGranularity(1f);
        // Starting at -1 leaves a full unit of space left of the first bar, whose 0.5 width spans
        // -0.25 to 0.25.
        xAxis.setAxisMinimum(-1f);
        xAxis.setAxisMaximum(26f);
        xAxis.setGridLineWidth(0.75f);
        xAxis.setTextSize(8);
        xAxis.setGridDashedLine(new DashPathEffect(new float[]{10, 10}, 0));
        xAxis.setAxisLineColor(ColorUtils.getColor(2131099806));
        xAxis.setGridColor(Color.parseColor("#EAECEF"));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // 确保X轴在底部

        // 设置左边轴
        YAxis leftAxis = binding.barChart.getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setAxisLineColor(ColorUtils.getColor(2131099806));
        leftAxis.setAxisLineWidth(1);
        // Both y-axes start at zero, so bar heights compare from a common baseline.
        leftAxis.setAxisMinimum(0);

        // 设置右边轴
        YAxis rightAxis = binding.barChart.getAxisRight();
        rightAxis.setEnabled(true);
        rightAxis.setLabelCount(4, false);
        rightAxis.setTextSize(10);
        rightAxis.setDrawLabels(true);
        rightAxis.setAxisLineColor(ColorUtils.getColor(2131099806));
        rightAxis.setAxisLineWidth(1);
        rightAxis.setAxisMinimum(0);
        rightAxis.setDrawGridLines(true);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setGridLineWidth(1);
        rightAxis.setTextColor(ColorUtils.getColor(2131099752));
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setGridColor(ColorUtils.getColor(2131099806));

        Legend l = binding.barChart.getLegend();
        l.setEnabled(false);
    }

    private void subscribeEvents() {
        // The handle is kept so onDestroy can dispose it.
        subscription = RxEventBus.getDefault().toObservable(this, EventMessage.class)
                .subscribe(this::onRefreshEvent);
    }

    private void onRefreshEvent(EventMessage event) {
        // Only code 12 reloads; every other event code is ignored here.
        if (event.getCode() == 12) {
            requestTripSummary();
        }
    }

    public static CyclingWeekFragment newInstance(String code16) {
        Bundle
                args = new Bundle();
        args.putString("code16", code16);
        CyclingWeekFragment fragment = new CyclingWeekFragment();
        fragment.setArguments(args);
        return fragment;
    }


    private void updateChart() {
        // Nothing to draw before the first response arrives.
        if (tripList == null) return;

        // Cleared so labels from an earlier response don't remain alongside the new ones.
        dateLabels.clear();

        ArrayList<BarEntry> offlineValues = new ArrayList<>();

        for (TripSummaryBean trip : tripList) {
            dateLabels.add(trip.getDate());
        }
        for (int i = 0; i < tripList.size(); i++) {
            // Bar height is the mileage string parsed as a float, placed at x = i to match the
            // tripList index.
            offlineValues.add(new BarEntry(i, Float.parseFloat(tripList.get(i).getMilage())));
        }

        binding.barChart.getXAxis().setValueFormatter(new DateAxisFormatter(dateLabels));

        // The first load builds the data set; later loads reuse data set 0 and only swap its
        // values, keeping colours and bar width.
        if (binding.barChart.getData() == null || binding.barChart.getData().getDataSetCount() <= 0) {
            // 创建柱状图数据集
            BarDataSet set1 = new BarDataSet(offlineValues, "日均SOC");
            set1.setColor(Color.parseColor("#C1E4E3"));
            set1.setHighLightColor(Color.parseColor("#27B7F4"));
            BarData data = new BarData(set1);
            data.setValueTextSize(10f);
            data.setDrawValues(false);
            data.setBarWidth(0.5f);
            binding.barChart.setData(data);
            // Scrolls to and highlights the last bar, e.g. with 7 trips x = 6. Highlighting
            // through the chart also notifies the selection listener.
            binding.barChart.moveViewToX(tripList.size() - 1f);
            binding.barChart.highlightValue(tripList.size() - 1f, 0);
            binding.barChart.animateY(1000);
            binding.barChart.invalidate();

        } else {

            ((BarDataSet) binding.barChart.getData().getDataSetByIndex(0)).setValues(offlineValues);
            binding.barChart.moveViewToX(tripList.size() - 1f);
            binding.barChart.highlightValue(tripList.size() - 1f, 0);
            binding.barChart.animateY(1000);
            // 更新柱状图的数据
            binding.barChart.getData().notifyDataChanged();
            binding.barChart.notifyDataSetChanged();

        }

        // On an empty list the text views are left as they were.
        if (tripList.size() == 0) return;
        // Shows the newest entry's details, matching the bar highlighted above.
        int position = tripList.size() - 1;
        binding.tvDate.setText(tripList.get(position).getDate());
        binding.tvMileage.setText(tripList.get(position).getMilage() + tripList.get(position).getMilageunit());
        binding.tvDuration.setText(tripList.get(position).getTooktime());
        binding.tvCarbonEmission.setText(tripList.get(position).getCarbonemission() + tripList.get(position).getCarbonemissionunit());

    }


    /**
     * Left empty because loading is started from initView and from refresh events.
     */
    @Override
    public void onLazyLoad() {

    }

    @Override
    public int getLayoutId() {
        return 2131558643;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery once the fragment is destroyed, so a later code 12 event cannot
        // trigger a request or touch the binding.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
