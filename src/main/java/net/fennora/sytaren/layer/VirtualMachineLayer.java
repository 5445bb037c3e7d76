/*
 * Shows a virtual machine's screen as a mirror layer. It moves the VM's SurfaceView into its
 * container and starts the VM when it is neither running nor launching. After boot it launches the
 * requested app inside the VM. A VmMessageCallback registered with VmFlowManager drives the rest:
 * boot, resume, start and shutdown events switch the booting view and page status through
 * intoVmInnerPage, and each app start arms a timeout that kills the app, returns to the VM
 * launcher and retries the launch once. setAppStartLoading must run before onCreate, which reads
 * showAppPackageName, and onDestroy undoes every registration made in onCreate and onResume.
 */
package net.fennora.sytaren.layer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.math.BigDecimal;
import java.net.SocketException;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.OpenMirrorAppBridge;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.MultifunctionKeyThread;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.anim.Anim;
import net.fennora.sytaren.common.debug.AppUtil;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.api.VMTrackHttp;
import net.fennora.sytaren.common.httpapi.request.VmTrackRequest;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.ec.ReflectUtil;
import net.fennora.sytaren.ec.twinspace.TwinSpaceApp;
import net.fennora.sytaren.ec.twinspace.TwinSpaceBootingView;
import net.fennora.sytaren.mirror.VMMirrorControlLayout;
import net.fennora.sytaren.mirror.presenter.DrivingHelper;
import net.fennora.sytaren.mirror.vm.VmDpiResolutionManager;
import net.fennora.sytaren.mirror.vm.VmFlowManager;
import net.fennora.sytaren.mirror.vm.VmMirrorAppHelper;
import net.fennora.sytaren.mirror.vm.VmWhiteAppListHelper;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_PAGE_STATUS;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.DensityUtils;
import net.fennora.sytaren.utils.DrivingModeUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.PermissionCheck;

/**
 * A layer whose navigation uses one of three inputs: a fixed three-button bar, a floating
 * VMMirrorControlLayout, or hardware keys. Which bar is built depends on
 * Config.supportCustomNaviBar and Config.supportCustomFloatNaviBar, checked in that order.
 */
public class VirtualMachineLayer extends VmBaseLayer {

    public static final String TAG = "VirtualMachineLayer";

    /**
     * True while the booting view covers the VM surface.
     */
    public boolean loadingShowing = false;

    public ViewGroup naviLayout;
    public FrameLayout vmContainer;
    public ImageView menuButton;
    public ImageView homeButton;
    public ImageView backButton;
    public VMMirrorControlLayout controlLayout;

    /**
     * The surface currently attached to vmContainer, or null. reAddVmSurfaceView replaces it, and
     * onDestroy detaches and releases it.
     */
    public SurfaceView vmSurfaceView;
    public VMBridge.VmMessageCallback messageCallback;
    public TwinSpaceBootingView bootingView;

    /**
     * Package the layer was opened for. Boot, DPI queries, page status and app-kill policy all use
     * it, and onDestroy clears it to an empty string as its last step before super.onDestroy.
     */
    public String showAppPackageName;
    /**
     * Guards startVmAppTimeoutRunnable so only one timeout is armed. Once set, only the
     * first-timeout branch of vmAppStartTimeoutRunnable clears it.
     */
    public boolean timeoutStarted = false;
    /**
     * Number of relaunches made for the app that timed out. relaunchPendingApp raises it, and a
     * timeout that finds it above zero gives up instead of retrying.
     */
    public int restartCount = 0;
    /**
     * Package waiting to be relaunched after a timeout sent the VM back to its launcher. An empty
     * string or null means nothing is pending.
     */
    public String toReStartAppPkg;
    /**
     * Static, so it holds for the whole process: once one post succeeds, later layers skip the
     * tracking request.
     */
    public static Boolean trackSent = false;
    /**
     * Cleared just before the background-location request is started. The request is therefore
     * made at most once per layer instance, whatever its result.
     */
    public boolean needBackgroundLocationCheck = true;

