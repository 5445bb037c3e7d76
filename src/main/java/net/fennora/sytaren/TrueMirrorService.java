/*
 * A foreground Android service that owns the screen-capture MediaProjection used for mirroring and
 * keeps one status notification up while a connection or projection state is active. Static
 * helpers ask the user for capture permission and park a pending callback. The result comes back
 * as an ACTION_MEDIA_PROJECTION_RESULT intent, which goes through dispatchStart into
 * onStartCommand; there the projection is built, stored in MediaProjectionKeeper and handed to the
 * pending callbacks. The static lastAction and the two pending-callback slots are state shared
 * across calls and service instances. stopMediaProjection tears the session down and, for
 * stop-type reasons, clears captured images and adjusts mirror state based on the car connection.
 */
package net.fennora.sytaren;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Display;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.Set;

import net.fennora.sytaren.bridge.OpenMirrorAppBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectImageAvailableListener;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.MediaProjectionKeeper;
import net.fennora.sytaren.common.base.MirrorImageChecker;
import net.fennora.sytaren.common.base.OnRequestMediaProjectionCallback;
import net.fennora.sytaren.common.base.PresentationImageAvailableListener;
import net.fennora.sytaren.common.base.SplitMirrorManager;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.orientation.ChangeOrientationHandle;
import net.fennora.sytaren.log.DebugLogBuilderBool;
import net.fennora.sytaren.log.DebugLogInt;
import net.fennora.sytaren.log.DebugLogStrings;
import net.fennora.sytaren.log.ErrorLogInt;
import net.fennora.sytaren.log.StringBuilderBoolPair;
import net.fennora.sytaren.ec.ProjectionPermission;
import net.fennora.sytaren.ec.ProjectionPermissionRequestUtil;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.permission.MirrorPermissionLayer;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.FennoRaRVHelper;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.FennoRaSimplePermissionRequester;
import net.fennora.sytaren.utils.FloatWindowOnBackgroudManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.MirrorCoverImageManager;
import net.fennora.sytaren.utils.NotifyType;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;
import net.fennora.sytaren.utils.SystemNotifyManager;

/**
 * Implements MirrorImageChecker.MirrorImageListener so that changes in image visibility arrive in
 * onImageVisibleStateChanged. The listener is registered in onCreate and removed from a pool
 * thread in onDestroy.
 */
public class TrueMirrorService extends Service implements MirrorImageChecker.MirrorImageListener {

    private static final String TAG = "TrueMirrorService";

    /**
     * 无损投屏通知
     */
    private static final int MIRROR_NOTIFY_ID = 555;

    /**
     * The four WHEN_* actions only change the foreground notification in onStartCommand. The
     * static onEcConnected and onProjectionConnected helpers shown here only log and do not send
     * them.
     */
    private static final String ACTION_WHEN_EC_CONNECTED = "net.fennora.carma.action.WHEN_EC_CONNECTED";
    private static final String ACTION_WHEN_EC_DISCONNECTED = "net.fennora.carma.action.WHEN_EC_DISCONNECTED";
    private static final String ACTION_WHEN_PROJECTION_CONNECTED = "net.fennora.carma.action.WHEN_PROJECTION_CONNECTED";
    private static final String ACTION_WHEN_PROJECTION_DISCONNECTED = "net.fennora.carma.action.WHEN_PROJECTION_DISCONNECTED";
    /**
     * 重置投屏.
     */
    private static final String ACTION_MEDIA_PROJECTION_RESET = "net.fennora.carma.action.MEDIA_PROJECTION_RESET";
    /**
     * 请求投屏.
     */
    private static final String ACTION_MEDIA_PROJECTION_RESULT = "net.fennora.carma.action.MEDIA_PROJECTION_RESULT";

    /**
     * 广播原因=PXC disconnect.
     */
    public static final int REASON_PXC_DISCONNECT = 12;

    /**
     * 广播原因=projection disconnect.
     */
    public static final int REASON_PROJECTION_DISCONNECT = 13;

    /**
     * 广播原因= projection 无效.
     */
    public static final int REASON_PROJECTION_INVALID = 14;

