/*
 * Shows a bar chart of per-trip mileage for a fixed set of sample trips, with a detail panel for
 * the selected trip. When the view is created, initBarChart sets up the axes and a selection
 * listener, then getTripSummary parses the embedded trip list into mData and hands it to setData.
 * setData builds one start-end time label per trip into mDate and one bar per trip at x equal to
 * its list index. It then highlights the last bar and fills the detail panel from that trip. The
 * selection listener later reads mData and mDate by that same index, so both lists must stay
 * aligned one-to-one with the bars.
 */
package com.dalvero.custom.review.ui.experience.ui.fragment;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.github.mikephil.charting.components.Legend;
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
import com.dalvero.custom.databinding.FragmentExperienceCyclingTimeBinding;
import com.dalvero.custom.newversion.domain.data.bike.TripSummaryData;
import com.dalvero.custom.review.ui.fragment.base.BaseCustomBindingFragment;
import com.dalvero.custom.review.widget.chart.formatter.SocBarAxisXValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 用车时间
 */
public class ExperienceCyclingTimeFragment extends BaseCustomBindingFragment<FragmentExperienceCyclingTimeBinding> {

    /**
     * Creates the fragment with no arguments bundle, since all of its data is built in code.
     */
    public static ExperienceCyclingTimeFragment newInstance() {
        return new ExperienceCyclingTimeFragment();
    }

    /**
     * Parsed trips, null until getTripSummary runs; the listener and setData both index into it by
     * bar position, and the listener checks for null or empty before reading it.
     */
    public List<TripSummaryData> mData;
    /**
     * One "HH:mm-HH:mm" label per trip, rebuilt by setData in the same order as mData, so index i
     * of both lists describes bar i.
     */
    public List<String> mDate = new ArrayList<>();

    @Override
    public int getLayoutRes() {
        // The layout must provide barChart and the four tvOnce* text views that this class reaches
        // through binding.
        return R.layout.fragment_experience_cycling_time;
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        // The chart must be configured before getTripSummary fills it, so that the axis limits,
        // formatter target and selection listener are in place when setData adds entries and
        // highlights the last bar.
        super.initView(savedInstanceState, rootView);

        initBarChart();
        getTripSummary();
    }

    /**
     * Left empty because the data is loaded straight from initView rather than lazily.
     */
    @Override
    public void onLazyLoadData() {

    }


    /**
     * Configures the chart for horizontal scrolling only: zoom by pinch, double tap and scale
     * gestures is turned off, and a 3.5x horizontal zoom is set so that only part of the x range
     * shows at once.
     */
    private void initBarChart() {
        binding.barChart.getDescription().setEnabled(false);
        binding.barChart.setMaxVisibleValueCount(20);
        binding.barChart.setPinchZoom(false);
        binding.barChart.setDrawBarShadow(false);
        binding.barChart.setDrawValueAboveBar(true);

        binding.barChart.setDoubleTapToZoomEnabled(false);
        binding.barChart.setScaleEnabled(false);
        // Adds 20 units of padding on every side, beyond the space the axis labels take.
        binding.barChart.setExtraOffsets(20f, 20f, 20f, 20f);

        binding.barChart.setVisibleXRangeMaximum(4f);
        // Fixes the horizontal zoom at 3.5 with no vertical zoom; with scaling disabled the user
        // cannot change it, so the remaining bars are reached by dragging.
        binding.barChart.setScaleMinima(3.5f, 1f);

        binding.barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            //值选中的时候会回调
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                //获取当前选中的值
                if (mData != null && mData.size() > 0) {
                    // Bars are placed at x equal to their list index, so rounding the entry's x
                    // gives the trip index. For example, tapping the fourth bar gives x 3.0, which
                    // reads mData[3] and mDate[3].
                    int highlightX = Math.round(e.getX());
                    // Assumes starttime has a date part before a space; strings[0] is that date,
                    // and the time range comes from mDate instead.
                    String[] strings = mData.get(highlightX).getStarttime().split(" ");
                    binding.tvOnceTotalDate.setText(strings[0] + " " + mDate.get(highlightX));
                    binding.tvOnceTotalMileage.setText(mData.get(highlightX).getMilage() + "km");
                    binding.tvOnceTotalTime.setText(mData.get(highlightX).getTooktime());
                    binding.tvOnceCarbonemission.setText(mData.get(highlightX).getCarbonemission() + "kg");
                }
            }

