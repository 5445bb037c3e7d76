// Stands in for AndroidPicker's WheelPicker (com.github.gzuliyujiang.wheelpicker), written from the
// app's callers: year / month / day wheels bounded by a range; each settled change reports the shown
// date to the OnDateSelectedListener.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.gzuliyujiang.wheelpicker.contract.OnDateSelectedListener;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateWheelLayout extends LinearLayout {

    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private DateEntity start = DateEntity.target(1900, 1, 1);
    private DateEntity end = DateEntity.target(2100, 12, 31);
    private boolean resetWhenLinkage = true;
    private OnDateSelectedListener listener;
    private int year;
    private int month;
    private int day;

    public DateWheelLayout(Context context) {
        this(context, null);
    }

    public DateWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        yearWheel = addColumn(context, "年");
        monthWheel = addColumn(context, "月");
        dayWheel = addColumn(context, "日");
        yearWheel.setOnWheelChangedListener(new Changed() {
            @Override
            public void onWheelSelected(WheelView view, int position) {
                year = (Integer) yearWheel.getData().get(position);
                fillMonths(resetWhenLinkage ? -1 : month);
                notifySelected();
            }
        });
        monthWheel.setOnWheelChangedListener(new Changed() {
            @Override
            public void onWheelSelected(WheelView view, int position) {
                month = (Integer) monthWheel.getData().get(position);
                fillDays(resetWhenLinkage ? -1 : day);
                notifySelected();
            }
        });
        dayWheel.setOnWheelChangedListener(new Changed() {
            @Override
            public void onWheelSelected(WheelView view, int position) {
                day = (Integer) dayWheel.getData().get(position);
                notifySelected();
            }
        });
    }

    public void setResetWhenLinkage(boolean resetWhenLinkage) {
        this.resetWhenLinkage = resetWhenLinkage;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public void setRange(DateEntity startValue, DateEntity endValue, DateEntity defaultValue) {
        start = startValue != null ? startValue : start;
        end = endValue != null ? endValue : end;
        DateEntity initial = defaultValue != null ? defaultValue : start;
        List<Integer> years = range(start.getYear(), end.getYear());
        yearWheel.setData(years);
        year = Math.max(start.getYear(), Math.min(initial.getYear(), end.getYear()));
        yearWheel.setDefaultPosition(year - start.getYear());
        fillMonths(initial.getMonth());
        fillDays(initial.getDay());
        notifySelected();
    }

    /** Months allowed in the chosen year; keeps wanted (or the first month when -1 / out of range). */
    private void fillMonths(int wanted) {
        int min = year == start.getYear() ? start.getMonth() : 1;
        int max = year == end.getYear() ? end.getMonth() : 12;
        monthWheel.setData(range(min, max));
        month = wanted < min || wanted > max ? min : wanted;
        monthWheel.setDefaultPosition(month - min);
        fillDays(resetWhenLinkage ? -1 : day);
    }

    private void fillDays(int wanted) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int min = year == start.getYear() && month == start.getMonth() ? start.getDay() : 1;
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == end.getYear() && month == end.getMonth()) {
            max = Math.min(max, end.getDay());
        }
        dayWheel.setData(range(min, max));
        day = wanted < min || wanted > max ? (wanted > max ? max : min) : wanted;
        dayWheel.setDefaultPosition(day - min);
    }

    private void notifySelected() {
        if (listener != null) {
            listener.onDateSelected(year, month, day);
        }
    }

    private WheelView addColumn(Context context, String label) {
        WheelView wheel = new WheelView(context);
        addView(wheel, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView labelView = new TextView(context);
        labelView.setText(label);
        labelView.setTextSize(16);
        addView(labelView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return wheel;
    }

    private static List<Integer> range(int min, int max) {
        List<Integer> values = new ArrayList<>();
        for (int v = min; v <= max; v++) {
            values.add(v);
        }
        return values;
    }

    /** Only the settled position matters here. */
    private abstract static class Changed implements OnWheelChangedListener {
        @Override
        public void onWheelScrolled(WheelView view, int offset) {
        }

        @Override
        public void onWheelScrollStateChanged(WheelView view, int state) {
        }

        @Override
        public void onWheelLoopFinished(WheelView view) {
        }
    }
}
