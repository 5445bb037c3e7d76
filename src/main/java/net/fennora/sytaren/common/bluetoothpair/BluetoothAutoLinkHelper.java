/*
 * Tracks whether the phone has its Bluetooth link to the car head unit while a projection session
 * runs, and keeps a pairing prompt up until the link exists, the user skips it, or the check is
 * turned off. Session events (onEasyConnect, onOldEasyConnect, onProjectionDataStart,
 * onPxcStatusChange) request the custom-made configuration. Its reply sets skipCheck and then
 * either shows the pairing cover and starts polling, or reports success at once. Polling runs as
 * numbered messages on a dedicated handler thread: checkConnect retries every two seconds and,
 * when the car supports automatic pairing, times out on its ninth pass, after which
 * checkConnectAlways keeps polling with no limit. Success, timeout and state changes reach the
 * registered OnAutoPairConnectListener objects, and showBluetoothDialogFlag collects bits that
 * suppress later prompts. The same singleton also answers one-shot queries about the car's A2DP or
 * headset link, throttles voice prompts and shows a few standalone dialogs.
 */
package net.fennora.sytaren.common.bluetoothpair;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.EngineBridge;
import net.fennora.sytaren.bridge.OpenMirrorAppBridge;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.AutoLaunchManager;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MirrorBasePresentation;
import net.fennora.sytaren.common.base.mirror.MirrorFloatMirrorStandardDialog;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.base.mirror.PhoneStandDialog;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.common.eventbus.EventCenter;
import net.fennora.sytaren.common.httpapi.response.CustomMadeResponse;
import net.fennora.sytaren.common.inter.FloatMirrorActionListener;
import net.fennora.sytaren.common.inter.StandardOnActionListener;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.common.utils.StandardHelpUtils;
import net.fennora.sytaren.common.view.BaseCoverLayout;
import net.fennora.sytaren.common.voice.record.RecordManager;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.permission.CheckingPermission;
import net.fennora.sytaren.permission.CheckingPermissionEntityUtils;
import net.fennora.sytaren.sdk_communication.PXCBasePair;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.BlueToothPhoneTools;
import net.fennora.sytaren.utils.BluetoothUtil;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.DangerPermissionCheckHelper;
import net.fennora.sytaren.utils.DeviceInfoUtil;
import net.fennora.sytaren.utils.FloatWindowOnBackgroudManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OpenAndSafeDriveAppState;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.utils.WeakReferenceHandler;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 蓝牙自动连接帮助类
 * <p>
 * 1）检测是否打开蓝牙
 * 2）检查最新支持的蓝牙 Mac 地址设备是否已经连接
 * 3）提供连接、取消的监听
 */
@SuppressLint("MissingPermission")
public class BluetoothAutoLinkHelper implements FloatMirrorActionListener {
    private static final String TAG = "BluetoothAutoLinkHelper";
    /**
     * 检测最新的蓝牙连接。
     */
    public static final int FIRST_CONNECT = 1;
    /**
     * Bits of showBluetoothDialogFlag: setShowBluetoothDialogFlag ORs them in and
     * getEqualShowBluetoothDialogFlag tests them, and no bit is cleared once set within this
     * class. FIRST_CONNECT above is a message code, not one of these bits.
     */
    public static final int ALREADY_SHOW_BLUETOOTH = 1 << 1;
    /**
     * Set when the phone already has a Bluetooth client as the session starts, or when a check
     * finds the cover unneeded. When the car MAC is valid, testing this bit also requires the
     * receiver to still see that MAC connected.
     */
    public static final int BLUETOOTH_CONNECTED_WHEN_EC_CONNECT = 1 << 2;
    /**
     * Set by toJumpOver for a skip outside floating or true mirror. It suppresses both
     * showBlueToothCover and isShowBluetoothCover.
     */
    public static final int BLUETOOTH_JUMPED_BY_COMMON = 1 << 3;
    /**
     * Set by toJumpOver for a skip made during floating or true mirror on a car that supports
     * floating mirror. It suppresses isShowBluetoothCover and isShowFloatBluetoothCover.
     */
    public static final int BLUETOOTH_JUMPED_BY_FLOAT = 1 << 4;
    /**
     * Set by isShowBluetoothCover when a prompt would be needed but an earlier skip or connection
     * bit suppresses it. With this bit set, showBlueToothCover only schedules the permission
     * request.
     */
    public static final int BLUETOOTH_DIALOG_IS_SHOW = 1 << 5;
    /**
     * 蓝牙连接状态监听器列表
     */
    public final List<OnAutoPairConnectListener> connectListeners;
    /**
     * Handler on the private "connect thread" looper. Message codes 1, 4, 5, 6, 7, 9 and 10 are
     * all handled there, so checks and listener callbacks started by messages run off the main
     * thread.
     */
    public final AutoPairHandler autoPairHandler;
    /**
     * Used for dialog work and for the delayed cover-dismiss notification, both of which must run
     * on the main thread.
     */
    public final Handler mainHandler;
    /**
     * Created lazily by getInstance and set back to null by onExit.
     */
    public static BluetoothAutoLinkHelper instance;
    /**
     * Poll counter for checkConnect. It only moves when the car supports automatic pairing, and
     * recheckConnect, notifyConnected, notifyTimeOut and onEcDisconnected reset it to zero.
     */
    public int checkTimes = 0;
    /**
     * Mirror-screen pairing dialog. Its dismiss listener or callback clears this field, so the
     * next showMirrorAutoPairDialog builds a new dialog.
     */
    public MirrorAutoPairDialog autoPairDialog;
    /**
     * Created by init and released by destroy. While it is null, MAC-based checks fall back to
     * other sources or report not connected.
     */
    public BluetoothReceiver bluetoothReceiver;

    /**
     * Non-null while the dialog built by showHarmonyOsDialog exists; a second call does nothing
     * until dismiss clears it.
     */
    public PhoneStandDialog harmonyOsDialog;

    /**
     * Gates openBluetoothSetting. It is cleared once the settings screen opens and set again when
     * request 10008 returns.
     */
    public boolean bluetoothSettingAllowed = true;

    /**
     * Gates enableBlueTooth so that only one system enable request is pending. It is cleared on
     * launch and set again on result 10001, on a launch failure, or when Bluetooth is already on.
     */
    public boolean showOpenBtDialogFlag = true;
    /**
     * Set by notifyTimeOut while a session is active, so a cover or mirror dialog shown afterwards
     * opens straight in its timeout state. Connect and EC disconnect clear it.
     */
    public boolean btConnectFinalStatusFlag = false;
    /**
     * Bitmask of the flag constants above; it starts empty.
     */
    public int showBluetoothDialogFlag = 0;

    /**
     * True while a session runs in the old mode (onOldEasyConnect). In this mode
     * isShowBluetoothCover ignores the connecting, virtual map, mirror and phone-music conditions.
     */
    public boolean oldEasyConnect = false;

    /**
     * Cached by onPxcStatusChange and read only by setAutoLaunchStatus. It is separate from the
     * live PXCForCar.isConnecting() queried elsewhere.
     */
    public boolean pxcConnecting = false;

    /**
     * The car's Bluetooth identity as reported by the session. setClientBlueToothInfo merges
     * fields into it, and onEcDisconnected replaces the whole object.
     */
    public EcBlueToothDevice ecBlueToothDevice = new EcBlueToothDevice();

    /**
     * Set when the custom switch is closed, or in SDK builds without shade support. While it is
     * true every check treats the link as done and no cover is wanted.
     */
    public boolean skipCheck = false;

    /**
     * Raw state from setBlueToothSate. The value -1 means nothing was reported, and
     * getCarBlueToothConnectState then asks the adapter instead.
     */
    public int blueToothSate = -1;

    /**
     * Result codes that getCarBlueToothConnectState and BluetoothProfileServiceListener pass to
     * connect().
     */
    public interface CarBlueToothConnectStateListener {
        int STATE_UNKNOWN = -1;
        int STATE_CONNECTED = 1;
        int STATE_DISCONNECT = 2;

        void connect(int result);
    }

    /**
     * One-shot listener: notifyPairCoverDismiss calls it once when the cover is gone and then
     * drops it, and breakPermissionRequest drops it without calling it.
     */
    public BluetoothPairCoverDismissListener pairCoverDismissListener;

    /**
     * Time in milliseconds of the last accepted prompt, used by the 4-second throttle in showTTS.
     */
    public long lastTtsTime = 0;

    /**
     * Stops a second port-used dialog from opening while one is showing.
     */
    public boolean portUsedDialogShowing = false;

    /**
     * Guard that allows the hint dialog once per process; the confirm button writes a separate
     * persisted preference.
     */
    public boolean harmonyOsDialogShown = false;

