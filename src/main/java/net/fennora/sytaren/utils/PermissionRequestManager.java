/*
 * Runs app permission requests one at a time. Requests go into a shared queue, and a background
 * handler thread takes them out in arrival order, but only while the state is IDLE or END. A
 * request whose permissions are all granted is answered true at once; any other request opens a
 * phone permission page, and may also push a MirrorPermissionLayer onto the car display. State
 * moves to START when a page is posted, to REQUESTING when preRequestPermission picks the first
 * permission, and to END when endRequestPermission, removeRequest or cancelAllPermissionRequest
 * runs. If the app is in the background, an activity lifecycle listener holds a one-shot callback
 * and runs it about a second after an activity starts or resumes.
 */
package net.fennora.sytaren.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.PermissionRequestActivity;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.OpenMirrorAppBridge;
import net.fennora.sytaren.bridge.PermissionBridge;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.logging.PxcHelper;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.bluetoothpair.BluetoothAutoLinkHelper;
import net.fennora.sytaren.permission.CheckingCastScreenPermission;
import net.fennora.sytaren.permission.CheckingPermission;
import net.fennora.sytaren.permission.CheckingPermissionEntityUtils;
import net.fennora.sytaren.permission.MirrorPermissionLayer;
import net.fennora.sytaren.sdk_communication.PXCForCar;

public class PermissionRequestManager {

    /**
     * Set once by getManager's double-checked lock. onDestroy nulls it, so the next getManager
     * call builds a fresh manager with a new thread.
     */
    public static volatile PermissionRequestManager instance;
    /**
     * Queue processing runs only on this thread's looper, through the PermissionHandler built in
     * the constructor.
     */
    public final HandlerThread handlerThread;
    public final Handler handler;
    /**
     * Static, so it outlives any one manager. New actions go in with addFirst and the handler
     * takes them with pollLast, so the oldest is served first. Writes and iteration lock on the
     * list, but size() and isEmpty() are also read outside the lock.
     */
    public static final LinkedList<RequestPermissionAction> pendingActions = new LinkedList<>();

    /**
     * Listener for the list the page is working on. onPermissionResult calls it at most once and
     * then clears it, and savePermissions replaces it.
     */
    public PermissionCheck.RequestResultListener requestListener;
    /**
     * The permission the page is currently showing, chosen by preRequestPermission. While it is
     * non-null, isRequesting can report true.
     */
    public CheckingPermission checkingPermission;
    /**
     * Final, so getCheckingPermissionList callers keep the same object while savePermissions swaps
     * its contents. Index 0 is the permission in progress.
     */
    public final ArrayList<CheckingPermission> checkingPermissionList = new ArrayList<>();
    public String content = "";
    /**
     * The action the handler last took from the queue. It is null after an immediate grant, after
     * reset, or when no activity is left. isSamePermission also compares against it.
     */
    public RequestPermissionAction currentAction;

    /**
     * Written from the handler thread, the main thread and outside callers without a lock. The
     * handler treats IDLE and END alike as "free to take the next action".
     */
    public int state = STATE_IDLE;

    private static final int STATE_IDLE = 0;
    private static final int STATE_START = 1;
    private static final int STATE_REQUESTING = 2;
    private static final int STATE_END = 3;

    /**
     * Two message codes. Code 1 routes an action through checkPermissions, which knows about the
     * car display. Code 2 routes it through requestOnLastRemainActivity, which uses the phone page
     * only.
     */
    private static final int PERMISSION_FOR_START_PHONE = 1;
    private static final int PHONE_PERMISSION_FOR_START_PHONE = 2;

    public final MyActivityStackListener activityStackListener = new MyActivityStackListener();

