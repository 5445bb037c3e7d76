/*
 * Shows a bar chart of weekly cycling mileage beside a detail panel for one week. initView first
 * styles the chart, then getTripSummary parses an embedded JSON array of 26 weekly TripSummaryData
 * records into mData and calls setData. setData places one bar per record at x equal to its list
 * index and fills mDate with the matching dates for the x-axis formatter. The tap listener and
 * setData share mData: a bar's x is rounded back to an index into mData to fill the text views,
 * and setData preselects the newest week.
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
import com.dalvero.custom.databinding.FragmentExperienceCyclingWeekBinding;
import com.dalvero.custom.newversion.domain.data.bike.TripSummaryData;
import com.dalvero.custom.review.ui.fragment.base.BaseCustomBindingFragment;
import com.dalvero.custom.review.widget.chart.formatter.SocBarAxisXValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class ExperienceCyclingWeekFragment extends BaseCustomBindingFragment<FragmentExperienceCyclingWeekBinding> {

    /**
     * Weekly records in chart order; entry i is drawn at x = i, so a list index and a bar's x
     * coordinate are the same number. Stays null until getTripSummary runs, which is why both the
     * listener and setData check it first.
     */
    public List<TripSummaryData> mData;
    /**
     * Dates copied out of mData in the same order and handed to the x-axis formatter; setData
     * clears and refills it on each call.
     */
    public List<String> mDate = new ArrayList<>();

    /**
     * Takes no arguments: all data shown comes from the embedded JSON in getTripSummary.
     */
    public static ExperienceCyclingWeekFragment newInstance() {
        return new ExperienceCyclingWeekFragment();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_experience_cycling_week;
    }

    @Override
    public void initView(Bundle savedInstanceState, View root) {
        super.initView(savedInstanceState, root);
        // Styling must come first: setData, reached through getTripSummary, only attaches data and
        // the label formatter to a chart whose axes and listener are already set up.
        initBarChart();
        getTripSummary();//获取骑行信息
    }

    /**
     * Initialization histogram
     */
    private void initBarChart() {
        binding.barChart.getDescription().setEnabled(false);
        // if more than 26 entries are displayed in the chart, no values will be drawn
        binding.barChart.setMaxVisibleValueCount(26);
        // scaling can now only be done on x- and y-axis separately
        binding.barChart.setPinchZoom(false);
        binding.barChart.setDrawBarShadow(false);
        //禁用双击缩放
        binding.barChart.setDoubleTapToZoomEnabled(false);
        // With user scaling off, the horizontal zoom is set only by the code, through the minimum
        // scale below.
        binding.barChart.setScaleEnabled(false);
        // Adds 20 of padding on each side around the plotted area so edge labels and bars have
        // room.
        binding.barChart.setExtraOffsets(20f, 20f, 20f, 20f);

        // 设置X轴显示大小
        binding.barChart.setVisibleXRangeMaximum(4);
        // Keeps the x-axis zoomed to at least five times while the y-axis stays at 1, so only a
        // few of the 26 weekly bars fit on screen at once and the rest lie off to the sides.
        binding.barChart.setScaleMinima(5f, 1f);//设置缩放

        binding.barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Guards against a selection arriving before data loads or with an empty list.
                if (mData != null && mData.size() > 0) {
                    // Bars sit at whole x values 0, 1, 2 and so on, so rounding the entry's x
                    // gives its index in mData; for example the newest bar, x = 25.0, maps to
                    // mData.get(25).
                    int index = Math.round(e.getX());
                    binding.tvOnceTotalDate.setText(mData.get(index).getDate());
                    // Units here are the fixed strings "km" and "kg", not the record's own unit
                    // fields.
                    binding.tvOnceTotalMileage.setText(mData.get(index).getMilage() + "km");
                    binding.tvOnceTotalTime.setText(mData.get(index).getTooktime());
                    binding.tvOnceCarbonemission.setText(mData.get(index).getCarbonemission() + "kg");
                }
            }

            @Override
            public void onNothingSelected() {
                // Clearing the selection resets the panel to zero placeholders instead of keeping
                // the last week visible.
                binding.tvOnceTotalDate.setText("");
                binding.tvOnceTotalMileage.setText("0.0km");
                binding.tvOnceTotalTime.setText("00:00:00");
                binding.tvOnceCarbonemission.setText("0.0kg");
            }
        });

        XAxis xAxis = binding.barChart.getXAxis();
        xAxis.setTextColor(ColorUtils.getColor(R.color.custom_text));
        // Up to 26 labels, one per weekly record, without forcing exactly that count.
        xAxis.setLabelCount(26, false);//设置X轴个数
        xAxis.setGranularity(1);//设置X轴间隔1
        // Bars at x = 0 to 25 with width 0.5 span i - 0.25 to i + 0.25, so the first bar starts at
        // -0.25; an axis minimum of -1 leaves a full unit of space to its left.
        xAxis.setAxisMinimum(-1);//设置左偏移 避免第一个柱子显示不全
        // The last bar ends at 25.25, and a maximum of 26 leaves space to its right; a record at
        // index 26 or later would fall outside this fixed range.
        xAxis.setAxisMaximum(26);//设置右偏移 避免第最后一个柱子显示不全
        xAxis.setGridLineWidth(0.75f);
        xAxis.setTextSize(8f);
        xAxis.setGridDashedLine(new DashPathEffect(new float[]{10, 10}, 0));//虚线的长度和间隔
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.custom_text_secondary));
        xAxis.setGridColor(Color.parseColor("#EAECEF"));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = binding.barChart.getAxisLeft();
        leftAxis.setEnabled(true);
        // The left axis draws only its line, with no labels or grid, so values are read from the
        // labels and grid of the right axis.
        leftAxis.setDrawLabels(false);//Y轴左侧的标签显示
        //设置Y轴网格线显示
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setAxisLineColor(ColorUtils.getColor(R.color.custom_text_secondary));
        leftAxis.setAxisLineWidth(1f);
        // Both y axes start at 0, so every bar grows from the baseline and a zero-mileage week
        // shows no bar at all.
        leftAxis.setAxisMinimum(0f);//设置y轴最小值

        YAxis rigthAxis = binding.barChart.getAxisRight();
        rigthAxis.setEnabled(true);
        // About four value labels, without forcing exactly four.
        rigthAxis.setLabelCount(4, false);
        rigthAxis.setTextSize(10f);
        rigthAxis.setDrawLabels(true);
        rigthAxis.setAxisLineColor(ColorUtils.getColor(R.color.custom_text_secondary));
        rigthAxis.setAxisLineWidth(1f);
        rigthAxis.setAxisMinimum(0f);//设置y轴最小值
        rigthAxis.setDrawGridLines(true);
        rigthAxis.setDrawAxisLine(true);
        rigthAxis.setGridLineWidth(1f);
        rigthAxis.setTextColor(ColorUtils.getColor(R.color.custom_text));
        rigthAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rigthAxis.setGridColor(ColorUtils.getColor(R.color.custom_text_secondary));

        // With the legend off, the data set label given in setData never appears on screen.
        binding.barChart.getLegend().setEnabled(false);
    }


    /**
     * 加载内置的每周骑行汇总数据
     */
    private void getTripSummary() {
        // Gson needs the TypeToken to keep the List<TripSummaryData> element type, which erasure
        // would otherwise lose. Each object becomes one week whose date, time, mileage, emission
        // and unit fields are all strings; only the last two of the 26 records carry nonzero
        // values.
        mData = GsonUtils.fromJson("[\n" +
                "        {\n" +
                "            \"date\" : \"2022-02-14\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-02-21\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-02-28\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-03-07\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-03-14\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-03-21\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-03-28\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-04-04\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-04-11\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-04-18\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-04-25\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-05-02\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-05-09\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-05-16\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-05-23\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-05-30\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-06-06\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-06-13\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-06-20\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-06-27\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-07-04\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-07-11\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-07-18\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-07-25\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-08-01\",\n" +
                "            \"tooktime\" : \"06:03:46\",\n" +
                "            \"milage\" : \"102.60\",\n" +
                "            \"carbonemission\" : \"1.65\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-08-08\",\n" +
                "            \"tooktime\" : \"01:08:10\",\n" +
                "            \"milage\" : \"20.80\",\n" +
                "            \"carbonemission\" : \"0.34\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        }\n" +
                "    ]", new TypeToken<List<TripSummaryData>>() {
        }.getType());
        // Parsing finishes synchronously, so setData always sees the loaded list.
        setData();
    }

    private void setData() {
        // A null parse result leaves the chart and panel untouched.
        if (mData == null) {
            return;
        }
        // Cleared first so that calling setData again does not append a second run of dates after
        // the first.
        mDate.clear();
        ArrayList<BarEntry> values = new ArrayList<>();
        for (TripSummaryData data : mData) {
            mDate.add(data.getDate());
        }
        float val;
        for (int i = 0; i < mData.size(); i++) {
            // Mileage arrives as text and is parsed here; "102.60" becomes 102.6f, and text that
            // is not a number makes Float.parseFloat throw NumberFormatException.
            val = Float.parseFloat(mData.get(i).getMilage());
            // Using x = i keeps each bar aligned with the mData record and the mDate label at the
            // same index.
            values.add(new BarEntry(i, val));
        }
        // Set on every call with the freshly filled mDate list, before any data reaches the chart.
        binding.barChart.getXAxis().setValueFormatter(new SocBarAxisXValueFormatter(mDate));
        // If the chart already has a data set, the first set keeps its colors and width and only
        // its entries are swapped; both notify calls then make the data and the chart recompute
        // their value ranges before the next draw.
        if (binding.barChart.getData() != null && binding.barChart.getData().getDataSetCount() > 0) {
            BarDataSet set = (BarDataSet) binding.barChart.getData().getDataSetByIndex(0);
            set.setValues(values);
            // Scrolls so the newest week, at x = size - 1 (25 for 26 records), is on screen
            // despite the zoom, then highlights that bar in data set 0.
            binding.barChart.moveViewToX(mData.size() - 1);
            binding.barChart.highlightValue(mData.size() - 1, 0);
            // Bars rise from the axis over 1000 ms.
            binding.barChart.animateY(1000);
            binding.barChart.getData().notifyDataChanged();
            binding.barChart.notifyDataSetChanged();
        } else {
            // create a dataset
            BarDataSet set1 = new BarDataSet(values, "日均SOC");
            set1.setColor(Color.parseColor("#C1E4E3"));
            set1.setHighLightColor(Color.parseColor("#27B7F4"));
            BarData data = new BarData(set1);
            data.setValueTextSize(10f);
            // Values are not drawn above bars, so the text size above takes effect only if drawing
            // is switched back on; the numbers appear in the detail panel instead.
            data.setDrawValues(false);
            // Bars take half of the one-unit spacing between x values, leaving a 0.5 gap between
            // neighbours.
            data.setBarWidth(0.5f);
            binding.barChart.setData(data);
            binding.barChart.moveViewToX(mData.size() - 1);
            binding.barChart.highlightValue(mData.size() - 1, 0);
            binding.barChart.animateY(1000);
            // A brand-new BarData passed to the chart only needs a redraw here, not the notify
            // calls of the update branch.
            binding.barChart.invalidate();
        }
        // Fills the panel with the newest week to match the highlighted bar; an empty list leaves
        // the panel as it was.
        if (mData.size() != 0) {
            int index = mData.size() - 1;
            binding.tvOnceTotalDate.setText(mData.get(index).getDate());
            // Unlike the tap listener, the unit text comes from each record's unit fields.
            binding.tvOnceTotalMileage.setText(mData.get(index).getMilage() + mData.get(index).getMilageunit());
            binding.tvOnceTotalTime.setText(mData.get(index).getTooktime());
            binding.tvOnceCarbonemission.setText(mData.get(index).getCarbonemission() + mData.get(index).getCarbonemissionunit());
        }
    }

    /**
     * Left empty, since the data is loaded in initView rather than on lazy load.
     */
    @Override
    public void onLazyLoadData() {

    }
}