    /**
     * Each helper starts its own HandlerThread, which runs until onExit quits its looper. The
     * listener list is a synchronized list, and every iteration below also locks it because
     * iterating such a list is not atomic.
     */
    public BluetoothAutoLinkHelper() {
        connectListeners = Collections.synchronizedList(new ArrayList<OnAutoPairConnectListener>());
        HandlerThread handlerThread = new HandlerThread("connect thread");
        handlerThread.start();
        autoPairHandler = new AutoPairHandler(this, handlerThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @NonNull
    public AutoPairHandler getHandler() {
        return autoPairHandler;
    }

    /**
     * Receives pairing progress. Callbacks run on whichever thread calls the notify methods, which
     * is usually the connect thread.
     */
    public interface OnAutoPairConnectListener {

        /**
         * @return 连接是否成功
         */
        boolean onConnected();

        /**
         * 连接超时
         */
        void onTimeOut();

        /**
         * 连接状态发生变化。
         */
        void onStateChange();

        void onDisconnected();
    }

    /**
     * No-op base class. Its onConnected returns false, so a subclass that does not override it
     * stays registered after notifyConnected.
     */
    public static class OnBlueToothSafeConnectListener implements OnAutoPairConnectListener {

        @Override
        public boolean onConnected() {
            return false;
        }

        @Override
        public void onTimeOut() {
        }

        @Override
        public void onStateChange() {
        }

        @Override
        public void onDisconnected() {
        }
    }

    /**
     * Builds the singleton lazily under the class lock. A call after onExit builds a fresh helper
     * with a new handler thread.
     */
    public synchronized static BluetoothAutoLinkHelper getInstance() {
        if (instance == null) {
            instance = new BluetoothAutoLinkHelper();
        }
        return instance;
    }

    /**
     * Returns true only when the receiver exists, the MAC is non-empty,
     * BluetoothReceiver.isMacAddressError accepts it, and the receiver reports it connected. Any
     * missing piece gives false instead of an error.
     */
    public boolean getBlueToothConnectStateSafely(String blueToothMac) {
        return bluetoothReceiver != null && !TextUtils.isEmpty(blueToothMac) && !BluetoothReceiver.isMacAddressError(blueToothMac) && bluetoothReceiver.isBlueToothConnected(blueToothMac);
    }


    /**
     * Ignores null and any listener already present by equals, so registering twice still gives
     * one callback per event.
     */
    public void addConnectListener(OnAutoPairConnectListener listener) {
        synchronized (connectListeners) {
            if (listener != null && !connectListeners.contains(listener)) {
                connectListeners.add(listener);
            }
        }
    }

    /**
     * After removing the listener, waits 100 ms on the main thread and then lets the pending
     * cover-dismiss listener fire if the cover has gone.
     */
    public void removeListener(OnAutoPairConnectListener listener) {
        synchronized (connectListeners) {
            connectListeners.remove(listener);
        }
        mainHandler.postDelayed(this::notifyPairCoverDismiss, 100);
    }


    /**
     * 连接完成
     */
    public final void notifyConnected() {
        // Clears every queued message, including pending polls and a queued permission request,
        // before notifying, so no late poll reopens the prompt. When reached through message 6,
        // the handler then falls through to showPermission.
        L.d(TAG, "notifyConnected");
        //停止检测
        autoPairHandler.removeCallbacksAndMessages(null);
        checkTimes = 0;
        btConnectFinalStatusFlag = false;

        MirrorBasePresentation.resetLaunchBluetoothDialogPage();

        synchronized (connectListeners) {
            Iterator<OnAutoPairConnectListener> listenerIterator = connectListeners.iterator();
            while (listenerIterator.hasNext()) {
                OnAutoPairConnectListener next = listenerIterator.next();
                // A listener that returns true is removed through the iterator, the only removal
                // allowed during iteration. A listener that returns false keeps getting later
                // events.
                boolean connected = next.onConnected();
                if (connected) {
                    listenerIterator.remove();
                }
                // The mirror dialog is dismissed through the field whenever it appears among the
                // listeners, whatever its onConnected returned.
                if (next instanceof MirrorAutoPairDialog) {
                    if (autoPairDialog != null) {
                        autoPairDialog.dismiss();
                    }
                }
            }
        }
        // Dialogs must be dismissed on the main thread, while this method usually runs on the
        // connect thread.
        CBThreadPoolExecutor.runOnMainThread(this::dismissMirrorDialogs);
    }

    public final void notifyTimeOut() {
        // Ends the counted phase. It clears the queue and the counter, marks the final status only
        // while a session is active, informs listeners, then starts the uncounted
        // checkConnectAlways loop with message 7.
        L.d(TAG, "notifyTimeOut");
        autoPairHandler.removeCallbacksAndMessages(null);
        checkTimes = 0;
        if (isPxcConnectingOrOld()) {
            btConnectFinalStatusFlag = true;
        }
        synchronized (connectListeners) {
            for (OnAutoPairConnectListener listener : connectListeners) {
                listener.onTimeOut();
            }
        }
        autoPairHandler.sendEmptyMessage(7);
    }

    /**
     * Maps message codes to actions: 1 checkConnect, 4 state change, 5 timeout, 6 connected then
     * showPermission, 10 showPermission, 7 checkConnectAlways, 9 retry of showBlueToothCover.
     */
    public static class AutoPairHandler extends WeakReferenceHandler<BluetoothAutoLinkHelper> {

        public AutoPairHandler(BluetoothAutoLinkHelper instance, Looper looper) {
            super(instance, looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // The helper may already be collected; the second null check covers collection between
            // the two get() calls.
            if (mWeakReferenceInstance == null || mWeakReferenceInstance.get() == null) {
                return;
            }
            BluetoothAutoLinkHelper helper = mWeakReferenceInstance.get();
            if (helper == null) {
                return;
            }
            switch (msg.what) {
                case FIRST_CONNECT:
                    // Drops duplicate queued polls so that only this one runs and at most one
                    // reschedule follows.
                    removeMessages(1);
                    helper.checkConnect();
                    break;
                case 4:
                    helper.notifyStateChanged();
                    break;
                case 5:
                    helper.notifyTimeOut();
                    break;
                // Case 6 has no break and falls into case 10, so permissions are requested right
                // after a connect.
                case 6:
                    helper.notifyConnected();
                    // 连接完成后继续请求权限
                case 10:
                    helper.showPermission();
                    break;
                case 7:
                    removeMessages(7);
                    helper.checkConnectAlways();
                    break;
                case 9:
                    // In SDK builds the cover is not retried. Otherwise the handler re-posts every
                    // 2 seconds until a BaseActivity is on top.
                    if (Config.isSdk()) {
                        return;
                    }
                    Activity top = ActivityStackManager.getInstance().getTopActivity();
                    removeMessages(9);
                    if (top instanceof BaseActivity) {
                        helper.showBlueToothCover();
                    } else {
                        sendEmptyMessageDelayed(9, 2000);
                    }
                    break;
            }
        }
    }

    /**
     * True when the new-mode link reports connecting or the old-mode flag is set; each poll stops
     * once this is false.
     */
    public final boolean isPxcConnectingOrOld() {
        PXCForCar pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
        return pxcForCar.isConnecting() || oldEasyConnect;
    }

    public void checkConnectAlways() {
        // Uncounted poll started by notifyTimeOut. If Bluetooth is on and no cover is needed, it
        // reports connected and marks the link. Otherwise, including while Bluetooth is off, it
        // re-posts itself after 2 seconds for as long as the session lasts.
        L.d(TAG, "checkConnectAlways");
        if (skipCheck) {
            L.d(TAG, "skipCheck");
            autoPairHandler.sendEmptyMessage(6);
            return;
        }
        if (!isPxcConnectingOrOld()) {
            L.d(TAG, "pxc not connecting");
            return;
        }
        if (BlueToothPhoneTools.isBlueToothOpen()) {
            boolean showBtDialog = isShowBluetoothCover();
            if (!showBtDialog) {
                autoPairHandler.sendEmptyMessage(6);
                if (isPxcConnectingOrOld()) {
                    setShowBluetoothDialogFlag(BLUETOOTH_CONNECTED_WHEN_EC_CONNECT);
                }
                return;
            }
        }
        autoPairHandler.sendEmptyMessageDelayed(7, 2000);
    }

    public final void checkConnect() {
        // Counted poll. Example with auto pairing supported and the cover still needed: the first
        // eight calls see checkTimes 0 to 7 and each re-posts message 1 after 2 s. The ninth call
        // sees 8 and posts the timeout, about 16 s after the first. Without auto-pair support the
        // counter never moves, so polling goes on until connected or the session ends.
        L.d(TAG, "checkConnect : checkTimes = " + checkTimes);
        // A counted check replaces any uncounted loop left by an earlier timeout.
        if (autoPairHandler.hasMessages(7)) {
            autoPairHandler.removeMessages(7);
        }
        if (skipCheck) {
            L.d(TAG, "skipCheck");
            autoPairHandler.sendEmptyMessage(6);
            return;
        }
        PXCForCar pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
        if (isPxcConnectingOrOld()) {
            boolean supportBtAutoPair = false;
            boolean st = BlueToothPhoneTools.isBlueToothOpen();
            if (st) {
                boolean showBtDialog = isShowBluetoothCover();
                if (!showBtDialog) {
                    // When the link is already up, auto-launch status is stored before success is
                    // reported.
                    setAutoLaunchStatus();
                    if (isPxcConnectingOrOld()) {
                        setShowBluetoothDialogFlag(BLUETOOTH_CONNECTED_WHEN_EC_CONNECT);
                    }
                    autoPairHandler.sendEmptyMessage(6);
                    return;
                }
                supportBtAutoPair = pxcForCar.isSupportBtAutoPair();
                if (supportBtAutoPair) {
                    if (checkTimes++ >= 8) {
                        autoPairHandler.sendEmptyMessage(5);
                        return;
                    }
                }
            } else if (pxcForCar.isSupportBtAutoPair() && checkTimes++ >= 8) {
                autoPairHandler.sendEmptyMessage(5);
                return;
            }
            autoPairHandler.sendEmptyMessageDelayed(FIRST_CONNECT, 2000);
        } else {
            L.d(TAG, "pxc not connecting");
        }
    }

    public final void showAutoPairCover(Activity activity) {
        // The cast needs a BaseActivity, which is why callers check instanceof first.
        showAutoPairOnCover((BaseActivity) activity);
    }

    public void showAutoPairOnCover(@NonNull BaseActivity activity) {
        // Reuses an AutoPairCover already in the cover root (the last one found if there are
        // several) or adds a new one. A stopped activity is moved to the front so a new cover is
        // visible. Without a cover root nothing is shown, but discovery may still start.
        BaseCoverLayout coverRoot = activity.getCoverRoot();
        PXCForCar pxcForCar = PXCService.getInstance(activity).getPXCForCar();
        AutoPairCover autoPairCover = null;
        if (coverRoot != null) {
            int childCount = coverRoot.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = coverRoot.getChildAt(i);
                if (child instanceof AutoPairCover) {
                    L.d(TAG, "showAutoPairOnCover - old - btConnectFinalStatusFlag = " + btConnectFinalStatusFlag);
                    autoPairCover = (AutoPairCover) child;
                }
            }
        }
        if (autoPairCover == null && coverRoot != null) {
            L.d(TAG, "showAutoPairOnCover - new - btConnectFinalStatusFlag = " + btConnectFinalStatusFlag);
            autoPairCover = new AutoPairCover(activity);
            coverRoot.addCoverView(autoPairCover);
            if (activity.isStop()) {
                CheckFrontAppUtils.moveToFront(activity);
            }
        }
        if (isPxcConnectingOrOld() && pxcForCar.isSupportBtAutoPair() && ActivityStackManager.getInstance().isAppStarted()) {
            RecordManager.startBluetoothDiscoverIfNeed();
        }
        // A cover shown after a timeout starts in its timeout state instead of waiting again.
        if (btConnectFinalStatusFlag && autoPairCover != null) {
            autoPairCover.onTimeOut();
        }
    }

    /**
     * 蓝牙配对连接
     */
    public void showBlueToothCover() {
        // Can run on any thread; outside SDK builds it waits through message 9 until a
        // BaseActivity is on top. If the user skipped the common way, the link was up at session
        // start, or the prompt is already suppressed, only the permission request is scheduled.
        L.ps(TAG, "showBlueToothCover()");
        Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
        if (!(topActivity instanceof BaseActivity) && !Config.isSdk()) {
            autoPairHandler.sendEmptyMessageDelayed(9, 2000);
            return;
        }

        if (getEqualShowBluetoothDialogFlag(BLUETOOTH_JUMPED_BY_COMMON) || getEqualShowBluetoothDialogFlag(BLUETOOTH_CONNECTED_WHEN_EC_CONNECT) || getEqualShowBluetoothDialogFlag(BLUETOOTH_DIALOG_IS_SHOW)) {
            requestRecordPermissionDelay();
            L.d(TAG, "showBlueToothCover showBluetoothDialogFlag:" + showBluetoothDialogFlag);
            return;
        }

        showBluetoothByForce(topActivity);
    }

    public void showBluetoothByForce(Activity topActivity) {
        // If a presentation is showing, the mirror-screen dialog is shown; otherwise launch page 1
        // is recorded on MirrorBasePresentation. In both cases the phone cover is added on the UI
        // thread when the top activity is a BaseActivity.
        Dialog presentation = ActivityBridge.getImpl().getPresentation();
        boolean isShowing = presentation != null && presentation.isShowing();
        L.d(TAG, "isShowing = " + isShowing);
        if (isShowing) {
            //镜像中
            showMirrorAutoPairDialog();
        } else {
            MirrorBasePresentation.setLaunchDialogPage(1);
        }
        if (topActivity instanceof BaseActivity) {
            topActivity.runOnUiThread(() -> showAutoPairCover(topActivity));
        }

    }

    /**
     * 蓝牙连接对话框
     */
    public synchronized void showMirrorAutoPairDialog() {
        // Synchronized so concurrent callers share one dialog. DialogFactory may return null, and
        // then nothing shows. The callback is attached again on every call, while the dismiss
        // listener and the ALREADY_SHOW_BLUETOOTH bit are set only on the first show.
        if (autoPairDialog == null) {
            autoPairDialog = DialogFactory.createDialog(MirrorAutoPairDialog.class);
        }
        L.d(TAG, "mAutoPairDialog  = " + autoPairDialog);
        if (autoPairDialog != null) {
            autoPairDialog.setDialogCallBack(dialogCallBack);
            if (autoPairDialog.isShowing()) {
                L.d(TAG, "showMirrorAutoPairDialog - old - btConnectFinalStatusFlag = " + btConnectFinalStatusFlag);
            } else {
                L.d(TAG, "showMirrorAutoPairDialog - new - btConnectFinalStatusFlag = " + btConnectFinalStatusFlag);
                autoPairDialog.show();
                autoPairDialog.setOnDismissListener(dialog -> onAutoPairDismiss());
                if (!getEqualShowBluetoothDialogFlag(ALREADY_SHOW_BLUETOOTH)) {
                    setShowBluetoothDialogFlag(ALREADY_SHOW_BLUETOOTH);
                }
            }
            if (btConnectFinalStatusFlag) {
                autoPairDialog.onTimeOut();
            }
        }
    }

    public final void onAutoPairDismiss() {
        // Lets the next show build a fresh dialog.
        autoPairDialog = null;
    }

    /**
     * Callbacks from the mirror dialog. JumpOver asks for confirmation in a second dialog before
     * it skips.
     */
    public final MirrorAutoPairDialog.IDialogCallBack dialogCallBack = new MirrorAutoPairDialog.IDialogCallBack() {

        @Override
        public void JumpOver() {
            // showJumpDialog blocks a second confirmation dialog. It is set after show and cleared
            // by either button or by dismiss.
            if (isShowJumpDialog()) {
                L.d(TAG, "jump dialog is already show on mirror");
                return;
            }
            ActivityBridge.getImpl().showOwnActivityIfHidden();
            PXCForCar pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
            // The floating variant is chosen only in float mirror on a car that supports floating
            // mirror.
            if (OpenMirrorAppBridge.getImpl().isFloatMirror() && pxcForCar.supportFloatingMirror()) {
                jumpDialog = DialogFactory.createDialog(MirrorFloatMirrorStandardDialog.class);
            } else {
                jumpDialog = DialogFactory.createDialog(MirrorStandardDialog.class);
            }
            if (jumpDialog != null) {
                jumpDialog.setTitle(R.string.are_you_sure_skip_bluetooth_connect);
                int contentRes = R.string.skip_bluetooth_connect_content;
                // The float text is chosen for true mirror or float mirror whatever the car
                // supports, so text and dialog type can differ.
                boolean trueMirror = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isEcTrueMirror() || OpenMirrorAppBridge.getImpl().isFloatMirror();
                if (trueMirror) {
                    contentRes = R.string.skip_bluetooth_connect_content_float;
                }
                jumpDialog.setContent(contentRes);
                jumpDialog.setEnterText(R.string.easy_conn_dialog_skip);
                jumpDialog.setCancelText(R.string.easy_conn_dialog_cancel);
                jumpDialog.onThemeChanged(ThemeManager.get().forceGetDarkTheme());
                jumpDialog.setOnDismissListener(dialog -> onJumpDismiss());
                jumpDialog.setActionListener(new StandardOnActionListener() {
                    @Override
                    public void onCancelClick() {
                        super.onCancelClick();
                        setShowJumpDialog(false);
                    }

                    @Override
                    public void onEnterClick() {
                        super.onEnterClick();
                        setShowJumpDialog(false);
                        // Confirming records the skip bit and reports success through toJumpOver.
                        toJumpOver();
                    }
                });
                jumpDialog.show();
                setShowJumpDialog(true);
            }
        }

        public final void onJumpDismiss() {
            jumpDialog = null;
            setShowJumpDialog(false);
        }

        @Override
        public void onDismiss() {
            // The mirror dialog closed by itself, so the reference is dropped.
            autoPairDialog = null;
        }
    };
    /**
     * Confirmation dialog from JumpOver. It is cleared on dismiss and closed by
     * dismissMirrorDialogs.
     */
    public MirrorStandardDialog jumpDialog;

    public synchronized void toJumpOver() {
        // The skip bit decides which later checks stay quiet: isShowBluetoothCover honours both
        // bits, isShowFloatBluetoothCover only the float bit, and showBlueToothCover only the
        // common bit. notifyConnected then runs on the caller's thread.
        PXCForCar pxc = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
        int type;
        if (pxc.supportFloatingMirror() && (OpenMirrorAppBridge.getImpl().isFloatMirror() || pxc.isEcTrueMirror())) {
            type = BLUETOOTH_JUMPED_BY_FLOAT;
        } else {
            type = BLUETOOTH_JUMPED_BY_COMMON;
        }
        L.d(TAG, "toJumpOver jumpType = " + type);
        setShowBluetoothDialogFlag(type);
        notifyConnected();
    }

    public boolean isShowBluetoothCover() {
        // Decides whether the pairing prompt is still needed. When the receiver and a valid car
        // MAC exist, the receiver's check on that MAC replaces the generic client check. Old mode
        // needs only not connected, not skipped and not turned off in debug. New mode also needs
        // an active session and none of virtual map, true or float mirror, or phone music to car,
        // and LHU builds never show the prompt.
        if (ChannelUtil.isGWM05Channel()) {
            return false;
        }
        PXCForCar pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
        boolean pxcConnecting = pxcForCar.isConnecting();
        boolean isVirtualMap = pxcForCar.isVirtualMap();
        boolean isMirrorMode = (pxcForCar.isEcTrueMirror() || (OpenMirrorAppBridge.getImpl().isFloatMirror())) && MediaProjectService.getInstance().isTrueMirror();
        boolean isPhoneMusicAudioDownload2Car = pxcForCar.isPhoneMusicAudioDownload2Car();
        boolean isClientConnected = BlueToothPhoneTools.isClientConnected();

        // Headset and A2DP states only go into the log and do not change the result.
        boolean isBlueToothHeadsetConnected = BluetoothUtil.isBlueToothHeadsetConnected();
        boolean isBlueToothA2DPConnected = BluetoothUtil.isBlueToothA2DPConnected();
        boolean isCloseBluetoothPair = DebugManager.get().isCloseBlueToothPair();
        boolean isPermissionGrantForAndroid12 = Build.VERSION.SDK_INT < Build.VERSION_CODES.S || PermissionCheck.checkPermissionGrant(Manifest.permission.BLUETOOTH_CONNECT);
        EcBlueToothDevice ecBlueToothDevice = this.ecBlueToothDevice;
        if (bluetoothReceiver == null || ecBlueToothDevice == null) {
            L.e(TAG, "bluetoothAutoPairReceiver or ecBlueToothDevice null");
        } else {
            String mac = ecBlueToothDevice.getMac();
            if (!TextUtils.isEmpty(mac) && !BluetoothReceiver.isMacAddressError(mac)) {
                isClientConnected = bluetoothReceiver.isBlueToothConnected(ecBlueToothDevice.getMac());
            }
        }
        boolean isShow;
        if (oldEasyConnect) {
            isShow = !isClientConnected && !skipCheck && !isCloseBluetoothPair;
        } else {
            isShow = pxcConnecting && !isClientConnected && !isVirtualMap && !skipCheck && !isCloseBluetoothPair && !isMirrorMode && !isPhoneMusicAudioDownload2Car;
            if (isShow && Config.isLHU()) {
                isShow = false;
            }
        }
        try {
            JSONObject object = new JSONObject();
            object.put("isOldECConnect", oldEasyConnect);
            object.put("isClientConnected", isClientConnected);
            object.put("isBlueToothHeadsetConnected", isBlueToothHeadsetConnected);
            object.put("isBlueToothA2DPConnected", isBlueToothA2DPConnected);
            object.put("skipCheck", skipCheck);
            object.put("isCloseBluetoothPair", isCloseBluetoothPair);
            object.put("isVirtualMap", isVirtualMap);
            object.put("isMirrorMode", isMirrorMode);
            object.put("isPhoneMusicAudioDownload2Car", isPhoneMusicAudioDownload2Car);
            object.put("isPxcConnecting", pxcConnecting);
            object.put("isShow", isShow);
            object.put("isPermissionGrantForAndroid12", isPermissionGrantForAndroid12);
            object.put("showBluetoothDialogFlag", showBluetoothDialogFlag);

            L.d(TAG, "isShowBluetoothCover() " + object.toString(2));
        } catch (JSONException e) {
            L.e(TAG, "isShowBluetoothCover = " + e);
        }
        if (isShow) {
            // On Android 12 and later without BLUETOOTH_CONNECT, the prompt is held back even when
            // needed.
            if (!isPermissionGrantForAndroid12) {
                return false;
            }
            // Side effect: when an earlier skip or connection bit suppresses a needed prompt,
            // DIALOG_IS_SHOW is set, which makes showBlueToothCover go straight to the permission
            // request. Callers such as setAutoLaunchStatus and the polls therefore change state
            // just by asking.
            if (getEqualShowBluetoothDialogFlag(BLUETOOTH_JUMPED_BY_COMMON) || getEqualShowBluetoothDialogFlag(BLUETOOTH_JUMPED_BY_FLOAT) || getEqualShowBluetoothDialogFlag(BLUETOOTH_CONNECTED_WHEN_EC_CONNECT)) {
                setShowBluetoothDialogFlag(BLUETOOTH_DIALOG_IS_SHOW);
                L.d(TAG, "isShowBluetoothCover showBluetoothDialogFlag:" + showBluetoothDialogFlag);
                return false;
            }
            return true;
        }
        return false;
    }

    public boolean isShowFloatBluetoothCover() {
        // Makes the same decision as isShowBluetoothCover for the floating mirror, except that
        // only a float skip suppresses it and it never changes the flag bits.
        if (ChannelUtil.isGWM05Channel()) {
            return false;
        }
        PXCForCar pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
        boolean pxcConnecting = pxcForCar.isConnecting();
        boolean isVirtualMap = pxcForCar.isVirtualMap();
        boolean isMirrorMode = (pxcForCar.isEcTrueMirror() || (OpenMirrorAppBridge.getImpl().isFloatMirror())) && MediaProjectService.getInstance().isTrueMirror();
        boolean isPhoneMusicAudioDownload2Car = pxcForCar.isPhoneMusicAudioDownload2Car();
        boolean isClientConnected = BlueToothPhoneTools.isClientConnected();

        boolean isBlueToothHeadsetConnected = BluetoothUtil.isBlueToothHeadsetConnected();
        boolean isBlueToothA2DPConnected = BluetoothUtil.isBlueToothA2DPConnected();
        boolean isCloseBluetoothPair = DebugManager.get().isCloseBlueToothPair();
        boolean isPermissionGrantForAndroid12 = Build.VERSION.SDK_INT < Build.VERSION_CODES.S || PermissionCheck.checkPermissionGrant(Manifest.permission.BLUETOOTH_CONNECT);
        L.d(TAG, "isClientConnected:" + isClientConnected);
        EcBlueToothDevice ecBlueToothDevice = this.ecBlueToothDevice;
        if (bluetoothReceiver == null || ecBlueToothDevice == null) {
            L.e(TAG, "bluetoothAutoPairReceiver or ecBlueToothDevice null");
        } else {
            String mac = ecBlueToothDevice.getMac();
            if (!TextUtils.isEmpty(mac) && !BluetoothReceiver.isMacAddressError(mac)) {
                isClientConnected = bluetoothReceiver.isBlueToothConnected(ecBlueToothDevice.getMac());
            }
        }
        boolean isShow;
        if (oldEasyConnect) {
            isShow = !isClientConnected && !skipCheck && !isCloseBluetoothPair;
        } else {
            isShow = pxcConnecting && !isClientConnected && !isVirtualMap && !skipCheck && !isCloseBluetoothPair && !isMirrorMode && !isPhoneMusicAudioDownload2Car;
            if (isShow && Config.isLHU()) {
                isShow = false;
            }
        }
        try {
            JSONObject object = new JSONObject();
            object.put("isOldECConnect", oldEasyConnect);
            object.put("isClientConnected", isClientConnected);
            object.put("isBlueToothHeadsetConnected", isBlueToothHeadsetConnected);
            object.put("isBlueToothA2DPConnected", isBlueToothA2DPConnected);
            object.put("skipCheck", skipCheck);
            object.put("isCloseBluetoothPair", isCloseBluetoothPair);
            object.put("isVirtualMap", isVirtualMap);
            object.put("isMirrorMode", isMirrorMode);
            object.put("isPhoneMusicAudioDownload2Car", isPhoneMusicAudioDownload2Car);
            object.put("isPxcConnecting", pxcConnecting);
            object.put("isShow", isShow);
            object.put("isPermissionGrantForAndroid12", isPermissionGrantForAndroid12);

            L.d(TAG, "isShowFloatBluetoothCover() " + object.toString(2));
        } catch (JSONException e) {
            L.e(TAG, "isShowFloatBluetoothCover = " + e);
        }
        if (isShow) {
            if (!isPermissionGrantForAndroid12) {
                return false;
            }
            if (getEqualShowBluetoothDialogFlag(BLUETOOTH_JUMPED_BY_FLOAT)) {
                L.d(TAG, "isShowFloatBluetoothCover showBluetoothDialogFlag:" + showBluetoothDialogFlag);
                return false;
            }
            return true;
        }
        return false;
    }

    public void onActivityResult(int requestCode) {
        // Handles the results of the two requests launched here, 10001 from enableBlueTooth and
        // 10008 from openBluetoothSetting; other codes are ignored.
        if (10001 == requestCode) {
            // Starts a counted poll. If Bluetooth is still off, notifyTimeOut below clears it and
            // switches to the uncounted loop.
            checkConnect();
            // Re-arms enableBlueTooth() after the system enable screen returns (or fails to open).
            // Until then, repeated calls do not launch the prompt again.
            showOpenBtDialogFlag = true;
            // 蓝牙仍未打开时按超时处理
            if (!BlueToothPhoneTools.isBlueToothOpen()) {
                notifyTimeOut();
            }
            L.d(TAG, "doBlueToothDialogDismissAction : showOpenBtDialogFlag = " + showOpenBtDialogFlag);
            PXCForCar pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
            if (pxcForCar.isConnecting() && pxcForCar.isSupportBtAutoPair()) {
                RecordManager.startBluetoothDiscoverIfNeed();
            }
        } else if (10008 == requestCode) {
            // Lets openBluetoothSetting open the settings screen again.
            bluetoothSettingAllowed = true;
        }
    }

    public void init() {
        // Registers the receiver only once; calling again before destroy has no effect.
        Application application = MainApplication.getInstance();
        if (bluetoothReceiver == null) {
            bluetoothReceiver = new BluetoothReceiver();
            bluetoothReceiver.registerBluetoothReceiver(application);
        }
    }

    public void onEasyConnect(boolean pxcStart) {
        // Entry for the new session mode, which first clears the old-mode flag. On start, the
        // config request needs client info and waits for onReceiveClientInfo when it is missing.
        // On stop only the mirror dialogs close; onEcDisconnected resets the other state.
        L.d(TAG, "onEasyConnect : isEasyConnected = " + pxcStart);
        oldEasyConnect = false;
        if (pxcStart) {
            PXCForCar pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
            if (pxcForCar.getClientInfo() == null) {
                L.e(TAG, "onEasyConnect() return because client_info null");
                clientInfoPending.set(true);
                return;
            }
            clientInfoPending.set(false);
            requestCustomMade();
        } else {
            if (autoPairDialog != null) {
                if (autoPairDialog.isShowing()) {
                    autoPairDialog.dismiss();
                }
                StandardHelpUtils.getInstance().dismissMirrorAutoPairDialog();
            }
        }
    }

    public void isHarmonyOsShowDialog(Context context) {
        // Shows the hint dialog at most once per process, and never after the user confirmed it.
        // It runs only where DeviceInfoUtil.isHarmonyOs() holds and the version is 4.2 or higher.
        // The version must have at least two dot-separated integers: "4.2.0" gives 4 and 2 and
        // shows, "4.1" does not, and "5.0" does.
        if (!DeviceInfoUtil.isHarmonyOs()) {
            return;
        }
        if (harmonyOsDialogShown || SpUtil.getBoolean(MainApplication.getInstance(), "HARMONYOS_DIALOG_IS_SHOW", false)) {
            L.d(TAG, "isHarmonyOsShowDialog : had shown!!");
            return;
        }
        String version = DeviceInfoUtil.getDeviceVersion();
        if (version != null) {
            String[] versionArr = version.split("\\.");
            int bigVersion = Integer.parseInt(versionArr[0]);
            int smallVersion = Integer.parseInt(versionArr[1]);
            boolean isUp42 = bigVersion > 4 ? true : (bigVersion == 4) && (smallVersion >= 2);
            if (isUp42) {
                // The dialog is built on the main thread.
                mainHandler.post(() -> showHarmonyOsDialog(context));
            } else {
                L.d(TAG, "isHarmonyOsShowDialog : version is not support!!");
            }
        } else {
            L.d(TAG, "isHarmonyOsShowDialog : version is null!!");
        }
    }

    public final void showHarmonyOsDialog(Context activity) {
        // Only the confirm button persists HARMONYOS_DIALOG_IS_SHOW, so closing it leaves a later
        // process free to show it again. Dismiss sets harmonyOsDialogShown in either case.
        if (harmonyOsDialog == null) {
            harmonyOsDialog = new PhoneStandDialog(activity);
            harmonyOsDialog.setTitle(R.string.hint);
            harmonyOsDialog.setContent(R.string.harmonyos_next_tips, 3);
            harmonyOsDialog.setCanceledOnTouchOutside(false);
            harmonyOsDialog.setCancelText(R.string.dialog_close);
            harmonyOsDialog.setEnterText(R.string.dialog_enter_know);
            harmonyOsDialog.setActionListener(new StandardOnActionListener() {
                @Override
                public void onCancelClick() {
                    super.onCancelClick();
                }

                @Override
                public void onEnterClick() {
                    super.onEnterClick();
                    if (DeviceInfoUtil.isHarmonyOs()) {
                        SpUtil.put(MainApplication.getInstance(), "HARMONYOS_DIALOG_IS_SHOW", true);
                    }
                }
            });
            harmonyOsDialog.setOnDismissListener(this::onHarmonyOsDialogDismiss);
            harmonyOsDialog.show();
            harmonyOsDialogShown = true;
        } else {
            L.d(TAG, "isHarmonyOsShowDialog : topActivity is null!!");
        }
    }

    public void disMissHarmonyOsDialog() {
        // Dismisses after 700 ms through a CountDownTimer whose ticks do nothing. A CountDownTimer
        // posts to the creating thread's looper, so call this from a thread that has one, such as
        // the main thread.
        new CountDownTimer(700, 100L) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (harmonyOsDialog != null) {
                    if (harmonyOsDialog.isShowing()) {
                        harmonyOsDialog.dismiss();
                        harmonyOsDialog = null;
                    }
                }
            }
        }.start();
    }