    public static PermissionRequestManager getManager() {
        if (instance == null) {
            synchronized (PermissionRequestManager.class) {
                if (instance == null) {
                    instance = new PermissionRequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * The listener is registered before the thread starts, so deferred shows work from the first
     * request on.
     */
    public PermissionRequestManager() {
        //监听activity生命周期
        ActivityStackManager.getInstance().addActivityLifeListener(activityStackListener);
        handlerThread = new HandlerThread("permissions thread");
        handlerThread.setUncaughtExceptionHandler(CBThreadPoolExecutor.sThreadUncaughtExceptionHandler);
        handlerThread.start();
        // HandlerThread.getLooper needs the thread to be started, so this line has to stay after
        // start().
        handler = new PermissionHandler(handlerThread.getLooper());
    }

    /**
     * Copies into the existing list instead of replacing it, and overwrites the listener. It does
     * not touch state or the queue.
     */
    public final void savePermissions(List<CheckingPermission> permissions, PermissionCheck.RequestResultListener listener) {
        checkingPermissionList.clear();
        checkingPermissionList.addAll(permissions);
        this.requestListener = listener;
    }

    /**
     * 请求权限
     *
     * @param list 权限list
     */
    public void requestPermission(List<CheckingPermission> list, @Nullable PermissionCheck.RequestResultListener listener) {
        // While the Bluetooth pairing cover is up, the request is parked. When the cover is
        // dismissed, the callback re-enters requestPermission with the same arguments, so every
        // check below runs again.
        if (BluetoothAutoLinkHelper.getInstance().isBluetoothCoverShowing()) {
            //手机端正在显示蓝牙配对按钮,等蓝牙自动配对界面消失的时候去处理权限请求
            L.d(TAG, "wait requestPermission when show bluetooth");
            BluetoothAutoLinkHelper.getInstance().setOnPairCoverDismissListener(() -> requestPermissionDeferred(list, listener));
            return;
        }
        // The top layer and top activity are read once here, but later branches read
        // LayerManager's top again, because it may change in between.
        Layer topLayer = LayerManager.get().getTop();
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        boolean showOnCar = showPermissionOnCar();
        // When the car already shows a permission layer, a duplicate request is saved and dropped.
        // A different list skips the PermissionRequestActivity check below and goes straight to
        // the queue.
        if (topLayer instanceof MirrorPermissionLayer) {
            // A duplicate is a list equal to the page list, a queued list or the current action's
            // list, or any list that shares the cast-screen permission with the page list or a
            // queued list.
            if (isSamePermission(list) || isSameAsRequestMirror(list)) {
                //投屏正在提示申请此权限,略过
                savePermissions(list, listener);
                L.d(TAG, "skip when permissions same");
                return;
            } else {
                L.d(TAG, "isAgainRequest for FloatingMirror");
            }
        } else {
            // A duplicate with no car layer on top is saved the same way. The car layer is pushed
            // only when showPermissionOnCar holds and no permission layer has appeared in the
            // meantime.
            if (isSamePermission(list) || isSameAsRequestMirror(list)) {
                savePermissions(list, listener);
                if (showOnCar && !(LayerManager.get().getTop() instanceof MirrorPermissionLayer)) {
                    MirrorPermissionLayer mirrorPermissionLayer = new MirrorPermissionLayer();
                    mirrorPermissionLayer.initData(list);
                    LayerManager.get().add(mirrorPermissionLayer);
                }
                L.d(TAG, "skip when permissions same");
                return;
            }
            // With the phone page already on top, a different list is not queued or saved. At
            // most, a car layer is shown for the list already in progress.
            if (activity instanceof PermissionRequestActivity) {
                if (showOnCar && !(LayerManager.get().getTop() instanceof MirrorPermissionLayer) && !checkingPermissionList.isEmpty()) {
                    MirrorPermissionLayer mirrorPermissionLayer = new MirrorPermissionLayer();
                    mirrorPermissionLayer.initData(checkingPermissionList);
                    LayerManager.get().add(mirrorPermissionLayer);
                }
                L.d(TAG, "skip when PermissionRequestActivity is topActivity");
                return;
            }
        }
        RequestPermissionAction requestPermissionAction = new RequestPermissionAction();
        // A null list gives an action with an empty permission list, never a null one.
        if (list != null) {
            requestPermissionAction.permissions.addAll(list);
        }
        requestPermissionAction.resultListener = listener;
        L.d(TAG, "requestPermission actions size() = " + pendingActions.size() + ", state = " + state);
        synchronized (pendingActions) {
            // Only the first request into an idle, empty queue sends a message. Later ones just
            // wait in the queue, because the handler is sent the code again after each action
            // (immediate grant, endRequestPermission, removeRequest without the page on top, or no
            // activity left).
            if (state != STATE_REQUESTING && state != STATE_START && pendingActions.isEmpty()) {
                pendingActions.addFirst(requestPermissionAction);
                handler.sendEmptyMessage(PERMISSION_FOR_START_PHONE);
            } else {
                // While another request is busy, the car layer is filled from
                // checkingPermissionList, the list in progress, not from the new list.
                if (!(LayerManager.get().getTop() instanceof MirrorPermissionLayer) && showPermissionOnCar()) {
                    MirrorPermissionLayer mirrorPermissionLayer = new MirrorPermissionLayer();
                    mirrorPermissionLayer.initData(checkingPermissionList);
                    LayerManager.get().add(mirrorPermissionLayer);
                }
                // addFirst together with the handler's pollLast keeps arrival order. For example,
                // queuing A and then B gives [B, A], and pollLast returns A first.
                pendingActions.addFirst(requestPermissionAction);
            }
        }
    }

    /**
     * A phone-only variant. It has no Bluetooth cover wait, no duplicate check and no car layer,
     * and it starts the queue with code 2.
     */
    public void requestPermissionOnPhone(List<CheckingPermission> list, @Nullable PermissionCheck.RequestResultListener listener) {
        RequestPermissionAction requestPermissionAction = new RequestPermissionAction();
        if (list != null) {
            requestPermissionAction.permissions.addAll(list);
        }
        requestPermissionAction.resultListener = listener;
        L.d(TAG, "requestPermission actions size() = " + pendingActions.size() + ", state = " + state);
        synchronized (pendingActions) {
            if (state != STATE_REQUESTING && state != STATE_START && pendingActions.isEmpty()) {
                pendingActions.addFirst(requestPermissionAction);
                handler.sendEmptyMessage(PHONE_PERMISSION_FOR_START_PHONE);
            } else {
                pendingActions.addFirst(requestPermissionAction);
            }
        }
    }

    /**
     * The target of the pairing-cover dismiss callback. It runs the full requestPermission path
     * again.
     */
    public final void requestPermissionDeferred(List<CheckingPermission> list, PermissionCheck.RequestResultListener listener) {
        requestPermission(list, listener);
    }

    /**
     * Stops the pairing helper's permission flow. If the page is on top, it reports false and
     * closes the page. onPermissionResult has to run before reset, because reset nulls
     * requestListener. Queued actions stay, and state becomes END, but no message is sent here.
     */
    public void cancelAllPermissionRequest() {
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        L.d(TAG, "cancelAllPermissionRequest activity = " + activity);
        BluetoothAutoLinkHelper.getInstance().breakPermissionRequest();
        if (activity instanceof PermissionRequestActivity) {
            onPermissionResult(false);
            activity.finish();
        }
        reset();
        state = STATE_END;
        activityStackListener.reset();
    }

    /**
     * Only logs the new connection state.
     */
    public void onPxcConnectStateChanged(boolean isConnecting) {
        L.d(TAG, "onPxcConnectStateChanged isConnecting = " + isConnecting);
    }

    /**
     * When projection ends, everything is cancelled unless the phone page is on top, where the
     * user can still finish there.
     */
    public void onProjectionStateChanged(boolean isProjectionState) {
        L.d(TAG, "onProjectionStateChanged isProjectionConnected = " + isProjectionState);
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        if (!isProjectionState && (!(activity instanceof PermissionRequestActivity))) {
            cancelAllPermissionRequest();
        }
    }

    /**
     * True when a permission is selected, unless the page is on top and reports settingResume. For
     * example, with the page on top and settingResume true, the result is false even though
     * checkingPermission is set.
     */
    public boolean isRequesting() {
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        boolean isPermissionActivity = activity instanceof PermissionRequestActivity;
        boolean settingResume = isPermissionActivity && ((PermissionRequestActivity) activity).getSettingResume();
        boolean result = !(isPermissionActivity && settingResume) && checkingPermission != null;
        L.d(TAG, "isRequesting: result=" + result + " : topActivity=" + activity + " ,settingResume=" + settingResume + " ,checkingPermission=" + checkingPermission);
        return result;
    }

    /**
     * Posts checkPermissions to the main thread, then sets START on the calling thread. That stops
     * the handler from taking another action until END or IDLE is set again.
     */
    public final void startRequestOnMainThread(List<CheckingPermission> list, PermissionCheck.RequestResultListener listener) {
        CBThreadPoolExecutor.runOnMainThread(() -> checkPermissions(list, listener));
        state = STATE_START;
        L.d(TAG, "STATE_START");
        // The bridge is told a request is about to show, whichever branch checkPermissions later
        // takes.
        PermissionBridge.getImpl().onReadyRequestPermission();
    }

    /**
     * Called on the handler thread for code 2. The remaining activity is read here, and the page
     * is started from it on the main thread.
     */
    public final void requestOnLastRemainActivity(List<CheckingPermission> list, PermissionCheck.RequestResultListener listener) {
        Activity lastActivity = ActivityStackManager.getInstance().getLastRemainActivity();
        if (lastActivity != null) {
            CBThreadPoolExecutor.runOnMainThread(() -> startPermissionRequestActivity(list, listener, lastActivity));
        } else {
            // With no activity left, the action fails at once with false, and code 2 is sent again
            // so the next queued action is tried. State is left as it was.
            if (listener != null) {
                listener.onResult(false);
            }
            currentAction = null;
            handler.sendEmptyMessage(PHONE_PERMISSION_FOR_START_PHONE);
            return;
        }
        // The state becomes STATE_START once the page is posted, so the queue stays held
        // until something sets END or IDLE.
        state = STATE_START;
        L.d(TAG, "STATE_START");
        PermissionBridge.getImpl().onReadyRequestPermission();
    }

    /**
     * Frees the queue for the next action, drops any deferred show, and wakes the handler with
     * code 1, whichever code started the action.
     */
    public void endRequestPermission() {
        state = STATE_END;
        activityStackListener.reset();
        handler.sendEmptyMessage(PERMISSION_FOR_START_PHONE);
        L.d(TAG, "STATE_END");
    }

    /**
     * Picks the first remaining permission as the current one and loads its phone text. An empty
     * list leaves state, checkingPermission and content unchanged.
     */
    public void preRequestPermission() {
        if (!checkingPermissionList.isEmpty()) {
            state = STATE_REQUESTING;
            checkingPermission = checkingPermissionList.get(0);
            content = checkingPermission.getContentOnPhone();
            L.d(TAG, "STATE_REQUESTING");
        } else {
            L.ps(TAG, "error permissionList size = 0");
        }
    }

    /**
     * Reports the first permission to ActivityBridge as granted and removes it. checkingPermission
     * and content keep pointing at the removed entry until preRequestPermission runs again.
     */
    public void moveToNextPermission() {
        if (!checkingPermissionList.isEmpty()) {
            CheckingPermission permission = checkingPermissionList.get(0);
            ActivityBridge.getImpl().onPermissionResult(permission.permissionType(), true);
            // remove(Object) drops the first element equal to it, which is the head that was just
            // read.
            checkingPermissionList.remove(permission);
        }
    }

    public static void launchPermissionActivity(Activity activity) {
        launchPermissionActivityWithFlag(activity, false);
    }

    /**
     * flag travels as the "PermissionRequestActivity" boolean extra. Starting from the application
     * context needs FLAG_ACTIVITY_NEW_TASK, because that context is not an activity.
     */
    public static void launchPermissionActivityWithFlag(Activity activity, boolean flag) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).lightScreenAndDarkLater();
        }
        try {
            PermissionBridge.getImpl().onReadyRequestPermission();
            Intent intent;
            if (activity != null) {
                intent = new Intent(activity, PermissionRequestActivity.class);
                intent.putExtra("PermissionRequestActivity", flag);
                activity.startActivity(intent);
            } else {
                L.d(TAG, "startPermissionRequestActivity activity null");
                intent = new Intent(MainApplication.getInstance(), PermissionRequestActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("PermissionRequestActivity", flag);
                MainApplication.getInstance().startActivity(intent);
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
        L.ps(TAG, "startPermissionRequestActivity");
    }

    public static final String TAG = "PermissionRequestManager";

    /**
     * Stops the manager. quit() drops messages still in the looper, and the static queue is
     * cleared without calling the queued listeners.
     */
    public void onDestroy() {
        if (activityStackListener != null) {
            ActivityStackManager.getInstance().removeActivityLifeListener(activityStackListener);
        }
        pendingActions.clear();
        try {
            handlerThread.interrupt();
            handlerThread.quit();
        } catch (Exception e) {
            L.e(TAG, e);
        }
        instance = null;
    }

    /**
     * Checks only the page list and the queue. currentAction is not considered.
     */
    public boolean isEmptyPermission() {
        return checkingPermissionList.isEmpty() && pendingActions.isEmpty();
    }

    public boolean isRequestState() {
        return state == STATE_REQUESTING || state == STATE_START;
    }

    /**
     * Drops the current listener and every queued action without calling them. currentAction and
     * the page list stay.
     */
    public void resetListener() {
        requestListener = null;
        synchronized (pendingActions) {
            pendingActions.clear();
        }
        L.d(TAG, "resetListener");
    }

    /**
     * Collects the permissions still not granted before the list is cleared, because they are what
     * a floating-mirror car layer will ask for again.
     */
    public void reset() {
        ArrayList<CheckingPermission> needReDispose = new ArrayList<>();
        for (CheckingPermission checkingPermission : checkingPermissionList) {
            if (checkingPermission.checkPermission() != CheckingPermission.PermissionState.STATE_GRANT) {
                needReDispose.add(checkingPermission);
            }
        }
        requestListener = null;
        content = null;
        checkingPermission = null;
        checkingPermissionList.clear();
        currentAction = null;

        Layer layer = LayerManager.get().getTop();
        PXCForCar pxcForCar = PxcHelper.getPxcForCar();
        // Only a permission layer on top of the car display is touched. With floating mirror
        // active and supported by the car side, it re-asks for the missing permissions (if none
        // are missing, the layer stays). Otherwise the layer is told to skip its callback and is
        // popped.
        if (layer instanceof MirrorPermissionLayer) {
            if (OpenMirrorAppBridge.getImpl().isFloatMirror() && pxcForCar.supportFloatingMirror()) {
                if (!needReDispose.isEmpty()) {
                    L.e(TAG, "againRequest permission");
                    ((MirrorPermissionLayer) layer).againRequest(needReDispose);
                }
            } else {
                ((MirrorPermissionLayer) layer).skipCallBackPermissionWhenPop();
                LayerManager.get().pop();
            }
        }
    }

    @Nullable
    public PermissionCheck.RequestResultListener getListener() {
        return requestListener;
    }

    /**
     * The listener fires at most once per save. init(null) also cancels any deferred show and
     * clears the pending-show flag.
     */
    public void onPermissionResult(boolean result) {
        L.ps(TAG, "onPermissionResult = " + result);
        if (requestListener != null) {
            requestListener.onResult(result);
            requestListener = null;
        }
        activityStackListener.init(null);
    }

    /**
     * The parameter is only logged: whichever listener is current gets cleared. With the page on
     * top, its resume count is reset, and it is closed only for the easy-connecting settings
     * permission, and no queue message is sent. Otherwise code 1 is sent. State is END in both
     * cases.
     */
    public void removeRequest(PermissionCheck.RequestResultListener listener) {
        L.d(TAG, "listener = " + listener + "thisListener" + requestListener);
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        if (activity instanceof PermissionRequestActivity) {
            ((PermissionRequestActivity) activity).setResumeTimes(0);
            if (checkingPermission != null && checkingPermission.isEasyConnectingSettingPermission()) {
                activity.finish();
            }
        } else {
            handler.sendEmptyMessage(PERMISSION_FOR_START_PHONE);
        }
        state = STATE_END;
        L.d(TAG, "STATE_END");
        requestListener = null;
    }

    @Nullable
    public CheckingPermission getCheckingPermission() {
        return checkingPermission;
    }

    @NonNull
    public ArrayList<CheckingPermission> getCheckingPermissionList() {
        return checkingPermissionList;
    }

    public String getContent() {
        return content;
    }

    /**
     * All four must hold: projection data is being received, the car link is connecting, the car
     * link is in cover mode, and a car implementation is set.
     */
    public boolean showPermissionOnCar() {
        PXCForCar pxcForCar = PxcHelper.getPxcForCar();
        return MediaProjectService.isDataReceiving()
                && pxcForCar.isConnecting()
                && pxcForCar.isCoverMode()
                && LayerManager.get().getCarImpl() != null;
    }

    /**
     * Runs on the main thread. In the foreground, it saves the list and opens the page with
     * PERMISSION_SHOW_CAR false. In the background, it stores a callback that does the same with
     * the captured activity once the app returns.
     */
    public final void startPermissionRequestActivity(List<CheckingPermission> list, PermissionCheck.RequestResultListener listener, Activity activity) {
        if (ActivityStackManager.getInstance().isAppStarted()) {
            activityStackListener.init(null);
            savePermissions(list, listener);
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).lightScreenAndDarkLater();
            }
            PermissionBridge.getImpl().onReadyRequestPermission();

            Intent intent = new Intent(activity, PermissionRequestActivity.class);
            intent.putExtra("PermissionRequestActivity", true);
            intent.putExtra("PERMISSION_SHOW_CAR", false);
            activity.startActivity(intent);
            L.ps(TAG, "startPermissionRequestActivity");
        } else {
            activityStackListener.init(() -> showPermissionRequestWithActivity(list, listener, activity));
            L.d(TAG, "App background");
        }
    }

    /**
     * App回到前台的时候弹出权限申请界面
     */
    public static class BackgroundOnShowFrontListener implements OnShowFrontListener {

        /**
         * Holds the car layer that checkPermissions built, and the request to replay on the phone
         * when the app comes to the front.
         */
        public final MirrorPermissionLayer layer;
        public final List<CheckingPermission> permissions;
        public final PermissionCheck.RequestResultListener resultListener;

        public BackgroundOnShowFrontListener(MirrorPermissionLayer layer, List<CheckingPermission> list, @Nullable PermissionCheck.RequestResultListener listener) {
            this.layer = layer;
            permissions = list;
            resultListener = listener;
        }

        @Override
        public void showFront() {
            // Returning START to IDLE on a missing layer or activity drops the request and frees
            // the queue, but it sends no message, so the next action waits for a later trigger.
            PermissionRequestManager manager = getManager();
            Activity activity = ActivityStackManager.getInstance().getLastRemainActivity();
            if (layer == null) {
                if (manager.state == STATE_START) {
                    manager.state = STATE_IDLE;
                }
                L.e(TAG, "showFront layer null state = " + manager.state);
                return;
            }
            if (activity == null) {
                if (manager.state == STATE_START) {
                    manager.state = STATE_IDLE;
                }
                L.e(TAG, "showFront activity null state = " + manager.state);
                return;
            }
            // The layer is brought forward only if the car display is still available and a
            // permission layer is still on top.
            if (manager.showPermissionOnCar() && LayerManager.get().getTop() instanceof MirrorPermissionLayer) {
                layer.firstFont();
            }
            manager.activityStackListener.init(null);
            manager.savePermissions(permissions, resultListener);
            launchPermissionActivity(activity);
        }
    }

    /**
     * activity生命周期回调,用来接收app在前台在后台的时候开始展示权限页面
     */
    public static class MyActivityStackListener extends ActivityStackManager.OnActivityLifeListener {

        /**
         * Set when a delayed notify is scheduled. Only init and reset clear it, so after one
         * notify, later starts and resumes schedule nothing more until one of them runs.
         */
        public boolean frontShowPending = false;
        /**
         * The last PermissionRequestActivity seen starting. The delayed check closes it if another
         * activity takes over while a request is active.
         */
        public PermissionRequestActivity permissionActivity;
        public OnShowFrontListener showFrontListener;
        /**
         * Runs 300 ms after a different activity starts. If the app is in the foreground, a
         * request is active and the page is no longer on top, the page is finished.
         */
        public final Runnable delayedCheckRunnable = new Runnable() {
            @Override
            public void run() {
                PermissionRequestManager manager = getManager();
                boolean isRequest = manager.isRequesting();
                Activity activity = ActivityStackManager.getInstance().getTopActivity();
                boolean isAppStart = activity instanceof PermissionRequestActivity;
                if (ActivityStackManager.getInstance().isAppStarted() && isRequest && permissionActivity != null && !isAppStart) {
                    permissionActivity.finish();
                    L.e(TAG, "skip request permission when permission background");
                }
            }
        };

        /**
         * Called with null to cancel a deferred show. Clearing the flag lets the next start or
         * resume schedule a fresh notify.
         */
        public void init(OnShowFrontListener listener) {
            L.d(TAG, "init");
            showFrontListener = listener;
            frontShowPending = false;
            permissionActivity = null;
        }

        /**
         * Every start may schedule the deferred show. A page start records the page and cancels
         * the pending check. Any other start after a page restarts the 300 ms timer: it is removed
         * and then re-posted, so only one is ever queued.
         */
        @Override
        public void onActivityStart(Activity activity) {
            showPermissionWhenFront();
            if (activity instanceof PermissionRequestActivity) {
                permissionActivity = (PermissionRequestActivity) activity;
                CBThreadPoolExecutor.removeOnMainDelayRunnable(delayedCheckRunnable);
            } else {
                if (permissionActivity != null) {
                    CBThreadPoolExecutor.removeOnMainDelayRunnable(delayedCheckRunnable);
                    CBThreadPoolExecutor.runOnMainThread(delayedCheckRunnable, 300);
                }
            }
        }

        @Override
        public void onActivityResume(Activity activity) {
            showPermissionWhenFront();
        }

        public void reset() {
            L.d(TAG, "reset");
            frontShowPending = false;
            permissionActivity = null;
            showFrontListener = null;
        }


        /**
         * Debounces to one notify per second at most. For example, init(listener) at t, then a
         * resume at t+5 s, runs the listener at t+6 s.
         */
        private void showPermissionWhenFront() {
            L.d(TAG, "showPermissionWhenFront: " + frontShowPending);
            if (!frontShowPending) {
                frontShowPending = true;
                CBThreadPoolExecutor.runOnMainThread(this::notifyFrontListener, 1000);
            }
        }

        /**
         * Runs on the main thread. The listener is cleared after its call, so it is one-shot, and
         * a listener set after this call waits for the next scheduled notify.
         */
        private void notifyFrontListener() {
            L.d(TAG, "firstFront showFrontListener = " + showFrontListener);
            if (showFrontListener != null) {
                showFrontListener.showFront();
                showFrontListener = null;
            }
        }
    }

    /**
     * Runs on the main thread. It decides whether only the cast-screen permission is missing, then
     * chooses a car layer with a deferred phone page, a deferred phone page alone, or an immediate
     * phone page.
     */
    public final void checkPermissions(List<CheckingPermission> list, PermissionCheck.RequestResultListener listener) {
        Activity activity = ActivityStackManager.getInstance().getLastRemainActivity();
        boolean showOnCar = showPermissionOnCar();
        CheckingPermission castScreenPermission = null;
        boolean hasOnlyGrantCastScreen = false;
        boolean otherNotGranted = false;
        // The loop stops at the first other permission that is not granted. A cast-screen entry
        // after that point is not recorded, but otherNotGranted already skips the cast check.
        for (CheckingPermission permission : list) {
            if (permission instanceof CheckingCastScreenPermission) {
                castScreenPermission = permission;
            } else if (permission.checkPermission() != CheckingPermission.PermissionState.STATE_GRANT) {
                otherNotGranted = true;
                break;
            }
        }
        // 只有投屏权限未授予的时候才看投屏授权状态
        if (!otherNotGranted && castScreenPermission != null) {
            // For example, [granted permission, cast-screen] with projection permission already
            // held gives true, so the car branch is skipped.
            hasOnlyGrantCastScreen = ((CheckingCastScreenPermission) castScreenPermission).hasProjectionPermission();
        }
        boolean isAppStart = ActivityStackManager.getInstance().isAppStarted();
        Layer layer = LayerManager.get().getTop();
        L.d(TAG, "checkFennoRaPermissions: showPermissionOnCar = " + showPermissionOnCar() +
                ", topLayer = " + layer + ", hasOnlyGrantCastScreen = " + hasOnlyGrantCastScreen + ", activity = " +
                activity + ",isAppStart = " + isAppStart + ", permissions = " + list);
        // Reads showPermissionOnCar again instead of using showOnCar, so the branch and the later
        // layer step can see different values.
        if (showPermissionOnCar() && !hasOnlyGrantCastScreen) {
            // In the background on the car path, a layer is paired with a listener that opens the
            // phone page when the app returns. A permission layer already on top is replaced, not
            // stacked.
            if (!isAppStart) {
                //仅弹车机的时候，监听回调显示手机端页面
                MirrorPermissionLayer mirrorPermissionLayer = new MirrorPermissionLayer();
                activityStackListener.init(new BackgroundOnShowFrontListener(mirrorPermissionLayer, list, listener));
                if (showOnCar) {
                    mirrorPermissionLayer.initData(list);
                    if (layer instanceof MirrorPermissionLayer) {
                        LayerManager.get().replace(mirrorPermissionLayer);
                    } else {
                        LayerManager.get().add(mirrorPermissionLayer);
                    }
                }
                return;
            }
        } else {
            if (!isAppStart) {
                // In the background off the car path, the phone page waits for the app to come to
                // the front, using the activity captured above.
                activityStackListener.init(() -> showPermissionRequest(list, listener, activity));
                L.d(TAG, "App background");
                return;
            }
        }
        //APP现象, 弹出手机权限申请
        activityStackListener.init(null);
        savePermissions(list, listener);
        launchPermissionActivityWithFlag(activity, true);
    }

    public final void showPermissionRequest(List<CheckingPermission> list, PermissionCheck.RequestResultListener listener, Activity activity) {
        savePermissions(list, listener);
        launchPermissionActivityWithFlag(activity, true);
    }

    /**
     * The same steps as startPermissionRequestActivity's foreground branch. The activity is used
     * directly, so it must be non-null.
     */
    public final void showPermissionRequestWithActivity(List<CheckingPermission> list, PermissionCheck.RequestResultListener listener, Activity activity) {
        savePermissions(list, listener);
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).lightScreenAndDarkLater();
        }
        PermissionBridge.getImpl().onReadyRequestPermission();

        Intent intent = new Intent(activity, PermissionRequestActivity.class);
        intent.putExtra("PermissionRequestActivity", true);
        intent.putExtra("PERMISSION_SHOW_CAR", false);
        activity.startActivity(intent);
        L.ps(TAG, "startPermissionRequestActivity");
    }

