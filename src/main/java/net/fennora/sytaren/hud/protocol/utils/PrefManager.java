package net.fennora.sytaren.hud.protocol.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class PrefManager {

    /**
     * Every key in this class lives in the one private "hud" preferences file.
     */
    public static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences("hud", Context.MODE_PRIVATE);
    }

    /**
     * 获取 int
     * @param context context
     * @param key key
     * @return int
     */
    public static int getInt( @NonNull Context context, String key ) {
        // The default is -1, so a stored -1 looks the same as a missing key; use contains() to
        // tell them apart.
        return getInt( context, key, -1 );
    }
    /**
     * 获取 int
     * @param context context
     * @param key key
     * @param defaultValue 默认值
     * @return int
     */
    public static int getInt( @NonNull Context context, String key, int defaultValue ) {
        // If the key was stored with another type, SharedPreferences throws ClassCastException.
        return getPref(context).getInt(key, defaultValue);
    }

    /**
     * 获取 key 对应的 String 默认为 ""
     * @param context Context
     * @param key key
     * @return String
     */
    public static String getString( @NonNull Context context, String key ) {
        // Returns "" when the key is missing, so a stored "" looks the same as a missing key.
        return getString( context, key, "" );
    }

    /**
     * 获取 key 对应的String
     * @param context Context
     * @param key key
     * @param defaultValue 不存在 key 返回的值
     * @return value
     */
    public static String getString( @NonNull Context context, String key, String defaultValue ) {
        return getPref(context).getString(key, defaultValue);
    }

    /**
     * 获取key对应的值默认为 false
     * @param context Context
     * @param key key
     * @return boolean
     */
    public static boolean getBoolean( @NonNull Context context, String key ) {
        return getBoolean( context, key, false );
    }

    /**
     * 获取key对应的值
     * @param context Context
     * @param key key
     * @param defaultValue 不存在 key 返回的值
     * @return boolean
     */
    public static boolean getBoolean( @NonNull Context context, String key, boolean defaultValue ) {
        return getPref(context).getBoolean(key, defaultValue);
    }


    /**
     * Values other than String, Integer, Boolean, Float and Long are stored as toString(), so a
     * Double can only be read back through getString. A null value throws NullPointerException.
     */
    public static void put( @NonNull Context context, String key, Object value ) {
        SharedPreferences.Editor editor = getPref(context).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value.toString());
        }
        // apply() updates memory at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * 移除指定 key
     * @param context Context
     * @param key key
     */
    public static void remove( @NonNull Context context, String key ) {
        getPref(context).edit().remove(key).apply();
    }

    /**
     * 是否存在指定 Key
     * @param context Context
     * @param key key
     * @return boolean
     */
    public static boolean contains( @NonNull Context context, String key ) {
        return getPref(context).contains(key);
    }

}
