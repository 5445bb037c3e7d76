/*
 * Routes car-side projection callbacks to the phone UI and keeps the small amount of state they
 * share. Each callback is forwarded to the activity that getActivity resolves, to a presentation
 * that presentationCreator holds for a display id, or to a layer, shade or dialog helper.
 * getActivity first tries the weakly held activity given to setActivity, then the top of
 * ActivityStackManager's stack if that is a BaseActivity. The static projectionType is read by the
 * is*Type checks and reassigned in onProjectionTypeChanged, which also releases the display's
 * presentation so the next attach builds one for the new type. Connection handshakes pass from
 * showAuthDialog to showEcpConnectDialog or showMcuConnectDialog and then into the single
 * connectDialogRunnable on the main thread.
 */
package net.fennora.sytaren.common.base;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.net.Uri;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.AppStackChecker;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.HomeBaseActivity;
import net.fennora.sytaren.TrueMirrorService;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.ConnectBridge;
import net.fennora.sytaren.bridge.OpenMirrorAppBridge;
import net.fennora.sytaren.ble.BleDeviceInfoManager;
import net.fennora.sytaren.ble.BleDispatcher;
import net.fennora.sytaren.common.CarConnectConfirmDialog;
import net.fennora.sytaren.common.SendService;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MirrorBasePresentation;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.base.mirror.VirtualScreenRootManager;
import net.fennora.sytaren.common.bluetoothpair.BluetoothAutoLinkHelper;
import net.fennora.sytaren.common.dialog.LockShade;
import net.fennora.sytaren.common.dialog.StandardDialog;
import net.fennora.sytaren.common.dialog.VirtualDialogFactory;
import net.fennora.sytaren.common.dialog.VirtualShadeFactory;
import net.fennora.sytaren.common.orientation.ChangeOrientationHandle;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.log.DebugLogBuilderBool;
import net.fennora.sytaren.log.DebugLogInt;
import net.fennora.sytaren.log.StringBuilderBoolPair;
import net.fennora.sytaren.ec.ReflectUtil;
import net.fennora.sytaren.layer.TwinSpaceMoreAppLayer;
import net.fennora.sytaren.mirror.VirtualMapPresentation;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.sdk_communication.mcu.C2P.MCU_C2P_CLIENT_INFO;
import net.fennora.sytaren.speech.utils.EasyConnectListenerForVoice;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.fragment.personal.HUDMainFragment;
import net.fennora.sytaren.utils.ClientVerify;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.DangerPermissionCheckHelper;
import net.fennora.sytaren.utils.FloatWindowOnBackgroudManager;
import net.fennora.sytaren.utils.KeyboardStatus;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.MutePlayManager;
import net.fennora.sytaren.utils.OpenAndSafeDriveAppState;
import net.fennora.sytaren.utils.WechatUtil;

/**
 * Implements the IBaseActivity callback surface and is shared through getInstance, so every caller
 * that goes through it sees the same activity reference, presentations and flags.
 */
@SuppressWarnings("WeakerAccess")
public class IBaseActivityImpl implements IBaseActivity {
    private static final String TAG = "IBaseActivityImpl";
    /**
     * Static, so it is shared by every instance. It starts as STANDARD and keeps the last value
     * onProjectionTypeChanged accepted, and isStandardType, isMirrorType, isCoverType and
     * isVirtualMapType all compare against it.
     */
    public static ProjectionType projectionType = ProjectionType.STANDARD;
    /**
     * Created lazily by getInstance on the first call and returned by every later call.
     */
    public static IBaseActivityImpl instance;
    /**
     * Maps display ids to the presentations that onAttachedDisplayToWindow creates and that
     * onDetachedDisplayFromWindow or onProjectionTypeChanged release.
     */
    public final PresentationCreator presentationCreator = new PresentationCreator();
    /**
     * getInstance passes the application context here, so holding it does not keep an activity
     * alive.
     */
    public final Context context;
    /**
     * Set when a connection arrives in cover mode before the car layer exists. It is cleared
     * either when onFennoRaLayerContainerShow sends the deferred notice or when the projection
     * disconnects.
     */
    public boolean pendingLayerContainer = false;
    /**
     * Holds the float-mirror flag captured the last time the type switched to TRUE_MIRROR.
     * onProjectionTypeChanged compares it with the current flag to decide whether a repeated type
     * is a real change.
     */
    public boolean floatMirror = false;
    /**
     * Weak, so a destroyed activity can still be collected. It stays null until the first non-null
     * setActivity, and every reader checks both the reference and its referent.
     */
    public WeakReference<BaseActivity> activityRef = null;
    /**
     * One runnable is reused for every connect confirmation, so its confirmDialog field tracks at
     * most one confirm dialog at a time.
     */
    public final ConnectDialogRunnable connectDialogRunnable = new ConnectDialogRunnable();

    /**
     * True from the moment the restart dialog is shown until onDialogDismissed runs.
     */
    public boolean restarting = false;
    /**
     * Returned by getPresentation() in MCU lite mode instead of a lookup by display id. It is set
     * through setMCUPresentation.
     */
    public VirtualMapPresentation mcuPresentation;

    public IBaseActivityImpl(Context context) {
        this.context = context;
    }

