package net.fennora.sytaren.hud.protocol.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

/**
 * Strings the BLE protocol layer keeps across runs (such as the protocol each device spoke), in
 * their own private "ble_protocol" preferences file.
 */
public class BleSpUtils {

    private static SharedPreferences getPref(@NonNull Context context) {
        return context.getSharedPreferences("ble_protocol", Context.MODE_PRIVATE);
    }

    public static String getString(@NonNull Context context, String key, String defaultValue) {
        return getPref(context).getString(key, defaultValue);
    }

    public static void put(@NonNull Context context, String key, String value) {
        getPref(context).edit().putString(key, value).apply();
    }
}
