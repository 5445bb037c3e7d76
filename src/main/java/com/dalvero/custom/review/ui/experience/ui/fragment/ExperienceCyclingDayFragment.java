/*
 * Shows one bar per day of cycling mileage, with a panel beside it for the date, mileage, duration
 * and carbon emission of a single day. initView configures the chart first and then calls
 * getTripSummary, which parses a built-in JSON array into mData and hands off to setData. setData
 * turns each record into a bar whose x value is its list index, labels the x axis with the
 * parallel mDate list, scrolls to and highlights the last bar, and fills the panel from the last
 * record. Afterwards, tapping a bar refills the panel from mData at that bar's index, and clearing
 * the selection resets the panel to zero placeholders.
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
import com.dalvero.custom.databinding.FragmentExperienceCyclingDayBinding;
import com.dalvero.custom.newversion.domain.data.bike.TripSummaryData;
import com.dalvero.custom.review.ui.fragment.base.BaseCustomBindingFragment;
import com.dalvero.custom.review.widget.chart.formatter.SocBarAxisXValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * The binding type parameter ties the fragment to its generated view binding, and every chart and
 * text view is reached through binding.
 */
public class ExperienceCyclingDayFragment extends BaseCustomBindingFragment<FragmentExperienceCyclingDayBinding> {

    /**
     * Raw list of date strings, cleared and rebuilt in setData in the same order as mData, so
     * entry i is the x-axis label for the bar at x = i.
     */
    public List mDate = new ArrayList();
    /**
     * Stays null until getTripSummary parses the built-in data. The list index of each record
     * equals the x value of its bar, and the selection listener relies on that to map a tapped bar
     * back to its record.
     */
    public List<TripSummaryData> mData;

    /**
     * Takes no arguments and sets no bundle, so the fragment carries no per-instance state at
     * creation.
     */
    public static ExperienceCyclingDayFragment newInstance() {
        return new ExperienceCyclingDayFragment();
    }


    /**
     * Runs chart setup before loading data, so setData sees an empty chart on the first call and
     * takes the branch that builds a new dataset.
     */
    @Override
    public void initView(Bundle savedInstance, View view) {
        super.initView(savedInstance, view);

        initBarChart();

        getTripSummary();
    }


    /**
     * Only configures appearance and interaction; no entries exist yet when this runs.
     */
    private void initBarChart() {
        binding.barChart.getDescription().setEnabled(false);
        // The chart draws value text only while fewer entries than this count are visible, though
        // setData also turns value text off.
        binding.barChart.setMaxVisibleValueCount(30);
        binding.barChart.setPinchZoom(false);
        // 阴影
        binding.barChart.setDrawBarShadow(false);
        // Double-tap zoom and general scaling are disabled, so the user scrolls the zoomed view
        // sideways rather than changing its zoom.
        binding.barChart.setDoubleTapToZoomEnabled(false);
        binding.barChart.setScaleEnabled(false);
        // Adds 20 units of padding on each side so axis labels and the highlighted bar are not
        // clipped at the edges.
        binding.barChart.setExtraOffsets(20, 20, 20, 20);
        binding.barChart.setVisibleXRangeMaximum(4);
        // A minimum x scale of 6 shows roughly one sixth of the x range at once; with the axis
        // running from -1 to 30, that is 31 / 6, about 5 units, or about five bars.
        binding.barChart.setScaleMinima(6f, 1f);

        // Keeps the detail panel in step with the selected bar, whether the user taps it or
        // setData highlights it.
        binding.barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Skips the update before data has loaded or when the list is empty.
                if (mData != null && mData.size() > 0) {
                    // Entry x values are floats, but they were created from integer indexes, so
                    // rounding recovers the index exactly; a bar at x 29.0 gives index 29.
                    int x = Math.round(e.getX());
                    binding.tvOnceTotalDate.setText(mData.get(x).getDate());
                    // The mileage and emission units are written as fixed text here, while setData
                    // takes them from the record's unit fields.
                    binding.tvOnceTotalMileage.setText(mData.get(x).getMilage() + "km");
                    binding.tvOnceTotalTime.setText(mData.get(x).getTooktime());
                    binding.tvOnceCarbonemission.setText(mData.get(x).getCarbonemission() + "kg");
                }
            }