    /**
     * Only the first call uses its argument. A null context falls back to the application
     * instance, and later calls return the stored instance whatever they pass.
     */
    @NonNull
    public static IBaseActivityImpl getInstance(@Nullable Context context) {
        if (IBaseActivityImpl.instance == null) {
            if (context == null) {
                L.i(TAG, "use application context");
                context = MainApplication.getInstance();
            }
            IBaseActivityImpl.instance = new IBaseActivityImpl(context.getApplicationContext());
        }
        return IBaseActivityImpl.instance;
    }

    /**
     * An existing projection is reported synchronously with RESULT_OK. Otherwise the request is
     * posted to the main thread, delayed 1000 ms when the top activity is finishing or destroyed,
     * when the app is not started, or when the transport type is 0 or 1. Example: transport type 1
     * with a live, started activity gives a 1000 ms delay, while transport type 2 under the same
     * conditions gives 0 ms.
     */
    @Override
    public void requestMediaProjection(final OnRequestMediaProjectionCallback callback) {
        final MediaProjection mediaProjection = MediaProjectImageAvailableListener.getMediaProjection();
        final Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
        if (mediaProjection != null) {
            if (callback != null) {
                callback.onResult(mediaProjection, Activity.RESULT_OK);
            }
        } else {
            // Stays false when there is no top activity, even if the app is not started, so that
            // case relies only on the transport check for its delay.
            final boolean isFinishingOrNotStart = topActivity != null &&
                    (topActivity.isFinishing() || topActivity.isDestroyed() ||
                    !ActivityStackManager.getInstance().isAppStarted());
            final boolean isAppStarted = ActivityStackManager.getInstance().isAppStarted();
            final ECP_C2P_CLIENT_INFO clientInfo = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().getClientInfo();
            boolean needDelay = false;
            if (clientInfo != null) {
                int transportType = clientInfo.getTransportType();
                // Transport types 0 and 1 are the ones logged as a USB connection, and only they
                // add the delay. Without client info the flag stays false.
                needDelay = transportType == 0 || transportType == 1;
            }
            final boolean isUSBConnect = needDelay;
            DebugLogBuilderBool.log(StringBuilderBoolPair.build("isFinishingOrNotStart = ", isFinishingOrNotStart,
                    ", isAppStarted = ", isAppStarted, ",isUSBConnect = "), isUSBConnect, TAG);
            // topActivity is captured now, so the delayed task works with the activity that was on
            // top when the request came in, not one that appears during the delay.
            CBThreadPoolExecutor.runOnMainThread(() ->
                    requestMediaProjectionOnActivity(topActivity, callback), (isFinishingOrNotStart || isUSBConnect) ? 1000L : 0L);
        }
    }

    /**
     * An app that is not started gets onReset at once. Otherwise the request goes to the activity
     * from getActivity, then to a live top FragmentActivity through TrueMirrorService, and onReset
     * is the last resort. After a hand-off, a check is queued for one second later that resets the
     * callback if that activity died before a projection appeared.
     */
    public final void requestMediaProjectionOnActivity(Activity topActivity, OnRequestMediaProjectionCallback callback) {
        boolean isAppStarted = ActivityStackManager.getInstance().isAppStarted();
        final BaseActivity signalTopActivity = getActivity();
        if (!isAppStarted) {
            if (callback != null) {
                L.d(TAG, "topActivity = " + topActivity);
                callback.onReset();
            }
        } else {
            L.d(TAG, "activity = " + signalTopActivity + "topActivity = " + topActivity);
            if (signalTopActivity != null && !signalTopActivity.isDestroyed()) {
                signalTopActivity.requestMediaProjection(callback);
                CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(new ResetWhenActivityDestroyRunnable(signalTopActivity, callback), 1000);
            } else {
                L.d(TAG, "isDestroyed = " + (topActivity == null ? "" : topActivity.isDestroyed()));
                if (topActivity instanceof FragmentActivity && !topActivity.isDestroyed()) {
                    FragmentActivity fragmentActivity = (FragmentActivity) topActivity;
                    TrueMirrorService.requestMediaProjectionBySelf(fragmentActivity, callback);
                    CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(new ResetWhenActivityDestroyRunnable(topActivity, callback), 1000);
                } else {
                    L.d(TAG, "callback onReset");
                    if (callback != null) {
                        callback.onReset();
                    }
                }
            }
        }
    }

    /**
     * Foreground here means only ActivityStackManager's started flag; it does not check whether
     * any particular activity is visible.
     */
    @Override
    public boolean isOnForeground() {
        return ActivityStackManager.getInstance().isAppStarted();
    }

    @Override
    public void onOldEasyConnected(boolean oldEasyConnected) {
        final BaseActivity activity = getActivity();
        if (activity != null) {
            activity.OnOldEasyConnect(oldEasyConnected);
        }
    }

    @Override
    public void onDetachedDisplayFromWindow(int id) {
        this.presentationCreator.releasePresentation(id, "onDetachedDisplayFromWindow");
    }