    /**
     * 旧投屏资源释放.
     */
    private static final int REASON_RELEASE_OLD = 11;

    /**
     * MediaProjection.Callback onStop().
     */
    private static final int REASON_CALLBACK_ON_STOP = 10;

    /**
     * Reason codes 10 through 18 are passed to stopMediaProjection, which maps each code to its
     * constant name for logging. Any other value logs as UNKNOWN, and only codes 10 and 17 trigger
     * the image and mirror-state cleanup.
     */
    public final static int REASON_PROJECTION_TYPE_CHANGED = 15;

    public final static int REASON_SPLIT_MIRROR_TYPE_CHANGED = 16;

    public final static int REASON_CALLBACK_ON_STOP_BY_HAND = 17;

    public final static int REASON_CALLBACK_ON_PERMISSION_DENIED = 18;

    /**
     * Holds the last action that dispatchStart let through. It starts empty, so the first dispatch
     * always passes the EC-disconnected gate, and it is static, so it outlives any single service
     * instance.
     */
    public static String lastAction = "";

    /**
     * This initializer runs when the service object is constructed, before onCreate, and passes
     * this service as the context argument. onStartCommand uses the field for isFixTrueMirror and
     * the client info.
     */
    public final PXCForCar pxcForCar = PXCService.getInstance(this).getPXCForCar();

    /**
     * The same instance must be used for add in onCreate and remove in onDestroy, so it is held in
     * a final field.
     */
    public final MediaProjectionCallback projectionCallback = new MediaProjectionCallback();

    @Override
    public void onCreate() {
        super.onCreate();
        L.d(TAG, "onCreate()");
        // Registered first; stopChangedReceiver swallows the exception that unregistering would
        // raise if this registration never happened.
        startChangedReceiver();

        MirrorImageChecker.getChecker().registerListener(this);
        MediaProjectionKeeper.get().addMediaProjectionListener(projectionCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.d(TAG, "onDestroy()");
        // Removing the image listener is posted to the thread pool, so it completes asynchronously
        // after onDestroy returns.
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(this::unregisterImageListener);
        MediaProjectionKeeper.get().removeMediaProjectionListener(projectionCallback);
        stopChangedReceiver();
        // Removes the notification that showNotification or refreshNotification posted under
        // MIRROR_NOTIFY_ID.
        stopForeground(true);
    }

    public final void unregisterImageListener() {
        MirrorImageChecker.getChecker().unregisterListener(this);
    }

    @Override
    public void onImageVisibleStateChanged(boolean isVisible) {
        // While split mirroring is active, visibility changes are ignored entirely: no cover image
        // change and no projection stop.
        if (SplitMirrorManager.getInstance().onMirroring()) {
            L.d(TAG, "not support split mirror,skip overlay mirror fail bitmap");
            return;
        }
        L.d(TAG, "onImageVisibleStateChanged() isVisible:" + isVisible);
        // When the bridge does not support user choice for mirroring, the method does nothing.
        if (OpenMirrorAppBridge.getImpl().supportUseChoiceForMirroring()) {
            //有在接收投屏数据
            if (MediaProjectService.isDataReceiving()) {
                // Visible means frames are arriving again, so the failure cover is hidden and loss
                // detection is re-armed. Hidden shows the failure cover while data is still being
                // received.
                if (isVisible) {
                    MirrorCoverImageManager.getInstance().stopMirrorFail();
                    MirrorImageChecker.getChecker().checkImageLoss(); // 开启检测逻辑
                } else {
                    // 图片不显示
                    MirrorCoverImageManager.getInstance().startMirrorFail();
                }
                // Returning here means the stop branch below runs only when no mirror data is
                // being received.
                return;
            }
            //没有在接收投屏数据的时候，不再显示，并且需要关闭图片和停止Mp
            if (!isVisible) {
                // Uses the by-hand reason (17), so stopMediaProjection clears the image listeners
                // but skips the only-mirror dialog. The cover and overlay are then closed.
                stopMediaProjection(REASON_CALLBACK_ON_STOP_BY_HAND);
                MirrorCoverImageManager.getInstance().stopMirrorFail();
                MediaProjectService.getInstance().stopOverLay();    //关闭overlay view
            }
        }
    }

    @SuppressLint("WrongConstant")
    public void startChangedReceiver() {
        IntentFilter intent = new IntentFilter();
        // The receiver does not read the broadcast's extras; it reads the current orientation from
        // the service's own resources.
        intent.addAction("android.intent.action.CONFIGURATION_CHANGED");
        // On API 33 and later the overload with a flag is used, and this code registers the
        // receiver as exported. Older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, intent, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, intent);
        }
    }

