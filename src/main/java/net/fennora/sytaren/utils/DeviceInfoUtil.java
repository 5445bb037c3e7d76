/*
 * Collects a description of the phone's hardware and OS, sends it to a server and stores the
 * device level the server returns. getDeviceInfo builds a VmDeviceInfo once and caches it in
 * mVmDeviceInfo. It draws on bracketed getprop output, /proc/meminfo, /proc/cpuinfo and Build
 * fields, and the helper getters strip the brackets back off. The checkUpload overloads decide
 * whether to upload. upload posts the info as JSON and passes the returned level to a
 * LevelCallback, which by default persists it. getVmDeviceLevel reads the stored levels,
 * preferring the local key over the server key.
 */
package net.fennora.sytaren.utils;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.api.RecordValidDevice;
import net.fennora.sytaren.common.httpapi.response.RecordValidDeviceResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 硬件信息
 */
public class DeviceInfoUtil {
    private static final String TAG = "DeviceInfoUtil";
    /**
     * Two persisted levels. A non-unknown local value always wins over the server value, and of
     * the two only the server level has a setter here.
     */
    private static final String KEY_VM_DEVICE_LOCAL_LEVEL = "VmDeviceLocalLevel";
    private static final String KEY_VM_DEVICE_SERVER_LEVEL = "VmDeviceServerLevel";

    /**
     * Cache filled by the first successful getDeviceInfo call; while it is null, every call
     * re-runs the whole collection.
     */
    @Nullable
    public static VmDeviceInfo mVmDeviceInfo;

    /**
     * LEVEL_UNKNOWN is also the default SpUtil returns for a missing key, so "never stored" and
     * "unknown" look the same and both trigger the server fallback and an upload.
     */
    public static final int LEVEL_NOT_AVAILABLE = -1;// 不可用
    public static final int LEVEL_UNKNOWN = 0;// 不知道
    public static final int LEVEL_AVAILABLE = 1; // 可用
    public static final int LEVEL_AVAILABLE_MIDDLE = 20; // 中配可用
    public static final int LEVEL_AVAILABLE_HIGH = 30; // 高配可用

    /**
     * Resolution order: debug override returns LEVEL_AVAILABLE, then the local key, then the
     * server key; the result is LEVEL_UNKNOWN if neither was ever stored.
     */
    public static int getVmDeviceLevel() {
        if (DebugManager.get().ignoreDeviceLevel()) {
            return LEVEL_AVAILABLE;
        }
        int level = SpUtil.getInt(MainApplication.getInstance(), KEY_VM_DEVICE_LOCAL_LEVEL, LEVEL_UNKNOWN);
        L.d(TAG, "getVmDeviceLevel: KEY_VM_DEVICE_LOCAL_LEVEL=" + level);

        if (level == LEVEL_UNKNOWN) {
            level = SpUtil.getInt(MainApplication.getInstance(), KEY_VM_DEVICE_SERVER_LEVEL, LEVEL_UNKNOWN);
            L.d(TAG, "getVmDeviceLevel: KEY_VM_DEVICE_SERVER_LEVEL=" + level);

        }
        L.d(TAG, "getVmDeviceLevel: final level=" + level);

        return level;
    }

    public static void setVmDeviceServerLevel(int level) {
        SpUtil.put(MainApplication.getInstance(), KEY_VM_DEVICE_SERVER_LEVEL, level);
        L.d(TAG, "setVmDeviceServerLevel: KEY_VM_DEVICE_SERVER_LEVEL=" + level);
    }

    public static int getVmDeviceServerLevel() {
        return SpUtil.getInt(MainApplication.getInstance(), KEY_VM_DEVICE_SERVER_LEVEL, LEVEL_UNKNOWN);
    }

    @Nullable
    public static VmDeviceInfo getDeviceInfo() {
        if (mVmDeviceInfo == null) {
            Properties prop = getprop();
            if (prop != null) {
                String name = getDeviceName(prop);
                String brand = Build.BRAND;
                String model = Build.MODEL;
                String chip = getCpuName(prop);
                String os = getVersionName();
                String osVersion = getVersionCode(prop);
                long memory = getTotalMemory();
                mVmDeviceInfo = new VmDeviceInfo(name, brand, model, chip, os, osVersion, memory);
            }
        }

        return mVmDeviceInfo;
    }

