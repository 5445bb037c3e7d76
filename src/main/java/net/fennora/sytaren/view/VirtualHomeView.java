/*
 * Hosts the map screen shown on a projected display: it inflates one of three layouts, puts the
 * current map content (plain map, navigation or circular navigation) into a container, and swaps
 * that content whenever navigation starts or finishes. Navigation events arrive through a callback
 * registered with NaviDataManager and are forwarded to whichever content is current. Network
 * changes and a location-success broadcast come through a receiver, and a no-network toast appears
 * only when the network is lost. On creation it sizes the HUD area once the first layout pass is
 * done. Where the build and saved state allow, it runs a chained permission flow. onDestroy undoes
 * the registrations made in the constructor and onCreate.
 */
package net.fennora.sytaren.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.amap.api.maps.AMap;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.reflect.AMapReflectUtil;
import com.tencent.qqmusic.third.api.contract.Data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fennora.sytaren.bridge.EngineBridge;
import net.fennora.sytaren.common.base.IVirtualHomeView;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.utils.PhoneListenerUtils;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.im.bean.SystemStatusMsgInfo;
import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.log.DebugLogBuilderBool;
import net.fennora.sytaren.log.DebugLogBuilderInt;
import net.fennora.sytaren.log.DebugLogStrings;
import net.fennora.sytaren.log.StringBuilderMixed;
import net.fennora.sytaren.mapengine.MapEngineController;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.navi.AMapNaviPanelHolder;
import net.fennora.sytaren.navi.driver.bean.NavigationCompleteData;
import net.fennora.sytaren.navi.layer.NaviLayer;
import net.fennora.sytaren.navi.layer.driver.MirrorPoiSelectDriver;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.presenter.NavigationInfo;
import net.fennora.sytaren.navi.presenter.NavigationPathData;
import net.fennora.sytaren.navi.presenter.NavigationSetting;
import net.fennora.sytaren.navi.presenter.bean.AgainNavigationData;
import net.fennora.sytaren.navi.presenter.inter.callback.NavigationDataCallback;
import net.fennora.sytaren.navi.virtual.CircleNaviContent;
import net.fennora.sytaren.navi.virtual.IMapContent;
import net.fennora.sytaren.navi.virtual.IMapParent;
import net.fennora.sytaren.navi.virtual.MapContent;
import net.fennora.sytaren.navi.virtual.NaviContent;
import net.fennora.sytaren.navi.virtual.PoiContent;
import net.fennora.sytaren.permission.CheckingPermission;
import net.fennora.sytaren.permission.CheckingPermissionEntityUtils;
import net.fennora.sytaren.permission.CheckingReadNotificationPermission;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CAR_ROUND_SCREEN_MIRROR_POS;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.mvw.MVWListener;
import net.fennora.sytaren.speech.presenter.MVWPresenter;
import net.fennora.sytaren.speech.task.VoiceHelperTask;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.PresentationMessageManager;
import net.fennora.sytaren.utils.Protocol;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the parent that map contents are built with, receives theme changes and wake-word calls,
 * and shows phone, music and message notices through a pluggable notification view.
 */
