package net.fennora.sytaren.theme;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.luckycatlabs.sunrisesunset.dto.Location;

import java.util.Calendar;

/**
 * 主题设置的存取: 主题模式、地图模式、车机模式、主题方案与日出日落计算用的位置.
 * 未保存过的模式取 setXxxDefaultMode 设置的默认值; 手机主题模式只保存在内存中.
 */
public final class ThemeSetting {
    private static final String FILE_NAME = "theme_setting";
    /**
     * ThemeManager.onSharedPreferenceChanged 以这两个 key 判断主题/地图模式的变化
     */
    private static final String KEY_THEME_MODE = "THEME_MODE_VERSION1";
    private static final String KEY_MAP_MODE = "MAP_MODE";
    private static final String KEY_CAR_MODE = "CAR_MODE";
    private static final String KEY_THEME_GROUP = "THEME_GROUP";
    private static final String KEY_LOCATION_LATITUDE = "THEME_LOCATION_LATITUDE";
    private static final String KEY_LOCATION_LONGITUDE = "THEME_LOCATION_LONGITUDE";
    /**
     * 没有位置(无法计算日出日落)时, 6:00 到 18:00 视为白天
     */
    private static final int DEFAULT_SUNRISE_HOUR = 6;
    private static final int DEFAULT_SUNSET_HOUR = 18;

    @NonNull
    private static volatile ThemeMode sThemeDefaultMode = ThemeMode.DARK;
    @NonNull
    private static volatile ThemeMode sMapThemeDefaultMode = ThemeMode.LIGHT;
    @NonNull
    private static volatile ThemeMode sPhoneThemeMode = ThemeMode.DARK;

    private ThemeSetting() {
    }

    @NonNull
    private static SharedPreferences sp(@Nullable Context context) {
        if (context == null) {
            throw new RuntimeException("ThemeSetting context is null");
        }
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    @NonNull
    private static ThemeMode readMode(@Nullable Context context, String key, @NonNull ThemeMode defaultMode) {
        String name = sp(context).getString(key, null);
        if (name != null) {
            try {
                return ThemeMode.valueOf(name);
            } catch (IllegalArgumentException e) {
                ThemeLog.w("ThemeSetting", "unknown mode " + name + " for " + key);
            }
        }
        return defaultMode;
    }

    private static void writeMode(@Nullable Context context, String key, @NonNull ThemeMode mode) {
        sp(context).edit().putString(key, mode.name()).apply();
    }

    public static void setThemeDefaultMode(@NonNull ThemeMode mode) {
        sThemeDefaultMode = mode;
    }

    public static void setMapThemeDefaultMode(@NonNull ThemeMode mode) {
        sMapThemeDefaultMode = mode;
    }

    public static void setPhoneThemeDefaultMode(@NonNull ThemeMode mode) {
        sPhoneThemeMode = mode;
    }

    @NonNull
    public static ThemeMode getPhoneThemeMode() {
        return sPhoneThemeMode;
    }

    @NonNull
    public static ThemeMode getThemeMode(@Nullable Context context) {
        return readMode(context, KEY_THEME_MODE, sThemeDefaultMode);
    }

    public static void setThemeMode(@Nullable Context context, @NonNull ThemeMode mode) {
        writeMode(context, KEY_THEME_MODE, mode);
    }

    public static boolean isThemeModeAuto(@Nullable Context context) {
        return getThemeMode(context) == ThemeMode.AUTO;
    }

    @NonNull
    public static ThemeMode getMapMode(@Nullable Context context) {
        return readMode(context, KEY_MAP_MODE, sMapThemeDefaultMode);
    }

    public static void setMapMode(@Nullable Context context, @NonNull ThemeMode mode) {
        writeMode(context, KEY_MAP_MODE, mode);
    }

    public static boolean isMapModeAuto(@Nullable Context context) {
        return getMapMode(context) == ThemeMode.AUTO;
    }

    /**
     * 车机上报的主题模式; 未上报时与主题模式的默认值相同
     */
    @NonNull
    public static ThemeMode getCarThemeMode(@Nullable Context context) {
        return readMode(context, KEY_CAR_MODE, sThemeDefaultMode);
    }

    public static void setCarMode(@Nullable Context context, @NonNull ThemeMode mode) {
        writeMode(context, KEY_CAR_MODE, mode);
    }

    @NonNull
    public static ThemeGroup getThemeGroup(@Nullable Context context) {
        return ThemeGroup.convert(sp(context).getInt(KEY_THEME_GROUP, ThemeGroup.DEFAULT.value()));
    }

    public static void setThemeGroup(@Nullable Context context, @NonNull ThemeGroup group) {
        sp(context).edit().putInt(KEY_THEME_GROUP, group.value()).apply();
    }

    @Nullable
    public static Location getThemeLocation(@Nullable Context context) {
        SharedPreferences sp = sp(context);
        String latitude = sp.getString(KEY_LOCATION_LATITUDE, null);
        String longitude = sp.getString(KEY_LOCATION_LONGITUDE, null);
        if (latitude == null || longitude == null) {
            return null;
        }
        return new Location(latitude, longitude);
    }

    public static void setThemeLocation(@Nullable Context context, @NonNull Location location) {
        sp(context).edit()
                .putString(KEY_LOCATION_LATITUDE, location.getLatitude().toPlainString())
                .putString(KEY_LOCATION_LONGITUDE, location.getLongitude().toPlainString())
                .apply();
    }

    /**
     * 当前时间是否在日落之后、日出之前; 日出日落未知时按 6:00-18:00 为白天
     */
    public static boolean isNightTime(@Nullable Calendar sunrise, @Nullable Calendar sunset) {
        Calendar now = Calendar.getInstance();
        int minuteOfDay = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int sunriseMinute = sunrise != null
                ? sunrise.get(Calendar.HOUR_OF_DAY) * 60 + sunrise.get(Calendar.MINUTE) : DEFAULT_SUNRISE_HOUR * 60;
        int sunsetMinute = sunset != null
                ? sunset.get(Calendar.HOUR_OF_DAY) * 60 + sunset.get(Calendar.MINUTE) : DEFAULT_SUNSET_HOUR * 60;
        return minuteOfDay < sunriseMinute || minuteOfDay >= sunsetMinute;
    }

    public static void registerThemeChangedListener(@Nullable Context context, @NonNull SharedPreferences.OnSharedPreferenceChangeListener listener) {
        sp(context).registerOnSharedPreferenceChangeListener(listener);
    }

    public static void removeThemeChangedListener(@Nullable Context context, @NonNull SharedPreferences.OnSharedPreferenceChangeListener listener) {
        if (context == null) {
            ThemeLog.w("ThemeSetting", "removeThemeChangedListener() context is null");
            return;
        }
        sp(context).unregisterOnSharedPreferenceChangeListener(listener);
    }
}