    public final void onHarmonyOsDialogDismiss(DialogInterface dialogInterface) {
        harmonyOsDialog = null;
        harmonyOsDialogShown = true;
    }

    public void onEcDisconnected() {
        // Resets per-session state so the next session starts fresh: the counter, final status,
        // old-mode flag, cached state, and the car identity object. setClientBlueToothInfo reads
        // an empty MAC on that object as a first report. The bits in showBluetoothDialogFlag are
        // not touched here.
        L.d(TAG, "onEcDisconnected");
        checkTimes = 0;
        btConnectFinalStatusFlag = false;
        oldEasyConnect = false;
        breakPermissionRequest();
        // isStartDiscoverable is reset now, or on the next activity start if the app has not
        // started yet; the listener is removed after that first start.
        if (ActivityStackManager.getInstance().isAppStarted()) {
            isStartDiscoverable = false;
        } else {
            ActivityStackManager.getInstance().addActivityLifeListener(new ActivityStackManager.OnActivityLifeListener() {
                @Override
                public void onActivityStart(Activity activity) {
                    isStartDiscoverable = false;
                }

                @Override
                public boolean removeWhenCallback(String actionType) {
                    // The manager removes the listener after the first start it reports.
                    return "start".equals(actionType);
                }
            });
        }
        blueToothSate = -1;
        ecBlueToothDevice = new EcBlueToothDevice();
        MirrorBasePresentation.resetLaunchBluetoothDialogPage();
        // Clears pending polls and permission requests so nothing from the old session runs.
        autoPairHandler.removeCallbacksAndMessages(null);
        CBThreadPoolExecutor.runOnMainThread(this::dismissAutoPairDialogs);
    }

