/*
 * Static helpers that report device and app facts: available and total RAM, a formatted memory
 * string, basic build fields as JSON, and this app's label. Each call reads fresh from the system
 * and keeps no state.
 */
package net.fennora.sytaren.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import net.fennora.sytaren.common.base.MainApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoUtil {


    /**
     * availMem is the byte count ActivityManager reports; getAvailRamStr formats this same value.
     */
    public static long getAvailRam(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(outInfo);
        L.d("AppInfoUtil", "getAvailRam: " + outInfo.availMem);
        return outInfo.availMem;
    }

    public static String getAvailRamStr(Context context) {
        long avail = getAvailRam(context);
        // convert the avail to string with available Byte.
        String formatAvail = Formatter.formatFileSize(MainApplication.getInstance(), avail);
        L.d("AppInfoUtil", "getAvailRamStr: " + formatAvail);
        return formatAvail;
    }

    /**
     * Reads the MemTotal line of /proc/meminfo, which the kernel writes in a form such as
     * "MemTotal:  3867640 kB". Splitting on whitespace gives fields[1] = 3867640, which is
     * returned in kilobytes as written, unlike the byte count from getAvailRam. A read error or a
     * missing line yields 0.
     */
    public static long getTotalRam() {
        String memInfoPath = "/proc/meminfo";
        String memTotalText = null;
        String[] fields;
        try {
            String line;
            FileReader fileReader = new FileReader(memInfoPath);
            BufferedReader reader = new BufferedReader(
                    fileReader, 4096);
            while ((line = reader.readLine()) != null) {
                if (line.contains("MemTotal")) {
                    fields = line.split("\\s+");
                    if (fields.length >= 2) {
                        memTotalText = fields[1];
                    }
                    break;
                }
            }
            reader.close();
            fileReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        long totalRam = memTotalText != null ? Long.parseLong(memTotalText) : 0;
        L.d("AppInfoUtil", "getTotalRam: " + totalRam);
        return totalRam;
    }

    /**
     * Build values are stored under these fixed keys; a JSONException leaves the object holding
     * whatever was added before it.
     */
    public static JSONObject getPhoneInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("VERSION.MANUFACTURER", Build.MANUFACTURER);
            jsonObject.put("VERSION.BRAND", Build.BRAND);
            jsonObject.put("MODEL", Build.MODEL);
            jsonObject.put("VERSION.SDK_INT", Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static CharSequence getSelfAppName(Context mContext) {
        PackageManager manager;
        CharSequence chars = null;
        try {
            // A null context falls back to the application instance; a package that cannot be
            // found is logged and returns null.
            if (mContext == null) {
                mContext = MainApplication.getInstance();
                L.ps("AppInfoUtil", "getSelfAppName mContext == null");
            }
            manager = mContext.getPackageManager();
            android.content.pm.ApplicationInfo info = manager.getApplicationInfo(mContext.getPackageName(), 0);
            chars = info.loadLabel(manager);
        } catch (PackageManager.NameNotFoundException e) {
            L.e("AppInfoUtil", "getSelfAppName e = " + e);
        }
        return chars;
    }
}
