package net.fennora.sytaren.common.view.wheel_picker;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of the years from a start year to an end year.
 */
public class WheelYearPicker extends WheelPicker {
    private int yearStart;

    public WheelYearPicker(Context context) {
        this(context, null);
    }

    public WheelYearPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setYearFrame(int start, int end) {
        yearStart = start;
        List<Integer> years = new ArrayList<>();
        for (int year = start; year <= end; year++) {
            years.add(year);
        }
        super.setData(years);
    }

    public void setSelectedYear(int year) {
        setSelectedItemPosition(year - yearStart);
    }

    public int getCurrentYear() {
        Object data = getData().get(getCurrentItemPosition());
        return Integer.valueOf(String.valueOf(data));
    }
}