    public final void dismissAutoPairDialogs() {
        // Must run on the main thread. It closes this helper's dialog and the one held by
        // StandardHelpUtils, and unlike dismissMirrorDialogs it leaves the jump dialog open.
        if (autoPairDialog != null && autoPairDialog.isShowing()) {
            autoPairDialog.dismiss();
        }
        StandardHelpUtils.getInstance().dismissMirrorAutoPairDialog();
    }

    public final void dismissMirrorDialogs() {
        if (autoPairDialog != null && autoPairDialog.isShowing()) {
            autoPairDialog.dismiss();
        }
        if (jumpDialog != null && jumpDialog.isShowing()) {
            jumpDialog.dismiss();
        }
        StandardHelpUtils.getInstance().dismissMirrorAutoPairDialog();
    }

    public void onOldEasyConnect(boolean pxcStart) {
        // Entry for the old mode. On start it sets the flag, requests the config at once without
        // the client-info check of onEasyConnect, and marks the link if a Bluetooth client is
        // already up. On stop it tears down only when old mode was active, so a new-mode stop is
        // ignored here.
        L.d(TAG, "onOldEasyConnect : isEasyConnected = " + pxcStart);
        if (pxcStart) {
            oldEasyConnect = true;
            requestCustomMade();
            // Holds the helper lock across the check and the flag update;
            // setShowBluetoothDialogFlag and getEqualShowBluetoothDialogFlag take the same lock.
            synchronized (this) {
                if (BlueToothPhoneTools.isClientConnected()) {
                    setShowBluetoothDialogFlag(BLUETOOTH_CONNECTED_WHEN_EC_CONNECT);
                }
            }
        } else {
            if (oldEasyConnect) {
                onEcDisconnected();
            }
        }
    }

