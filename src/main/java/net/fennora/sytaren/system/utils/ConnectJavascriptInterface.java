/*
 * Serves as a WebView bridge whose @JavascriptInterface methods let page script read and record
 * the settings that make up an enhanced connection, each as 0 or 1. getFuncationState asks the
 * system about overlay, background location, notification and battery permissions. It reads
 * auto_launch, ant_delete and, for some brands, power_consumption from SpUtil, where
 * setFuncationState stores them. isConnectAllIntensify multiplies these values to require every
 * setting, and getProgress sums them into a done-out-of-total label. Each picks its settings by
 * SDK mode, Config.isMotoOrEasyRide and phone brand.
 */
package net.fennora.sytaren.system.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;

import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.system.layer.FeedBackSystemLayer;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.PhoneBrandUtil;
import net.fennora.sytaren.utils.SpUtil;

public class ConnectJavascriptInterface {

    public Context context;

    public ConnectJavascriptInterface(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void setFuncationState(String key, int state) {
        L.d("ConnectJavascriptInterface", "setFuncationState: " + key + ", " + state);
        // Only these three keys are stored, as passed, and any other key is ignored. The product
        // and sum checks below assume 0 or 1.
        switch (key) {
            case "auto_launch":
                SpUtil.put(context, "auto_launch", state);
                break;
            case "ant_delete":
                SpUtil.put(context, "ant_delete", state);
                break;
            case "power_consumption":
                SpUtil.put(context, "power_consumption", state);
                break;
            default:
                break;
        }
    }

    // 前往反馈页面
    @JavascriptInterface
    public void goToFeedBack() {
        LayerManager.get().getPhoneImpl().add(new FeedBackSystemLayer());
    }

    @JavascriptInterface
    public int getFuncationState(String key) {
        // Unknown keys fall through with 0, so they count as not done.
        int state = 0;
        switch (key) {
            case "float_window":
                state = Settings.canDrawOverlays(context) ? 1 : 0;
                break;
            case "back_location":
                // 是否允许后台定位
                state = isLocationInBack();
                break;
            case "power_consumption":
                // 省电策略
                boolean isIgnoringBatteryOptimizations = isIgnoringBatteryOptimizations();
                state = isIgnoringBatteryOptimizations ? 1 : 0;
                break;
            case "state_in_notification":
                // 是否允许消息通知
                boolean notificationEnabled = isNotificationEnabled(context);
                state = notificationEnabled ? 1 : 0;
                break;
            // No system query exists for this state; it is only what setFuncationState stored, or
            // 0 if it was never set.
            case "auto_launch":
                // sp应用信息自启动
                state = SpUtil.getInt(context, key, 0);
                break;
            case "ant_delete":
                // sp后台任务锁定
                state = SpUtil.getInt(context, key, 0);
                break;
        }
        return state;
    }

    public final int isLocationInBack() {
        // ACCESS_BACKGROUND_LOCATION exists only from Android 10, so on Android 9 and lower this
        // counts as granted.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            return 1;
        } else {
            return PermissionCheck.checkPermissionGrant(Manifest.permission.ACCESS_BACKGROUND_LOCATION) ? 1 : 0;
        }
    }

