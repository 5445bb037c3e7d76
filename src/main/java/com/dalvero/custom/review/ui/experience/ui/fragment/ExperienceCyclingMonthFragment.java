/*
 * Shows monthly cycling totals as a horizontally scrolling bar chart, with one bar per month and a
 * detail panel for one month. initView configures the chart first, then getTripSummary parses an
 * inline JSON array of monthly records with Gson into mData and calls setData. setData uses each
 * record's list index as the bar's x value and its mileage as the bar height. It then selects and
 * scrolls to the last month and fills the panel from that record. Tapping a bar maps its x back to
 * an index in mData, so entries must stay in list order; clearing the selection resets the panel
 * to zero values.
 */
package com.dalvero.custom.review.ui.experience.ui.fragment;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.reflect.TypeToken;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.FragmentExperienceCyclingMonthBinding;
import com.dalvero.custom.newversion.domain.data.bike.TripSummaryData;
import com.dalvero.custom.review.ui.fragment.base.BaseCustomBindingFragment;
import com.dalvero.custom.review.widget.chart.formatter.SocBarAxisXValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 月骑行数据
 */
public class ExperienceCyclingMonthFragment extends BaseCustomBindingFragment<FragmentExperienceCyclingMonthBinding> {

    public static ExperienceCyclingMonthFragment newInstance() {
        return new ExperienceCyclingMonthFragment();
    }