    /**
     * Like getDeviceVersion and getDeviceOs, this triggers the full collection on first use and
     * returns null only if getDeviceInfo returned null.
     */
    @Nullable
    public static String getDeviceName() {
        VmDeviceInfo deviceInfo = DeviceInfoUtil.getDeviceInfo();
        if (deviceInfo != null) {
            return deviceInfo.name;
        }
        return null;
    }

    public static String getDeviceVersion() {
        VmDeviceInfo deviceInfo = DeviceInfoUtil.getDeviceInfo();
        if (deviceInfo != null) {
            return deviceInfo.osVersion;
        }
        return null;
    }

    public static String getDeviceOs() {
        VmDeviceInfo deviceInfo = DeviceInfoUtil.getDeviceInfo();
        if (deviceInfo != null) {
            return deviceInfo.os;
        }
        return null;
    }

    @Nullable
    public static Properties getprop() {
        String[] pros = new String[]{
                "ro.product.model",
                "ro.board.platform",
                "ro.hardware",
                "ro.soc.model",
                "ro.build.version.release",//发布的安卓版本
                "ro.huawei.build.display",
                "ro.huawei.build.display.id",
                "ro.build.display.id",
                "ro.vivo.os.build.display.id",
                "ro.build.version.emui",
                "ro.build.version.opporom",
                "ro.build.version.oplusrom",

                "ro.vendor.oplus.market.name",
                "ro.product.vendor.name",
                "ro.config.marketing_name",
                "ro.vivo.market.name",
                "ro.product.vendor.marketname",
        };
        java.util.Properties p = new java.util.Properties();
        for (String propName : pros) {
            BufferedReader br = null;
            Process process = null;
            try {
                process = Runtime.getRuntime().exec(new String[]{"getprop", propName});
                br = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String value = br.readLine();
                if (!TextUtils.isEmpty(value)) {
                    p.setProperty("[" + propName + "]", "[" + value + "]");
                }
            } catch (Throwable e) {
                L.e(TAG, e);
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        //ignore
                    }
                }
                if (process != null) {
                    process.destroy();
                }
            }
        }
        return p;
    }


    /**
     * Decided by a class lookup on each call, not by any property.
     */
    @NonNull
    public static String getVersionName() {
        return isHarmonyOs() ? "Harmony" : "Android";
    }

    public static String getVersionCode(Properties prop) {
        String version = Build.VERSION.RELEASE;
        if (isHarmonyOs()) {
            String versionCode = getWithProperties(prop, "[ro.huawei.build.display.id]");
            L.d(TAG, "getVersionCode: isHarmonyOs [ro.huawei.build.display.id]: " + versionCode);
            if (TextUtils.isEmpty(versionCode)) {
                versionCode = getWithProperties(prop, "[ro.build.display.id]");
                L.d(TAG, "getVersionCode: isHarmonyOs [ro.build.display.id]: " + versionCode);
            }
            if (!TextUtils.isEmpty(versionCode)) {
                versionCode = extractHarmonyOsVersion(versionCode);
                L.d(TAG, "getVersionCode: isHarmonyOs extractHarmonyOsVersion: " + versionCode);
            }
            if (!TextUtils.isEmpty(versionCode)) {
                version = versionCode;
            }
        }
        L.d(TAG, "getVersionCode: " + version);
        return version;
    }

    /**
     * True when the class "ohos.utils.system.SystemCapability" can be loaded; the result is not
     * cached.
     */
    public static boolean isHarmonyOs() {
        try {
            Class.forName("ohos.utils.system.SystemCapability");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns the first run of four dot-separated digit groups, or null when there is none, for
     * example a three-part "2.0.0".
     */
    public static String extractHarmonyOsVersion(String input) {
        Pattern pattern = Pattern.compile("\\d+\\.\\d+\\.\\d+\\.\\d+");
        Matcher matcher = pattern.matcher(input);

        if (matcher.find()) {
            return matcher.group();
        }

        return null;
    }


    /**
     * Only the first line of /proc/meminfo is read, with whitespace token 1 taken as kilobytes.
     * For example "MemTotal:  5823456 kB" gives 5823456 * 1024 bytes. Any exception, including a
     * missing token, leaves the result at 0.
     */
    public static long getTotalMemory() {
        long total = 0;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader bufferedReader = new BufferedReader(fileReader, 1024);
            String totalStr = bufferedReader.readLine().split("\\s+")[1];
            if (totalStr != null) {
                total = Long.parseLong(totalStr) * 1024;
            }
            bufferedReader.close();
            fileReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        L.d(TAG, "getTotalMemory: " + total);
        return total;
    }

    /**
     * 直接获取外存存储的容量
     */
    public static long getExternalStorageSize() {
        // Multiplies block size by the total block count, so the result is the full capacity of
        // the data partition in bytes rather than its free space.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());

        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getBlockCountLong();

        return blockSize * availableBlocks;
    }

    @NonNull
    public static String getDeviceName(@NonNull Properties prop) {
        String name = getMarketName(prop);
        if (name != null && name.length() > 0) {
            return name;
        }
        return Build.MODEL;
    }

    @Nullable
    public static String getMarketName(@NonNull Properties prop) {
        Enumeration<?> enumeration = prop.propertyNames();
        while (enumeration.hasMoreElements()) {
            Object object = enumeration.nextElement();
            if (object instanceof String) {
                String key = (String) object;
                if (key.contains("market") && key.contains("name")) {
                    object = prop.get(key);
                    if (object instanceof String) {
                        String value = (String) object;
                        if (value.length() > 0) {
                            String patternValue = getPatternValue(value);
                            if (patternValue != null && patternValue.length() > 0) {
                                return patternValue;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    @Nullable
    public static String getPatternValue(String value) {
        Pattern pattern = Pattern.compile("\\[(.*?)\\]");
        Matcher matcher = pattern.matcher(value);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }

    @NonNull
    public static String getCpuName(@NonNull Properties prop) {
        String name = getCpuInfo();
        if (name != null && name.length() != 0) {
            return name;
        }
        if (isHarmonyOs()) {
            name = getWithProperties(prop, "[ro.hardware]");
            return hasNumber(name) ? name : getWithProperties(prop, "[ro.soc.model]");
        } else {
            name = getWithProperties(prop, "[ro.soc.model]");
            return name.length() == 0 ? getWithProperties(prop, "[ro.hardware]") : name;
        }
    }

    public static boolean hasNumber(@NonNull String s) {
        if (s.length() > 0) {
            Pattern pattern = Pattern.compile("[0-9]");
            Matcher matcher = pattern.matcher(s);
            return matcher.find();
        } else {
            return false;
        }
    }

    @NonNull
    public static String getWithProperties(@NonNull Properties prop, String key) {
        Object object = prop.get(key);
        String readValue = "";
        if (object instanceof String) {
            String value = (String) object;
            if (value.length() > 0) {
                String patternValue = getPatternValue(value);
                if (patternValue != null && patternValue.length() > 0) {
                    readValue = patternValue;
                }
            }
        }
        if (readValue == null) {
            return "";
        }
        return readValue;
    }

    /**
     * 读取CPU型号
     */
    public static String getCpuInfo() {
        String arm = null;
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fr);
            String text;
            while ((text = br.readLine()) != null) {
                if (TextUtils.isEmpty(text)) continue;
                String[] array = text.split(":\\s+");
                if (array.length >= 2) {
                    if (array[0].contains("Hardware")) {
                        arm = array[1];
                        break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return arm;
    }

    /**
     * 转换单位进制
     */
    public static final List FORMAT_GB = new ArrayList<>();

    static {
        FORMAT_GB.add((long) 2 * 1024 * 1024 * 1024);
        FORMAT_GB.add((long) 3 * 1024 * 1024 * 1024);
        FORMAT_GB.add((long) 4 * 1024 * 1024 * 1024);
        FORMAT_GB.add((long) 6 * 1024 * 1024 * 1024);
        FORMAT_GB.add((long) 8 * 1024 * 1024 * 1024);
        FORMAT_GB.add((long) 10 * 1024 * 1024 * 1024);
        FORMAT_GB.add((long) 12 * 1024 * 1024 * 1024);
        FORMAT_GB.add((long) 16 * 1024 * 1024 * 1024);
        FORMAT_GB.add((long) 32 * 1024 * 1024 * 1024);
        FORMAT_GB.add((long) 64 * 1024 * 1024 * 1024);
        FORMAT_GB.add((long) 128 * 1024 * 1024 * 1024);
        FORMAT_GB.add((long) 256 * 1024 * 1024 * 1024);
        FORMAT_GB.add((long) 512 * 1024 * 1024 * 1024);
        FORMAT_GB.add((long) 1024 * 1024 * 1024 * 1024);
        FORMAT_GB.add((long) 2048 * 1024 * 1024 * 1024);
    }

    /**
     * Rounds up to the nearest bucket. For 5.5 GiB the first entry >= it is 6 GiB, so the result
     * is 6; 0 bytes (a failed read) gives 2. Above 2048 GiB no bucket matches, so temp keeps its 1
     * GiB sentinel and plain integer division is used: 3000 GiB gives 3000.
     */
    public static int getFormatGB(long memory) {

        long temp = 1024 * 1024 * 1024;
        for (Object mem : FORMAT_GB) {
            if (memory <= (long) mem) {
                temp = (long) mem / (1024 * 1024 * 1024);
                break;
            }
        }
        if (temp == 1024 * 1024 * 1024) {
            temp = memory / (1024 * 1024 * 1024);
        }
        return (int) temp;
    }

    public static final int CATEGORY_HOME = 1;// 国内
    public static final int CATEGORY_ABROAD = 2;// 海外

    /**
     * Receives a device level, either freshly returned by the server or already stored.
     */
    public interface LevelCallback {
        void onLevelChanged(int level);
    }

    public static void checkUpload() {
        checkUpload(CATEGORY_HOME);
    }

    /**
     * Uploads regardless of any stored level and persists whatever level the server returns;
     * nothing happens if device info could not be built.
     */
    public static void checkUpload(int category) {
        L.d(TAG, "checkUpload() category:" + category);
        VmDeviceInfo deviceInfo = DeviceInfoUtil.getDeviceInfo();
        if (deviceInfo != null) {
            upload(deviceInfo, category, DeviceInfoUtil::setVmDeviceServerLevel);
        }
    }

    public static void checkUpload(@NonNull LevelCallback callback) {
        checkUpload(CATEGORY_HOME, callback);
    }

    /**
     * Uploads only while the resolved level is LEVEL_UNKNOWN. Otherwise the callback fires at once
     * with the stored level, or with LEVEL_UNKNOWN when device info is null. On upload failure or
     * a null response the callback is never called.
     */
    public static void checkUpload(int category, @NonNull LevelCallback callback) {
        L.d(TAG, "checkUpload() category:" + category + ", callback:" + callback);

        int level = getVmDeviceLevel();
        if (level == LEVEL_UNKNOWN) {
            VmDeviceInfo deviceInfo = DeviceInfoUtil.getDeviceInfo();
            if (deviceInfo != null) {
                upload(deviceInfo, category, serverLevel -> {
                    setVmDeviceServerLevel(serverLevel);
                    callback.onLevelChanged(serverLevel);
                });
            } else {
                callback.onLevelChanged(level);
            }

        } else {
            callback.onLevelChanged(level);
        }
    }

    /**
     * The body sent is {"action_name":"record_valid_device","data":{...}}, with memory as a
     * rounded string such as "6GB". Any category other than CATEGORY_ABROAD is sent as "home".
     */
    public static void upload(VmDeviceInfo deviceInfo, int category, LevelCallback callback) {
        L.d(TAG, "upload: ");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("device_name", deviceInfo.name);
            jsonObject.put("device_brand", deviceInfo.brand);
            jsonObject.put("device_model", deviceInfo.model);
            jsonObject.put("device_chip", deviceInfo.chip);
            jsonObject.put("device_os", deviceInfo.os);
            jsonObject.put("device_os_version", deviceInfo.osVersion);
            jsonObject.put("device_memory", getFormatGB(deviceInfo.memory) + "GB");
            jsonObject.put("category", category == CATEGORY_ABROAD ? "abroad" : "home");
            L.d(TAG, "upload: deviceInfo=" + jsonObject);

            JSONObject bodyObject = new JSONObject();
            bodyObject.put("action_name", "record_valid_device");
            bodyObject.put("data", jsonObject);

            HttpApiBase<Object, RecordValidDeviceResponse> api = new RecordValidDevice();
            api.setBody(bodyObject);
            api.setOnJsonHttpResponseListener(new HttpApiBase.JsonHttpResponseListener<RecordValidDeviceResponse>() {
                @Override
                public void onSuccess(RecordValidDeviceResponse response, String rawJsonData) {
                    L.d(TAG, "upload: onSuccess response=" + response);
                    if (response != null) {
                        callback.onLevelChanged(response.getDevice_level());
                    }
                }

                @Override
                public void onFailure(Throwable error, String rawJsonData) {
                    L.d(TAG, "upload: onFailure");
                }
            });
            api.post();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
