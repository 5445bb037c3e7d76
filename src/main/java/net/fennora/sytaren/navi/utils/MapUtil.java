/*
 * Static helpers for a map and navigation screen: they turn distances in meters and durations in
 * seconds into unit-suffixed text, measure great-circle distance, build arrival-time labels, draw
 * marker bitmaps, combine bounds and load circular avatars through Glide. The LatLng, LatLonPoint,
 * NaviLatLng and NaviPoi distance overloads all convert to raw degrees and call the four-double
 * calculateTowPointDistance. The phone and car time formatters both finish in formatHourMinute,
 * and createArriveTimeBitmap takes its text from getPlanFormatArriveTime. The shared formatters
 * oneDecimalFormat and wholeNumberFormat are used only by the two synchronized
 * getFormatNaviDistance methods, which serialize on the class lock because DecimalFormat holds
 * mutable state.
 */
package net.fennora.sytaren.navi.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.model.AMapNaviLink;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPoi;
import com.amap.api.services.core.LatLonPoint;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.fennora.sytaren.geohash.GeoHash;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.driver.bean.RouteData;
import net.fennora.sytaren.navi.glide.ImCircleImageViewTarget;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class MapUtil {
    public static final String TAG = "MapUtil";

    /**
     * Seconds per minute; getPhoneNaviFormatTimeByCycle multiplies it by 60 to get the 3600
     * seconds of an hour.
     */
    public final static long ONE_MINUTE_SECOND = 60;
    /**
     * Shared formatters: they are touched only inside the synchronized distance methods, so calls
     * from other places would share state with them.
     */
    public static DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");
    public static DecimalFormat wholeNumberFormat = new DecimalFormat("0");
    /**
     * One-decimal formatter for hour values in getPhoneNaviFormatTimeByCycle.
     */
    public static final DecimalFormat hourFormat = new DecimalFormat("0.0");

    /**
     * Converts 24 dp to pixels with the display density, so a density of 2.0 gives 48 px; the
     * selected-route width below is 28 dp, 4 dp wider.
     */
    public static float getMapRouteWidth(@NonNull Resources resources) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24F, resources.getDisplayMetrics());
    }

    public static float getMapSelectedRouteWidth(@NonNull Resources resources) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28F, resources.getDisplayMetrics());
    }

    /**
     * Stacks src above des with a 4 px gap, each centered in the wider width, in src's bitmap
     * config. A null src returns des itself, while des is always dereferenced. Example: src 40x20
     * and des 60x30 give a 60x54 bitmap, with src drawn at x=(60-40)/2=10 and des at y=24.
     */
    public static Bitmap mergrBitmap(Bitmap src, Bitmap des) {
        if (src == null) {
            return des;
        }
        int w1 = src.getWidth();
        int h1 = src.getHeight();
        int w2 = des.getWidth();
        int h2 = des.getHeight();
        int margin = 4;
        int maxWidth = Math.max(w1, w2);
        Bitmap bitmap = Bitmap.createBitmap(maxWidth, h1 + h2 + margin, src.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(src, (maxWidth - w1) / 2, 0, null);
        canvas.drawBitmap(des, (maxWidth - w2) / 2, h1 + margin, null);
        return bitmap;
    }

    public static float calculateTowPointDistance(@NonNull LatLng latLng1, @NonNull LatLng latLng2) {
        double longitude1 = latLng1.longitude;
        double latitude1 = latLng1.latitude;
        double longitude2 = latLng2.longitude;
        double latitude2 = latLng2.latitude;
        // The target overload takes latitude first, so the pairs are swapped from the order read
        // above.
        return calculateTowPointDistance(latitude1, longitude1, latitude2, longitude2);
    }

    public static float calculateTowPointDistance(@NonNull LatLng latLng1, @NonNull LatLonPoint latLng2) {
        double longitude1 = latLng1.longitude;
        double latitude1 = latLng1.latitude;
        double longitude2 = latLng2.getLongitude();
        double latitude2 = latLng2.getLatitude();
        return calculateTowPointDistance(latitude1, longitude1, latitude2, longitude2);
    }

    /**
     * Returns -1 when either point is null; the four-double overload never returns a negative
     * value, so -1 cannot be mistaken for a real distance.
     */
    public static float calculateTowPointDistance(@Nullable final NaviLatLng startPoint, @Nullable final NaviLatLng endPoint) {
        if (startPoint != null && endPoint != null) {
            double lon1 = startPoint.getLongitude();
            double lat1 = startPoint.getLatitude();
            double lon2 = endPoint.getLongitude();
            double lat2 = endPoint.getLatitude();
            return calculateTowPointDistance(lat1, lon1, lat2, lon2);
        }
        return -1;
    }

    public static float calculateTowPointDistance(@Nullable final NaviPoi startPoint, @Nullable final NaviPoi endPoint) {
        if (startPoint != null && endPoint != null) {
            // getCoordinate() is dereferenced without a check, so each non-null poi must carry a
            // coordinate.
            double lon1 = startPoint.getCoordinate().longitude;
            double lat1 = startPoint.getCoordinate().latitude;
            double lon2 = endPoint.getCoordinate().longitude;
            double lat2 = endPoint.getCoordinate().latitude;
            return calculateTowPointDistance(lat1, lon1, lat2, lon2);
        }
        return -1;
    }

    public static String getNaviFormatDistance(@NonNull Context context, int distance) {
        return getNaviFormatDistance(context, distance, false);
    }

    /**
     * The unit is chosen by size: under 1000 m gives whole meters, under 1,000,000 m gives
     * kilometers with one decimal, and larger values give whole kilometers. needSlash puts "/" in
     * front of each unit string. Example: 1234 gives "1.2" plus the km string, and 1,500,000 gives
     * "1500" plus it.
     */
    public static String getNaviFormatDistance(@NonNull Context context, int distance, boolean needSlash) {
        String formatDistance = "";
        String mString = context.getString(R.string.m);
        String mKM = context.getString(R.string.km);
        String decodeTarget = "/";
        if (!needSlash) {
            decodeTarget = "";
        }
        mString = decodeTarget + mString;
        mKM = decodeTarget + mKM;
        if (distance < 1000) {
            formatDistance = distance + mString;
        } else if (distance < 1000000) {
            DecimalFormat kDf = new DecimalFormat("0.0");
            formatDistance = kDf.format(distance / 1000d) + mKM;
        } else {
            DecimalFormat kDf = new DecimalFormat("0");
            formatDistance = kDf.format(distance / 1000d) + mKM;
        }
        return formatDistance;
    }

    /**
     * Uses the English unit strings with four size bands: 1000 to 99,999 m gives one-decimal km,
     * up to 999,999 m gives whole km, up to 8,999,999 m gives millions of meters, rounded, with
     * the k_km_en unit, and anything larger is held at 9 of that unit. Example: 150,000 gives
     * "150" km and 2,600,000 gives "3" with k_km_en.
     */
    public static String getNaviFormatDistanceByCycle(@NonNull Context context, int distance){
            String formatDistance = "";
            String mString = context.getString(R.string.m_en);
            String mKM = context.getString(R.string.km_en);
            String kmTogmString = context.getString(R.string.k_km_en);

            if (distance < 1000) {
                formatDistance = distance + mString;
            } else if (distance < 100000) {
                DecimalFormat kDf = new DecimalFormat("0.0");
                formatDistance = kDf.format(distance / 1000d) + mKM;
            } else if (distance < 1000000) {
                DecimalFormat kDf = new DecimalFormat("0");
                formatDistance = kDf.format(distance / 1000d) + mKM;
            } else if (distance < (9 * 1000000)) {
                DecimalFormat kDf = new DecimalFormat("0");
                formatDistance = kDf.format(distance / 1000000d) + kmTogmString;
            } else {
                DecimalFormat kDf = new DecimalFormat("0");
                // Formats a fixed 9, so every distance from 9,000,000 m up prints the same text.
                formatDistance = kDf.format(9L) + kmTogmString;
            }
        return formatDistance;
    }

    @NonNull
    public static synchronized String getFormatNaviDistance(@NonNull Context context, int distance) {
        String formatDistance;
        if (distance < 1000) {
            formatDistance = distance + "/" + context.getString(R.string.m);
        } else if (distance < 100000) {
            // 舍去百米以下的部分
            int roundedDistance = distance - distance % 100;
            // Because the value is already a multiple of 100 m, the one-decimal format is exact
            // and never rounds up, so 1999 m shows 1.9 and not 2.0.
            String kmText = oneDecimalFormat.format(roundedDistance / 1000d);
            // With a one-decimal pattern, ".0" can only appear at the end, so cutting at its index
            // just drops the zero decimal.
            int zeroIndex = kmText.lastIndexOf(".0");
            formatDistance = zeroIndex != -1 ? kmText.substring(0, zeroIndex) + "/" + context.getString(R.string.km)
                    : kmText + "/" + context.getString(R.string.km);
        } else {
            formatDistance = wholeNumberFormat.format(distance / 1000d) + "/" + context.getString(R.string.km);
        }
        return formatDistance;
    }

    @NonNull
    public static synchronized String getFormatNaviDistanceByCycle(@NonNull Context context, int distance) {
        String formatDistance;
        if (distance < 1000) {
            formatDistance = distance + "/" + context.getString(R.string.m_en);
        } else if (distance < 1000000) {
            String kmText = oneDecimalFormat.format(distance / 1000d);
            int zeroIndex = kmText.lastIndexOf(".0");
            formatDistance = zeroIndex != -1 ? kmText.substring(0, zeroIndex) + "/" + context.getString(R.string.km_en)
                    : kmText + "/" + context.getString(R.string.km_en);
        } else {
            formatDistance = wholeNumberFormat.format(distance / 1000d) + "/" + context.getString(R.string.km_en);
        }
        return formatDistance;
    }

    public static String getPhoneNaviFormatTime(@NonNull Context context, int time) {
        return getPhoneNaviFormatTime(context, time, false);
    }

    /**
     * The units receive the "/" prefix here, and needSlash is also passed on so that
     * formatHourMinute puts "-" between the hour and minute parts.
     */
    public static String getPhoneNaviFormatTime(@NonNull Context context, int time, boolean needSlash) {
        String hour = context.getString(R.string.hour);
        String minute = context.getString(R.string.minute);
        String decodeTarget = "/";
        if (!needSlash) {
            decodeTarget = "";
        }
        hour = decodeTarget + hour;
        minute = decodeTarget + minute;
        return formatHourMinute(time, hour, minute, needSlash);
    }

    /**
     * At one hour or more, the time prints as fractional hours. Under an hour, it prints as
     * rounded minutes with a minimum of 1. Example: 5400 s prints "1.5" with the hour unit, 7200 s
     * prints "2" and 20 s prints "1" with the minute unit.
     */
    public static String getPhoneNaviFormatTimeByCycle(@NonNull Context context, int time) {
        String mHour = context.getString(R.string.hour_en);
        String mMinute = context.getString(R.string.minute_en);
        float hours = (float) time * 1.0f / 3600;
        int remainSecond = (int) (time % (ONE_MINUTE_SECOND * 60));
        int minnutes = Math.round(remainSecond / (float) ONE_MINUTE_SECOND);
        // The minnutes == 60 case catches times just under an hour that round up. Example: 3570 s
        // gives 0.99 h and round(59.5)=60 minutes, so it prints hourFormat's "1.0", trimmed to
        // "1".
        if (hours >= 1 || minnutes == 60) {
            String hourFloatText = hourFormat.format(hours);
            if(hourFloatText.endsWith("0")){
                if(hourFloatText.length() > 2){
                    // Removes the final two characters, the decimal point and its zero, so "10.0"
                    // becomes "10". Strings of two characters or fewer are only logged.
                    hourFloatText = hourFloatText.substring(0,hourFloatText.length() - 2);
                }else {
                    L.e(TAG,"hourFloatText = " + hourFloatText);
                }
            }
            return  hourFloatText + mHour;
        } else if (minnutes >= 0) {
           if(minnutes == 0){
               minnutes = 1;
           }
            return minnutes + mMinute;
        }
        return "";
    }

    @NonNull
    public static String getCarNaviFormatTime(@NonNull Context context, int time, boolean needSlash) {
        String hour = context.getString(R.string.hour_car);
        String minute = context.getString(R.string.minute_car);
        String decodeTarget = "/";
        if (!needSlash) {
            decodeTarget = "";
        }
        hour = decodeTarget + hour;
        minute = decodeTarget + minute;
        return formatHourMinute(time, hour, minute, needSlash);
    }
    @NonNull
    public static String getFormatSurplusTime(@NonNull Context context, int distance, int costTime) {
        String formatTime = "";
        int hours = (int) (costTime / 3600);
        int remainSecond = (int) (costTime % 3600);
        int minutes = 0;
        if (distance < 1000 * 1000) {
            minutes = Math.round(remainSecond / 60f);
        }
        if (hours != 0) {
            formatTime = hours + "/" + context.getResources().getString(R.string.hour);
        }
        if (minutes != 0) {
            if (formatTime.length() > 0) {
                formatTime += "-" + minutes + "/" + context.getResources().getString(R.string.minute);
            } else {
                formatTime = minutes + "/" + context.getResources().getString(R.string.minute);
            }
        }
        if (formatTime.length() <= 0) {
            formatTime = 1 + "/" + context.getResources().getString(R.string.minute);
        }
        return formatTime;
    }

    /**
     * hour and minute already carry any prefix. "-" separates the two parts only when needSlash is
     * set, and a total that rounds to zero minutes and zero hours prints 1 minute. Example: 3700 s
     * with needSlash false gives 1 hour and round(1.67)=2 minutes, printed "1" hour "2" minute.
     */
    public static String formatHourMinute(int time, String hour, String minute, boolean needSlash) {
        String formatTime = "";
        int hours = (int) (time / 3600);
        int remainSecond = (int) (time % 3600);
        int minutes = Math.round(remainSecond / 60f);
        if (hours != 0) {
            formatTime = hours + hour;
        }
        if (minutes != 0) {
            if (hours != 0) {
                String splitChar = "";
                if (needSlash) {
                    splitChar = "-";
                }
                formatTime += (splitChar + minutes + minute);
            } else {
                formatTime = minutes + minute;
            }
        } else {
            if (hours == 0) {
                formatTime = 1 + minute;
            }
        }
        return formatTime;
    }

    @NonNull
    public static String getFormatUseTime(@NonNull Context context, long costSecond) {
        String formatTime = "";
        int hours = (int) (costSecond / 3600);
        int remainSecond = (int) (costSecond % 3600);
        int minutes = Math.round(remainSecond / 60f);
        if (hours != 0) {
            formatTime = hours + context.getResources().getString(R.string.hour);
        }
        if (minutes != 0) {
            formatTime += (minutes + context.getResources().getString(R.string.minute));
        }
        if (TextUtils.isEmpty(formatTime)) {
            formatTime = "1分钟";
        }
        return formatTime;
    }

    @NonNull
    public static String getFormatDistance(@NonNull Context context, int distance) {
        String formatDistance = "";
        if (distance < 1000) {
            formatDistance = distance + context.getString(R.string.m);
        } else if (distance < 1000000) {
            DecimalFormat kDf = new DecimalFormat("0.0");
            formatDistance = kDf.format(distance / 1000d) + context.getString(R.string.km);
        } else {
            DecimalFormat kDf = new DecimalFormat("0");
            formatDistance = kDf.format(distance / 1000d) + context.getString(R.string.km);
        }
        return formatDistance;
    }

    /**
     * Maps each point to a unit vector (x, y, z) on a sphere and takes the straight chord c
     * between them. The central angle is 2·asin(c/2), and multiplying by the radius in meters
     * gives the arc length. Example: two equator points 1° of longitude apart give 0.0174533 rad ×
     * 6,371,000.79 ≈ 111,195 m, and identical points give 0.
     */
    public static float calculateTowPointDistance(double lat1, double lon1, double lat2, double lon2) {
        double EARTH_RADIUS = 6371000.7899272;
        // 角度转弧度
        double x1 = lon1 * 0.01745329251994329;
        double y1 = lat1 * 0.01745329251994329;
        double x2 = lon2 * 0.01745329251994329;
        double y2 = lat2 * 0.01745329251994329;
        double x = Math.sin(x1) * Math.cos(y1) - Math.sin(x2) * Math.cos(y2);
        double y = Math.cos(x1) * Math.cos(y1) - Math.cos(x2) * Math.cos(y2);
        double z = Math.sin(y1) - Math.sin(y2);
        double s = 2 * Math.asin(Math.sqrt(x * x + y * y + z * z) / 2);
        return (float) (s * EARTH_RADIUS);
    }

    public static String getFormatArriveTime(int time) {
        // time * 1000L promotes to long before multiplying, so large second counts do not overflow
        // int. The result shows only the clock time, with no day.
        long etaTime = System.currentTimeMillis() + (time * 1000L);
        SimpleDateFormat farmat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return farmat.format(etaTime);
    }

    // 获取额外预计到达时间信息
    public static Pair<Integer, String> getPlanFormatArriveTime(int timeToEnd) {
        // Returns a code with the label: 0 means the arrival is today and shows the clock time
        // only, 1 means tomorrow and adds a day prefix, and 2 means later and adds a weekday
        // prefix. createArriveTimeBitmap uses the code to choose its wording.
        long etaTime = System.currentTimeMillis() + (timeToEnd * 1000L);
        SimpleDateFormat farmat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String arrivalTime = farmat.format(etaTime);

        // 获取当前时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Moves the calendar to 23:59:59 of the current day. The millisecond field keeps its
        // current value.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                                                calendar.get(Calendar.DATE), 23, 59, 59);
        // 获取当天最后一刻的时间戳
        long todayLastTime = calendar.getTimeInMillis();
        L.d(TAG, "getFormatArriveTime() todayLastTime: " + todayLastTime);

        if (etaTime <= todayLastTime) {
            return new Pair<>(0, arrivalTime);
        }
        // 获取次日最后一刻的时间戳
        calendar.add(Calendar.HOUR_OF_DAY, 24);
        long tomorrowLastTime = calendar.getTimeInMillis();
        L.d(TAG, "getFormatArriveTime() tomorrowLastTime: " + tomorrowLastTime);

        if (etaTime <= tomorrowLastTime) {
            return new Pair<>(1, "明天" + arrivalTime);
        }

        // 获取以后的时间
        calendar.setTimeInMillis(etaTime);
        String afterTime = "";
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                afterTime = "周一";
                break;
            case Calendar.TUESDAY:
                afterTime = "周二";
                break;
            case Calendar.WEDNESDAY:
                afterTime = "周三";
                break;
            case Calendar.THURSDAY:
                afterTime = "周四";
                break;
            case Calendar.FRIDAY:
                afterTime = "周五";
                break;
            case Calendar.SATURDAY:
                afterTime = "周六";
                break;
            case Calendar.SUNDAY:
                afterTime = "周日";
                break;
        }
        afterTime += arrivalTime;
        return new Pair<>(2, afterTime);
    }

    public static int getPlanFormatArriveDays(int allTime) {
        // Whole days by integer division, with the remainder dropped. Example: 90,000 s is
        // 90,000,000 ms, which divided by 86,400,000 gives 1.
        long etaTime = allTime * 1000L;
        int days = (int) (etaTime / (24 * 60 * 60 * 1000));
        L.d(TAG, "days:" + days + "    allTime:" + allTime);
        return days;
    }

    /**
     * Null-safe removal, so callers can pass a marker that was never created.
     */
    public static void onDestroyMarker(@Nullable Marker marker) {
        Marker tempMarker = marker;
        if (tempMarker != null) {
            tempMarker.remove();
        }
    }

    @Nullable
    public static String getPoint(@Nullable NaviLatLng point) {
        if (point == null) {
            return null;
        }
        // Formats as "latitude,longitude" using each Double's toString, so 39.9 and 116.4 give
        // "39.9,116.4".
        return String.format("%s,%s", point.getLatitude(), point.getLongitude());
    }

    @NonNull
    public static String[] getScreenRectPoint(@NonNull LatLng latLng1, @NonNull LatLng latLng2, @NonNull LatLng latLng3, @NonNull LatLng latLng4) {
        // The four corners may come in any order. Latitudes and longitudes are sorted separately,
        // so str[0] is the 12-character geohash of the box's maximum latitude and longitude, and
        // str[1] is that of its minimum.
        String[] str = new String[2];
        double[] lats = {latLng1.latitude, latLng2.latitude, latLng3.latitude, latLng4.latitude};
        double[] lons = {latLng1.longitude, latLng2.longitude, latLng3.longitude, latLng4.longitude};
        Arrays.sort(lats);
        Arrays.sort(lons);
        GeoHash geoHash = GeoHash.withCharacterPrecision(lats[3], lons[3], 12);
        str[0] = geoHash.toBase32();
        GeoHash geoHash1 = GeoHash.withCharacterPrecision(lats[0], lons[0], 12);
        str[1] = geoHash1.toBase32();
        return str;
    }

    @Nullable
    public static String getOriginName(@NonNull AMapNaviPath path) {
        // Scans the steps in order and the links within each step, and returns the first non-empty
        // road name. Returns null if none has a name or if reading the path throws.
        try {
            List<AMapNaviStep> steps = path.getSteps();
            if (steps != null) {
                for (AMapNaviStep step : steps) {
                    List<AMapNaviLink> links = step.getLinks();
                    if (links != null) {
                        for (AMapNaviLink link : links) {
                            String name = link.getRoadName();
                            if (!TextUtils.isEmpty(name)) {
                                return name;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
        return null;
    }

    @Nullable
    public static String getFriendListFailureMessage(@NonNull Context context, String body) {
        // Returns null for an empty body, a resource string for codes 6001 to 6005, and "" for any
        // other code, a missing code (read as -1) or JSON that does not parse.
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        try {
            JSONObject response = new JSONObject(body);
            int code = response.optInt("code", -1);
            switch (code) {
                case 6001:
                    return context.getString(R.string.friend_response_code_6001);
                case 6002:
                    return context.getString(R.string.friend_response_code_6002);
                case 6003:
                    return context.getString(R.string.friend_response_code_6003);
                case 6004:
                    return context.getString(R.string.friend_response_code_6004);
                case 6005:
                    return context.getString(R.string.friend_response_code_6005);
            }
        } catch (JSONException e) {
            L.e(TAG, e);
        }
        return "";
    }

    @Nullable
    public static LatLngBounds getDisplayBounds(@Nullable LatLngBounds bounds1, @Nullable LatLngBounds bounds2) {
        // Returns the other bounds when one is null, and null when both are. Otherwise the result
        // is the smallest box holding both southwest corners and both northeast corners.
        if (bounds1 == null) return bounds2;
        if (bounds2 == null) return bounds1;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        double minLatitude = Math.min(bounds1.southwest.latitude, bounds2.southwest.latitude);
        double minLongitude = Math.min(bounds1.southwest.longitude, bounds2.southwest.longitude);
        double maxLatitude = Math.max(bounds1.northeast.latitude, bounds2.northeast.latitude);
        double maxLongitude = Math.max(bounds1.northeast.longitude, bounds2.northeast.longitude);
        builder.include(new LatLng(minLatitude, minLongitude));
        builder.include(new LatLng(maxLatitude, maxLongitude));
        return builder.build();
    }

    /**
     * 获取从点一朝点二方向前进指定距离后的点
     *
     * @param latlng1  点一
     * @param latlng2  点二
     * @param distance 前进的距离
     * @return 目标点
     */
    @NonNull
    public static LatLng getLastPoint(@NonNull LatLng latlng1, @NonNull LatLng latlng2, double distance) {
        //先获取点1到点2之间的总距离
        double totalDistance = calculateTowPointDistance(latlng1, latlng2);
        //获取两点的经纬之间的差值
        double diffLatitude = latlng2.latitude - latlng1.latitude;
        double diffLongitude = latlng2.longitude - latlng1.longitude;

        //接着获得点1到点3之间的经纬度
        double targetLatitude = latlng1.latitude + (diffLatitude * distance) / totalDistance;
        // Interpolates linearly in degrees by the ratio distance/totalDistance, so half the total
        // distance gives the midpoint of the two coordinates and a larger distance goes past point
        // two. When the points coincide, totalDistance is 0 and the result is NaN.
        double targetLongitude = latlng1.longitude + (diffLongitude * distance) / totalDistance;
        return new LatLng(targetLatitude, targetLongitude);
    }

    @NonNull
    public static Bitmap createTransparentStartPointBitmap(@NonNull Context context) {
        // A 34x48 dp ARGB_8888 bitmap that is left empty, so every pixel is transparent. The (int)
        // cast truncates, so density 3 gives 102x144 px.
        int widthInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 34F, context.getResources().getDisplayMetrics());
        int heightInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48F, context.getResources().getDisplayMetrics());
        return Bitmap.createBitmap(widthInPx, heightInPx, Bitmap.Config.ARGB_8888);
    }

    @Nullable
    public static Bitmap createEndPointName(Context context, String text) {
        // Returns null for empty text. Otherwise the bitmap fits the measured text plus padding,
        // with an empty strip of topSpace above it.
        if (TextUtils.isEmpty(text)) return null;
        Theme theme = ThemeManager.get().getMapTheme();
        int textColor = theme.color(R.color.c_t1);
        // 上方多余空间
        int topSpace = DimenUtil.dp2PixelSize(context, 4f);
        // 左右padding
        int paddingX = DimenUtil.dp2PixelSize(context, 4f);
        // 上下padding
        int paddingY = DimenUtil.dp2PixelSize(context, 2f);
        // 准备画笔
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(DimenUtil.getDimension(context, R.dimen.t_4));

        final Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        float textWidth = paint.measureText(text);
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        L.d(TAG, "textWidth:" + textWidth + " textHeight:" + textHeight);

        // 位图的宽度 = 内边距宽 + 文本宽度
        int bitmapWidth = (int) (textWidth) + paddingX * 2;
        // 位图的高度 = 内边距高 + 文本高度 + 上方多余空间
        int bitmapHeight = (int) textHeight + paddingY * 2 + topSpace;

        // 准备位图
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifting the origin down by topSpace leaves the strip above empty. The canvas size is
        // unchanged, so the background height subtracts topSpace below.
        canvas.translate(0, topSpace);

        int bgWidth = canvas.getWidth();
        int bgHeight = canvas.getHeight() - topSpace;
        // 绘制透明背景
        paint.setColor(Color.TRANSPARENT);
        // A fully transparent color drawn with the default blending changes no pixels, so the
        // label has no visible background.
        canvas.drawRoundRect(0, 0, bgWidth, bgHeight, 0F, 0F, paint);
        // Puts the baseline so the text's top-to-bottom span is centered in the background.
        // Example: top -30, bottom 8 and bgHeight 50 give y = 25 + (19 - 8) = 36, so the text
        // spans 6 to 44.
        float y = bgHeight / 2f + ((fontMetrics.bottom - fontMetrics.top) / 2f - fontMetrics.bottom);
        // 绘制文本
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, bgWidth / 2f, y, paint);
        return bitmap;
    }

    /**
     * Same layout as createEndPointName, but the background is a rounded rectangle in the theme
     * color c_s, and the text is the arrival label for the route's total time.
     */
    public static Bitmap createArriveTimeBitmap(Context context, RouteData path) {
        Theme theme = ThemeManager.get().getMapTheme();
        int textColor = theme.color(R.color.c_t14);
        int bgColor = theme.color(R.color.c_s);

        // 上方多余空间
        int topSpace = DimenUtil.dp2PixelSize(context, 4f);
        // 左右padding
        int paddingX = DimenUtil.dp2PixelSize(context, 4f);
        // 上下padding
        int paddingY = DimenUtil.dp2PixelSize(context, 2f);
        // 圆角
        float cornerRadius = DimenUtil.getDimension(context, R.dimen.r_4);

        // getAllTime is treated as seconds from now by getPlanFormatArriveTime.
        final Pair<Integer, String> arrivalTime = MapUtil.getPlanFormatArriveTime(path.getAllTime());
        String arrivalText;
        // 非当天到达时不显示“预计”
        if (arrivalTime.first != 0) {
            arrivalText = String.format("%s到达", arrivalTime.second);
        } else {
            arrivalText = String.format("预计%s到达", arrivalTime.second);
        }

        // 准备画笔
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(DimenUtil.getDimension(context, R.dimen.t_4));

        final Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        float textWidth = paint.measureText(arrivalText);
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        L.d(TAG, "textWidth:" + textWidth + " textHeight:" + textHeight);


        // 位图的宽度 = 内边距宽 + 文本宽度
        int bitmapWidth = (int) (textWidth) + paddingX * 2;
        // 位图的高度 = 内边距高 + 文本高度 + 上方多余空间
        int bitmapHeight = (int) textHeight + paddingY * 2 + topSpace;

        // 准备位图
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(0, topSpace);

        int bgWidth = canvas.getWidth();
        int bgHeight = canvas.getHeight() - topSpace;
        // 绘制背景
        paint.setColor(bgColor);
        canvas.drawRoundRect(0, 0, bgWidth, bgHeight, cornerRadius, cornerRadius, paint);
        float y = bgHeight / 2f + ((fontMetrics.bottom - fontMetrics.top) / 2f - fontMetrics.bottom);
        // 绘制文本
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(arrivalText, bgWidth / 2f, y, paint);
        return bitmap;
    }

    /**
     * 使用glide加载图片
     *
     * @param context   Context
     * @param url       url
     * @param imageView 要填充图片的{@link ImageView}
     * @param isCar     是否为车机端
     */
    public static void glideDisplayCircleIcon(@NonNull final Context context, final String url,
                                              @NonNull final ImageView imageView, final boolean isCar) {
        // The application context ties the request to the app's lifetime, not to a screen. No
        // request starts when isUrlLegal rejects the url. DiskCacheStrategy.ALL caches both the
        // source data and the transformed bitmap.
        RequestManager requestManager = Glide.with(context.getApplicationContext());
        if (requestManager == null) return;
        ImCircleImageViewTarget imCircleImageViewTarget = new ImCircleImageViewTarget(imageView, isCar,
                R.drawable.general_icon_im_user_circle);
        if (imCircleImageViewTarget.isUrlLegal(url)) {
            RequestOptions requestOptions = new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL);
            requestManager.asBitmap().load(url).apply(requestOptions).into(imCircleImageViewTarget);
        }
    }

    /**
     * 使用glide加载图片
     *
     * @param fragment  fragment
     * @param url       url
     * @param imageView 要填充图片的{@link ImageView}
     * @param isCar     是否为车机端
     */
    public static void glideDisplayCircleIcon(@NonNull Fragment fragment, String url,
                                              @NonNull final ImageView imageView, final boolean isCar) {
        // Glide.with(fragment) ties the request to the fragment's lifecycle, so Glide pauses or
        // clears it along with the fragment.
        RequestManager manager = Glide.with(fragment);
        if (manager == null) return;
        ImCircleImageViewTarget target = new ImCircleImageViewTarget(imageView, isCar,
                R.drawable.general_icon_im_user_circle);
        if (target.isUrlLegal(url)) {
            RequestOptions options = new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL);
            manager.asBitmap().load(url).apply(options).into(target);
        }
    }
}
