/*
 * Hosts a map view inside a mirrored home screen, together with an FPS overlay and a notification
 * container, and wires them into shared dialog, toast and speech hosts. The constructor inflates
 * one of three layouts, registers the layers, installs a notification view and schedules a
 * one-time layout pass. That pass places the FPS overlay under a HUD strip and sizes notifications
 * from the display width. Lifecycle callbacks are forwarded to mapView. onCreate can start a
 * chained permission flow: phone, then a read-notification dialog, then notification, then
 * microphone, then the voice helper. Recognised wake-word phrases are turned into map commands on
 * the main thread.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.tencent.qqmusic.third.api.contract.Data;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.GroupInfoController;
import net.fennora.sytaren.baidumap.view.BaiduMapView;
import net.fennora.sytaren.bridge.EngineBridge;
import net.fennora.sytaren.common.base.IVirtualHomeView;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.DialogContainer;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.SpeechContainer;
import net.fennora.sytaren.common.base.mirror.ToastContainer;
import net.fennora.sytaren.common.utils.PhoneListenerUtils;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.log.DebugLogBuilderBool;
import net.fennora.sytaren.log.DebugLogInt;
import net.fennora.sytaren.log.DebugLogStrings;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.im.bean.SystemStatusMsgInfo;
import net.fennora.sytaren.mapengine.MapEngineController;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.permission.CheckingPermission;
import net.fennora.sytaren.permission.CheckingPermissionEntityUtils;
import net.fennora.sytaren.permission.CheckingReadNotificationPermission;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CAR_ROUND_SCREEN_MIRROR_POS;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.mvw.MVWListener;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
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

public class VirtualMapBaiduView extends IVirtualHomeView implements
        PresentationMessageManager.OnNotificationListener, OnThemeChangedListener, MVWListener {

    /**
     * Assigned once from the inflated layout; onDestroy hands this view's teardown to the map
     * engine controller and to mapView itself.
     */
    public final BaiduMapView mapView;
    public final ConstraintLayout fpsLayout;
    /**
     * Parent for whatever view notificationView supplies; setNotificationViewFactory keeps at most
     * one such child here.
     */
    public final FrameLayout notificationContainer;

    private static final Pattern HOME_COMPILE = Pattern.compile("我?要?([回的])?家");
    private static final Pattern COMPANY_COMPILE = Pattern.compile("我?要?([去回的])?公司");
    /**
     * These public patterns are tested with matches(), so the whole phrase must match; a
     * parenthesised group followed by ? may be present or absent, and alternatives separated by |
     * each match on their own.
     */
    public static final Pattern openTrafficPattern = Pattern.compile("打开(实时)?路况");
    public static final Pattern closeTrafficPattern = Pattern.compile("关闭(实时)?路况");
    public static final Pattern zoomInPattern = Pattern.compile("放大地图");
    public static final Pattern zoomOutPattern = Pattern.compile("缩小地图");
    public static final Pattern threeDPattern = Pattern.compile("3D模式");
    public static final Pattern headUpPattern = Pattern.compile("车头向上|车头朝上");
    public static final Pattern northUpPattern = Pattern.compile("正?北向上|正?北朝上");
    private static final Pattern autoDayPattern = Pattern.compile("自动模式");
    private static final Pattern dayPattern = Pattern.compile("白天模式");
    private static final Pattern nightPattern = Pattern.compile("((夜晚)|(夜间))(模式)");
    private static final Pattern searchPattern = Pattern.compile("打开搜索");
    private static final Pattern collection = Pattern.compile("((打开)|(我的))?(收藏)");
    private static final Pattern rounding = Pattern.compile("((打开)|(我的))?(周边)");
    private static final Pattern setting = Pattern.compile("((打开)|(我的)|(导航))?(设置)");
    private static final Pattern backCarPattern = Pattern.compile("(回自车|(返回|回到)(当前|车辆|自车)位置)|退出移图|取消移图");
    public static final Pattern closeNavigationPattern = Pattern.compile("((停止)|(退出)|(取消)|(关闭))(导航)?");
    public static final Pattern endNavigationPattern = Pattern.compile("((停止)|(取消)|(结束))(导航)?");
    private static final Pattern pathPreferenceSearchPattern = Pattern.compile("目的地?(搜索)");
    private static final Pattern noHighwayPreferencePattern = Pattern.compile("(开启)?(不走高速)");
    private static final Pattern highwayPreferencePattern = Pattern.compile("(开启)?(高速优先)");
    private static final Pattern noTollPreferencePattern = Pattern.compile("(开启)?(避免收费)");
    private static final Pattern avoidCongestionPattern = Pattern.compile("(开启)?(躲避拥堵)");
    private static final Pattern saveSelectedPlacePattern = Pattern.compile("收藏这里");
    private static final Pattern selectedPlacePattern = Pattern.compile("((到)|(去))(这里)");
    private static final Pattern openSpeaker = Pattern.compile("打开(语音)?播报");
    private static final Pattern closeSpeaker = Pattern.compile("关闭(语音)?播报");

    /**
     * After the constructor this is never null: setNotificationViewFactory falls back to
     * DefaultNotificationView whenever a factory is missing or yields no view, which is why the
     * show and hide methods call it without checks.
     */
    public IVirtualNotificationView notificationView;

    public VirtualMapBaiduView(@NonNull Context context) {
        this(context, null);
    }

    public VirtualMapBaiduView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VirtualMapBaiduView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The simple layout wins over everything else; the portrait variant is used only when the
        // safe area is portrait, and the plain landscape layout otherwise.
        View.inflate(context, OrientationManager.isSimpleLayout() ?
                R.layout.view_virtual_baidu_map_simple : OrientationManager.get().isSafeAreaPort(getContext()) ?
                R.layout.view_virtual_baidu_map_port : R.layout.view_virtual_baidu_map, this);
        mapView = findViewById(R.id.view_baidu_map);
        // The controller keeps this view until onDestroy sets it back to null.
        MapEngineController.get().setMapView(mapView);
        fpsLayout = findViewById(R.id.fps_Layout);
        notificationContainer = findViewById(R.id.notification_container);
        // The toast, dialog and speech layers are registered here, registered again in onResume,
        // and cleared to null in onDestroy.
        DialogFactory.setVirtualMapToastContainer(findViewById(R.id.layer_toast));
        DialogFactory.setVirtualMapDialogContainer(findViewById(R.id.layer_dialog));
        EngineManager.setVirtualMapContainer(findViewById(R.id.mirror_speech_container));
        // Must run after notificationContainer is assigned, because it adds the chosen
        // notification view to that container.
        setNotificationViewFactory(NotificationViewManager.getInstance().getNotificationViewFactory());
        registerLayoutListener();
        ThemeManager.get().addThemeChangeListener(this, getContext());
    }

    /**
     * Uses a global-layout callback so the work runs once the view has a real width and height,
     * which the simple-layout fallback reads.
     */
    private void registerLayoutListener() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the HUD placement is computed only on the
                // first layout pass and later layout changes leave it as it was.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ECP_C2P_CAR_ROUND_SCREEN_MIRROR_POS.RoundScreenShowParams roundScreenShowParams = PXCService.getInstance(getContext()).getPXCForCar().getRoundScreenShowParams();
                Protocol.ViewAreaConfig viewAreaConfig = MediaProjectService.getInstance().getViewAreaConfig();
                // Sources are tried in order: the car's round-screen parameters, then the
                // projection's view-area config, then fixed defaults for the simple layout. If
                // none apply, the overlay keeps its layout position.
                if (roundScreenShowParams != null) {
                    updateHudLayout(roundScreenShowParams.getShowHudWidth(), roundScreenShowParams.getDisPlayWidth(), roundScreenShowParams.getTopHudMargin(), viewAreaConfig);
                } else if (viewAreaConfig != null) {
                    updateHudLayout(viewAreaConfig.getShowHudWidth(), viewAreaConfig.getDisPlayWidth(), viewAreaConfig.getTopHudMargin(), viewAreaConfig);
                } else if (OrientationManager.isSimpleLayout()) {
                    // Example: a 1920x720 view at density 2 gives a 800 px HUD width and a top
                    // margin of (int)(720*0.18) = 129.
                    int hudWidth = DimenUtil.dp2PixelSize(getContext(), 400.0f);
                    int displayWidth = getWidth();
                    int topHudMargin = (int) (getHeight() * 0.18f);
                    // A zero width would give a negative right margin and zero notification
                    // widths, so the update is skipped when the view has not been measured yet.
                    if (displayWidth != 0 && hudWidth != 0) {
                        updateHudLayout(hudWidth, displayWidth, topHudMargin, null);
                    }
                }
            }

            private void updateHudLayout(int hudWidth, int displayWidth, int topHudMargin, Protocol.ViewAreaConfig config) {
                DebugLogInt.log("topHudMargin:", topHudMargin, "VirtualMapBaiduView");
                if (fpsLayout == null) {
                    return;
                }
                // The existing params are copied so the overlay keeps its width and height; only
                // the constraints and margins change.
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(fpsLayout.getLayoutParams());
                params.topToTop = ConstraintSet.PARENT_ID;
                params.endToEnd = ConstraintSet.PARENT_ID;
                //距离头部距离(16dp) + 顶部hud高度 + 2
                params.topMargin = (int) (DimenUtil.dp2Pixel(getContext(), 16.0f) + topHudMargin + 2.0f);
                // Half the space left beside a centered HUD, so the overlay's right edge lines up
                // with the HUD's right edge. Example: (1920 - 800) / 2 = 560.
                params.rightMargin = (displayWidth - hudWidth) / 2;
                fpsLayout.setLayoutParams(params);
                // The safe-area width replaces displayWidth only after the overlay margin is set,
                // so it affects notification sizing alone.
                if (config != null) {
                    Protocol.ViewArea safeArea = config.getSafeArea();
                    if (safeArea != null && safeArea.getWidth() != 0) { // 有安全区域时使用安全区域宽度
                        displayWidth = safeArea.getWidth();
                    }
                }
                // Only the default notification view takes width limits. Example: a 1920 px width
                // at density 2 gives min 480 - 120 = 360 and max 1152 - 120 = 1032 px.
                if (notificationView instanceof DefaultNotificationView) {
                    DefaultNotificationView defaultNotificationView = (DefaultNotificationView) notificationView;
                    defaultNotificationView.setNoticeMinAndMaxWidth(0.25f * displayWidth - DimenUtil.dp2Pixel(getContext(), 60), 0.6f * displayWidth - DimenUtil.dp2Pixel(getContext(), 60));
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The map view is created before the controller is told about the current map.
        mapView.onCreate(bundle);
        MapEngineController.get().admitCurrentMap(11);
        if (!Config.isSdk() || KeyConfig.get().supportMessageByLocal()) {
            // The permission flow runs only when the bundle carries a true "onCreate" flag; a null
            // bundle skips it.
            boolean openBundleCondition = bundle != null && bundle.getBoolean("onCreate");
            if (openBundleCondition) {
                requestStartupPermissions();
            }
        }
    }

    /**
     * Each step's listener triggers the next one. The phone result goes to
     * onNotificationPermissionResult, that step's dialog continues into requestMicPermission, and
     * that result goes to startVoiceHelperIfNoMic.
     */
    private void requestStartupPermissions() {
        Context context = getContext();
        CheckingPermission messagePermission = CheckingPermissionEntityUtils.getCheckingPermissionFromType(context, 19);
        if (messagePermission instanceof CheckingReadNotificationPermission) {
            CheckingReadNotificationPermission permission = (CheckingReadNotificationPermission) messagePermission;
            // With this flag cleared, the notification permission request is told not to switch
            // over to the WeChat app.
            permission.setJumpWeChat(false);
        }
        CheckingPermission micCheckingPermission = CheckingPermissionEntityUtils.getCheckingPermissionFromType(context, 2);
        boolean supportSpeechWeakUp = EngineBridge.getImpl().supportSpeechWakeup();
        PXCForCar pxcForCar = PXCService.getInstance(context).getPXCForCar();
        boolean supportReadMessage = PresentationMessageManager.getManager().supportPhoneMessage();
        boolean sdkSupportMessage = !Config.isSdk() || KeyConfig.get().supportMessageByLocal();
        CheckingPermission phoneCheckingPermission = CheckingPermissionEntityUtils.getCheckingPermissionFromType(getContext(), 14);
        // Captured before any request runs, so the later dialog decision reflects the state at
        // startup rather than the outcome of the phone request.
        boolean notificationPermissionGranted = (messagePermission.checkPermission() == CheckingPermission.PermissionState.STATE_GRANT);
        DebugLogBuilderBool.log(new StringBuilder("supportSpeechWeakUp = ").append(supportSpeechWeakUp).append(",isSupportMic = ")
                .append(pxcForCar.isSupportMic()).append("   notificationPermissionGranted:").append(notificationPermissionGranted)
                .append(" supportPhoneMessage = "), supportReadMessage, "VirtualMapBaiduView");
        PermissionCheck.RequestResultListener requestResultListener = requestResult -> onNotificationPermissionResult(messagePermission,
                sdkSupportMessage, micCheckingPermission, supportSpeechWeakUp, pxcForCar, notificationPermissionGranted, requestResult);
        // When phone messages are unsupported or no phone permission entity exists, the chain
        // still continues, with a false result, so the later steps are never skipped.
        if (!supportReadMessage || phoneCheckingPermission == null) {
            requestResultListener.onResult(false);
            return;
        }
        PermissionCheck.checkFennoRaPermissions(phoneCheckingPermission, requestResultListener);
    }

    private void onNotificationPermissionResult(CheckingPermission messagePermission, boolean sdkSupportMessage, CheckingPermission micCheckingPermission, boolean supportSpeechWeakUp, PXCForCar pxcForCar, boolean notificationPermissionGranted, boolean requestResult) {
        // Phone-state listening starts only when the phone permission was granted, and the
        // isListenPhoneState check keeps it from being started twice.
        if (requestResult && !PhoneListenerUtils.getInstance(MainApplication.getInstance()).isListenPhoneState()) {
            PhoneListenerUtils.getInstance(MainApplication.getInstance()).startListen();
        }
        // The continuation is handed to the inherited dialog helper together with the startup
        // grant state, so the notification and microphone steps run only through that helper.
        showReadNotificationDialog(() -> requestMicPermission(messagePermission, sdkSupportMessage, micCheckingPermission, supportSpeechWeakUp, pxcForCar), notificationPermissionGranted);
    }

    private void requestMicPermission(CheckingPermission messagePermission, boolean sdkSupportMessage, CheckingPermission micCheckingPermission, boolean supportSpeechWeakUp, PXCForCar pxcForCar) {
        PermissionCheck.RequestResultListener micRequestListener = requestResult -> startVoiceHelperIfNoMic(micCheckingPermission, supportSpeechWeakUp, pxcForCar, requestResult);
        // Same pattern as the phone step: a missing permission entity, or a build where local
        // messaging does not apply, reports false instead of stopping the chain.
        if (!sdkSupportMessage || messagePermission == null) {
            micRequestListener.onResult(false);
            return;
        }
        PermissionCheck.checkFennoRaPermissions(messagePermission, micRequestListener);
    }

    /**
     * The requestResult from the notification step does not gate anything here; the voice helper
     * depends only on wake-up support, the car's microphone and the mic grant.
     */
    private void startVoiceHelperIfNoMic(CheckingPermission micCheckingPermission, boolean supportSpeechWeakUp, PXCForCar pxcForCar, boolean requestResult) {
        // Only when wake-up is supported but the car has no microphone; in every other case the
        // chain ends here without a request.
        if (supportSpeechWeakUp && !pxcForCar.isSupportMic()) {
            PermissionCheck.RequestResultListener voiceResultListener = result -> {
                if (result) {
                    // Starts only on a granted mic permission; a false result, including a missing
                    // permission entity, leaves the voice helper off.
                    VoiceHelperTask.getInstance(false).execute(true, false);
                }
            };
            if (micCheckingPermission == null) {
                voiceResultListener.onResult(false);
                return;
            }
            PermissionCheck.checkFennoRaPermissions(micCheckingPermission, voiceResultListener);
        }
    }

    @Override
    public void onNavigationMapFragmentCreate() {
        mapView.onNavigationMapFragmentCreate();
    }

    @Override
    public void onResume() {
        mapView.onResume();
        // Registers this view's layers again on resume, matching the constructor, so they are the
        // registered containers when the view returns.
        DialogFactory.setVirtualMapToastContainer(findViewById(R.id.layer_toast));
        DialogFactory.setVirtualMapDialogContainer(findViewById(R.id.layer_dialog));
        EngineManager.setVirtualMapContainer(findViewById(R.id.mirror_speech_container));
    }

    @Override
    public void onPause() {
        mapView.onPause();
    }

    @Override
    public void onStart() {
        mapView.onStart();
    }

    @Override
    public void onStop() {
        mapView.onStop();
    }

    @Override
    public void onDestroy() {
        // Teardown reverses the constructor. The shared containers and the controller's map
        // reference are cleared before mapView is destroyed, and the theme listener added in the
        // constructor is removed last.
        super.onDestroy();
        DialogFactory.setVirtualMapToastContainer(null);
        DialogFactory.setVirtualMapDialogContainer(null);
        EngineManager.setVirtualMapContainer(null);
        MapEngineController.get().setMapView(null);
        // Stops the mirror looper that the wake-word preview command starts, so it does not keep
        // running after this view is gone.
        GroupInfoController.get().stopOnMirrorLooper();
        mapView.onDestroy();
        ThemeManager.get().removeThemeChangeListener(this);
    }

    @Override
    public void invalidate() {
        L.d("VirtualMapBaiduView", "invalidate");
        mapView.invalidate();
    }

    @Override
    public void showPhoneNotice(String phoneNumber) {
        DebugLogStrings.log("showPhoning phoneNumber = ", phoneNumber, "VirtualMapBaiduView");
        notificationView.showPhoneNotice(phoneNumber);
    }

    @Override
    public void showMessage(SystemStatusMsgInfo info) {
        // A null message or track is ignored; showPhoneNotice and hideNotice pass their arguments
        // straight to notificationView.
        if (info != null) {
            notificationView.showMessage(info.getTitle(), info.getContent(), info.getPackageName());
        }
    }

    @Override
    public void showMusicNotice(AudioInfo info) {
        if (info != null) {
            notificationView.showMusicNotice(info.getTitle(), info.getArtist());
        }
    }

    @Override
    public void showMusicNotice(Data.Song song) {
        if (song != null) {
            notificationView.showMusicNotice(song.getTitle());
        }
    }

    @Override
    public void hideNotice(int type) {
        notificationView.hideNotice(type);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // A factory-made notification view does not receive theme changes; only the default one
        // reacts.
        if (notificationView instanceof DefaultNotificationView) {
            ((DefaultNotificationView) notificationView).onThemeChanged(theme);
        }
    }

    @Override
    public List<String> getMvwWords() {
        // A new empty list each call, so this view adds no wake words of its own.
        return new ArrayList<>();
    }

    @Override
    public boolean mvwSuccess(final String mvwStr, IProcessInterceptor processInterceptor) {
        L.ps("VirtualMapBaiduView", "mvwSuccess:" + mvwStr);
        CBThreadPoolExecutor.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The group-preview and zoom commands are applied only when the speech source is
                // neither -100 nor 1; the branches after this block run for any source.
                if (VoicePresenter.getPresenter().getSpeechFrom() != -100
                        && VoicePresenter.getPresenter().getSpeechFrom() != 1) {

                    if ("预览群友".equals(mvwStr)) {
                        GroupInfoController.get().seeAll();
                        // Previewing starts the mirror looper, and both exit commands stop it, so
                        // preview state and looper state stay paired.
                        GroupInfoController.get().startOnMirrorLooper();
                    } else if ("退出预览群友".equals(mvwStr)) {
                        GroupInfoController.get().exitSeeAll();
                        GroupInfoController.get().stopOnMirrorLooper();
                    } else if ("离开群".equals(mvwStr)) {
                        // The flag is set before onExitRoom so the exit is recorded as the user's
                        // own.
                        GroupInfoController.get().setValueExitBySelf(true);
                        GroupInfoController.get().onExitRoom();
                        GroupInfoController.get().stopOnMirrorLooper();
                    } else if (zoomInPattern.matcher(mvwStr).matches()) {
                        if (mapView != null) {
                            mapView.zoomIn();
                        }
                    } else if (zoomOutPattern.matcher(mvwStr).matches()) {
                        if (mapView != null) {
                            mapView.zoomOut();
                        }
                    }
                }
                // This chain is independent of the source check above, so a phrase can be handled
                // by both blocks if it matches one pattern in each.
                if (closeTrafficPattern.matcher(mvwStr).matches()) {
                    if (mapView != null) {
                        mapView.onTraffic(false);
                    }
                } else if (openTrafficPattern.matcher(mvwStr).matches()) {
                    if (mapView != null) {
                        mapView.onTraffic(true);
                    }
                } else if (closeNavigationPattern.matcher(mvwStr).matches() || endNavigationPattern.matcher(mvwStr).matches()) {
                    // 停止/结束导航指令在此不处理
                } else if (threeDPattern.matcher(mvwStr).matches()) {
                    if (mapView != null) {
                        // The three view modes map to setCarVisual values: threeDPattern to 3,
                        // headUpPattern to 2 and northUpPattern to 1.
                        CBThreadPoolExecutor.runOnMainThread(() -> mapView.setCarVisual(3));
                    }
                } else if (headUpPattern.matcher(mvwStr).matches()) {
                    if (mapView != null) {
                        CBThreadPoolExecutor.runOnMainThread(() -> mapView.setCarVisual(2));
                    }
                } else if (northUpPattern.matcher(mvwStr).matches()) {
                    if (mapView != null) {
                        CBThreadPoolExecutor.runOnMainThread(() -> mapView.setCarVisual(1));
                    }
                } else if ("预览全程".equals(mvwStr)) {
                    if (mapView != null) {
                        CBThreadPoolExecutor.runOnMainThread(() -> mapView.fullView(true));
                    }
                }
            }
        });

        return false;
    }

    /**
     * The old view is removed first, so calling this more than once leaves exactly one
     * notification child in the container.
     */
    public void setNotificationViewFactory(@Nullable NotificationViewFactory notificationViewFactory) {
        if (this.notificationView != null && this.notificationView.getView() != null) {
            notificationContainer.removeView(this.notificationView.getView());
        }
        boolean simpleLayout = OrientationManager.isSimpleLayout();
        if (notificationViewFactory != null) {
            this.notificationView = notificationViewFactory.createNotificationView(getContext(), simpleLayout);
        }
        // Covers a null factory, a factory that returns null, and a view object whose getView is
        // null; each of these ends with DefaultNotificationView.
        if (notificationView == null || notificationView.getView() == null) {
            this.notificationView = new DefaultNotificationView(getContext(), simpleLayout);
        }
        View view = notificationView.getView();
        if (view != null) {
            notificationContainer.addView(view);
        }
    }

    @NonNull
    @Override
    public String getStatFriendlyName() {
        return "";
    }
}
