/*
 * Formats navigation distances and travel times and turns them into styled spans. The distance and
 * car-time formatters build plain strings in which '/' separates a number from its unit, and, for
 * car times with the flag set, '-' separates hours from minutes. createCrossDistanceString,
 * buildCrossDistance and buildSurplusDistanceTime split on those same characters to size and color
 * each part. Other helpers split unit text, break spans into lines, compute arrival clock times,
 * pick the map shadow color and compare location fixes. The two synchronized distance formatters
 * share one static DecimalFormat.
 */
package net.sytaren.baidumap.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mapapi.map.MyLocationData;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;

public class BdMapUtils {
    public static final String TAG = "BdMapUtils";
    /**
     * Distance limits are doubles and time units are floats, so int inputs compared or divided
     * with them are promoted and keep their fractions.
     */
    private static final int ONE_METERS = 1;
    private static final double ONE_KILOMETERS = 1000.f;
    private static final double ONE_HUNDRED_KILOMETERS = 100000.f;
    private static final double ONE_THOUSAND_KILOMETERS = 1000000.f;
    public static final float ONE_MINUTE_SECOND = 60.f;
    private static final float ONE_HOUR_SECOND = 3600.f;

    /**
     * Used only inside the two synchronized distance formatters. DecimalFormat keeps state while
     * formatting, so the class lock keeps concurrent calls apart.
     */
    private static DecimalFormat zeroPointZeroDecimalFormat = new DecimalFormat("0.0");
    private static DecimalFormat zeroDecimalFormat = new DecimalFormat("0");


    public static final int SHADOW_COLOR_DAY = Color.argb(255, 222, 230, 236);
    public static final int SHADOW_COLOR_NIGHT = Color.argb(255, 6, 17, 36);

    /**
     * Used for the fractional hour text in getNaviFormatTimeByCircle.
     */
    private static final DecimalFormat ONE_POINT = new DecimalFormat("0.0");

    /**
     * The '/' between value and unit is what createCrossDistanceString and the build methods split
     * on.
     */
    @NonNull
    public static synchronized String getFormatNaviDistance(@NonNull Context context, int meters) {
        //大于100公里时取整
        String format;
        if (meters < 1000) {
            String meter = context.getString(R.string.m);
            format = meters + "/" + meter;
        } else if (meters < 100000) {
            // Within 100 m past a whole kilometre the value is cut to whole km, so 2050 gives "2"
            // before the km unit. Otherwise one decimal is shown, so 2340 gives "2.3".
            if (meters % ONE_KILOMETERS < 100) {
                format = meters / 1000 + "/" + context.getString(R.string.km);
            } else {
                // Rounding can still reach a whole number: 2960 formats as "3.0", and the ".0" is
                // cut to leave "3".
                String distanceFormat = zeroPointZeroDecimalFormat.format(meters / 1000.0);
                int dotZero = distanceFormat.lastIndexOf(".0");
                if (dotZero != -1) {
                    String substring = distanceFormat.substring(0, dotZero);
                    format = substring + "/" + context.getString(R.string.km);
                } else {
                    format = distanceFormat + "/" + context.getString(R.string.km);
                }
            }
        } else {
            // From 100 km on, integer division gives whole kilometres, so 123456 gives "123".
            format = meters / 1000 + "/" + context.getString(R.string.km);
        }
        return format;
    }

    @NonNull
    public static String getCarNaviFormatTime(@NonNull Context context, int second, boolean f) {
        String hour, minute;
        if (f) {
            hour = "/" + context.getString(R.string.hour_car);
            minute = "/" + context.getString(R.string.minute_car);
        } else {
            hour = context.getString(R.string.hour_car);
            minute = context.getString(R.string.minute_car);
        }
        return getNaviFormatTime(second, hour, minute, f);
    }

    private static String getNaviFormatTime(int second, @NonNull String hour, @NonNull String minute, boolean f) {
        // Hours are truncated and the leftover minutes rounded. For example, 7170 s gives 1 h and
        // 59.5 min, which rounds to 60 and is carried to 2 h 0 min below.
        int hourValue = getHour(second);
        int minuteValue = getMinute(second);
        if (minuteValue == 60) {
            hourValue++;
            minuteValue = 0;
        }

        String hourStr = hourValue == 0 ? "" : hourValue + hour;
        String minuteStr;
        // A whole hour shows only the hour part. Anything under half a minute still shows one
        // minute: 20 s rounds to 0 and yields "1" plus the minute unit.
        if (minuteValue == 0) {
            minuteStr = hourValue == 0 ? "1" + minute : hourStr;
        } else {
            if (hourValue == 0) {
                minuteStr = minuteValue + minute;
            } else {
                // For example, 5400 s with f set gives "1", the hour unit, "-", "30", then the
                // minute unit.
                minuteStr = hourStr + (f ? "-" : "") + minuteValue + minute;
            }
        }
        return minuteStr;
    }