    /**
     * Runs when an app start is not confirmed in time. The first timeout records the package and
     * frees timeoutStarted so a new start can be timed. The second, when restartCount is above
     * zero, shows an error and clears the retry state. Both then kill the app and launch the VM
     * launcher; with isDAProduct this happens 1000 later on the main thread.
     */
    public final Runnable vmAppStartTimeoutRunnable = () -> {
        // No pending start info means the start already resolved, so the timeout does nothing.
        VMBridge.VmToStartActivityInfo info = VMBridge.getImpl().getVmToStartActivityInfo();
        if (info != null) {
            L.e(TAG, "VmAppStartTimeoutRunnable vmToStartActivityInfo:" + info);
            // restartCount above zero means relaunchPendingApp has already retried once, so this
            // is the second timeout for the app.
            if (restartCount > 0) {
                toReStartAppPkg = "";
                restartCount = 0;
                CBThreadPoolExecutor.runOnMainThread(() -> MToast.show(R.string.vm_app_start_error));
                // For this product the kill and launcher launch are delayed and posted to the main
                // thread, and the return skips the immediate kill below.
                if (PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isDAProduct()) {
                    CBThreadPoolExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            VmMirrorAppHelper.getInstance().killApp(info.packageName);
                            VmMirrorAppHelper.getInstance().launchApp("com.android.launcher3", "onReStartLaunchApp");
                        }
                    }, 1000);
                    return;
                }
            } else {
                // relaunchPendingApp reads this package in onAppResume once the launcher is in
                // front, and launches it again.
                toReStartAppPkg = info.packageName;
                timeoutStarted = false;
            }
            // Reached on a first timeout, or on a second one when not isDAProduct. The app is
            // killed at once and the VM launcher is shown.
            VmMirrorAppHelper.getInstance().killApp(info.packageName);
            VmMirrorAppHelper.getInstance().launchApp("com.android.launcher3", "onReStartLaunchApp");
        }
    };

    /**
     * Receives the DPI and resolution query result for an app. Only registered in the floating-bar
     * branch of onCreate, and unregistered in onDestroy.
     */
    public VmDpiResolutionManager.ICallback dpiResolutionCallback = new VmDpiResolutionManager.ICallback() {
        @Override
        public void onQueryResolutionDpiEnd(String pkgName, VmDpiResolutionManager.ResolutionType type, BigDecimal ratio) {
            L.d(VirtualMachineLayer.this.TAG(), "onQueryResolutionDpiEnd: " + ratio + " ," + type);
            // The result may arrive off the main thread, so the view update is posted there.
            CBThreadPoolExecutor.runOnMainThread(() -> applyResolutionDpi(ratio, type));
        }

        // controlLayout is null unless the floating bar is in use, hence the check.
        private void applyResolutionDpi(BigDecimal ratio, VmDpiResolutionManager.ResolutionType type) {
            if (controlLayout != null) {
                controlLayout.setDpiRatio(ratio);
                controlLayout.setResolutionType(type);
            }
        }
    };

    /**
     * Actions of the floating control bar. Each DPI and resolution action targets
     * showAppPackageName, which may differ from the app in the VM foreground.
     */
    public VMMirrorControlLayout.OnActionListener mirrorControlListener = new VMMirrorControlLayout.OnActionListener() {
        @Override
        public void onHomeClick() {
            L.d(VirtualMachineLayer.this.TAG(), "onHomeClick:");
            // With a virtual launcher, home returns to an existing TwinSpaceLauncherLayer by
            // popping to it, or creates one when none is on the stack.
            if (Config.supportVirtualLauncher()) {
                Layer layerVmLauncher = LayerManager.get().findLayerByTag("TwinSpaceLauncherLayer");
                L.d(VirtualMachineLayer.this.TAG(), "onHomeClick: layerVmLauncher=" + layerVmLauncher);
                if (layerVmLauncher == null) {
                    TwinSpaceLauncherLayer.topClick(false);
                } else {
                    LayerManager.get().popTo(layerVmLauncher);
                }
            } else {
                // Without a VM main icon, home opens host fragment 7. Otherwise it launches the
                // launcher inside the VM.
                if (!Config.supportVmMainIcon()) {
                    ActivityBridge.getImpl().shortCutStartFragment(7);
                } else {
                    // A null package cancels any pending start timeout without condition, so
                    // leaving for home does not later kill an app.
                    cancelVmAppTimeoutRunnable(null);
                    VmMirrorAppHelper.getInstance().launchApp("com.android.launcher3", "VirtualMachineLayer onHomeClick");
                }
            }
        }

        @Override
        public void onBackClick() {
            L.d(VirtualMachineLayer.this.TAG(), "onBackClick:");
            LayerManager.get().pressMirrorBack();
        }

        @Override
        public void onRecentClick() {
            L.d(VirtualMachineLayer.this.TAG(), "onRecentClick:");
            VMBridge.getImpl().dispatchKeyEvent(KeyEvent.KEYCODE_APP_SWITCH);
        }

        // The confirmed ratio is applied to showAppPackageName; the new values come back through
        // dpiResolutionCallback.
        @Override
        public void onDpiConfirm(BigDecimal ratio) {
            L.d(VirtualMachineLayer.this.TAG(), "onDpiConfirm: " + ratio);
            VmDpiResolutionManager.getInstance().modifyDpi(showAppPackageName, ratio);
        }

        @Override
        public void onQueryResolutionAndDpi() {
            L.d(VirtualMachineLayer.this.TAG(), "onQueryResolutionAndDpi: ");
            VmDpiResolutionManager.getInstance().queryResolutionAndDpi(showAppPackageName);
        }

        @Override
        public void onResolutionConfirm(VmDpiResolutionManager.ResolutionType resolutionType) {
            L.d(VirtualMachineLayer.this.TAG(), "onResolutionConfirm: " + resolutionType);
            VmDpiResolutionManager.getInstance().modifyResolution(showAppPackageName, resolutionType);
        }
    };

    /**
     * Keeps the floating bar's default layout matched to naviLayout's size. Only added in the
     * floating-bar branch, so controlLayout is set whenever it fires.
     */
    public final View.OnLayoutChangeListener naviLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // The rect is built from naviLayout's current width and height at origin 0,0, not from
            // the callback's coordinates.
            Rect sourceRect = new Rect(0, 0, naviLayout.getWidth(), naviLayout.getHeight());
            L.d(VirtualMachineLayer.this.TAG(), "mLayoutNavi onLayoutChange: " + sourceRect);
            controlLayout.layoutDefault(sourceRect);
        }
    };

    /**
     * Time of the last back press while the VM launcher was in front, from
     * SystemClock.elapsedRealtime, used by onBackPressed's two-second window.
     */
    public long lastBackPressTime = 0L;

    /**
     * Called from the tracking request's success callback; nothing resets it to false.
     */
    public static void setTrackSent(Boolean trackSent) {
        VirtualMachineLayer.trackSent = trackSent;
    }

    /**
     * Builds the views, registers the VM callback, starts the VM when needed and attaches its
     * surface. The order matters: intoVmInnerPage and reAddVmSurfaceView use bootingView,
     * naviLayout and vmContainer, so those views are looked up first.
     */
    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        L.d(TAG(), "onCreate: ");
        vmContainer = (FrameLayout) view.findViewById(R.id.fl_vm_container);
        bootingView = (TwinSpaceBootingView) view.findViewById(R.id.booting_view);
        naviLayout = (ViewGroup) view.findViewById(R.id.layoutNavi);
        // Only reports a launch when setAppStartLoading gave a non-empty package before onCreate.
        if (showAppPackageName != null && showAppPackageName.length() > 0) {
            OpenMirrorAppBridge.getImpl().callbackTwinSpaceAppLaunch(showAppPackageName);
        }
        // The fixed bar and the floating bar are exclusive. When both flags are true the fixed bar
        // wins and controlLayout stays null.
        if (Config.supportCustomNaviBar()) {
            menuButton = (ImageView) view.findViewById(R.id.btn_menu);
            homeButton = (ImageView) view.findViewById(R.id.btn_home);
            backButton = (ImageView) view.findViewById(R.id.btn_back);
            // On this channel the navigation bar height is forced to 35 dp, converted to pixels
            // for the current density.
            if (ChannelUtil.isAHJH01Channel()) {
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) naviLayout.getLayoutParams();
                lp.height = DensityUtils.dip2px(getContext(), 35.0F);
                naviLayout.setLayoutParams(lp);
            }
            backButton.setOnClickListener(v -> LayerManager.get().pressMirrorBack());
            menuButton.setOnClickListener(v -> VMBridge.getImpl().dispatchKeyEvent(KeyEvent.KEYCODE_APP_SWITCH));
            // The fixed home button follows the same rule as onHomeClick's non-virtual-launcher
            // path, but it does not cancel a pending start timeout.
            if (!Config.supportVmMainIcon()) {
                homeButton.setOnClickListener(v -> ActivityBridge.getImpl().shortCutStartFragment(7));
            } else {
                homeButton.setOnClickListener(v -> VmMirrorAppHelper.getInstance().launchApp("com.android.launcher3", "VirtualMachineLayer mIvHome Click"));
            }
        } else if (Config.supportCustomFloatNaviBar()) {
            // The floating bar's home button shows for isDAProduct or a virtual launcher.
            // Otherwise, in SDK builds, it shows only when there is no car slide bar, and
            // elsewhere it is hidden.
            controlLayout = (VMMirrorControlLayout) view.findViewById(R.id.layout_control);
            controlLayout.setOnActionListener(mirrorControlListener);
            if (PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isDAProduct()
                    || Config.supportVirtualLauncher()) {
                L.d(TAG(), "onCreate: VMMirrorControl BtHomeVisible= true");
                controlLayout.setBtHomeVisible(true);
            } else {
                if (Config.isSdk()) {
                    controlLayout.setBtHomeVisible(!KeyConfig.get().supportCarSlideBar());
                } else {
                    L.d(TAG(), "onCreate: VMMirrorControl BtHomeVisible= false");
                    controlLayout.setBtHomeVisible(false);
                }
            }
            // Resolution and DPI controls are wired only when the app allows resolution changes
            // and the manager supports the feature.
            if (!VmMirrorAppHelper.getInstance().dontAllowChangeResolution(showAppPackageName)
                    && VmDpiResolutionManager.getInstance().supportModifyResolutionDpiFun()) {
                VmDpiResolutionManager.getInstance().setCallback(dpiResolutionCallback);
                VMBridge.VMSizeBean lastSize = VmFlowManager.getInstance().getLastSize();
                // The resolution control is shown only when the last VM size was wider than tall;
                // a null size leaves it hidden.
                if (lastSize != null && lastSize.width > lastSize.height) {
                    controlLayout.setVmResolutionVisible(true);
                }
                // Starts an initial query at once; the answer updates controlLayout through
                // dpiResolutionCallback.
                mirrorControlListener.onQueryResolutionAndDpi();
            }
            naviLayout.addOnLayoutChangeListener(naviLayoutChangeListener);
            // Page status and the open-page hook are sent only for a non-empty package with known
            // install info, and never for isDAProduct.
            if (!PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isDAProduct()
                    && !TextUtils.isEmpty(showAppPackageName)) {
                VMBridge.InstallAppInfo packageName =
                        VmMirrorAppHelper.getInstance().getInstallAppInfoByPackageName(showAppPackageName);
                if (packageName != null) {
                    int page = packageName.ecpAppPage;
                    int type = packageName.type;
                    // Status 1 is sent here on open; onDestroy sends status 2 for the same page
                    // and type.
                    int status = 1;
                    L.d(TAG(), "sendPageStatus: page=" + page + " ,status=" + status + " ,type=" + type);
                    ECP_P2C_PAGE_STATUS pageStatus = new ECP_P2C_PAGE_STATUS(MainApplication.getInstance());
                    pageStatus.setPageStatus(page, status, type);
                    PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().addSendCmdIfConnected(pageStatus);
                    ReflectUtil.onAppOpenPage(new TwinSpaceApp(packageName));
                }
            }
        }
        // Stored so onDestroy can remove exactly this callback from VmFlowManager.
        messageCallback = new VMBridge.VmMessageCallback() {
            @Override
            public void onBootCompleted() {
                String pkgName = showAppPackageName;
                L.d(TAG(), "onBootCompleted: mShowAppPackageName=" + pkgName);
                // Launch of the requested app is started first; an empty package leaves the VM on
                // whatever it shows after boot.
                if (!TextUtils.isEmpty(pkgName)) {
                    VmMirrorAppHelper.getInstance().launchApp(pkgName, "VirtualMachineLayer onBootCompleted");
                }
                // The surface is reattached on the main thread after boot, because the surface
                // view from VMBridge may be replaced.
                CBThreadPoolExecutor.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        L.d(TAG, "setAppStartLoading onBootCompleted: prepareVMSurfaceView");
                        reAddVmSurfaceView();
                    }
                });
                // Hides the booting view and reports the inner page shown.
                setInnerPageShown(true);
            }

            // Runs for each app brought to the VM foreground. Resuming the launcher while it is in
            // front and the last shown app was some other app closes or hides this layer; any
            // other case keeps it and handles restarts and permissions.
            @Override
            public void onAppResume(String packageName1) {
                L.d(TAG(), "onAppResume: mShowAppPackageName=" + showAppPackageName + " ,mToReStartAppPkg=" + toReStartAppPkg + " ,packageName=" + packageName1);

                // A resume of the awaited package stops its timeout; a launcher resume is ignored
                // by cancelVmAppTimeoutRunnable.
                cancelVmAppTimeoutRunnable(packageName1);
                setInnerPageShown(true);
                // The layer stays if any of these holds. Only when none holds, meaning the
                // launcher is in front with no pending restart and the last shown app is a
                // non-empty, non-launcher package, does the else branch close the layer.
                if ((Config.supportVmMainIcon() && !Config.supportVirtualLauncher())
                        || !TextUtils.isEmpty(toReStartAppPkg)
                        || !VMBridge.getImpl().isLauncherForeground()
                        || TextUtils.equals("com.android.launcher3", VmFlowManager.getInstance().getLastShowAppPkgName())
                        || TextUtils.isEmpty(VmFlowManager.getInstance().getLastShowAppPkgName())
                ) {
                    // A different, non-launcher app came forward, so its own DPI and resolution
                    // are queried.
                    if (!TextUtils.equals(showAppPackageName, packageName1)
                            && !TextUtils.equals("com.android.launcher3", packageName1)
                            && VmDpiResolutionManager.getInstance().supportModifyResolutionDpiFun()) {
                        L.w(TAG(), "onAppResume: queryResolutionAndDpi, mShowAppPackageName=" + showAppPackageName + " ,packageName=" + packageName1);
                        VmDpiResolutionManager.getInstance().queryResolutionAndDpi(packageName1);
                    }
                    // Called with the launcher package too, which is when a pending restart can
                    // fire.
                    relaunchPendingApp(packageName1);
                    checkBackgroundLocationPermission(packageName1);
                } else {
                    // Posted to the main thread because it changes the layer stack.
                    CBThreadPoolExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // In driving mode for this package the layer is only moved out of the
                            // background, not finished.
                            if (VirtualMachineLayer.this.isDriverModeShowingPackageName(showAppPackageName)) {
                                L.d(TAG(), "onAppResume: isDriverModeShowingPackageName");
                                LayerManager.get().removeBackground(VirtualMachineLayer.this);
                            } else {
                                if (Config.supportVirtualLauncher()) {
                                    L.d(TAG(), "onAppResume: supportVmSingle finish VirtualMachineLayer");
                                    VirtualMachineLayer.this.finish();
                                } else {
                                    L.d(TAG(), "onAppResume:pressMirrorBack");
                                    LayerManager.get().pressMirrorBack();
                                }
                            }
                        }
                    });
                }
            }

            // Relaunches the timed-out app once the launcher is in front and raises restartCount.
            // When the resumed package is the pending one, the pending value is cleared. Example:
            // after a first timeout for app A, the launcher resume relaunches A with restartCount
            // 1, and A's own resume clears toReStartAppPkg.
            private void relaunchPendingApp(String pkgName) {
                // An empty toReStartAppPkg skips the relaunch; only a launcher in front triggers
                // it.
                if (!TextUtils.isEmpty(toReStartAppPkg) && VMBridge.getImpl().isLauncherForeground()) {
                    String toLaunch = toReStartAppPkg;
                    L.d(VirtualMachineLayer.TAG, "onReStartLaunchApp:" + toReStartAppPkg);
                    restartCount++;
                    VmMirrorAppHelper.getInstance().launchApp(toLaunch, "onReStartLaunchApp");
                }
                // pkgName must be non-null here, as equals is called on it.
                if (pkgName.equals(toReStartAppPkg)) {
                    toReStartAppPkg = "";
                }
            }

            // Asks for background location for a navigation app resumed in the VM. This happens
            // only on Android Q or later, while a host activity is in front, and when foreground
            // location is already granted but background location is not.
            private void checkBackgroundLocationPermission(String packageName) {
                // Set to false below after the first request, so later resumes return here.
                if (!needBackgroundLocationCheck) return;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return;

                VMBridge.InstallAppInfo installAppInfo =
                        VmMirrorAppHelper.getInstance().getInstallAppInfoByPackageName(packageName);
                // type bit 8 marks a navigation app
                if (installAppInfo == null || (installAppInfo.type & 8) != 8) {
                    return;
                }

                // Both a top activity and a started app are required, because the request needs an
                // activity.
                Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
                boolean hasActivityForeground = topActivity != null && ActivityStackManager.getInstance().isAppStarted();
                if (topActivity == null || !hasActivityForeground) {
                    return;
                }

                String[] locationPermission = new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION};
                // Without foreground location the host does not ask here, as the log line states.
                boolean hasLocationPermission = PermissionCheck.checkPermissionGrant(locationPermission);
                if (!hasLocationPermission) {
                    L.w(VirtualMachineLayer.this.TAG(), "not hasLocationPermission, navi app request by self");
                    return;
                }
                boolean hasBackgroundPermission = PermissionCheck.checkPermissionGrant(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                if (hasBackgroundPermission) {
                    return;
                }
                // Cleared before the request starts, so a denied result is not asked again by this
                // layer.
                needBackgroundLocationCheck = false;
                PermissionCheck.startCheckPermission(8, new PermissionCheck.RequestResultListener() {
                    @Override
                    public void onResult(boolean result) {
                        L.d(VirtualMachineLayer.this.TAG(), "PERMISSION_BACKGROUND_LOCATION onResult=" + result);
                        // On denial the toast depends on whether foreground location is still
                        // granted for topActivity.
                        if (!result) {
                            MToast.show(PermissionCheck.checkPermissionGrant(topActivity, locationPermission)
                                    ? R.string.permission_background_location_toast1 : R.string.permission_background_location_toast2);
                        }
                    }
                });
            }

            // Every start request arms the timeout; startVmAppTimeoutRunnable ignores the launcher
            // and a timer already running.
            @Override
            public void onToStartApp(VMBridge.VmToStartActivityInfo info) {
                super.onToStartApp(info);
                startVmAppTimeoutRunnable(info.packageName);
            }

            // Shows the booting view again and reports the inner page hidden.
            @Override
            public void onVmShutDown() {
                super.onVmShutDown();
                setInnerPageShown(false);
            }

            @Override
            public String TAG() {
                return VirtualMachineLayer.TAG;
            }
        };
        VmFlowManager.getInstance().addMessageCallback(messageCallback);
        // True when the layer's context is an Activity. This forces a fresh startVM with the
        // measured size, and it also skips the tracking post below.
        boolean isShownInPhone = this.getContext() instanceof Activity;
        // The VM is started only if supported, in an allowed display mode, and neither running nor
        // launching.
        if (VMBridge.getImpl().supportVM() && (Config.onlyStartupVmWhenShowIn() || isShownInPhone)
                && !VMBridge.getImpl().isRunning() && !VMBridge.getImpl().isLaunching()) {
            L.d(TAG(), "onCreate: restart VM");
            // Posted to the view so width and height are read after the view is attached, not
            // during onCreate.
            view.post(new Runnable() {
                @Override
                public void run() {
                    // First tries to reuse the last size. A false result, or an Activity context,
                    // falls through to a start with the measured size.
                    boolean result = VmFlowManager.getInstance().startVMWithLastSize();
                    L.d(TAG, "startVM isStartVMWithLastSize=" + result);
                    if (!result || isShownInPhone) {
                        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
                        int dpi = metrics.densityDpi;
                        int width = view.getWidth();
                        int height = view.getHeight();
                        // In this mode the full display size is used instead of the view size.
                        if (VmMirrorAppHelper.needHandleViewPlaceHolder()) {
                            width = metrics.widthPixels;
                            height = metrics.heightPixels;
                        }
                        L.d(TAG, "onCreate: width=" + width + ", height=" + height);
                        // With the fixed bar the VM height is reduced by the bar height, so the VM
                        // content sits above the bar.
                        if (Config.supportCustomNaviBar()) {
                            height -= getVmNaviBarHeight(getContext());
                        }
                        L.d(TAG, "startVM: dpi=" + dpi + ", width=" + width + ", height=" + height);
                        VmFlowManager.getInstance().startVM(new Size(width, height), dpi, MediaProjectService.getInstance().isDAProduct());
                    } else {
                        L.d(TAG, "startVM return, isShownInPhone=" + isShownInPhone);
                    }
                }
            });
        }
        // Attaches whatever surface VMBridge currently provides, even before the VM has booted.
        reAddVmSurfaceView();
        boolean hasShowedApp = !TextUtils.isEmpty(VMBridge.getImpl().getForegroundPackageName());
        L.d(TAG(), "onCreate: hasShowedApp=" + hasShowedApp
                + " ,isVmRunning=" + VMBridge.getImpl().isRunning());
        // The booting view stays visible until the VM is running; onBootCompleted or onAppResume
        // later hides it.
        intoVmInnerPage(VMBridge.getImpl().isRunning(), false);
        // Tracking is posted only for a non-Activity context and only until one post succeeds in
        // this process.
        if (!isShownInPhone) {
            if (!trackSent) {
                ECP_C2P_CLIENT_INFO clientInfo = PXCService.getInstance(getContext()).getPXCForCar().getClientInfo();
                L.d(TAG(), "VMTrackHttp post");
                HttpApiBase<VmTrackRequest, Object> httpApi = new VMTrackHttp();
                VmTrackRequest body = new VmTrackRequest();
                VmTrackRequest.Data data = new VmTrackRequest.Data();
                // Without client info the hardware id is left unset.
                if (clientInfo != null) {
                    data.setHardwareId(clientInfo.getChannel() + "." + clientInfo.getUUID());
                }
                data.setClientId(AppUtil.getImei(getContext()));
                // A SocketException leaves the client IP unset, and the request is still posted.
                try {
                    data.setClientIp(NetUtils.getIpAddress(getContext()));
                } catch (SocketException e) {
                    e.printStackTrace();
                }
                body.setData(data);
                httpApi.setBody(body);
                // Only success sets trackSent, so a failed post is tried again by the next layer's
                // onCreate.
                httpApi.setOnJsonHttpResponseListener(new HttpApiBase.JsonHttpResponseListener() {

                    @Override
                    public void onSuccess(Object response, String headers) {
                        setTrackSent(true);
                    }

                    @Override
                    public void onFailure(Throwable throwable, String errMsg) {
                    }
                });
                httpApi.post();
            }
        }

        // In driving mode for this package a cover layer is put on top; otherwise any cover layer
        // is removed.
        String packageName = showAppPackageName;
        if (DrivingModeUtils.isDrivingMode() && DrivingHelper.getInstance().isShowTwinSpaceDriving(packageName)) {
            VMBridge.InstallAppInfo appInfo = TextUtils.isEmpty(showAppPackageName) ?
                    null
                    : VmMirrorAppHelper.getInstance().getInstallAppInfoByPackageName(showAppPackageName);
            DrivingCoverLayer.topClick(appInfo);
            L.d(TAG, "topClick: DrivingCoverLayer, packageName=" + showAppPackageName);
        } else {
            DrivingCoverLayer.popClick();
        }
    }

    /**
     * Same test onAppResume uses to decide whether to move the layer out of the background instead
     * of closing it.
     */
    private boolean isDriverModeShowingPackageName(String packageName) {
        return DrivingModeUtils.isDrivingMode()
                && DrivingHelper.getInstance().isShowTwinSpaceDriving(packageName);
    }

    /**
     * A null package cancels without condition. A non-null one cancels only when it matches the
     * pending start info, and the launcher package is always ignored. Cancelling also clears the
     * restart state, but not timeoutStarted.
     */
    private void cancelVmAppTimeoutRunnable(String packageName) {
        if ("com.android.launcher3".equals(packageName)) {
            return;
        }
        L.d(TAG, "cancelVmAppTimeoutRunnable packageName=" + packageName);
        VMBridge.VmToStartActivityInfo vmToStartActivityInfo =
                VMBridge.getImpl().getVmToStartActivityInfo();
        // Example: pending start for app A, resume of app B; the check fails and A's timer keeps
        // running.
        if (packageName == null
                || (vmToStartActivityInfo != null && vmToStartActivityInfo.packageName.equals(packageName))) {
            toReStartAppPkg = "";
            restartCount = 0;
            CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(vmAppStartTimeoutRunnable);
        }
    }

    /**
     * Arms vmAppStartTimeoutRunnable with a delay of 10000 unless the package is the launcher or a
     * timer is already armed.
     */
    private void startVmAppTimeoutRunnable(String packageName) {
        if ("com.android.launcher3".equals(packageName)) {
            return;
        }
        if (timeoutStarted) {
            return;
        }
        timeoutStarted = true;
        L.d(TAG, "startVmAppTimeoutRunnable packageName=" + packageName);
        // Any earlier scheduling is removed first, so only one instance of the runnable is queued.
        CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(vmAppStartTimeoutRunnable);
        CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(vmAppStartTimeoutRunnable, 10000);
    }

    @Override
    public String TAG() {
        return TAG;
    }

    /**
     * Neither enter nor exit uses an animation.
     */
    @Override
    public Anim createEnterAnim() {
        return null;
    }

    @Override
    public Anim createExitAnim() {
        return null;
    }

    /**
     * The floating-bar layout takes priority. Otherwise the orientation picks the landscape or
     * portrait layout.
     */
    @Override
    public int getLayoutId() {
        if (Config.supportCustomFloatNaviBar()) {
            return R.layout.layer_vm_float;
        } else if (OrientationManager.get().isLand(getContext())) {
            return R.layout.layer_vm;
        } else {
            return R.layout.layer_vm_port;
        }
    }

    /**
     * Detaches the old surface and fetches the current one from VMBridge. The fetched surface is
     * detached from any parent it still has, because Android's addView throws when a child already
     * has a parent. Then it is added full size into vmContainer and the flow manager prepares it.
     */
    private void reAddVmSurfaceView() {
        L.d(TAG(), "reAddVmSurfaceView: surfaceView=" + vmSurfaceView);
        // The old surface is removed first in case VMBridge now returns a different view.
        if (vmSurfaceView != null) {
            View surfaceView = vmSurfaceView;
            ViewParent curSurfaceParent = surfaceView.getParent();
            if (curSurfaceParent instanceof ViewGroup) {
                ((ViewGroup) curSurfaceParent).removeView(vmSurfaceView);
                L.w(TAG(),
                        "reAddVmSurfaceView: removeView from parent=" + curSurfaceParent);
            }
        }

        // May return the same view that was just detached.
        vmSurfaceView = VMBridge.getImpl().getVMSurfaceView(getContext());

        if (vmSurfaceView != null) {
            ViewParent surfaceViewParent = vmSurfaceView.getParent();
            L.w(TAG(), "reAddVmSurfaceView: removeView from parent=" + surfaceViewParent);
            if (surfaceViewParent instanceof ViewGroup) {
                ((ViewGroup) surfaceViewParent).removeView(vmSurfaceView);
            }
            L.w(TAG(), "reAddVmSurfaceView: addView to parent=" + vmContainer);
            // vmContainer is null before onCreate's lookups. In that case the surface is fetched
            // but not attached or prepared.
            if (vmContainer != null) {
                vmContainer.addView(vmSurfaceView,
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT));
                VmFlowManager.getInstance().prepareVMSurfaceView();
                vmSurfaceView.setVisibility(View.VISIBLE);
            }
        } else {
            L.e(TAG(), "reAddVmSurfaceView: getVMSurfaceView null");
        }
    }

    /**
     * Has to be called before the layer is created to take effect in onCreate, as topClick does.
     */
    public void setAppStartLoading(String packageName) {
        L.d(TAG(), "setAppStartLoading: " + packageName);
        showAppPackageName = packageName;
    }

    public String getShowAppPackageName() {
        return showAppPackageName;
    }

    private void setInnerPageShown(boolean isShown) {
        intoVmInnerPage(isShown, false);
    }

    /**
     * Syncs the VM inner-page flag, page status, booting view and navigation bar. needDelay only
     * matters when hiding: the page flag goes false at once, while the false page status is sent
     * 500 later on the main thread. bootingView and naviLayout must already exist, so this must
     * not run before onCreate's lookups.
     */
    private void intoVmInnerPage(boolean isShown, boolean needDelay) {
        L.d(TAG(), "intoVmInnerPage: " + isShown + " ,hideDelay=" + needDelay);
        if (!isShown && needDelay) {
            VMBridge.onShowVmInnerPage(false);
            CBThreadPoolExecutor.runOnMainThread(() -> {
                VMBridge.getImpl().sendPageStatus(false);
            }, 500);
        } else {
            VMBridge.onShowVmInnerPage(isShown);
            VMBridge.getImpl().sendPageStatus(isShown);
        }
        // loadingShowing always mirrors the booting view, and onBackPressed and onResume rely on
        // it.
        if (isShown) {
            bootingView.setVisibility(View.GONE);
            loadingShowing = false;
        } else {
            bootingView.setVisibility(View.VISIBLE);
            loadingShowing = true;
        }
        // The navigation bar is visible only while the VM page is shown and a custom bar mode is
        // enabled.
        if ((Config.supportCustomNaviBar() || Config.supportCustomFloatNaviBar()) && isShown) {
            naviLayout.setVisibility(View.VISIBLE);
        } else {
            naviLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the fixed bar height from a dimension resource for the current orientation. The dp
     * values logged beside it are not returned.
     */
    public static int getVmNaviBarHeight(Context context) {
        // Passing the application object throws, so callers pass the layer's own context.
        if (context == MainApplication.getInstance()) {
            throw new RuntimeException("getVmNaviBarHeight context can not be ApplicationContext!");
        }
        if (OrientationManager.get().isLand(context)) {
            int height = context.getResources().getDimensionPixelSize(R.dimen.vm_custom_navibar_height_land);
            int h = DensityUtils.dip2px(context, 25.0F);
            L.d(TAG, "getVmNaviBarHeight: isLand, height=" + height + " ,h=" + h);
            return height;
        } else {
            int height = context.getResources().getDimensionPixelSize(R.dimen.vm_custom_navibar_height_port);
            int h = DensityUtils.dip2px(context, 64.0F);
            L.d(TAG, "getVmNaviBarHeight: isPort, height=" + height + " ,h=" + h);
            return height;
        }
    }

    /**
     * Computes the bar height from a given size and density: 25 dp for landscape, 64 dp for
     * portrait or square. Example: 1920x1080 at dpi 320 gives 50 pixels.
     */
    public static int getVmNaviBarHeight(int width, int height, int dpi) {
        L.d(TAG, "getVmNaviBarHeight: width:" + width + ", height:" + height + ", dpi:" + dpi);
        if (width > height) {
            int h = dip2px(dpi, 25);
            L.d(TAG, "getVmNaviBarHeight: isLand, height=" + h);
            return h;
        } else {
            int h = dip2px(dpi, 64);
            L.d(TAG, "getVmNaviBarHeight: isPort, height=" + h);
            return h;
        }
    }

    /**
     * Converts dp to pixels for a density, rounding to nearest. Example: dpi 240, dip 64 gives 64
     * × 1.5 + 0.5 = 96.5, truncated to 96.
     */
    public static int dip2px(int dpi, int dip) {
        return (int) (dip * ((float) dpi / DisplayMetrics.DENSITY_DEFAULT) + 0.5F);
    }

    /**
     * Returns true when the press is consumed. While the booting view shows, the press is never
     * consumed. With an app in front, back goes to the VM as a key event.
     */
    @Override
    public boolean onBackPressed() {
        boolean result;
        if (!loadingShowing) {
            if (!VMBridge.getImpl().isLauncherForeground()) {
                result = true;
                VMBridge.getImpl().dispatchKeyEvent(KeyEvent.KEYCODE_BACK);
            } else if ((Config.supportCustomNaviBar() || Config.supportCustomFloatNaviBar())
                    && Config.supportVmMainIcon()) {
                long currentTime = SystemClock.elapsedRealtime();
                // At the VM launcher with a custom bar and main icon, a first press is consumed
                // with a toast. A second press within 2000 ms is not consumed. Example: presses at
                // 10000 and 11500 give true, then false.
                result = currentTime - lastBackPressTime > 2_000;
                if (result) {
                    MToast.show(getContext(), getResources().getString(R.string.again_click_exit), 1000);
                }
                // Updated on every press in this branch, so a third quick press restarts the
                // window and is consumed.
                lastBackPressTime = currentTime;
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        L.d(TAG(), "onBackPressed: mIsLoadingShowing=" + loadingShowing + " ,result=" + result);
        return result;
    }

    /**
     * Only this layer receives multifunction keys while it is resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        MultifunctionKeyThread.getInstance().setOnParallelWorldKeyListener(null);
    }

    /**
     * Resends the inner-page flag and page status from loadingShowing, since other layers may have
     * changed them while this one was paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        VMBridge.onShowVmInnerPage(!loadingShowing);
        VMBridge.getImpl().sendPageStatus(!loadingShowing);
        MultifunctionKeyThread.getInstance().setOnParallelWorldKeyListener(
                parallelWorldKeyListener);
    }

    /**
     * Hardware-key handling installed in onResume. Home always opens host fragment 7, whatever the
     * Config flags say.
     */
    public final MultifunctionKeyThread.OnParallelWorldKeyListener parallelWorldKeyListener = new MultifunctionKeyThread.OnParallelWorldKeyListener() {
        @Override
        public void onReceiveHomeKey() {
            ActivityBridge.getImpl().shortCutStartFragment(7);
        }

        @Override
        public void onReceiveBackKey() {
            LayerManager.get().pressMirrorBack();
        }

        @Override
        public void onReceiveMenuKey() {
            VMBridge.getImpl().dispatchKeyEvent(KeyEvent.KEYCODE_APP_SWITCH);
        }
    };

    /**
     * Tears down in order. First pending launches, callback and timeout; then the surface; then
     * the floating-bar hooks; finally app policy and page status. showAppPackageName is read by
     * several steps, so it is cleared only at the end.
     */
    @Override
    public void onDestroy() {
        L.d(TAG(), "onDestroy: ");
        VmMirrorAppHelper.getInstance().cancelLaunchApp();

        // Nulled after removal so a later call does not remove it twice.
        if (messageCallback != null) {
            VmFlowManager.getInstance().removeMessageCallback(messageCallback);
            messageCallback = null;
        }
        // A null package clears the timeout and restart state without condition.
        cancelVmAppTimeoutRunnable(null);
        // The surface is released only if it was attached here.
        if (vmContainer != null && vmSurfaceView != null) {
            vmContainer.removeView(vmSurfaceView);
            VMBridge.getImpl().releaseSurfaceView();
        }
        if (Config.supportCustomFloatNaviBar()) {
            controlLayout.setOnActionListener(null);
            VmDpiResolutionManager.getInstance().setCallback(null);
            naviLayout.removeOnLayoutChangeListener(naviLayoutChangeListener);
            L.d(TAG(), "removeOnLayoutChangeListener mFloatOnLayoutChangeListener");
        }
        // Applies the helper's kill policy to the shown package before the layer goes away.
        VmMirrorAppHelper.getInstance().killAppPolicy(showAppPackageName, "onDestroy");
        // Hides with delay: the page flag goes false now and the false page status is sent 500
        // later.
        intoVmInnerPage(false, true);
        // If the layer's app is still in the VM foreground, the VM launcher is brought up.
        if (TextUtils.equals(VMBridge.getImpl().getForegroundPackageName(), showAppPackageName)) {
            VmMirrorAppHelper.getInstance().launchApp("com.android.launcher3", "VirtualMachineLayer onDestroy");
        }

        // close page status
        if (!PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isDAProduct()
                && !TextUtils.isEmpty(showAppPackageName)) {
            VMBridge.InstallAppInfo packageName =
                    VmMirrorAppHelper.getInstance().getInstallAppInfoByPackageName(showAppPackageName);
            if (packageName != null) {
                int page = packageName.ecpAppPage;
                int type = packageName.type;
                // Status 2 is sent here on close, matching the status 1 onCreate sends on open.
                int status = 2;
                L.d(TAG(), "sendPageStatus: page=" + page + " ,status=" + status + " ,type=" + type);
                ECP_P2C_PAGE_STATUS pageStatus = new ECP_P2C_PAGE_STATUS(MainApplication.getInstance());
                pageStatus.setPageStatus(page, status, type);
                PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().addSendCmdIfConnected(pageStatus);
                ReflectUtil.onAppClosePage(new TwinSpaceApp(packageName));
            }
        }
        showAppPackageName = "";
        super.onDestroy();
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        if (controlLayout != null) {
            controlLayout.onThemeChanged(theme);
        }
    }

    /**
     * Opens the layer for a package unless it is already on top. If the app whitelist has not
     * loaded, only an error toast is shown. A forced ROM update opens the launcher or more-apps
     * layer instead.
     */
    public static void topClick(String packageName) {
        if (LayerManager.get().getTop() instanceof VirtualMachineLayer) {
            L.d(TAG, "VirtualMachineLayer already at the top level");
            return;
        }

        // The whitelist must have loaded successfully before any VM layer opens.
        if (!VmWhiteAppListHelper.getInstance().isWhiteAppListSuccess()) {
            MToast.show(R.string.im_network_error);
        } else {
            if (TwinSpaceLauncherLayer.isForceRomUpdate()) {
                if (Config.supportVirtualLauncher()) {
                    TwinSpaceLauncherLayer.topClick(false);
                } else {
                    TwinSpaceMoreAppLayer.topClick();
                }
            } else {
                VirtualMachineLayer layer = new VirtualMachineLayer();
                if (!TextUtils.isEmpty(packageName)) {
                    layer.setAppStartLoading(packageName);
                }
                // With a virtual launcher the layer is stacked on top; otherwise it replaces every
                // layer.
                if (Config.supportVirtualLauncher()) {
                    LayerManager.get().add(layer);
                } else {
                    LayerManager.get().replaceAll(layer);
                }
            }
        }
    }

    /**
     * Finishes the first layer found with this tag; no layer means nothing happens.
     */
    public static void popClick() {
        Layer layer = LayerManager.get().findLayerByTag(TAG);
        if (layer != null) {
            layer.finish();
        }
    }

    /**
     * Like popClick(), but it checks the found layer's type before finishing it. The boolean
     * argument is not read.
     */
    public static void popClick(boolean z) {
        Layer layer = LayerManager.get().findLayerByTag(TAG);
        if (layer instanceof VirtualMachineLayer) {
            ((VirtualMachineLayer) layer).finish();
        }
    }

}
