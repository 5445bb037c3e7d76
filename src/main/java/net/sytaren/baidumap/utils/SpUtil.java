/*
 * Static helpers around Android SharedPreferences. Most values go to one private file named by
 * FILE_NAME; the channel, build flavor and speech-engine flag live in a second file named by
 * CHANEL_FILE. Writers to the main file get a fresh editor from getSharedPreferencesEditor and
 * commit synchronously, while the second file's setters use apply. Typed getters return the
 * caller's default when the context is null. Serializable objects are stored as uppercase hex of
 * Java serialization, bitmaps as Base64 PNG and string maps as JSON objects, each read back by its
 * matching getter.
 */
package net.sytaren.baidumap.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import net.fennora.sytaren.utils.L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpUtil {
    public static final String TAG = SpUtil.class.getSimpleName();
    public static final String IS_FORM_CARD = "IS_FORM_CARD";

    /**
     * Returns null for a null context; every typed getter checks for that and falls back to its
     * default instead of throwing.
     */
    @Nullable
    private static SharedPreferences getSharedPreferences(@Nullable Context context) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call opens a new editor, so a caller must commit or apply the editor it received for
     * its edits to be stored.
     */
    @Nullable
    private static SharedPreferences.Editor getSharedPreferencesEditor(@Nullable Context context) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
    }

    /**
     * Writes the value as a string without the all-digit key check that put enforces, so this is
     * the path for keys such as "42"; a null context silently stores nothing.
     */
    public static void putWithIntegerKey(@NonNull Context context, String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        if (null != editor) {
            editor.putString(key, value);
            editor.commit();
        }
    }

    /**
     * not integer key
     * @param key no integer
     */
    public static void put(@NonNull Context context, @NonNull String key, Object object) {
        // matches() needs the whole key to be digits: "123" throws, while "12a" or "1-2" is
        // accepted. AssertionError is an Error, so callers that catch Exception do not catch it.
        if(playing_key_pattern.matcher(key).matches()){
            throw new AssertionError("key must not integer value!");
        }

        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        if (null != editor) {
            // Dispatch is by runtime type; a Double has no branch and falls to toString, so 2.5 is
            // stored as "2.5", which getDouble can parse back. A null object never matches
            // instanceof and is stored as "".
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
            } else if (object == null) {
                editor.putString(key, "");
            } else {
                editor.putString(key, object.toString());
            }
            // commit blocks until the write finishes; its boolean result is not checked.
            editor.commit();
        }
    }

    /**
     * Reads key "chanel" from CHANEL_FILE; the key text must stay identical to the one setChannel
     * writes.
     */
    @NonNull
    public static String getChannel(@Nullable Context context) {
        if(context != null) {
            return context.getSharedPreferences(CHANEL_FILE, Context.MODE_PRIVATE).getString("chanel", "");
        }
        return "";
    }

    public static void setChannel(@Nullable Context context, String channel) {
        if(context != null) {
            SharedPreferences.Editor spm = context.getSharedPreferences(CHANEL_FILE, Context.MODE_PRIVATE).edit();
            spm.putString("chanel", channel);
            // apply writes to disk asynchronously, so a reader in the same process sees the new
            // value at once, but the disk copy may lag.
            spm.apply();
        }
    }

    @NonNull
    public static String getString(Context context, String key, String defaultObject) {
        SharedPreferences sp = getSharedPreferences(context);
        if (null != sp) {
            // With a null defaultObject and a missing key the library returns null, which is
            // turned into "" so the method never returns null.
            String value = sp.getString(key, defaultObject);
            return null == value ? "" : value;
        }
        return "";
    }

    /**
     * SharedPreferences throws ClassCastException if the key holds a value of another type, for
     * example a string written by putWithIntegerKey.
     */
    public static int getInt(Context context, String key, int defaultObject) {
        SharedPreferences sp = getSharedPreferences(context);
        if (null != sp) {
            return sp.getInt(key, defaultObject);
        }
        return defaultObject;
    }

    public static boolean getBoolean(Context context, String key, boolean defaultObject) {
        SharedPreferences sp = getSharedPreferences(context);
        if (null != sp) {
            return sp.getBoolean(key, defaultObject);
        }
        return defaultObject;
    }

    public static float getFloat(Context context, String key, float defaultObject) {
        SharedPreferences sp = getSharedPreferences(context);
        if (null != sp) {
            return sp.getFloat(key, defaultObject);
        }
        return defaultObject;
    }

    /**
     * Doubles are kept as strings, so the key must hold a numeric string: "2.5" gives 2.5, while a
     * non-numeric string makes parseDouble throw NumberFormatException.
     */
    public static double getDouble(Context context, String key, double defaultValue) {
        SharedPreferences sp = getSharedPreferences(context);
        if (null != sp) {
            return Double.parseDouble(sp.getString(key, String.valueOf(defaultValue)));
        }
        return defaultValue;
    }

    public static long getLong(Context context, String key, long defaultObject) {
        SharedPreferences sp = getSharedPreferences(context);
        if (null != sp) {
            return sp.getLong(key, defaultObject);
        }
        return defaultObject;
    }

    /**
     * Login state is inferred only from a non-empty "X-TOKEN" entry in the main file.
     */
    public static boolean isOnLogin(@Nullable Context context) {
        if (null == context) {
            return false;
        }
        return !TextUtils.isEmpty(getString(context, "X-TOKEN", ""));
    }

    /**
     * "010" is returned for a null context or a missing key, but a stored empty string comes back
     * as "" because getString only substitutes the default when the key is absent.
     */
    @NonNull
    public static String getCityCode(@Nullable Context context) {
        if (null == context) {
            return "010";
        }
        return getString(context, "cityCode", "010");
    }

    public static void remove(@NonNull Context context, String key) {
        SharedPreferences.Editor sp = getSharedPreferencesEditor(context);
        if (null != sp) {
            sp.remove(key).commit();
        }
    }

    /**
     * Clears only the main file; the entries in CHANEL_FILE survive.
     */
    public static void clear(@NonNull Context context) {
        SharedPreferences.Editor sp = getSharedPreferencesEditor(context);
        if (null != sp) {
            sp.clear().commit();
        }
    }

    public static boolean contains(Context context, String key) {
        SharedPreferences sp = getSharedPreferences(context);
        if (null != sp) {
            return sp.contains(key);
        }
        return false;
    }

    /**
     * Unlike getChannel, this dereferences the context directly, so a null context throws
     * NullPointerException.
     */
    @NonNull
    public static boolean getSpeechEngineHighLevel(@NonNull Context context) {
        return context.getSharedPreferences(CHANEL_FILE, Context.MODE_PRIVATE).getBoolean(SP_SPEECH_ENGINE_HIGH_LEVEL, false);
    }

    public static void setSpeechEngineHighLevel(@NonNull Context context, boolean isHigh) {
        SharedPreferences.Editor spm = context.getSharedPreferences(CHANEL_FILE, Context.MODE_PRIVATE).edit();
        spm.putBoolean(SP_SPEECH_ENGINE_HIGH_LEVEL, isHigh);
        spm.apply();
    }

    @NonNull
    public static String getBuildFlavor(@NonNull Context context) {
        String flavor = context.getSharedPreferences(CHANEL_FILE, Context.MODE_PRIVATE).getString(KEY_BUILD_FLAVOR, "");
        return flavor == null ? "" : flavor;
    }

    public static void setBuildFlavor(@NonNull Context context, String buildFlavor) {
        SharedPreferences.Editor spm = context.getSharedPreferences(CHANEL_FILE, Context.MODE_PRIVATE).edit();
        spm.putString(KEY_BUILD_FLAVOR, buildFlavor);
        spm.apply();
    }

    /**
     * Both RSA keys are plain string entries in the main file, so clear() removes them along with
     * everything else.
     */
    @NonNull
    public static String getRSAPublicKey(Context context) {
        return getString(context, "KEY_RSA_PUBLIC_KEY", "");
    }

    @NonNull
    public static String getRSAPrivateKey(Context context) {
        return getString(context, "KEY_RSA_PRIVATE_KEY", "");
    }

    public static void putRSAPrivateKey(@NonNull Context context, String rsaPrivateKey) {
        put(context, "KEY_RSA_PRIVATE_KEY", rsaPrivateKey);
    }

    public static void putRSAPublicKey(@NonNull Context context, String rsaPublicKey) {
        put(context, "KEY_RSA_PUBLIC_KEY", rsaPublicKey);
    }

    /**
     * The object must be Serializable; otherwise writeObject throws NotSerializableException, an
     * IOException that is logged and nothing is stored. The editor is not null-checked, so the
     * context must be non-null. Each byte becomes two hex characters. Because put is bypassed,
     * all-digit keys are allowed here.
     */
    public static void saveObject(@NonNull Context context, String key, Object object) {
        try {
            SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            editor.putString(key, bytesToHexString(baos.toByteArray()));
            editor.commit();
        } catch (IOException e) {
            L.e(TAG, e);
        }
    }

    /**
     * Synchronized on the class together with getStringMap. A null map is stored as "", which
     * getStringMap turns back into null, while an empty map is stored as "{}".
     */
    public static synchronized void saveStringMap(@NonNull Context context, @NonNull String key, @Nullable LinkedHashMap<String, String> map) {
        JSONObject jsonObject = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String mapKey = entry.getKey();
                String mapValue = entry.getValue();
                try {
                    // org.json's put removes the mapping when the value is null, so entries with
                    // null values are dropped; a null key throws JSONException, which is logged,
                    // and the remaining entries are still saved.
                    jsonObject.put(mapKey, mapValue);
                } catch (JSONException e) {
                    L.e(TAG, e);
                }
            }
            put(context, key, jsonObject.toString());
        } else {
            put(context, key, "");
        }
    }

    /**
     * Returns null when the key is missing, holds "", or holds text that is not a JSON object.
     * Values are read with optString, so non-string JSON values come back in string form.
     */
    public static synchronized LinkedHashMap<String, String> getStringMap(Context context, String key) {
        String jsonStr = getString(context, key, "");
        if(TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // names() is null for an empty object, so a map saved empty ("{}") skips the loop and
            // comes back as an empty map.
            JSONArray jsonArray = jsonObject.names();
            String mapKey;
            // The null check runs each iteration, but names() is fetched once, so it only guards
            // the empty-object case.
            for(int i=0; jsonArray != null && i < jsonArray.length(); i++) {
                mapKey = jsonArray.getString(i);
                String mapValue = jsonObject.optString(mapKey);
                map.put(mapKey, mapValue);
            }
        } catch (Exception e) {
            L.e(TAG, e);
            return null;
        }

        return map;
    }

    /**
     * Reverses saveObject by decoding hex and then deserializing. A null context, an odd-length or
     * non-hex string (StringToBytes returns null and the stream constructor fails) or a non-string
     * entry each end in the generic catch, which logs the error and returns null.
     */
    public static Object readObject(Context context, String key) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            if (sharedPreferences.contains(key)) {
                String stringBase64 = sharedPreferences.getString(key, "");
                if (TextUtils.isEmpty(stringBase64)) {
                    return null;
                }
                byte[] buffer = StringToBytes(stringBase64);
                ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
                ObjectInputStream bis = new ObjectInputStream(bais);
                return bis.readObject();
            }
        } catch (StreamCorruptedException e) {
            L.e(TAG, e);
        } catch (IOException e) {
            L.e(TAG, e);
        } catch (Exception e) {
            L.e(TAG, e);
        }
        return null;
    }

    /**
     * PNG is lossless, so the quality value of 100 does not reduce the image. The string goes
     * through put, so an all-digit key throws AssertionError, which the catch of Exception does
     * not intercept.
     */
    public static void saveBitmap(@NonNull Context context, String key, @NonNull Bitmap bitmap) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] b = baos.toByteArray();
            String stringBase64 = Base64.encodeToString(b, Base64.DEFAULT);
            put(context, key, stringBase64);
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    /**
     * Base64.decode throws IllegalArgumentException on malformed input, and this is not caught;
     * bytes that are not an image make decodeByteArray return null.
     */
    public static Bitmap getBitmap(@NonNull Context context, String key) {
        Bitmap bitmap;
        String stringBase64 = getString(context, key, "");
        if (!TextUtils.isEmpty(stringBase64)) {
            byte[] base64Bytes = Base64.decode(stringBase64, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(base64Bytes, 0, base64Bytes.length);
            return bitmap;
        }
        return null;
    }

    /**
     * Decodes the uppercase hex made by bytesToHexString two characters at a time; an odd length
     * or any character outside 0-9 and A-F returns null. Example: "7F" gives 7*16 + 15 = 127, and
     * "FF" gives 255, which the byte cast turns into -1.
     */
    private static byte[] StringToBytes(String data) {
        String hexString = data.toUpperCase().trim();
        if (hexString.length() % 2 != 0) {
            return null;
        }
        byte[] retData = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length(); i++) {
            int int_ch;  // 两位16进制数转化后的10进制数
            char hex_char1 = hexString.charAt(i); ////两位16进制数中的第一位(高位*16)
            int int_ch1;
            if (hex_char1 >= '0' && hex_char1 <= '9')
                int_ch1 = (hex_char1 - 48) * 16;   //// 0 的Ascll - 48
            else if (hex_char1 >= 'A' && hex_char1 <= 'F')
                int_ch1 = (hex_char1 - 55) * 16; //// A 的Ascll(65) - 55 = 10
            else
                return null;
            // Moves to the low digit of the pair; i is now odd, so i / 2 is the pair index: i = 1
            // gives slot 0, and i = 3 gives slot 1.
            i++;
            char hex_char2 = hexString.charAt(i); ///两位16进制数中的第二位(低位)
            int int_ch2;
            if (hex_char2 >= '0' && hex_char2 <= '9')
                int_ch2 = (hex_char2 - 48); //// 0 的Ascll - 48
            else if (hex_char2 >= 'A' && hex_char2 <= 'F')
                int_ch2 = hex_char2 - 55; //// A 的Ascll(65) - 55 = 10
            else
                return null;
            int_ch = int_ch1 + int_ch2;
            retData[i / 2] = (byte) int_ch;//将转化后的数放入Byte里
        }
        return retData;
    }

    /**
     * Returns null for null input and "" for an empty array; output is always two uppercase digits
     * per byte.
     */
    @Nullable
    private static String bytesToHexString(@Nullable byte[] src) {
        if (src == null)
            return null;
        if (src.length == 0)
            return "";
        // The capacity is only an initial size; the buffer grows to twice the byte count as digits
        // are appended.
        StringBuffer stringBuffer = new StringBuffer(src.length);
        int i;
        for (int index = 0; index < src.length; index++) {
            // The mask maps signed bytes to 0..255, so -1 becomes 255 and then "ff" rather than a
            // negative hex string.
            i = src[index] & 255;
            String hexString = Integer.toHexString(i);
            // Single-digit values are padded: byte 10 gives "a", which is written as "0A".
            if (hexString.length() < 2) {
                stringBuffer.append(0);
            }
            stringBuffer.append(hexString.toUpperCase());
        }
        return stringBuffer.toString();
    }

    /**
     * Looks up Editor.apply by reflection once, when the class is initialized, and calls it when
     * present; otherwise it uses commit.
     */
    public static class SharedPreferencesCompat {
        @Nullable
        private final static Method sApplyMethod = findApplyMethod();

        private SharedPreferencesCompat() {
        }

        @Nullable
        private static Method findApplyMethod() {
            try {
                Class cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException unused) {
            }
            return null;

        }

        /**
         * The editor must be non-null. If reflection fails with one of the three caught
         * exceptions, execution falls through to commit, so the edits are still written, just
         * synchronously.
         */
        public static void apply(@NonNull SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
            editor.commit();
        }
    }

    /**
     * Public so other code can open the same second file that the channel, flavor and speech
     * settings use.
     */
    public static final String CHANEL_FILE = "net.fennora.sytaren.chanel";
    private static final String CARCONTROL_FILE = "carcontrol_file";
    private static final String FILE_NAME = "share_data";
    private static final String SP_KEY_TOKEN = "token";
    private static final String SP_KEY_USER_ID = "user_id";
    private static final String KEY_BUILD_FLAVOR = "BuildFlavor";
    private static final String SP_SUPPORT_FUNCTION = "support_function";
    private static final String SP_SUPPORT_FUNCTION_FORD = "support_function_ford";
    private static final String KEY_RECORD_SUPPORT_CONNECT = "KEY_RECORD_SUPPORT_CONNECT";
    private static final String KEY_RECORD_SUPPORT_CONNECT_FORD = "KEY_RECORD_SUPPORT_CONNECT_FORD";
    private static final String SP_SPEECH_ENGINE_HIGH_LEVEL = "speech_engine_high_level";
    private static final String SP_PLAYING_ALBUM = "SP_PLAYING_ALBUM";

    private static final Pattern key_pattern = Pattern.compile("\\d+-\\d+");
    /**
     * Used by put to reject keys made only of digits.
     */
    private static final Pattern playing_key_pattern = Pattern.compile("\\d+");
    private static final Pattern value_pattern = Pattern.compile("\\d+===\\d+===\\d+");
    private static final String SPLITTER = "===";

    public static String CurrentApp;
}
