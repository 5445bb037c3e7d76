/*
 * Declares the mirror bridge used to open full-screen, floating or split mirroring, keep the
 * floating state in step with the car unit, and move the phone app back or go to the launcher. One
 * OnAppStatusCallback can be registered to receive app-launch and mirror-mode events, and passing
 * null removes it. Mode codes for status changes are 0 for full screen, 1 for floating and 2 for
 * split.
 */
package net.fennora.sytaren.bridge;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface OpenMirrorAppBridgeInterface {
    String KEY_FLOATING_MIRROR = "key_floating_mirror";

    void openMirror(Context con);

    void openMirror(Context con, boolean showSafeDrive);

    void openMirrorApp(Context con, String packageName);

    void openFloatMirror(Context con);

    /**
     * 保存镜像全屏 or 小窗状态，并把状态同步给车机
     */
    void saveAndSyncFloatMirrorState(Context con, boolean show);

    void callbackMirrorAppLaunch(@NonNull String packageName);

    void callbackTwinSpaceAppLaunch(@NonNull String packageName);

    /**
     * 回调镜像模式状态的监听
     *
     * @param mirrorType : 0 全屏镜像、 1、小窗镜像、 2、分屏镜像
     */
    void callbackMirrorStatusChange(int mirrorType);

    void setAppStatusCallback(@Nullable OnAppStatusCallback callback);

    /**
     * The implementation calls these methods directly on the thread that invoked the matching
     * callbackX method, without switching threads.
     */
    interface OnAppStatusCallback {
        /**
         * 屏镜像APP进入前台
         */
        void onMirrorAppLaunch(@NonNull String packageName);

        /**
         * TwinSpace镜像APP进入前台
         */
        void onTwinSpaceAppLaunch(@NonNull String packageName);

        /**
         * 回调镜像模式状态的监听
         *
         * @param mirrorType : 0 全屏镜像、 1、小窗镜像、 2、分屏镜像
         */
        void onMirrorStatusChange(@NonNull int mirrorType);
    }

    void setFloatMirror(boolean floatMirror);

    boolean isFloatMirror();

    /**
     * 镜像模式下，是否将phone app 变为后台
     */
    boolean isMoveToBackWhenMirrorMode();

    /**
     * 镜像模式下，是否将phone app 变为后台
     *
     * @param moveToBackWhenMirrorMode false - 镜像后保持phone App前台
     */
    void setMoveToBackWhenMirrorMode(boolean moveToBackWhenMirrorMode);

    void setShowMirrorControlToast(boolean showMirrorControlToast);

    /**
     * 确认是否支持 HiCar前指定镜像渲染surface渲染
     */
    boolean supportUseChoiceForMirroring();

    void openSplitMirror(Context con);

    /**
     * Shows at most one control-limitation hint per arming of setShowMirrorControlToast(true).
     */
    void checkShowMirrorControlToast();

    void moveAppToBack(String packageName, Activity activity);

    /**
     * phone Launcher
     */
    void toPhoneLauncher();

    void status(String pachageName);
}
