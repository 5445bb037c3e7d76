/*
 * Static helpers that format second counts as hour and minute text, decide an internet-service
 * expiry window from yyyy-MM-dd strings, reformat date strings between patterns, and build Date
 * values for day and week boundaries. The expiry check is two steps: isInternetExpire tests its
 * argument against a 30-day window and then calls isInternetPopExpire, which reads the stored end
 * date from BikeDatastore. Date order is tested by comparing zero-padded yyyy-MM-dd strings, which
 * sort the same way as the dates they hold. string2string relies on formatDate returning an empty
 * string on failure so it can retry with a shorter pattern.
 */
package com.dalvero.custom.newversion.utils.common;

import com.dalvero.custom.newversion.dataStore.BikeDatastore;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class MyTimeUtils {

    /**
     * {00:00}
     *
     * @param duringTime
     * @return
     */
    public static String getDuringTime(long duringTime) {
        if (duringTime < 0) {
            return "-- : --";
        }
        long time = duringTime;
        // Minutes are not zero-padded: 3725 gives hour 1, 125 seconds left, minute 2, and so "1 :
        // 2".
        long hour = time / 3600;
        time = time - (hour * 3600);
        long minute = time / 60;

        return hour + " : " + minute;
    }
    /**
     * 00小时00分钟
     *
     * @param duringTime
     * @return
     */
    public static String getDuringTimeUnit(long duringTime) {
        if (duringTime < 0) {
            return "-- : --";
        }
        long time = duringTime;
        long hour = time / 3600;
        time = time - (hour * 3600);
        long minute = time / 60;
        long lastSecond = time % 60;
        // Any leftover seconds round the minute up, so 59 minutes plus seconds becomes the next
        // hour: 3599 gives hour 0, minute 59, second 59, which turns into "1小时".
        if (minute == 59 && lastSecond > 0) {//进位到下一整小时
            hour++;
            minute = 0;
            lastSecond = 0;
        }
        // 120 seconds gives "2分", and 0 seconds gives "0分".
        if (hour == 0 && lastSecond == 0) {//整分钟 不精确到秒
            return minute + "分";
        } else if (hour == 0 && lastSecond > 0) {//不满一小时 最后秒不足一分钟 按一分钟算。
            // 61 seconds is minute 1 and second 1, so it prints "2分".
            return (minute + 1) + "分";
        } else if (hour > 0 && lastSecond > 0) {//超过一小时 最后秒不足一分钟 按一分钟算
            // 3661 seconds is hour 1, minute 1, second 1, so it prints "1小时2分".
            return hour + "小时" + (minute + 1) + "分";
        } else if (hour > 0 && minute > 0 && lastSecond == 0) {//整小时，最后分钟
            return hour + "小时" + minute + "分";
        } else if (hour > 0 && minute == 0 && lastSecond == 0) {//整小时
            return hour + "小时";
        }
        return hour + "小时" + minute + "分";
    }


    /**
     * 计算时间差
     */
    public static boolean isInternetExpire(String endTime) {
        DateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String todayTime = sDateFormat.format(new Date());

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 30);
        String dateText = sDateFormat.format(calendar.getTime());

        sDateFormat.setLenient(false);


        // True only when endTime falls between today and today plus 30 days, both ends included,
        // and the stored end date is at least 7 days old; endTime must use the same yyyy-MM-dd
        // layout for the string comparison to match date order.
        return dateText.compareTo(endTime) >= 0 && endTime.compareTo(todayTime) >= 0 && isInternetPopExpire();
    }


    /**
     * 计算时间差
     */
    public static boolean isInternetPopExpire() {
        String endTime = BikeDatastore.INSTANCE.getBikeInternetTime();
        DateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -7);

        String dateText = sDateFormat.format(calendar.getTime());

        sDateFormat.setLenient(false);


        // True when the stored date is on or before the day seven days ago, such as a stored date
        // ten days back.
        return dateText.compareTo(endTime) >= 0;
    }

    /**
     * 时间转换
     *
     * @param oldDate
     * @param oldPattern
     * @param newPattern
     * @return
     */
    public static String formatDate(String oldDate, String oldPattern, String newPattern) {
        SimpleDateFormat oldDateFormat = new SimpleDateFormat(oldPattern);
        SimpleDateFormat newDateFormat = new SimpleDateFormat(newPattern);

        try {
            // Any parse or format failure yields an empty string rather than an exception, which
            // string2string uses as its signal to retry.
            return newDateFormat.format(oldDateFormat.parse(oldDate));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * 获取今天起始时间
     *
     * @return
     */
    public static Date getCurrentStarDate() {
        Calendar calendar = Calendar.getInstance();
        // Milliseconds are not cleared, so the result keeps the current millisecond.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTime();
    }

    /**
     * 获取当前时间
     *
     * @return
     */
    public static Date getCurrentEndDate() {
        return Calendar.getInstance().getTime();
    }

    /**
     * 获取之前第几天的开始时间
     *
     * @param beforeDay
     * @return
     */
    public static Date getBeforeStartDate(int beforeDay) {
        Calendar calendar = Calendar.getInstance();
        // A positive beforeDay moves forward and a negative one moves back: -1 gives yesterday at
        // 00:00:00, still carrying the current millisecond.
        calendar.add(Calendar.DATE, beforeDay);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTime();
    }

    /**
     * 获取之前第几天结束时间
     *
     * @param beforeDay
     * @return
     */
    public static Date getBeforeEndDate(int beforeDay) {
        // Same sign rule as above: -1 gives yesterday at 23:59:59, still carrying the current
        // millisecond.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, beforeDay);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        return calendar.getTime();
    }

    /**
     * 获取本周第一天时间
     *
     * @return
     */
    public static Date getCurrentWeekStartDate() {
        Calendar calendar = Calendar.getInstance();
        // 获得本周星期一的日期
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        // With Monday as the week's first day, this resolves to the Monday of the current
        // Monday-to-Sunday week, so on a Sunday it lands six days earlier.
        calendar.set(Calendar.DAY_OF_WEEK,
                Calendar.MONDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Unlike the day-boundary helpers, this one also clears milliseconds, so the result is
        // exactly midnight.
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTime();
    }

    /**
     * 判断时间是否在一小时之内
     *
     * @param time    时间
     * @param pattern 时间格式
     */
    public static boolean isInAnHour(String time, String pattern) {
        if (time == null || time.isEmpty()) {
            return false;
        }
        try {
            Date date = new SimpleDateFormat(pattern).parse(time);
            long diff = System.currentTimeMillis() - date.getTime();
            // Times in the future give a negative diff and are rejected; exactly one hour ago
            // still counts.
            return diff >= 0 && diff <= 60 * 60 * 1000L;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取当前年月 yyyy-MM
     */
    public static String getCurrentYearMonth() {
        return new SimpleDateFormat("yyyy-MM").format(new Date());
    }

    /**
     * 是否是当前年月
     *
     * @param yearMonth yyyy-MM
     */
    public static boolean isCurrentYearMoth(String yearMonth) {
        // Plain string equality, so a month written without a leading zero never matches.
        return getCurrentYearMonth().equals(yearMonth);
    }

    /**
     * 时间字符串转换格式，原格式为 yyyy-MM-dd HH:mm:ss 或 yyyy-MM-dd
     *
     * @param time       时间
     * @param newPattern 新格式
     */
    public static String string2string(String time, String newPattern) {
        String result = formatDate(time, "yyyy-MM-dd HH:mm:ss", newPattern);
        if (result.isEmpty()) {
            // Falls back to the date-only pattern when the full timestamp pattern fails; if both
            // fail the result is an empty string.
            result = formatDate(time, "yyyy-MM-dd", newPattern);
        }
        return result;
    }

}
