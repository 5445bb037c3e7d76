package net.fennora.sytaren.common.debug;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Process;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 调试开关, 保存在 "debug_manager" SharedPreferences 中 (调试页面修改, 重启后仍有效).
 * setParameter/getParameterValue 为只在内存中的调试参数.
 */
public class DebugManager {
    private static final String TAG = "DebugManager";
    private static final String FILE_NAME = "debug_manager";
    private static final String KEY_DEBUG_TOUCH_COORD = "debug_touch_coord";
    private static final String KEY_ENVIRONMENT = "environment_type";
    private static final String KEY_GROUP_OWNER_INTENT = "group_owner_intent";
    private static final String KEY_MVW_WORD_INTENT = "mvw_word_intent";
    private static final String KEY_VM_LOCAL_ROM_PATH = "vm_local_rom_path";
    private static final String KEY_RV_SCALE_RATIO = "rv_scale_ratio";
    /**
     * -1: 由系统决定 group owner (WifiP2pConfig 的默认值), 调试页可调 -1..15
     */
    private static final int DEFAULT_GROUP_OWNER_INTENT = -1;
    /**
     * 唤醒词门限, 调试页可调 500..1500
     */
    private static final int DEFAULT_MVW_WORD_INTENT = 1000;
    private static final long DEBUGGING_CHECK_INTERVAL_MS = 3000L;

    private static volatile DebugManager sInstance;
    private static volatile boolean sDebuggingCheckStarted;

    private final List<Callback> mCallbacks = new ArrayList<>();
    private final Map<String, Object> mParameters = new ConcurrentHashMap<>();

    public interface Callback {
        void onDebugTouchCoordChanged(boolean debugTouchCoord);
    }

    public static DebugManager get() {
        if (sInstance == null) {
            synchronized (DebugManager.class) {
                if (sInstance == null) {
                    sInstance = new DebugManager();
                }
            }
        }
        return sInstance;
    }

    private DebugManager() {
    }

    @NonNull
    private static SharedPreferences sp() {
        return MainApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 版本信息: 包名 versionName(versionCode)
     */
    @NonNull
    public static String getFormatVersionInfo(@NonNull Context context) {
        String versionName = "";
        long versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            L.e(TAG, e);
        }
        return String.format("%s %s(%s)", context.getPackageName(), versionName, versionCode);
    }

