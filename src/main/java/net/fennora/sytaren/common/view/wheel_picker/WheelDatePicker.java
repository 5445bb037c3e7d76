/*
 * Combines three wheels (year, month and day) into one date picker and keeps the chosen values in
 * the year, month and day fields. The constructor inflates the layout, binds the views, attaches
 * one shared selection listener and sets the starting date, in that order, because each step uses
 * what the one before it produced. A change on any wheel updates its field and narrows the wheels
 * below it: the year decides how many months are listed and is passed on to the day wheel, and the
 * month is passed on to the day wheel. Each change then reports the new date to the registered
 * listener, as a formatted string if a pattern was set or as milliseconds otherwise.
 */
package net.fennora.sytaren.common.view.wheel_picker;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.theme.Theme;

/**
 * 时间选择器
 */
public class WheelDatePicker extends LinearLayout {
    /**
     * The month is 1-based here; getTime subtracts 1 before handing it to Calendar.
     */
    public int year;
    public int day;
    public int month;
    /**
     * Set to the present moment in initDefaultDate and read for the current-year checks; getTime
     * writes the selected year, month and day into this same instance.
     */
    public Calendar calendar;

    public TextView monthText;
    public TextView dayText;
    public TextView yearText;
    public WheelYearPicker yearPicker;
    public WheelMonthPicker monthPicker;
    public WheelDayPicker dayPicker;

    public OnSelectTimeChangeListener timeChangeListener;
    public SimpleDateFormat formatter;

    public WheelDatePicker(Context context) {
        this(context, null);
    }

    public WheelDatePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_wheel_date_picker, this);
        initViews();
        initListeners();
        initDefaultDate();
    }

    /**
     * If the current year is Y, the year wheel spans Y-70 through Y, and the starting selection is
     * day 1 of month 1 in 2000.
     */
    public final void initDefaultDate() {
        calendar = Calendar.getInstance(Locale.getDefault());
        final Date date = new Date();
        calendar.setTime(date);
        final int nowYear = calendar.get(Calendar.YEAR);
        final int nowMonth = calendar.get(Calendar.MONTH);
        final int nowDay = calendar.get(Calendar.DATE);
        yearPicker.setYearFrame(nowYear - 70, nowYear);
        // The day wheel is given year and month before setSelectedDay, so the day is chosen from
        // that month's list.
        dayPicker.setYearAndMonth(2000, 1);
        yearPicker.setSelectedYear(2000);
        monthPicker.setSelectedMonth(1);
        dayPicker.setSelectedDay(1);
        // The fields are read back from the wheels instead of the literals, so they match what the
        // wheels actually hold.
        year = yearPicker.getCurrentYear();
        month = monthPicker.getCurrentMonth();
        day = dayPicker.getCurrentDay();
    }

    public final void initListeners() {
        WheelPicker.OnItemSelectedListener itemSelectedListener = new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // One listener serves all three wheels and tells them apart by view id.
                final int id = picker.getId();
                if (id == R.id.wheel_date_picker_year) {
                    year = (int) data;
                    // Calendar.MONTH is 0-based, hence +1: if the current month index is 4,
                    // picking the current year lists months 1 to 5, while any other year lists 12.
                    monthPicker.setMonth(year == calendar.get(Calendar.YEAR) ? calendar.get(Calendar.MONTH) + 1 : 12);
                    dayPicker.setYear(year);
                } else if (id == R.id.wheel_date_picker_month) {
                    month = (int) data;
                    dayPicker.setMonth(month);
                } else if (id == R.id.wheel_date_picker_day) {
                    day = (int) data;
                }
                // The String overload is used only when setFormatPattern installed a formatter;
                // both overloads have empty bodies by default.
                if (timeChangeListener != null) {
                    if (formatter != null) {
                        timeChangeListener.onSelectTimeChange(getFormatTime());
                    } else {
                        timeChangeListener.onSelectTimeChange(getTime());
                    }
                }
            }
        };
        yearPicker.setOnItemSelectedListener(itemSelectedListener);
        monthPicker.setOnItemSelectedListener(itemSelectedListener);
        dayPicker.setOnItemSelectedListener(itemSelectedListener);
    }

    public final void initViews() {
        yearPicker = findViewById(R.id.wheel_date_picker_year);
        monthPicker = findViewById(R.id.wheel_date_picker_month);
        dayPicker = findViewById(R.id.wheel_date_picker_day);

        yearText = findViewById(R.id.tv_wheel_date_picker_year);
        monthText = findViewById(R.id.tv_wheel_date_picker_month);
        dayText = findViewById(R.id.tv_wheel_date_picker_day);
    }

    /**
     * Returns null until a non-empty pattern has been set.
     */
    public final String getFormatTime() {
        if (formatter == null) {
            return null;
        } else {
            final Long time = getTime();
            return formatter.format(time);
        }
    }

    /**
     * Month 3 becomes Calendar.MONTH 2. The hour, minute and second fields keep what the calendar
     * already held. A lenient Calendar rolls a day past the month's end into the next month.
     */
    public final Long getTime() {
        calendar.set(Calendar.YEAR, year);
        // set month
        calendar.set(Calendar.MONTH, month - 1);
        // Set date
        calendar.set(Calendar.DATE, day);
        return calendar.getTimeInMillis();
    }

    /**
     * Passes the theme on to each wheel, then colours the three unit labels.
     */
    public void onThemeChanged(Theme theme) {
        yearPicker.onThemeChanged(theme);
        monthPicker.onThemeChanged(theme);
        dayPicker.onThemeChanged(theme);
        yearText.setTextColor(theme.color(R.color.C_Pop_Text_Main));
        monthText.setTextColor(theme.color(R.color.C_Pop_Text_Main));
        dayText.setTextColor(theme.color(R.color.C_Pop_Text_Main));
    }

    /**
     * defaultMonth is 1-based; the month list is rebuilt before selecting, so the selection is
     * made within the correct count.
     */
    public void setDefaultDate(int defaultYear, int defaultMonth, int defaultDay) {
        monthPicker.setMonth(defaultYear == calendar.get(Calendar.YEAR) ? calendar.get(Calendar.MONTH) + 1 : 12);
        dayPicker.setYearAndMonth(defaultYear, defaultMonth);
        yearPicker.setSelectedYear(defaultYear);
        monthPicker.setSelectedMonth(defaultMonth);
        dayPicker.setSelectedDay(defaultDay);
        year = yearPicker.getCurrentYear();
        month = monthPicker.getCurrentMonth();
        day = dayPicker.getCurrentDay();
    }

    public void setSelectTimeChangeListener(OnSelectTimeChangeListener timeChangeListener) {
        this.timeChangeListener = timeChangeListener;
    }

    /**
     * A null or empty pattern leaves the current formatter unchanged; SimpleDateFormat throws
     * IllegalArgumentException for a malformed pattern.
     */
    public void setFormatPattern(String pattern) {
        if (!TextUtils.isEmpty(pattern)) {
            formatter = new SimpleDateFormat(pattern, Locale.getDefault());
        }
    }

    /**
     * Both overloads have empty bodies, so a subclass overrides only the form it expects.
     */
    public static abstract class OnSelectTimeChangeListener {
        public void onSelectTimeChange(Long time) {
            
        }

        public void onSelectTimeChange(String time) {

        }
    }
}
