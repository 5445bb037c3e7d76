package net.fennora.sytaren.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.base.MainApplication;

/**
 * All values live in one private preferences file named "holder_data".
 */
public class HolderSPUtils {

  public static final String FILE_NAME = "holder_data";

  public static void clear(@NonNull Context context) {
    SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    // commit writes synchronously and blocks the calling thread.
    sp.edit().clear().commit();
  }

  /**
   * save data to android preference
   *
   * @param context context
   * @param key     preference key
   * @param object  data
   */
  public static void put(@NonNull Context context, String key, Object object) {

    SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

    SharedPreferences.Editor editor = sp.edit();

    if (object instanceof String) {
      editor.putString(key, (String) object);
    } else if (object instanceof Integer) {
      editor.putInt(key, (Integer) object);
    } else if (object instanceof Boolean) {
      editor.putBoolean(key, (Boolean) object);
    } else if (object instanceof Float) {
      editor.putFloat(key, (Float) object);
    } else if (object instanceof Long) {
      editor.putLong(key, (Long) object);
    } else {
      // Any other type, such as Double, is stored as its toString() text and must be read back
      // with getString. A null object throws NullPointerException here.
      editor.putString(key, object.toString());
    }

    // Synchronous write; the returned success flag is ignored.
    editor.commit();
  }

  /**
   * delete data from preference
   *
   * @param context context
   * @param key     preference key
   */
  public static void remove(@NonNull Context context, String key) {

    SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    editor.remove(key).commit();
  }

  /**
   * A null context falls back to the application instance.
   */
  public static SharedPreferences getPreferences(Context context) {
    if (null == context) {
      context = MainApplication.getInstance();
    }
    return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
  }

  public static boolean contains(Context context, String key) {
    SharedPreferences sp = getPreferences(context);
    return sp.contains(key);
  }

  public static boolean getBoolean(Context context, String key, boolean defaultValue) {
    return getPreferences(context).getBoolean(key, defaultValue);
  }

  public static float getFloat(Context context, String key, float defaultValue) {
    return getPreferences(context).getFloat(key, defaultValue);
  }

  public static int getInt(Context context, String key, int defaultValue) {
    return getPreferences(context).getInt(key, defaultValue);
  }

  public static long getLong(Context context, String key, long defaultValue) {
    return getPreferences(context).getLong(key, defaultValue);
  }

  public static String getString(Context context, String key, String defaultValue) {
    String value = getPreferences(context).getString(key, defaultValue);
    // A null default becomes "", so callers never get null from this method.
    return value == null ? "" : value;
  }
}