    /**
     * Reads the current static projectionType at attach time, so the presentation built matches
     * the type most recently accepted by onProjectionTypeChanged.
     */
    @Override
    public void onAttachedDisplayToWindow(@NonNull Display display, int flag, int id) {
        this.presentationCreator.createShowPresentation(display, flag, id, projectionType);
    }

    @Override
    public void onReleaseSystemDisplay(int id) {
        
    }

    @Override
    public Display onCreateSystemDisplay(int flag, int id, int density, int timeout, @NonNull Surface surface) {
        return null;
    }

    /**
     * true stops the background float window from showing; false cancels the pending
     * AppStackChecker runnable.
     */
    @Override
    public void onSetTrueMirror(boolean showFloatWindow) {
        if (showFloatWindow) {
            FloatWindowOnBackgroudManager.getInstance(MainApplication.getInstance()).dontShow();
        } else {
            AppStackChecker.removeRunnable();
        }
    }

    /**
     * Returns true only when a presentation exists for the id, reports the same display id, and is
     * showing. A mismatched id is logged and yields false.
     */
    @Override
    public boolean isDisplayAttached(int displayId) {
        final MirrorBasePresentation mirrorBasePresentation = presentationCreator.getPresentation(displayId);
        if (mirrorBasePresentation == null) {
            L.d(TAG, "mirrorBasePresentation is null");
            return false;
        }
        if (mirrorBasePresentation.getDisplayId() == displayId) {
            return mirrorBasePresentation.isShowing();
        }
        L.d(TAG, "mirrorBasePresentation id " + mirrorBasePresentation.getDisplayId() + "!=" + displayId);
        return false;
    }

    /**
     * Back is swallowed while the top fragment is the danger-permission one on its first request.
     * Otherwise a showing presentation for the display handles it, and failing that the top
     * activity's onBackPressed runs.
     */
    @Override
    public void onCarBackPressed(int displayId) {
        if (ActivityBridge.getImpl().isTopDangerFragment() && DangerPermissionCheckHelper.isFirstRequest()) {
            return;
        }
        MirrorBasePresentation presentation = presentationCreator.getPresentation(displayId);
        if (presentation != null && presentation.isShowing()) presentation.onCarBackPressed();
        else {
            Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
            if (topActivity != null) topActivity.onBackPressed();
        }
    }

    /**
     * Home only reaches a showing presentation; without one the press is dropped, unlike back,
     * which falls back to the activity.
     */
    @Override
    public void onCarHomePressed(int displayId) {
        MirrorBasePresentation presentation = presentationCreator.getPresentation(displayId);
        if (presentation != null && presentation.isShowing()) presentation.onCarHomePressed();
    }

    @Override
    public void clearSplitScreenLayerStack(int displayId) {
        VirtualScreenRootManager.get().clearStack(displayId);
    }

    @Override
    public boolean isKeyboardShowed() {
        return KeyboardStatus.isKeyboardShow();
    }

    /**
     * Uses only the weak activity, with no stack fallback, so null is returned once it is gone. In
     * split screen the showing presentation's root view is returned; in other types the activity's
     * display area is returned if the activity is showing.
     */
    @Override
    public View getDisplayRootView(int displayId) {
        BaseProjectableActivity activity = null;
        if (activityRef != null) {
            activity = activityRef.get();
        }
        if (activity != null) {
            if (isCoverType()) {
                MirrorBasePresentation presentation = presentationCreator.getPresentation(displayId);
                if (presentation != null && presentation.isShowing()) {
                    return presentation.getRootView();
                }
            } else if (activity.isShowing()) {
                return activity.getDisplayArea();
            }
        }
        return null;
    }

    @Override
    public void stopVRFromPXC(boolean stop) {
        final BaseActivity activity = getActivity();
        if (activity != null) {
            activity.stopVRFromPXC(stop);
        }
    }

