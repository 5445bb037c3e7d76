package net.fennora.sytaren.common.view.wheel_picker;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A wheel of the days of a month (1..28/29/30/31 for the year and month set).
 */
public class WheelDayPicker extends WheelPicker {
    private int year = 2000;
    private int month = 1;

    public WheelDayPicker(Context context) {
        this(context, null);
    }

    public WheelDayPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateDays();
    }

    public void setYearAndMonth(int year, int month) {
        this.year = year;
        this.month = month;
        updateDays();
    }

    public void setYear(int year) {
        this.year = year;
        updateDays();
    }

    /** month is 1-based. */
    public void setMonth(int month) {
        this.month = month;
        updateDays();
    }

    public void setSelectedDay(int day) {
        setSelectedItemPosition(day - 1);
    }

    public int getCurrentDay() {
        Object data = getData().get(getCurrentItemPosition());
        return Integer.valueOf(String.valueOf(data));
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<Integer> list = new ArrayList<>();
        for (int day = 1; day <= days; day++) {
            list.add(day);
        }
        super.setData(list);
    }
}