            @Override
            public void onNothingSelected() {
                // Resets the panel to an empty date and zero mileage, time and emission when the
                // selection is cleared.
                binding.tvOnceTotalDate.setText("");
                binding.tvOnceTotalMileage.setText("0.0km");
                binding.tvOnceTotalTime.setText("00:00:00");
                binding.tvOnceCarbonemission.setText("0.0kg");
            }
        });

        //引用横坐标
        XAxis xAxis = binding.barChart.getXAxis();
        xAxis.setTextColor(ColorUtils.getColor(R.color.text_title_666D81));
        // Asks for up to 30 labels without forcing that exact count, and the chart may draw fewer
        // when space is short.
        xAxis.setLabelCount(30, false);
        // A granularity of 1 stops the axis from placing labels between indexes, so each label
        // lines up with one bar.
        xAxis.setGranularity(1f);// 设置为1，即完全显示
        // The fixed range from -1 to 30 leaves one empty unit before the first bar at x = 0. It
        // fits bars at indexes 0 to 29, which covers the 30 built-in records, and bars at higher
        // indexes would lie outside it.
        xAxis.setAxisMinimum(-1f);
        xAxis.setAxisMaximum(30);
        xAxis.setGridLineWidth(0.75f);//设置表格线的宽度
        xAxis.setTextSize(8f);
        //设置虚线
        xAxis.setGridDashedLine(new DashPathEffect(new float[]{10, 10}, 0));
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.gray_999999));
        xAxis.setGridColor(Color.parseColor("#EAECEF"));

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//X轴设置显示位置在底部


        //引用纵坐标
        YAxis axisLeft = binding.barChart.getAxisLeft();
        // The left axis is drawn only as a line with no labels or grid, so it marks the left edge
        // while the right axis carries the scale.
        axisLeft.setEnabled(true);
        axisLeft.setDrawLabels(false);//设置坐标标签
        axisLeft.setDrawGridLines(false);
        axisLeft.setDrawAxisLine(true);
        axisLeft.setAxisLineColor(ColorUtils.getColor(R.color.gray_999999));
        axisLeft.setAxisLineWidth(1f);
        // Pins the left axis to zero so bars rise from the baseline instead of from the smallest
        // mileage.
        axisLeft.setAxisMinimum(0f);


        //引用纵坐标
        YAxis axisRight = binding.barChart.getAxisRight();
        axisRight.setEnabled(true);
        // Up to four value labels on the right axis, not forced to exactly four.
        axisRight.setLabelCount(4, false);
        axisRight.setTextSize(10f);//设置竖向字体大小
        axisRight.setDrawLabels(true);//设置坐标标签


        axisRight.setAxisLineColor(ColorUtils.getColor(R.color.gray_999999));
        axisRight.setAxisLineWidth(1f);
        // The right axis also starts at zero, so both axes share the same baseline for the bars.
        axisRight.setAxisMinimum(0f);
        axisRight.setDrawGridLines(true);
        axisRight.setDrawAxisLine(true);
        axisRight.setGridLineWidth(1f);
        axisRight.setTextColor(ColorUtils.getColor(R.color.text_title_666D81));
        // Places the labels outside the plot area, so they do not overlap the bars.
        axisRight.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        axisRight.setGridColor(ColorUtils.getColor(R.color.gray_999999));

        // The legend is hidden because the chart has a single dataset, so the dataset label is
        // never shown.
        binding.barChart.getLegend().setEnabled(false);
    }


    /**
     * 加载内置的示例行程数据并展示
     */
    public final void getTripSummary() {
        // All fields are JSON strings, including mileage, which setData parses into a float for
        // the bar height. The array holds 30 records, and each record also carries its own mileage
        // and emission unit.
        String data = "[\n" +
                "        {\n" +
                "            \"date\" : \"2022-07-11\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-07-12\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-07-13\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-07-14\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-07-15\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-07-16\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-07-17\",\n" +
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
                "            \"date\" : \"2022-07-19\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-07-20\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-07-21\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-07-22\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-07-23\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-07-24\",\n" +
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
                "            \"date\" : \"2022-07-26\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-07-27\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-07-28\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-07-29\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-07-30\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-07-31\",\n" +
                "            \"tooktime\" : \"00:00:00\",\n" +
                "            \"milage\" : \"0.00\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-08-01\",\n" +
                "            \"tooktime\" : \"00:33:22\",\n" +
                "            \"milage\" : \"7.90\",\n" +
                "            \"carbonemission\" : \"0.13\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-08-02\",\n" +
                "            \"tooktime\" : \"01:27:03\",\n" +
                "            \"milage\" : \"23.60\",\n" +
                "            \"carbonemission\" : \"0.38\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-08-03\",\n" +
                "            \"tooktime\" : \"00:50:31\",\n" +
                "            \"milage\" : \"14.80\",\n" +
                "            \"carbonemission\" : \"0.24\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-08-04\",\n" +
                "            \"tooktime\" : \"00:50:35\",\n" +
                "            \"milage\" : \"14.20\",\n" +
                "            \"carbonemission\" : \"0.23\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-08-05\",\n" +
                "            \"tooktime\" : \"00:51:57\",\n" +
                "            \"milage\" : \"14.30\",\n" +
                "            \"carbonemission\" : \"0.23\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-08-06\",\n" +
                "            \"tooktime\" : \"00:45:52\",\n" +
                "            \"milage\" : \"14.00\",\n" +
                "            \"carbonemission\" : \"0.23\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-08-07\",\n" +
                "            \"tooktime\" : \"00:44:26\",\n" +
                "            \"milage\" : \"13.80\",\n" +
                "            \"carbonemission\" : \"0.22\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-08-08\",\n" +
                "            \"tooktime\" : \"00:46:18\",\n" +
                "            \"milage\" : \"14.10\",\n" +
                "            \"carbonemission\" : \"0.23\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"date\" : \"2022-08-09\",\n" +
                "            \"tooktime\" : \"00:21:52\",\n" +
                "            \"milage\" : \"6.70\",\n" +
                "            \"carbonemission\" : \"0.11\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        }\n" +
                "    ]";

        // The anonymous TypeToken subclass keeps the generic type List<TripSummaryData> at
        // runtime, so Gson builds TripSummaryData elements instead of generic maps.
        mData = GsonUtils.fromJson(data, new TypeToken<List<TripSummaryData>>() {
        }.getType());
        // Rebuilds the chart and the panel from the freshly parsed list.
        setData();
    }

    private void setData() {

        // Leaves the chart untouched when there is no parsed list, such as when parsing produced
        // null.
        if (mData == null) return;

        // Clearing first keeps the label list the same length as mData on repeated calls, instead
        // of appending a second copy of every date.
        mDate.clear();
        ArrayList<BarEntry> values = new ArrayList<>();
        for (TripSummaryData dataT : mData) {
            mDate.add(dataT.getDate());
        }

        // Each bar takes its list index as x and its parsed mileage as height, so "14.80" becomes
        // a bar of height 14.8 at its index. A mileage that is not numeric makes Float.parseFloat
        // throw a NumberFormatException.
        for (int i = 0; i < mData.size(); i++) {
            BarEntry barEntry = new BarEntry(i, Float.parseFloat(mData.get(i).getMilage()));
            values.add(barEntry);
        }
        // The formatter is replaced on every call so that axis labels follow the current mDate
        // contents.
        binding.barChart.getXAxis().setValueFormatter(new SocBarAxisXValueFormatter(mDate));

        BarDataSet socBardataset;

        // When the chart already holds data, the first dataset is reused and only its entries are
        // swapped, which keeps the colors and bar width from the first setup.
        if (binding.barChart.getData() != null &&
                binding.barChart.getData().getDataSetCount() > 0) {
            // Index 0 is the only dataset this fragment ever adds, so the cast to BarDataSet
            // matches what the else branch created.
            socBardataset = (BarDataSet) binding.barChart.getData().getDataSetByIndex(0);
            socBardataset.setValues(values);
            binding.barChart.getBarData().setBarWidth(0.5f);
            // Scrolls the view so the last bar is visible, then selects it on dataset 0. With 30
            // records both calls use x = 29, and an empty list gives -1, which matches no entry.
            binding.barChart.moveViewToX(mData.size() - 1);
            binding.barChart.highlightValue(mData.size() - 1, 0);
            // Grows the bars upward from the baseline over 1000 milliseconds.
            binding.barChart.animateY(1000);
            // Both the data and the chart are notified, so the value range and the rendering are
            // recomputed after the entries are replaced in place.
            binding.barChart.getData().notifyDataChanged();
            binding.barChart.notifyDataSetChanged();

        } else {
            // The dataset label is never displayed, because the legend is disabled in
            // initBarChart.
            socBardataset = new BarDataSet(values, "日均SOC");
            //设置自定义主体颜色

            socBardataset.setColor(Color.parseColor("#C1E4E3"));
            // Sets the color of the highlight drawn on the selected bar, in contrast to the base
            // bar color set just above.
            socBardataset.setHighLightColor(Color.parseColor("#27B7F4"));

            //定义柱形数组并将柱形数组引进
            BarData socData = new BarData(socBardataset);
            socData.setValueTextSize(10f);
            // Value text above the bars is turned off, so the text size set on the previous line
            // has no visible effect.
            socData.setDrawValues(false);
            // A width of 0.5 x units fills half of each one-unit slot, leaving a gap of equal size
            // between neighbouring bars.
            socData.setBarWidth(0.5f);
            binding.barChart.setData(socData);
            binding.barChart.moveViewToX(mData.size() - 1);
            binding.barChart.highlightValue(mData.size() - 1, 0);
            binding.barChart.animateY(1000);
            // Forces a redraw so the new data and the highlight appear at once.
            binding.barChart.invalidate();//刷新界面
        }

        // An empty list has no last record for the panel, so the chart update above is kept and
        // the text fields are left as they are.
        if (mData.size() == 0) return;

        // Fills the panel from the last record, the same one highlighted above, and here the units
        // come from the record's own unit fields.
        binding.tvOnceTotalDate.setText(mData.get(mData.size() - 1).getDate());
        binding.tvOnceTotalMileage.setText(mData.get(mData.size() - 1).getMilage() + mData.get(mData.size() - 1).getMilageunit());
        binding.tvOnceTotalTime.setText(mData.get(mData.size() - 1).getTooktime());
        binding.tvOnceCarbonemission.setText(mData.get(mData.size() - 1).getCarbonemission() + mData.get(mData.size() - 1).getCarbonemissionunit());
    }



    /**
     * Empty on purpose; the data is loaded directly in initView, so nothing is deferred until the
     * fragment becomes visible.
     */
    @Override
    public void onLazyLoadData() {

    }

    /**
     * Returns the layout resource whose views appear as the fields of the binding.
     */
    @Override
    public int getLayoutRes() {
        return R.layout.fragment_experience_cycling_day;
    }

}