    public static int getMinute(long second) {
        // Takes the remainder past whole hours and rounds half up, so 3630 s gives round(0.5) = 1.
        return (int) Math.round(second % ONE_HOUR_SECOND / ONE_MINUTE_SECOND);
    }

    public static int getHour(long second) {
        // Truncates, so 7199 s is still 1.
        return (int) (second / ONE_HOUR_SECOND);
    }

    public static float getHourFloat(long second) {
        return second * 1.f / ONE_HOUR_SECOND;
    }

    /**
     * Unlike getFormatNaviDistance, this output has no '/' separator.
     */
    public static String getNaviFormatDistanceByCycle(@NonNull Context context, int meters) {
        String format;
        String meter = context.getString(R.string.unit_m_en);
        String km = context.getString(R.string.unit_km_en);
        String thousand_km = context.getString(R.string.unit_kkm_en);
        // Under 1 km the value is in whole metres, under 100 km in one-decimal km and under 1000
        // km in whole km. Under 9000 km it is whole units of 1000 km, and beyond that it stays at
        // 9. DecimalFormat rounds half-even, so 3400000 m gives "3" and 8600000 m gives "9".
        if (meters < ONE_KILOMETERS) {
            format = meters + meter;
        } else if (meters < ONE_HUNDRED_KILOMETERS) {
            DecimalFormat zeroPointOneDecimalFormat = new DecimalFormat("0.0");
            format = zeroPointOneDecimalFormat.format(meters / ONE_KILOMETERS) + km;
        } else if (meters < ONE_THOUSAND_KILOMETERS) {
            DecimalFormat zeroDecimalFormat = new DecimalFormat("0");
            format = zeroDecimalFormat.format(meters / ONE_KILOMETERS) + km;
        } else if (meters < 9 * ONE_THOUSAND_KILOMETERS) {
            DecimalFormat zeroDecimalFormat = new DecimalFormat("0");
            format = zeroDecimalFormat.format(meters / ONE_THOUSAND_KILOMETERS) + thousand_km;
        } else {
            DecimalFormat zeroDecimalFormat = new DecimalFormat("0");
            format = zeroDecimalFormat.format(9L) + thousand_km;
        }
        return format;
    }

    public static String getPhoneNaviFormatTimeByCycle(@NonNull Context context, int second) {
        // The units are the fixed strings "h" and "min" rather than resources.
        String hourStr = "h";
        String minuteStr = "min";
        return getNaviFormatTimeByCircle(second, hourStr, minuteStr);
    }

    private static String getNaviFormatTimeByCircle(int second, @NonNull String hour, @NonNull String minute) {
        // Hours are kept as a fraction here instead of being truncated.
        float hourFloat = getHourFloat(second);
        int minuteValue = getMinute(second);
        String minuteStr = "";
        String hourStr = "";
        // From one hour on (or when minutes round up to 60), hours show one decimal and a trailing
        // ".0" is cut. So 5400 s gives "1.5h" and 7200 s gives "2h".
        if (hourFloat >= 1 || minuteValue == 60) {
            // Minutes rounding up to 60 also land here. For 3590 s, 0.997 h formats as "1.0",
            // which is cut to "1h".
            hourStr = ONE_POINT.format(hourFloat);
            if (hourStr.endsWith("0")) {
                if (hourStr.length() > 2) {
                    hourStr = hourStr.substring(0, hourStr.length() - 2);
                } else {
                    L.e(TAG, "hourFloatText = " + hourStr);
                }
            }
            return hourStr + hour;
        }
        // Below one hour only minutes are shown, with 0 raised to 1, so 20 s gives "1min".
        if (minuteValue >= 0) {
            if (minuteValue == 0) {
                minuteStr = "1" + minute;
            } else {
                minuteStr = minuteValue + minute;
            }
        }
        return minuteStr;
    }

    @NonNull
    public static synchronized String getFormatNaviDistanceByCycle(int meters, String regex) {
        String format;
        if (meters < 1000) {
            format = meters + regex + "米";
        } else if (meters < 100000) {
            if (meters % ONE_KILOMETERS < 100) {
                format = meters / 1000 + regex + "公里";
            } else {
                String distanceFormat = zeroPointZeroDecimalFormat.format(meters / 1000.0);
                int dotZero = distanceFormat.lastIndexOf(".0");
                if (dotZero != -1) {
                    String substring = distanceFormat.substring(0, dotZero);
                    format = substring + regex + "公里";
                } else {
                    format = distanceFormat + regex + "公里";
                }
            }
        } else {
            format = meters / 1000 + regex + "公里";
        }
        return format;
    }

