package net.fennora.sytaren.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * An id of this installation, created once and kept in preferences. Rows saved without a logged-in
 * user are keyed by it.
 */
public class MyUuid {
    private static final String FILE_NAME = "my_uuid";
    private static final String KEY_UUID = "uuid";

    private MyUuid() {
    }

    public static synchronized String getUuid(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
