package net.fennora.sytaren.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;

/**
 * 音乐相关的持久化数据(播放列表、播放位置、播放模式、喜马拉雅 token 等), 单独保存在 "share_music_data" 中.
 * 键可以是专辑 id 等纯数字.
 */
public class SpMusicUtil {
    private static final String FILE_NAME = "share_music_data";
    /**
     * 播放失败(格式不支持)的本地音乐文件
     */
    private static final String KEY_LOCAL_MUSIC_UNSUPPORTED = "LOCAL_MUSIC_UNSUPPORTED_LIST";

    private SpMusicUtil() {
    }

    @NonNull
    private static SharedPreferences sp(@NonNull Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * null 保存为 "", 其他未列出的类型保存其 toString()
     */
    public static void put(@NonNull Context context, @NonNull String key, @Nullable Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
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
        } else if (value == null) {
            editor.putString(key, "");
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public static void putString(@NonNull Context context, @NonNull String key, @Nullable String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static void putLong(@NonNull Context context, @NonNull String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static String getString(@NonNull Context context, @NonNull String key, String defaultValue) {
        return sp(context).getString(key, defaultValue);
    }

    public static int getInt(@NonNull Context context, @NonNull String key, int defaultValue) {
        return sp(context).getInt(key, defaultValue);
    }

    public static long getLong(@NonNull Context context, @NonNull String key, long defaultValue) {
        return sp(context).getLong(key, defaultValue);
    }

    public static float getFloat(@NonNull Context context, @NonNull String key, float defaultValue) {
        return sp(context).getFloat(key, defaultValue);
    }

    public static boolean getBoolean(@NonNull Context context, @NonNull String key, boolean defaultValue) {
        return sp(context).getBoolean(key, defaultValue);
    }

    public static void remove(@NonNull Context context, @NonNull String key) {
        sp(context).edit().remove(key).apply();
    }

    /**
     * 本地音乐文件是否可以播放: 之前播放失败记录过的文件返回 false
     */
    public static boolean checkLocalMusicFormatIsSupport(@NonNull Context context, @Nullable String path) {
        if (path == null) {
            return false;
        }
        return !sp(context).getStringSet(KEY_LOCAL_MUSIC_UNSUPPORTED, new HashSet<>()).contains(path);
    }

    /**
     * 记录播放失败的本地音乐文件, 之后不再尝试播放
     */
    public static void addLocalMusicFileToUnsupportList(@NonNull Context context, @Nullable String path) {
        if (path == null) {
            return;
        }
        Set<String> unsupported = new HashSet<>(sp(context).getStringSet(KEY_LOCAL_MUSIC_UNSUPPORTED, new HashSet<>()));
        if (unsupported.add(path)) {
            sp(context).edit().putStringSet(KEY_LOCAL_MUSIC_UNSUPPORTED, unsupported).apply();
        }
    }
}
