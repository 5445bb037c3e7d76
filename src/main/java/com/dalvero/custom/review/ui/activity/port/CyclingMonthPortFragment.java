/*
 * Draws a bar chart of trip mileage per entry for the code passed in the fragment arguments, with
 * a detail panel showing date, mileage, time taken and carbon emission for the selected bar.
 * onViewCreated reads the code, subscribes to the event bus, configures the chart and then
 * requests the summaries. A successful response is stored in tripSummaries, and updateChart turns
 * it into bar entries and selects the last one. An event with code 13 triggers a new request,
 * onFinish of each request posts an event with code 14, and onDestroy disposes the subscription.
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
import com.dalvero.custom.databinding.FragmentCyclingMonthBinding;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.review.bean.TripSummaryBean;
import com.dalvero.custom.review.ui.fragment.base.BaseCustomBindingFragment;

import api.TripApi;

import chart.DateAxisFormatter;

import event.EventMessage;
import event.EventBus;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class CyclingMonthPortFragment  extends BaseCustomBindingFragment<FragmentCyclingMonthBinding> {
    /**
     * Raw list holding TripSummaryBean items from the last successful response, null until then; a
     * bar's x value is its index here.
     */
    public List tripSummaries;
    public Disposable eventSubscription;
    public String code;
    /**
     * Dates in the same order as tripSummaries, refilled on every updateChart and read by the
     * x-axis formatter.
     */
    public List dates = new ArrayList();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cycling_month;
    }
    @Override
    public void onViewCreated(Bundle savedInstanceState, View rootView) {
        super.onViewCreated(savedInstanceState, rootView);
        // getArguments() is null unless arguments were set, so the fragment must be built through
        // newInstance or be given a "code16" string some other way.
        code = getArguments().getString("code16");
        subscribeEvents();
        // The chart is configured before the request is sent, so the listener and axes are in
        // place when the response reaches updateChart.
        initChart();
        loadTripSummaries();
    }
    @Override
    public void onLazyLoad() {

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops handleEvent from reloading into the chart after the fragment is
        // destroyed.
        if (eventSubscription != null && !eventSubscription.isDisposed()) {
            eventSubscription.dispose();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    private void loadTripSummaries() {
        TripApi.getInstance().getTripSummaries(this.code,3,new BaseObserver() {
            @Override
            public void onSuccess(HttpResult result) {
                // The data is cast without checks; updateChart and the listener later cast each
                // element to TripSummaryBean.
                tripSummaries = (List)result.getData();
                updateChart();
            }
            @Override
            public void onFinish() {
                super.onFinish();
                // Posted from onFinish, after any onSuccess handling for this request has run.
                EventBus.getInstance().post(new EventMessage(14));
            }
        });
    }
    private void initChart() {
        binding.barChart.getDescription().setEnabled(false);
        binding.barChart.setMaxVisibleValueCount(12);
        binding.barChart.setPinchZoom(false);
        binding.barChart.setDrawBarShadow(false);
        binding.barChart.setNoDataText("暂无数据");
        binding.barChart.setDoubleTapToZoomEnabled(false);
        binding.barChart.setScaleEnabled(false);
        binding.barChart.setExtraOffsets(20, 20, 20, 20);
        binding.barChart.setVisibleXRangeMaximum(4);
        // Starts the viewport zoomed three times horizontally; with scaling disabled, the user can
        // only drag to see the other bars.
        binding.barChart.setScaleMinima(3.0f, 1.0f);
        binding.barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if(tripSummaries!=null&&tripSummaries.size()>0){
                    // Entries are built with x equal to the list index, so rounding maps a bar
                    // back to its bean, e.g. x 2.0 gives index 2.
                    int x =Math.round(e.getX());
                    binding.tvDate.setText(((TripSummaryBean) tripSummaries.get(x)).getDate());
                    binding.tvMileage.setText(((TripSummaryBean) tripSummaries.get(x)).getMilage()+((TripSummaryBean) tripSummaries.get(x)).getMilageunit());
                    binding.tvTookTime.setText(((TripSummaryBean) tripSummaries.get(x)).getTooktime());
                    binding.tvCarbonEmission.setText(((TripSummaryBean) tripSummaries.get(x)).getCarbonemission()+((TripSummaryBean) tripSummaries.get(x)).getCarbonemissionunit());
                }
            }
            @Override
            public void onNothingSelected() {
                // With no bar selected, the panel falls back to zero placeholders instead of
                // keeping the last bar's values.
                binding.tvDate.setText("");
                binding.tvMileage.setText("0.0km");
                binding.tvTookTime.setText("00:00:00");
                binding.tvCarbonEmission.setText("0.0kg");
            }
        });
        XAxis xAxis = binding.barChart.getXAxis();
        xAxis.setTextColor(ColorUtils.getColor(R.color.sub_text_color));
        xAxis.setLabelCount(12,false);
        xAxis.setGranularity(1f);
        // The range from -1 to 12 gives room for indices 0 to 11, matching the 12 labels, without
        // the 0.4-wide bars being cut at the edges.
        xAxis.setAxisMinimum(-1f);
        xAxis.setAxisMaximum(12f);
        xAxis.setGridLineWidth(0.75f);
        xAxis.setTextSize(8);
        xAxis.setGridDashedLine(new DashPathEffect(new float[]{10, 10}, 0f));
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.grey_EAECEF));
        xAxis.setGridColor(Color.parseColor("#EAECEF"));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        //设置左y轴
        YAxis leftAxis = binding.barChart.getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setAxisLineColor(ColorUtils.getColor(R.color.grey_EAECEF));
        leftAxis.setAxisLineWidth(1f);
        // A zero floor makes every bar rise from the baseline, even when all mileages are large.
        leftAxis.setAxisMinimum(0);
        // 右边的Y轴
        YAxis rightAxis = binding.barChart.getAxisRight();
        rightAxis.setEnabled(true);
        rightAxis.setLabelCount(4,false);
        rightAxis.setTextSize(10f);
        rightAxis.setDrawLabels(true);
        rightAxis.setAxisLineColor(ColorUtils.getColor(R.color.grey_EAECEF));
        rightAxis.setAxisLineWidth(1f);
        rightAxis.setAxisMinimum(0);
        rightAxis.setDrawGridLines(true);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setGridLineWidth(1f);
        rightAxis.setTextColor(ColorUtils.getColor(R.color.sub_text_color));
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setGridColor(ColorUtils.getColor(R.color.grey_EAECEF));
        Legend legend = binding.barChart.getLegend();
        legend.setEnabled(false);
    }

    private void subscribeEvents() {
        // Every EventMessage from the bus goes to handleEvent until eventSubscription is disposed.
        eventSubscription = EventBus.getInstance().toObservable(this, EventMessage.class).subscribe(eventMessage -> handleEvent(eventMessage));
    }
    private void handleEvent(EventMessage eventMessage) {
        // 13 requests a reload of the port data
        switch (eventMessage.getCode()) {
            case 13:
                loadTripSummaries();
                break;
            default:
                break;
        }
    }

    public static CyclingMonthPortFragment newInstance(String code) {
        Bundle bundle = new Bundle();
        // Stored under the same key that onViewCreated reads.
        bundle.putString("code16", code);
        CyclingMonthPortFragment portFragment = new CyclingMonthPortFragment();
        portFragment.setArguments(bundle);
        return portFragment;
    }

    private void updateChart() {
        // Returns while no response has arrived yet.
        if (this.tripSummaries == null) return;
        dates.clear();
        List<BarEntry> yVals1 = new ArrayList<>();
        for (TripSummaryBean bean: (List<TripSummaryBean>)this.tripSummaries) {
            dates.add(bean.getDate());
        }
        for (int i = 0; i < this.tripSummaries.size(); i++) {
            // Mileage comes as a string; a value that isn't a number makes Float.parseFloat throw,
            // which stops the update.
            float val = Float.parseFloat(((TripSummaryBean) this.tripSummaries.get(i)).getMilage());
            yVals1.add(new BarEntry(i, val));
        }
        binding.barChart.getXAxis().setValueFormatter(new DateAxisFormatter(this.dates));
        // After the first load the existing data set is reused and only its values are replaced,
        // keeping its colours and bar width.
        if (binding.barChart.getData() != null &&
                binding.barChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) binding.barChart.getData().getDataSetByIndex(0);
            set1.setValues(yVals1);
            // Scrolls to and selects the newest entry, index size - 1, in data set 0.
            binding.barChart.moveViewToX(tripSummaries.size()-1);
            binding.barChart.highlightValue(tripSummaries.size()-1,0);
            binding.barChart.animateY(1000);
            // The data is told to recompute after setValues before the chart refreshes, so its
            // axis ranges follow the new values.
            binding.barChart.getData().notifyDataChanged();
            binding.barChart.notifyDataSetChanged();
        } else {
            // The label is never shown because initChart disables the legend.
            BarDataSet set1 = new BarDataSet(yVals1, "日均SOC");
            set1.setColor(Color.parseColor("#C1E4E3"));
            set1.setHighLightColor(Color.parseColor("#27B7F4"));
            BarData data = new BarData(set1);
            data.setValueTextSize(10f);
            data.setDrawValues(false);
            // Each bar is 0.4 of an x unit wide, leaving a gap between neighbouring indices.
            data.setBarWidth(0.4f);
            binding.barChart.setData(data);
            binding.barChart.moveViewToX(tripSummaries.size()-1);
            binding.barChart.highlightValue(tripSummaries.size()-1,0);
            binding.barChart.animateY(1000);
            binding.barChart.invalidate();
        }
        // On an empty list the chart is cleared but the panel keeps whatever text it already had.
        if (tripSummaries.size()==0)return;
        // The panel shows the last entry, the same one that was highlighted above.
        int x =tripSummaries.size()-1;

        binding.tvDate.setText(((TripSummaryBean) tripSummaries.get(x)).getDate());
        binding.tvMileage.setText(((TripSummaryBean) tripSummaries.get(x)).getMilage()+((TripSummaryBean) tripSummaries.get(x)).getMilageunit());
        binding.tvTookTime.setText(((TripSummaryBean) tripSummaries.get(x)).getTooktime());
        binding.tvCarbonEmission.setText(((TripSummaryBean) tripSummaries.get(x)).getCarbonemission()+((TripSummaryBean) tripSummaries.get(x)).getCarbonemissionunit());
    }
}