    /**
     * 发布版本检查是否被调试器附加, 发现后结束进程. 只启动一次.
     */
    public static synchronized void startDebuggingCheckLoop() {
        if (sDebuggingCheckStarted) {
            return;
        }
        sDebuggingCheckStarted = true;
        Thread thread = new Thread(() -> {
            while (true) {
                if (Debug.isDebuggerConnected()) {
                    L.e(TAG, "debugger connected, kill process");
                    Process.killProcess(Process.myPid());
                    return;
                }
                try {
                    Thread.sleep(DEBUGGING_CHECK_INTERVAL_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "DebuggingCheck");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * 应用是否为可调试版本
     */
    public boolean isDebugMode() {
        Context context = MainApplication.getInstance();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public void registerCallback(@NonNull Callback callback) {
        synchronized (mCallbacks) {
            if (!mCallbacks.contains(callback)) {
                mCallbacks.add(callback);
            }
        }
    }

    public void unregisterCallback(@NonNull Callback callback) {
        synchronized (mCallbacks) {
            mCallbacks.remove(callback);
        }
    }

    /**
     * 显示触摸坐标
     */
    public boolean isDebugTouchCoord() {
        return sp().getBoolean(KEY_DEBUG_TOUCH_COORD, false);
    }

    public void setDebugTouchCoord(boolean debugTouchCoord) {
        sp().edit().putBoolean(KEY_DEBUG_TOUCH_COORD, debugTouchCoord).apply();
        List<Callback> callbacks;
        synchronized (mCallbacks) {
            callbacks = new ArrayList<>(mCallbacks);
        }
        for (Callback callback : callbacks) {
            callback.onDebugTouchCoordChanged(debugTouchCoord);
        }
    }

    @NonNull
    public EnvironmentType getEnvironmentType() {
        return EnvironmentType.convert(sp().getInt(KEY_ENVIRONMENT, EnvironmentType.ONLINE.value()));
    }

    public void setEnvironmentType(@NonNull EnvironmentType type) {
        sp().edit().putInt(KEY_ENVIRONMENT, type.value()).apply();
    }

    public int getGroupOwnerIntent() {
        return sp().getInt(KEY_GROUP_OWNER_INTENT, DEFAULT_GROUP_OWNER_INTENT);
    }

    public void setOwnerIntent(int intent) {
        sp().edit().putInt(KEY_GROUP_OWNER_INTENT, intent).apply();
    }

    public int getMvwWordIntent() {
        return sp().getInt(KEY_MVW_WORD_INTENT, DEFAULT_MVW_WORD_INTENT);
    }

    public void setMvwWordIntent(int intent) {
        sp().edit().putInt(KEY_MVW_WORD_INTENT, intent).apply();
    }

    /**
     * 本地虚拟机 rom 路径, 空串表示使用下载的 rom
     */
    @NonNull
    public String getVmLocalRomPath() {
        return sp().getString(KEY_VM_LOCAL_ROM_PATH, "");
    }

    public void setVmLocalRomPath(@Nullable String path) {
        sp().edit().putString(KEY_VM_LOCAL_ROM_PATH, path == null ? "" : path).apply();
    }

    /**
     * 后视镜投屏的缩放比例, 默认 1.0
     */
    public float getRvScaleRatio() {
        return sp().getFloat(KEY_RV_SCALE_RATIO, 1.0f);
    }

    public void setRvScaleRatio(float ratio) {
        sp().edit().putFloat(KEY_RV_SCALE_RATIO, ratio).apply();
    }

    /**
     * 日志文件级别: 打开写日志时为 VERBOSE, 否则只写 ERROR
     */
    public int getWriteLogLevel() {
        return isWriteLog() ? Log.VERBOSE : Log.ERROR;
    }

    @NonNull
    public String getWriteLogLevelStr() {
        return getWriteLogLevel() == Log.VERBOSE ? "VERBOSE" : "ERROR";
    }

    public boolean EnableVerboseLevel() {
        return getWriteLogLevel() <= Log.VERBOSE;
    }

    public void setParameter(@NonNull String key, @NonNull Object value) {
        mParameters.put(key, value);
    }

    @Nullable
    public Object getParameterValue(@NonNull String key) {
        return mParameters.get(key);
    }

    /**
     * 在车机画面上显示编码帧率
     */
    public boolean showEncodeFps() {
        return sp().getBoolean("show_encode_fps", false);
    }

    public void setShowEncodeFps(boolean enable) {
        sp().edit().putBoolean("show_encode_fps", enable).apply();
    }

    /**
     * 录音数据写入文件
     */
    public boolean isWriteVoice2File() {
        return sp().getBoolean("write_voice_2_file", false);
    }

    public void setWriteVoice2File(boolean enable) {
        sp().edit().putBoolean("write_voice_2_file", enable).apply();
    }

    /**
     * 导航使用内置 GPS 模拟
     */
    public boolean isEnableNaviInnerGps() {
        return sp().getBoolean("enable_navi_inner_gps", false);
    }

    public void setEnableNaviInnerGps(boolean enable) {
        sp().edit().putBoolean("enable_navi_inner_gps", enable).apply();
    }

    /**
     * 语音唤醒
     */
    public boolean isEnableMVW() {
        return sp().getBoolean("enable_mvw", true);
    }

    public void setEnableMVW(boolean enable) {
        sp().edit().putBoolean("enable_mvw", enable).apply();
    }

    /**
     * 写日志文件
     */
    public boolean isWriteLog() {
        return sp().getBoolean("write_log", false);
    }

    public void setWriteLog(boolean enable) {
        sp().edit().putBoolean("write_log", enable).apply();
    }

    /**
     * 模拟导航
     */
    public boolean isEmulateNavigation() {
        return sp().getBoolean("emulate_navigation", false);
    }

    public void setEmulateNavigation(boolean enable) {
        sp().edit().putBoolean("emulate_navigation", enable).apply();
    }

    /**
     * 关闭蓝牙配对
     */
    public boolean isCloseBlueToothPair() {
        return sp().getBoolean("close_bluetooth_pair", false);
    }

    public void setCloseBlueToothPair(boolean enable) {
        sp().edit().putBoolean("close_bluetooth_pair", enable).apply();
    }

    /**
     * 显示 HUD 图标
     */
    public boolean isShowHudIcon() {
        return sp().getBoolean("show_hud_icon", false);
    }

    public void setShowHudIcon(boolean enable) {
        sp().edit().putBoolean("show_hud_icon", enable).apply();
    }

    /**
     * 编码后的 H264 码流写入文件
     */
    public boolean isEnableSaveH264ToFile() {
        return sp().getBoolean("enable_save_h264", false);
    }

    public void setEnableSaveH264ToFile(boolean enable) {
        sp().edit().putBoolean("enable_save_h264", enable).apply();
    }

    /**
     * 写虚拟机日志
     */
    public boolean isWritePxsjLog() {
        return sp().getBoolean("write_pxsj_log", false);
    }

    public void setWritePxsjLog(boolean enable) {
        sp().edit().putBoolean("write_pxsj_log", enable).apply();
    }

    /**
     * 写 IM 日志
     */
    public boolean isWriteIMLog() {
        return sp().getBoolean("write_im_log", false);
    }

    public void setWriteIMLog(boolean enable) {
        sp().edit().putBoolean("write_im_log", enable).apply();
    }

    /**
     * 写 AOA 日志
     */
    public boolean isWriteAoaLog() {
        return sp().getBoolean("write_aoa_log", false);
    }

    public void setWriteAoaLog(boolean enable) {
        sp().edit().putBoolean("write_aoa_log", enable).apply();
    }

    /**
     * 写 MDNS 日志
     */
    public boolean isEnableMdnsLog() {
        return sp().getBoolean("write_mdns_log", false);
    }

    public void setWriteMDNSLog(boolean enable) {
        sp().edit().putBoolean("write_mdns_log", enable).apply();
    }

    /**
     * 写 BLE 日志
     */
    public boolean isWriteBleLog() {
        return sp().getBoolean("write_ble_log", false);
    }

    public void setWriteBleLog(boolean enable) {
        sp().edit().putBoolean("write_ble_log", enable).apply();
    }

    /**
     * 分屏投屏
     */
    public boolean isSplitMirrorEnabled() {
        return sp().getBoolean("split_mirror_enabled", true);
    }

    public void setSplitMirrorEnabled(boolean enable) {
        sp().edit().putBoolean("split_mirror_enabled", enable).apply();
    }

    /**
     * OTA 调试
     */
    public boolean isDebugOTA() {
        return sp().getBoolean("debug_ota", false);
    }

    public void setDebugOTA(boolean enable) {
        sp().edit().putBoolean("debug_ota", enable).apply();
    }

    /**
     * 使用调试设置的唤醒词门限
     */
    public boolean enableChangeMvwWordIntent() {
        return sp().getBoolean("change_mvw_word_intent", false);
    }

    public void setChangeMvwWordIntentEnabled(boolean enable) {
        sp().edit().putBoolean("change_mvw_word_intent", enable).apply();
    }

    /**
     * 使用调试设置的 Wi-Fi P2P groupOwnerIntent
     */
    public boolean enableChangeGroupOwnerIntent() {
        return sp().getBoolean("change_group_owner_intent", false);
    }

    public void setChangeGroupOwnerIntentEnabled(boolean enable) {
        sp().edit().putBoolean("change_group_owner_intent", enable).apply();
    }

    /**
     * 延迟测试
     */
    public boolean isEnableTestDelay() {
        return sp().getBoolean("enable_test_delay", false);
    }

    public void setEnableTestDelay(boolean enable) {
        sp().edit().putBoolean("enable_test_delay", enable).apply();
    }

    /**
     * 虚拟机多开
     */
    public boolean supportVmMultiple() {
        return sp().getBoolean("support_vm_multiple", false);
    }

    public void setSupportVmMultiple(boolean enable) {
        sp().edit().putBoolean("support_vm_multiple", enable).apply();
    }

    /**
     * 禁用车机桌面
     */
    public boolean disableCarDesktop() {
        return sp().getBoolean("disable_car_desktop", false);
    }

    public void setDisableCarDesktop(boolean enable) {
        sp().edit().putBoolean("disable_car_desktop", enable).apply();
    }

    /**
     * 横屏时显示红框
     */
    public boolean isShowRedRectWhenEnableLandscape() {
        return sp().getBoolean("show_red_rect_landscape", false);
    }

    public void setShowRedRectWhenEnableLandscape(boolean enable) {
        sp().edit().putBoolean("show_red_rect_landscape", enable).apply();
    }

    /**
     * 关闭导航遮罩
     */
    public boolean isCloseMaskNavigation() {
        return sp().getBoolean("close_mask_navigation", false);
    }

    public void setCloseMaskNavigation(boolean enable) {
        sp().edit().putBoolean("close_mask_navigation", enable).apply();
    }

    /**
     * 允许手机进入虚拟机
     */
    public boolean isAllowPhoneIntoPxsj() {
        return sp().getBoolean("allow_phone_into_pxsj", false);
    }

    public void setAllowPhoneIntoPxsj(boolean enable) {
        sp().edit().putBoolean("allow_phone_into_pxsj", enable).apply();
    }

    /**
     * 忽略设备性能等级
     */
    public boolean ignoreDeviceLevel() {
        return sp().getBoolean("ignore_device_level", false);
    }

    public void setIgnoreDeviceLevel(boolean enable) {
        sp().edit().putBoolean("ignore_device_level", enable).apply();
    }

    /**
     * 忽略双子空间开关
     */
    public boolean ignoreTwinspaceSwitch() {
        return sp().getBoolean("ignore_twinspace_switch", false);
    }

    public void setIgnoreTwinspaceSwitch(boolean enable) {
        sp().edit().putBoolean("ignore_twinspace_switch", enable).apply();
    }

    /**
     * 写虚拟机卸载日志
     */
    public boolean isWritePxsjUnInstallLog() {
        return sp().getBoolean("write_pxsj_uninstall_log", false);
    }

    public void setWritePxsjUnInstallLog(boolean enable) {
        sp().edit().putBoolean("write_pxsj_uninstall_log", enable).apply();
    }

    /**
     * 写虚拟机启动日志
     */
    public boolean isWritePxsjStartLog() {
        return sp().getBoolean("write_pxsj_start_log", false);
    }

    public void setWritePxsjStartLog(boolean enable) {
        sp().edit().putBoolean("write_pxsj_start_log", enable).apply();
    }

    /**
     * 写虚拟机安装日志
     */
    public boolean isWritePxsjInstallLog() {
        return sp().getBoolean("write_pxsj_install_log", false);
    }

    public void setWritePxsjInstallLog(boolean enable) {
        sp().edit().putBoolean("write_pxsj_install_log", enable).apply();
    }

    /**
     * 虚拟机音频写入文件
     */
    public boolean isWritePxsjAudio2File() {
        return sp().getBoolean("write_pxsj_audio", false);
    }

    public void setWritePxsjAudio2File(boolean enable) {
        sp().edit().putBoolean("write_pxsj_audio", enable).apply();
    }

    /**
     * 投屏最高 60 帧
     */
    public boolean isSupportMax60Fps() {
        return sp().getBoolean("support_max_60_fps", false);
    }

    public void setSupportMax60Fps(boolean enable) {
        sp().edit().putBoolean("support_max_60_fps", enable).apply();
    }

    /**
     * 打印虚拟机帧率日志
     */
    public boolean isPrintPxsjLogFPS() {
        return sp().getBoolean("print_pxsj_log_fps", false);
    }

    public void setPrintPxsjLogFPS(boolean enable) {
        sp().edit().putBoolean("print_pxsj_log_fps", enable).apply();
    }

    /**
     * 微信功能已开启
     */
    public boolean getIsWechatOn() {
        return sp().getBoolean("wechat_on", false);
    }

    public void setIsWechatOn(boolean enable) {
        sp().edit().putBoolean("wechat_on", enable).apply();
    }
}
