/*
 * Static helpers that decide whether a feature is switched on, check whether packages are
 * installed, test whether this app's SendService accessibility service is enabled in secure
 * settings, and open the system accessibility settings screen. isEnable reads the global
 * accessibility switch first and only then scans the colon-separated list of enabled services for
 * this app's component name.
 */
package net.fennora.sytaren.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import net.fennora.sytaren.logging.GenerateAudioTrtcListener;
import net.fennora.sytaren.common.SendService;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.debug.DebugManager;

public class WechatUtil {

    public static boolean isWechatEnable() {
        // The debug switch overrides every later check, including the virtual display and Config
        // conditions.
        if (DebugManager.get().getIsWechatOn()) {
            return true;
        }
        // Any of these conditions turns the feature off whatever the stored preference says.
        if (MediaProjectService.getInstance().canUseSystemVirtualDisplay()
                || Config.isFord()
                || Config.isStand()
                || Config.isNeutral()
                ) {
            return false;
        }

        // Falls back to the stored preference, false when it was never written.
        boolean enabled = SpUtil.getBoolean(MainApplication.getInstance(), "wechat_enable_status", false);
        GenerateAudioTrtcListener.logBoolean("isWechatEnable() enabled: ", enabled, TAG);
        return enabled;
    }

    private static final String TAG = "WechatUtil";

    public static boolean isAppInstalled(String pkgName) {
        try {
            // This package is checked by launch intent, others by looking up their icon;
            // getApplicationIcon throws NameNotFoundException for a missing package, which the
            // catch turns into false.
            if ("com.tencent.mm".equals(pkgName)) {
                return MainApplication.getInstance().getPackageManager().getLaunchIntentForPackage(pkgName) != null;
            } else {

                PackageManager packageManager = MainApplication.getInstance().getPackageManager();
                Drawable icon = packageManager.getApplicationIcon(pkgName);
                return icon != null;
            }
        } catch (Exception e) {
            L.w(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * 判断服务(辅助功能)是否开启了
     */
    public static boolean isEnable(@NonNull Context mContext) {
        // Without a live SendService instance the service counts as off even if settings list it.
        if (SendService.getInstance() == null) {
            return false;
        }
        // Component name in package/class form, such as "pkg/full.ClassName", matching the entries
        // of the enabled services setting.
        final String service = mContext.getPackageName() + "/" + SendService.class.getCanonicalName();
        // 获取辅助功能是否开启
        int accessibilityEnable = 0;
        // If the setting is missing the exception is logged and accessibilityEnable stays 0, which
        // is treated as disabled.
        try {
            accessibilityEnable = Settings.Secure.getInt(mContext.getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            L.e(TAG, "Error finding setting, default accessibility to not found: " + e.getMessage());
        }
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnable == 1) {
            String settingValue = Settings.Secure.getString(mContext.getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();
                    // Case-insensitive match against each entry; the first hit returns true.
                    if (accessibilityService.equalsIgnoreCase(service)) {
                        return true;
                    }
                }
            }
        } else {
            L.v(TAG, "***ACCESSIBILITY IS DISABLED***");
        }

        return false;
    }

    /**
     * 是否安装了微信
     */
    public static boolean isWechatInstalled() {
        return isAppInstalled("com.tencent.mm");
    }

    /**
     * 是否安装了QQ
     */
    public static boolean isQQInstalled() {
        return isAppInstalled("com.tencent.mobileqq");
    }

    /**
     * 设置辅助功能
     */
    public static void toAccessibilitySettings(Context mContext) {
        final Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        // NEW_TASK lets a non-Activity context start the screen; CLEAR_TASK clears any existing
        // task it lands in.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);
    }
}
