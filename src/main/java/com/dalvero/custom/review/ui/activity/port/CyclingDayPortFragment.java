/*
 * Shows one code's daily trip summaries as a bar chart of mileage per day, with text views for the
 * chosen day's date, mileage, duration and carbon figure. initView reads the code argument,
 * subscribes to the event bus, configures the chart and then requests summaries. The success
 * callback stores the list in summaries and redraws the chart. That list is shared by updateChart
 * and the selection listener, because each bar's x value is its index in the list. An event with
 * code 11 triggers a new fetch, and each finished request posts an event with code 14.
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
import com.dalvero.custom.databinding.FragmentCyclingDayBinding;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.review.bean.TripSummaryBean;
import com.dalvero.custom.review.ui.fragment.base.BaseCustomBindingFragment;

import network.TripApi;

import event.EventMessage;
import event.EventBus;

import chart.DateAxisFormatter;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * description：日行程统计
 * package：com.dalvero.custom.review.ui.activity.port
 */
public class CyclingDayPortFragment extends BaseCustomBindingFragment<FragmentCyclingDayBinding> {
    /**
     * Latest server list, null until the first successful fetch; bar x positions are indexes into
     * it, so its order must match the chart entries.
     */
    public List<TripSummaryBean> summaries;
    /**
     * Event bus subscription made in initView and disposed in onDestroy.
     */
    public Disposable subscription;
    /**
     * Read from the "code16" argument and passed to each getTripSummary call.
     */
    public String code;
    /**
     * Runs parallel to summaries and feeds the x-axis date labels; the same list instance is
     * cleared and refilled on each update.
     */
    public List<String> dates = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.fragment_cycling_day;
    }


    @Override
    public void initView(Bundle savedInstanceState, View view) {
        super.initView(savedInstanceState, view);
        // Relies on the fragment being built by newInstance, which stores the code under this same
        // key.
        code = getArguments().getString("code16");
        subscribeRefreshEvent();
        // The chart is configured before the fetch so axis settings and the selection listener
        // exist when updateChart runs.
        setupChart();
        fetchTripSummaries();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public static CyclingDayPortFragment newInstance(String code) {
        Bundle args = new Bundle();
        args.putString("code16", code);
        CyclingDayPortFragment fragment = new CyclingDayPortFragment();
        fragment.setArguments(args);
        return fragment;
    }
    public final void fetchTripSummaries() {
        // The callback casts the result's data to a list of TripSummaryBean and redraws the chart.
        TripApi.getInstance().getTripSummary(code, 1, new BaseObserver() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Posts code 14 once the request ends; onRefreshEvent ignores 14, so this does not
                // loop back into another fetch.
                EventBus.getInstance().post(new EventMessage(14));
            }

            @Override
            public void onSuccess(HttpResult result) {
                summaries = (List<TripSummaryBean>) result.getData();
                updateChart();
            }
        });
    }
    /**
     * Turns summaries into bar entries with x as the list index and y as the mileage, then updates
     * the date labels and the text views; does nothing while summaries is null.
     */
    private void updateChart() {
        if (summaries != null) {
            dates.clear();
            List<BarEntry> values = new ArrayList<>();
            for (TripSummaryBean summary : summaries) {
                dates.add(summary.getDate());
            }
            for (int i = 0; i < summaries.size(); i++) {
                // Mileage arrives as a string, so Float.parseFloat throws NumberFormatException on
                // a non-numeric value.
                values.add(new BarEntry(i, Float.parseFloat(summaries.get(i).getMilage())));
            }
            mDataBinding.barChart.getXAxis().setValueFormatter(new DateAxisFormatter(dates));
            // When the chart already holds a data set its values are replaced in place, otherwise
            // a new styled data set is built.
            if (mDataBinding.barChart.getData() != null && mDataBinding.barChart.getData().getDataSetCount() > 0) {
                BarDataSet set1 = (BarDataSet) mDataBinding.barChart.getData().getDataSetByIndex(0);
                set1.setValues(values);
                mDataBinding.barChart.getBarData().setBarWidth(0.5f);
                // With three summaries the entries sit at x 0, 1 and 2, so the view scrolls to x 2
                // and the last bar is highlighted.
                mDataBinding.barChart.moveViewToX(summaries.size() - 1);
                mDataBinding.barChart.highlightValue(summaries.size() - 1, 0);
                mDataBinding.barChart.animateY(1000);
                // Both notify calls are needed after setValues so the data and the chart recompute
                // their ranges before redrawing.
                mDataBinding.barChart.getData().notifyDataChanged();
                mDataBinding.barChart.notifyDataSetChanged();
            } else {
                // The label is not shown because the legend is disabled in setupChart.
                BarDataSet set = new BarDataSet(values, "日均SOC");
                set.setColor(Color.parseColor("#C1E4E3"));
                set.setHighLightColor(Color.parseColor("#27B7F4"));
                BarData data = new BarData(set);
                data.setValueTextSize(10f);
                data.setDrawValues(false);
                data.setBarWidth(0.5f);
                mDataBinding.barChart.setData(data);
                mDataBinding.barChart.moveViewToX(summaries.size() - 1);
                mDataBinding.barChart.highlightValue(summaries.size() - 1, 0);
                mDataBinding.barChart.animateY(1000);
                mDataBinding.barChart.invalidate();
            }
            // The text views show the most recent day, the last list element; on an empty list
            // they keep their previous text.
            if (summaries.size() != 0) {
                int i = summaries.size() - 1;
                mDataBinding.tvDate.setText(summaries.get(i).getDate());
                // Value and unit are joined with no separator.
                mDataBinding.tvMileage.setText(summaries.get(i).getMilage() + summaries.get(i).getMilageunit());
                mDataBinding.tvDuration.setText(summaries.get(i).getTooktime());
                mDataBinding.tvCarbon.setText(summaries.get(i).getCarbonemission() + summaries.get(i).getCarbonemissionunit());
            }

        }

    }
    /**
     * Sets one-time chart styling and behaviour; scaling and double-tap zoom are off, so the view
     * only moves by scrolling and by moveViewToX.
     */
    public final void setupChart() {
        mDataBinding.barChart.getDescription().setEnabled(false);
        // if more than 30 entries are displayed in the chart, no values will be
        // drawn
        mDataBinding.barChart.setMaxVisibleValueCount(30);

        // scaling can now only be done on x- and y-axis separately
        mDataBinding.barChart.setPinchZoom(false);

        mDataBinding.barChart.setDrawBarShadow(false);
        mDataBinding.barChart.setDoubleTapToZoomEnabled(false);
        mDataBinding.barChart.setScaleEnabled(false);

        mDataBinding.barChart.setNoDataText("暂无数据");

        mDataBinding.barChart.setExtraOffsets(20, 20, 20, 20);
        //一屏显示5个Bar
        mDataBinding.barChart.setVisibleXRangeMaximum(4);
        // minimum zoom of 6 times on the x-axis
        mDataBinding.barChart.setScaleMinima(6f, 1f);
        //选中柱子时显示对应日期的数据
        mDataBinding.barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (summaries != null && summaries.size() > 0) {
                    // The bar's x value is rounded back to a list index, for example x 2.0 gives
                    // index 2.
                    int i = Math.round(e.getX());
                    mDataBinding.tvDate.setText(summaries.get(i).getDate());
                    mDataBinding.tvMileage.setText(summaries.get(i).getMilage() + summaries.get(i).getMilageunit());
                    mDataBinding.tvDuration.setText(summaries.get(i).getTooktime());
                    mDataBinding.tvCarbon.setText(summaries.get(i).getCarbonemission() + summaries.get(i).getCarbonemissionunit());
                }
            }

            @Override
            public void onNothingSelected() {
                // Clearing the selection resets the text views to fixed placeholder strings.
                mDataBinding.tvDate.setText("");
                mDataBinding.tvMileage.setText("0.0km");
                mDataBinding.tvDuration.setText("00:00:00");
                mDataBinding.tvCarbon.setText("0.0kg");
            }
        });


        XAxis xAxis = mDataBinding.barChart.getXAxis();
        xAxis.setTextColor(ColorUtils.getColor(R.color.cr_39456B));//x轴坐标字体颜色
        xAxis.setLabelCount(30, false);
        xAxis.setGranularity(1f);
        // The range runs from -1 to 30, leaving an empty slot left of the first bar at x 0.
        xAxis.setAxisMinimum(-1f);
        xAxis.setAxisMaximum(30f);
        xAxis.setGridLineWidth(0.75f);
        xAxis.setTextSize(8f);
        xAxis.setGridDashedLine(new DashPathEffect(new float[]{10f, 10f}, 0));
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.cr_BDC2CD));
        xAxis.setGridColor(Color.parseColor("#EAECEF"));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = mDataBinding.barChart.getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setAxisLineColor(ColorUtils.getColor(R.color.cr_BDC2CD));
        leftAxis.setAxisLineWidth(1F);
        // The left axis starts at zero so bars grow from the baseline; its labels are hidden and
        // the right axis carries them.
        leftAxis.setAxisMinimum(0F);

        YAxis rightAxis = mDataBinding.barChart.getAxisRight();
        rightAxis.setEnabled(true);
        rightAxis.setLabelCount(4, false);
        rightAxis.setTextSize(10f);
        rightAxis.setDrawLabels(true);
        rightAxis.setAxisLineColor(ColorUtils.getColor(R.color.cr_BDC2CD));
        rightAxis.setAxisLineWidth(1F);
        rightAxis.setAxisMinimum(0F);
        rightAxis.setDrawGridLines(true);
        rightAxis.setDrawAxisLine(true);

        rightAxis.setGridLineWidth(1.0F);
        rightAxis.setTextColor(ColorUtils.getColor(R.color.cr_39456B));//y轴坐标字体颜色
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setGridColor(ColorUtils.getColor(R.color.cr_BDC2CD));

        //是否展示颜色比率
        Legend l = mDataBinding.barChart.getLegend();
        l.setEnabled(false);

    }


    private void subscribeRefreshEvent() {
        // Every EventMessage from the bus is forwarded to onRefreshEvent.
        subscription = EventBus.getInstance().toObservable(this, EventMessage.class)
                .subscribe(event -> onRefreshEvent(event));
    }

    public final void onRefreshEvent(EventMessage aEvent) {
        // Only code 11 is handled; any other code, including the 14 this fragment posts, is
        // ignored.
        switch (aEvent.getCode()) {
            case 11:
                //刷新消息
                fetchTripSummaries();
                break;
        }
    }
}
