package net.fennora.sytaren.speech.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The assistant's nickname the user gave it, kept so the wake words built from it ("你好" +
 * nickname) survive a restart.
 */
public class WakeUpNameUtils {
    public static final String PREFS = "wake_up_name";
    public static final String KEY_NAME = "name";

    public static volatile WakeUpNameUtils instance;
    public final SharedPreferences prefs;

    public WakeUpNameUtils(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static WakeUpNameUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (WakeUpNameUtils.class) {
                if (instance == null) {
                    instance = new WakeUpNameUtils(context);
                }
            }
        }
        return instance;
    }

    /**
     * Stores a new nickname; an empty one is ignored.
     */
    public void updateWackUpName(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        prefs.edit().putString(KEY_NAME, name).apply();
    }

    public String getWakeUpName() {
        return prefs.getString(KEY_NAME, "");
    }

    /**
     * The wake word for the stored nickname, or "" when there is none.
     */
    public String getWakeUpWord() {
        String name = getWakeUpName();
        return TextUtils.isEmpty(name) ? "" : "你好" + name;
    }
}
