package net.fennora.sytaren.speech.utils;

import android.icu.util.ChineseCalendar;

import java.util.GregorianCalendar;

/**
 * Chinese lunar date of a Gregorian date, as spoken: "农历" + month + day, e.g. 农历正月初一 or
 * 农历闰四月十五.
 */
public class LunarUtils {
    public static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    public static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /**
     * month is 1-based.
     */
    public String getTranslateLunarString(int year, int month, int day) {
        ChineseCalendar lunar = new ChineseCalendar(new GregorianCalendar(year, month - 1, day).getTime());
        int lunarMonth = lunar.get(ChineseCalendar.MONTH);
        boolean leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        int lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        return "农历" + (leap ? "闰" : "") + MONTHS[lunarMonth] + "月" + dayName(lunarDay);
    }

    /**
     * 初一 .. 初十, 十一 .. 十九, 二十, 廿一 .. 廿九, 三十.
     */
    public static String dayName(int day) {
        if (day <= 10) {
            return "初" + DIGITS[day - 1];
        } else if (day < 20) {
            return "十" + DIGITS[day - 11];
        } else if (day == 20) {
            return "二十";
        } else if (day < 30) {
            return "廿" + DIGITS[day - 21];
        }
        return "三十";
    }
}