    /**
     * Brand "honor" reports the inverse of power save mode, and brands "huawei", "oppo", "oneplus"
     * and "vivo" report the stored power_consumption flag. Any other brand asks the system whether
     * this package is exempt from battery optimizations. A null PowerManager yields false.
     */
    public final boolean isIgnoringBatteryOptimizations() {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (null != powerManager) {
            String phoneBrand = PhoneBrandUtil.getPhoneBrand();
            if ("honor".equals(phoneBrand)) {
                return !powerManager.isPowerSaveMode();
            }
            if ("huawei".equals(phoneBrand) || "oppo".equals(phoneBrand) || "oneplus".equals(phoneBrand) || "vivo".equals(phoneBrand)) {
                return SpUtil.getInt(context, "power_consumption", 0) == 1;
            }
            return powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestIgnoreBatteryOptimizations() {
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断通知管理是否开启
     */
    public final boolean isNotificationEnabled(Context context) {
        // Any exception leaves false, so notifications then count as disabled.
        boolean isEnabled = false;
        try {
            isEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEnabled;
    }

    /**
     * 跳转到通知管理页面
     */
    public void setNotificationEnabled() {
        // Opens the app notification settings screen only while notifications are off.
        if (!isNotificationEnabled(context)) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
            context.startActivity(intent);
        }
    }

    /**
     * Logs every state key with a label, for manual checking.
     */
    public void test() {
        L.d("ConnectJavascriptInterface", "test 手机品牌 : " + PhoneBrandUtil.getPhoneBrand());
        L.d("ConnectJavascriptInterface", "防止应用被系统误删除 -> 悬浮窗 : " + getFuncationState("float_window"));
        L.d("ConnectJavascriptInterface", "允许导航后台运行 -> 定位 : " + getFuncationState("back_location"));
        L.d("ConnectJavascriptInterface", "防止应用被电池管理误关闭 -> 省电策略 : " + getFuncationState("power_consumption"));
        L.d("ConnectJavascriptInterface", "允许消息通知 -> 通知管理 : " + getFuncationState("state_in_notification"));
        L.d("ConnectJavascriptInterface", "允许应用自启动 -> sp应用信息自启动  : " + getFuncationState("auto_launch"));
        L.d("ConnectJavascriptInterface", "防止应用被清理程序清理 -> sp后台任务锁定 : " + getFuncationState("ant_delete"));
    }

    /**
     * 判断是否加强连接(达成全部条件)
     *
     * @return true 满足条件，false不满足条件
     */
    public boolean isConnectAllIntensify() {
        // In SDK mode the checks below run only when the configured anti-disconnection path is
        // exactly this help path; a null or any other path counts as already satisfied.
        if (Config.isSdk()) {
            String antiDisconnection = KeyConfig.sdkConfig().getAntiDisconnection();
            if (antiDisconnection == null) {
                return true;
            }
            if (!TextUtils.equals("/help/motor_abnormal_mix_main", antiDisconnection)) {
                return true;
            }
            L.d("ConnectJavascriptInterface", "isConnectAllIntensify use mideto url");
        }
        // With every state 0 or 1, a product is 1 only if all its factors are 1. s1 needs
        // float_window, back_location, notifications and ant_delete; s2 swaps float_window for
        // power_consumption; s3 drops notifications from s2.
        int s1 = getFuncationState("float_window") * getFuncationState("back_location") * getFuncationState("state_in_notification") * getFuncationState("ant_delete");
        int s2 = getFuncationState("back_location") * getFuncationState("state_in_notification") *getFuncationState("power_consumption") * getFuncationState("ant_delete");
        int s3 = getFuncationState("back_location") * getFuncationState("power_consumption") * getFuncationState("ant_delete");
        String phoneBrand = PhoneBrandUtil.getPhoneBrand();
        if (Config.isSdk()) {
            L.d("ConnectJavascriptInterface", "s3 = " + s3);
            return s3 == 1;
        }
        // && binds tighter than ||. With isMotoOrEasyRide true, s1 must hold, plus
        // power_consumption for "oneplus"/"oppo", auto_launch for "huawei"/"honor", or both for
        // other brands. With it false, s2 must hold, plus auto_launch unless the brand is
        // "oneplus" or "oppo". Example: isMotoOrEasyRide false, brand "oppo", all s2 factors 1 and
        // auto_launch 0 returns true.
        return (Config.isMotoOrEasyRide() && s1 == 1 && (
                (phoneBrand.equals("oneplus") || phoneBrand.equals("oppo")) && getFuncationState("power_consumption") == 1 ||
                        ("huawei".equals(phoneBrand) || "honor".equals(phoneBrand)) && getFuncationState("auto_launch") == 1 ||
                        getFuncationState("power_consumption") * getFuncationState("auto_launch") == 1
        )
        ) || (
                !Config.isMotoOrEasyRide() && s2 == 1 && (
                        (phoneBrand.equals("oneplus") || phoneBrand.equals("oppo")) ||
                                getFuncationState("auto_launch") == 1
                )
        );
    }

    /**
     * 返回加强连接已完成的进度(已完成/总条件数)
     */
    public String getProgress() {
        // Sums the 0/1 states into a done count. SDK mode counts out of 3 (location, battery,
        // ant_delete), "oppo"/"oneplus" out of 4 by adding notifications, and other brands out of
        // 5 by adding auto_launch; float_window is never counted. Example: with only location and
        // notifications granted on another brand, the result is 已完成(2/5).
        String progress;
        String brand = PhoneBrandUtil.getPhoneBrand();
        int backGroundLocation = getFuncationState("back_location");
        int stateInNotification = getFuncationState("state_in_notification");
        int powerConsumption = getFuncationState("power_consumption");
        int antDelete = getFuncationState("ant_delete");
        int autoLaunch = getFuncationState("auto_launch");
        if (Config.isSdk()) {
            progress = String.format("已完成(%s/3)",
                    String.valueOf(backGroundLocation + powerConsumption + antDelete));
        }
        else if (("oppo".equals(brand)) || "oneplus".equals(brand)) {
            progress = String.format("已完成(%s/4)",
                    String.valueOf(backGroundLocation + stateInNotification + powerConsumption + antDelete));
        } else {
            progress = String.format("已完成(%s/5)",
                    String.valueOf(backGroundLocation + stateInNotification + powerConsumption + antDelete + autoLaunch));
        }
        return progress;
    }

}