    public void onProjectionDataStart() {
        // Skipped for Ni products and mirror mode; otherwise the live connecting state picks new
        // or old mode.
        PXCForCar pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
        boolean canStart = !pxcForCar.isNiProduct() && !pxcForCar.isMirrorMode();
        boolean pxcConnecting = pxcForCar.isConnecting();
        if (canStart) {
            if (pxcConnecting) {
                onEasyConnect(true);
            } else {
                onOldEasyConnect(true);
            }
        }
    }

    /**
     * Reached through message 4, so listeners get onStateChange on the connect thread.
     */
    private void notifyStateChanged() {
        synchronized (connectListeners) {
            for (OnAutoPairConnectListener listener : connectListeners) {
                listener.onStateChange();
            }
        }
    }

    public int getBlueToothSate() {
        return blueToothSate;
    }

    public void setBlueToothSate(int blueToothSate) {
        // Listeners hear of the change 200 ms later on the connect thread; several quick calls
        // each queue a message.
        this.blueToothSate = blueToothSate;
        autoPairHandler.sendEmptyMessageDelayed(4, 200);
    }

    public String getBlueToothMac() {
        return ecBlueToothDevice.getMac();
    }

    public String getBlueToothName() {
        return ecBlueToothDevice.getName();
    }

    public void setClientBlueToothInfo(@NonNull EcBlueToothDevice clientBluetoothDevice) {
        // Merges only non-empty fields, so an empty value never erases a known one. The first
        // report with a MAC, when the stored MAC was empty, triggers the config request. Listeners
        // get a state change after 200 ms, and auto-launch status is refreshed whenever the stored
        // MAC was empty; that refresh returns early if the MAC is still empty.
        String mac = clientBluetoothDevice.getMac();
        String blueToothName = clientBluetoothDevice.getName();
        String bluetoothPin = clientBluetoothDevice.getPin();
        // A present PIN is logged as asterisks; an empty PIN is logged as it is.
        L.d(TAG, "setClientBlueToothInfo bluetooth  :  name = " + blueToothName + ", address = " + mac + ", pin = " + (TextUtils.isEmpty(bluetoothPin) ? bluetoothPin : "****"));

        boolean isAddBlueToothMacEmpty = TextUtils.isEmpty(this.ecBlueToothDevice.getMac());
        if (!TextUtils.isEmpty(mac)) {
            this.ecBlueToothDevice.setMac(mac);
        }
        if (!TextUtils.isEmpty(blueToothName)) {
            this.ecBlueToothDevice.setName(blueToothName);
        }
        if (!TextUtils.isEmpty(bluetoothPin)) {
            this.ecBlueToothDevice.setPin(bluetoothPin);
        }

        if (isAddBlueToothMacEmpty && !TextUtils.isEmpty(mac)) {
            requestCustomMade();
        }

        autoPairHandler.sendEmptyMessageDelayed(4, 200);

        if (isAddBlueToothMacEmpty) {
            setAutoLaunchStatus();
        }
    }