    /**
     * Parsed records in chart order, where a bar's x value is its index here. It is a raw type, so
     * every read casts to TripSummaryData, and it stays null until getTripSummary runs.
     */
    public List mData;
    /**
     * Month labels for the x-axis, one per record and in the same order; setData clears and
     * refills it so repeated calls do not append duplicates.
     */
    public List mDate = new ArrayList<>();

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_experience_cycling_month;
    }

    @Override
    public void onLazyLoadData() {

    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        super.initView(savedInstanceState, v);
        // The chart must be configured before data arrives, because setData checks
        // binding.barChart.getData() to choose between updating and creating the data set.
        initBarChart();
        getTripSummary();
    }

    private void initBarChart() {
        binding.barChart.getDescription().setEnabled(false);
        binding.barChart.setMaxVisibleValueCount(12);
        // 关闭双指缩放、拖动和缩放
        binding.barChart.setPinchZoom(false);
        binding.barChart.setDrawBarShadow(false);
        binding.barChart.setDoubleTapToZoomEnabled(false);
        binding.barChart.setScaleEnabled(false);

        // 在图表周围添加额外的偏移量，单位是dp
        binding.barChart.setExtraOffsets(20f, 20f, 20f, 20f);
        // 在X轴上同时显示的最大条目数,相当于设置缩放级别
        binding.barChart.setVisibleXRangeMaximum(4);
        //设置拉伸和缩放值
        binding.barChart.setScaleMinima(3f, 1f);
        // 柱形点击监听
        binding.barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (mData != null && mData.size() > 0) {
                    // setData places bars at x equal to their list index, so rounding x gives the
                    // record's position; for example, the third bar has x 2.0 and reads
                    // mData.get(2).
                    int position = Math.round(e.getX());
                    binding.tvOnceTotalDate.setText(((TripSummaryData) mData.get(position)).getDate());
                    // Units here are the literal km and kg, not the record's unit fields that
                    // setData uses.
                    binding.tvOnceTotalMileage.setText(((TripSummaryData) mData.get(position)).getMilage() + "km");
                    binding.tvOnceTotalTime.setText(((TripSummaryData) mData.get(position)).getTooktime());
                    binding.tvOnceCarbonemission.setText(((TripSummaryData) mData.get(position)).getCarbonemission() + "kg");
                }
            }

            @Override
            public void onNothingSelected() {
                // Resets the panel to an empty date and zero totals in the same formats the
                // selected values use.
                binding.tvOnceTotalDate.setText("");
                binding.tvOnceTotalMileage.setText("0.0km");
                binding.tvOnceTotalTime.setText("00:00:00");
                binding.tvOnceCarbonemission.setText("0.0kg");
            }
        });

        // X轴设置，网格线为虚线
        XAxis xAxis = binding.barChart.getXAxis();
        xAxis.setTextColor(ColorUtils.getColor(R.color.black_80));
        // Asks for up to 12 labels without forcing the exact count; granularity 1 keeps labels on
        // whole indices, which match the bar positions.
        xAxis.setLabelCount(12, false);
        xAxis.setGranularity(1f);
        // With entries at x 0 to 11, the range -1 to 12 leaves one empty unit on each side, so the
        // first and last bars are not cut off at the chart edges.
        xAxis.setAxisMinimum(-1);
        xAxis.setAxisMaximum(12);
        xAxis.setGridLineWidth(0.75f);
        xAxis.setTextSize(8);
        // Grid dashes alternate 10 px drawn and 10 px gap, starting at phase 0.
        xAxis.setGridDashedLine(new DashPathEffect(new float[]{10, 10},0));
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.color_EAECEF));
        xAxis.setGridColor(Color.parseColor("#EAECEF"));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = binding.barChart.getAxisLeft();
        leftAxis.setEnabled(true);
        // The left axis draws only its line as a frame edge; the value labels and grid come from
        // the right axis.
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setAxisLineColor(ColorUtils.getColor(R.color.color_EAECEF));
        leftAxis.setAxisLineWidth(1f);
        leftAxis.setAxisMinimum(0f);//Y轴0轴基线

        YAxis rightAxis = binding.barChart.getAxisRight();
        rightAxis.setEnabled(true);
        // Up to four value labels, not forced, so the library may pick rounder steps.
        rightAxis.setLabelCount(4, false);
        rightAxis.setTextSize(10f);
        rightAxis.setDrawLabels(true);
        rightAxis.setAxisLineColor(ColorUtils.getColor(R.color.color_EAECEF));
        rightAxis.setAxisLineWidth(1f);
        rightAxis.setAxisMinimum(0f);//Y轴0轴基线
        rightAxis.setDrawGridLines(true);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setGridLineWidth(1f);
        rightAxis.setTextColor(ColorUtils.getColor(R.color.black_80));
        //y轴在图表外部
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setGridColor(ColorUtils.getColor(R.color.color_EAECEF));

        binding.barChart.getLegend().setEnabled(false);//不显示图例
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void getTripSummary() {
        // Twelve consecutive months, oldest first, and only the last carries non-zero totals. Each
        // object maps onto TripSummaryData, with mileage, time and emission held as strings.
        String json = "[\n" +
                "        {\n" +
                "            \"date\" : \"2021-09\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2021-10\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2021-11\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2021-12\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-01\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-02\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-03\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-04\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-05\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-06\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-07\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-08\",\n" +
                "            \"tooktime\" : \"07:11:56\",\n" +
                "            \"milage\" : \"123.40\",\n" +
                "            \"carbonemission\" : \"1.99\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        }\n" +
                "    ]";
        // Gson needs the TypeToken to keep the generic element type; with a plain List class it
        // would produce maps, and the TripSummaryData casts would fail.
        mData = GsonUtils.fromJson(json, new TypeToken<List<TripSummaryData>>() {
        }.getType());
        setData();

    }

    private void setData() {
        // Nothing is drawn if parsing produced no list.
        if (mData == null) return;
        mDate.clear();
        // 构造需要在柱状图表中展示的数据
        ArrayList<BarEntry> entries = new ArrayList<>();
        for (TripSummaryData d : (List<TripSummaryData>) mData) {
            mDate.add(d.getDate());
        }
        for (int i = 0; i < mData.size(); i++) {
            // Float.parseFloat on the mileage string sets the bar height, for example "123.40"
            // gives 123.4. A null or non-numeric value throws and stops the whole update.
            entries.add(new BarEntry(i, Float.parseFloat(((TripSummaryData) mData.get(i)).getMilage())));
        }
        // The formatter is given the labels in the same order as the bar x indices, so index i of
        // mDate belongs to the bar at x i.
        binding.barChart.getXAxis().setValueFormatter(new SocBarAxisXValueFormatter(mDate));
        // Reuses the existing data set when the chart already has one, keeping its colors and
        // width; otherwise the else branch builds it the first time.
        if (binding.barChart.getData() != null && binding.barChart.getData().getDataSetCount() > 0) {
            BarDataSet set = (BarDataSet) binding.barChart.getData().getDataSetByIndex(0);
            set.setValues(entries);
            // Scrolls the left edge of the view to the last month, then highlights that bar in
            // data set 0. This highlight also notifies the selection listener, and the panel lines
            // at the end overwrite what the listener wrote. With an empty list both calls get -1.
            binding.barChart.moveViewToX(mData.size() - 1);
            binding.barChart.highlightValue(mData.size() - 1, 0);
            binding.barChart.animateY(1000);
            //更新数据
            binding.barChart.getBarData().notifyDataChanged();
            binding.barChart.notifyDataSetChanged();

        } else {
            // 创建数据集
            BarDataSet dataSet = new BarDataSet(entries, "日均SOC");
            // 设置柱形的颜色
            dataSet.setColor(Color.parseColor("#C1E4E3"));
            // 设置柱形点击后的颜色
            dataSet.setHighLightColor(Color.parseColor("#27B7F4"));

            // 创建一个数据集的集合
            BarData barData = new BarData(dataSet);
            // 设置lable的大小
            barData.setValueTextSize(10f);
            barData.setDrawValues(false);
            //设置柱形宽度
            barData.setBarWidth(0.4f);
            binding.barChart.setData(barData);
            binding.barChart.moveViewToX(mData.size() - 1);
            binding.barChart.highlightValue(mData.size() - 1, 0);
            binding.barChart.animateY(1000);

            // A redraw is needed after setData so the new chart appears.
            binding.barChart.invalidate();        // 刷新
        }
        // Fills the panel from the last, most recent record using its own unit fields; for
        // example, 123.40 and km give "123.40km". An empty list skips this and leaves the panel as
        // it was.
        if (mData.size() != 0) {
            int datePosition = mData.size() - 1;
            binding.tvOnceTotalDate.setText(((TripSummaryData) mData.get(datePosition)).getDate());
            binding.tvOnceTotalMileage.setText(((TripSummaryData) mData.get(datePosition)).getMilage() + ((TripSummaryData) mData.get(datePosition)).getMilageunit());
            binding.tvOnceTotalTime.setText(((TripSummaryData) mData.get(datePosition)).getTooktime());
            binding.tvOnceCarbonemission.setText(((TripSummaryData) mData.get(datePosition)).getCarbonemission() + ((TripSummaryData) mData.get(datePosition)).getCarbonemissionunit());
        }

    }

}
