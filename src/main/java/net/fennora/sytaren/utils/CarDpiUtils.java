/*
 * Looks up a per-channel DPI number from the bundled asset ec_dpi.json, a flat JSON object keyed
 * by channel string. On first use, getDpiFromChannel reads the file through geFileFromAssets and
 * fills the shared static dpiMap; later calls answer from the map. -1 means no usable value for
 * that channel.
 */
package net.fennora.sytaren.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.fennora.sytaren.common.base.MainApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class CarDpiUtils {

    /**
     * Raw map filled only by getDpiFromChannel; values go in as boxed Integers, which the lookup
     * casts back.
     */
    public static final Map dpiMap = new HashMap<String, Integer>();

    public static int getDpiFromChannel(String channel) {
        // Emptiness doubles as the "not loaded" flag. If the asset is missing, malformed, or has
        // only zero values, the map stays empty and the file is read and parsed again on the next
        // call.
        if (dpiMap.isEmpty()) {
            String json = CarDpiUtils.geFileFromAssets(MainApplication.getInstance(), "ec_dpi.json");
            if (TextUtils.isEmpty(json)) {
                return -1;
            }
            try {
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    int value = jsonObject.optInt(key);
                    // optInt gives 0 for non-numeric values, so such entries are skipped along
                    // with explicit zeros; e.g. {"123":240,"456":"x"} stores only 123 → 240.
                    if (value != 0) {
                        dpiMap.put(key, value);
                    }
                }
                L.d("CarDpiUtils", "getDpiFromChannel: dpiMap=" + dpiMap.size());
            } catch (JSONException e) {
                // A malformed file fails in the JSONObject constructor before anything is stored,
                // so every channel then gets -1.
                L.e("CarDpiUtils", e);
            }
        }
        Integer value = (Integer) dpiMap.get(channel);
        if (value == null) {
            return -1;
        }
        return value.intValue();
    }

    @Nullable
    public static String geFileFromAssets(@Nullable Context context, @NonNull String path) {
        if (context != null && !"".equals(path)) {
            StringBuilder stringBuilder = new StringBuilder("");
            try {
                InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(path));
                try {
                    BufferedReader bufReader = new BufferedReader(inputReader);
                    while (true) {
                        String line = bufReader.readLine();
                        if (line == null) {
                            break;
                        }
                        stringBuilder.append(line);
                    }
                    return stringBuilder.toString();
                } finally {
                    inputReader.close();
                }
            } catch (IOException e) {
                L.e("CarDpiUtils", e);
            }
        }
        return null;
    }

}
