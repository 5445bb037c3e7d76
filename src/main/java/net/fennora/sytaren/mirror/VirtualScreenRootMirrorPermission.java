/*
 * Acts as the car-side root view of the mirrored screen. It hosts the layer stack, dialog, toast
 * and speech containers, and decides whether mirroring may start once the screen's required
 * permissions are checked. onCreate and onAttachedToWindow both publish its containers and its
 * LayerManagerImpl to global factories, and onDismiss and onDestroy take them back. Back, center
 * and left/right key callbacks all follow one priority order: talkie popup, then a showing dialog,
 * then speech, then layers. Page requests, EventBus driving events and IM playback or speak events
 * are turned into layer, cover or popup changes. After the first layout, the parent layout is
 * resized to the phone's aspect ratio.
 */
package net.fennora.sytaren.mirror;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.net.InetAddress;
import java.util.List;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.HomeBaseActivity;
import net.fennora.sytaren.PermissionRequestActivity;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.OpenMirrorAppBridge;
import net.fennora.sytaren.bridge.PermissionBridge;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.ImageMixPresenter;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.inter.OnImPlayingListener;
import net.fennora.sytaren.common.base.mirror.DialogContainer;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerHost;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerManagerImpl;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorBasePresentation;
import net.fennora.sytaren.common.base.mirror.MirrorDialog;
import net.fennora.sytaren.common.base.mirror.Owner;
import net.fennora.sytaren.common.base.mirror.SpeechContainer;
import net.fennora.sytaren.common.base.mirror.VirtualScreenRootView;
import net.fennora.sytaren.common.base.mirror.VirtualWrcAction;
import net.fennora.sytaren.common.bluetoothpair.BluetoothAutoLinkHelper;
import net.fennora.sytaren.common.bluetoothpair.MirrorAutoPairDialog;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.common.eventbus.EventCover;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.common.view.BaseCoverLayout;
import net.fennora.sytaren.common.view.MirrorSafeDriveDialog;
import net.fennora.sytaren.log.PxcForCarProvider;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.view.MirrorTalkiePopup;
import net.fennora.sytaren.layer.DrivingCoverLayer;
import net.fennora.sytaren.mirror.presenter.DrivingHelper;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.navi.layer.AMapLayer;
import net.fennora.sytaren.navi.layer.NaviLayer;
import net.fennora.sytaren.navi.layer.driver.MirrorPoiSelectDriver;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.permission.CheckingPermissionEntityUtils;
import net.fennora.sytaren.permission.MirrorPermissionLayer;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.FennoRaRVHelper;
import net.fennora.sytaren.sdk_communication.MDNSClient;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_STOP_SERVICE;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.SpeechSource;
import net.fennora.sytaren.speech.controller.VoiceController;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.presenter.VoiceStateProxy;
import net.fennora.sytaren.speech.txz.TxzDialogInterceptor;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.ClientVerify;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.DangerPermissionCheckHelper;
import net.fennora.sytaren.utils.DialogTips;
import net.fennora.sytaren.utils.DisplayMetricsUtil;
import net.fennora.sytaren.utils.JsbManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.PermissionRequestManager;
import net.fennora.sytaren.utils.Protocol;
import net.fennora.sytaren.utils.ResourcesUtil;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VirtualScreenRootMirrorPermission extends VirtualScreenRootView implements Owner,
        VirtualWrcAction, OnImPlayingListener {

    private final static String TAG = "VirtualScreenRootMirrorPermission";

    /**
     * Assigned in onCreate from R.id.layer_dialog and set to null in onDestroy, which is why every
     * use checks it for null.
     */
    public DialogContainer dialogContainer;
    public SpeechContainer speechContainer;
    public ConstraintLayout parentLayout;
    public LayerManager layerManager;
    /**
     * Uptime in milliseconds of the last back press that showed the "press again" toast. It starts
     * at 0, and only that toast branch of exit() updates it.
     */
    public long lastBackPressTime;
    /**
     * Kept current by the DialogContainer listener set in onCreate: set on show or resume and
     * cleared on dismiss. The key handlers use it to decide whether a dialog should absorb a key.
     */
    public MirrorDialog currentDialog;
    /**
     * Bound to the main looper. onDestroy removes its pending callbacks and sets it to null.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Connects LayerManagerImpl to this view. Container ids are looked up inside this view, a back
     * press from a layer runs the same path as a car back press, and each add or pop reports the
     * resulting top layer to JsbManager.
     */
    public final LayerHost layerHost = new LayerHost() {
        @Override
        public void onPause(@NonNull Layer topLayer) {
            L.d(TAG, "onPause() topLayer: " + topLayer);
            // The background is repainted only when the paused top layer reports goneTop().
            if (topLayer.goneTop()) {
                refreshBackground();
            }
        }

        @Override
        public void onResume(@Nullable Layer topLayer) {
        }

        @NonNull
        @Override
        public ViewGroup getContainer(int resId) {
            // The lookup never returns null. A missing id throws NullPointerException with the
            // id's resource name, and a view that is not a ViewGroup throws
            // IllegalArgumentException, so a layer's container id must name a ViewGroup in this
            // view's layout.
            View view = findViewById(resId);
            if (view instanceof ViewGroup) {
                return (ViewGroup) view;
            } else {
                if (view == null) {
                    throw new NullPointerException("findViewById return is null id: " + ResourcesUtil.getIdName(resId));
                } else {
                    throw new IllegalArgumentException("findViewById return not ViewGroup view: " + view);
                }
            }
        }

        @NonNull
        @Override
        public Context getContext() {
            return VirtualScreenRootMirrorPermission.this.getContext();
        }

        @NonNull
        @Override
        public LayerManagerImpl getLayerManager() {
            return layerManagerImpl;
        }

        @NonNull
        @Override
        public Owner getOwner() {
            return VirtualScreenRootMirrorPermission.this;
        }

        @Override
        public void onBackPressed() {
            // Sends the layer's back request through onCarBackPressed, so dialogs are checked
            // first and an unhandled press can reach exit().
            VirtualScreenRootMirrorPermission.this.onCarBackPressed();
        }

        @Override
        public void onLayerResult(int requestCode, int resultCode, @Nullable Bundle data) {
            L.d(TAG, "onLayerResult() requestCode: " + requestCode
                    + " resultCode: " + resultCode + " data: " + data);
            super.onLayerResult(requestCode, resultCode, data);
        }

        @Override
        public void onLayerAdd(@NonNull Layer newLayer) {
            super.onLayerAdd(newLayer);
            JsbManager.getInstance().checkSceneStatus(newLayer);
        }

        @Override
        public void onLayerPop(@NonNull Layer poppedLayer) {
            super.onLayerPop(poppedLayer);
            // Reports the layer that is on top after the pop, not the popped layer.
            JsbManager.getInstance().checkSceneStatus(LayerManager.get().getTop());
        }
    };

    /**
     * Built with layerHost. onCreate and onAttachedToWindow install it as the car implementation
     * of the global LayerManager, and onDestroy releases it.
     */
    public final LayerManagerImpl layerManagerImpl = new LayerManagerImpl(layerHost);

    /**
     * Uses the light theme's mask color whatever the current theme is. onThemeChanged and
     * layerHost.onPause both call this.
     */
    public void refreshBackground() {
        setBackgroundColor(ThemeManager.get().forceGetLightTheme().color(
                R.color.c_nav_mask_bg));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Repeats the container registration done in onCreate, so the global dialog, toast, speech
        // and layer factories point at this view each time it is attached.
        DialogFactory.setCarDialogContainer(dialogContainer);
        DialogFactory.setCarToastContainer(findViewById(R.id.layer_toast));

        EngineManager.setCarSpeechContainer(speechContainer);
        layerManager = LayerManager.get();
        layerManager.setCarImpl(layerManagerImpl);
        L.d(TAG, "initContainer");

        // Read once here. The deferred check below uses this captured value, not a fresh reading.
        final boolean showBluetooth = BluetoothAutoLinkHelper.getInstance().isShowFloatBluetoothCover();
        // These tips settings choose which checks CheckingPermissionEntityUtils puts in the list.
        // The number 12 is passed on as given.
        DialogTips tips = new DialogTips();
        tips.setShowLandScape(true);
        tips.setShowSafeDrive(true);
        tips.setShowToMirror(true);
        tips.setShowPostNotificationBar(false);
        tips.setShowOperateOnPhone(12);
        tips.setSwitchFront(false);
        // An empty list means there is nothing left to check for this screen.
        final List permissions = CheckingPermissionEntityUtils.getFennoRaCheckingPermission(getContext(),tips, false);
        // Forces the Bluetooth pairing cover onto the current front activity, falling back to the
        // top of the activity stack, but only if it should show and is not already showing. The
        // overlay is then stopped with Integer.MAX_VALUE.
        if (showBluetooth && !BluetoothAutoLinkHelper.getInstance().isBluetoothCoverShowing()) {
            Activity activity = CheckFrontAppUtils.getCurrentActivity();
            if (activity == null) {
                activity = ActivityStackManager.getInstance().getTopActivity();
            }
            BluetoothAutoLinkHelper.getInstance().showBluetoothByForce(activity);
            FennoRaRVHelper.getInstance().stopOverLay(Integer.MAX_VALUE);
        }

        // The check waits when projection data is not yet flowing or the global LayerManager has
        // no car implementation.
        final boolean needWait = !MediaProjectService.isDataReceiving() || LayerManager.get().getCarImpl() == null;
        if (needWait) {
            L.d(TAG, "needWait ");
        }
        L.d(TAG, "onAttachedToWindow: showBluetooth = " + showBluetooth
                + ", permissions = " + permissions.size() + ", needWait = " + needWait);
        // Waits 500 ms if the Bluetooth cover is involved or a wait is needed, otherwise 0 ms.
        // With an empty list and the cover showing, the check is deferred to the cover's dismiss
        // listener. Example: showBluetooth=true with an empty list means the listener is set after
        // 500 ms and checkPermissionList runs only when the cover closes.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (permissions.size() == 0 && showBluetooth) {
                BluetoothAutoLinkHelper.getInstance().setOnPairCoverDismissListener(() -> checkPermissionList(permissions));
            } else {
                checkPermissionList(permissions);
            }
        }, (showBluetooth || needWait) ? 500 : 0);
    }

    /**
     * Does nothing unless the build supports only mirroring, or float mirroring is on and the
     * connected car supports it. It does nothing either when the car is not connecting. Otherwise
     * it checks the permissions on the main thread. On success it marks true mirror. On failure it
     * pushes a MirrorPermissionLayer.
     */
    public final void checkPermissionList(List permissions) {
        PXCForCar pxcForCar = PxcForCarProvider.getPxcForCar();
        if (Config.isOnlySupportMirror() || (OpenMirrorAppBridge.getImpl().isFloatMirror() && pxcForCar.supportFloatingMirror())) {
            boolean finishLastPermission = false;
            // A different permission set from the one already being requested can replace an
            // active request.
            boolean isSamePermission = PermissionRequestManager.getManager().isSamePermission(permissions);
            Activity currentActivity = ActivityStackManager.getInstance().getTopActivity();
            if (!isSamePermission) {
                // A request in progress, either a permission request or a mirror-projection
                // request, is cut short only when a MirrorPermissionLayer is not already on top.
                // The activity is finished only if the top activity is a
                // PermissionRequestActivity.
                if ((PermissionRequestManager.getManager().isRequesting() || PermissionBridge.getImpl().isRequestMirrorProjection())
                        && !(layerManager.getTop() instanceof MirrorPermissionLayer)) {
                    if (currentActivity instanceof PermissionRequestActivity) {
                        currentActivity.finish();
                        finishLastPermission = true;
                        L.d(TAG, "finishLastPermission");
                    }
                }
            }
            L.d(TAG, "isSamePermission = " + isSamePermission);
            if (pxcForCar.isConnecting()) {
                // The 300 ms delay applies only when a PermissionRequestActivity was just finished
                // above. Otherwise the check is posted with no delay.
                CBThreadPoolExecutor.runOnMainThread(() -> {
                    PermissionCheck.checkFennoRaPermissions(permissions, (isOk) -> {
                        L.d(TAG, "VirtualScreenRootMirrorPermission: checkFennoRaPermissions: " + isOk);
                        if (isOk) {
                            // All permissions passed, so mirroring is marked as true mirror before
                            // any float-mirror handling.
                            MediaProjectService.getInstance().setTrueMirror(true);
                            if (OpenMirrorAppBridge.getImpl().isFloatMirror()) {
                                Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
                                if (topActivity != null) {
                                    // In float-mirror mode the app's task is sent to the back
                                    // whether or not data is already flowing.
                                    topActivity.moveTaskToBack(true);
                                }
                                // If projection data is already arriving, the callback ends here.
                                // In that case the cover stays, the connect state is not
                                // refreshed, and setMoveToBackWhenMirrorMode(false) is skipped.
                                if (MediaProjectService.isDataReceiving()) {
                                    return;
                                } else if (topActivity instanceof HomeBaseActivity) {
                                    ((HomeBaseActivity) topActivity).removeCover();
                                    ((HomeBaseActivity) topActivity).refreshConnectState();
                                }
                                OpenMirrorAppBridge.getImpl().setMoveToBackWhenMirrorMode(false);
                            }
                        } else {
                            // The permission layer is added only on an empty layer stack, so
                            // repeated failures don't stack several permission layers.
                            if (layerManager.getTop() == null) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("IS_AGAIN_REQUEST_WHEN_READY", true);
                                MirrorPermissionLayer mirrorPermissionLayer = new MirrorPermissionLayer();
                                layerManager.add(mirrorPermissionLayer, bundle);
                            }
                        }
                    });
                }, finishLastPermission ? 300 : 0);
            } else {
                L.d(TAG, "skip when disconnect");
                return;
            }
            // Logged on the connecting path just after the check is scheduled. The disconnected
            // path has already returned above.
            L.w(TAG, "VirtualScreenRootMirrorPermission: isOnlySupportMirror, return!");
        }
    }

    public VirtualScreenRootMirrorPermission(@NonNull Context context) {
        this(context, null);
    }

    public VirtualScreenRootMirrorPermission(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VirtualScreenRootMirrorPermission(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflated layout must contain R.id.csl_parent, because the layout listener set up
        // next dereferences parentLayout.
        View.inflate(context, R.layout.virtual_screen_mirror_permission, this);
        parentLayout = findViewById(R.id.csl_parent);
        setupLayoutListener();
        // The guard prevents a second registration, which EventBus rejects with an exception.
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The listener removes itself on the first global layout, so it runs only once. If the parent
     * still measures zero, a single retry of adjustLayoutRatio is posted 500 ms later.
     */
    private void setupLayoutListener() {
        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        parentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int modifyHeight = parentLayout.getHeight();
                        int modifyWidth = parentLayout.getWidth();
                        if (modifyHeight == 0 || modifyWidth == 0) {
                            L.d(TAG, "modifyHeight == 0 || modifyWidth == 0");
                            CBThreadPoolExecutor.runOnMainThread(VirtualScreenRootMirrorPermission.this::adjustLayoutRatio, 500);
                            return;
                        }
                        adjustLayoutRatio();
                    }
                }
        );
    }

    /**
     * Resizes the parent so that width/height equals the phone's short side over long side. The
     * capture device's ratio decides which side is kept. Example: a 1080x2400 phone gives ratio
     * 0.45. A 1920x720 capture gives 2.67, which is at least 0.45, so height is kept and a 720 px
     * height gives width 324. A 720x1920 capture gives 0.375, so width is kept and 400 px gives
     * height (int) 888.8 = 888.
     */
    public void adjustLayoutRatio() {
        String logInfo;
        Point phoneSize = DisplayMetricsUtil.getPhoneDisplaySize(MainApplication.getInstance());
        // With a zero phone size or a missing or zero capture size, the layout is left alone and
        // only the reason is logged.
        if (phoneSize.x == 0 || phoneSize.y == 0) {
            logInfo = "phoneSize.x == 0 || phoneSize.y == 0";
        } else {
            Protocol.ReqConfigCapture capture = MediaProjectService.getInstance().getReqConfigCapture();
            float ratio = Math.min(phoneSize.x, phoneSize.y) * 1.0f / Math.max(phoneSize.x, phoneSize.y);
            if (capture == null || capture.getDeviceWidth() == 0 || capture.getDeviceHeight() == 0) {
                logInfo = "capture == null || capture.getDeviceWidth() == 0 || capture.getDeviceHeight() == 0";
            } else {
                float ratioDevice = capture.getDeviceWidth() * 1.0f / capture.getDeviceHeight();
                boolean useHeight = !(ratioDevice < ratio);
                int modifyHeight = parentLayout.getHeight();
                int modifyWidth = parentLayout.getWidth();
                if (useHeight) {
                    modifyWidth = (int) (modifyHeight * ratio);
                } else {
                    modifyHeight = (int) (modifyWidth / ratio);
                }
                // This cast requires parentLayout to sit directly inside a ConstraintLayout.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) parentLayout.getLayoutParams();
                layoutParams.width = modifyWidth;
                layoutParams.height = modifyHeight;
                parentLayout.setLayoutParams(layoutParams);
                logInfo = "modifyWidth:" + modifyWidth +
                        "   modifyHeight:" + modifyHeight +
                        "  ratio:" + ratio +
                        "  useHeight:" + useHeight +
                        "  rationDevice:" + ratioDevice;
            }
        }
        L.d(TAG, logInfo);
    }

    /**
     * Exit needs two back presses. A press within 2000 ms of the recorded press stops the service,
     * and any other press shows a toast and becomes the new reference. Example: presses at 10000
     * and 11500 differ by 1500, so the second stops. A second press at 12500 instead shows the
     * toast again and records 12500. On LHU builds the stopping press returns false without doing
     * anything.
     */
    public boolean exit() {
        long time = SystemClock.uptimeMillis();
        L.e(TAG, "time: " + time);
        if (time - lastBackPressTime < 2000) {
            L.e(TAG, "send ECP_P2C_STOP_SERVICE");
            boolean isLHU = Config.isLHU();
            if (isLHU) {
                return false;
            }
            PXCForCar pxcForCar = PXCService.getInstance(getContext()).getPXCForCar();
            String clientName = "";
            String clientHuid = "";
            String clientAddress = "";
            // Name, id and address stay empty strings when the car supplies no client info or no
            // remote address.
            ECP_C2P_CLIENT_INFO model_car = pxcForCar.getClientInfo();
            if (null != model_car) {
                clientName = model_car.getHUName();
                clientHuid = model_car.getHUID();
                InetAddress address = pxcForCar.getRemoteAddress();
                if (null != address && null != address.getHostAddress()) {
                    clientAddress = address.getHostAddress();
                }
            }

            // The refusal is recorded only when both the name and the id are non-empty. The
            // address goes to the mDNS exit refuse list on its own.
            if (clientName != null && clientName.length() > 0 && clientHuid != null && clientHuid.length() > 0) {
                ClientVerify.refuse(MainApplication.getInstance(), clientName, clientHuid);
            }

            if (clientAddress != null && clientAddress.length() > 0) {
                MDNSClient.getInstance().add2CarExitRefuseList(clientAddress);
            }
            // The app switches to the background before the stop-service command is queued. That
            // command is sent only if a connection exists.
            pxcForCar.switchEc2Background("exit");
            pxcForCar.addSendCmdIfConnected(new ECP_P2C_STOP_SERVICE(getContext()));
        } else {
            boolean isLHU = Config.isLHU();
            // The toast text depends on the LHU setting. The press time is stored only here.
            MToast.show(isLHU ? R.string.again_click_exit : R.string.again_click_exit_ec);
            lastBackPressTime = time;
        }
        return true;
    }

    /**
     * Empties the whole layer stack, then dismisses every dialog if the dialog container still
     * exists.
     */
    @Override
    public void clearStack() {
        layerManager.popAll();
        if (dialogContainer != null) {
            dialogContainer.dismissAll();
        }
    }

    /**
     * A showing dialog consumes the key. Otherwise the press reaches the layers and, if none
     * handle it, exit().
     */
    @Override
    public boolean onCarBackPressed() {
        if (currentDialog != null && currentDialog.isShowing()) {
            // A MirrorAutoPairDialog is never dismissed by back, and neither is a non-cancelable
            // dialog. In both cases the key is still reported as handled.
            if (currentDialog instanceof MirrorAutoPairDialog) {
                layerHost.onResume(null);
            } else if (currentDialog.cancelable()) {
                currentDialog.dismiss();
            }
            return true;
        }
        if (layerManager.onBackPressed()) {
            return true;
        }
        // Whatever exit() returns, including false on LHU builds for a second press, is passed
        // back to the key dispatcher.
        return exit();
    }

    /**
     * Checks in order: the talkie popup, a showing dialog (which absorbs the key), active speech,
     * then a toggle of the layer stack. With any layers present, all are popped. With none,
     * NaviLayer opens during navigation and AMapLayer opens otherwise. The key is always consumed.
     */
    @Override
    public boolean onCenterKey(int keyCode) {
        if (MirrorTalkiePopup.isTalkingPopupShowing()) {
            MirrorTalkiePopup.destroy();
            return true;
        }
        if (currentDialog != null && currentDialog.isShowing()) {
            return true;
        }
        if (EngineManager.getTop() != null) {
            EngineManager.dismissAllSpeech();
            return true;
        }
        if (layerManager.getLayerCount() > 0) {
            layerManager.popAll();
        } else {
            if (NaviDataManager.isOnNavigation()) {
                layerManager.add(new NaviLayer());
            } else {
                layerManager.add(new AMapLayer());
            }
        }
        return true;
    }

    @Override
    public void onCreate() {
        L.d(TAG, "onCreate");
        ImageView backgroundView = findViewById(R.id.v_content);
        // Applies the current debug touch setting before registering, so the debug view matches
        // right away and later changes arrive through the callback.
        debugCallback.onDebugTouchCoordChanged(DebugManager.get().isDebugTouchCoord());
        DebugManager.get().registerCallback(debugCallback);
        dialogContainer = findViewById(R.id.layer_dialog);

        // This listener is the only thing that sets currentDialog. onDestroy detaches it before
        // dismissing all dialogs.
        dialogContainer.setEventListener(new DialogContainer.EventListener() {
            @Override
            public void onShow(MirrorDialog dialog) {
                currentDialog = dialog;
            }

            @Override
            public void onResume(MirrorDialog dialog) {
                currentDialog = dialog;
            }

            @Override
            public void onDismiss(int type) {
                currentDialog = null;
            }
        });
        speechContainer = findViewById(R.id.mirror_speech_container);
        DialogFactory.setCarDialogContainer(dialogContainer);
        DialogFactory.setCarToastContainer(findViewById(R.id.layer_toast));
        EngineManager.setCarSpeechContainer(speechContainer);
        layerManager = LayerManager.get();
        layerManager.setCarImpl(layerManagerImpl);
        L.d(TAG, "initContainer");
        L.d(TAG, "onCreate mLayerManager = " + layerManager);

        final View mirrorContainLayout = findViewById(R.id.mirror_container);
        // Runs once, on the first layout of the mirror container. The size goes to
        // MusicPlayingManager, and 38% of the width goes to ImageMixPresenter when that is
        // positive. Example: width 1000 gives 380. A zero width skips the presenter but still
        // stores 0 sizes.
        mirrorContainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mirrorContainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                MusicPlayingManager.get().setMirrorContainWidth(mirrorContainLayout.getWidth());
                MusicPlayingManager.get().setMirrorContainHeight(mirrorContainLayout.getHeight());
                int w = Double.valueOf(mirrorContainLayout.getWidth() * 0.38).intValue();
                if (w > 0) {
                    L.d(TAG, "ImageMixPresenter setDisplayWidth w=" + w);
                    ImageMixPresenter.getInstance().setDisplayWidth(w);
                }
            }
        });
        // Cleared again in onDismiss.
        EngineManager.getInstance().setDialogInterceptor(dialogInterceptor);
    }

    @Override
    public void onThemeChanged(@NonNull Theme curr) {
        refreshBackground();
    }

    /**
     * onDismiss runs first, so the IM callback and dialog interceptor are gone before the
     * containers and global registrations are torn down. The music container sizes are reset to 0,
     * undoing the value set in onCreate.
     */
    @Override
    public void onDestroy() {
        onDismiss();
        DebugManager.get().unregisterCallback(debugCallback);
        layerManager.releaseCarImpl();
        MusicPlayingManager.get().setMirrorContainWidth(0);
        MusicPlayingManager.get().setMirrorContainHeight(0);
        if (MirrorTalkiePopup.isTalkingPopupShowing()) {
            MirrorTalkiePopup.destroy();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (dialogContainer != null) {
            dialogContainer.setEventListener(null);
            dialogContainer.dismissAll();
            dialogContainer = null;
        }

        DialogFactory.destroyByCar();
        EngineManager.destroyByCar();
        // The voice presenter is destroyed if it is alive or still holds references.
        if (VoicePresenter.getPresenter().isAlive() || (VoicePresenter.getPresenter().getReferenceCount() > 0)) {
            VoicePresenter.getPresenter().destroy(true);
        }
        EventBus.getDefault().unregister(this);

        // Pending permission requests are cancelled except in true-mirror mode or when the layer
        // page is 101.
        if (!PXCService.getInstance(getContext()).getPXCForCar().isEcTrueMirror() && MirrorBasePresentation.getsLayerPage() != 101) {
            PermissionRequestManager.getManager().cancelAllPermissionRequest();
        }
    }

    /**
     * Undoes onShow's IM callback registration and removes the dialog interceptor set in onCreate.
     * onDestroy also calls this.
     */
    @Override
    public void onDismiss() {
        super.onDismiss();
        EngineManager.getInstance().setDialogInterceptor(null);
        ImDispatcher.get().unRegisteImCallback(imCallback);
    }

    /**
     * Runs on the main thread. The driving event triggers DrivingCoverLayer.topClick() only when
     * DrivingHelper reports twin-space driving. The stop event always closes the cover and starts
     * the launcher.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCover event) {
        if (TextUtils.equals(event.getEvent(), "event_car_info_driving")) {
            L.d(TAG, "收到消息: 行车状态");
            boolean isDriving = DrivingHelper.getInstance().isShowTwinSpaceDriving(null);
            if (isDriving) {
                DrivingCoverLayer.topClick();
            }
        } else if (TextUtils.equals(event.getEvent(), "event_car_info_stop")) {
            L.d(TAG, "收到消息: 停车状态 ");
            DrivingCoverLayer.onFinishAndStartLauncher(false);
        }
    }


    /**
     * Pages above 100000 and page -1 are ignored. On a first request, any page other than -101 is
     * replaced by -101 and announced by TTS. If a MirrorOperateOnPhone on page 6 is already on
     * top, a -101 result stops here. Example: page 3 with isFirst=true becomes -101, and it is
     * dropped if that layer is showing. Otherwise switchPage is posted to the main thread.
     */
    @Override
    public void onExecuteAppPage(int page, int realPage) {
        if (page > 100000) {
            L.d(TAG, "skip app");
            return;
        }
        if (page == -1) {
            L.d(TAG, "skip when reset !");
            return;
        }
        boolean isFirst = DangerPermissionCheckHelper.isFirstRequest();
        Layer top = LayerManager.get().getTop();
        boolean isScreenLock = ScreenBrightnessUtils.isScreenIsLocked();
        L.d(TAG, String.format("onExecuteAppPage() page:%s realPage:%s isFirst:%s isScreenLock:%s top:%s", page, realPage, isFirst, isScreenLock, top));
        boolean isDangerShowing = top instanceof MirrorOperateOnPhone
                && (((MirrorOperateOnPhone) top).getPage() == 6);
        int finalPage;
        if (page != -101 && isFirst) { //危险权限界面和TTS播报
            DangerPermissionCheckHelper.showTTSForPermission(String.format(" page type = %s", -101));
            finalPage = -101;
        } else {
            finalPage = page;
        }
        if (isDangerShowing && finalPage == -101) {
            L.d(TAG, "already show Danger");
            return;
        }
        CBThreadPoolExecutor.runOnMainThread(() -> switchPage(finalPage, isFirst, realPage));
    }

    @Override
    public void onExecuteSlaverPage(int page) {
        // Slave page requests reuse the app-page path with realPage -1.
        CBThreadPoolExecutor.runOnMainThread(() -> onExecuteAppPage(page, -1));
    }

    /**
     * Only for requests that are not the first: all fragments are popped and the activity's cover
     * root is re-added. The BaseActivity cast relies on switchPage having checked the type.
     */
    private void restoreCoverPage(boolean isFirst, Activity activity, int finalPage, int realPage) {
        if (!isFirst) {
            ActivityBridge.getImpl().popAllFragment();
            BaseCoverLayout baseCoverLayout = ((BaseActivity) activity).getCoverRoot();
            if (baseCoverLayout != null) {
                baseCoverLayout.addToCover();
            }
        }
        L.d(TAG, "switchPage don't any thing! " + " finalPage = " + finalPage + ", realPage = " + realPage);
    }

    /**
     * Acts only for pages 3 and -101, and only when the top activity is a BaseActivity that is not
     * showing. It is brought to the front, and the cover is restored once its resume completes.
     * Every other case only logs.
     */
    private void switchPage(int finalPage, boolean isFirst, int realPage) {
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        if ((finalPage == 3 || finalPage == -101) && (activity instanceof BaseActivity) && !((BaseActivity) activity).isShowing()) {
            CheckFrontAppUtils.moveToFront(activity);
            BaseActivity topActivity = (BaseActivity) activity;
            topActivity.runOnceOnResumeFinished(() -> restoreCoverPage(isFirst, activity, finalPage, realPage));
            if (finalPage == -101) {
                L.d(TAG, "switchPage don't any thing! " + " finalPage = " + finalPage + ", realPage = " + realPage);
            }
        } else {
            L.d(TAG, "switchPage don't any thing! " + " finalPage = " + finalPage + ", realPage = " + realPage);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN, a live voice session is closed and the whole gesture is taken from the
        // children. This happens unless a POI select driver is on top, multi-select is active, or
        // the speech source is ROUTE, WEIXIN or WEIXIN_REPLY. The voice is destroyed 10 ms later
        // on the main thread.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            VoicePresenter presenter = VoicePresenter.getPresenter();
            Layer top = LayerManager.get().getTop();
            Object topDriver = null;
            SpeechSource source = presenter.getSpeechSource();
            if (top instanceof AMapLayer) {
                topDriver = ((AMapLayer) top).getTopDriver();
            }
            boolean isMirrorPoiDriver = topDriver instanceof MirrorPoiSelectDriver;
            boolean isMultiSelect = presenter.isMultiSelect();
            if (presenter.isAlive() && !isMirrorPoiDriver && !isMultiSelect && source != SpeechSource.ROUTE && source != SpeechSource.WEIXIN && source != SpeechSource.WEIXIN_REPLY) {
                L.d(TAG, "onIntercept destroy voice");
                CBThreadPoolExecutor.runOnMainThread(() -> VoiceStateProxy.get().destroyVoice(), 10);
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Shows the debug finger-touch view when touch-coordinate debugging is on and hides it with
     * GONE otherwise. If the layout lacks that view, nothing happens.
     */
    public DebugManager.Callback debugCallback = new DebugManager.Callback() {
        @Override
        public void onDebugTouchCoordChanged(boolean isDebug) {
            L.d(TAG, "onDebugTouchCoordChanged: " + isDebug);
            View debugFingerTouchView = VirtualScreenRootMirrorPermission.this.findViewById(R.id.debug_finger_touch_view);
            int visibility = isDebug ? View.VISIBLE : View.GONE;
            L.d(TAG, "onDebugTouchCoordChanged: debugFingerTouchView.setVisibility: " + visibility
                    + " ,debugFingerTouchView" + "=" + debugFingerTouchView);
            if (debugFingerTouchView != null) {
                debugFingerTouchView.setVisibility(visibility);
            }
        }
    };

    /**
     * Installed on EngineManager in onCreate. It dismisses all dialogs unless the current one is a
     * MirrorSafeDriveDialog.
     */
    public final TxzDialogInterceptor dialogInterceptor = new TxzDialogInterceptor() {

        @Override
        public void dismissDialog() {
            if (!(currentDialog instanceof MirrorSafeDriveDialog) && dialogContainer != null) {
                dialogContainer.dismissAll();
            }
        }

    };

    /**
     * A pending LAUNCH_ACTION is replayed as a left up or left down key with code -95. The action
     * is then reset to "DEFAULT", so it runs only on the first show after it was set.
     */
    @Override
    public void onShow() {
        super.onShow();
        ImDispatcher.get().registeImCallback(imCallback);
        if (TextUtils.equals(MirrorBasePresentation.LAUNCH_ACTION, "WRC_LEFT_UP")) {
            onLeftUpKey(-95);
        } else if (TextUtils.equals(MirrorBasePresentation.LAUNCH_ACTION, "WRC_LEFT_DOWN")) {
            onLeftDownKey(-95);
        }
        MirrorBasePresentation.LAUNCH_ACTION = "DEFAULT";
        if (MirrorTalkiePopup.isTalkingPopupShowing()) {
            MirrorTalkiePopup.destroy();
        }
    }

    /**
     * Uses the same priority checks as the center key, then requests to speak with type 2 if the
     * user is online or plays a spoken login prompt if not. The key is always consumed.
     */
    @Override
    public boolean onLeftDownKey(int keyCode) {
        if (MirrorTalkiePopup.isTalkingPopupShowing()) {
            MirrorTalkiePopup.destroy();
            return true;
        }
        if (currentDialog != null && currentDialog.isShowing()) {
            return true;
        }
        if (EngineManager.getTop() != null) {
            EngineManager.dismissAllSpeech();
            return true;
        }
        if (ImDispatcher.get().isSelfOnline()) {
            ImDispatcher.get().reqSpeak(2);
        } else {
            VoiceController.getController().startPlay(getContext(), 1, "请登录进群后再试");
        }
        return true;
    }

    /**
     * Unlike the other keys, this one does not check for active speech before opening the speech
     * dialog. The key is always consumed.
     */
    @Override
    public boolean onLeftUpKey(int keyCode) {
        if (MirrorTalkiePopup.isTalkingPopupShowing()) {
            MirrorTalkiePopup.destroy();
            return true;
        }
        if (currentDialog != null && currentDialog.isShowing()) {
            return true;
        }
        VoiceBridge.getImpl().showSpeechDialog(-1, 0, null);
        return true;
    }

    @Override
    public boolean onRightUpKey(int keyCode) {
        if (MirrorTalkiePopup.isTalkingPopupShowing()) {
            MirrorTalkiePopup.destroy();
            return true;
        }
        if (currentDialog != null && currentDialog.isShowing()) {
            return true;
        }
        if (EngineManager.getTop() != null) {
            EngineManager.dismissAllSpeech();
            return true;
        }
        // Returning false lets the key go on to other handlers when no popup, dialog or speech
        // took it.
        return false;
    }

    @Override
    public boolean onRightDownKey(int keyCode) {
        if (MirrorTalkiePopup.isTalkingPopupShowing()) {
            MirrorTalkiePopup.destroy();
            return true;
        }
        if (currentDialog != null && currentDialog.isShowing()) {
            return true;
        }
        if (EngineManager.getTop() != null) {
            EngineManager.dismissAllSpeech();
            return true;
        }
        // Returning false lets the key go on to other handlers when no popup, dialog or speech
        // took it.
        return false;
    }

    @Override
    public void onPlayImStart(String conversationId) {
        // Passes the IM playback start to every layer in the stack that implements
        // OnImPlayingListener. A null layer list is ignored.
        List<Layer> layers = layerManager.getAllLayer();
        if (layers == null) {
            return;
        }
        for (Layer layer : layers) {
            if (layer instanceof OnImPlayingListener) {
                ((OnImPlayingListener) layer).onPlayImStart(conversationId);
            }
        }
    }

    @Override
    public void onPlayImEnd() {
        // Passes the IM playback end to every layer in the stack that implements
        // OnImPlayingListener. A null layer list is ignored.
        List<Layer> layers = layerManager.getAllLayer();
        if (layers == null) {
            return;
        }
        for (Layer layer : layers) {
            if (layer instanceof OnImPlayingListener) {
                ((OnImPlayingListener) layer).onPlayImEnd();
            }
        }
    }

    @Override
    public void onPlayImPause() {
        // Passes the IM playback pause to every layer in the stack that implements
        // OnImPlayingListener. A null layer list is ignored.
        List<Layer> layers = layerManager.getAllLayer();
        if (layers == null) {
            return;
        }
        for (Layer layer : layers) {
            if (layer instanceof OnImPlayingListener) {
                ((OnImPlayingListener) layer).onPlayImPause();
            }
        }
    }

    /**
     * Registered in onShow and unregistered in onDismiss. It ties the talkie popup to
     * speak-request events: type 2 requests show the requesting state, and responses are handled
     * only for priority 2.
     */
    public final SafeImCallback imCallback = new SafeImCallback() {

        @Override
        public void onPreStopSpeak() {
            if (MirrorTalkiePopup.isTalkingPopupShowing()) {
                MirrorTalkiePopup.destroy();
            }
        }

        @Override
        public void onPreReqSpeak(int type, int priority) {
            if (type == 2) {
                MirrorTalkiePopup.showRequesting();
            }
        }

        @Override
        public void onReqSpeakResp(IResult result, int type,
                                   boolean passed, String userId, String conversationId, int duration,
                                   int priority, int opt) {
            if (priority == 2) {
                if (result.isOk()) {
                    MirrorTalkiePopup.showCountdown(userId, conversationId, type);
                } else {
                    // Error -52 shows its toast and still falls through to the error popup. Error
                    // -34 shows its toast and returns with no popup. Any other error shows only
                    // the popup.
                    if (result.errCode == -52) {
                        MToast.show("你已被禁言");
                    } else if (result.errCode == -34) {
                        MToast.show(R.string.no_has_speak_permission);
                        return;
                    }
                    MirrorTalkiePopup.showRequestError(userId, conversationId);
                }
            }
        }

        @Override
        public void onBreakSpeakingNtf(int opt, String userId, String conversationId) {
            // A break notification always closes the popup first. A toast is added only when opt
            // is 2.
            onPreStopSpeak();
            if (opt == 2) {
                MToast.show(R.string.on_break_speaking);
            }
        }
    };
}
