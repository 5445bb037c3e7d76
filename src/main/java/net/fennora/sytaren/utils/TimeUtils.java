/*
 * Converts between epoch milliseconds, formatted date strings and Calendar values in the device's
 * default time zone, and builds relative display text such as hours or days ago. Every method is
 * static and stateless, and each formatting method creates its own SimpleDateFormat, so no
 * formatter is shared between threads. Zero or empty input gets a fixed result (such as "0", "", 0
 * or null) instead of reaching the parser. Parse failures are caught and turned into a return
 * value.
 */
package net.fennora.sytaren.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {
    public static String TAG = "TimeUtils";
    /**
     * 86,400,000; the product is computed in int arithmetic, fits, and is then widened to long.
     */
    public static final long MILLIS_IN_DAY = 24 * 60 * 60 * 1000;
    public static final int SECONDS_IN_DAY = 60 * 60 * 24;
    /**
     * Same value as MILLIS_IN_DAY; together with ONE_HOUR (3,600,000) it sets the thresholds in
     * getPartyItemDisplayTime.
     */
    public static long ONE_DAY = 60 * 60 * 1000L * 24;
    public static long ONE_HOUR = 60 * 60 * 1000L;

    /**
     * The raw interval test rejects pairs a full day or more apart before the local-day
     * comparison, so both must be under 24 hours apart and share the same day number from toDay.
     */
    public static boolean isSameDayOfMillis(long ms1, long ms2) {
        long interval = ms1 - ms2;
        return interval < MILLIS_IN_DAY && interval > -1L * MILLIS_IN_DAY && toDay(ms1) == toDay(ms2);
    }

    /**
     * True only when ms2 is later than ms1 and the two fall on different local days; a later time
     * on the same day gives false.
     */
    public static boolean isAfter(long ms1, long ms2) {
        return !isSameDayOfMillis(ms1, ms2) && ms2 > ms1;
    }

    /**
     * Shifts UTC millis by the default zone's offset at that instant, daylight saving included,
     * then divides to get a local day index. Example at offset +8h: 57,600,000 + 28,800,000 =
     * 86,400,000, so day 1.
     */
    public static long toDay(long millis) {
        return (millis + TimeZone.getDefault().getOffset(millis)) / MILLIS_IN_DAY;
    }

    /**
     * 格式化活动时间
     */
    public static String getFormatActivityTime(long starTime, long endTime) {
        // Both ends must be positive; otherwise null is returned rather than a partial string.
        if (starTime > 0 && endTime > 0) {
            final Calendar calendar = Calendar.getInstance(Locale.getDefault());
            calendar.setTimeInMillis(starTime);
            int starMonth = calendar.get(Calendar.MONTH) + 1;
            int starDay = calendar.get(Calendar.DAY_OF_MONTH);
            int starHour = calendar.get(Calendar.HOUR_OF_DAY);
            int starMinute = calendar.get(Calendar.MINUTE);
            calendar.setTimeInMillis(endTime);
            int endMonth = calendar.get(Calendar.MONTH) + 1;
            int endDay = calendar.get(Calendar.DAY_OF_MONTH);
            int endHour = calendar.get(Calendar.HOUR_OF_DAY);
            int endMinute = calendar.get(Calendar.MINUTE);
            // Only minutes get a leading zero; month, day and hour print unpadded, so March 7 at
            // 9:05 gives 3月7日 9:05.
            return String.format("%s月%s日 %s:%s - %s月%s日 %s:%s", starMonth, starDay, starHour, starMinute < 10 ? "0" + starMinute : starMinute, endMonth,
                    endDay, endHour, endMinute < 10 ? "0" + endMinute : endMinute);
        } else {
            return null;
        }
    }


    /**
     * 格式化车队条目时间
     */
    public static String getPartyItemDisplayTime(long time) {
        if (time > 0) {
            // A future time gives a negative diff, which falls into the first branch.
            long diff = System.currentTimeMillis() - time;
            // Up to and including exactly one hour returns the fixed 刚刚 text. Below a day, whole
            // hours are floored, so 5.5 hours shows 5. From one day on, whole days are floored, so
            // 47 hours shows 1.
            if (diff <= ONE_HOUR) {
                return "刚刚";
            } else if (diff < ONE_DAY) {
                int hour = (int) (diff / ONE_HOUR);
                return String.format("%s小时前", hour);
            } else {
                int day = (int) (diff / ONE_DAY);
                return String.format("%s天前", day);
            }
        } else {
            return "";
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatTime(final long time) {
        // Zero is returned as the literal "0" instead of being formatted as the epoch date.
        if (time == 0)
            return "0";
        else {
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return sdf.format(new Date(time));
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatTimeStamp(final long time){
        if(time == 0)
            return "0";
        else{
            // zzz appends the zone's short name after the seconds, not milliseconds.
            final SimpleDateFormat shj = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss.zzz");
            return shj.format(new Date(time));
        }
    }

    public static long formatStringTime(String date){
        // Empty input and an unparsable string both yield 0, so the return value can't tell them
        // apart.
        if(TextUtils.isEmpty(date))
            return 0;
        else{
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long time = 0L;
            try {
                time = sdf.parse(date).getTime();
            } catch (ParseException e) {
                L.e(TAG, e);
            }
            return time;
        }
    }

    /**
     * 将 yyyy-MM-dd HH:mm:ss 转换成 yyyy-MM-dd
     */
    public static String dateFormatConversion(String mDate) {
        // Empty input gives "" while an unparsable string gives null, and the two sibling methods
        // below follow the same rule. DateFormat.parse(String) reads from the start of the text,
        // so characters after the seconds are ignored.
        if (TextUtils.isEmpty(mDate)) {
            return "";
        }
        DateFormat format = null;
        String date = null;
        try {
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            date = sdf2.format(format.parse(mDate));
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        return date;
    }

    /**
     * 将 yyyy-MM-dd HH:mm:ss 转换成 yyyy/MM/dd
     */
    public static String dateFormatConversion_2(String mDate) {
        if (TextUtils.isEmpty(mDate)) {
            return "";
        }
        DateFormat format = null;
        String date = null;
        try {
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
            date = sdf2.format(format.parse(mDate));
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        return date;
    }

    /**
     * 将 yyyy-MM-dd HH:mm:ss 转换成 HH:mm
     */
    public static String dateFormatReserveTime(String mDate) {
        if (TextUtils.isEmpty(mDate)) {
            return "";
        }

        DateFormat format = null;
        String date = null;
        try {
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm", Locale.getDefault());
            date = sdf2.format(format.parse(mDate));
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        return date;
    }


    // 得到num天之前的时间
    public static String getBeforeDays(int num) {
        Calendar calendar = Calendar.getInstance();
        // Calendar arithmetic keeps the current time of day and rolls across month and year
        // bounds; a negative num moves forward.
        calendar.add(Calendar.DAY_OF_MONTH, -num);// 得到前num天
        Date date = calendar.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return dateFormat.format(date);
    }

    /**
     * 获取今天的日期
     */
    public static String getToday() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // DateFormat.format accepts a Number and treats it as epoch millis.
        return sDateFormat.format(System.currentTimeMillis());
    }

    /**
     * 判断日期是否为今天
     */
    public static boolean isToday(String time) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            // A parse failure leaves date null, so the method returns false rather than throwing.
            date = sDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date curDate = new Date();
        // The comparison uses formatted yyyy-MM-dd text, so any time within today's local date
        // matches.
        return date != null && sDateFormat.format(curDate).equals(sDateFormat.format(date));
    }

    /**
     * 获取时间戳，解析失败返回 -1
     */
    public static long dataToStamp(String time) {
        long value = -1;
        Date now = new Date();
        Date date = null;
        try {
            // The parsed value is local midnight of that date; on failure value stays -1.
            date = new SimpleDateFormat("yyyy-MM-dd").parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null) {
            value = date.getTime();
        }
        return value;
    }

    // 得到前一天的时间
    public static String getBeforeDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);// 得到前一天
        Date date = calendar.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    public static Calendar getBeforeDayCal() {
        Calendar calendar = Calendar.getInstance();
        // Keeps the current time of day, only one day earlier.
        calendar.add(Calendar.DAY_OF_MONTH, -1);// 得到前一天
        return calendar;
    }

    public static Calendar getToDayCal() {
        Calendar calendar = Calendar.getInstance();
        // Adding zero leaves the calendar at the current instant.
        calendar.add(Calendar.DAY_OF_MONTH, 0);
        return calendar;
    }

    // 今天零点0分0秒
    public static long getTimesMorning() {
        Calendar c = Calendar.getInstance();
        // All four sub-day fields must be cleared; leaving milliseconds in place would add up to
        // 999 ms to the result.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    // 今天24点，即明天零点0分0秒
    public static long getTimesNight() {
        Calendar cal = Calendar.getInstance();
        // The default lenient Calendar rolls hour 24 over to 00:00 of the next day, so this gives
        // tomorrow's midnight.
        cal.set(Calendar.HOUR_OF_DAY, 24);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }


    // 获取当天时间00：00
    public static Date getTodayMorningDate() {
        return new Date(getTimesMorning());
    }


    public static Date getTodayNightDate() {
        return new Date(getTimesNight());
    }

    /**
     * 时间转换
     */
    public static String formatDateTime(long time) {
        // Minute precision with no special case for zero, which formats as the epoch in the local
        // zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));

    }
}