    public void stopChangedReceiver() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so the error is only logged.
            unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    /**
     * Created with the service object and shared by startChangedReceiver and stopChangedReceiver,
     * so both act on the same receiver instance.
     */
    public final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int orientation = getResources().getConfiguration().orientation;
            ErrorLogInt.logError("orientation changed:", orientation, TAG);
            // Only portrait and landscape update the float window flag; any other value, such as
            // undefined, leaves the previous setting.
            switch (orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    FloatWindowOnBackgroudManager.getInstance(context).setmVertical(true);
                    break;

                case Configuration.ORIENTATION_LANDSCAPE:
                    FloatWindowOnBackgroudManager.getInstance(context).setmVertical(false);
                    break;
            }
        }
    };

    /**
     * ScreenCap 恢复到降级投屏 MediaProjection Stopped.
     *
     * @param reason 停止投屏的原因
     */
    public static void stopMediaProjection(int reason) {
        // Returns without doing anything when the keeper holds no projection, so repeated or
        // nested calls after the first one are no-ops.
        MediaProjection mediaProjection = MediaProjectionKeeper.get().getMediaProjection();
        if (mediaProjection != null) {
            // The virtual display is released before the projection is cleared and stopped.
            MediaProjectionKeeper.get().releaseVirtualDisplay();
            String reasonName;

            // The switch only produces a readable name for the log and for the dialog call below.
            // For example, reason 17 gives "REASON_CALLBACK_ON_STOP_BY_HAND" and 99 gives
            // "UNKNOWN".
            switch (reason) {
                case REASON_CALLBACK_ON_STOP://MediaProjection.Callback onStop()
                    reasonName = "REASON_CALLBACK_ON_STOP";
                    break;

                case REASON_RELEASE_OLD://释放当前的MediaProjection
                    reasonName = "REASON_RELEASE_OLD";
                    break;
                case REASON_PROJECTION_TYPE_CHANGED:
                    reasonName = "REASON_PROJECTION_TYPE_CHANGED";
                    break;
                case REASON_SPLIT_MIRROR_TYPE_CHANGED:
                    reasonName = "REASON_SPLIT_MIRROR_TYPE_CHANGED";
                    break;
                case REASON_PXC_DISCONNECT:
                    reasonName = "REASON_PXC_DISCONNECT";
                    break;
                case REASON_PROJECTION_DISCONNECT:
                    reasonName = "REASON_PROJECTION_DISCONNECT";
                    break;
                case REASON_PROJECTION_INVALID:
                    reasonName = "REASON_PROJECTION_INVALID";
                    break;
                case REASON_CALLBACK_ON_STOP_BY_HAND:
                    reasonName = "REASON_CALLBACK_ON_STOP_BY_HAND";
                    break;
                case REASON_CALLBACK_ON_PERMISSION_DENIED:
                    reasonName = "REASON_CALLBACK_ON_PERMISSION_DENIED";
                    break;
                default:
                    reasonName = "UNKNOWN";
            }

            L.d(TAG, "stopMediaProjection() reason:" + reasonName);
            // Remove Projection
            MediaProjectionKeeper.get().setMediaProjection(null);
            // resetMediaProjection ends by calling stop(), so releasing a projection also asks the
            // system to stop this service, except when an old projection is replaced.
            if (reason != REASON_RELEASE_OLD) {
                TrueMirrorService.resetMediaProjection();
            }
            // The keeper was cleared above. If the stop is reported back through
            // MediaProjectionCallback, the nested stopMediaProjection(10) call sees no projection
            // and returns.
            mediaProjection.stop();

            // Only the system stop callback (10) and the by-hand stop (17) clear captured images
            // and rework mirror state. Other reasons end after stopping the projection.
            if (reason == REASON_CALLBACK_ON_STOP || REASON_CALLBACK_ON_STOP_BY_HAND == reason) {
                //清除所有的图片
                if (MediaProjectService.getInstance().isTrueMirror())
                    PresentationImageAvailableListener.getInstance(Display.DEFAULT_DISPLAY).release(true, false);
                MediaProjectImageAvailableListener.getInstance(Display.DEFAULT_DISPLAY).release(true);

                // The method is static and cannot reach the instance field pxcForCar, so it
                // fetches its own copy through the application context.
                PXCForCar pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
                boolean isConnecting = pxcForCar.isConnecting();
                boolean onMirroring = MediaProjectService.isDataReceiving();
                boolean split = SplitMirrorManager.getInstance().supportSplitMirror();
                DebugLogBuilderBool.log(StringBuilderBoolPair.buildBoolPair("stopMediaProjection() pxcConnected:",
                        isConnecting,
                        ", isDataReceiving:", onMirroring,
                        ", supportSplitMirror:"), split,
                        TAG);
                // orientation state 100 is switched to 200
                if (split && ChangeOrientationHandle.getState() == 100) {
                    ChangeOrientationHandle.setOrientation(200, MainApplication.getInstance());
                }
                // Without a car connection in progress, nothing beyond the image release happens.
                if (isConnecting) {
                    // Plain mode, neither EC true mirror nor float mirror: drop the overlay if the
                    // screen is off or locked, clear the true-mirror flag and, for DA products,
                    // send EC to the background.
                    if (!pxcForCar.isEcTrueMirror() && !OpenMirrorAppBridge.getImpl().isFloatMirror()) {
                        if (ScreenBrightnessUtils.isScreenOffOrLocked()) {
                            FennoRaRVHelper.getInstance().stopOverLay(Integer.MAX_VALUE);
                        }
                        MediaProjectService.getInstance().setTrueMirror(false);
                        if (pxcForCar.isDAProduct()) {
                            pxcForCar.switchEc2Background("MediaProjection onStop");
                        }
                    } else {
                        // Otherwise the screen type is re-inferred, the true-mirror flag is
                        // cleared, and then either the permission layer re-requests (float mirror)
                        // or the only-mirror dialog is shown. The dialog is shown for every reason
                        // except a by-hand stop.
                        pxcForCar.inferProjectionScreenType();
                        MediaProjectService.getInstance().setTrueMirror(false);
                        if (OpenMirrorAppBridge.getImpl().isFloatMirror()) {
                            Layer layer = LayerManager.get().getTop();
                            // instanceof is false for null or any other layer type, so the
                            // re-request only happens when a MirrorPermissionLayer is on top.
                            if (layer instanceof MirrorPermissionLayer) {
                                ((MirrorPermissionLayer) layer).againRequest(FennoRaSimplePermissionRequester.getFennoraMirrorPermissions());
                            }
                        } else if (pxcForCar.isEcTrueMirror() && reason != REASON_CALLBACK_ON_STOP_BY_HAND) {
                            PermissionCheck.onlySupportMirrorShowDialog(reasonName);
                        }
                        // The screen-off overlay check is repeated 500 ms later on the pool, in
                        // addition to not being done immediately in this branch.
                        CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(() -> {
                            if (ScreenBrightnessUtils.isScreenOffOrLocked()) {
                                FennoRaRVHelper.getInstance().stopOverLay(Integer.MAX_VALUE);
                            }
                        }, 500);
                    }
                }
            }
        }
    }

    /**
     * Removes PROJECTION_RUNNING from the combined notification and re-posts what remains, if
     * anything. It then always stops this service through the application context.
     */
    public static void resetMediaProjection() {
        L.d(TAG, "resetMediaProjection()");
        SystemNotifyManager instance = SystemNotifyManager.getInstance();
        NotificationCompat.Builder builder = instance.removeNotification(NotifyType.PROJECTION_RUNNING);
        if (builder != null) {
            instance.notifyNotification(builder.build());
        }
        stop(MainApplication.getInstance());
    }


    /**
     * Static so that it needs no service instance. Only onCapturedStop reacts; visibility changes
     * of the captured content are ignored.
     */
    public static class MediaProjectionCallback implements MediaProjectionKeeper.OnCaptureChangedListener {

        @Override
        public void onCapturedContentVisibilityChanged(boolean isVisible) {

        }

        @Override
        public void onCapturedStop() {
            L.ps(TAG, "MediaProjection.Callback onStop()");
            // Reason 10 takes the full cleanup path in stopMediaProjection, including the
            // only-mirror dialog when EC true mirror is active.
            stopMediaProjection(REASON_CALLBACK_ON_STOP);
        }
    }

    /**
     * Each of these four hooks returns at once when isAndroid14 is true and otherwise only logs.
     * The context parameter is not used.
     */
    public static void onEcConnected(@NonNull Context context) {
        if (SystemNotifyManager.isAndroid14()) {
            return;
        }
        L.d(TAG, "onEcConnected()");
    }

    public static void onEcDisconnected(@NonNull Context context) {
        if (SystemNotifyManager.isAndroid14()) {
            return;
        }
        L.d(TAG, "onEcDisconnected()");
    }

    public static void onProjectionConnected(@NonNull Context context) {
        if (SystemNotifyManager.isAndroid14()) {
            return;
        }
        L.d(TAG, "onProjectionConnected()");
    }

    public static void onProjectionDisconnected(@NonNull Context context) {
        if (SystemNotifyManager.isAndroid14()) {
            return;
        }
        L.d(TAG, "onProjectionDisconnected()");
    }

    /**
     * Uses an explicit intent for this class, so stopService targets only this service.
     */
    public static void stop(@NonNull Context context) {
        L.d(TAG, "stop()");
        Intent intent = new Intent();
        intent.setClass(context, TrueMirrorService.class);
        context.stopService(intent);
    }

    /**
     * Each slot holds at most one outstanding request: pendingCallback for requestMediaProjection
     * and pendingSelfCallback for requestMediaProjectionBySelf. Both are independent, and
     * onStartCommand delivers the same result to both and then clears them.
     */
    public        static OnRequestMediaProjectionCallback pendingCallback;
    public        static OnRequestMediaProjectionCallback pendingSelfCallback;

    public static void requestMediaProjection(
            @NonNull FragmentActivity activity,
            @Nullable OnRequestMediaProjectionCallback callback)
    {
        L.d(TAG, "requestMediaProjection() activity:" + activity + ", callback:" + callback);
        // An existing projection is returned at once with code -1, the value of
        // Activity.RESULT_OK. With a null callback, the existing projection is ignored and a new
        // request is made.
        MediaProjection mediaProjection = MediaProjectionKeeper.get().getMediaProjection();
        if (mediaProjection != null && callback != null) {
            callback.onResult(mediaProjection, -1);
            return;
        }
        // A request made while another is pending returns without ever invoking its callback.
        if (pendingCallback != null) {
            return;
        }
        // A null callback leaves the slot null, so a later request is not blocked by this one.
        pendingCallback = callback;
        AppStackChecker.stopStartDelayCheckOnce();
        new ProjectionPermission(activity).requestMediaProjectionPermission(new ProjectionPermission.MediaProjectionRequestCallback() {
            @Override
            public void onError(String message) {
                DebugLogStrings.log("onError message = ", message,TAG);
                // The slot is cleared before the callback runs, so the callback may start a new
                // request. onReset is called before the canceled onResult, and no service intent
                // is sent.
                clearPendingCallback();
                if (callback != null) {
                    callback.onReset();
                    callback.onResult(null, Activity.RESULT_CANCELED);
                }
            }
            @Override
            public void onResult(int result, @Nullable Intent data) {
                DebugLogInt.log("onResult resultCode = ",result,TAG);
                try {
                    // Every result code, including canceled, is forwarded to the service. The
                    // pending callback stays set until onStartCommand handles this intent; if
                    // starting throws, the error is only logged and the slot stays occupied.
                    Intent intent = new Intent(ACTION_MEDIA_PROJECTION_RESULT);
                    intent.putExtra("code", result);
                    intent.putExtra("data", data);

                    start2(MainApplication.getInstance(), intent);
                } catch (Throwable e) {
                    L.e(TAG, e);
                }
            }
        });
    }
    /**
     * Only a FragmentActivity on top of the stack can host the request; otherwise nothing happens
     * and the callback is never called.
     */
    public static void requestMediaProjection(@NonNull OnRequestMediaProjectionCallback callback) {
        Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
        if (topActivity instanceof FragmentActivity) {
            requestMediaProjection((FragmentActivity) topActivity, callback);
        }
    }

    public static void clearPendingCallback() {
        pendingCallback = null;
    }
    public static void clearPendingSelfCallback() {
        pendingSelfCallback = null;
    }
    /**
     * Works like requestMediaProjection but accepts any Activity and uses its own pending slot and
     * request utility.
     */
    public static void requestMediaProjectionBySelf(
            @NonNull Activity activity,
            @Nullable OnRequestMediaProjectionCallback callback)
    {
        L.d(TAG, "requestMediaProjectionBySelf() activity:" + activity + ", callback:" + callback);
        MediaProjection mediaProjection = MediaProjectionKeeper.get().getMediaProjection();
        if (mediaProjection != null && callback != null) {
            callback.onResult(mediaProjection, -1);
            return;
        }
        if (pendingSelfCallback != null) {
            return;
        }
        pendingSelfCallback = callback;
        AppStackChecker.stopStartDelayCheckOnce();
        ProjectionPermissionRequestUtil.requestMediaProjectionPermission(activity, new ProjectionPermission.MediaProjectionRequestCallback() {
            @Override
            public void onError(String message) {
                DebugLogStrings.log("onError message = ", message,TAG);
                // Unlike the other error path, this one skips onReset and also starts the service
                // with a canceled result. onStartCommand therefore still runs and shows the
                // service notification, but finds this slot already cleared.
                clearPendingSelfCallback();
                if (callback != null) {
                    callback.onResult(null, Activity.RESULT_CANCELED);
                }
                try {
                    Intent intent = new Intent(ACTION_MEDIA_PROJECTION_RESULT);
                    intent.putExtra("code", Activity.RESULT_CANCELED);
                    intent.putExtra("data", (Intent) null);
                    start2(MainApplication.getInstance(), intent);
                } catch (Throwable e) {
                    L.e(TAG, e);
                }
            }
            @Override
            public void onResult(int result, @Nullable Intent data) {
                DebugLogInt.log("onResult resultCode = ", result,TAG);

                try {
                    Intent intent = new Intent(ACTION_MEDIA_PROJECTION_RESULT);
                    intent.putExtra("code", result);
                    intent.putExtra("data", data);
                    start2(MainApplication.getInstance(), intent);
                } catch (Throwable e) {
                    L.e(TAG, e);
                }
            }
        });
    }

    /**
     * Clears and stops the projection and stops the service, without releasing the virtual display
     * or doing any reason-specific cleanup. Does nothing when no projection is held.
     */
    public static void clearMediaProjection() {
        MediaProjection mediaProjection = MediaProjectionKeeper.get().getMediaProjection();
        if (mediaProjection != null) {
            L.d(TAG, "clearMediaProjection()");
            MediaProjectionKeeper.get().setMediaProjection(null);
            TrueMirrorService.resetMediaProjection();
            mediaProjection.stop();
        }
    }

    /**
     * A thin alias for dispatchStart, so it is subject to the same lastAction gate.
     */
    public static void start2(Application context, Intent intent) {
        dispatchStart(context, intent);
    }

    /**
     * Only a RESULT_OK result is forwarded; null or any other code is ignored silently. Dispatch
     * happens on the main thread and does not touch the pending callbacks until onStartCommand
     * runs.
     */
    public static void startMediaProjection(@Nullable ActivityResult result) {
        if (result != null && result.getResultCode() == Activity.RESULT_OK) {
            CBThreadPoolExecutor.runOnMainThread(() -> {
                Intent intent = new Intent(ACTION_MEDIA_PROJECTION_RESULT);
                intent.putExtra("code", result.getResultCode());
                intent.putExtra("data", result.getData());
                dispatchStart(MainApplication.getInstance(), intent);
            });
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent skips all handling, and the method still returns Service's default start
        // mode.
        if (intent != null) {
            L.d(TAG, "onStartCommand() action: " + intent.getAction());
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Set<String> set = bundle.keySet();
                if (set != null && !set.isEmpty()) {
                    for (String key : set) {
                        L.d(TAG, key + "=" + bundle.get(key));
                    }
                }
            }
            // Serializes action handling with any other code that synchronizes on this service
            // instance.
            synchronized (this) {
                String action = intent.getAction();
                if (action != null) {
                    // Connect actions add a notification type and go foreground. Disconnect and
                    // reset remove a type, and EC disconnect clears all types, which stops the
                    // service once nothing remains.
                    switch (action) {
                        case ACTION_WHEN_EC_CONNECTED:
                            showNotification(NotifyType.EC_RUNNING);
                            break;
                        case ACTION_WHEN_EC_DISCONNECTED:
                            this.refreshNotification(null);
                            break;
                        case ACTION_WHEN_PROJECTION_CONNECTED:
                            showNotification(NotifyType.PROJECTION_RUNNING);
                            break;
                        case ACTION_WHEN_PROJECTION_DISCONNECTED:
                            this.refreshNotification(NotifyType.PROJECTION_RUNNING);
                            break;
                        case ACTION_MEDIA_PROJECTION_RESET:
                            this.refreshNotification(NotifyType.TRUE_MIRROR_SERVICE_RUNNING);
                            break;
                        case ACTION_MEDIA_PROJECTION_RESULT: {
                            // Going foreground happens before getMediaProjection is called. It is
                            // also the startForeground call that a start through
                            // startForegroundService requires, but it only happens when
                            // addNotification returns a builder.
                            showNotification(NotifyType.TRUE_MIRROR_SERVICE_RUNNING);
                            // A missing code defaults to -1, the value of RESULT_OK.
                            int code = intent.getIntExtra("code", -1);
                            Intent data = intent.getParcelableExtra("data");
                            MediaProjection mediaProjection = null;
                            // A new projection is built only when canUseTrueMirror() is false.
                            // Otherwise mediaProjection stays null and the callbacks receive null
                            // with the code.
                            if (!MediaProjectService.getInstance().canUseTrueMirror()) {
                                // Reason 11 releases the old projection without calling
                                // resetMediaProjection, so this service is not stopped while the
                                // command is still being handled.
                                stopMediaProjection(REASON_RELEASE_OLD);
                                MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) MainApplication
                                        .getInstance().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                                // A null data intent, as sent by the canceled paths above, leaves
                                // the projection null.
                                if (mediaProjectionManager != null && data != null) {
                                    try {
                                        mediaProjection = mediaProjectionManager.getMediaProjection(code, data);
                                    } catch (Throwable e) {
                                        L.e(TAG, e);
                                    }
                                }
                                L.d(TAG, "handleCommand: MEDIA_PROJECTION_RESULT: mediaProjection=" + mediaProjection);
                                // The toast appears only in fix-true-mirror mode. A Wi-Fi
                                // transport selects the hint that also mentions restarting.
                                if (mediaProjection == null) {
                                    if (pxcForCar.isFixTrueMirror()) {
                                        ECP_C2P_CLIENT_INFO clientInfo = pxcForCar.getClientInfo();
                                        @StringRes
                                        int res;
                                        if (clientInfo != null && clientInfo.isWifiTransportType()) {
                                            res = R.string.reject_mirror_permission_hint_and_restart;
                                        } else {
                                            res = R.string.reject_mirror_permission_hint;
                                        }
                                        MToast.show(res);
                                    }
                                } else {
                                    // Stored in the keeper so that stopMediaProjection,
                                    // clearMediaProjection and the request shortcuts can find it.
                                    MediaProjectionKeeper.get().setMediaProjection(mediaProjection);
                                }
                            }
                            L.d(TAG, "topActivity:" + ActivityStackManager.getInstance().getTopActivity()
                                                         + "， onRequestMediaProjectionCallback:"
                                                         + pendingCallback
                                                         + ", onRequestMediaProjectionCallbackBySelf = "
                                                         + pendingSelfCallback
                            );
                            // Each slot is delivered at most once and then cleared, which unblocks
                            // future requests of that kind.
                            if (pendingCallback != null) {
                                pendingCallback.onResult(mediaProjection, code);
                                pendingCallback = null;
                            }
                            if (pendingSelfCallback != null) {
                                pendingSelfCallback.onResult(mediaProjection, code);
                                pendingSelfCallback = null;
                            }
                            break;
                        }
                    }
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * addNotification returns the builder for the combined notification, or null, in which case
     * nothing is posted. Every type shares the single MIRROR_NOTIFY_ID slot.
     */
    public final void showNotification(NotifyType type) {
        NotificationCompat.Builder builder = SystemNotifyManager.getInstance().addNotification(type);
        L.d(TAG, "addNotification() type:" + type);
        if (builder != null) {
            Notification notification = builder.build();
            this.startForeground(MIRROR_NOTIFY_ID, notification);
            L.d(TAG, "addNotification() startForeground() notificationBuild:" + notification);
        }
    }

    /**
     * A null type clears every notification type; otherwise only that type is removed. If anything
     * remains it is re-posted in the foreground; if nothing remains, the service leaves the
     * foreground and stops itself.
     */
    public final void refreshNotification(NotifyType type) {
        SystemNotifyManager instance = SystemNotifyManager.getInstance();
        NotificationCompat.Builder builder = type == null ? instance.clearNotification() : instance.removeNotification(type);
        L.d(TAG, "removeNotification() type:" + type);
        if (builder != null) {
            Notification notification = builder.build();
            this.startForeground(MIRROR_NOTIFY_ID, notification);
            L.d(TAG, "removeNotification() startForeground() notificationBuild:" + notification);
        } else {
            stopForeground(true);
            L.d(TAG, "removeNotification() stopSelf");
            this.stopSelf();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only ever started.
        return null;
    }

    /**
     * All service starts pass through here. A null or empty action is rejected, and exceptions are
     * logged rather than rethrown.
     */
    public static void dispatchStart(Application context, Intent intent) {
        try {
            String action = intent.getAction();
            if (action == null || action.isEmpty()) {
                L.e(TAG, "start() action is null or empty");
                return;
            }
            L.d(TAG, "start() curAction:" + lastAction + ", action:" + action);
            // After EC_DISCONNECTED, only EC_CONNECTED, PROJECTION_CONNECTED or
            // MEDIA_PROJECTION_RESULT may start the service. For example, PROJECTION_DISCONNECTED
            // arriving next is dropped, and lastAction stays EC_DISCONNECTED.
            if (lastAction.equals(TrueMirrorService.ACTION_WHEN_EC_DISCONNECTED)
                    && !action.equals(TrueMirrorService.ACTION_WHEN_EC_CONNECTED)
                    && !action.equals(TrueMirrorService.ACTION_WHEN_PROJECTION_CONNECTED)
                    && !action.equals(TrueMirrorService.ACTION_MEDIA_PROJECTION_RESULT)
            ) {
                return;
            }
            // Recorded before the start call, so the gate advances even if startForegroundService
            // then throws.
            lastAction = intent.getAction();
            intent.setClass(context, TrueMirrorService.class);
            L.d(TAG, "startForegroundService() intent:" + intent);
            // A start through startForegroundService obliges the service to call startForeground
            // soon after. In onStartCommand that happens through showNotification or
            // refreshNotification.
            context.startForegroundService(intent);
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }
}