    /**
     * Types STANDARD, SPLIT_SCREEN and VIRTUAL_MAP first move the orientation state from 100 to
     * 200 when it is 100. The call then returns early if neither the type nor the float-mirror
     * flag changed. Example: TRUE_MIRROR to TRUE_MIRROR with the flag going from false to true
     * continues, while STANDARD to STANDARD with an unchanged flag stops here.
     */
    @Override
    public void onProjectionTypeChanged(@NonNull final ProjectionType projectionType, final int id) {
        if (projectionType == ProjectionType.STANDARD || projectionType == ProjectionType.SPLIT_SCREEN || projectionType == ProjectionType.VIRTUAL_MAP) {
            if (ChangeOrientationHandle.getState() == 100) {
                ChangeOrientationHandle.setOrientation(200, MainApplication.getInstance());
            }
        }
        if (IBaseActivityImpl.projectionType == projectionType && floatMirror == OpenMirrorAppBridge.getImpl().isFloatMirror()) {
            DebugLogBuilderBool.log(new StringBuilder("mirror type is same,skip ").append(projectionType).append(", isFloatMirror = "),
                    floatMirror, TAG);
            return;
        }
        // Only TRUE_MIRROR refreshes the stored flag. Other types keep the previous value, which
        // the early-return check above compares against.
        if (projectionType == ProjectionType.TRUE_MIRROR) {
            this.floatMirror = OpenMirrorAppBridge.getImpl().isFloatMirror();
        }
        // This is checked before the static field is overwritten, so it sees the type being left.
        // Leaving split screen pops every fragment.
        if (IBaseActivityImpl.projectionType == ProjectionType.SPLIT_SCREEN) {
            L.d(TAG, "COVER switch other invoke popAllFragment");
            ActivityBridge.getImpl().popAllFragment();
        }
        // The new type is stored before the release, so the release reason string and the
        // listeners notified below all see it.
        IBaseActivityImpl.projectionType = projectionType;
        L.d(TAG, String.format("onProjectionTypeChanged() type:%s isFloatMirror: %s", projectionType, floatMirror));
        // Dropping the old presentation for this display lets the next attach create one through
        // createShowPresentation with the new type.
        presentationCreator.releasePresentation(id, "onProjectionTypeChanged: " + IBaseActivityImpl.projectionType);
        PXCForCar car = PXCService.getInstance(this.context).getPXCForCar();
        // Screen-type inference runs only for true mirror or split screen, and only when the car
        // reports EC true mirror or floating-mirror support.
        if (projectionType == ProjectionType.TRUE_MIRROR || projectionType == ProjectionType.SPLIT_SCREEN) {
            if (car.isEcTrueMirror() || car.supportFloatingMirror()) {
                car.inferProjectionScreenType();
            }
        }
        // ActivityBridge is notified before the activity, and the activity step is skipped when
        // getActivity finds none.
        ActivityBridge.getImpl().onProjectionTypeChanged(projectionType);
        final BaseActivity activity = getActivity();
        if (activity != null) {
            activity.onProjectionTypeChanged(projectionType);
        }
    }

    @Override
    public boolean isStandardType() {
        return projectionType == ProjectionType.STANDARD;
    }

    public boolean isMirrorType() {
        return projectionType == ProjectionType.TRUE_MIRROR;
    }

    /**
     * SPLIT_SCREEN is the type this class calls cover; getDisplayRootView and
     * dispatchTouchEventFromCar branch on it.
     */
    public boolean isCoverType() {
        return projectionType == ProjectionType.SPLIT_SCREEN;
    }

    @Override
    public boolean isSplitScreenType() {
        return isCoverType();
    }

    @Override
    public boolean isVirtualMapType() {
        return projectionType == ProjectionType.VIRTUAL_MAP;
    }

    /**
     * Touches are dropped in virtual map mode. Otherwise a showing presentation for the display
     * gets the event. Without one, the activity's display area gets it only in split screen, and
     * in every other case the event is discarded.
     */
    @Override
    public void dispatchTouchEventFromCar(MotionEvent motionEvent, int displayId) {
        if (isVirtualMapType()) {
            L.d(TAG, "skip touch event when is virtual map");
            return;
        }
        Dialog presentation = presentationCreator.getPresentation(displayId);
        if (presentation != null && presentation.isShowing()) {
            presentation.dispatchTouchEvent(motionEvent);
        } else {
            BaseProjectableActivity activity = getActivity();
            if (activity != null) {
                View view = activity.getDisplayArea();
                if (view != null && isCoverType()) view.dispatchTouchEvent(motionEvent);
            }
        }
    }

    /**
     * Only page 5 acts. It adds TwinSpaceMoreAppLayer on the main thread unless that layer is
     * already the top layer (ignoring speech), which keeps the same layer from stacking twice. Any
     * other page value is only logged.
     */
    @Override
    public void openPage(int page) {
        DebugLogInt.log("openPage: ", page, TAG);
        if (page == 5) {
            CBThreadPoolExecutor.runOnMainThread(() -> {
                if (!(LayerManager.get().getTopExcludeSpeech() instanceof TwinSpaceMoreAppLayer)) {
                    LayerManager.get().add(new TwinSpaceMoreAppLayer());
                } else {
                    L.d(TAG, "openPage: TwinSpaceMoreAppLayer is front,ignore this!");
                }
            });
        }
    }

    @Override
    public void onCarOrientationChanged(int orientation) {

    }

    /**
     * Forwards client info to the resolved BaseActivity and otherwise tries the stack top once
     * more. If that is not a BaseActivity either, the info is only logged.
     */
    @Override
    public void onReceiveClientInfo(ECP_C2P_CLIENT_INFO clientInfo) {
        final BaseActivity activity = getActivity();
        if (activity != null) {
            activity.onReceiveClientInfo(clientInfo);
        } else {
            L.d(TAG, "weak activity null");
            final Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
            if (topActivity instanceof BaseActivity) {
                ((BaseActivity) topActivity).onReceiveClientInfo(clientInfo);
            } else {
                L.d(TAG, "not in BaseActivity");
            }

        }
    }

    /**
     * Acts only when the top activity is a HomeBaseActivity; any other top activity keeps its
     * cover.
     */
    public void removeCoverWhenClearClientInfo() {
        Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
        if (topActivity instanceof HomeBaseActivity) {
            ((HomeBaseActivity) topActivity).removeCover();
        }
    }

    /**
     * Reads only the weak reference, with no stack fallback, so nothing is notified once that
     * activity is gone.
     */
    public void onReceiveClientInfoEnd() {
        if (activityRef != null) {
            final BaseActivity activity = activityRef.get();
            if (activity != null) {
                activity.onReceiveClientInfoEnd();
            }
        }
    }

