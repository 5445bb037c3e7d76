/*
 * Checks and changes phantom-process limits on the phone by sending shell commands through
 * pxcForCar, and decides whether the USB-debugging guide or dialog should be shown. A check runs
 * shouldModifyPhantomProcess on the private handler thread and stores the answer in
 * needShowAdbGuide and in SpUtil under "sp_need_show_adb_guide", so getNeedShowAdbGuide and later
 * launches see it. A modification runs doModifyPhantomProcess on the same thread. Each shell
 * command blocks its thread for at most 2000 ms on a CountDownLatch that the reply callback counts
 * down. Checks and modifications share one queue, and posting either one first removes every task
 * still pending.
 */
package net.fennora.sytaren.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.httpapi.response.CustomMadeResponse;
import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.log.DebugLogBuilderBool;
import net.fennora.sytaren.log.DebugLogBuilderInt;
import net.fennora.sytaren.log.DebugLogInt;
import net.fennora.sytaren.log.PxcForCarProvider;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_REQUEST_EXEC_ADB_SHELL_CMD;
import net.fennora.sytaren.sdk_communication.PXCForCar;

/**
 * 处理 AdbGuide，以及 修改系统属性
 */
public class AdbGuideManager {

    /**
     * Mirrors the persisted SpUtil flag and is rewritten after each completed check, so it is read
     * on the main thread and written on the handler thread.
     */
    public boolean needShowAdbGuide;
    /**
     * Runs every check and modification one at a time, so a blocking latch wait never stalls the
     * caller.
     */
    public final Handler handler;
    /**
     * Kept so that dismissDialog can close the dialog and updateNeedShowAdbGuideSP does not open a
     * second copy while one is showing.
     */
    public MirrorStandardDialog adbDialog;
    public final PXCForCar pxcForCar = PxcForCarProvider.getPxcForCar();

    public AdbGuideManager() {
        // The thread is started and never quit, which fits the single instance held by
        // AdbGuideManagerHolder.
        HandlerThread handlerThread = new HandlerThread("AdbGuideManager");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        // Defaults to true, so the guide counts as needed until a first check has stored a result.
        needShowAdbGuide = SpUtil.getBoolean(MainApplication.getInstance(), "sp_need_show_adb_guide", true);
    }

    /**
     * Handles the reply to "is_sync_disabled_for_tests" and always releases countDownLatch exactly
     * once, either here or in the fallback callback. needModify is only ever cleared, never set
     * back to true.
     */
    public final void onAdbShellResult(ECP_P2C_REQUEST_EXEC_ADB_SHELL_CMD pxcCmd, AtomicBoolean needModify, CountDownLatch countDownLatch, String result) {
        // When the device rejects that subcommand, the same command object is resent with
        // "get_sync_disabled_for_tests", and a reply containing "persistent" means no change is
        // needed.
        if (!TextUtils.isEmpty(result) && result.contains("Invalid command")) {
            pxcCmd.setShellCmd("/system/bin/device_config get_sync_disabled_for_tests", new ECP_P2C_REQUEST_EXEC_ADB_SHELL_CMD.ICallback() {
                @Override
                public void onResult(String result) {
                    if (!TextUtils.isEmpty(result) && result.contains("persistent")) {
                        needModify.set(false);
                    }
                    countDownLatch.countDown();
                }
            });
            pxcForCar.addSendCmdIfConnected(pxcCmd);
        } else {
            // A null or empty reply leaves needModify at true, so missing output counts as not yet
            // modified.
            if (!TextUtils.isEmpty(result) && result.contains("true")) {
                needModify.set(false);
            }
            countDownLatch.countDown();
        }
    }

