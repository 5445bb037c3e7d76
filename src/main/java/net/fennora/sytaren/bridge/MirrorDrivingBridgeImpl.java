/*
 * Decides whether the driving overlay should show: only in the new driving mode, with the screen
 * neither off nor locked, and with a foreground app that is in neither the fixed ignore list nor
 * the custom mirror-driving whitelist. The foreground package is detected on each call and cached
 * in a static field. When detection fails the cached name is checked instead, and with no cache
 * the app counts as whitelisted, so the overlay stays hidden.
 */
package net.fennora.sytaren.bridge;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;

import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.DrivingModeUtils;
import net.fennora.sytaren.utils.EcForegroundAppDetector;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;

public class MirrorDrivingBridgeImpl implements MirrorDrivingBridgeInterface {

    /**
     * Written only on a successful detection and read when detection returns null; being static,
     * it is shared by every instance.
     */
    private static String lastForegroundPackage = null;
    private static ArrayList ignoredPackageList =null;
    static {
        // Built once when the class loads; the app's own package is added only if the application
        // instance exists at that moment, otherwise it stays absent for the life of the process.
        if (ignoredPackageList == null) {
            ignoredPackageList = new ArrayList<>(Arrays.asList(
                "com.android.launcher",      // 原生Android
                "com.android.launcher2",     // 原生Android
                "com.android.launcher3",     // 原生Android
                "com.miui.home",             // 小米/MIUI
                "com.huawei.android.launcher", // 华为
                "com.hihonor.android.launcher", // 荣耀
                "com.oppo.launcher",         // OPPO
                "com.coloros.launcher",      // ColorOS
                "com.vivo.launcher",         // VIVO
                "com.bbk.launcher2",         // VIVO
                "com.oneplus.launcher",      // 一加
                "com.moji.mjhomeshell",      // 墨迹桌面
                "com.realme.launcher",       // Realme
                "com.lenovo.launcher",       // 联想
                "com.sec.android.app.launcher" // 三星
            ));
            Application application = MainApplication.getInstance();
            if (application != null) {
                ignoredPackageList.add(application.getPackageName());

            }
        }
    }


    @Override
    public boolean isDrivingOverlayShowing() {
        if (!DrivingModeUtils.isDrivingModeNew()) return false;
        Application application = MainApplication.getInstance();
        EcForegroundAppDetector.ForegroundAppInfo appInfo = EcForegroundAppDetector.getForegroundPackage(application);
        String packageName = null;
        boolean isForegroundAppInWhiteList = false;
        if (appInfo == null) {
            // 如果获取失败，使用上次缓存的前台应用包名
            if (lastForegroundPackage == null) {
                // 如果也没有缓存，则默认不显示
                L.w("MirrorDrivingBridgeImpl", "isForegroundAppInWhiteList: appInfo is null and no cached package, default true");
                isForegroundAppInWhiteList = true;
            } else {
                // 使用缓存的包名进行检查
                packageName = lastForegroundPackage;
                L.w("MirrorDrivingBridgeImpl", "isForegroundAppInWhiteList: appInfo is null, fallback to cached: " + packageName);

                // Either list suffices: a package found in the ignore list or in the whitelist
                // hides the overlay.
                boolean inIgnoredPackages = ignoredPackageList.contains(packageName);
                boolean inWhiteList = CustomMadeManager.getMirrorDrivingWhiteList(application).contains(packageName);
                L.d("MirrorDrivingBridgeImpl", "isForegroundAppInWhiteList: packageName=" + packageName + ", inIgnoredList=" + inIgnoredPackages + ", inWhiteList=" + inWhiteList);
                isForegroundAppInWhiteList = inIgnoredPackages || inWhiteList;
            }
        } else {
            packageName = appInfo.packageName;
            // 更新缓存
            lastForegroundPackage = packageName;

            boolean inIgnoredPackages = ignoredPackageList.contains(packageName);
            boolean inWhiteList = CustomMadeManager.getMirrorDrivingWhiteList(application).contains(packageName);
            L.d("MirrorDrivingBridgeImpl", "isForegroundAppInWhiteList: packageName=" + packageName + ", inIgnoredList=" + inIgnoredPackages + ", inWhiteList=" + inWhiteList);
            isForegroundAppInWhiteList = inIgnoredPackages || inWhiteList;
        }


        boolean isScreenOffOrLocked = ScreenBrightnessUtils.isScreenOffOrLocked();
        L.d("MirrorDrivingBridgeImpl", "isDrivingOverlayShowing: isForegroundAppInWhiteList=" + isForegroundAppInWhiteList + ", isScreenOffOrLocked=" + isScreenOffOrLocked);

        // For example, an unlisted app in front with the screen on returns true, while
        // com.android.launcher3 in front, or any app with the screen locked, returns false.
        return !isForegroundAppInWhiteList && !isScreenOffOrLocked;
    }
}