@SuppressLint("MissingPermission")
public class VirtualHomeView extends IVirtualHomeView implements IMapParent, OnThemeChangedListener,MVWListener,
        PresentationMessageManager.OnNotificationListener {

    private static final String TAG = "VirtualHomeView";
    /**
     * Filled lazily by getConnectivityManager, so code should read it through that method rather
     * than the field.
     */
    private ConnectivityManager connectivityManager;
    private final ConstraintLayout fpsLayout;
    @NonNull
    private final FrameLayout virtualContainer;
    @NonNull
    private final FrameLayout notificationContainer;
    /**
     * Not null once the constructor has run, because setNotificationViewFactory falls back to a
     * DefaultNotificationView when the factory gives nothing usable; the show and hide methods
     * below rely on this.
     */
    private IVirtualNotificationView notificationView;
    @SuppressWarnings({"FieldCanBeLocal"})
    private NaviDataCallback naviDataCallback;
    /**
     * The single content currently shown in virtualContainer; replaceContent swaps it, and
     * onDestroy sets it to null after removal.
     */
    @Nullable
    private IMapContent mapContent;
    @SuppressWarnings("FieldCanBeLocal")
    private Bundle savedState;
    private NetworkReceiver networkReceiver;
    /**
     * Holds the type name of the active network, or the literal "NULL" when there is none; the
     * receiver compares against it to find transitions.
     */
    private String networkType;
    /**
     * Shown on top of the map content while a POI selection runs; any call to replaceContent
     * removes it.
     */
    @Nullable
    private PoiContent poiContent;
    private VirtualMapImCallback imCallback;
    /**
     * Set when navigation finishes and never cleared in this class; isUnAttachFinishNavi reports
     * it.
     */
    private boolean navigationFinished = false;
    /**
     * True only while onCreate has started the permission flow; requestPermissionStep and the
     * closing toast read it.
     */
    private boolean permissionPending = false;

    public VirtualHomeView(@NonNull Context context) {
        super(context);
        NotificationViewFactory factory = NotificationViewManager.getInstance().getNotificationViewFactory();
        // Picks the layout: the circle layout when the simple layout is active and no custom
        // notification factory is set; otherwise the portrait layout when the safe area is
        // portrait and navigation is running; otherwise the default layout.
        View.inflate(context, (OrientationManager.isSimpleLayout() && factory == null) ? R.layout.view_virtual_home_circle :
                (OrientationManager.get().isSafeAreaPort(getContext()) && NaviDataManager.isOnNavigation() )
                        ? R.layout.view_virtual_home_port : R.layout.view_virtual_home, this);
        virtualContainer = findViewById(R.id.virtual_container);
        notificationContainer = findViewById(R.id.notification_container);
        fpsLayout = findViewById(R.id.fps_Layout);

        // The toast, dialog and speech containers are bound here, bound again in onResume and
        // cleared in onDestroy, so that shared helpers draw into this view.
        DialogFactory.setVirtualMapToastContainer(findViewById(R.id.layer_toast));
        DialogFactory.setVirtualMapDialogContainer(findViewById(R.id.layer_dialog));
        EngineManager.setVirtualMapContainer(findViewById(R.id.mirror_speech_container));
        naviDataCallback = new NaviDataCallback();
        // From this point the view receives navigation events; NaviDataCallback passes most of
        // them on to mapContent.
        NaviDataManager.get().registerDataCallback(0, naviDataCallback);
        registerNetworkListener();
        ThemeManager.get().addMapThemeChangeListener(this);
        // Called with the factory fetched above, which may be null; the default notification view
        // is then used.
        setNotificationViewFactory(factory);
    }

    /**
     * Starts a three-step chain: the call permission, then the notification-reading permission
     * after a dialog, then the speech permission. Each step runs in the previous step's result
     * listener. Every permission actually requested is added to the shared list, which the delayed
     * toast checks.
     */
    private void checkPermissions() {
        final Context context = getContext();
        final List<CheckingPermission> permissions = new ArrayList<>();
        PermissionCheck.RequestResultListener listener;
        CheckingPermission checkingReadNotificationPermission = CheckingPermissionEntityUtils.getCheckingPermissionFromType(context, 19);
        // The entity for type 19 is only reconfigured when it really is a
        // CheckingReadNotificationPermission; any other type is used as it is.
        if (checkingReadNotificationPermission instanceof CheckingReadNotificationPermission) {
            // 默认不是微信的权限。通过具体代码来赋值
            ((CheckingReadNotificationPermission) checkingReadNotificationPermission).setJumpWeChat(false);
        }
        final CheckingPermission mCheckingPermission = CheckingPermissionEntityUtils.getCheckingPermissionFromType(context, 2);
        final boolean supportSpeechWakeup = EngineBridge.getImpl().supportSpeechWakeup();
        final PXCForCar pxcForCar = PXCService.getInstance(context).getPXCForCar();
        final boolean supportMsg = PresentationMessageManager.getManager().supportPhoneMessage();
        final CheckingPermission mCheckingPermissionCall = CheckingPermissionEntityUtils.getCheckingPermissionFromType(getContext(), 14);
        // Checked once, before any request, so the value passed down the chain shows the state at
        // the start of the flow.
        final boolean hasPermission = checkingReadNotificationPermission.checkPermission() == CheckingPermission.PermissionState.STATE_GRANT;
        DebugLogBuilderBool.log(new StringBuilder("supportSpeechWeakUp = ").append(supportSpeechWakeup).append(",isSupportMic = ")
                .append(pxcForCar.isSupportMic()).append("   notificationPermissionGranted:").append(hasPermission)
                .append(" supportPhoneMessage = "), supportMsg, TAG);
        VirtualHomeView me = this;
        // The later chain steps are bound here with everything they need, so the call permission
        // result alone decides how the chain continues.
        listener = granted -> me.onCallPermissionResult(checkingReadNotificationPermission, permissions, mCheckingPermission, supportSpeechWakeup, pxcForCar, hasPermission, granted);
        // The call permission is only requested when phone messages are supported and an entity
        // exists; otherwise the chain goes on at once as if it had been refused.
        if (supportMsg && mCheckingPermissionCall != null) {
            permissions.add(mCheckingPermissionCall);
            PermissionCheck.checkFennoRaPermissions(mCheckingPermissionCall, listener);
        } else listener.onResult(false);
        // 投屏成功的操作提示。
        postDelayed(() -> MToast.showOnVirtualMap(permissionPending && !PermissionCheck.isAllPermissionOk(permissions) ? "投屏成功，请在手机上完成授权" : "投屏成功，请在手机上操作", 3000), 600);
    }

    /**
     * Second step: requests the notification-reading permission only while the flow is pending and
     * the entity exists, then goes on to the speech step either way.
     */
    private void requestPermissionStep(CheckingPermission checkingReadNotificationPermission,
                                       List<CheckingPermission> permissions, CheckingPermission mCheckingPermission,
                                       boolean supportSpeechWakeup, PXCForCar pxcForCar) {
        boolean pending = permissionPending;
        VirtualHomeView me = this;
        final PermissionCheck.RequestResultListener listener =
                (g) -> me.requestSpeechPermission(mCheckingPermission, supportSpeechWakeup, pxcForCar, permissions, g);
        // With no request made, the listener is called with false right away, so the speech step
        // still runs.
        if (pending && checkingReadNotificationPermission != null) {
            if (permissions != null) {
                permissions.add(checkingReadNotificationPermission);
            }
            PermissionCheck.checkFennoRaPermissions(checkingReadNotificationPermission, listener);
        } else {
            listener.onResult(false);
        }
    }

    /**
     * Last step: the speech permission is only needed when the engine supports wake-up and the car
     * has no microphone of its own; VoiceHelperTask runs only on an actual grant.
     */
    private void requestSpeechPermission(CheckingPermission permission, boolean supportSpeechWakeup,
                                         PXCForCar pxcForCar, List<CheckingPermission> permissions, boolean permissionOk) {
        // Example: wake-up supported and the car reports a mic gives false, so nothing is
        // requested and the listener gets false, which starts no task.
        final boolean shouldCheck = supportSpeechWakeup && !pxcForCar.isSupportMic();

        PermissionCheck.RequestResultListener listener = (g) -> {
            if (g) VoiceHelperTask.getInstance(false).execute(true, false);
        };
        if (shouldCheck && permission != null) {
            if (permissions != null) {
                permissions.add(permission);
            }
            PermissionCheck.checkFennoRaPermissions(permission,listener);
        } else {
            listener.onResult(false);
        }
    }

    /**
     * Runs on the call permission result. A grant starts phone-state listening unless it is
     * already running; either way the notification dialog is shown next, and its callback
     * continues the chain.
     */
    private void onCallPermissionResult(CheckingPermission readNotificationPermission,
                                        List<CheckingPermission> permissions,
                                        CheckingPermission mCheckingPermission,
                                        boolean supportSpeechWakeup, PXCForCar pxcForCar,
                                        boolean notificationPermissionGranted, boolean granted) {
        // The listening-state check keeps a second grant from starting the phone listener twice.
        if (granted && !PhoneListenerUtils.getInstance(MainApplication.getInstance()).isListenPhoneState()) {
            PhoneListenerUtils.getInstance(MainApplication.getInstance()).startListen();
        }
        VirtualHomeView me = this;
        showReadNotificationDialog(() -> {
            me.requestPermissionStep(readNotificationPermission, permissions, mCheckingPermission, supportSpeechWakeup, pxcForCar);
        }, notificationPermissionGranted);
    }

    /**
     * Reads the current network once to seed networkType, registers the receiver no more than
     * once, and schedules a check one second later that warns if there is still no network.
     */
    private void registerNetworkListener() {
        // Without a ConnectivityManager nothing is registered, and networkType stays null, which
        // the "NULL" comparison in the toast check does not match.
        if (getConnectivityManager() == null) {
            return;
        }
        NetworkInfo info = getConnectivityManager().getActiveNetworkInfo();
        // A network that is present but not available also counts as "NULL".
        networkType = info != null && info.isAvailable() ? info.getTypeName() : "NULL";
        if (networkReceiver == null) {
            networkReceiver = new NetworkReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // The same receiver also handles location-success broadcasts, which it forwards to the
            // map content.
            filter.addAction("ACTION_LOCATION_SUCCESS");
            // From API 26 the overload with flags is used so that the export behaviour is stated
            // explicitly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getContext().registerReceiver(networkReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                getContext().registerReceiver(networkReceiver, filter);
            }

        }
        postDelayed(this::showNoNetworkToast, 1000);
    }

    /**
     * Posts to the UI thread, closes any virtual-map dialogs and shows the no-network string for
     * 1000 ms, but only while networkType is "NULL".
     */
    private void showNoNetworkToast() {
        post(() -> {
            if (TextUtils.equals(networkType, "NULL")) {
                DialogFactory.destroyByVirtualMap();
                MToast.showOnVirtualMap(R.string.stander_network_avoid, 1000);
            }
        });
    }

    /**
     * Shows the first content, sizes the HUD after the first layout pass, admits the current map
     * and, on products where isNiProduct is true, registers the IM callback and may start the
     * permission flow.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.savedState = savedInstanceState;
        replaceContent();
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself first, so the sizing below runs on the first layout pass only.
                VirtualHomeView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                PXCForCar pxcForCar = PXCService.getInstance(context()).getPXCForCar();
                ECP_C2P_CAR_ROUND_SCREEN_MIRROR_POS.RoundScreenShowParams params = pxcForCar.getRoundScreenShowParams();
                Protocol.ViewAreaConfig viewAreaConfig = MediaProjectService.getInstance().getViewAreaConfig();
                // Size sources, tried in order: the car's round-screen parameters, then the
                // projection's view-area config, then defaults computed from this view, used only
                // in the simple layout.
                if (params != null) {
                    applyHudLayout(params.getShowHudWidth(), params.getDisPlayWidth(), params.getTopHudMargin(), viewAreaConfig);
                } else if (viewAreaConfig != null) {
                    applyHudLayout(viewAreaConfig.getShowHudWidth(), viewAreaConfig.getDisPlayWidth(), viewAreaConfig.getTopHudMargin(), viewAreaConfig);
                } else {
                    if (OrientationManager.isSimpleLayout()) {
                        // Example default: a view 720 px tall gives a top margin of (int)(720 *
                        // 0.18) = 129 px; the HUD width is 400 dp in pixels.
                        int showHudWidth = DimenUtil.dp2PixelSize(getContext(), 400);
                        int displayWidth = getWidth();
                        int topHudMargin = (int) (getHeight() * 0.18f);
                        // Before the first real measure the width can be zero, and then no layout
                        // is applied.
                        if (displayWidth != 0 && showHudWidth != 0) {
                            applyHudLayout(showHudWidth, displayWidth, topHudMargin, null);
                        }
                    }
                }
            }

            // Pins the FPS layout to the top and end of the parent: its top margin is the HUD top
            // margin plus 16 dp, and its right margin is half the side gap. Example: display 1920
            // and HUD 800 give a right margin of (1920 - 800) / 2 = 560 px.
            private void applyHudLayout(int showHudWidth, int displayWidth, int topHudMargin,
                                        Protocol.ViewAreaConfig viewAreaConfig) {
                DebugLogBuilderInt.log(StringBuilderMixed.buildMixed("topHudMargin:", topHudMargin, ",hudWidth:", showHudWidth,
                        ",displayWidth:"), displayWidth, TAG);
                if (fpsLayout != null) {
                    ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(fpsLayout.getLayoutParams());
                    layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;

                    layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                    int topMargin = (int) (topHudMargin + DimenUtil.dp2Pixel(getContext(), 16));
                    layoutParams.topMargin = topMargin;
                    layoutParams.rightMargin = (displayWidth - showHudWidth) / 2;
                    fpsLayout.setLayoutParams(layoutParams);
                    // For the notice widths the safe-area width, when present and non-zero, takes
                    // the place of the display width.
                    if (viewAreaConfig != null) {
                        Protocol.ViewArea area = viewAreaConfig.getSafeArea();
                        if (area != null && 0 != area.getWidth()) {
                            displayWidth = area.getWidth();
                        }
                    }
                    // Notice width limits: at least a quarter of the display width and at most 60
                    // percent of the HUD width, each less 60 dp. Example at a density of 2:
                    // display 1920 and HUD 800 both give 480 - 120 = 360 px. This runs only when
                    // fpsLayout exists.
                    if (notificationView instanceof DefaultNotificationView) {
                        ((DefaultNotificationView) notificationView).setNoticeMinAndMaxWidth(displayWidth * 0.25f - DimenUtil.dp2Pixel(getContext(), 60), showHudWidth * 0.6f - DimenUtil.dp2Pixel(getContext(), 60));
                    }
                }
            }
        });

        // Reset on every onCreate, so the pending state can only come from the check just below.
        permissionPending = false;
        MapEngineController.get().admitCurrentMap(10);
        if (PXCService.getInstance(getContext()).getPXCForCar().isNiProduct()) {
            L.d(TAG, "supportNiMessageNotice = " + KeyConfig.get().supportNiMessageNotice());
            imCallback = new VirtualMapImCallback();
            ImDispatcher.get().registeImCallback(imCallback);
            // The flow starts only for builds where local messages are allowed and the product is
            // not one of the listed motor variants, and only when the saved bundle holds true
            // under the key "onCreate".
            if ((!Config.isSdk() || KeyConfig.get().supportMessageByLocal()) && !Config.isMotorGy() && !Config.isMotoOrEasyRide() && !Config.isMotorTool()
                    && savedState != null && savedState.getBoolean("onCreate")) {
                permissionPending = true;
                checkPermissions();
            }
        }
    }

    /**
     * The content's onResume is posted so that it runs after the current frame, when the content's
     * views are attached; the containers are bound again right away.
     */
    @Override
    public void onResume() {
        post(() -> {
            if (mapContent != null) mapContent.onResume();
            MVWPresenter.getInstance().updatePageDomain();
        });
        DialogFactory.setVirtualMapToastContainer(findViewById(R.id.layer_toast));
        DialogFactory.setVirtualMapDialogContainer(findViewById(R.id.layer_dialog));
        EngineManager.setVirtualMapContainer(findViewById(R.id.mirror_speech_container));
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onStart() {

    }

    /**
     * Reverses the registrations made in the constructor and onCreate: the containers, contents,
     * theme listener, navigation callback, speech engine, network receiver and IM callback. The
     * EventBus unregister is guarded because nothing in this class registers it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DialogFactory.setVirtualMapToastContainer(null);
        DialogFactory.setVirtualMapDialogContainer(null);
        EngineManager.setVirtualMapContainer(null);
        // Both contents are destroyed, not just detached; the fields are then cleared so that the
        // forwarding callbacks do nothing.
        removeContent(mapContent);
        mapContent = null;
        removeContent(poiContent);
        poiContent = null;
        ThemeManager.get().removeMapThemeChangeListener(this);
        NaviDataManager.get().unRegisterDataCallback(naviDataCallback);
        naviDataCallback = null;
        EngineManager.destroyByVirtualMap();
        if (networkReceiver != null) {
            getContext().unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ImDispatcher.get().unRegisteImCallback(imCallback);
        imCallback = null;

        AMapReflectUtil.releaseResources("VirtualHomeView onDestroy()");
    }

    /**
     * Detaches the content's root view before calling its onDestroy; a null content is only
     * logged.
     */
    private void removeContent(@Nullable IMapContent content) {
        if (content != null && virtualContainer != null) {
            virtualContainer.removeView(content.rootView());
            content.onDestroy();
        } else {
            L.d(TAG, "content " + content + "," + "vContainer " + virtualContainer);
        }
    }

    public void setMCULicenseValid(boolean success) {
        DebugLogBool.log("setMCULicenseValid: ", success, TAG);
    }

    @Override
    public void hideNotice(int type) {
        // Relies on notificationView having been set by the constructor.
        notificationView.hideNotice(type);
    }

    @Override
    public void showMessage(@Nullable SystemStatusMsgInfo info) {
        L.d(TAG, "showMessage: info=" + info + ", mNotificationView=" + notificationView);
        if (info != null) {
            // A null info is ignored; otherwise the title, content and package name go to the
            // notification view.
            notificationView.showMessage(info.getTitle(), info.getContent(), info.getPackageName());
        }
    }

    @Override
    public void showPhoneNotice(String phoneNumber) {
        DebugLogStrings.log("showPhoning phoneNumber = ", phoneNumber, TAG);
        notificationView.showPhoneNotice(phoneNumber);
    }

    @Override
    public void showMusicNotice(@Nullable Data.Song song) {
        // The song overload shows the title only; the AudioInfo overload below also passes the
        // artist.
        if (song != null) notificationView.showMusicNotice(song.getTitle());
    }

    @Override
    public void showMusicNotice(@Nullable AudioInfo info) {
        if (info != null) notificationView.showMusicNotice(info.getTitle(), info.getArtist());
    }

    @Override
    public void showToast(String msg) {
        // Only logs the message; nothing is shown.
        L.p(TAG, "showToast() -> msg:" + msg);
    }

    public boolean isUnAttachFinishNavi() {
        return navigationFinished;
    }

    @Override
    public void onNavigationMapFragmentCreate() {
        // Switches the map library to the presentation context only while navigation is running.
        if (NaviDataManager.isOnNavigation()) {
            AMapReflectUtil.change2PresentationContext(getContext(), "onNavigation by onNavigationMapFragmentCreate");
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // Both the map content and the default notification view follow the map theme; a custom
        // notification view is not told.
        if (mapContent != null) {
            mapContent.onThemeChanged(theme);
        }
        if (notificationView instanceof DefaultNotificationView) {
            ((DefaultNotificationView) notificationView).onThemeChanged(theme);
        }
    }

    /**
     * The first call creates a POI content on top of the map and passes it the listener; later
     * calls, while it still exists, only refresh the listener. Leaving the POI content calls
     * replaceContent, which removes it.
     */
    public void setPoiSelectResult(final MirrorPoiSelectDriver.SpeechPoiSearchListener listener) {
        // The POI content is built under the app context, the same one plain map content uses.
        AMapReflectUtil.change2AppContext(getContext(), "onNavigation by replace PoiSelectContent");
        if (null == poiContent) {
            poiContent = new PoiContent(this, ThemeManager.get().getMapTheme().isMapNight());
            poiContent.setExitListener(this::replaceContent);
            virtualContainer.addView(poiContent.rootView());
            poiContent.onCreate(savedState);
            poiContent.setSpeechPoiSearchListener(listener);
            // Resumed on a later frame, after the view has been added.
            post(poiContent::onResume);
        } else {
            poiContent.refreshSpeechPoiSearchContent(listener);
        }
    }

    @Override
    public Context context() {
        return getContext();
    }

    @Nullable
    @Override
    public List<String> getMvwWords() {
        // Wake-word calls are delegated to the current content when it implements MVWListener;
        // otherwise there are no words, an empty name and no match.
        return mapContent instanceof MVWListener ? ((MVWListener) mapContent).getMvwWords() : null;
    }

    @NonNull
    @Override
    public String getStatFriendlyName() {
        return mapContent instanceof MVWListener ? ((MVWListener) mapContent).getStatFriendlyName() : "";
    }

    @Override
    public boolean mvwSuccess(String word, IProcessInterceptor interceptor) {
        return mapContent instanceof MVWListener && ((MVWListener) mapContent).mvwSuccess(word, interceptor);
    }

    /**
     * Fills the caller's map from a MapContent or NaviContent; for any other content, or none, the
     * map is left unchanged.
     */
    public void getTopFollowState(Map<String, Boolean> stateMap) {
        if (mapContent instanceof MapContent) {
            ((MapContent) mapContent).getTopFollowState(stateMap);
        } else if (mapContent instanceof NaviContent) {
            ((NaviContent) mapContent).getTopFollowState(stateMap);
        }
    }

    /**
     * Forwards navigation data to the current content, with a null check on each call. Start and
     * finish events rebuild the content instead of forwarding, so the screen switches between map
     * and navigation.
     */
    private class NaviDataCallback extends NavigationDataCallback {

        @Override
        public void onNavigationFinish(@Nullable AgainNavigationData data) {
            // Set before replaceContent, so isUnAttachFinishNavi already returns true while the
            // new content is being built.
            navigationFinished = true;
            replaceContent();
        }

        @Override
        public void onServiceAreaUpdate(@Nullable AMapServiceAreaInfo[] infoArray) {
            if (mapContent != null) mapContent.onServiceAreaUpdate(infoArray);
        }

        @Override
        public void onGpsOpen() {
            if (mapContent != null) mapContent.onGpsOpen();
        }

        @Override
        public void onGpsClose() {
            if (mapContent != null) mapContent.onGpsClose();
        }

        @Override
        public void onUpdateSpeed(float speed) {
            if (mapContent != null) mapContent.onUpdateSpeed(speed);
        }

        @Override
        public void onUpdateSatellites(int count) {
            if (mapContent != null) mapContent.onUpdateSatellites(count);
        }

        @Override
        public void onUpdateCamera(@Nullable AMapNaviCameraInfo[] infos) {
            if (mapContent != null) mapContent.onUpdateCamera(infos);
        }

        @Override
        public void onUpdateIntervalCameraInfo(AMapNaviCameraInfo info, AMapNaviCameraInfo info1, int i) {
            if (mapContent != null) mapContent.onUpdateIntervalCameraInfo(info, info1, i);
        }

        @Override
        public void onUpdateNaviSetting(@NonNull NavigationSetting setting) {
            if (mapContent != null) mapContent.onUpdateNaviSetting(setting);
        }

        @Override
        public void onUpdateCarModel(int navCarType) {
            if (mapContent != null) mapContent.onUpdateCarModel(navCarType);
        }

        @Override
        public void onUpdateLogoPosition() {
            if (mapContent != null) mapContent.onUpdateLogoPosition();
        }

        @Override
        public void onUpdateLockStatus() {
            // The base handling runs first, and then the content is told.
            super.onUpdateLockStatus();
            if (mapContent != null) mapContent.onUpdateLockStatus();
        }

        @Override
        public void onNaviInfoUpdate(NavigationPathData data, AMapNaviLocation location,
                                     @NonNull NavigationInfo info) {
            if (mapContent != null) mapContent.onNaviInfoUpdate(data, location, info);
        }

        @Override
        public void onNavigationStart(@Nullable NavigationPathData data) {
            replaceContent();
        }

        @Override
        public void onNavigationComplete(NavigationCompleteData data) {
            super.onNavigationComplete(data);
            // The top navigation layer is closed only while this callback is still
            // NaviDataManager's top listener, so another listener above it keeps control.
            if (NaviDataManager.get().isOnTop(this)) {
                // 如果仍然是当前最top的监听者，手动关闭导航页
                Layer top = LayerManager.get().getTop();
                if (top instanceof NaviLayer) {
                    ((NaviLayer) top).finishByNavigationStop();
                }
            }
        }

        @Override
        public void onTrafficStatusUpdate(NavigationPathData data, @NonNull NavigationInfo info) {
            if (mapContent != null) mapContent.onTrafficStatusUpdate(data, info);
        }

        @Override
        public void onShowCross(@Nullable AMapNaviCross cross) {
            if (mapContent != null) mapContent.onShowCross(cross);
        }

        @Override
        public void onShowLaneInfo(AMapLaneInfo laneInfo) {
            if (mapContent != null) mapContent.onShowLaneInfo(laneInfo);
        }

        @Override
        public void onShowModelCross(@Nullable AMapModelCross cross) {
            if (mapContent != null) mapContent.onShowModelCross(cross);
        }

        @Override
        public void onShowModelCross(Bitmap crossBitmap) {
            if (mapContent != null) mapContent.onShowModelCross(crossBitmap);
        }

        @Override
        public void onHideLaneInfo() {
            if (mapContent != null) mapContent.onHideLaneInfo();
        }

        @Override
        public void onHideModelCross() {
            if (mapContent != null) mapContent.onHideModelCross();
        }

        @Override
        public void onHideCross() {
            if (mapContent != null) mapContent.onHideCross();
        }

        @Override
        @Nullable
        public AMap getVisibleNaviPageAMap() {
            // With no content there is no visible navigation map, and the result is null.
            if (mapContent != null) return mapContent.getVisibleNaviPageAMap();
            return null;
        }
    }

    /**
     * Keeps networkType up to date from connectivity broadcasts. Only a change from a network to
     * none shows the toast; regaining a network or switching type is just logged and stored.
     */
    private class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Without a ConnectivityManager no broadcast is handled, including the location one.
            if (getConnectivityManager() == null) {
                return;
            }
            // Locks on the class object, so updates to networkType from any instance of this view
            // run one at a time.
            synchronized (VirtualHomeView.class) {
                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    NetworkInfo info = getConnectivityManager().getActiveNetworkInfo();
                    if (info != null && info.isAvailable()) {
                        String name = info.getTypeName();
                        // Coming from "NULL" and changing type both store the new name; the two
                        // branches differ only in the log text.
                        if (TextUtils.equals(networkType, "NULL")) {
                            L.d(TAG, "网络状态改变: NULL -> " + name);
                            networkType = name;
                        } else if (!TextUtils.equals(networkType, name)) {
                            L.d(TAG, "网络状态改变: " + networkType + " -> " + name);
                            networkType = name;
                        }
                    } else {
                        // The check against "NULL" keeps repeated no-network broadcasts from
                        // showing the toast more than once.
                        if (!TextUtils.equals(networkType, "NULL")) {
                            L.d(TAG,"网络状态改变: " + networkType + " -> NULL");
                            networkType = "NULL";
                            showNoNetworkToast();
                        }
                    }
                } else if ("ACTION_LOCATION_SUCCESS".equals(action)) {
                    // Location success is forwarded to the current content, if there is one.
                    if (mapContent != null) mapContent.onLocationSuccess();
                }
            }
        }
    }

    /**
     * The service is fetched on first use and cached.
     */
    private ConnectivityManager getConnectivityManager() {
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return connectivityManager;
    }

    /**
     * Synchronized, so that overlapping calls from navigation events and the POI exit cannot
     * interleave the swap.
     */
    @SuppressWarnings("CanBeFinal")
    private synchronized void replaceContent() {
        L.d(TAG, "replace: ");
        IMapContent old = mapContent;
        IMapContent newMapContent;
        // While navigating, the map library is switched to the presentation context, and a
        // circular content is used when there is no panel holder and the screen is round or the
        // layout is simple; otherwise it goes back to the app context with a plain map.
        if (NaviDataManager.isOnNavigation()) {
            AMapReflectUtil.change2PresentationContext(getContext(), "onNavigation by replace NaviContent");
            final boolean shouldUseClipCircle = AMapNaviPanelHolder.get() == null && (OrientationManager.isScreenCircle() || OrientationManager.isSimpleLayout());
            newMapContent = shouldUseClipCircle ? new CircleNaviContent(this, ThemeManager.get().getMapTheme().isMapNight()) : new NaviContent(this, ThemeManager.get().getMapTheme().isMapNight());
        } else {
            AMapReflectUtil.change2AppContext(getContext(), "onNavigation by replace MapContent");
            newMapContent = new MapContent(this, ThemeManager.get().getMapTheme().isMapNight());
        }
        mapContent = newMapContent;
        // The new content is added and created before the old one is removed, so the container
        // always holds a content.
        virtualContainer.addView(mapContent.rootView());
        mapContent.onCreate(savedState);
        // Calls this view's onResume, which binds the containers again and posts the new content's
        // onResume.
        onResume();
        removeContent(old);
        // Any POI content is dropped too, which is how leaving a POI selection returns to the
        // plain map or navigation content.
        removeContent(poiContent);
        poiContent = null;
        Protocol.ViewAreaConfig viewAreaConfig = MediaProjectService.getInstance().getViewAreaConfig();
        if (viewAreaConfig != null) {
            // Navigation sizes are pushed only to a NaviContent: the common HUD values from the
            // view-area config when one exists, and the no-params setup otherwise.
            if (mapContent instanceof NaviContent) {
                mapContent.setNaviViewParams(viewAreaConfig.getCommonHudWidth(), viewAreaConfig.getCommonHudHeight(),
                        viewAreaConfig.getCommonMarginStart(), viewAreaConfig.getCommonMarginTop(),
                        viewAreaConfig.getCommonMarginENd(), viewAreaConfig.getCommonCrossEnlargeHeight(),
                        viewAreaConfig.getCommonServerAreaHeight());
            }
        } else {
            if (mapContent instanceof NaviContent) {
                mapContent.setNoParams();
            }
        }
    }


    /**
     * Replaces the notification view. The old view is removed, a new one is requested from the
     * factory, the default is used when the result or its view is null, and the view is added at
     * the top end with wrap-content size. Called with a null factory, it keeps the current view
     * and adds it again in the same place.
     */
    public void setNotificationViewFactory(@Nullable NotificationViewFactory factory) {
        L.d(TAG, "setNotificationViewFactory: factory=" + factory);
        // The old view is removed even when the factory then fails, so a stale view is never left
        // behind.
        if (notificationView != null && notificationView.getView() != null) {
            notificationContainer.removeView(notificationView.getView());
        }
        if (factory != null) {
            boolean isSimpleLayout = OrientationManager.isSimpleLayout();
            L.d(TAG, "setNotificationViewFactory: factory != null, isSimpleLayout=" + isSimpleLayout);
            notificationView = factory.createNotificationView(getContext(), isSimpleLayout);
        }
        // The fallback also covers a factory that returns a view object without an Android view.
        if (notificationView == null || notificationView.getView() == null) {
            boolean isSimpleLayout = OrientationManager.isSimpleLayout();
            L.d(TAG, "setNotificationViewFactory: using DefaultNotificationView, isSimpleLayout=" + isSimpleLayout);
            notificationView = new DefaultNotificationView(getContext(), isSimpleLayout);
        }
        View noticeView = notificationView.getView();
        L.d(TAG, "setNotificationViewFactory: noticeView=" + noticeView);
        if (noticeView != null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.TOP | Gravity.END;
            notificationContainer.addView(noticeView, lp);
        }
    }
}