    /**
     * The Bluetooth helper is told the data started even when no activity is held.
     */
    @Override
    public void onProjectionDataStartTransfer() {
        if (activityRef != null) {
            final BaseActivity activity = activityRef.get();
            if (activity != null) {
                activity.onProjectionDataStartTransfer();
            }
        }
        BluetoothAutoLinkHelper.getInstance().onProjectionDataStart();
    }

    /**
     * handleProjectionStopReason shows a Toast, so it is posted to the main thread.
     */
    @Override
    public void onProjectionDataStopTransfer(ProjectionStopReason projectionStopReason) {
        L.e(TAG, "onProjectionDataStopTransfer() " + projectionStopReason);
        CBThreadPoolExecutor.runOnMainThread(() -> handleProjectionStopReason(projectionStopReason));
    }

    /**
     * The text defaults to the transport-based disconnect message, and UN_SUPPORT_COMMAND swaps in
     * the USB transport error. Example: TIMEOUT_DATA over transport 0 shows
     * usb_transfer_disconnect, while UN_SUPPORT_COMMAND over any transport shows
     * usb_transport_error.
     */
    public final void handleProjectionStopReason(ProjectionStopReason projectionStopReason) {
        String text = getTransferDisconnectText();
        switch (projectionStopReason) {
            case TIMEOUT_CONTROL:
            case TIMEOUT_DATA:
                text = getTransferDisconnectText();
                break;
            case UN_SUPPORT_COMMAND:
                text = context.getString(net.fennora.sytaren.ec.R.string.usb_transport_error);
                break;
        }
        // No toast is shown while a new connection is in progress.
        if (!PXCService.getInstance(context).getPXCForCar().isConnecting()) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void showAuthDialog(String huName, String huId) {
    }

    /**
     * The activity and MutePlayManager are updated on both connect and disconnect. Only the voice
     * and safe-drive notices can be deferred.
     */
    @Override
    public void onProjectionConnectStatusChange(boolean isConnected) {
        BaseActivity activity = getActivity();
        if (activity != null) {
            activity.onProjectionStatusChanged(isConnected);
        }
        MutePlayManager.get().onProjectionStateChange(isConnected);
        // In cover mode with no car layer yet, the connect notice is deferred.
        // onFennoRaLayerContainerShow sends it later, once the layer container exists.
        if (isConnected) {
            //保证优先显示 卡片布局 再 唤醒
            if (PXCService.getInstance(context).getPXCForCar().isCoverMode() && LayerManager.get().getCarImpl() == null) {
                pendingLayerContainer = true;
                L.d(TAG, "onProjectionConnectStatusChange() true but wait show layer container");
            } else {
                L.d(TAG, "onProjectionConnectStatusChange() true getCarImpl != null or not cover mode");
                EasyConnectListenerForVoice.getInstance().onEasyConnect(true);
                OpenAndSafeDriveAppState.getInstance().onEasyConnect(true);
            }
        } else {
            L.d(TAG, "onProjectionConnectStatusChange() false");
            // Clearing the flag on disconnect stops a later container show from sending a connect
            // notice for a link that has already dropped.
            pendingLayerContainer = false;
            EasyConnectListenerForVoice.getInstance().onEasyConnect(false);
            OpenAndSafeDriveAppState.getInstance().onEasyConnect(false);
        }
    }

    /**
     * The flag is cleared before the notices go out, so repeated container shows send the deferred
     * connect at most once per connection.
     */
    @Override
    public void onFennoRaLayerContainerShow() {
        DebugLogBuilderBool.log(new StringBuilder("onFennoRaLayerContainerShow()"), pendingLayerContainer, TAG);
        if (pendingLayerContainer) {
            pendingLayerContainer = false;
            EasyConnectListenerForVoice.getInstance().onEasyConnect(true);
            OpenAndSafeDriveAppState.getInstance().onEasyConnect(true);
        }
    }

    @Override
    public void lightScreenAndDarkLater() {
        BaseProjectableActivity activity = getActivity();
        if (activity != null) activity.lightScreenAndDarkLater();
    }

    @Override
    public void switchForegroundIfOnBackground() {
        BaseProjectableActivity activity = getActivity();
        if (activity != null) {
            activity.switchForegroundIfOnBackground();
        }
    }

    @Override
    public void onSettingChange(String key, int value) {
        BaseActivity activity = null;
        if (activityRef != null) {
            activity = activityRef.get();
        }
        if (activity != null) {
            activity.onSettingChange(key, value);
        }
    }

    @Override
    public void lightScreen() {
        BaseProjectableActivity activity = getActivity();
        if (activity != null) activity.lightScreen();
    }

    /**
     * If no activity resolves, the runnable is dropped and never runs.
     */
    @Override
    public void runOnResumeFinish(Runnable runnable) {
        BaseProjectableActivity activity = getActivity();
        if (activity != null) {
            activity.runOnceOnResumeFinished(runnable);
        }
    }

    /**
     * Overlay type 2 shows a lock shade that a touch outside can cancel. Any other type dismisses
     * every virtual shade. Both run on the main thread.
     */
    @Override
    public void onProjectionOverlayStartTransfer(int overlayType) {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (overlayType == 2) {
                LockShade shade = VirtualShadeFactory.create(LockShade.class);
                if (shade != null) {
                    shade.setCanceledOnTouchOutside(true);
                    shade.showWhenECConnect();
                }
            } else {
                VirtualShadeFactory.dismissAll();
            }
        });
    }

    @Override
    public void refreshConnectState() {
        final BaseActivity activity = getActivity();
        if (activity != null) {
            activity.refreshConnectState();
        }
    }

    @Override
    public boolean isAccessibilityEnable() {
        return WechatUtil.isEnable(MainApplication.getInstance());
    }

    /**
     * Reports false when no weak activity is held; there is no stack fallback.
     */
    @Override
    public boolean isStop() {
        BaseActivity activity = null;
        if (activityRef != null) {
            activity = activityRef.get();
        }
        return activity != null && activity.isStop();
    }

    @Override
    public String getForegroundPackageName() {
        return CheckFrontAppUtils.getForegroundPackageName();
    }

    /**
     * Each dialog entry point below hops to the main thread before touching any UI.
     */
    public void showAuthDialog(ECP_C2P_CLIENT_INFO clientInfo) {
        CBThreadPoolExecutor.runOnMainThread(() -> showEcpConnectDialog(clientInfo));
    }

    public void showAuthDialog(MCU_C2P_CLIENT_INFO clientInfo) {
        CBThreadPoolExecutor.runOnMainThread(() -> showMcuConnectDialog(clientInfo));
    }

    public void showRestartDialog(final String content) {
        CBThreadPoolExecutor.runOnMainThread(() -> showRestartDialogNow(content));
    }

    public void showSeekCustomerService(final String content) {
        CBThreadPoolExecutor.runOnMainThread(() -> showCustomerServiceDialog(content));
    }

    @Override
    @Nullable
    public AccessibilityService getAccessibilityService() {
        return SendService.getInstance();
    }

    /**
     * Handled by the layer manager on the main thread as a mirror back press.
     */
    @Override
    public void exitVM() {
        CBThreadPoolExecutor.runOnMainThread(() -> LayerManager.get().pressMirrorBack());
    }

    /**
     * Prefers the weakly held activity, then a BaseActivity at the top of the stack, and logs
     * before returning null. Callers must handle null.
     */
    @Nullable
    public BaseActivity getActivity() {
        BaseActivity weakActivity = null;
        if (activityRef != null) {
            weakActivity = activityRef.get();
        }
        if (weakActivity == null) {
            final Activity activity = ActivityStackManager.getInstance().getTopActivity();
            if (activity instanceof BaseActivity) {
                weakActivity = (BaseActivity) activity;
            }
        }
        if (weakActivity == null) {
            L.e(TAG, "getActivity null!!");
        }
        return weakActivity;
    }

    public void setMCUPresentation(@Nullable VirtualMapPresentation presentation) {
        this.mcuPresentation = presentation;
    }

    /**
     * The previous reference is cleared first. A null argument leaves that cleared reference in
     * place, so activityRef stays non-null but empty.
     */
    public void setActivity(BaseActivity activity) {
        if (this.activityRef != null) {
            this.activityRef.clear();
        }
        if (activity != null) {
            this.activityRef = new WeakReference<>(activity);
        }
    }

    /**
     * Clears only when the destroyed activity is the one held, so a late destroy of an older
     * activity does not drop a newer one.
     */
    public void onActivityDestroy(BaseActivity activity) {
        if (activityRef != null && activityRef.get() == activity) {
            activityRef.clear();
        }
    }

    public MirrorBasePresentation getPresentation(int displayId) {
        return this.presentationCreator.getPresentation(displayId);
    }

    /**
     * In MCU lite mode the value set through setMCUPresentation is returned; otherwise the
     * presentation for MediaProjectService's default display id is looked up.
     */
    public MirrorBasePresentation getPresentation() {
        if (PXCService.getInstance(this.context).isMCULiteType()) {
            return this.mcuPresentation;
        } else {
            MediaProjectService projectService = MediaProjectService.getInstance();
            return this.presentationCreator.getPresentation(projectService.getDefaultDisplayId());
        }
    }

    public void releaseActivity() {
        if (activityRef != null) {
            activityRef.clear();
        }
    }

    public boolean isRestarting() {
        return this.restarting;
    }

    /* Dialog operations */

    public final void showEcpConnectDialog(ECP_C2P_CLIENT_INFO clientInfo) {
        // An external handler reached through ReflectUtil may consume the request; when it does,
        // no dialog is shown.
        if (ReflectUtil.onReceiveAuthConnect(clientInfo.getHUName(), clientInfo.getHUID())) {
            L.d(TAG, "auth by out dialog");
            return;
        }
        // The MCU field is cleared because run checks it first; a leftover MCU request would
        // otherwise take over this ECP request.
        connectDialogRunnable.mcuClientInfo = null;
        connectDialogRunnable.ecpClientInfo = clientInfo;
        connectDialogRunnable.run();
    }

    public final void showMcuConnectDialog(MCU_C2P_CLIENT_INFO clientInfo) {
        if (ReflectUtil.onReceiveAuthConnect(clientInfo.getHUName(), clientInfo.getHUID())) {
            L.d(TAG, "auth by out dialog");
            return;
        }
        // The ECP field is cleared for symmetry, so the runnable holds only this request's info.
        connectDialogRunnable.ecpClientInfo = null;
        connectDialogRunnable.mcuClientInfo = clientInfo;
        connectDialogRunnable.run();
    }

    public void interruptPairingDialog() {
        this.connectDialogRunnable.dismissIfShowing();
    }

    /**
     * Transport types 0 and 1 map to the USB disconnect string and every other value to the Wi-Fi
     * string. Example: 1 gives usb_transfer_disconnect and 2 gives wifi_disconnect.
     */
    public String getTransferDisconnectText() {
        final int transportType = PXCForCar.getTransportType();
        if (transportType == 1 || transportType == 0) {
            return context.getString(net.fennora.sytaren.ec.R.string.usb_transfer_disconnect);
        } else {
            return context.getString(net.fennora.sytaren.ec.R.string.wifi_disconnect);
        }
    }

    /**
     * Single, delayed check after a projection request is handed to an activity. It calls onReset
     * only when the activity is destroyed and still no projection exists. A live activity or an
     * obtained projection makes it do nothing, and it is never rescheduled.
     */
    public static class ResetWhenActivityDestroyRunnable implements Runnable {

        public final Activity activity;
        public final OnRequestMediaProjectionCallback callback;

        public ResetWhenActivityDestroyRunnable(Activity activity, OnRequestMediaProjectionCallback callback) {
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void run() {
            if (activity != null && callback != null && activity.isDestroyed() &&
                    MediaProjectImageAvailableListener.getMediaProjection() == null) {
                L.e(TAG, "callback cancel reset !");
                callback.onReset();
            }
        }
    }

    /**
     * Describes the held activity's showing state: no suffix with no reference, "{}" when the
     * referent is gone.
     */
    @NonNull
    @Override
    public String toString() {
        if (activityRef == null) {
            return super.toString();
        } else {
            if (activityRef.get() == null) {
                return super.toString() + "{}";
            } else {
                return super.toString() + "{mActivity.isShowing =" + activityRef.get().isShowing() + '}';
            }
        }
    }



    /**
     * Inner class, so it uses the outer context. Callers set exactly one of the two client-info
     * fields before run.
     */
    public class ConnectDialogRunnable implements Runnable {
        @Nullable
        public CarConnectConfirmDialog confirmDialog;
        @Nullable
        public MCU_C2P_CLIENT_INFO mcuClientInfo;
        @Nullable
        public ECP_C2P_CLIENT_INFO ecpClientInfo;

        /**
         * Dismissal is posted to the main thread, and only when a tracked dialog is currently
         * showing.
         */
        public final void dismissIfShowing() {
            if (this.confirmDialog != null && this.confirmDialog.isShowing()) {
                CBThreadPoolExecutor.runOnMainThread(this::dismissDialog);
            }
        }

        /**
         * Skips dismissal when the owner activity is missing, finishing or destroyed. Any
         * exception is logged rather than thrown, and "interrupt showing" is logged after a
         * dismiss attempt even when it threw.
         */
        @SuppressWarnings("ConstantConditions")
        public final void dismissDialog() {
            try {
                Activity activity = this.confirmDialog.getOwnerActivity();
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    L.d(TAG, "interrupt showing but activity finished");
                    return;
                }
                this.confirmDialog.dismiss();
            } catch (Exception e) {
                L.e(TAG, e);
            }
            L.d(TAG, "interrupt showing");
        }

        /**
         * MCU info forces transport type 2; ECP info supplies its own type. ClientVerify then
         * decides the outcome: 1 means already authorized and -1 means refused, both of which end
         * without a dialog, while any other result goes on to show confirmation.
         */
        @Override
        public void run() {
            final String hId;
            final int transportType;
            final String uuid;
            final String name;
            if (this.mcuClientInfo != null) {
                transportType = 2;
                hId = this.mcuClientInfo.getHUID();
                uuid = this.mcuClientInfo.getUUID();
                name = this.mcuClientInfo.getHUName();
            } else {
                transportType = this.ecpClientInfo.getTransportType();
                hId = this.ecpClientInfo.getHUID();
                uuid = this.ecpClientInfo.getUUID();
                name = this.ecpClientInfo.getHUName();
            }

            final int result = ClientVerify.checkHUID(context, hId, uuid, name);
            if (result == 1) {
                L.i(TAG, "already authorized");
                return;
            }
            if (result == -1) {
                L.i(TAG, "refuse");
                return;
            }
            L.i(TAG, "show connect confirm dialog");
            // The mirror loading dialog is dismissed before the showing check, so it goes away
            // even when an existing confirmation stops this run.
            WifiDirectHandler.getInstance(context).dismissMirrorLoadingDialog();
            if (this.confirmDialog != null && this.confirmDialog.isShowing()) {
                L.e(TAG, "return because wifiConnectConfirmDialog: " + this.confirmDialog + " isShowing");
                return;
            }
            // The owner is the current activity, or else the last remaining one. The run also
            // stops when the app is not on top.
            Activity topActivity = CheckFrontAppUtils.getCurrentActivity();
            if (topActivity == null) {
                topActivity = ActivityStackManager.getInstance().getLastRemainActivity();
            }
            if (topActivity == null) {
                L.e(TAG, "return because topActivity null");
                return;
            }
            if (!CheckFrontAppUtils.isAppRunningOnTop()) {
                L.e(TAG, "return because app running background");
                return;
            }
            // A dialog is bound to the activity it was created with, so a new one is built when
            // none exists or when the top activity has changed, and the old one is dismissed
            // first.
            if (this.confirmDialog == null) {
                this.confirmDialog = new CarConnectConfirmDialog(topActivity);
                this.confirmDialog.setOwnerActivity(topActivity);
            } else if (this.confirmDialog.getOwnerActivity() != topActivity) {
                if (this.confirmDialog.isShowing()) {
                    this.confirmDialog.dismiss();
                }
                this.confirmDialog = new CarConnectConfirmDialog(topActivity);
                this.confirmDialog.setOwnerActivity(topActivity);
            }
            this.confirmDialog.setConnectType(transportType);
            // The callback is replaced on every run. Confirm does nothing here. Cancel resets the
            // HUD fragment if it is on top, records the refusal, closes the connecting dialog and
            // reports the rejection.
            this.confirmDialog.setOnBtnEventCallback(new CarConnectConfirmDialog.OnBtnEventCallback() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {
                    BaseFragment fragment = ActivityBridge.getImpl().getTopFragment();
                    if (fragment instanceof HUDMainFragment) {
                        ((HUDMainFragment) fragment).setTvStatusToHUD();
                        BleDispatcher.get().stopBuildNetResponse();
                    }
                    BleDeviceInfoManager.get().addUserRefuseConnect();
                    ActivityBridge.getImpl().dismissConnectingDialog();
                    ConnectBridge.getImpl().onConnectReject();
                }
            });

            if (!this.confirmDialog.isShowing()) {
                this.confirmDialog.setHUName(name);
                this.confirmDialog.setHUID(hId);
                if (this.mcuClientInfo == null) {    //如果是非mcu连接
                    this.confirmDialog.addProInfo(this.ecpClientInfo);
                    // The phone-version-low flag comes from comparing versions in the ECP client
                    // info; MCU requests never set it.
                    boolean phoneVersionLow = this.ecpClientInfo.comparePxcVersion();
                    this.confirmDialog.setPhoneVersionLow(phoneVersionLow);
                }
                this.confirmDialog._show();
                L.w(TAG, "wifiConnectConfirmDialog: " + this.confirmDialog + " show() , isBackground = " + ActivityStackManager.getInstance().isAppStarted());
            }
        }
    }

    /**
     * The restart dialog cannot be cancelled by back or an outside touch. Both enter callbacks
     * restart through getActivity, and restarting is set only after show and cleared by the
     * dismiss listener.
     */
    public final void showRestartDialogNow(String content) {
        MirrorStandardDialog dialog = DialogFactory.createPhoneDialog(MirrorStandardDialog.class);
        if (dialog != null) {
            dialog.setContent(content);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setEnterText(R.string.dialog_enter);
            dialog.setOnDismissListener(this::onDialogDismissed);
            dialog.setActionListener(new StandardDialog.OnActionListener() {
                @Override
                public void onCenterEnterClick() {
                    super.onCenterEnterClick();
                    if (getActivity() != null) {
                        CheckFrontAppUtils.restartSelf(getActivity());
                    } else {
                        L.e(TAG, "ready restartSelf but activity == null");
                    }
                }

                @Override
                public void onEnterClick() {
                    if (getActivity() != null) {
                        CheckFrontAppUtils.restartSelf(getActivity());
                    } else {
                        L.e(TAG, "ready restartSelf but activity == null");
                    }
                }
            });
            dialog.show();
            restarting = true;
        }
    }

    public final void onDialogDismissed(int type) {
        restarting = false;
    }

    /**
     * The dialog factory depends on a Config flag: a virtual StandardDialog or a mirror dialog.
     * The dialog cannot be cancelled, and enter opens a fixed web page through ACTION_VIEW from
     * the resolved activity, or logs when there is none.
     */
    public final void showCustomerServiceDialog(String content) {
        final BaseDialog customDialog = (Config.isMotoOrEasyRide() ?
                VirtualDialogFactory.create(StandardDialog.class) : DialogFactory.createDialog(MirrorStandardDialog.class));
        if (customDialog != null) {
            customDialog.setContent(content);
            customDialog.setCancelable(false);
            customDialog.setCanceledOnTouchOutside(false);
            customDialog.setEnterText(R.string.dialog_enter);
            customDialog.setActionListener(new MirrorStandardDialog.OnActionListener() {
                @Override
                public void onEnterClick() {
                    super.onEnterClick();
                    final Activity activity = getActivity();
                    if (activity != null) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("http://www.vendor.example/jump/qiyuhelpForClient"));
                        activity.startActivity(intent);
                    } else {
                        L.e(TAG, "ready restartSelf but activity == null");
                    }
                }
            });
            customDialog.show();
        }
    }
}