    /**
     * Does the same merge without the config request, the state-change message or the auto-launch
     * refresh.
     */
    public void setClientBlueToothInfo(String blueToothName, String mac, String bluetoothPin) {
        L.d(TAG, "setClientBlueToothInfo clent  :  name = " + blueToothName + ", address = " + mac + ", pin = " + (TextUtils.isEmpty(bluetoothPin) ? bluetoothPin : "****"));
        if (!TextUtils.isEmpty(mac)) {
            this.ecBlueToothDevice.setMac(mac);
        }
        if (!TextUtils.isEmpty(blueToothName)) {
            this.ecBlueToothDevice.setName(blueToothName);
        }
        if (!TextUtils.isEmpty(bluetoothPin)) {
            this.ecBlueToothDevice.setPin(bluetoothPin);
        }
    }

    public final synchronized void setAutoLaunchStatus() {
        // Goes on only when the app may launch itself, a car MAC is known, no pairing prompt is
        // needed, the cached session flag is set, and the transport type is 6. It then checks
        // whether the car MAC is among the adapter's bonded devices, compared without case, and
        // passes that result to onAutoLaunchResponse once the custom config arrives.
        if (!AutoLaunchManager.isCanLaunchSelf()) {
            L.d(TAG, "setAutoLaunchStatus can't launch self, stop continue");
            return;
        }
        String carAddress = ecBlueToothDevice.getMac();
        // isShowBluetoothCover may set DIALOG_IS_SHOW as a side effect here.
        boolean isBluetoothConnected = !isShowBluetoothCover();
        boolean isECConnected = pxcConnecting;
        if (TextUtils.isEmpty(carAddress) || !isBluetoothConnected || !isECConnected) {
            L.d(TAG, "setAutoLaunchStatus no pending, mac:" + carAddress + " bluetooth isconnected:" + isBluetoothConnected + " ECConnected:" + isECConnected);
            return;
        }
        L.d(TAG, "setAutoLaunchStatus connect bluetooth device mac address:" + carAddress);
        if (PXCForCar.getTransportType() != 6) {
            L.d(TAG, "setAutoLaunchStatus transport error:" + PXCForCar.getTransportType());
            return;
        }
        BluetoothAdapter defaultBluetoothAdapter = BluetoothUtil.getDefaultBluetoothAdapter();
        if (null == defaultBluetoothAdapter) {
            return;
        }
        boolean isConnected = false;
        Set<BluetoothDevice> devices = defaultBluetoothAdapter.getBondedDevices();
        if (devices.size() > 0) {
            for (BluetoothDevice device : devices) {
                L.d(TAG, "setAutoLaunchStatus connected all bluetooth device mac address:" + device.getAddress());
                if (device.getAddress().equalsIgnoreCase(carAddress)) {
                    isConnected = true;
                    break;
                }
            }
        }
        // Effectively-final copy so the lambda can capture it.
        boolean finalIsConnected = isConnected;
        CustomMadeManager.get().getCustomMade(customMadeResponse -> onAutoLaunchResponse(finalIsConnected, customMadeResponse));

    }

    public final void onAutoLaunchResponse(boolean isConnected, CustomMadeResponse response) {
        // Acts only when the user turned on auto launch. A bonded car MAC is stored and the
        // setting turned on; otherwise the setting is turned off. The config response itself is
        // not read, and event 1501 is posted in every case.
        boolean isOpen = SpUtil.getBoolean(MainApplication.getInstance(), "is_open_auto_launch", false);
        L.d(TAG, "setAutoLaunchStatus CustomMadeManager isopen:" + isOpen);

        if (isOpen) {
            if (!isConnected) {
                //不是同一个车机
                L.d(TAG, "setAutoLaunchStatus not same bluetooth device");
                SpUtil.put(MainApplication.getInstance(), "is_open_auto_launch_setting", false);
            } else {
                //是同一个车机
                L.d(TAG, "setAutoLaunchStatus connected same bluetooth device mac address:" + ecBlueToothDevice.getMac());
                SpUtil.put(MainApplication.getInstance(), "ec_bluetooth_connected_mac_address", ecBlueToothDevice.getMac());
                SpUtil.put(MainApplication.getInstance(), "is_open_auto_launch_setting", true);
            }
        }
        EventBus.getDefault().post(new EventCenter<String>(1501));
    }

