/*
 * Shows a scrollable bar chart of trip mileage for the code passed in the fragment arguments, with
 * text views that describe one chosen trip. initView reads the code, subscribes to bus events,
 * configures the chart and requests trip summaries. Each successful response replaces
 * tripSummaries, and updateChart then rebuilds the time-range labels, the bar entries and the
 * detail texts. An event with code 10 repeats the request, and a finished request posts an event
 * with code 14. tripSummaries and timeRanges share indices, and the selection listener relies on
 * this to map a tapped bar back to its trip.
 */
package com.dalvero.custom.review.ui.fragment;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ColorUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.dalvero.custom.databinding.FragmentCyclingTimeBinding;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.review.bean.TripSummaryBean;
import com.dalvero.custom.review.ui.fragment.base.BaseCustomBindingFragment;

import d7.TripApi;

import f7.EventMessage;
import f7.EventBus;

import u7.DateAxisFormatter;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class CyclingTimeFragment extends BaseCustomBindingFragment<FragmentCyclingTimeBinding> {

    /**
     * Kept so that onDestroy can dispose the bus subscription.
     */
    public Disposable eventSubscription;
    /**
     * Identifier sent with each trip request, read from the "code16" argument in initView.
     */
    public String code;
    /**
     * Latest response list, null until the first success; bar i and timeRanges entry i both come
     * from element i.
     */
    public List<TripSummaryBean> tripSummaries;
    /**
     * One label per trip in list order, rebuilt by updateChart and read by both the X axis
     * formatter and the selection listener.
     */
    public List<String> timeRanges = new ArrayList<>();

    /**
     * Stores the code under the same "code16" key that initView reads back.
     */
    public static CyclingTimeFragment newInstance(String code) {
        Bundle args = new Bundle();
        args.putString("code16", code);
        CyclingTimeFragment fragment = new CyclingTimeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only code 10 triggers a reload, and any other event code is ignored.
     */
    private void onRefreshEvent(EventMessage event) {
        if (event.getCode() == 10) {
            loadTripSummaries();
        }
    }

    private void subscribeEvents() {
        eventSubscription = EventBus.getDefault()
                .toObservable(this, EventMessage.class)
                .subscribe(this::onRefreshEvent);
    }

    @Override
    public int getLayoutId() {
        return 2131558642;
    }

    @Override
    public void initView(Bundle bundle, View view) {
        super.initView(bundle, view);
        // Must be read before loadTripSummaries, which sends this value.
        code = getArguments().getString("code16");
        subscribeEvents();
        // The chart is configured before the first load so that its axes and listener exist when
        // updateChart fills in data.
        setupChart();
        loadTripSummaries();
    }

    private void setupChart() {
        BarChart chart = binding.barChart;
        Description description = chart.getDescription();
        description.setEnabled(false);
        chart.setMaxVisibleValueCount(20);
        chart.setPinchZoom(false);
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        chart.setDoubleTapToZoomEnabled(false);

        chart.setScaleEnabled(false);
        chart.setExtraOffsets(20, 20, 20, 20);
        chart.setNoDataText("暂无数据");

        // Together with the fixed X range from -1 to 20 set below, these zoom the chart so only a
        // few bars show at once, and the rest are reached by scrolling because gesture scaling is
        // disabled above.
        chart.setVisibleXRangeMaximum(4);
        chart.setScaleMinima(3.5f, 1f);

        // 在图表中设置点击监听器
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Ignores taps before any data has loaded or after an empty response.
                if (tripSummaries==null||tripSummaries.size()<=0){
                    return;
                }
                // 这里的 e.getX() 表示 X 轴的值，如果你使用的是 MPAndroidChart 的默认 X 轴标签，可能会是一个浮点数
                int index = Math.round(e.getX());
                // Bar X values are list positions, so the rounded X indexes both tripSummaries and
                // timeRanges, and the date text is the part of starttime before the first space.
                String[] split = tripSummaries.get(index).getStarttime().split(" ");
                binding.tvTime.setText(split[0]+" "+timeRanges.get(index));
                binding.tvMileage.setText(tripSummaries.get(index).getMilage()+tripSummaries.get(index).getMilageunit());
                binding.tvDuration.setText(tripSummaries.get(index).getTooktime());
                binding.tvCarbonEmission.setText(tripSummaries.get(index).getCarbonemission()+tripSummaries.get(index).getCarbonemissionunit());
            }

            @Override
            public void onNothingSelected() {
                // Resets the detail views to zero placeholders when the highlight is cleared.
                binding.tvTime.setText("");
                binding.tvMileage.setText("0.0km");
                binding.tvDuration.setText("00:00:00");
                binding.tvCarbonEmission.setText("0.0kg");
            }
        });

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextColor(ColorUtils.getColor(2131099752));
        xAxis.setLabelCount(20, false);
        xAxis.setGranularity(1);
        // The axis starts one slot before bar 0 so the first bar does not sit on the left edge.
        xAxis.setAxisMinimum(-1f); // 设置X轴的最小值
        xAxis.setAxisMaximum(20f);
        xAxis.setGridLineWidth(0.75f);
        xAxis.setTextSize(8);
        // 以下代码为设置x轴虚线, 不需要可忽略
        //设置虚线，每个虚线长度10个像素间隔10个像素
        xAxis.setGridDashedLine(new DashPathEffect(new float[]{10, 10}, 0f));
        // 设置x轴线的颜色
        xAxis.setAxisLineColor(ColorUtils.getColor(2131099806));
        xAxis.setGridColor(Color.parseColor("#EAECEF"));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setAxisLineColor(ColorUtils.getColor(2131099806));
        leftAxis.setAxisLineWidth(1f);
        // The left axis draws only its line from zero, and the value labels are on the right axis,
        // which also starts at zero so that bar heights stay proportional to mileage.
        leftAxis.setAxisMinimum(0f); // 设置左边轴从最低值开始

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(true);
        rightAxis.setLabelCount(4, false);
        rightAxis.setAxisMinimum(0f); // 设置右边轴从最低值开始
        rightAxis.setTextSize(10);
        rightAxis.setDrawLabels(true);//是否绘制Y轴上的刻度值
        rightAxis.setAxisLineColor(ColorUtils.getColor(2131099806)); //Y轴颜色
        rightAxis.setAxisLineWidth(1f); // Y轴线宽
        rightAxis.setDrawGridLines(true); //是否显示网格线
        rightAxis.setDrawAxisLine(true); //是否绘制坐标轴的线
        rightAxis.setGridLineWidth(1f); //背景格子线宽
        rightAxis.setTextColor(ColorUtils.getColor(2131099752)); // 右边Y轴字体颜色
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART); // Y轴标签位置（左右轴）
        rightAxis.setGridColor(ColorUtils.getColor(2131099806));

        Legend l = chart.getLegend();
        // The legend is hidden, so the data set label is never shown.
        l.setEnabled(false);
    }

    /**
     * Does nothing while tripSummaries is null; an empty list clears the labels and sets an empty
     * data set but leaves the detail texts unchanged.
     */
    private void updateChart() {
        if (tripSummaries != null) {
            timeRanges.clear();
            List<BarEntry> values = new ArrayList<>();
            for (TripSummaryBean tripSummary : tripSummaries) {
                // Keeps the clock part after the space and drops the seconds, so 08:15:30 becomes
                // 08:15 and a label reads like 08:15-09:02; without exactly one space that side
                // stays empty, giving for example "-09:02".
                String[] split = tripSummary.getStarttime().split(" ");
                String startTime = "";
                if (split.length == 2) {
                    startTime = split[1].substring(0, split[1].lastIndexOf(":"));
                }
                String[] split1 = tripSummary.getEndtime().split(" ");
                String endTime = "";
                if (split1.length == 2) {
                    endTime = split1[1].substring(0, split1[1].lastIndexOf(":"));
                }
                timeRanges.add(startTime + "-" + endTime);
            }
            for (int i = 0; i < tripSummaries.size(); i++) {
                // Bar height is the mileage string parsed as a float, and X is the list index.
                values.add(new BarEntry(i, Float.parseFloat(tripSummaries.get(i).getMilage())));
            }
            binding.barChart.getXAxis().setValueFormatter(new DateAxisFormatter(timeRanges));

            // On a reload the existing data set keeps its colours and only its values are swapped;
            // the data object is notified before the chart so the chart recomputes its bounds from
            // the updated data.
            if (binding.barChart.getData() != null && binding.barChart.getData().getDataSetCount() > 0) {
                BarDataSet set1;
                set1 = (BarDataSet) binding.barChart.getData().getDataSetByIndex(0);
                set1.setValues(values);
                // With more than five trips the view scrolls toward the last bar, otherwise it
                // goes back to the left end so the bars from index 0 show.
                if (tripSummaries.size() > 5) {
                    binding.barChart.moveViewToX(tripSummaries.size() - 1);
                } else {
                    binding.barChart.moveViewToX(-2);
                }
                // Highlights the last bar of data set 0, matching the detail texts filled below.
                binding.barChart.highlightValue(tripSummaries.size() - 1, 0);
                binding.barChart.animateY(1000);
                binding.barChart.getData().notifyDataChanged();
                binding.barChart.notifyDataSetChanged();
            } else {
                BarDataSet set1;
                // First load builds the data set; values are not drawn on the bars because the
                // detail texts show them.
                set1 = new BarDataSet(values, "日均SOC");
                set1.setColor(Color.parseColor("#C1E4E3"));
                set1.setHighLightColor(Color.parseColor("#27B7F4"));
                BarData data = new BarData(set1);
                data.setValueTextSize(10f);
                data.setDrawValues(false);
                data.setBarWidth(0.53f);
                binding.barChart.setData(data);
                if (tripSummaries.size() > 5) {
                    binding.barChart.moveViewToX(tripSummaries.size() - 1);
                }
                binding.barChart.highlightValue(tripSummaries.size() - 1, 0);
                binding.barChart.animateY(1000);
                binding.barChart.invalidate();
            }
            // Fills the detail texts for the last trip so they match the highlighted bar, and is
            // skipped for an empty list.
            if (tripSummaries.size()!=0){
                int i = tripSummaries.size() - 1;
                String[] split = tripSummaries.get(i).getStarttime().split(" ");
                binding.tvTime.setText(split[0]+" "+timeRanges.get(i));
                binding.tvMileage.setText(tripSummaries.get(i).getMilage()+tripSummaries.get(i).getMilageunit());
                binding.tvDuration.setText(tripSummaries.get(i).getTooktime());
                binding.tvCarbonEmission.setText(tripSummaries.get(i).getCarbonemission()+tripSummaries.get(i).getCarbonemissionunit());
            }
        }
    }

    @Override
    public void initData() {

    }

    private void loadTripSummaries() {
        // Requests summaries for the current code; the observer's callbacks update this fragment.
        TripApi.getInstance().requestTripSummaries(code, 0, new BaseObserver() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Posts an event with code 14 after the base onFinish handling.
                EventBus.getDefault().post(new EventMessage(14));
            }

            @Override
            public void onSuccess(HttpResult result) {
                // Replaces the whole list, and updateChart rebuilds every label and bar from it.
                tripSummaries = (List<TripSummaryBean>) result.getData();
                updateChart();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes only a live subscription so bus events stop reaching this fragment after it is
        // destroyed.
        if (eventSubscription != null && !eventSubscription.isDisposed()) {
            eventSubscription.dispose();
        }
    }
}