    /**
     * Blocks the calling thread for up to 2000 ms per query and returns true when the phone still
     * needs changing. Below API 31 it returns true without sending anything. On API 31 or the
     * devices matched by isNeedBeAndroid12, both the phantom-process maximum and the sync-disabled
     * state must already be set for it to return false.
     */
    public final boolean shouldModifyPhantomProcess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            L.d(TAG, "checkNeedModifyPhantomProcessSubThread: ");
            final ECP_P2C_REQUEST_EXEC_ADB_SHELL_CMD pxcCmd = new ECP_P2C_REQUEST_EXEC_ADB_SHELL_CMD(MainApplication.getInstance());
            boolean needModify;
            // Android 12 及指定机型查询 max_phantom_processes，其余查询 settings_enable_monitor_phantom_procs
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S || isNeedBeAndroid12()) {
                AtomicBoolean needModify2 = new AtomicBoolean(true);
                CountDownLatch countDownLatch = new CountDownLatch(1);
                pxcCmd.setShellCmd("/system/bin/dumpsys activity settings | grep max_phantom_processes", result -> {
                    // Only a reply that contains the largest int value, which is the value
                    // doModifyPhantomProcess writes, counts as already modified.
                    if (!TextUtils.isEmpty(result) && result.contains("2147483647")) {
                        needModify2.set(false);
                    }
                    countDownLatch.countDown();
                });
                pxcForCar.addSendCmdIfConnected(pxcCmd);
                try {
                    // The await result is ignored, so on timeout the flag keeps its default of
                    // true and the device is treated as needing modification.
                    countDownLatch.await(2000, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                needModify = needModify2.get();

                // The second query only matters when the first one already passed. Otherwise the
                // answer is already true and the sync state is not queried.
                if (!needModify) {
                    AtomicBoolean needModify3 = new AtomicBoolean(true);
                    CountDownLatch countDownLatch3 = new CountDownLatch(1);

                    pxcCmd.setShellCmd("/system/bin/device_config is_sync_disabled_for_tests", result -> onAdbShellResult(pxcCmd, needModify3, countDownLatch3, result));
                    pxcForCar.addSendCmdIfConnected(pxcCmd);
                    try {
                        countDownLatch3.await(2000, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    needModify = needModify3.get();
                }
            } else {
                AtomicBoolean needModify4 = new AtomicBoolean(true);
                CountDownLatch countDownLatch2 = new CountDownLatch(1);

                pxcCmd.setShellCmd("settings get global settings_enable_monitor_phantom_procs", result -> {
                    // On other API 31+ devices, a monitor setting that reads "false" means the
                    // change was already made.
                    if (!TextUtils.isEmpty(result) && result.contains("false")) {
                        needModify4.set(false);
                    }
                    countDownLatch2.countDown();
                });
                pxcForCar.addSendCmdIfConnected(pxcCmd);
                try {
                    countDownLatch2.await(2000, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                needModify = needModify4.get();
            }
            return needModify;
        }
        return true;
    }

    /**
     * Sends the writes that shouldModifyPhantomProcess checks for, choosing the branch with the
     * same version and device test, and waits up to 2000 ms for each. Replies are not inspected,
     * so success is only confirmed by a later check.
     */
    public final void doModifyPhantomProcess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            L.d(TAG, "modifyPhantomProcessSubThread: ");
            ECP_P2C_REQUEST_EXEC_ADB_SHELL_CMD pxcCmd = new ECP_P2C_REQUEST_EXEC_ADB_SHELL_CMD(MainApplication.getInstance());

            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S || isNeedBeAndroid12()) {
                CountDownLatch countDownLatch = new CountDownLatch(1);
                // Sets the maximum before disabling sync, and the next command reuses pxcCmd only
                // after this wait ends or times out.
                pxcCmd.setShellCmd("/system/bin/device_config put activity_manager max_phantom_processes 2147483647", result -> countDownLatch.countDown());
                pxcForCar.addSendCmdIfConnected(pxcCmd);
                try {
                    countDownLatch.await(2000, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                CountDownLatch countDownLatch2 = new CountDownLatch(1);
                // Makes device_config sync disabled persistent, which the check reads back as
                // "persistent" or as "true".
                pxcCmd.setShellCmd("/system/bin/device_config set_sync_disabled_for_tests persistent", result -> countDownLatch2.countDown());
                pxcForCar.addSendCmdIfConnected(pxcCmd);
                try {
                    countDownLatch2.await(2000, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                CountDownLatch countDownLatch = new CountDownLatch(1);
                // Matches the check in the else branch of shouldModifyPhantomProcess, which looks
                // for "false".
                pxcCmd.setShellCmd("settings put global settings_enable_monitor_phantom_procs false", result -> countDownLatch.countDown());
                pxcForCar.addSendCmdIfConnected(pxcCmd);
                try {
                    countDownLatch.await(2000, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true only for two exact manufacturer, brand and model combinations, which then take
     * the API 31 command path even on newer releases. The SDK level does not affect the result and
     * is only logged.
     */
    public static boolean isNeedBeAndroid12() {
        String manufacture = Build.MANUFACTURER;
        String brand = Build.BRAND;
        String model = Build.MODEL;
        int sdkVersion = Build.VERSION.SDK_INT;
        // && binds tighter than ||, so this is either complete triple; a partial match on any
        // field fails.
        boolean needAndroid12 = TextUtils.equals(manufacture, "OnePlus") && TextUtils.equals(brand, "OnePlus") && TextUtils.equals(model, "MT2110")
                || TextUtils.equals(manufacture, "realme") && TextUtils.equals(brand, "realme") && TextUtils.equals(model, "RMX3366");
        if (needAndroid12) {
            DebugLogBuilderInt.log(new StringBuilder("needBeAndroid12: ").append(needAndroid12).append(" ,manufacture=").append(manufacture)
                    .append(" ,brand=").append(brand).append(" ,model=").append(model).append(" ,sdkVersion="), sdkVersion, TAG);
        }

        return needAndroid12;
    }

    /**
     * The nested holder creates the instance on first use of getInstance, with class
     * initialization giving thread-safe lazy creation.
     */
    public static class AdbGuideManagerHolder {
        public static final AdbGuideManager instance = new AdbGuideManager();

        public static AdbGuideManager get() {
            return instance;
        }
    }

    public static AdbGuideManager getInstance() {
        return AdbGuideManagerHolder.get();
    }

    public boolean getNeedShowAdbGuide() {
        // When the channel config does not support ADB verification, the guide is never shown,
        // whatever the stored flag says.
        if (!Config.supportVerifyADB()) {
            return false;
        }
        boolean result = false;
        // Below API 31 the guide is hidden even when the stored flag is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && needShowAdbGuide) {
            result = true;
        }
        L.d(TAG, "getNeedShowAdbGuide: version=" + Build.VERSION.SDK_INT + " ,need=" + result);
        return result;
    }


    /**
     * Acts only when transportType is 0; other values only log. When the guide is not needed on an
     * SDK or listed channel, it asks the user to turn off USB debugging; in every other case it
     * refreshes the phantom-process state.
     */
    public void updateNeedShowAdbGuideSP(int transportType) {
        DebugLogInt.log("updateNeedShowAdbGuideSP: transportType=", transportType, TAG);

        if (transportType == 0) {
            boolean isUsb28 = false;
            // isUsb28 is true for the SDK build or either of the two listed channels.
            if (Config.isSdk() || ChannelUtil.isJSBD30Channel() || ChannelUtil.isJSBD28Channel()) {
                isUsb28 = true;
            }
            if (!getNeedShowAdbGuide() && isUsb28) {
                // Reuses a dialog that is still showing. A null or dismissed one is rebuilt, and
                // createDialog may return null, in which case nothing is shown.
                if (adbDialog == null || !adbDialog.isShowing()) {
                    adbDialog = DialogFactory.createDialog(MirrorStandardDialog.class);
                    if (adbDialog != null) {
                        adbDialog.setTitle(null);
                        adbDialog.setContent("为了您的隐私安全和互联体验，请关闭手机USB调试模式");
                        adbDialog.setCanceledOnTouchOutside(false);
                        adbDialog.setCancelable(false);
                        adbDialog.setDismissOnProjectionConnected(false);
                        adbDialog.setDismissOnPXCConnected(false);
                        adbDialog.setEnterText("去关闭");
                        adbDialog.setCancelText("跳过");
                        adbDialog.setActionListener(new MirrorStandardDialog.OnActionListener() {
                            @Override
                            public void onEnterClick() {
                                startDevelopmentActivity();
                            }
                        });
                        adbDialog.show();
                    }
                }
            } else {
                // The custom-made fetch only triggers onCustomMadeResponse, which starts the
                // check.
                CustomMadeManager.get().getCustomMade(this::onCustomMadeResponse);
            }
        }
    }

    /**
     * The response content is not used; it only schedules a check 2000 ms later. If that check
     * reports a needed change, it modifies in the background and then checks again with no
     * callback, which only refreshes the stored flag.
     */
    public final void onCustomMadeResponse(CustomMadeResponse response) {
        AdbGuideManager.getInstance().postCheckNeedModify(new AdbGuideManager.Callback() {
            @Override
            public void checkNeedModify(boolean needModify) {
                if (needModify) {// 后台修改
                    AdbGuideManager.this.modifyPhantomProcess(new AdbGuideManager.Callback() {
                        @Override
                        public void modifyFinished() {
                            // 再次检查一次
                            AdbGuideManager.getInstance().checkNeedModifyPhantomProcess(null);
                        }
                    });
                }
            }
        }, 2000);
    }

    /**
     * 判断是否 需要修改PhantomProcess
     *
     * @param callback 结果回调
     */
    public void checkNeedModifyPhantomProcess(Callback callback) {
        postCheckNeedModify(callback, 0);
    }

    public final void postCheckNeedModify(Callback callback, int delayed) {
        // Clears every pending task on the handler, including an earlier delayed check or a queued
        // modification, so only the newest request runs.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> performNeedModifyCheck(callback), delayed);
    }

    /**
     * Runs on the handler thread. When the VM bridge lacks support it returns without storing
     * anything or calling callback, so callers must not rely on a reply.
     */
    public final void performNeedModifyCheck(Callback callback) {
        if (!VMBridge.getImpl().supportVM()) {
            L.d(TAG, "checkNeedModifyPhantomProcess: not supportVM, return!");
            return;
        }
        boolean needModify = shouldModifyPhantomProcess();
        DebugLogBool.log("checkNeedModifyPhantomProcess: needModify=", needModify, TAG);

        // The guide is shown exactly when a modification is still needed, and the value is saved
        // so it survives restarts.
        needShowAdbGuide = needModify;
        SpUtil.put(MainApplication.getInstance(), "sp_need_show_adb_guide", needModify);
        DebugLogBuilderBool.log(new StringBuilder("setNeedShowAdbGuide: "), needShowAdbGuide, TAG);

        if (callback != null) {
            callback.checkNeedModify(needModify);
        }
    }

    private void startDevelopmentActivity() {
        L.d(TAG, "startDevelopmentActivity: ");
        Context context = MainApplication.getInstance();
        try {
            // The three attempts go from the standard settings action, to an explicit settings
            // component, to a legacy action string, and each is tried only if the one before
            // throws. NEW_TASK is required because the context is the application, not an
            // activity.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e2) {
            try {
                ComponentName componentName = new ComponentName("com.android.settings", "com.android.settings" +
                        ".DevelopmentSettings");
                Intent intent = new Intent();
                intent.setComponent(componentName);
                intent.setAction("android.intent.action.View");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e3) {
                try {
                    Intent intent = new Intent("com.android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e4) {
                    L.d(TAG, "startDevelopmentActivity: " + e4.getMessage());
                }
            }
        }
    }

    /**
     * USB 调试已关闭时，关闭 Adb 弹窗
     */
    public void dismissDialog() {
        // The default of 0 makes a missing setting count as USB debugging off.
        int adb = Settings.Secure.getInt(MainApplication.getInstance().getContentResolver(), Settings.Global.ADB_ENABLED, 0);
        // While USB debugging is still on, the dialog stays open.
        if (adb > 0) {
            return;
        }

        if (adbDialog != null && adbDialog.isShowing()) {
            adbDialog.dismiss();
            // Clearing the reference lets the next updateNeedShowAdbGuideSP build a fresh dialog.
            adbDialog = null;
        }
    }

    public void modifyPhantomProcess(Callback callback) {
        // Like postCheckNeedModify, this drops any pending check before queuing the modification.
        handler.removeCallbacksAndMessages(null);
        handler.post(() -> runModifyPhantomProcess(callback));
    }

    /**
     * The callback runs on the handler thread after all writes have been sent, and it fires even
     * if their replies timed out.
     */
    public final void runModifyPhantomProcess(Callback callback) {
        doModifyPhantomProcess();
        L.d(TAG, "modifyPhantomProcess: finish");
        if (callback != null) {
            callback.modifyFinished();
        }
    }

    private static final String TAG = "AdbGuideManager";

    /**
     * Both methods do nothing by default, so each caller overrides only the step it listens for.
     */
    public static class Callback {
        public void checkNeedModify(boolean needModify) {
        }

        public void modifyFinished() {
        }
    }

}
