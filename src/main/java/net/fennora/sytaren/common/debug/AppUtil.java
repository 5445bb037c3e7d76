/*
 * Static helpers for device and app identity, cached in static fields. The version name, version
 * code, target SDK and package name are read once from the PackageManager of
 * MainApplication.getInstance(). They are read again only while the cached value is still empty or
 * non-positive. getImei resolves a device id from memory, then from SpUtil under the key "imei",
 * and otherwise creates a random UUID and stores it. The remaining helpers report the locale, the
 * OS flavour and whether another package is installed.
 */
package net.fennora.sytaren.common.debug;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.LocaleList;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Locale;
import java.util.UUID;

import net.fennora.sytaren.bridge.BuildConfigBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.Base64Encoder;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

public class AppUtil {

    /**
     * getImei takes this lock, so concurrent first calls cannot each create and store a different
     * UUID.
     */
    public static final Object mCachedIMEILock = new Object();
    public static String mCachedIMEI;
    public static String appVersionName = "";
    public static int appVersionCode = 0;
    public static String packageName = "";
    public static int mAppTargetSdkVersion = 0;

    @NonNull
    public static String getImei(@NonNull Context context) {
        synchronized (mCachedIMEILock) {
            // In debug-OTA mode the method returns the decoded constant without reading or
            // touching the cached or stored id.
            if (DebugManager.get().isDebugOTA()) {
                return Base64Encoder.decode("");
            }
            if (mCachedIMEI != null && mCachedIMEI.length() > 0) {
                return mCachedIMEI;
            }
            // Once the in-memory cache is empty, the value stored in preferences wins, so an id
            // stays the same across process restarts.
            mCachedIMEI = SpUtil.getString(context, "imei", "");
            if (!TextUtils.isEmpty(mCachedIMEI)) {
                return mCachedIMEI;
            }
            if (TextUtils.isEmpty(mCachedIMEI)) {
                // A new random UUID is created only when neither memory nor preferences hold an
                // id; it is stored right after so later calls reuse it.
                mCachedIMEI = UUID.randomUUID().toString();
            }
            SpUtil.put(context, "imei", mCachedIMEI);
            return mCachedIMEI == null ? "" : mCachedIMEI;
        }
    }

    /**
     * Replaces both the cached and stored id, so the next getImei returns this value instead of
     * any earlier one.
     */
    public static void setNewImei(Context context, String imei) {
        mCachedIMEI = imei;
        SpUtil.put(context, "imei", mCachedIMEI);
    }

    public static String getCurrentProcessName(Application context) {
        // The parameter is not used; Application.getProcessName() is a static API available from
        // Android 9 (API 28).
        return Application.getProcessName();
    }

    /**
     * Returns the first configured locale as a string such as "en_US", or Locale.CHINA's "zh_CN"
     * when the locale list is empty.
     */
    public static String getLanguage(@NonNull Context context) {
        LocaleList localeList = context.getResources().getConfiguration().getLocales();
        Locale locale = localeList.size() > 0 ? localeList.get(0) : null;
        return locale != null ? locale.toString() : Locale.CHINA.toString();
    }

    @NonNull
    public static String getAppVersionName() {
        // If the lookup fails or no application instance exists, the field stays empty and the
        // next call tries again; the caller gets "" meanwhile.
        if (appVersionName == null || appVersionName.length() <= 0) {
            try {
                Context context = MainApplication.getInstance();
                if (context != null) {
                    appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                L.e("AppUtil", e);
            }
        }
        return appVersionName == null ? "" : appVersionName;
    }

    /**
     * Return the current version code of the calling package.
     */
    public static int getAppVersionCode() {
        // A failed lookup leaves the code at 0, so the method keeps retrying and returns 0 until
        // one succeeds.
        if (appVersionCode <= 0) {
            try {
                Context context = MainApplication.getInstance();
                if (context != null) {
                    appVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                L.e("AppUtil", e);
            }
        }
        return appVersionCode;
    }

    public static int getAppTargetSdkVersion() {
        if (mAppTargetSdkVersion <= 0) {
            try {
                Context context = MainApplication.getInstance();
                if (context != null) {
                    mAppTargetSdkVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion;
                }
            } catch (PackageManager.NameNotFoundException e) {
                L.e("AppUtil", e);
            }
        }
        L.d("AppUtil", "getAppTargetSdkVersion: " + mAppTargetSdkVersion);
        return mAppTargetSdkVersion;
    }

    @NonNull
    public static String getPackageName() {
        if (packageName == null || packageName.length() <= 0) {
            Context context = MainApplication.getInstance();
            if (context != null) {
                packageName = context.getPackageName();
            }
        }
        return packageName == null ? "" : packageName;
    }

    public static String getAboutVersionInfo(Context context) {
        String appVersionName = AppUtil.getAppVersionName();
        int appVersionCode = AppUtil.getAppVersionCode();
        // The build hash is lower-cased before it is combined with the version name, version code
        // and environment type.
        String buildHash = BuildConfigBridge.getImpl().getBuildHash().toLowerCase();
        EnvironmentType type = BuildConfigBridge.getImpl().getEnvironment().getType();
        return String.format("", appVersionName, appVersionCode, buildHash, type);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            // A missing package throws NameNotFoundException, which falls through to false.
            return packageInfo != null;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    public static String getFormatOsName() {
        if (isHarmonyOs()) {
            return "Harmony";
        }
        return "Android";
    }

    /**
     * Detection only tries to load a class that exists on that system; it creates no instance, and
     * a missing class means plain Android.
     */
    public static boolean isHarmonyOs() {
        try {
            Class.forName("ohos.utils.system.SystemCapability");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