    public static String[] splitString(String shortDistance, String regex) {
        // String.split treats regex as a regular expression and drops trailing empty parts, so
        // "5/" split on "/" gives one element.
        return shortDistance.split(regex);
    }

    /**
     * Shared result for unusable input. The same array object is returned each time, so callers
     * must not write into it.
     */
    private static String[] distanceUnit = {"", ""};

    @NonNull
    public static String[] splitNum(String number) {
        try {
            if (number == null || number.trim().isEmpty()) {
                return distanceUnit;
            }
            // Matches a number with an optional decimal part followed only by non-digits. "12.5km"
            // gives {"12.5", "km"} and "300" gives {"300", ""}, while ".5km" and " 12km" do not
            // match.
            Pattern pattern = Pattern.compile("^(\\d+(\\.\\d+)?)(\\D*)$");
            Matcher matcher = pattern.matcher(number);
            if (matcher.find()) {
                return new String[]{matcher.group(1), matcher.group(3)};
            } else {
                return distanceUnit;
            }

        } catch (Exception e) {
            return distanceUnit;
        }
    }

    public static String getFormatArriveTime(int leftTime) {
        // leftTime is in seconds. The clock time uses the default time zone and drops the day, so
        // 3600 s from 23:30 gives "00:30".
        long futureTimeMillis = System.currentTimeMillis() + leftTime * 1000L;
        // 创建SimpleDateFormat实例
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return sdf.format(futureTimeMillis);
    }