    /**
     * Uses List.equals, so order counts: [A, B] never matches a page list of [B, A]. A null or
     * empty list never matches. Checks the page list, then each queued action, then currentAction.
     */
    public boolean isSamePermission(List<CheckingPermission> list) {
        List<CheckingPermission> permissions = checkingPermissionList;
        boolean result = false;
        if (list != null && !list.isEmpty() && permissions != null && !permissions.isEmpty() && list.size() == permissions.size()) {
            result = list.equals(permissions);
        }
        //校验已经排队的权限
        if (!result) {
            if (pendingActions != null) {
                synchronized (pendingActions) {
                    for (RequestPermissionAction action : pendingActions) {
                        if (action != null) {
                            permissions = action.permissions;
                            if (list != null && !list.isEmpty() && permissions != null && !permissions.isEmpty() && list.size() == permissions.size()) {
                                result = list.equals(permissions);
                            }
                            if (result) {
                                break;
                            }
                        }
                    }
                }
            }
            if (!result && currentAction != null) {
                permissions = currentAction.permissions;
                if (list != null && !list.isEmpty() && permissions != null && !permissions.isEmpty() && list.size() == permissions.size()) {
                    result = list.equals(permissions);
                }
            }
        }
        return result;
    }

    /**
     * Matches on shared membership of the permission built for type 20, not on equal lists. Checks
     * the page list and queued actions, but not currentAction.
     */
    public boolean isSameAsRequestMirror(List<CheckingPermission> list) {
        List<CheckingPermission> permissions = checkingPermissionList;
        boolean result = false;
        CheckingPermission castPermission = CheckingPermissionEntityUtils.getCheckingPermissionFromType(MainApplication.getInstance(), 20);
        if (list != null && !list.isEmpty() && permissions != null && !permissions.isEmpty()) {
            //校验入参
            if (list.contains(castPermission) && permissions.contains(castPermission)) {
                result = true;
            }
        }
        //校验已经排队的权限
        if (!result) {
            if (pendingActions != null) {
                synchronized (pendingActions) {
                    for (RequestPermissionAction action : pendingActions) {
                        if (action != null) {
                            permissions = action.permissions;
                            // Built again for each queued action with the same arguments as the
                            // first lookup.
                            castPermission = CheckingPermissionEntityUtils.getCheckingPermissionFromType(MainApplication.getInstance(), 20);
                            if (list != null && !list.isEmpty() && permissions != null && !permissions.isEmpty()) {
                                if (list.contains(castPermission) && permissions.contains(castPermission)) {
                                    result = true;
                                }
                            }
                            if (result) {
                                break;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * One queued request. permissions is never null, even when the caller passed null.
     */
    public static class RequestPermissionAction {
        @NonNull
        public List<CheckingPermission> permissions = new ArrayList<>();
        @Nullable
        public PermissionCheck.RequestResultListener resultListener;
    }

    /**
     * Source-only, so it has no runtime effect, and the state field does not carry it.
     */
    @IntDef({STATE_IDLE, STATE_START, STATE_END, STATE_REQUESTING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RequestState {

    }

    /**
     * A one-shot callback that MyActivityStackListener runs about a second after the app is seen
     * in the front.
     */
    public interface OnShowFrontListener {
        void showFront();
    }

    /**
     * An inner class, so it reads and writes the enclosing manager's state, queue and
     * currentAction on handlerThread.
     */
    public final class PermissionHandler extends Handler {
        public PermissionHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Exceptions are logged and swallowed, so one failed action does not stop the looper
            // from serving later messages.
            try {
                if (msg.what == PERMISSION_FOR_START_PHONE) {
                    boolean isSisSpeechAlive = VoiceBridge.getImpl().isSpeechAlive();
                    L.d(TAG, "handleMessage actions size = " + pendingActions.size()
                            + ", state = " + state + ", speech is Alive = " + isSisSpeechAlive);
                    // removeMessages before re-sending keeps at most one delayed retry pending
                    // while speech is active.
                    if (isSisSpeechAlive) {
                        //语音说话的时候，延迟1秒轮训权限申请队列
                        removeMessages(PERMISSION_FOR_START_PHONE);
                        sendEmptyMessageDelayed(PERMISSION_FOR_START_PHONE, 1000);
                        return;
                    }
                    // If every permission of the action is already granted, its listener gets true
                    // at once and a message is sent again for the remaining actions.
                    if ((state == STATE_END || state == STATE_IDLE) && !pendingActions.isEmpty()) {
                        synchronized (pendingActions) {
                            currentAction = pendingActions.pollLast();
                        }
                        // A null poll returns without re-sending, so the queue rests until the
                        // next trigger.
                        if (currentAction == null) return;
                        if (!PermissionCheck.isAllPermissionOk(currentAction.permissions)) {
                            // startRequestOnMainThread sets START, which holds the queue until the
                            // request ends.
                            startRequestOnMainThread(currentAction.permissions, currentAction.resultListener);
                        } else {
                            if (currentAction.resultListener != null) {
                                currentAction.resultListener.onResult(true);
                            }
                            currentAction = null;
                            sendEmptyMessage(PERMISSION_FOR_START_PHONE);
                        }
                    }
                } else if (msg.what == PHONE_PERMISSION_FOR_START_PHONE) {
                    boolean isSisSpeechAlive = VoiceBridge.getImpl().isSpeechAlive();
                    L.d(TAG, "handleMessage actions size = " + pendingActions.size()
                            + ", state = " + state + ", speech is Alive = " + isSisSpeechAlive);
                    // The same speech wait as code 1, but it re-sends code 2, so the action still
                    // goes down the phone-only path.
                    if (isSisSpeechAlive) {
                        //语音说话的时候，延迟1秒轮训权限申请队列
                        removeMessages(PHONE_PERMISSION_FOR_START_PHONE);
                        sendEmptyMessageDelayed(PHONE_PERMISSION_FOR_START_PHONE, 1000);
                        return;
                    }
                    // The same dequeue rule as code 1. The action goes to
                    // requestOnLastRemainActivity, and an immediate grant re-sends code 2 for the
                    // rest of the queue.
                    if ((state == STATE_END || state == STATE_IDLE) && !pendingActions.isEmpty()) {
                        synchronized (pendingActions) {
                            //获取到最后一个权限申请事件开始处理
                            currentAction = pendingActions.pollLast();
                        }
                        //该权限事件没有内容，跳出执行后续操作
                        if (currentAction == null) return;
                        if (!PermissionCheck.isAllPermissionOk(currentAction.permissions)) {
                            //判断当前权限申请事件的权限申请是否已经全部获取
                            requestOnLastRemainActivity(currentAction.permissions, currentAction.resultListener);
                        } else {
                            if (currentAction.resultListener != null) {
                                currentAction.resultListener.onResult(true);
                            }
                            currentAction = null;
                            sendEmptyMessage(PHONE_PERMISSION_FOR_START_PHONE);
                        }
                    }
                }
            } catch (Exception e) {
                L.e(TAG, "handleMessage exception: " + e);
            }
        }
    }
}
