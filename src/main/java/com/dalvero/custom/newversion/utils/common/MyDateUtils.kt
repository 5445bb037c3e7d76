/*
 * Stateless date helpers: counting days between a parsed date and today, zero-padding month or day
 * numbers, and turning timestamps or date strings into other formats. The java.time methods read
 * "today" from the device clock and default time zone. SimpleDateFormat instances are created per
 * call and never shared.
 */
package com.dalvero.custom.newversion.utils.common

import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.Locale

object MyDateUtils {

    fun calculateDaysDifference(dateString: String?, pattern: String = "yyyy-MM-dd"): Long {
        try {
            val inputDate = LocalDate.parse(dateString, DateTimeFormatter.ofPattern(pattern))
            val currentDate = LocalDate.now()
            // The result is positive for past dates, so an input three days before today gives 3,
            // while future dates give negative counts.
            return ChronoUnit.DAYS.between(inputDate, currentDate)
        } catch (e: Exception) {
            System.err.println("日期格式错误或解析失败: ${e.message}")
            // Any parse failure, including a null input, yields 1 rather than an exception.
            return 1L
        }
    }

    fun formatMonthOrDay(monthOrDay: Int): String {
        // This pads single digits, so 5 becomes "05" and 12 stays "12".
        return if (monthOrDay >= 10) {
            monthOrDay.toString()
        } else {
            "0$monthOrDay"
        }
    }

    fun formatMonthOrDayToInt(monthOrDay: String): Int {
        // Only one leading zero is stripped, so "05" gives 5. "0" is parsed whole as 0, and
        // non-numeric input throws NumberFormatException.
        return if (monthOrDay.startsWith("0") && monthOrDay.length > 1) {
            monthOrDay.substring(1).toInt()
        } else {
            monthOrDay.toInt()
        }
    }

    /**
     * 当前天加上日期，生成yyyy-MM-dd
     */
    fun formatCurrentPlusDay(minDays: Long): String {
        // ISO_DATE prints a LocalDate as yyyy-MM-dd. A negative minDays moves backwards.
        return LocalDate.now()
            .plusDays(minDays)
            .format(DateTimeFormatter.ISO_DATE)
    }

    /**
     * 毫秒时间戳转格式化时间
     * @param millisTimestamp 毫秒时间戳
     * @param pattern Date格式化类型，一般日期格式："yyyy-MM-dd"; 时间格式："HH:mm:ss"; 年月日时分秒格式："yyyy-MM-dd HH:mm"
     */
    fun convertTimestamp2Date(millisTimestamp: Long, pattern: String): String {
        return SimpleDateFormat(pattern, Locale.CHINA).format(
            Date(millisTimestamp)
        )
    }

    fun convertToFormat(timestamp: String?, sourceFormat: String, targetFormat: String): String {
        if (timestamp.isNullOrEmpty()) {
            return ""
        }

        return try {
            // 首先按照sourceFormat中指定的格式解析输入字符串
            val sdf = SimpleDateFormat(sourceFormat)
            val date = sdf.parse(timestamp)
            // 创建新的SimpleDateFormat对象，用于指定输出格式
            val sdf2 = SimpleDateFormat(targetFormat)
            // 使用后输出格式化后的数据
            sdf2.format(date!!)
        } catch (e: java.lang.Exception) {
            // If parsing or formatting fails, the input is returned unchanged, not an empty
            // string.
            timestamp
        }
    }

}