    public void openBluetoothSetting() {
        // Opens the system settings screen with request code 10008 only when allowed, the top
        // activity is a BaseActivity and the app is in front. Later calls are blocked until the
        // result re-enables them. The gate is cleared after startActivityForResult, so a launch
        // failure only logs and leaves it open.
        L.d(TAG, "openBluetoothSetting");
        Activity top = ActivityStackManager.getInstance().getTopActivity();
        if (!bluetoothSettingAllowed || !(top instanceof BaseActivity)) {
            return;
        }
        if (!CheckFrontAppUtils.isAppRunningOnTop()) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_SETTINGS);
        try {
            FloatWindowOnBackgroudManager.getInstance(top).dontShow();
            top.startActivityForResult(intent, 10008);
            RecordManager.startBluetoothDiscoverIfNeed();
            setRequestBlueToothSetting(false);
        } catch (Throwable t) {
            L.e(TAG, t);
        }
    }

    public void setRequestBlueToothSetting(boolean requestSetting) {
        this.bluetoothSettingAllowed = requestSetting;
    }


    public void enableBlueTooth(@NonNull Activity activity) {
        // Launches the system enable-Bluetooth request (code 10001) only when none is pending and
        // Bluetooth is off, and a launch failure re-arms at once. If Bluetooth is already on, it
        // re-arms and starts discovery when the car supports auto pairing. The brand check only
        // goes into the log.
        boolean isOPPO = "oppo".equalsIgnoreCase(Build.BRAND);
        L.d(TAG, "enableBlueTooth : " + showOpenBtDialogFlag + ", isOPPO = " + isOPPO);
        if (showOpenBtDialogFlag) {
            boolean open = BlueToothPhoneTools.isBlueToothOpen();
            if (!open) {
                showOpenBtDialogFlag = false;
                //请求打开蓝牙
                try {
                    activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 10001);
                    L.d(TAG, "enableBlueTooth by adapter ");
                } catch (Exception e) {
                    L.e(TAG, e);
                    showOpenBtDialogFlag = true;
                }
            } else {
                showOpenBtDialogFlag = true;
                L.d(TAG, "doBlueToothDialogDismissAction : showOpenBtDialogFlag = " + showOpenBtDialogFlag);
                PXCForCar pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
                if (pxcForCar.isConnecting() && pxcForCar.isSupportBtAutoPair()) {
                    RecordManager.startBluetoothDiscoverIfNeed();
                }
            }
        }
    }

    /**
     * Set when onEasyConnect starts before client info exists; onReceiveClientInfo uses it once.
     */
    public final AtomicBoolean clientInfoPending = new AtomicBoolean(false);

    /**
     * Sends the deferred config request only when onEasyConnect postponed it; otherwise it does
     * nothing.
     */
    public void onReceiveClientInfo() {
        if (clientInfoPending.get()) {
            clientInfoPending.set(false);
            requestCustomMade();
        }
    }

    public void onPxcStatusChange(boolean connecting) {
        // Caches the connecting state for setAutoLaunchStatus. On connect it marks the link if a
        // Bluetooth client is already up, then refreshes auto-launch status.
        this.pxcConnecting = connecting;
        if (connecting) {
            synchronized (this) {
                if (BlueToothPhoneTools.isClientConnected()) {
                    setShowBluetoothDialogFlag(BLUETOOTH_CONNECTED_WHEN_EC_CONNECT);
                }
            }
            setAutoLaunchStatus();
        }
    }

    /**
     * 请求客户定制开关，决定是否跳过蓝牙检测
     */
    public final synchronized void requestCustomMade() {
        // Non-SDK builds always ask. SDK builds ask only when the key config supports the
        // Bluetooth shade; otherwise the check is skipped without a request, and
        // onCustomSwitchResponse does not run.
        if (!Config.isSdk() || KeyConfig.get().supportBluetoothShade()) {
            // 客户定制开关的请求
            CustomMadeManager.get().getCustomMade(response -> {
                onCustomSwitchResponse(false, response);
            });
        } else {
            skipCheck = true;
        }
    }

    public void recheckConnect() {
        // Restarts the counted poll from zero, giving a full window of retries.
        checkTimes = 0;
        checkConnect();
    }

    public final void onCustomSwitchResponse(boolean isTimeOut, CustomMadeResponse customMade) {
        // A closed switch sets skipCheck, which makes isShowBluetoothCover false and leads to
        // success. If a prompt is needed, a used-up counter is reset, the speech dialog closed,
        // the cover shown and polling started; a voice prompt is added only when isTimeOut is
        // true, and requestCustomMade passes false. Otherwise success is reported, and a
        // permission request is scheduled unless DangerPermissionCheckHelper.isFirstRequest() is
        // true.
        skipCheck = !customMade.isBlueToothSwitchOpen();
        L.d(TAG, "getCustomSwitch onSuccess: skipCheck = " + skipCheck);
        boolean userResultYet = DangerPermissionCheckHelper.isFirstRequest();
        boolean showBlueToothWaitState = isShowBluetoothCover();
        if (showBlueToothWaitState) {
            L.d(TAG, "showBlueToothWaitState >>> true");
            // Only a counter at 8 or more is reset, so a poll already running keeps its count.
            if (checkTimes >= 8) {
                checkTimes = 0;
            }
            VoiceBridge.getImpl().dismissSpeechDialog();
            showBlueToothCover();
            checkConnect();
            if (isTimeOut) {
                showTTSForBlueTooth("onEasyConnect");
            }
        } else {
            L.d(TAG, "showBlueToothWaitState >>> false");
            notifyConnected();
            if (!userResultYet) {
                requestRecordPermissionDelay();
            }
        }
    }

    public void requestRecordPermissionDelay() {
        // Debounces message 10: each call replaces any pending one, so showPermission runs once, 1
        // s after the last call, on the connect thread.
        autoPairHandler.removeMessages(10);
        autoPairHandler.sendEmptyMessageDelayed(10, 1000);
    }

    public void setOnPairCoverDismissListener(BluetoothPairCoverDismissListener listener) {
        this.pairCoverDismissListener = listener;
    }

    public void breakPermissionRequest() {
        // Drops the pending dismiss listener so notifyPairCoverDismiss will not call it.
        L.d(TAG, "breakPermissionRequest");
        pairCoverDismissListener = null;
    }

    public void destroy() {
        // Unregisters and drops the receiver; init can register a new one afterwards.
        Application application = MainApplication.getInstance();
        if (bluetoothReceiver != null) {
            bluetoothReceiver.unRegisterBluetoothReceiver(application);
            bluetoothReceiver = null;
        }
    }

    public void onExit() {
        // Quits the handler thread's looper, after which messages sent to autoPairHandler are not
        // delivered. Clearing instance makes getInstance build a new helper with its own thread.
        autoPairHandler.getLooper().quit();
        instance = null;
    }

    public boolean isBluetoothClosed() {
        // In stand builds with no active session, a Bluetooth client or skipCheck returns true,
        // and incoming data returns false. In every other case the result is true only when no
        // client is connected, the check is neither skipped nor turned off, and no virtual map,
        // mirror mode or phone music to car applies.
        PXCForCar pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
        boolean pxcConnecting = pxcForCar.isConnecting();
        boolean isClientConnected = BlueToothPhoneTools.isClientConnected();
        boolean isDataReceiving = MediaProjectService.isDataReceiving();
        if (Config.isStand() && !pxcConnecting) {
            if (isClientConnected || skipCheck) {
                L.d(TAG, "isBluetoothClosed() isClientConnected: " + isClientConnected + " skipCheck: " + skipCheck);
                return true;
            } else if (isDataReceiving) {
                L.d(TAG, "isBluetoothClosed() isDataReceiving true");
                return false;
            }
        }
        boolean isVirtualMap = pxcForCar.isVirtualMap();
        boolean isMirrorMode = pxcForCar.isMirrorMode();
        boolean isPhoneMusicAudioDownload2Car = pxcForCar.isPhoneMusicAudioDownload2Car();
        boolean isBlueToothHeadsetConnected = BluetoothUtil.isBlueToothHeadsetConnected();
        boolean isBlueToothA2DPConnected = BluetoothUtil.isBlueToothA2DPConnected();

        boolean isCloseBluetoothPair = DebugManager.get().isCloseBlueToothPair();

        boolean canHideCover = !isClientConnected && !skipCheck && !isPhoneMusicAudioDownload2Car && !isCloseBluetoothPair && !isVirtualMap && !isMirrorMode;
        try {
            JSONObject object = new JSONObject();
            object.put("isClientConnected", isClientConnected);

            object.put("isDataReceiving", isDataReceiving);
            object.put("isBlueToothHeadsetConnected", isBlueToothHeadsetConnected);
            object.put("isBlueToothA2DPConnected", isBlueToothA2DPConnected);
            object.put("skipCheck", skipCheck);
            object.put("isCloseBluetoothPair", isCloseBluetoothPair);

            object.put("isVirtualMap", isVirtualMap);
            object.put("isMirrorMode", isMirrorMode);
            object.put("isPhoneMusicAudioDownload2Car", isPhoneMusicAudioDownload2Car);

            object.put("isPxcConnecting", pxcConnecting);
            object.put("closed", canHideCover);

            L.d(TAG, "isBluetoothClosed() " + object.toString(2));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return canHideCover;
    }

    public void showPermission() {
        // Runs only during an active session on a non-Ni product. Type 2 is checked when speech
        // wakeup is supported, the car has no microphone and RECORD_AUDIO is not granted. Type 14
        // is always checked, and only types not granted are requested. The request goes through
        // OpenAndSafeDriveAppState.runOnEasyConnect with a flag that is true except in float
        // mirror, and its result callback is empty.
        Application application = MainApplication.getInstance();
        PXCService pxcService = PXCService.getInstance(application);
        PXCForCar pxcForCar = pxcService.getPXCForCar();

        boolean supportSpeechWeakUp = EngineBridge.getImpl().supportSpeechWakeup();
        if (!(pxcForCar.isConnecting() && !pxcForCar.isNiProduct())) {
            L.d(TAG, "showPermission() skip isConnecting: " + pxcForCar.isConnecting() + " isNiProduct: " + pxcForCar.isNiProduct());
            return;
        }
        List<CheckingPermission> requestPermissions = new ArrayList<>();
        if (supportSpeechWeakUp) {
            if (!pxcForCar.isSupportMic() && !PermissionCheck.checkPermissionGrant(Manifest.permission.RECORD_AUDIO)) {
                CheckingPermission checkingPermission = CheckingPermissionEntityUtils.getCheckingPermissionFromType(application, 2);
                if (pxcForCar.isConnecting() && !pxcForCar.isNiProduct()) {
                    if (checkingPermission.checkPermission() != CheckingPermission.PermissionState.STATE_GRANT) {
                        requestPermissions.add(checkingPermission);
                    }
                }
            }
        }
        CheckingPermission checkingPermissionFromType = CheckingPermissionEntityUtils.getCheckingPermissionFromType(application, 14);
        if (checkingPermissionFromType.checkPermission() != CheckingPermission.PermissionState.STATE_GRANT) {
            requestPermissions.add(checkingPermissionFromType);
        }
        if (requestPermissions.isEmpty()) {
            L.d(TAG, "showPermission() requestPermissions.isEmpty()");
            return;
        }

        L.d(TAG, "supportSpeechWeakUp = " + supportSpeechWeakUp + ",isSupportMic = " + pxcForCar.isSupportMic()
                + " requestPermissions = " + requestPermissions);

        OpenAndSafeDriveAppState.getInstance().runOnEasyConnect(() -> {
            PermissionCheck.checkFennoRaPermissions(requestPermissions, nNeedCheckNum -> {
            });
        }, !OpenMirrorAppBridge.getImpl().isFloatMirror());
    }

    public void showPortUsedDialog() {
        // May be called from any thread; the dialog is built on the main thread.
        mainHandler.post(this::showPortUsedDialogInternal);
    }

    public final void showPortUsedDialogInternal() {
        // Allows one such dialog at a time. The flag clears on dismiss, and it stays false if the
        // factory returns null.
        if (portUsedDialogShowing) {
            L.d(TAG, "port use dialog is already show");
            return;
        }
        L.d(TAG, "showPortUsedDialog : " + Thread.currentThread());
        MirrorStandardDialog dialog = DialogFactory.createPhoneDialog(MirrorStandardDialog.class);
        if (dialog != null) {
            dialog.setTitle(R.string.hint);
            dialog.setContent(R.string.port_used);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCenterEnterText(R.string.dialog_enter);
            dialog.setOnDismissListener(this::onPortUsedDialogDismiss);
            dialog.show();
            portUsedDialogShowing = true;
        }
    }

    public final void onPortUsedDialogDismiss(int dismissType) {
        portUsedDialogShowing = false;
    }

    public void showTTS(String from, @StringRes int res) {
        // Allows one prompt per 4 s across all callers. With lastTtsTime 10000, a call at 13000 is
        // skipped and does not move the mark, while a call at 14001 sets it and speaks. The mark
        // moves even when the engine is not ready, so that prompt is lost, not retried.
        L.d(TAG, "showTTS, from = " + from);
        long current = System.currentTimeMillis();
        if (current - lastTtsTime > 4000) {
            lastTtsTime = current;
        } else {
            L.d(TAG, "show tts skip");
            return;
        }
        if (EngineBridge.getImpl().isEngineInitSuccess()) {
            VoiceBridge.getImpl().tts(1, res);
        } else {
            L.e(TAG, "engine not init !");
        }
    }

    public void showTTSForBlueTooth(String from) {
        // Speaks the fixed please-connect prompt under the same shared throttle.
        showTTS("Bluetooth -- " + from, R.string.please_connect_bluetooth);
    }

    /**
     * One-shot answer for a single MAC. Once the profile proxy connects, it reports CONNECTED if
     * the proxy lists that exact MAC (case-sensitive), DISCONNECT if not, and UNKNOWN for a
     * profile other than A2DP or headset. On an exception it falls back to the receiver's view,
     * and finally closes the proxy on every path, including the early return.
     */
    public static class BluetoothProfileServiceListener implements BluetoothProfile.ServiceListener {

        public final String mac;
        public final CarBlueToothConnectStateListener stateListener;

        public BluetoothProfileServiceListener(@NonNull String mac, CarBlueToothConnectStateListener listener) {
            this.mac = mac;
            this.stateListener = listener;
        }

        @Override
        @SuppressLint("MissingPermission")
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            try {
                if (profile == BluetoothProfile.HEADSET || profile == BluetoothProfile.A2DP) {
                    List<BluetoothDevice> devices = proxy.getConnectedDevices();
                    if (devices != null) {
                        for (BluetoothDevice device : devices) {
                            L.d(TAG, String.format("onServiceConnected() profile:%s, device:%s", profile, BluetoothUtil.toStr(device)));
                            if (device.getAddress().equals(mac)) {
                                stateListener.connect(CarBlueToothConnectStateListener.STATE_CONNECTED);
                                return;
                            }
                        }
                    }
                    L.d(TAG, "not find connect mac = " + mac);
                    stateListener.connect(CarBlueToothConnectStateListener.STATE_DISCONNECT);
                } else {
                    // something wrong
                    stateListener.connect(CarBlueToothConnectStateListener.STATE_UNKNOWN);
                }
            } catch (Exception e) {
                L.e(TAG, e);
                BluetoothAutoLinkHelper helper = BluetoothAutoLinkHelper.getInstance();
                boolean connected = helper.getBlueToothConnectStateSafely(mac);
                if (connected) {
                    stateListener.connect(CarBlueToothConnectStateListener.STATE_CONNECTED);
                } else {
                    stateListener.connect(CarBlueToothConnectStateListener.STATE_DISCONNECT);
                }
            } finally {
                BluetoothAdapter adapter = BluetoothUtil.getDefaultBluetoothAdapter();
                if (adapter != null) {
                    adapter.closeProfileProxy(profile, proxy);
                }
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {

        }
    }

    public boolean isBlueToothDeviceConnected() {
        // True when the receiver lists any connected device at all; false without a receiver.
        if (bluetoothReceiver != null) {
            List<BluetoothDevice> devices = bluetoothReceiver.getConnectDeviceList();
            return !devices.isEmpty();
        }
        return false;
    }

    /**
     * Written by onCarConnectStateResult and read after the wait; each sync call resets it to -1.
     */
    public int latchResult;

    /**
     * 使用同步方式获得车机蓝牙连接状态
     */
    public int getCarBlueToothConnectStateSync() {
        // Blocks the caller for up to 1 s waiting for the listener. If no result comes in time it
        // returns -1, the same value as STATE_UNKNOWN, and an interrupt ends the wait early and is
        // swallowed.
        CountDownLatch latch = new CountDownLatch(1);
        latchResult = -1;
        getCarBlueToothConnectState(result -> onCarConnectStateResult(latch, result));
        try {
            latch.await(1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            //ignore
        }
        return latchResult;
    }

    public final void onCarConnectStateResult(CountDownLatch latch, int result) {
        latchResult = result;
        latch.countDown();
    }

    public void getCarBlueToothConnectState(CarBlueToothConnectStateListener stateListener) {
        // Checks in order. A null listener gets nothing. A cached state from setBlueToothSate
        // wins: 4130 or 4131 means connected and anything else disconnected. Then no car MAC, no
        // adapter, or no BLUETOOTH_CONNECT on Android 12+ gives unknown, and an adapter that is
        // off or has neither A2DP nor headset connected gives disconnected. Only then is a profile
        // proxy asked, so the listener may run at once or later from the proxy callback.
        Application application = MainApplication.getInstance();
        if (stateListener == null) {
            L.d(TAG, "skip when listener = null ");
            return;
        }
        // Reads the state through the singleton, not this instance.
        int bluetoothState = getInstance().getBlueToothSate();
        L.d(TAG, "bluetoothState = " + bluetoothState);
        if (bluetoothState != -1) {
            if (bluetoothState == 4130 || bluetoothState == 4131) {
                stateListener.connect(CarBlueToothConnectStateListener.STATE_CONNECTED);
            } else {
                stateListener.connect(CarBlueToothConnectStateListener.STATE_DISCONNECT);
            }
            return;
        }

        String goalDeviceMac = getBlueToothMac();
        if (TextUtils.isEmpty(goalDeviceMac)) {
            stateListener.connect(CarBlueToothConnectStateListener.STATE_UNKNOWN);
            return;
        }
        BluetoothAdapter mBluetoothAdapter = BluetoothUtil.getDefaultBluetoothAdapter();
        if (mBluetoothAdapter == null) {
            L.w(TAG, "mBluetoothAdapter null");
            stateListener.connect(CarBlueToothConnectStateListener.STATE_UNKNOWN);
            return;
        }
        if (!mBluetoothAdapter.isEnabled()) {
            L.w(TAG, "mBluetoothAdapter not enabled");
            stateListener.connect(CarBlueToothConnectStateListener.STATE_DISCONNECT);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                application.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            L.w(TAG, "mBluetoothAdapter not has bluetooth connect permission");
            stateListener.connect(CarBlueToothConnectStateListener.STATE_UNKNOWN);
            return;
        }

        if (mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP) != BluetoothProfile.STATE_CONNECTED
                && mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) != BluetoothProfile.STATE_CONNECTED) {
            L.w(TAG, "a2dp and headset are not connected");
            stateListener.connect(CarBlueToothConnectStateListener.STATE_DISCONNECT);
            return;
        }
        // 获取手机当前的A2DP连接
        BluetoothProfileServiceListener serviceListener = new BluetoothProfileServiceListener(goalDeviceMac, stateListener);
        // Tries the A2DP proxy first and the headset proxy only if binding A2DP fails; if both
        // fail, the result is unknown.
        if (!mBluetoothAdapter.getProfileProxy(MainApplication.getInstance(), serviceListener, BluetoothProfile.A2DP)) {
            // 获取失败，尝试耳机
            if (!mBluetoothAdapter.getProfileProxy(MainApplication.getInstance(), serviceListener, BluetoothProfile.HEADSET)) {
                // 获取失败
                stateListener.connect(CarBlueToothConnectStateListener.STATE_UNKNOWN);
                L.w(TAG, "mBluetoothAdapter.getProfileProxy by BluetoothProfile return false ");
            }
        }
    }

    public synchronized boolean getEqualShowBluetoothDialogFlag(int flag) {
        // True when all bits of flag are set; for example a mask of 36 (4 | 32) contains 4. For
        // BLUETOOTH_CONNECTED_WHEN_EC_CONNECT with a receiver and a valid car MAC, that MAC must
        // also be connected now, so the bit stops suppressing prompts once the link drops.
        if (bluetoothReceiver != null && flag == BLUETOOTH_CONNECTED_WHEN_EC_CONNECT && ecBlueToothDevice != null) {
            String mac = ecBlueToothDevice.getMac();
            if (!TextUtils.isEmpty(mac) && !BluetoothReceiver.isMacAddressError(mac)) {
                return (showBluetoothDialogFlag & flag) == flag && bluetoothReceiver.isBlueToothConnected(ecBlueToothDevice.getMac());
            }
        }
        return (showBluetoothDialogFlag & flag) == flag;
    }

    public synchronized void setShowBluetoothDialogFlag(int showBluetoothDialogFlag) {
        // ORs bits in and never clears them: adding 2 and then 4 gives 6.
        this.showBluetoothDialogFlag |= showBluetoothDialogFlag;
        L.d(TAG, "add flag = " + showBluetoothDialogFlag + ",new flag = " + this.showBluetoothDialogFlag);
    }

    /**
     * onEcDisconnected resets this to false, either at once or on the next activity start.
     */
    public boolean isStartDiscoverable = false;

    @Override
    public void onJumpBluetooth() {
        if (isBluetoothCoverShowing()) {
            toJumpOver();
        }
    }

    /**
     * True while the skip confirmation dialog from JumpOver is open.
     */
    public boolean showJumpDialog = false;

    public boolean isShowJumpDialog() {
        return showJumpDialog;
    }

    public void setShowJumpDialog(boolean showJumpDialog) {
        this.showJumpDialog = showJumpDialog;
        L.d(TAG, "setShowJumpDialog: " + showJumpDialog);
    }

    public interface BluetoothPairCoverDismissListener {
        void onAutoPairCoverDismiss();
    }

    public final void notifyPairCoverDismiss() {
        // Calls the listener at most once, and only once the cover is no longer showing; otherwise
        // the listener stays for a later call.
        if (pairCoverDismissListener != null && !isBluetoothCoverShowing()) {
            pairCoverDismissListener.onAutoPairCoverDismiss();
            pairCoverDismissListener = null;
        }
    }

    public boolean isBluetoothCoverShowing() {
		// Looks for an AutoPairCover in the cover root of the current activity, or of the last
		// remaining one when none is current. In SDK builds a showing mirror dialog also counts.
		Activity top = CheckFrontAppUtils.getCurrentActivity();
        if (top == null) {
            top = ActivityStackManager.getInstance().getLastRemainActivity();
        }
		if (top instanceof BaseActivity) {
			BaseCoverLayout layout = ((BaseActivity)top).getCoverRoot();
            if (layout != null) {
                int childCount = layout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = layout.getChildAt(i);
                    if (child instanceof AutoPairCover) {
                        return true;
                    }
                }
            }
		}
        if (Config.isSdk() && autoPairDialog != null && autoPairDialog.isShowing()) {
            return true;
        }
        return false;
    }

    public boolean isGoalDeviceConnect(String mac) {
        // First looks for an exact MAC match in the receiver's list, then asks the receiver's own
        // check with false as the second argument; without a receiver it returns false.
        if (bluetoothReceiver != null) {
            List<BluetoothDevice> devices = bluetoothReceiver.getConnectDeviceList();
            for (BluetoothDevice device : devices) {
                if (device != null && device.getAddress().equals(mac)) {
                    return true;
                }
            }
            return bluetoothReceiver.isBlueToothConnected(mac, false);
        }
        return false;
    }

    public boolean showTTSForBluetoothVoice() {
        // True when neither A2DP nor headset is connected, a session is active and the key config
        // supports Bluetooth voice.
        PXCBasePair pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
        return !BluetoothUtil.isBlueToothA2DPConnected() && !BluetoothUtil.isBlueToothHeadsetConnected() && pxcForCar.isConnecting() && KeyConfig.get().supportBluetoothVoice();
    }

    public boolean showTTSForDAVoice() {
        // Uses the same audio and session test, but for DA products.
        PXCForCar pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
        return !BluetoothUtil.isBlueToothA2DPConnected() && !BluetoothUtil.isBlueToothHeadsetConnected() && pxcForCar.isConnecting() && pxcForCar.isDAProduct();
    }
}