    /**
     * 按/将距离文本拆分为数值和单位两部分，并分别设置字号和颜色
     *
     * @param distance 距离文本
     * @return 处理好的SpannableStringBuilder，不含/时为null
     */
    @Nullable
    public static SpannableStringBuilder createCrossDistanceString(Context context, @NonNull String distance,
                                                                   int distanceParamTextSize, int distanceParamTextColor,
                                                                   int distanceUnitTextSize, int distanceUnitTextColor,
                                                                   boolean addSpace, boolean isVoice) {
        SpannableStringBuilder spannableStringBuilder = null;
        // Returns null when there is no '/'. Only the first two parts are used, and text must
        // follow the first '/', because split drops trailing empty parts and split[1] would then
        // be out of range.
        if (distance.contains("/")) {
            // 根据/将距离分为【距离 单位】两部分
            String[] split = distance.split("/");
            spannableStringBuilder = new SpannableStringBuilder();
            // 距离字符串
            SpannableString paramSpan = new SpannableString(split[0]);
            // Sizes here go through DimenUtil.dp2PixelSize, whereas buildSpannableString passes
            // its size straight to TextAppearanceSpan, which reads it as pixels.
            paramSpan.setSpan(new TextAppearanceSpan(null, 0, DimenUtil.dp2PixelSize(context, distanceParamTextSize),
                            ColorStateList.valueOf(distanceParamTextColor), null),
                    0, paramSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(paramSpan);
            // 单位字符串
            String unit = split[1];

            SpannableString unitSpan = new SpannableString(unit);
            unitSpan.setSpan(new TextAppearanceSpan(null, 0, DimenUtil.dp2PixelSize(context, distanceUnitTextSize),
                            ColorStateList.valueOf(distanceUnitTextColor), null),
                    0, unitSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableStringBuilder.append(unitSpan);

            // 末尾追加空格
            if (isVoice) {
                // The three trailing spaces are added only when isVoice is set.
                spannableStringBuilder.append("   ");
            }

        }
        return spannableStringBuilder;
    }

    public static SpannableStringBuilder buildCrossDistance(String distance,
                                                            int paramTextSize, int paramTextColor,
                                                            int distanceUnitTextSize, int distanceUnitTextColor,
                                                            String unit, int unitTextSize, int unitColor) {
        SpannableStringBuilder spannableStringBuilder = null;
        // Splits the same way as createCrossDistanceString, then adds an optional third span for
        // unit; returns null when distance has no '/'.
        if (distance.contains("/")) {
            // 根据/将距离分为【距离 单位】两部分
            String[] split = distance.split("/");
            spannableStringBuilder = new SpannableStringBuilder();
            // 距离字符串
            SpannableString paramSpan = buildSpannableString(split[0], Typeface.NORMAL, paramTextSize, paramTextColor);
            spannableStringBuilder.append(paramSpan);
            // 单位字符串
            SpannableString unitSpan = buildSpannableString(split[1], Typeface.NORMAL, distanceUnitTextSize, distanceUnitTextColor);
            spannableStringBuilder.append(unitSpan);

            if (unit != null && !unit.isEmpty()) {
                SpannableString drivingTime = buildSpannableString(unit, Typeface.NORMAL, unitTextSize, unitColor);
                spannableStringBuilder.append(drivingTime);
            }
        }

        return spannableStringBuilder;
    }

    public static SpannableStringBuilder buildSurplusDistanceTime(final String distance,
                                                                  final String time,
                                                                  int paramTextSize, int paramTextColor,
                                                                  int distanceUnitTextSize, int distanceUnitTextColor) {
        SpannableStringBuilder spannableStringBuilder = null;
        // Without '/' in distance the result is null and time is ignored.
        if (distance.contains("/")) {
            // 根据/将距离分为【距离 单位】两部分
            String[] split = distance.split("/");
            spannableStringBuilder = new SpannableStringBuilder();
            // 距离字符串
            SpannableString paramSpan = buildSpannableString(split[0], Typeface.NORMAL, paramTextSize, paramTextColor);
            spannableStringBuilder.append(paramSpan);
            // 单位字符串
            SpannableString unitSpan = buildSpannableString(split[1], Typeface.NORMAL, distanceUnitTextSize, distanceUnitTextColor);
            spannableStringBuilder.append(unitSpan);
            // time is expected in the shape getCarNaviFormatTime gives with f set, e.g.
            // "1/H-30/M". It is split on '-', then each part on '/', giving value and unit spans.
            // A space goes before the hour value to separate it from the distance.
            if (time.contains("-")) {
                split = time.split("-");
                if (split[0].contains("/")) {
                    String[] hour = split[0].split("/");
                    SpannableString value = buildSpannableString(" " + hour[0], Typeface.NORMAL, paramTextSize, paramTextColor);
                    spannableStringBuilder.append(value);
                    SpannableString unit = buildSpannableString(hour[1], Typeface.NORMAL, distanceUnitTextSize, distanceUnitTextColor);
                    spannableStringBuilder.append(unit);
                }

                if (split[1].contains("/")) {
                    String[] minute = split[1].split("/");
                    SpannableString value = buildSpannableString(minute[0], Typeface.NORMAL, paramTextSize, paramTextColor);
                    spannableStringBuilder.append(value);
                    SpannableString unit = buildSpannableString(minute[1], Typeface.NORMAL, distanceUnitTextSize, distanceUnitTextColor);
                    spannableStringBuilder.append(unit);
                }
            } else if (time.contains("/")) {
                String[] split1 = time.split("/");
                SpannableString value = buildSpannableString(" " + split1[0], Typeface.NORMAL, paramTextSize, paramTextColor);
                spannableStringBuilder.append(value);
                SpannableString unit = buildSpannableString(split1[1], Typeface.NORMAL, distanceUnitTextSize, distanceUnitTextColor);
                spannableStringBuilder.append(unit);
            }
        }
        return spannableStringBuilder;
    }

    private static SpannableString buildSpannableString(String value, int style, int textSize, int textColor) {
        SpannableString paramSpan = new SpannableString(value);
        // A ColorStateList with one empty state set matches every state, so the span always uses
        // textColor.
        paramSpan.setSpan(new TextAppearanceSpan(null, style, textSize,
                        new ColorStateList(new int[][]{new int[]{}}, new int[]{textColor}), null),
                0, paramSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return paramSpan;
    }

    @NonNull
    public static List<SpannableStringBuilder> splitByNewline(Spannable spannable) {
        // Null or empty input gives a new empty list.
        if (spannable == null || spannable.length() == 0) {
            return new ArrayList<SpannableStringBuilder>();
        }
        List<SpannableStringBuilder> lines = new ArrayList<>();

        String spannableString = spannable.toString();
        int start = 0;
        int end;
        // Empty lines are dropped, so "a\n\nb\n" gives ["a", "b"]. Each line is copied with its
        // spans through SpannableStringBuilder(source, start, end).
        while ((end = spannableString.indexOf('\n', start)) != -1) {
            if (end > start) {
                SpannableStringBuilder line = new SpannableStringBuilder(spannable, start, end);
                lines.add(line);
            }
            start = end + 1;
        }
        //last
        if (start < spannable.length()) {
            SpannableStringBuilder line = new SpannableStringBuilder(spannable, start, spannable.length());
            lines.add(line);
        }
        return lines;
    }

    public static int getMapShadowColor(boolean isNightMode) {
        if (isNightMode) {
            return SHADOW_COLOR_NIGHT;
        } else {
            return SHADOW_COLOR_DAY;
        }
    }

    public static boolean isSameMyLocationData(final MyLocationData location1, final MyLocationData location2) {
        // Returns false if either is null, even when both are. Fields are compared with exact
        // equality, so any difference in a reading counts as different.
        return location1 != null && location2 != null
                && location1.latitude == location2.latitude && location1.longitude == location2.longitude && location1.direction == location2.direction &&
                location1.accuracy == location2.accuracy && location1.speed == location2.speed && location1.satellitesNum == location2.satellitesNum;
    }
}