            /**
             * 没有值被选中时调用
             */
            @Override
            public void onNothingSelected() {
                // Resets the detail panel to zero placeholders when the highlight is cleared.
                binding.tvOnceTotalDate.setText("");
                binding.tvOnceTotalMileage.setText("0.0km");
                binding.tvOnceTotalTime.setText("00:00:00");
                binding.tvOnceCarbonemission.setText("0.0kg");
            }
        });

        XAxis xAxis = binding.barChart.getXAxis();
        xAxis.setTextColor(ColorUtils.getColor(R.color.color_333333));
        // Asks for up to 20 labels without forcing that count, and granularity 1 keeps labels on
        // whole indices so each one lines up with a bar.
        xAxis.setLabelCount(20, false);
        xAxis.setGranularity(1.0f);
        // Starts the axis one unit before index 0 and ends it at 20, so the first bar is not
        // clipped at the left edge. With the 20 sample trips at indices 0 through 19, there is
        // also a spare unit after the last bar.
        xAxis.setAxisMinimum(-1.0f);
        xAxis.setAxisMaximum(20.0f);
        xAxis.setGridLineWidth(0.75f);
        xAxis.setTextSize(8);
        // Grid lines are drawn dashed, 10 units on and 10 off, starting with no phase offset.
        xAxis.setGridDashedLine(new DashPathEffect(new float[]{10, 10}, 0));
        xAxis.setAxisLineColor(ColorUtils.getColor(R.color.color_d1d1d1));
        xAxis.setGridColor(Color.parseColor("#EAECEF"));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // The left axis draws only its line and no labels or grid, while the right axis carries
        // the value labels and the grid. Both start at 0 so that the mileage bars rise from a
        // common baseline.
        YAxis yAxis1 = binding.barChart.getAxisLeft();
        yAxis1.setEnabled(true);
        yAxis1.setDrawLabels(false);
        yAxis1.setDrawGridLines(false);
        yAxis1.setDrawAxisLine(true);
        yAxis1.setAxisLineColor(ColorUtils.getColor(R.color.color_d1d1d1));
        yAxis1.setAxisLineWidth(1f);
        yAxis1.setAxisMinimum(0f);

        YAxis yAxis = binding.barChart.getAxisRight();
        yAxis.setEnabled(true);
        // Asks for about four value labels on the right axis, without forcing an exact count.
        yAxis.setLabelCount(4,false);
        yAxis.setAxisMinimum(0f);
        yAxis.setTextSize(10);
        yAxis.setDrawLabels(true);
        yAxis.setAxisLineColor(ColorUtils.getColor(R.color.color_d1d1d1));
        yAxis.setAxisLineWidth(1f);
        yAxis.setDrawGridLines(true);
        yAxis.setDrawAxisLine(true);
        yAxis.setGridLineWidth(1f);
        yAxis.setTextColor(ColorUtils.getColor(R.color.color_333333));
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.setGridColor(ColorUtils.getColor(R.color.color_d1d1d1));

        Legend legend = binding.barChart.getLegend();
        // The legend is hidden, so the data set's label string never appears on screen.
        legend.setEnabled(false);
    }

    // Fixed sample trips shown in the experience mode
    private void getTripSummary() {
        // The sample trips are JSON objects with time, duration, mileage, carbon emission and unit
        // fields. The parsing below expects "yyyy-MM-dd HH:mm:ss" times and numeric mileage
        // strings.
        String json = "[\n" +
                "        {\n" +
                "            \"starttime\" : \"2022-08-01 18:59:03\",\n" +
                "            \"endtime\" : \"2022-08-01 19:32:25\",\n" +
                "            \"tooktime\" : \"00:33:22\",\n" +
                "            \"milage\" : \"7.90\",\n" +
                "            \"carbonemission\" : \"0.13\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"starttime\" : \"2022-08-02 06:18:05\",\n" +
                "            \"endtime\" : \"2022-08-02 06:54:32\",\n" +
                "            \"tooktime\" : \"00:36:27\",\n" +
                "            \"milage\" : \"9.00\",\n" +
                "            \"carbonemission\" : \"0.15\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"starttime\" : \"2022-08-02 12:57:31\",\n" +
                "            \"endtime\" : \"2022-08-02 13:17:11\",\n" +
                "            \"tooktime\" : \"00:19:40\",\n" +
                "            \"milage\" : \"6.10\",\n" +
                "            \"carbonemission\" : \"0.10\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"starttime\" : \"2022-08-02 13:35:58\",\n" +
                "            \"endtime\" : \"2022-08-02 13:41:47\",\n" +
                "            \"tooktime\" : \"00:05:49\",\n" +
                "            \"milage\" : \"1.70\",\n" +
                "            \"carbonemission\" : \"0.03\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"starttime\" : \"2022-08-02 19:22:48\",\n" +
                "            \"endtime\" : \"2022-08-02 19:47:55\",\n" +
                "            \"tooktime\" : \"00:25:07\",\n" +
                "            \"milage\" : \"6.80\",\n" +
                "            \"carbonemission\" : \"0.11\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"starttime\" : \"2022-08-03 07:23:03\",\n" +
                "            \"endtime\" : \"2022-08-03 07:43:51\",\n" +
                "            \"tooktime\" : \"00:20:48\",\n" +
                "            \"milage\" : \"6.70\",\n" +
                "            \"carbonemission\" : \"0.11\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"starttime\" : \"2022-08-03 20:40:17\",\n" +
                "            \"endtime\" : \"2022-08-03 20:45:34\",\n" +
                "            \"tooktime\" : \"00:05:17\",\n" +
                "            \"milage\" : \"0.90\",\n" +
                "            \"carbonemission\" : \"0.01\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"starttime\" : \"2022-08-03 21:10:50\",\n" +
                "            \"endtime\" : \"2022-08-03 21:35:16\",\n" +
                "            \"tooktime\" : \"00:24:26\",\n" +
                "            \"milage\" : \"7.20\",\n" +
                "            \"carbonemission\" : \"0.12\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"starttime\" : \"2022-08-04 07:25:06\",\n" +
                "            \"endtime\" : \"2022-08-04 07:47:40\",\n" +
                "            \"tooktime\" : \"00:22:34\",\n" +
                "            \"milage\" : \"7.00\",\n" +
                "            \"carbonemission\" : \"0.11\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"starttime\" : \"2022-08-04 18:28:47\",\n" +
                "            \"endtime\" : \"2022-08-04 18:56:48\",\n" +
                "            \"tooktime\" : \"00:28:01\",\n" +
                "            \"milage\" : \"7.20\",\n" +
                "            \"carbonemission\" : \"0.12\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"starttime\" : \"2022-08-05 07:24:27\",\n" +
                "            \"endtime\" : \"2022-08-05 07:46:56\",\n" +
                "            \"tooktime\" : \"00:22:29\",\n" +
                "            \"milage\" : \"6.90\",\n" +
                "            \"carbonemission\" : \"0.11\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"starttime\" : \"2022-08-05 19:23:13\",\n" +
                "            \"endtime\" : \"2022-08-05 19:52:41\",\n" +
                "            \"tooktime\" : \"00:29:28\",\n" +
                "            \"milage\" : \"7.40\",\n" +
                "            \"carbonemission\" : \"0.12\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"starttime\" : \"2022-08-06 08:03:04\",\n" +
                "            \"endtime\" : \"2022-08-06 08:27:20\",\n" +
                "            \"tooktime\" : \"00:24:16\",\n" +
                "            \"milage\" : \"7.10\",\n" +
                "            \"carbonemission\" : \"0.12\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"starttime\" : \"2022-08-06 15:46:31\",\n" +
                "            \"endtime\" : \"2022-08-06 16:08:07\",\n" +
                "            \"tooktime\" : \"00:21:36\",\n" +
                "            \"milage\" : \"6.90\",\n" +
                "            \"carbonemission\" : \"0.11\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"starttime\" : \"2022-08-07 16:48:33\",\n" +
                "            \"endtime\" : \"2022-08-07 17:07:33\",\n" +
                "            \"tooktime\" : \"00:19:00\",\n" +
                "            \"milage\" : \"6.90\",\n" +
                "            \"carbonemission\" : \"0.11\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"starttime\" : \"2022-08-07 20:46:56\",\n" +
                "            \"endtime\" : \"2022-08-07 21:12:22\",\n" +
                "            \"tooktime\" : \"00:25:26\",\n" +
                "            \"milage\" : \"6.90\",\n" +
                "            \"carbonemission\" : \"0.11\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"starttime\" : \"2022-08-08 07:24:29\",\n" +
                "            \"endtime\" : \"2022-08-08 07:46:08\",\n" +
                "            \"tooktime\" : \"00:21:39\",\n" +
                "            \"milage\" : \"6.80\",\n" +
                "            \"carbonemission\" : \"0.11\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"starttime\" : \"2022-08-08 18:48:17\",\n" +
                "            \"endtime\" : \"2022-08-08 19:12:03\",\n" +
                "            \"tooktime\" : \"00:23:46\",\n" +
                "            \"milage\" : \"7.10\",\n" +
                "            \"carbonemission\" : \"0.12\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"starttime\" : \"2022-08-08 19:41:06\",\n" +
                "            \"endtime\" : \"2022-08-08 19:41:59\",\n" +
                "            \"tooktime\" : \"00:00:53\",\n" +
                "            \"milage\" : \"0.20\",\n" +
                "            \"carbonemission\" : \"0.00\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"starttime\" : \"2022-08-09 07:23:04\",\n" +
                "            \"endtime\" : \"2022-08-09 07:44:56\",\n" +
                "            \"tooktime\" : \"00:21:52\",\n" +
                "            \"milage\" : \"6.70\",\n" +
                "            \"carbonemission\" : \"0.11\",\n" +
                "            \"milageunit\":\"km\",\n" +
                "            \"carbonemissionunit\":\"kg\"\n" +
                "        }\n" +
                "    ]";

        // The TypeToken subclass is needed to carry the generic List<TripSummaryData> type to
        // Gson, because a plain List.class would lose the element type.
        mData = GsonUtils.fromJson(json, new TypeToken<List<TripSummaryData>>() {
        }.getType());
        // Runs straight after parsing, so the chart and the detail panel reflect mData as soon as
        // the view is built.
        setData();
    }

    private void setData() {
        // Nothing is drawn and mDate keeps its old contents if parsing produced no list.
        if (mData == null) {
            return;
        }
        // Clearing first prevents labels from an earlier call from piling up, which would break
        // the index match with mData.
        mDate.clear();
        ArrayList<BarEntry> values = new ArrayList<>();
        for (TripSummaryData data : mData) {
            String start = "";
            String end = "";
            String[] split = data.getStarttime().split(" ");
            // If the value does not split into exactly a date and a time, that side of the label
            // stays empty, giving labels such as "-07:44".
            if (split.length == 2) {
                // Keeps the time up to its last colon, dropping the seconds. For example,
                // "07:23:04" becomes "07:23", so a trip ending at "07:44:56" is labelled
                // "07:23-07:44". This assumes the time part contains a colon.
                String substring = split[1].substring(0, split[1].lastIndexOf(":"));
                start = substring;
            }
            String[] split1 = data.getEndtime().split(" ");
            if (split1.length == 2) {
                String substring = split1[1].substring(0, split1[1].lastIndexOf(":"));
                end = substring;
            }
            // A label is added for every trip, even a partly empty one, so mDate always has the
            // same size as mData.
            mDate.add(start + "-" + end);
        }

        for (int i = 0; i < mData.size(); i++) {
            // Each bar's height is the trip mileage parsed from its string. A null or non-numeric
            // value makes parseFloat throw, which stops the chart update.
            values.add(new BarEntry(i, Float.parseFloat(mData.get(i).getMilage())));
        }
        // The formatter is handed the label list built above, so it is refreshed on every call
        // along with the data.
        binding.barChart.getXAxis().setValueFormatter(new SocBarAxisXValueFormatter(mDate));
        // If the chart already holds a data set, its entries are replaced in place so that colours
        // and bar width are kept. Otherwise the branch below creates the data set.
        if (binding.barChart.getData() != null && binding.barChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) binding.barChart.getData().getDataSetByIndex(0);
            set1.setValues(values);

            if (mData.size() > 5) {
                // With more than five trips, the view scrolls so that the last bar is in view.
                // Otherwise it moves to -2, left of the axis minimum, which shows the axis from
                // its start.
                binding.barChart.moveViewToX(mData.size() - 1);
            } else {
                binding.barChart.moveViewToX(-2);
            }

            // Highlights the newest trip, the last index in data set 0, to match the detail panel
            // filled in below.
            binding.barChart.highlightValue(mData.size() - 1, 0);
            binding.barChart.animateY(1000);
            // The data object recomputes its ranges first, then the chart recomputes its axes and
            // redraws. In the reverse order, the chart would lay out using stale minimum and
            // maximum values.
            binding.barChart.getData().notifyDataChanged();
            binding.barChart.notifyDataSetChanged();
        } else {
            // Per-bar value text is turned off below, so bars show no numbers, and each bar takes
            // 0.53 of one x unit, leaving a gap between neighbours.
            BarDataSet set1 = new BarDataSet(values, "日均SOC");
            set1.setColor(Color.parseColor("#C1E4E3"));
            set1.setHighLightColor(Color.parseColor("#27B7F4"));
            BarData data = new BarData(set1);
            data.setValueTextSize(10f);
            data.setDrawValues(false);
            data.setBarWidth(0.53f);
            binding.barChart.setData(data);

            // As in the update branch, the view scrolls only when there are more than five trips;
            // here no move is made otherwise.
            if (mData.size() > 5) {
                binding.barChart.moveViewToX(mData.size() - 1);
            }
            binding.barChart.highlightValue(mData.size() - 1, 0);
            binding.barChart.animateY(1000);
            binding.barChart.invalidate();
        }
        // The size check avoids reading index -1 when the list is empty. With the 20 sample trips,
        // the panel shows trip 19, the bar highlighted above.
        if (mData.size() != 0) {
            int hishLightIndex = mData.size() - 1;
            String[] strings = mData.get(hishLightIndex).getStarttime().split(" ");
            binding.tvOnceTotalDate.setText(strings[0] + " " + mDate.get(hishLightIndex));
            // The mileage and emission text here appends each trip's own unit field to the value.
            binding.tvOnceTotalMileage.setText(mData.get(hishLightIndex).getMilage() + mData.get(hishLightIndex).getMilageunit());
            binding.tvOnceTotalTime.setText(mData.get(hishLightIndex).getTooktime());
            binding.tvOnceCarbonemission.setText(mData.get(hishLightIndex).getCarbonemission() + mData.get(hishLightIndex).getCarbonemissionunit());
        }
    }
}
