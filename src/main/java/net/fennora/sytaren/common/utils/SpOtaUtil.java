package net.fennora.sytaren.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

/**
 * SharedPreferences of the OTA downloads ("ota_data"): the details kept per downloaded file.
 */
public class SpOtaUtil {
    private static final String FILE_NAME = "ota_data";

    private SpOtaUtil() {
    }

    private static SharedPreferences preferences(@NonNull Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(@NonNull Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static String getString(@NonNull Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public static void remove(@NonNull Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }
}
