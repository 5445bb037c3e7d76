/*
 * Shows the trip summaries for one code as a bar chart of mileage per trip, with detail text for
 * the selected bar. After the view is created, the fragment reads its code argument, subscribes to
 * the event bus, sets up the chart, then requests summaries; each response rebuilds the labels and
 * bars and fills the detail views from the last trip. An event with code 10 triggers a reload, and
 * every request posts an event with code 14 from its finish callback. The trip list, the label
 * list and each bar's x value share one index.
 */
package com.dalvero.custom.review.ui.activity.port;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ColorUtils;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.FragmentCyclingTimeBinding;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.review.bean.TripSummaryBean;
import com.dalvero.custom.review.ui.fragment.base.BaseCustomBindingFragment;

import api.TripApi;

import event.EventMessage;
import event.EventBus;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import formatter.DateAxisFormatter;

public class CyclingTimePortFragment extends BaseCustomBindingFragment<FragmentCyclingTimeBinding> {
    /**
     * Event bus subscription made in subscribeEvents; kept so onDestroy can dispose it.
     */
    Disposable subscription;

    /**
     * Latest summaries from the server, null until the first successful response; index i matches
     * bar x = i and timeLabels[i].
     */
    private List<TripSummaryBean> trips;

    /**
     * Code read from the "code16" argument and sent with every summary request.
     */
    private String code;

