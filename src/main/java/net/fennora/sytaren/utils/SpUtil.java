/*
 * Wraps Android SharedPreferences for the app. Most values live in the "share_data" file and go
 * through the generic put and typed get helpers. Channel, speech-engine and build-flavor settings
 * use CHANEL_FILE, and car control strings use "carcontrol_file". Typed getters fall back to the
 * caller's default, or "" for strings, when the context is null. Writers to share_data use commit
 * while the writers to the other two files use apply. Feature settings are thin named wrappers
 * over these helpers, several reading through MainApplication.getInstance() instead of a passed
 * context. Objects are stored as hex-encoded Java serialization and string maps as JSON text.
 */
package net.fennora.sytaren.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import net.fennora.sytaren.bridge.BuildConfigBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.PXCService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpUtil {
    /**
     * Name of a preferences file separate from share_data, so clear() leaves the channel, speech
     * engine level and build flavor stored here untouched.
     */
    public static final String CHANEL_FILE = "net.fennora.sytaren.chanel";
    /**
     * In the shown code this constant is used as a key inside share_data, read by
     * getPSNActivateDeviceId, not as a file name.
     */
    public static final String BLE_CHANEL_FILE = "net.fennora.sytaren.ble.chanel";
    public static String CurrentApp;
    public static final String TAG = "SpUtil";

    @Nullable
    public static SharedPreferences getSharedPreferences(@Nullable Context context) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
    }

    @Nullable
    public static SharedPreferences.Editor getSharedPreferencesEditor(@Nullable Context context) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences("share_data", Context.MODE_PRIVATE).edit();
    }

    /**
     * Skips the digits-only key check that put enforces, so this is the way to store under keys
     * such as "42". The value is always written as a string and committed synchronously.
     */
    public static void putWithIntegerKey(@NonNull Context context, String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        if (editor != null) {
            editor.putString(key, value);
            editor.commit();
        }
    }

    public static void put(@NonNull Context context , @NonNull String key, Object value) {
        // Keys made only of digits are rejected: "42" throws AssertionError while "a42" passes,
        // because matches() tests the whole key. The check runs before the editor is fetched, so
        // it throws even when nothing would be written.
        if (playing_key_pattern.matcher(key).matches()) {
            throw new AssertionError("key must not integer value!");
        }
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        if (editor != null) {
            // Boxed types map to their typed putter. Any other type, for example a Double 1.5,
            // falls through to toString and is stored as the string "1.5", so it must be read back
            // with getString.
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
            // commit writes to disk synchronously on the calling thread before returning.
            editor.commit();
        }
    }

    /**
     * Used by put to reserve all-digit keys for putWithIntegerKey.
     */
    public static final Pattern playing_key_pattern = Pattern.compile("\\d+");
    private static final Pattern playing_value_pattern = Pattern.compile("\\d+-\\d+");
    private static final Pattern gps_value_pattern = Pattern.compile("\\d+===\\d+===\\d+");

    @NonNull
    public static String getChannel(@Nullable Context mContext){
        if (mContext != null) {
            return mContext.getSharedPreferences(CHANEL_FILE, Context.MODE_PRIVATE).getString("chanel", "");
        }
        return "";
    }

    /**
     * apply updates the in-memory value at once and writes to disk asynchronously. A null context
     * writes nothing.
     */
    public static void setChannel(@Nullable Context mContext, String mChannel){
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(CHANEL_FILE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("chanel", mChannel);
            editor.apply();
        }
    }

    /**
     * Stores the quality as its int type() in share_data; getEncodeQuality maps it back through
     * convert.
     */
    public static void setEncodeQuality(@NonNull EncodeQuality quality) {
        SpUtil.put(MainApplication.getInstance(), "EncodeQuality", quality.type());
    }

    @NonNull
    public static EncodeQuality getEncodeQuality() {
        // When the key is unset the default HIGH.type() is read back and converted, so a fresh
        // install reports HIGH.
        return EncodeQuality.convert(SpUtil.getInt(MainApplication.getInstance(), "EncodeQuality", EncodeQuality.HIGH.type()));
    }

    public static void setEcFps(@NonNull EcFps fps) {
        SpUtil.put(MainApplication.getInstance(), "EcFps", fps.type());
    }

    public static EcFps getEcFps() {
        // When the key is unset the default MIDDLE.type() is converted, so a fresh install reports
        // MIDDLE.
        return EcFps.convert(SpUtil.getInt(MainApplication.getInstance(), "EcFps", EcFps.MIDDLE.type()));
    }

    public static boolean isProjectQualityHigh() {
        // Defaults to true when the flag has never been written.
        return getBoolean(MainApplication.getInstance(), "ProjectQuality", true);
    }

    public static void setProjectQualityType(Context context, boolean isHigh) {
        put(context, "ProjectQuality", isHigh);
    }

    public static void setMaxFPSOnPhone(Context context, int fps) {
        SpUtil.put(context, "sp_key_fps_on_phone", fps);
    }

    /**
     * Returns defaultValue when the key is unset or the context is null.
     */
    public static int getMaxFPSOnPhone(Context context, int defaultValue) {
        return SpUtil.getInt(context, "sp_key_fps_on_phone", defaultValue);
    }

    public static void setCarHuid(@NonNull Context context, String carInfo) {
        SpUtil.put(context, "sp_car_huid", carInfo);
    }

    public static String getCarHuid(@NonNull Context context) {
        return SpUtil.getString(context, "sp_car_huid", "");
    }

    public static boolean isDefaultLaunchVirtualMachine(@NonNull Context context) {
        return SpUtil.getBoolean(context, "KEY_USING_VIRTUAL_MACHINE", false);
    }

    public static void setDefaultLaunchVirtualMachine(@NonNull Context context, boolean isVirtual) {
        SpUtil.put(context, "KEY_USING_VIRTUAL_MACHINE", isVirtual);
    }

    @NonNull
    public static String getControl(@NonNull Context context, String id) {
        // Each id is a key in "carcontrol_file", so clear() on share_data does not remove these
        // strings; an unknown id gives "".
        return context.getSharedPreferences("carcontrol_file", Context.MODE_PRIVATE).getString(id, "");
    }

    public static void setControl(@NonNull Context context, String id, String control){
        SharedPreferences settings = context.getSharedPreferences("carcontrol_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(id, control);
        editor.apply();
    }



    @NonNull
    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences preferences = getSharedPreferences(context);
        if (preferences != null) {
            String value = preferences.getString(key, defaultValue);
            return value == null ? "" : value;
        }
        return "";
    }

    /**
     * Like the other typed getters, returns defaultValue when the context is null. A key written
     * with a different type makes SharedPreferences throw ClassCastException here.
     */
    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences preferences = getSharedPreferences(context);
        if (preferences != null) {
            return preferences.getInt(key, defaultValue);
        }
        return defaultValue;
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences preferences = getSharedPreferences(context);
        if (preferences != null) {
            return preferences.getBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        SharedPreferences preferences = getSharedPreferences(context);
        if (preferences != null) {
            return preferences.getFloat(key, defaultValue);
        }
        return defaultValue;
    }

    public static long getLong(Context context, String key, long defaultValue) {
        SharedPreferences preferences = getSharedPreferences(context);
        if (preferences != null) {
            return preferences.getLong(key, defaultValue);
        }
        return defaultValue;
    }

    public static boolean isOnLogin(@Nullable Context context) {
        // Counts as logged in only when the stored "X-TOKEN" string is non-empty; an unset token
        // or a null context gives false.
        return context != null && !TextUtils.isEmpty(getString(context, "X-TOKEN", ""));
    }

    @NonNull
    public static String getCityCode(@Nullable Context context) {
        // The same default is used both for a null context and for an unset key.
        return context != null ? getString(context, "cityCode", "010") : "010";
    }

    /**
     * Commits synchronously; removing an absent key leaves the file unchanged.
     */
    public static void remove(@NonNull Context context , String key) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        if (editor != null) {
            //noinspection ResultOfMethodCallIgnored
            editor.remove(key).commit();
        }
    }

    /**
     * Empties only share_data; CHANEL_FILE and "carcontrol_file" keep their values.
     */
    public static void clear(@NonNull Context context) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        if (editor != null) {
            //noinspection ResultOfMethodCallIgnored
            editor.clear().commit();
        }
    }

    public static boolean contains(Context context, String key) {
        SharedPreferences preferences = getSharedPreferences(context);
        if (preferences != null) {
            return preferences.contains(key);
        }
        return false;
    }

    /**
     * Invokes Editor.apply through reflection and falls back to commit when the method lookup or
     * the reflective call fails.
     */
    public static class SharedPreferencesCompat {
        /**
         * Resolved once when the nested class is initialised; null if the lookup threw
         * NoSuchMethodException.
         */
        public static final Method sApplyMethod = findApplyMethod();

        public static Method findApplyMethod() {
            try {
                @SuppressWarnings("JavaReflectionMemberAccess")
                Method method = SharedPreferences.Editor.class.getMethod("apply");
                return method;
            } catch (NoSuchMethodException e) {
                // fall through
            }
            return null;
        }

        public static void apply(@NonNull SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException
                    | IllegalAccessException
                    | InvocationTargetException ignored) {
                // fall through
            }
            // Reached when no apply method was found or invoking it threw, so the edit is still
            // committed synchronously.
            editor.commit();
        }
    }

    @NonNull
    public  static boolean getSpeechEngineHighLevel(@NonNull Context context) {
        // Reads from CHANEL_FILE rather than share_data, default false.
        return context.getSharedPreferences(CHANEL_FILE, Context.MODE_PRIVATE).getBoolean("speech_engine_high_level", false);
    }

    public static void setSpeechEngineHighLevel(@NonNull Context context, boolean status){
        SharedPreferences settings = context.getSharedPreferences(CHANEL_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("speech_engine_high_level", status);
        editor.apply();
    }

    @NonNull
    public static String getBuildFlavor(@NonNull Context context){
        // Reads from CHANEL_FILE; the null check keeps the result non-null, with "" when unset.
        String buildFlavor = context.getSharedPreferences(CHANEL_FILE, Context.MODE_PRIVATE).getString("BuildFlavor", "");
        return buildFlavor != null ? buildFlavor : "";
    }

    public static void setBuildFlavor(@NonNull Context context, String buildFlavor){
        SharedPreferences settings = context.getSharedPreferences(CHANEL_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("BuildFlavor", buildFlavor);
        editor.apply();
    }

    public static boolean isHardCoded(Context context) {
        // Delegates to CodecTypeUtil; this class stores nothing for this setting.
        return CodecTypeUtil.isHardCoded(context);
    }

    @NonNull
    public static String getRSAPublicKey(Context context) {
        return SpUtil.getString(context, "KEY_RSA_PUBLIC_KEY", "");
    }

    @NonNull
    public static String getRSAPrivateKey(Context context) {
        return SpUtil.getString(context, "KEY_RSA_PRIVATE_KEY", "");
    }

    public static void putRSAPrivateKey(@NonNull Context context, String value) {
        // Goes through put, which commits synchronously.
        put(context, "KEY_RSA_PRIVATE_KEY", value);
    }

    public static void putRSAPublicKey(@NonNull Context context, String value) {
        put(context, "KEY_RSA_PUBLIC_KEY", value);
    }

    /**
     * Java-serializes obj, hex-encodes the bytes and commits them as a string. A non-serializable
     * object makes writeObject throw an IOException, which is logged, and nothing is written.
     */
    public static void saveObject(@NonNull Context context, String key, Object obj) {
        try {
            SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            // Each byte becomes two hex characters, so the stored string is twice the serialized
            // length.
            String objectVal = bytesToHexString(baos.toByteArray());
            editor.putString(key, objectVal);
            editor.commit();

        } catch (IOException e) {
            L.e(TAG, e);
        }
    }

    /**
     * Synchronized on the class together with getStringMap, so a save and a read of maps do not
     * interleave. A null map is stored as "", which getStringMap reads back as null.
     */
    public static synchronized void saveStringMap(@NonNull Context context, @NonNull String key,
                                                  @Nullable LinkedHashMap<String, String> map) {
        JSONObject jsonObject = new JSONObject();
        if (map != null) {
            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
            Map.Entry<String, String> entry;
            String name;
            String value;
            while (iterator.hasNext()) {
                entry = iterator.next();
                name = entry.getKey();
                value = entry.getValue();

                // A failing entry is logged and skipped; the remaining entries are still saved.
                try {
                    jsonObject.put(name, value);
                } catch (JSONException e) {
                    L.e(TAG, e);
                }
            }
            // Goes through put, so the key must not be made only of digits.
            put(context, key, jsonObject.toString());
        } else {
            put(context, key, "");
        }
    }

    /**
     * Returns null when the key is unset, empty or not valid JSON. An empty map saved as "{}" reads
     * back as an empty map (names() is null for an empty object). Values are read with optString.
     */
    public static synchronized LinkedHashMap<String, String> getStringMap(Context context, String key) {
        String jsonStr = getString(context, key, "");
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray names = jsonObject.names();
            for (int i = 0; names != null && i < names.length(); i++) {
                String name = names.getString(i);
                String value = jsonObject.optString(name);
                map.put(name, value);
            }
        } catch (Exception e) {
            map = null;
            L.e(TAG, e);
        }
        return map;
    }

    /**
     * Returns null when the key is absent, its value is empty, or decoding fails. An odd-length or
     * non-hex value makes StringToBytes return null, the stream constructor then throws, and the
     * generic catch logs it and returns null.
     */
    public static Object readObject(Context context, String key) {
        try {
            SharedPreferences preferences = getSharedPreferences(context);
            // The contains check separates a missing key from a stored empty value; both end up
            // returning null.
            if (preferences.contains(key)) {
                String objectVal = preferences.getString(key, "");
                if (TextUtils.isEmpty(objectVal)) {
                    return null;
                }
                byte[] buffer = StringToBytes(objectVal);
                ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
                ObjectInputStream ois = new ObjectInputStream(bais);
                return ois.readObject();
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
     * Inverse of bytesToHexString: two characters per byte, high nibble first. Example: "0aff" is
     * upper-cased to "0AFF"; '0' gives 0, 'A' gives 65 - 55 = 10, so the first byte is 10; 'F'
     * gives 15 * 16 + 15 = 255, stored as (byte) -1. Odd length or any non-hex character returns
     * null.
     */
    public static byte[] StringToBytes(String byte_string) {
        byte[] byte_string_rt;
        byte_string_rt = null;
        int p = 0;
        // Upper-casing lets lower-case hex decode; trimming drops surrounding whitespace before
        // the even-length check.
        byte_string = byte_string.toUpperCase();
        byte_string = byte_string.trim();
        if (byte_string.length() % 2 != 0) {
            return byte_string_rt;
        }

        byte_string_rt = new byte[byte_string.length() / 2];
        for (int i = 0; i < byte_string.length(); i += 2) {
            if (byte_string.charAt(i) >= '0' && byte_string.charAt(i) <= '9')
                p = (byte_string.charAt(i) - '0') * 16;
            else if (byte_string.charAt(i) >= 'A' && byte_string.charAt(i) <= 'F')
                p = (byte_string.charAt(i) - 55) * 16;
            else
                return null;

            if (byte_string.charAt(i + 1) >= '0' && byte_string.charAt(i + 1) <= '9')
                p += (byte_string.charAt(i + 1) - '0');
            else if (byte_string.charAt(i + 1) >= 'A' && byte_string.charAt(i + 1) <= 'F')
                p += (byte_string.charAt(i + 1) - 55);
            else
                return null;

            // p ranges from 0 to 255, and the cast wraps values above 127 to negative bytes.
            byte_string_rt[i / 2] = (byte) p;
        }

        return byte_string_rt;
    }

    /**
     * Returns null for null input and "" for an empty array. Each byte is masked with 0xFF so
     * negatives give two digits: -1 becomes "ff", then "FF"; 5 gives "5", padded to "05".
     */
    public static String bytesToHexString(byte[] src) {
        if (src == null) {
            return null;
        }
        if (src.length == 0) {
            return "";
        }
        // Initial capacity is one char per byte; the buffer grows to the final two chars per byte.
        StringBuffer sb = new StringBuffer(src.length);
        String sTemp;
        for (int i = 0; i < src.length; i++) {
            sTemp = Integer.toHexString(0xFF & src[i]);
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();
    }

    public static void setHardCoded(Context context, boolean isHardCoded) {
        CodecTypeUtil.setHardCoded(context, isHardCoded);
    }

    public static boolean supportGame(Context context) {
        // Defaults to false when the flag has never been written.
        return supportGame(context, false);
    }

    public static boolean supportGame(Context context, boolean defaultValue) {
        return getBoolean(context, "sp_show_game_1", defaultValue);
    }

    public static void setSupportGame(Context context,boolean cn) {
        SpUtil.put(context,"sp_show_game_1", cn);
    }

    /**
     * The build bridge flag selects one of two key names, so the two build variants keep separate
     * stored values under the same setter and getter.
     */
    public static String getSupportFunctionKey() {
        boolean ford = BuildConfigBridge.getImpl().isFord();
        if (ford) {
            return "support_function_ford";
        } else {
            return "support_function";
        }
    }

    public static void putSupportFunction(int supportFunction) {
        SpUtil.put(MainApplication.getInstance(), getSupportFunctionKey(), supportFunction);
    }

    public static int getSupportFunction(int defaultValue) {
        return SpUtil.getInt(MainApplication.getInstance(), getSupportFunctionKey(), defaultValue);
    }
    /**
     * Same key selection as getSupportFunctionKey, applied to the connect record.
     */
    public static String getSupportConnectKey() {
        boolean ford = BuildConfigBridge.getImpl().isFord();
        if (ford) {
            return "KEY_RECORD_SUPPORT_CONNECT_FORD";
        } else {
            return "KEY_RECORD_SUPPORT_CONNECT";
        }
    }
    public static void removeSupportConnect() {
        // Removes only the key of the current build variant; the other variant's value stays.
        SpUtil.remove(MainApplication.getInstance(), getSupportConnectKey());
    }
    public static void removeSupportFunction() {
        SpUtil.remove(MainApplication.getInstance(), getSupportFunctionKey());
    }
    public static void putSupportConnect(int supportConnect) {
        SpUtil.put(MainApplication.getInstance(), getSupportConnectKey(), supportConnect);
    }

    public static int getSupportConnect(int defaultValue) {
        return SpUtil.getInt(MainApplication.getInstance(), getSupportConnectKey(), defaultValue);
    }

    public static boolean showSplashUserAgree(Context context) {
        return getBoolean(context, "key_splash_user_agree", true);
    }

    public static void setSplashUserAgree(Context context, boolean isShow) {
        put(context, "key_splash_user_agree", isShow);
    }

    /**
     * True only when the stored type is exactly "ble"; the default "pxc" makes an unset value
     * false.
     */
    public static boolean isActiveByBle() {
        Application application = MainApplication.getInstance();
        String type = SpUtil.getString(application, "key_active_type", "pxc");
        return "ble".equals(type);
    }

    public static void putActiveType(Context context, String type) {
        put(context, "key_active_type", type);
    }

    /**
     * Builds an id of the form "channel.huid". The stored BLE pair wins when both parts are
     * non-empty and the active type is "ble"; otherwise live client info is used and its channel
     * is also saved into CHANEL_FILE; otherwise the cached channel and "SP_KEY_HUID" are joined.
     * Example: BLE channel "c1", BLE huid "h1" and type "ble" give "c1.h1".
     */
    public static String getPSNActivateDeviceId() {
        Application application = MainApplication.getInstance();
        // Fetched before the BLE check, so PXCService is queried even when the BLE branch is
        // returned.
        ECP_C2P_CLIENT_INFO clientInfo = PXCService.getInstance(application).getPXCForCar().getClientInfo();
        String bleChannel = SpUtil.getString(application, SpUtil.BLE_CHANEL_FILE, "");
        String bleHuid = SpUtil.getString(application, "SP_KEY_BLE_HUID", "");
        if (!TextUtils.isEmpty(bleChannel) && !TextUtils.isEmpty(bleHuid) && isActiveByBle()) {
            return bleChannel + "." + bleHuid;
        } else if (clientInfo != null) {
            SpUtil.setChannel(application, clientInfo.getChannel());
            return clientInfo.getChannel() + "." + clientInfo.getHUID();
        } else {
            // getString turns the null default into "", so a missing HUID yields the channel
            // followed by a bare ".".
            return SpUtil.getChannel(application) + "." + SpUtil.getString(application, "SP_KEY_HUID", null);
        }
    }

}