    /**
     * Holds one "HH:mm-HH:mm" label per trip, rebuilt in place on each update; the axis formatter
     * and the selection listener both read it by bar index.
     */
    private List<String> timeLabels = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.fragment_cycling_time;
    }

    /**
     * The order matters: the argument must be read before loading, and the chart is set up before
     * the request can deliver data to it. getArguments() is only non-null when the fragment was
     * built through newInstance.
     */
    @Override
    public void onViewCreated(@Nullable Bundle savedInstanceState, @Nullable View view) {
        super.onViewCreated(savedInstanceState, view);
        code = getArguments().getString("code16");
        subscribeEvents();
        configureChart();
        loadSummaries();
    }

    @Override
    public void onLazyLoad() {

    }

    /**
     * The second argument to getTripSummaries is always 0 here. A success replaces trips and
     * redraws the chart; the finish callback posts code 14 whatever the data was.
     */
    private void loadSummaries() {
        TripApi.getInstance().getTripSummaries(code,0, new BaseObserver<List<TripSummaryBean>>() {
            @Override
            public void onSuccess(HttpResult<List<TripSummaryBean>> t) {
                trips = t.getData();
                updateChart();
            }
            @Override
            public void onFinish() {
                super.onFinish();
                EventBus.getInstance().post(new EventMessage(14));
            }
        });
    }

    /**
     * Sets up chart, axes and selection handling once; data is supplied later by updateChart.
     */
    private void configureChart() {
        // Chart
        binding.barChart.getDescription().setEnabled(false);
        binding.barChart.setMaxVisibleValueCount(20);
        binding.barChart.setPinchZoom(false);
        binding.barChart.setDrawBarShadow(false);
        binding.barChart.setDrawValueAboveBar(true);
        binding.barChart.setDoubleTapToZoomEnabled(false);
        binding.barChart.setScaleEnabled(false);
        binding.barChart.setExtraOffsets(20f, 20, 20, 20);
        binding.barChart.setNoDataText("暂无数据");
        // Zoom is fixed at 3.5 along x with scaling and double-tap zoom off, so the user scrolls
        // through the bars sideways instead of zooming.
        binding.barChart.setVisibleXRangeMaximum(4);
        binding.barChart.setScaleMinima(3.5f, 1);
        binding.barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (trips == null ||trips.size() <= 0){
                    return;
                }

                // Bar x values are the list indices, so rounding the entry x recovers the trip
                // index, e.g. x = 3.0 gives trips[3] and timeLabels[3].
                int index = Math.round(e.getX());
                // The date part is the text before the first space in the start time; the label
                // adds the hour range after it.
                String[] times = trips.get(index).getStarttime().split(" ");
                binding.tvTime.setText(times[0]+" "+timeLabels.get(index));
                binding.tvMileage.setText(trips.get(index).getMilage()+trips.get(index).getMilageunit());
                binding.tvDuration.setText(trips.get(index).getTooktime());
                binding.tvCarbon.setText(trips.get(index).getCarbonemission() + trips.get(index).getCarbonemissionunit());
            }

            // Resets the detail views to zero values when the highlight is cleared.
            @Override
            public void onNothingSelected() {
                binding.tvTime.setText("");
                binding.tvMileage.setText("" + 0.0 + "km");
                binding.tvDuration.setText(""+"00:00:00");
                binding.tvCarbon.setText("" + 0.0 + "kg");
            }
        });

        XAxis xAxis = binding.barChart.getXAxis();
        xAxis.setTextColor(ColorUtils.getColor(R.color.textColor3));
        xAxis.setLabelCount(20, false);
        xAxis.setGranularity(1f);
        // Axis spans -1 to 20 so the first bar at x = 0 is not drawn against the left edge; with
        // granularity 1 each label falls on a whole index.
        xAxis.setAxisMinimum(-1);
        xAxis.setAxisMaximum(20);
        xAxis.setGridLineWidth(0.75f);
        xAxis.setTextSize(8f);
        xAxis.setGridDashedLine(new DashPathEffect(new float[]{10f, 10f}, 0));
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.lineColor2));
        xAxis.setGridColor(Color.parseColor("#EAECEF"));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // The left axis only draws its line; value labels and grid come from the right axis.
        YAxis leftAxis = binding.barChart.getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setAxisLineColor(ColorUtils.getColor(R.color.lineColor2));
        leftAxis.setAxisLineWidth(1.0f);
        leftAxis.setAxisMinimum(0);

        YAxis rightAxis = binding.barChart.getAxisRight();
        rightAxis.setEnabled(true);
        rightAxis.setLabelCount(4, false);
        rightAxis.setAxisMinimum(0);
        rightAxis.setTextSize(10f);
        rightAxis.setDrawLabels(true);
        rightAxis.setAxisLineColor(ColorUtils.getColor(R.color.lineColor2));
        rightAxis.setAxisLineWidth(1.0f);
        rightAxis.setDrawGridLines(true);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setGridLineWidth(1f);
        rightAxis.setTextColor(ColorUtils.getColor(R.color.textColor3));
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setGridColor(ColorUtils.getColor(R.color.lineColor2));

        Legend legend = binding.barChart.getLegend();
        legend.setEnabled(false);
    }

    /**
     * Each EventMessage posted on the bus is routed to onMessageEvent; toObservable receives this
     * fragment as its first argument.
     */
    private void subscribeEvents() {
        subscription = EventBus.getInstance().toObservable(this, EventMessage.class)
                .subscribe(eventMessage -> {
                    onMessageEvent(eventMessage);
                });
    }

    /**
     * Only code 10 has an effect, reloading the summaries; every other code is ignored.
     */
    private void onMessageEvent(EventMessage eventMessage) {
        switch (eventMessage.getCode()) {
            case 10:{
                loadSummaries();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Creates the fragment with its code under the "code16" key, which onViewCreated reads back.
     */
    public static CyclingTimePortFragment newInstance(String code) {
        Bundle args = new Bundle();
        args.putString("code16", code);
        CyclingTimePortFragment fragment = new CyclingTimePortFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Builds one label and one bar per trip. Start and end times are split on a space; when there
     * are exactly two parts, the time part is cut before its last colon, so a time part 08:15:30
     * to 08:47:02 gives "08:15-08:47". If a time has no space, that side of the label stays empty.
     */
    private void updateChart() {
        if(trips!=null){
            timeLabels.clear();
            List<BarEntry> entries = new ArrayList<>();
            for (TripSummaryBean item : trips) {
                String startTime = "";
                String[] times1 = item.getStarttime().split(" ");
                if (times1.length == 2) {
                    String time = times1[1];
                    startTime = time.substring(0, time.lastIndexOf(":"));
                }

                String endTime = "";
                String[] times2 = item.getEndtime().split(" ");
                if (times2.length == 2) {
                    String time = times2[1];
                    endTime = time.substring(0, time.lastIndexOf(":"));
                }

                timeLabels.add(startTime + "-" + endTime);
            }

            // Bar height is the mileage parsed as a float, so the mileage string must be numeric
            // or Float.parseFloat throws.
            for (int i = 0; i < trips.size(); i++) {
                entries.add(new BarEntry(i, Float.parseFloat(trips.get(i).getMilage())));
            }

            XAxis xAxis = binding.barChart.getXAxis();
            xAxis.setValueFormatter(new DateAxisFormatter(timeLabels));

            // A chart that already has a data set reuses it and only swaps the entries; otherwise
            // a new styled data set is built.
            if (binding.barChart.getData() != null &&
                    binding.barChart.getData().getDataSetCount() > 0) {
                BarDataSet set1 = (BarDataSet) binding.barChart.getData().getDataSetByIndex(0);
                set1.setValues(entries);

                // With more than five trips the view scrolls to the last bar; otherwise, when data
                // is being replaced, it moves to x = -2.
                if (trips.size() > 5) {
                    binding.barChart.moveViewToX(trips.size() - 1);
                } else {
                    binding.barChart.moveViewToX(-2);
                }

                // The last trip is highlighted, matching the detail text filled in below.
                binding.barChart.highlightValue(trips.size() - 1, 0);
                binding.barChart.animateY(1000);
                // Both the data and the chart are notified because the entries of an existing data
                // set were replaced in place.
                binding.barChart.getData().notifyDataChanged();
                binding.barChart.notifyDataSetChanged();
            } else {
                BarDataSet set1 = new BarDataSet(entries, "日均SOC");
                set1.setColor(Color.parseColor("#C1E4E3"));
                set1.setHighLightColor(Color.parseColor("#27B7F4"));
                ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                dataSets.add(set1);

                BarData data = new BarData(dataSets);
                data.setValueTextSize(10f);
                data.setDrawValues(false);
                // Bars take 0.53 of each x unit, leaving a gap between neighbours.
                data.setBarWidth(0.53f);
                binding.barChart.setData(data);

                if (trips.size() > 5) {
                    binding.barChart.moveViewToX(trips.size() - 1);
                }

                binding.barChart.highlightValue(trips.size() - 1, 0);
                binding.barChart.animateY(1000);
                binding.barChart.invalidate();
            }

            // An empty list adds no bars and leaves the detail views unchanged; otherwise they
            // show the last trip, in the same format the selection listener uses.
            if(trips.size()!=0){
                int index = trips.size() - 1;
                String[] times = trips.get(index).getStarttime().split(" ");
                binding.tvTime.setText(times[0]+" "+timeLabels.get(index));
                binding.tvMileage.setText(trips.get(index).getMilage()+trips.get(index).getMilageunit());
                binding.tvDuration.setText(trips.get(index).getTooktime());
                binding.tvCarbon.setText(trips.get(index).getCarbonemission() + trips.get(index).getCarbonemissionunit());
            }
        }
    }

    /**
     * Disposing here stops event 10 from starting reloads after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(subscription!=null&&!subscription.isDisposed()){
            subscription.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
