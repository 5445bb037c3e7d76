/*
 * Runs the phone-side root screen: a stack of Layers managed by a LayerManagerImpl sits over a
 * paged grid (PalaceGridContainerManager), a side SplitScreenNavigationBar, a status bar, a dialog
 * container and a map container. The LayerHost built in the constructor is how the stack calls
 * back into this root, keeping the bar's checked item, the content background and the connection
 * float in step with the top layer. Car-link events and "execute app page" commands arrive through
 * overrides, and page commands end in handleTopClick, which maps a page code to a layer change or
 * a card action. Most handlers use navigationBar without a null check, so onCreate, which binds
 * it, has to run first. onDestroy unregisters the debug, theme, wallpaper, IM and map-activation
 * callbacks that onCreate registered.
 */
package net.fennora.sytaren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.google.gson.reflect.TypeToken;
import com.tencent.qqmusic.third.api.contract.Data;

import java.util.List;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import net.sytaren.engine.map.MapManager;
import net.fennora.sytaren.baidumap.BaiduMapEntryHelper;
import net.fennora.sytaren.baidumap.MapInterruptController;
import net.fennora.sytaren.baidumap.layer.BaiduMapBaseLayer;
import net.fennora.sytaren.baidumap.view.BaiduMapView;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.NaviBridge;
import net.fennora.sytaren.bridge.OpenMirrorAppBridge;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.OnBackPressedListener;
import net.fennora.sytaren.common.base.inter.OnImPlayingListener;
import net.fennora.sytaren.common.base.mirror.DialogContainer;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerHost;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerManagerImpl;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MapBaseLayer;
import net.fennora.sytaren.common.base.mirror.MirrorDialog;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.base.mirror.MotoLayerManagerImpl;
import net.fennora.sytaren.common.base.mirror.MusicBaseLayer;
import net.fennora.sytaren.common.base.mirror.Owner;
import net.fennora.sytaren.common.base.mirror.SpeechBaseLayer;
import net.fennora.sytaren.common.base.mirror.SpeechContainer;
import net.fennora.sytaren.common.base.mirror.ToastContainer;
import net.fennora.sytaren.common.bluetoothpair.BluetoothAutoLinkHelper;
import net.fennora.sytaren.common.bluetoothpair.MirrorAutoPairDialog;
import net.fennora.sytaren.common.database.dao.SettingsDao;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.common.httpapi.response.CustomMadeResponse;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.common.view.BaseCoverLayout;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.log.BundleInt;
import net.fennora.sytaren.log.BundleIntPair;
import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.log.ErrorLogInt;
import net.fennora.sytaren.log.PxcForCarProvider;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.game.MirrorGameCenterCard;
import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.view.ImTalkingPopup;
import net.fennora.sytaren.im.view.MirrorTalkiePopup;
import net.fennora.sytaren.layer.MirrorHomeMotoLayer;
import net.fennora.sytaren.layer.TwinSpaceLauncherLayer;
import net.fennora.sytaren.layer.VmBaseLayer;
import net.fennora.sytaren.mapengine.MapEngineController;
import net.fennora.sytaren.mirror.MirrorManageAppCard;
import net.fennora.sytaren.mirror.MirrorNativeMusicCard;
import net.fennora.sytaren.mirror.MirrorNaviCard;
import net.fennora.sytaren.mirror.MirrorOperateOnPhone;
import net.fennora.sytaren.mirror.MirrorPersonalCenterCard;
import net.fennora.sytaren.mirror.MirrorPhoneCard;
import net.fennora.sytaren.mirror.MirrorQQMusicCard;
import net.fennora.sytaren.mirror.MirrorRadioCard;
import net.fennora.sytaren.mirror.MirrorTalkieCard;
import net.fennora.sytaren.mirror.MirrorWeatherCard;
import net.fennora.sytaren.mirror.MirrorXmlyMusicCard;
import net.fennora.sytaren.mirror.PalaceGridContainerManager;
import net.fennora.sytaren.mirror.SplitScreenNavigationBar;
import net.fennora.sytaren.music.data.source.MusicSource;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.music.qq.QQMusicController;
import net.fennora.sytaren.music.ui.mirror.layer.LocalMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.layer.MusicPlayingLayer;
import net.fennora.sytaren.music.ui.mirror.layer.QQMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.layer.QQMusicHomeLayer;
import net.fennora.sytaren.music.ui.mirror.layer.QQMusicListLayer;
import net.fennora.sytaren.music.ui.mirror.radio.RadioMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.alubumlist.XmlyAlbumListLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.collection.XmlyCollectionLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.daily.XmlyDailyListenLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.main.XmlyMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.subscribe.XmlySubscribeLayer;
import net.fennora.sytaren.navi.database.dao.UserDestinationsDao;
import net.fennora.sytaren.navi.database.model.Destination;
import net.fennora.sytaren.navi.layer.AMapLayer;
import net.fennora.sytaren.navi.layer.MirrorNaviSettingLayer;
import net.fennora.sytaren.navi.layer.NavigationLineSettingLayer;
import net.fennora.sytaren.navi.layer.driver.MirrorTalkieDriver;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.phone.layer.MirrorPhoneNewLayer;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_OPEN_BLUETOOTH_PHONE;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_STOP_SERVICE;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.mirror.CircleSlideSpeechLayer;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.presenter.VoiceStateProxy;
import net.fennora.sytaren.system.layer.OtaLayer;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.theme.Wallpaper;
import net.fennora.sytaren.theme.WallpaperManager;
import net.fennora.sytaren.thirdapp.present.AppInfoManager;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.DangerPermissionCheckHelper;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.ResourcesUtil;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.view.ConnectStatusFloatLayout;
import net.fennora.sytaren.view.GlobalEventConstrainLayout;
import net.fennora.sytaren.view.MotoKeyInvalidView;
import net.fennora.sytaren.view.NiLockFloatLayout;
import net.fennora.sytaren.view.VersionWaterMarkView;

/**
 * This root is the Owner handed to layers through LayerHost.getOwner, a theme and wallpaper
 * listener registered in onCreate, and an IM-playback listener that forwards each playback event
 * to the grid and to the layers on the stack.
 */
@Deprecated
public class PhonePalaceGridRoot extends IPhoneRoot implements Owner, OnThemeChangedListener, OnImPlayingListener, WallpaperManager.OnWallpaperChangedCallback {

    private static final String TAG = "PhonePalaceGridRoot";

    /**
     * Background image behind the layers; refreshContentBg switches it between the theme's layer
     * background, the current wallpaper, or GONE.
     */
    private ImageView contentBg;
    /**
     * Last value passed to refreshContentBg, stored so that theme and wallpaper changes reload the
     * same kind of background with the new resources.
     */
    private boolean useLayerBg = false;
    /**
     * Null until onCreate binds it and again after onDestroy, so every use is null-checked.
     */
    @Nullable
    private ConnectStatusFloatLayout connectStatusLayout;
    @Nullable
    private PhoneStatusBar statusBar; //顶部信息栏
    /**
     * Bound in onCreate and used without null checks in most methods, including the LayerHost
     * callbacks and onThemeChanged.
     */
    private SplitScreenNavigationBar navigationBar;
    @Nullable
    private DialogContainer dialogContainer;
    /**
     * Kept current by the DialogContainer listener set in onCreate: onShow and onResume store the
     * dialog, and onDismiss clears it even when other dialogs remain.
     */
    @Nullable
    private MirrorDialog currentDialog;
    /**
     * Shared layer arguments carrying only "isRemainLast" = supportMotoHome(). The same instance
     * is passed to several replaceAll calls and is cleared in onDestroy.
     */
    private Bundle remainBundle;
    /**
     * Final and chosen in the constructor: MotoLayerManagerImpl when moto home is supported,
     * otherwise a plain LayerManagerImpl. onCreate registers it as the phone implementation of
     * LayerManager.
     */
    private final LayerManagerImpl layerManager;
    @Nullable
    private PalaceGridContainerManager pageContainerManager;
    /**
     * Created lazily by showBaiduMapView or showGoneBaiduMapView and added to baiduMapContainer;
     * onDestroy destroys and nulls it. Each public map pass-through does nothing while it is null.
     */
    private BaiduMapView baiduMapView;
    private FrameLayout baiduMapContainer;
    /**
     * Assigned only by the moto branch of onHomeClick; onPXCConnectStateChange forwards connection
     * changes to it.
     */
    @Nullable
    private MirrorHomeMotoLayer motoHomeLayer;
    private ViewStub motoInvalidStub;
    /**
     * Inflated from motoInvalidStub at most once, when an SDK build reports an invalid key.
     */
    @Nullable
    private MotoKeyInvalidView motoKeyInvalidView;
    /**
     * Uptime in milliseconds of the last tap that armed exit(); a second tap less than 2000 ms
     * later acts on it.
     */
    private long lastExitClickTime;
    private GlobalEventConstrainLayout.GlobalEventListener globalEventListener;
    private BaiduMapEntryHelper.ActivateCallBack activateCallBack;

    public PhonePalaceGridRoot(@NonNull Context context) {
        super(context);
        // The host is how the layer stack reaches this root: it resolves container ids to
        // ViewGroups and receives add, pop, pause, resume, visibility and back callbacks, which
        // refresh the bar's checked item, the content background and the connection float.
        LayerHost layerHost = new LayerHost() {
            @NonNull
            @Override
            public Context getContext() {
                return PhonePalaceGridRoot.this.getContext();
            }

            @NonNull
            @Override
            public ViewGroup getContainer(int id) {
                // getContainer never returns null: a missing id throws NullPointerException naming
                // the id's resource name, and a view that is not a ViewGroup throws
                // IllegalArgumentException.
                View view = PhonePalaceGridRoot.this.findViewById(id);
                if (view instanceof ViewGroup) {
                    return (ViewGroup) view;
                } else if (view == null) {
                    throw new NullPointerException("findViewById return is null id: " + ResourcesUtil.getIdName(id));
                } else {
                    throw new IllegalArgumentException("findViewById return not ViewGroup view: " + view);
                }
            }

            @NonNull
            @Override
            public Owner getOwner() {
                return PhonePalaceGridRoot.this;
            }

            @NonNull
            @Override
            public LayerManagerImpl getLayerManager() {
                return layerManager;
            }

            @Override
            public void onLayerAdd(@NonNull Layer layer) {
                // With moto home every added layer except MirrorHomeMotoLayer (matched by its TAG
                // string) gets the layer background, so the home layer keeps the wallpaper.
                L.d("PhonePalaceGridRoot", "onLayerAdd() topLayer:" + layer);
                checkNaviBarStatus2(layer);
                if (KeyConfig.get().supportMotoHome()) {
                    refreshContentBg(!"MirrorHomeMotoLayer".equals(layer.TAG()));
                }
                refreshConnectStatusVisible();
            }

            @Override
            public void onLayerPop(@NonNull Layer layer) {
                // Reads the top after the pop; when the stack is now empty topLayer is null, so
                // the bar check is recomputed for no layer and, under moto home, the wallpaper
                // background is shown.
                Layer topLayer = getLayerManager().getTop();
                checkNaviBarStatus2(topLayer);
                if (KeyConfig.get().supportMotoHome()) {
                    refreshContentBg(topLayer != null && !"MirrorHomeMotoLayer".equals(topLayer.TAG()));
                }
                refreshConnectStatusVisible();
            }

            @Override
            public void onPause(@NonNull Layer layer) {
                // When a layer covers the grid, the bar switches to menu status 2 and the grid is
                // paused. The background changes only if layer.goneTop() is true; without moto
                // home that always means the layer background.
                L.d("PhonePalaceGridRoot", "onPause() topLayer: " + layer);
                navigationBar.setMenuStatus(2);
                if (pageContainerManager != null) {
                    pageContainerManager.refreshMenuIconType(true);
                    pageContainerManager.onPause();
                }
                if (layer.goneTop()) {
                    if (KeyConfig.get().supportMotoHome()) {
                        refreshContentBg(!"MirrorHomeMotoLayer".equals(layer.TAG()));
                    } else {
                        refreshContentBg(true);
                    }
                }
            }

            @Override
            public void onResume(@Nullable Layer poppedLayer) {
                L.d("PhonePalaceGridRoot", "onResume() poppedLayer: " + poppedLayer);
                // Menu status 1 is restored only while the map container exists and is hidden;
                // with the map showing, the bar keeps status 2.
                if (baiduMapContainer != null && baiduMapContainer.getVisibility() == View.GONE) {
                    navigationBar.setMenuStatus(1);
                }
                if (pageContainerManager != null) {
                    pageContainerManager.refreshMenuIconType(false);
                    pageContainerManager.onResume();
                }
                if (statusBar != null) {
                    statusBar.onResume();
                }
                if (connectStatusLayout != null) {
                    connectStatusLayout.onResume();
                }
                // Returning to the grid always brings back the wallpaper background.
                refreshContentBg(false);
            }

            @Override
            public void visible() {
                // visible() and gone() toggle the grid and the status bar together; the navigation
                // bar and layers are left alone.
                L.d("PhonePalaceGridRoot", "visible()");
                if (pageContainerManager != null) {
                    pageContainerManager.setVisibility(View.VISIBLE);
                }
                if (statusBar != null) {
                    statusBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void gone() {
                L.d("PhonePalaceGridRoot", "gone()");
                if (pageContainerManager != null) {
                    pageContainerManager.setVisibility(View.GONE);
                }
                if (statusBar != null) {
                    statusBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onBackPressed() {
                // In direct-start talkie mode, back on the last remaining layer finishes the
                // activity at once, skipping the root's back chain.
                if (KeyConfig.sdkConfig().isDirectStartTalkie() && getLayerManager().getLayerCount() == 1) {
                    L.d("PhonePalaceGridRoot", "onBackPressed()");
                    ((Activity) getContext()).finish();
                    return;
                }
                // Otherwise the root's back chain runs first. Under moto home, if nothing consumed
                // the press and the only layer left is AMapLayer or NaviLayer by TAG, the activity
                // finishes; for example, two layers, or a one-layer stack topped by any other TAG,
                // just return.
                boolean backAction = PhonePalaceGridRoot.this.onBackPressed();
                L.d("PhonePalaceGridRoot", "backAction = " + backAction);
                if (KeyConfig.get().supportMotoHome()) {
                    if (!backAction) {
                        Layer topLayer = getLayerManager().getTop();
                        if (topLayer == null || ((!"AMapLayer".equals(topLayer.TAG()) && !"NaviLayer".equals(topLayer.TAG())) || !(getContext() instanceof Activity) || getLayerManager().getLayerCount() != 1)) {
                            return;
                        }
                        ((Activity) getContext()).finish();
                    }
                }
            }
        };
        // The layer manager must exist before the host is used, which is why it is created right
        // after the host and before onCreate registers it.
        if (KeyConfig.get().supportMotoHome()) {
            layerManager = new MotoLayerManagerImpl(layerHost, 1);
        } else {
            layerManager = new LayerManagerImpl(layerHost);
        }
        // Watches every touch before the children get it and always returns false, so it never
        // intercepts. On ACTION_DOWN it collapses an expanded connection float when the raw touch
        // point falls outside it, and closes a CircleSlideSpeechLayer voice session after 10 ms
        // unless the lock view is showing.
        globalEventListener = new GlobalEventConstrainLayout.GlobalEventListener() {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (connectStatusLayout != null) {
                        int x = (int) event.getRawX();
                        int y = (int) event.getRawY();
                        // 点击浮窗外部时收起展开的浮窗
                        if (!connectStatusLayout.isInClickField(x, y) && connectStatusLayout.isExpandState()) {
                            connectStatusLayout.collapseView();
                        }
                    }
                    if (EngineManager.getTop() instanceof CircleSlideSpeechLayer
                            && !NiLockFloatManager.get().isShowingLockView()) {
                        CBThreadPoolExecutor.runOnMainThread(() -> VoiceStateProxy.get().destroyVoice(), 10L);
                    }
                }
                return false;
            }
        };
        // Whatever the activated value, the map-entry helper's callback just re-marks the navi
        // item as checked on the bar.
        activateCallBack = new BaiduMapEntryHelper.ActivateCallBack() {
            @Override
            public void activate(boolean activated) {
                DebugLogBool.log("BaiduMapEntryHelper callback 02: ", activated, TAG);
                navigationBar.setNaviChecked();
            }
        };
    }

    /**
     * Checks run in priority order: a MapBaseLayer marks navi and refreshes the float; a
     * BaiduMapBaseLayer or a visible map container marks navi; music and VmBaseLayer layers mark
     * their items; a speech layer leaves the current mark; anything else resets. For example, a
     * null top with the container VISIBLE marks navi, which showBaiduMapView relies on.
     */
    private void checkNaviBarStatus2(@Nullable Layer topLayer) {
        L.d("PhonePalaceGridRoot", "checkNaviBarStatus() topLayer: " + topLayer);
        if (topLayer instanceof MapBaseLayer) {
            refreshConnectStatusVisible();
            navigationBar.setNaviChecked();
        } else if (topLayer instanceof BaiduMapBaseLayer ||
                (baiduMapContainer != null && baiduMapContainer.getVisibility() == View.VISIBLE)) {
            navigationBar.setNaviChecked();
        } else if (topLayer instanceof MusicBaseLayer) {
            navigationBar.setMusicChecked();
        } else if (topLayer instanceof VmBaseLayer) {
            navigationBar.setTwinSpaceChecked();
        } else if (!(topLayer instanceof SpeechBaseLayer)) {
            navigationBar.resetChecked();
        }
    }

    @Override
    public int getLayoutId() {
        // onCreate casts the watermark, dialog container and navigation bar ids from whichever
        // layout is chosen and uses them without null checks, so both layouts must contain those
        // ids.
        if (KeyConfig.get().supportMotoHome()) {
            return R.layout.phone_moto_root;
        } else {
            return R.layout.phone_palace_grid_root;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        long start = System.currentTimeMillis();
        // The layer manager is registered before any view is bound, so layers added through
        // LayerManager from here on go to this root.
        LayerManager.get().setPhoneImpl(layerManager);
        View rootView = getView();
        if (rootView instanceof GlobalEventConstrainLayout) {
            ((GlobalEventConstrainLayout) rootView).setEventListener(globalEventListener);
        }
        contentBg = (ImageView) findViewById(R.id.v_content_bg);
        statusBar = (PhoneStatusBar) findViewById(R.id.status_bar);
        navigationBar = (SplitScreenNavigationBar) findViewById(R.id.navigation_bar);
        motoInvalidStub = (ViewStub) findViewById(R.id.moto_invalid_view);
        VersionWaterMarkView watermarkView = (VersionWaterMarkView) findViewById(R.id.v_layout_water_mark);
        // The watermark is given null text here; what it then shows depends on
        // VersionWaterMarkView.
        watermarkView.setWaterMarkText(null);
        // The current debug touch setting is applied once before registering, so the overlay
        // matches the setting even if it never changes.
        debugCallback.onDebugTouchCoordChanged(DebugManager.get().isDebugTouchCoord());
        DebugManager.get().registerCallback(debugCallback);
        dialogContainer = (DialogContainer) findViewById(R.id.layer_dialog);
        dialogContainer.setEventListener(new DialogContainer.EventListener() {

            @Override
            public void onDismiss(int size) {
                currentDialog = null;
            }

            @Override
            public void onShow(MirrorDialog dialog) {
                currentDialog = dialog;
            }

            @Override
            public void onResume(MirrorDialog dialog) {
                currentDialog = dialog;
            }
        });
        SpeechContainer speechContainer = (SpeechContainer) findViewById(R.id.mirror_speech_container);
        // The dialog, toast and speech containers are published to static factories; onDestroy
        // releases them only when removeFragment is false.
        DialogFactory.setPhoneDialogLayer(dialogContainer);
        DialogFactory.setPhoneToastContainer((ToastContainer) findViewById(R.id.layer_toast));
        EngineManager.setPhoneSpeechContainer(speechContainer);

        FrameLayout pageContainer = (FrameLayout) findViewById(R.id.page_container);
        // The page grid is optional per layout; when present, its page changes drive the bar's
        // menu icon type.
        if (pageContainer != null) {
            pageContainerManager = new PalaceGridContainerManager(pageContainer);
            pageContainerManager.setOnPageChangedListener(navigationBar::setMenuIconType);
        }
        navigationBar.setActionListener(navActionListener);
        // Custom-made config decides grid polymerize mode, side bar visibility and whether the
        // navi action shows (either navi kind enables it). refreshOnNewIntent repeats the same
        // steps.
        CustomMadeResponse customMadeResponse = CustomMadeManager.config();
        applyPolymerize(customMadeResponse.isPolymerize2(getContext()));
        applySideBar(customMadeResponse.showSideBar(getContext()));
        boolean actionNaviVisible = customMadeResponse.supportNavi() || customMadeResponse.supportBaiduNavi();
        DebugLogBool.log("refreshSideBarNavi: ", actionNaviVisible, TAG);
        navigationBar.showNavi(actionNaviVisible);
        navigationBar.refreshSpeechVisible();
        connectStatusLayout = (ConnectStatusFloatLayout) findViewById(R.id.connect_status_layout);
        NiLockFloatManager.get().initView((NiLockFloatLayout) findViewById(R.id.ni_float_layout));
        long time = System.currentTimeMillis() - start;
        L.d("PhonePalaceGridRoot", "onCreate() cost: " + time);
        ThemeManager.get().addThemeChangeListener(this, getContext());
        WallpaperManager.get().addOnWallpaperChangedCallback(this);
        // Direct-start talkie hides the bar again here; applySideBar also hides it in this mode,
        // so the result is the same whichever ran last.
        if (getContext() instanceof Activity) {
            if (KeyConfig.sdkConfig().isDirectStartTalkie()) {
                navigationBar.setVisibility(View.GONE);
            }
        }

        if (Config.isSdk()) {
            boolean keyValid = KeyConfig.sdkConfig().isKeyValid();
            DebugLogBool.log("isKeyValid = ", keyValid, TAG);
            // With an invalid key the blocker view is inflated once, shown and made clickable so
            // it takes the touches above the grid. If inflation throws, the error is logged and
            // nothing is shown.
            if (!keyValid) {
                if (motoKeyInvalidView == null) {
                    try {
                        motoKeyInvalidView = (MotoKeyInvalidView) motoInvalidStub.inflate();
                    } catch (Exception e) {
                        L.e(TAG, e);
                    }
                }
                if (motoKeyInvalidView != null) {
                    motoKeyInvalidView.setVisibility(View.VISIBLE);
                    motoKeyInvalidView.setClickable(true);
                }
            }
        }
        // remainBundle only exists from here on, so handleTopClick and onHomeClick depend on
        // onCreate having run.
        remainBundle = new Bundle();
        remainBundle.putBoolean("isRemainLast", KeyConfig.get().supportMotoHome());

        baiduMapContainer = (FrameLayout) findViewById(R.id.mirror_baidu_map);

        // continueBaiduMap may call showBaiduMapView, which needs baiduMapContainer, so it has to
        // run after the container lookup just above.
        continueBaiduMap();

        ImDispatcher.get().registeImCallback(imCallback);
        if (ImTalkingPopup.isTalkingPopupShowing()) {
            ImTalkingPopup.destroy();
        }
        BaiduMapEntryHelper.getInstance().registerActivateCallBack(activateCallBack);
        // The activation callback is registered after the car may already be connecting, so the
        // current connected state is replayed to the helper once.
        if (PXCService.getInstance(getContext()).getPXCForCar().isConnecting()) {
            BaiduMapEntryHelper.getInstance().onPXCConnectStateChange(true);
        }
    }

    /**
     * Skipped when the launching intent's DIRECT_START extra is "ec_group" or the context is not
     * an Activity. Otherwise MapInterruptController decides whether to offer continuing; on
     * confirm the map is shown and its navigation resumed.
     */
    public void continueBaiduMap() {
        if (getContext() instanceof Activity) {
            Intent intent = ((Activity) getContext()).getIntent();
            if (!"ec_group".equals(intent.getStringExtra("DIRECT_START"))) {
                MapInterruptController.getInstance().isContinueBaiduMap(new MirrorStandardDialog.OnActionListener() {
                    @Override
                    public void onEnterClick() {
                        showBaiduMapView();
                        if (baiduMapView != null) {
                            baiduMapView.continueNavi();
                        }
                    }
                });
            }
        }
    }

    /**
     * Visibility rules: direct-start talkie always hides the float; under moto home it shows only
     * over a MapBaseLayer; otherwise it shows only when the layer stack is empty.
     */
    private void refreshConnectStatusVisible() {
        if (connectStatusLayout == null) {
            return;
        }
        if (KeyConfig.sdkConfig().isDirectStartTalkie()) {
            connectStatusLayout.setVisibility(View.GONE);
            return;
        }
        Layer topLayer = layerManager.getTop();
        L.d("PhonePalaceGridRoot", "checkConnectStatusFloatLayoutVisible, top: " + topLayer + ", supportMotoHome: " + KeyConfig.get().supportMotoHome());
        if (KeyConfig.get().supportMotoHome()) {
            if (topLayer instanceof MapBaseLayer) {
                connectStatusLayout.setVisibility(View.VISIBLE);
            } else {
                connectStatusLayout.setVisibility(View.GONE);
            }
        } else {
            connectStatusLayout.setVisibility(topLayer == null ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Like the other map pass-throughs below, this is a no-op until a BaiduMapView has been
     * created.
     */
    public void fullView() {
        if (baiduMapView != null) {
            baiduMapView.fullView();
        }
    }

    public void setCarVisual(int carVisual) {
        if (baiduMapView != null) {
            baiduMapView.setCarVisual(carVisual);
        }
    }

    public void zoomIn() {
        if (baiduMapView != null) {
            baiduMapView.zoomIn();
        }
    }

    public void zoomOut() {
        if (baiduMapView != null) {
            baiduMapView.zoomOut();
        }
    }

    public void setRoadCondition(boolean flag) {
        if (baiduMapView != null) {
            baiduMapView.setRoadCondition(flag);
        }
    }

    /**
     * applySideBar and applyPolymerize read Activity.getIntent(), which only reflects a new intent
     * after the activity has called setIntent with it.
     */
    public void refreshOnNewIntent() {
        CustomMadeResponse customMadeResponse = CustomMadeManager.config();
        applyPolymerize(customMadeResponse.isPolymerize2(getContext()));
        applySideBar(customMadeResponse.showSideBar(getContext()));
        boolean actionNaviVisible = customMadeResponse.supportNavi() || customMadeResponse.supportBaiduNavi();
        DebugLogBool.log("refreshSideBarNavi: ", actionNaviVisible, TAG);
        navigationBar.showNavi(actionNaviVisible);
        navigationBar.refreshSpeechVisible();
    }

    /**
     * Precedence: a KEY_EC_PAGE extra other than -1 hides the bar, then direct-start talkie hides
     * it, then the config flag decides. For example, extra 3 with show true still gives GONE.
     */
    private void applySideBar(boolean show) {
        if (getContext() instanceof Activity) {
            Intent intent = ((Activity) getContext()).getIntent();
            if (intent != null && intent.getIntExtra("KEY_EC_PAGE", -1) != -1) {
                navigationBar.setVisibility(View.GONE);
                return;
            }
            if (KeyConfig.sdkConfig().isDirectStartTalkie()) {
                navigationBar.setVisibility(View.GONE);
                return;
            }
        }
        navigationBar.setVisibility(show?View.VISIBLE:View.GONE);
    }

    private void applyPolymerize(boolean isPolymerize) {
        if (getContext() instanceof Activity) {
            Intent intent = ((Activity) getContext()).getIntent();
            // A KEY_EC_PAGE extra leaves both the grid and the bar's polymerize state untouched;
            // the local copies guard against fields that are still null.
            if (intent != null && intent.getIntExtra("KEY_EC_PAGE", -1) != -1) {
                return;
            }
        }
        PalaceGridContainerManager manager = pageContainerManager;
        if (manager != null) {
            manager.show(isPolymerize);
        }
        SplitScreenNavigationBar bar = navigationBar;
        if (bar != null) {
            bar.showPolymerize(isPolymerize);
        }
    }

    /**
     * Fans the connection change out to the map helper, float, grid, moto home layer and status
     * bar. On connect, a showing dialog that asks for it is dismissed; on disconnect the grid gets
     * state -1.
     */
    @Override
    public void onPXCConnectStateChange(boolean isConnected) {
        BaiduMapEntryHelper.getInstance().onPXCConnectStateChange(isConnected);
        if (connectStatusLayout != null) {
            connectStatusLayout.onPXCConnectStateChange();
        }
        if (pageContainerManager != null) {
            pageContainerManager.onPXCConnectStateChange(isConnected);
        }
        if (motoHomeLayer != null) {
            motoHomeLayer.onPXCConnectStateChange(isConnected);
        }
        if (isConnected && currentDialog != null && currentDialog.dismissOnPXCConnected() && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        if (statusBar != null) {
            statusBar.refreshConnectState();
        }
        if (!isConnected && pageContainerManager != null) {
            pageContainerManager.onReceivePxcState(-1);
        }
        // The navi setting layer is looked up when the task runs, 500 ms after a connect or at
        // once after a disconnect, so it is only notified if it is still on top then.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            Layer top = layerManager.getTop();
            if (top instanceof MirrorNaviSettingLayer) {
                ((MirrorNaviSettingLayer) top).onPxcConnected(isConnected);
            }
        }, isConnected ? 500L : 0L);
    }

    @Override
    public void onProjectionStatusChanged(boolean isStart) {
        if (connectStatusLayout != null) {
            connectStatusLayout.onProjectionStatusChanged(isStart);
        }
        // Speech visibility depends on the custom-made config, so it is refreshed only after the
        // config fetch calls back, and then on the main thread.
        CustomMadeManager.get().getCustomMade(this::refreshSpeechVisibleAsync);
        if (isStart && currentDialog != null && currentDialog.dismissOnProjectionConnected() && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
    }

    public final void refreshSpeechVisibleAsync(CustomMadeResponse customMadeResponse) {
        // The config callback may arrive on any thread, so the bar is touched only from the main
        // thread.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (navigationBar != null) {
                navigationBar.refreshSpeechVisible();
            }
        });
    }

    /**
     * Saves the client's capabilities in three places: AppInfoManager, the "key_car_desktop"
     * setting and the "support_mirror" preference. It then updates the grid and bar and re-fetches
     * the custom-made config, applying it on the main thread.
     */
    @Override
    public void onReceiveClientInfo(ECP_C2P_CLIENT_INFO client_info) {
        AppInfoManager.getInstance().saveClientInfo(client_info);
        SettingsDao.getInstance(getContext()).update(getContext(), "key_car_desktop", client_info.supportBackDesktop());
        SpUtil.put(MainApplication.getInstance(), "support_mirror", client_info.isSupportScreenMirroring());
        if (pageContainerManager != null) {
            pageContainerManager.onReceivePxcState(65552);
        }
        if (navigationBar != null) {
            navigationBar.onReceiveClientInfo();
        }
        if (navigationBar != null) {
            navigationBar.refreshSpeechVisible();
        }
        CustomMadeManager.get().getCustomMade(this::applyCustomMadeAsync);
    }

    public final void applyCustomMadeAsync(CustomMadeResponse customMadeResponse) {
        CBThreadPoolExecutor.runOnMainThread(() -> applyCustomMadeConfig(customMadeResponse));
    }

    /**
     * Same steps as in onCreate, except the status bar's connection state is refreshed in place of
     * speech visibility.
     */
    public final void applyCustomMadeConfig(CustomMadeResponse customMadeResponse) {
        L.d(TAG, "onReceiveClientInfo: " + customMadeResponse);
        applyPolymerize(customMadeResponse.isPolymerize2(getContext()));
        applySideBar(customMadeResponse.showSideBar(getContext()));
        boolean actionNaviVisible = customMadeResponse.supportNavi() || customMadeResponse.supportBaiduNavi();
        DebugLogBool.log("refreshSideBarNavi: ", actionNaviVisible, TAG);
        navigationBar.showNavi(actionNaviVisible);
        if (statusBar != null) {
            statusBar.refreshConnectState();
        }
    }

    /**
     * Activity resume goes to the top layer when there is one, otherwise to the grid, never to
     * both; onPause mirrors this.
     */
    @Override
    public void onResume() {
        super.onResume();
        Layer topLayer = layerManager.getTop();
        if (topLayer != null) {
            topLayer.onActivityResume();
        } else if (pageContainerManager != null) {
            pageContainerManager.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Layer topLayer = layerManager.getTop();
        if (topLayer != null) {
            topLayer.onActivityPause();
        } else if (pageContainerManager != null) {
            pageContainerManager.onPause();
        }
    }

    /**
     * Back-press chain where the first handler that consumes it wins: dialog, speech engine, LHU
     * reversing, cover root, layer stack, map container, map interrupt, status-bar-back config,
     * lock view. Returns true when consumed.
     */
    @Override
    public boolean onBackPressed() {
        if (currentDialog != null && currentDialog.isShowing()) {
            // A showing auto-pair dialog turns back into the double-tap exit; any other showing
            // dialog consumes the press, and is dismissed only if cancelable.
            if (currentDialog instanceof MirrorAutoPairDialog) {
                return exit();
            }
            if (currentDialog.cancelable()) {
                currentDialog.dismiss();
            }
            return true;
        }
        if (EngineManager.onBackPressed()) {
            return true;
        }
        Context context = getContext();
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            if (baseActivity.isLHUReversing() && Config.isLHU()) {
                return true;
            }
            OnBackPressedListener listener = baseActivity.getCoverRoot();
            if (listener != null) {
                if (listener.onBackPressed()) {
                    return true;
                }
            }
        }
        if (layerManager.onBackPressed()) {
            return true;
        }
        //处理百度地图
        if (baiduMapContainer != null && baiduMapContainer.getVisibility() == View.VISIBLE) {
            if (baiduMapView != null && !baiduMapView.onBackPressed()) {
                hideBaiduMapView();
            }
            return true;
        }
        if (MapInterruptController.getInstance().isInterruptBaiduMap(context)) {
            return true;
        }

        // With status-bar back enabled the press falls through here, so the lock-view check below
        // is never reached.
        if (KeyConfig.sdkConfig().supportPhoneStatusBarBack()){
            return false;
        }

        if (NiLockFloatManager.get().isShowingLockView()) {
            return true;
        }
        return false;
    }

    /**
     * Applies only the dialog part of onBackPressed and reports false when no dialog is showing.
     */
    @Override
    public boolean onBackPressedByCheckDialog() {
        if (currentDialog != null && currentDialog.isShowing()) {
            if (currentDialog instanceof MirrorAutoPairDialog) {
                return exit();
            }
            if (currentDialog.cancelable()) {
                currentDialog.dismiss();
            }
            return true;
        }
        return false;
    }

    /**
     * Double-tap exit. Trace: a tap at uptime 10000 stores the time, shows a toast and returns
     * true; a tap at 11500 is 1500 ms later, below 2000, so LHU returns false to its caller while
     * other builds move the app to the background and send the stop command.
     */
    public boolean exit() {
        long now = SystemClock.uptimeMillis();
        L.e(TAG, "time: " + now);
        if (now - lastExitClickTime < 2000) {
            L.e(TAG, "send ECP_P2C_STOP_SERVICE");
            if (Config.isLHU()) {
                return false;
            }
            PXCForCar pxc = PXCService.getInstance(getContext()).getPXCForCar();
            pxc.switchEc2Background("exit");
            pxc.addSendCmdIfConnected(new ECP_P2C_STOP_SERVICE(getContext()));
        } else {
            lastExitClickTime = now;
            MToast.show(Config.isLHU() ? R.string.again_click_exit : R.string.again_click_exit_ec);
        }
        return true;
    }

    @Override
    public void onDestroy(boolean removeFragment) {
        // The views below are nulled after destroy so later callbacks hit their null checks and do
        // nothing.
        super.onDestroy(removeFragment);
        DebugManager.get().unregisterCallback(debugCallback);
        ThemeManager.get().removeThemeChangeListener(this);
        WallpaperManager.get().removeWallpaperChangedCallback(this);
        remainBundle.clear();
        ImDispatcher.get().unRegisteImCallback(imCallback);
        if (statusBar != null) {
            statusBar.onDestroy();
            statusBar = null;
        }
        if (connectStatusLayout != null) {
            connectStatusLayout.onDestroy();
            connectStatusLayout = null;
        }
        if (pageContainerManager != null) {
            pageContainerManager.onDestroy();
            pageContainerManager = null;
        }
        if (motoKeyInvalidView != null) {
            motoKeyInvalidView.onDestroy();
            motoKeyInvalidView = null;
        }
        if (MirrorTalkiePopup.isTalkingPopupShowing()) {
            MirrorTalkiePopup.destroy();
        }
        L.d(TAG, "mLayerManagerImpl = " + layerManager);
        // removeFragment true keeps the layer manager registration, dialog container and static
        // speech and dialog factories in place; only false releases them.
        if (!removeFragment) {
            LayerManager.get().releasePhoneImpl();
            if (dialogContainer != null) {
                dialogContainer.setEventListener(null);
                dialogContainer = null;
            }
            DialogFactory.destroyByPhone();
            EngineManager.destroyByPhone();
        }
        if (baiduMapView != null) {
            baiduMapView.onDestroy();
            baiduMapView = null;
        }
        // The voice presenter is destroyed if it is still alive or any reference remains on it.
        if (VoicePresenter.getPresenter().isAlive() || VoicePresenter.getPresenter().getReferenceCount() > 0) {
            VoicePresenter.getPresenter().destroy(true);
        }
        BaiduMapEntryHelper.getInstance().unRegisterActivateCallBack(activateCallBack);
    }

    @Override
    public void onWallpaperChanged(@NonNull Wallpaper wallpaper) {
        // Reloads the background with the remembered useLayerBg, so a wallpaper change shows up
        // only when the wallpaper is the active background.
        refreshContentBg(useLayerBg);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        navigationBar.onThemeChanged(theme);
        refreshContentBg(useLayerBg);
        if (statusBar != null) {
            statusBar.onThemeChanged(theme);
        }
        if (connectStatusLayout != null) {
            connectStatusLayout.onThemeChanged(theme);
        }
        if (pageContainerManager != null) {
            pageContainerManager.onThemeChanged(theme);
        }
    }

    @Override
    public void onHomePressed() {
        navActionListener.onHomeClick();
    }

    /**
     * Under moto home, a MapBaseLayer on top hides the background entirely, and the bar's moto
     * menu is checked unless MirrorHomeMotoLayer is on top. useLayerBg is stored even when hidden,
     * so later theme changes reuse it.
     */
    private void refreshContentBg(boolean useLayerBg) {
        boolean goneLayerBg = false;
        if (KeyConfig.get().supportMotoHome()) {
            Layer topLayer = layerManager.getTop();
            goneLayerBg = topLayer instanceof MapBaseLayer;
            navigationBar.setMotoMenuChecked(!(topLayer instanceof MirrorHomeMotoLayer));
        }
        this.useLayerBg = useLayerBg;
        L.d(TAG, "refreshContentBg useLayerBg = " + useLayerBg + ", goneLayerBg = " + goneLayerBg);
        Theme theme = ThemeManager.get().getTheme(getContext());
        if (goneLayerBg) {
            contentBg.setVisibility(View.GONE);
            return;
        }
        if (useLayerBg) {
            contentBg.setVisibility(View.VISIBLE);
            contentBg.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_bg_layer_default_phone));
        } else {
            contentBg.setVisibility(View.VISIBLE);
            // With no current wallpaper the view is made visible but keeps its old image; a
            // wallpaper whose drawable cannot be resolved is logged and the old image also stays.
            Wallpaper wallpaper = WallpaperManager.get().getCurrentWallpaper();
            if (wallpaper != null) {
                Drawable drawable = theme.drawable(getContext(), wallpaper.getVertical());
                if (drawable == null) {
                    L.ps(TAG, "wallpaper not found " + wallpaper);
                    return;
                }
                contentBg.setImageDrawable(drawable);
            }
        }
    }

    @Override
    public void refreshConnectState() {
        if (connectStatusLayout != null) {
            connectStatusLayout.refreshConnectState();
        }
        if (statusBar != null) {
            statusBar.refreshConnectState();
        }
    }

    @Override
    public void onPlayImStart(String msgId) {
        if (pageContainerManager != null) {
            pageContainerManager.onPlayImStart(msgId);
        }
        // Each IM playback event goes to the grid and to every layer on the stack that implements
        // the listener, not only the top one.
        List<Layer> layers = layerManager.getAllLayer();
        if (layers != null) {
            for (Layer layer : layers) {
                if (layer instanceof OnImPlayingListener) {
                    ((OnImPlayingListener) layer).onPlayImStart(msgId);
                }
            }
        }
    }

    @Override
    public void onPlayImPause() {
        if (pageContainerManager != null) {
            pageContainerManager.onPlayImPause();
        }
        List<Layer> layers = layerManager.getAllLayer();
        if (layers != null) {
            for (Layer layer : layers) {
                if (layer instanceof OnImPlayingListener) {
                    ((OnImPlayingListener) layer).onPlayImPause();
                }
            }
        }
    }

    @Override
    public void onPlayImEnd() {
        if (pageContainerManager != null) {
            pageContainerManager.onPlayImEnd();
        }
        List<Layer> layers = layerManager.getAllLayer();
        if (layers != null) {
            for (Layer layer : layers) {
                if (layer instanceof OnImPlayingListener) {
                    ((OnImPlayingListener) layer).onPlayImEnd();
                }
            }
        }
    }

    public void onTraffic(boolean flag) {
        if (baiduMapView != null) {
            baiduMapView.onTraffic(flag);
        }
    }

    public boolean getRoadCondition() {
        // Reports true while no map view exists; isMapOnMin and isMapOnMax report false in that
        // case.
        return baiduMapView == null || baiduMapView.getRoadCondition();
    }

    public boolean isMapOnMin() {
        return baiduMapView != null && baiduMapView.isMapOnMin();
    }

    public boolean isMapOnMax() {
        return baiduMapView != null && baiduMapView.isMapOnMax();
    }

    /**
     * Only with map navi enabled: clears the layer stack and shows the container with menu status
     * 2 and icon type 3, without creating or starting a map view.
     */
    public void showBaiduMapContainer() {
        L.d(TAG, "showGoneBaiduMapView");
        if (CustomMadeManager.config().supportBaiduNavi() && baiduMapContainer != null) {
            layerManager.popAll();
            baiduMapContainer.setVisibility(View.VISIBLE);
            navigationBar.setMenuStatus(2);
            navigationBar.setMenuIconType(3);
        }
    }

    /**
     * Needs the container and a valid map auth key, otherwise it logs or toasts and returns. It
     * clears the stack, shows the container and re-checks the bar with no top layer, which marks
     * navi because the container is now visible.
     */
    public void showBaiduMapView() {
        L.d(TAG, "showBaiduMapView");
        if (baiduMapContainer == null) {
            L.e(TAG, "showBaiduMapView: vBaiduMapContainer is null");
            return;
        }
        if (!MapManager.get().isAuthKeyBMap()) {
            MToast.show(R.string.baidu_key_error);
            return;
        }
        layerManager.popAll();
        baiduMapContainer.setVisibility(View.VISIBLE);
        checkNaviBarStatus2(null);
        navigationBar.setMenuStatus(2);
        navigationBar.setMenuIconType(3);
        // The view is created once and then started and resumed on every call; without map navi
        // the container is shown with no view inside.
        if (CustomMadeManager.config().supportBaiduNavi()) {
            if (baiduMapView == null) {
                baiduMapView = new BaiduMapView(getContext());
                baiduMapContainer.addView(baiduMapView);
            }
            baiduMapView.onStart();
            baiduMapView.onResume();
        }
    }

    /**
     * Pre-creates the map view inside a hidden container, started and resumed, only if none exists
     * yet; an existing view is left untouched.
     */
    public void showGoneBaiduMapView() {
        L.d(TAG, "showGoneBaiduMapView");
        if (!CustomMadeManager.config().supportBaiduNavi()) {
            return;
        }
        if (baiduMapView == null) {
            if (baiduMapContainer != null) {
                baiduMapContainer.setVisibility(View.GONE);
                baiduMapView = new BaiduMapView(getContext());
                baiduMapContainer.addView(baiduMapView);
                baiduMapView.onStart();
                baiduMapView.onResume();
            }
        }
    }

    public void hideBaiduMapView() {
        L.d(TAG, "hideBaiduMapView");
        if (baiduMapContainer == null) {
            L.e(TAG, "hideBaiduMapView: vBaiduMapContainer is null");
            return;
        }
        Layer topLayer = layerManager.getTop();
        // A route-line setting layer on top belongs to the map, so it is popped before the map is
        // hidden.
        if (topLayer instanceof NavigationLineSettingLayer) {
            layerManager.pop();
        }
        baiduMapContainer.setVisibility(View.GONE);
        // Bar state for the grid (status 1, icon 4, recomputed check) is restored only when no
        // layer is left to show; the container is already GONE, so the check resets.
        if (layerManager.getTop() == null) {
            navigationBar.setMenuStatus(1);
            navigationBar.setMenuIconType(4);
            checkNaviBarStatus2((Layer) null);
        }
        if (CustomMadeManager.config().supportBaiduNavi() && baiduMapView != null) {
            baiduMapView.onPause();
            baiduMapView.onStop();
        }
    }

    /**
     * Reports the map view's own resumed flag, not the container's visibility.
     */
    public boolean isBaiduMapShow() {
        if (baiduMapView == null) {
            L.d(TAG, "baiduMapView is null");
            return false;
        }
        return baiduMapView.getIsOnResume();
    }

    public void login() {
    }

    @NonNull
    private final SplitScreenNavigationBar.OnActionListener navActionListener = new SplitScreenNavigationBar.OnActionListener() {

        // Hides the map first. With layers on the stack, moto home replaces them all with a new
        // MirrorHomeMotoLayer using remainBundle and the bar as its grid click listener, otherwise
        // the stack is emptied. Speech is dismissed in every case.
        @Override
        public void onHomeClick() {
            hideBaiduMapView();
            if (layerManager.getLayerCount() > 0) {
                if (KeyConfig.get().supportMotoHome()) {
                    motoHomeLayer = new MirrorHomeMotoLayer();
                    motoHomeLayer.setOnPalaceGridClickListener(navigationBar);
                    layerManager.replaceAll(motoHomeLayer, remainBundle);
                } else {
                    layerManager.popAll();
                }
            }
            EngineManager.dismissAllSpeech();
        }

        @Override
        public void onMirrorClick(int phoneType) {
            L.d(TAG, "onMirrorClick");
            OpenMirrorAppBridge.getImpl().openMirror(getContext());
        }

        // Moto home always goes through the navi card. Otherwise the map view opens only when that
        // map is supported and was used last or AMap navi is disabled; for example, supported, not
        // used last and AMap enabled goes to the navi card.
        @Override
        public void onNaviClick() {
            if (KeyConfig.get().supportMotoHome()) {
                MirrorNaviCard.performTopClick(true);
                return;
            }
            boolean supportBaiduMap = NaviBridge.getImpl().isSupportBaidu();
            boolean amapEnableNavi = NaviBridge.getImpl().enableNavi();
            boolean preNaviIsBaidu = MapEngineController.get().isPreMapTypeBd();
            //如果支持百度地图，并且上次使用的是百度地图或者高德导航不可用
            if (supportBaiduMap && (preNaviIsBaidu || !amapEnableNavi)) {
                showBaiduMapView();
            } else {
                MirrorNaviCard.performTopClick();
            }
        }

        @Override
        public void onSwitchPageClick() {
            L.d(TAG, "onSwitchPageClick");
            if (pageContainerManager != null) {
                pageContainerManager.switchPage();
            }
        }

        @Override
        public void onTwinSpaceClick() {
            L.d(TAG, "onTwinSpaceClick");
            TwinSpaceLauncherLayer.topClick(false);
        }

        // These local codes differ from handleTopClick's: here 10 is native music, 11 QQ, 12 Xmly
        // and 13 radio, while handleTopClick uses 14, 12, 11 and 13 for the same cards.
        @Override
        public void onLocalTypeClick(int type) {
            hideBaiduMapView();
            switch (type) {
                case 10: {
                    MirrorNativeMusicCard.topClick();
                    break;
                }
                case 11: {
                    MirrorQQMusicCard.topClick(getContext());
                    break;
                }
                case 12: {
                    MirrorXmlyMusicCard.topClick();
                    break;
                }
                case 13: {
                    MirrorRadioCard.topClick();
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onSpeechClick(int from) {
            // Opens the speech dialog with fixed arguments -1 and -100.
            VoiceBridge.getImpl().showSpeechDialog(-1, -100, null);
        }

        @Override
        public void onMirrorAppClick(@NonNull String pkg) {
            OpenMirrorAppBridge.getImpl().openMirrorApp(getContext(), pkg);
        }

        @Override
        public void onTwinSpaceAppClick(@NonNull String pkg) {

        }
    };

    /**
     * getPageSize and getPageIndex return -100 when the layout has no page grid.
     */
    public int getPageSize() {
        if (pageContainerManager != null) {
            return pageContainerManager.getPageSize();
        }
        return -100;
    }

    public int getPageIndex() {
        if (pageContainerManager != null) {
            return pageContainerManager.getPageIndex();
        }
        return -100;
    }

    public MirrorDialog getCurrentDialog() {
        return currentDialog;
    }

    /**
     * Entry for page commands from the car. The page is rewritten to -101, with a TTS prompt, when
     * this is the first permission request while cover mode is connecting. A -101 is dropped if
     * MirrorOperateOnPhone on page 6 is already on top. The rest runs on the main thread.
     */
    @Override
    public void onExecuteAppPage(int page) {
        Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
        PXCForCar pxcForCar = PxcForCarProvider.getPxcForCar();
        if (topActivity instanceof BaseActivity) {
            boolean isFirst = DangerPermissionCheckHelper.isFirstRequest();
            Layer top = layerManager.getTop();
            L.d(TAG, String.format("onExecuteAppPage() page:%s isFirst:%s isScreenLock:%s top:%s", page, isFirst, ScreenBrightnessUtils.isScreenIsLocked(), top));
            boolean isDangerInTopLayer = (top instanceof MirrorOperateOnPhone) && ((MirrorOperateOnPhone) top).getPage() == 6;
            boolean isFirstWaitWhenCarConnected = pxcForCar.isCoverMode() && pxcForCar.isConnecting();
            // Captures isFirst before the page may be rewritten; popFragmentsAndHandle uses it to
            // decide whether to pop fragments.
            boolean finalIsFIrst = isFirst;
            if (page != -101 && isFirst) {
                if (isFirstWaitWhenCarConnected) {
                    //TTS 播报提示
                    DangerPermissionCheckHelper.showTTSForPermission(String.format(" page type = %s", -101));
                    page = -101;
                }
            }
            if (isDangerInTopLayer && page == -101) {
                L.d(TAG, "already show Danger");
                return;
            }
            final int finalPage = page;
            final BaseActivity activity = (BaseActivity) topActivity;
            CBThreadPoolExecutor.runOnMainThread(() -> dispatchAfterFront(finalPage, activity, finalIsFIrst));
        } else {
            L.e(TAG, "currentActivity not BaseActivity " + topActivity);
        }
    }

    /**
     * Pages 3 and -101 need the activity in front: if it is not showing it is moved to front and
     * handling waits for its resume. Every other page is handled at once.
     */
    public final void dispatchAfterFront(int finalPage, BaseActivity activity, boolean isFirst) {
        if ((finalPage == 3 || finalPage == -101) && !activity.isShowing()) {
            CheckFrontAppUtils.moveToFront(activity);
            activity.runOnceOnResumeFinished(() -> {
                popFragmentsAndHandle(isFirst, activity, finalPage);
            });
        } else {
            handleTopClick(finalPage);
        }
    }

    public final void popFragmentsAndHandle(boolean isFirst, BaseActivity activity, int finalPage) {
        // On a first permission request the fragments and cover are left as they are; otherwise
        // all fragments are popped and the cover re-added before handling.
        if (!isFirst) {
            ActivityBridge.getImpl().popAllFragment();
            BaseCoverLayout coverRoot = activity.getCoverRoot();
            if (coverRoot != null) {
                coverRoot.addToCover();
            }
        }
        handleTopClick(finalPage);
    }

    /**
     * Reuses a phone layer already on top by switching its page type; otherwise a new one opens
     * with KEY_PAGE_TYPE, pushed over the stack under moto home in an Activity or replacing
     * everything otherwise. The open-phone command is sent in every case if connected.
     */
    private void openPhoneLayer(int type) {
        ErrorLogInt.log("openLayer  type === ", type, TAG);
        Layer top = layerManager.getTop();
        if (top instanceof MirrorPhoneNewLayer) {
            ((MirrorPhoneNewLayer) top).setPageType(type);
        } else {
            MirrorPhoneNewLayer layer = new MirrorPhoneNewLayer();
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_PAGE_TYPE", type);
            if (KeyConfig.get().supportMotoHome() && getContext() instanceof Activity) {
                layerManager.add(layer, bundle);
            } else {
                layerManager.replaceAll(layer, bundle);
            }
        }
        PXCService.getInstance(getContext()).getPXCForCar()
                .addSendCmdIfConnected(new ECP_P2C_OPEN_BLUETOOTH_PHONE(MainApplication.getInstance()));
    }

    /**
     * Maps a page code to an action; codes not listed are ignored. Several branches open layers
     * through replaceAll, so they clear whatever the stack held.
     */
    private void handleTopClick(int page) {
        Bundle args;
        switch (page) {
            case -101: {
                // Opens MirrorOperateOnPhone with show_page 6, the same pairing onExecuteAppPage
                // checks to avoid opening it twice.
                args = BundleIntPair.createBundle("show_page", 6, "from_which", 2);
                args.putInt("later_add_page", -999);
                args.putBoolean("isRemainLast", KeyConfig.get().supportMotoHome());
                layerManager.replaceAll(new MirrorOperateOnPhone(), args);
                break;
            }
            case 1: {
                MirrorNaviCard.performTopClick();
                break;
            }
            case 2: {
                String musicType = SpMusicUtil.getString(getContext(), "SP_MUSIC_PLAYED_TYPE", "");
                QQMusicController qqMusicController = QQMusicController.getInstance(getContext());
                // No saved music type opens the local music layer. For "qplay" with the app
                // missing or disconnected, the QQ fragment opens with remainBundle and nothing
                // plays.
                if (TextUtils.isEmpty(musicType)) {
                    layerManager.replaceAll(new LocalMusicFragmentLayer(), remainBundle);
                    break;
                }
                int defaultGroup = -1;
                Bundle bundle = BundleInt.createBundle("position", defaultGroup);
                bundle.putBoolean("isRemainLast", KeyConfig.get().supportMotoHome());
                if (TextUtils.equals("qplay", musicType)) {
                    if (!QQMusicController.isAppInstalled() || !qqMusicController.isConnected()) {
                        bundle = remainBundle;
                        layerManager.replaceAll(new QQMusicFragmentLayer(), bundle);
                        break;
                    }
                    layerManager.replaceAll(new MusicPlayingLayer(), bundle);
                } else {
                    layerManager.replaceAll(new MusicPlayingLayer(), bundle);
                }
                boolean checkInForGround = !ActivityBridge.getImpl().isTopDangerFragment();
                boolean showBluetoothCover = BluetoothAutoLinkHelper.getInstance().isShowBluetoothCover();
                // Parsed as (!showBluetoothCover || isFirst) ? checkInForGround : false. Example:
                // cover showing and not a first request gives false, so playback is not resumed.
                boolean checkGrand = !showBluetoothCover || DangerPermissionCheckHelper.isFirstRequest() ? checkInForGround : false;
                MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                //需要检查是否执行跳转到前台：1、是否需要显示蓝牙连接的弹窗；2.是否已经显示到前台
                if (musicPlaying == null || !checkGrand) {
                    break;
                }

                // Any type other than "local" needs a network; "qplay" resumes through the QQ
                // controller, while other online types and local resume through MusicPlaying.
                if (!TextUtils.equals(musicType, "local")) {
                    if (!NetUtils.isOpenNetWork(getContext())) {
                        CToast.show(R.string.stander_network_avoid);
                        break;
                    }

                    if (TextUtils.equals(musicType, "qplay")) {
                        qqMusicController.playOrResume("ECP_EVENT");
                        break;
                    }
                }

                musicPlaying.getAudioInfoList();
                musicPlaying.playResume("ECP_EVENT");
                break;
            }
            case 3: {
                VoiceBridge.getImpl().showSpeechDialog(-1, 2, null);
                break;
            }
            case 4: {
                // SDK builds and app builds read different talkie-enabled flags; when disabled,
                // the card is not opened.
                boolean talkieEnabled;
                if (Config.isSdk()) {
                    talkieEnabled = ImDispatcher.get().isTalkieEnabledOnSdk();
                } else {
                    talkieEnabled = ImDispatcher.get().isTalkieEnabled();
                }
                if (!talkieEnabled) {
                    L.e(TAG, "talkie is disable");
                    return;
                }
                MirrorTalkieCard.performTopClick(getContext());
                break;
            }
            case 5: {
                MirrorNaviCard.checkPlan(getContext(), 0);
                break;
            }
            case 6: {
                MirrorNaviCard.checkPlan(getContext(), 1);
                break;
            }
            case 7: {
                layerManager.popAll();
                break;
            }
            // Codes 8 and 9 pass their own value on to the nearby search.
            case 8:
            case 9: {
                MirrorNaviCard.searchNearby(getContext(), page);
                break;
            }
            case 11: {
                MirrorXmlyMusicCard.topClick();
                break;
            }
            case 12: {
                MirrorQQMusicCard.topClick(getContext());
                break;
            }
            case 13: {
                MirrorRadioCard.topClick();
                break;
            }
            case 14: {
                MirrorNativeMusicCard.topClick();
                break;
            }
            case 16: {
                MirrorPersonalCenterCard.performTopClick(false);
                break;
            }
            case 17: {
                MirrorManageAppCard.topClick();
                break;
            }
            case 18: {
                OtaLayer otaLayer = new OtaLayer();
                layerManager.add(otaLayer);
                break;
            }
            case 103: {
                MirrorPhoneCard.topClick(getContext());
                break;
            }
            case 104: {
                // With nothing playing this does nothing. Otherwise it opens the playing layer at
                // position -1, marking radio sources, unless a playing layer for the same source
                // is already on top, ignoring speech layers.
                MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                if (musicPlaying != null) {
                    String playSource = musicPlaying.getCurrentMusicType();
                    args = BundleInt.createBundle("position", -1);
                    args.putBoolean("isRemainLast", KeyConfig.get().supportMotoHome());
                    if ("radio".equals(playSource)) {
                        args.putString("xmly_card_type", "radio");
                    }
                    Layer topLayer = layerManager.getTopExcludeSpeech();
                    if (topLayer instanceof MusicPlayingLayer
                            && playSource.equals(((MusicPlayingLayer) topLayer).getmPlaySource())) {
                        L.d(TAG, "MusicPlayingLayer is Same with now");
                        return;
                    }
                    layerManager.replaceAll(new MusicPlayingLayer(), args);
                }
                break;
            }
            // Codes 105 to 107 become the phone layer's KEY_PAGE_TYPE as they are.
            case 105:
            case 106:
            case 107: {
                openPhoneLayer(page);
                break;
            }
            case 108: {
                QQMusicApi qqMusicApi = QQMusicApi.getInstance(MainApplication.getInstance());
                // If the music service is not bound yet, binding starts and the listener continues
                // once connected; otherwise auth is requested at once. Code 110 follows the same
                // path with flag true.
                if (!qqMusicApi.isServiceConnected()) {
                    qqMusicApi.bindService();
                    qqMusicApi.addConnectListener(new PhonePalaceGridRootQqConnectListener(this, false));
                } else {
                    requestQqAuth(this, false);
                }
                break;
            }
            case 109: {
                // While connected, an open QQ list page is closed: the inner stack pops it, or the
                // whole outer layer is popped when the inner stack has one layer or fewer. Music
                // is paused in every case.
                if (PXCService.getInstance(getContext()).getPXCForCar().isConnecting()) {
                    Layer topLayer = layerManager.getTop();
                    if (topLayer != null) {
                        LayerManagerImpl impl = topLayer.getFragmentLayerManager();
                        if (impl != null && impl.getTop() instanceof QQMusicListLayer) {
                            LayerManagerImpl musicLayer = impl.getLayerCount() <= 1 ? layerManager : impl;
                            musicLayer.pop();
                        }
                    }
                }
                QQMusicApi.getInstance(getContext()).pause("ASR");
                break;
            }
            case 110: {
                QQMusicApi qqMusicApi = QQMusicApi.getInstance(MainApplication.getInstance());
                if (!qqMusicApi.isServiceConnected()) {
                    qqMusicApi.bindService();
                    qqMusicApi.addConnectListener(new PhonePalaceGridRootQqConnectListener(this, true));
                } else {
                    requestQqAuth(this, true);
                }
                break;
            }
            case 111: {
                args = BundleInt.createBundle("position", -1);
                layerManager.add(new MusicPlayingLayer(), args);
                break;
            }
            case 112: {
                // Closes the playing layer only if it is the top layer apart from speech layers.
                if (layerManager.getTopExcludeSpeech() instanceof MusicPlayingLayer) {
                    layerManager.pop();
                }
                break;
            }
            case 113: {
                openXmlySubscribeLayer();
                break;
            }
            case 114: {
                openXmlyFavorLayer();
                break;
            }
            case 115: {
                MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                if (musicPlaying != null) {
                    musicPlaying.playPause("ECP_EVENT");
                }
                // After toggling playback, while connected an open subscribe or album-list page is
                // closed, popping the inner page or, when it is the only inner page, the outer
                // layer.
                if (PXCService.getInstance(getContext()).getPXCForCar().isConnecting()) {
                    Layer topLayer = layerManager.getTop();
                    if (topLayer != null) {
                        LayerManagerImpl impl = topLayer.getFragmentLayerManager();
                        if (impl != null) {
                            Layer rightLayer = impl.getTop();
                            if (rightLayer instanceof XmlySubscribeLayer || rightLayer instanceof XmlyAlbumListLayer) {
                                if (impl.getLayerCount() > 1) {
                                    impl.pop();
                                } else {
                                    layerManager.pop();
                                }
                            }
                        }

                    }
                }
                break;
            }
            case 116: {
                L.e(TAG, "playXmlySubscribe ");
                // Subscriptions are fetched from offset 0; the observer is told whether the Xmly
                // fragment layer was on top when the request started.
                boolean top = layerManager.getTopExcludeSpeech() instanceof XmlyMusicFragmentLayer;
                MusicSource.get().getSubscribe(0L).subscribe(new PhonePalaceGridRootSubscribedAlbumsObserver(this, top));
                break;
            }
            case 117: {
                // Offline, the error is spoken, not toasted, and nothing is fetched; code 119
                // behaves the same.
                if (!NetUtils.isOpenNetWork(getContext())) {
                    TTSPresenter.getPresenter(getContext()).naviSpeak(getContext().getResources().getString(R.string.mirror_net_exception));
                    break;
                }
                MusicSource.get().getDailyListen().subscribe(new PhonePalaceGridRootDailyListenObserver(this, true));
                break;
            }
            case 118: {
                MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                if (musicPlaying != null) {
                    musicPlaying.playPause("ECP_EVENT");
                }
                break;
            }
            case 119: {
                if (!NetUtils.isOpenNetWork(getContext())) {
                    TTSPresenter.getPresenter(getContext()).naviSpeak(getContext().getResources().getString(R.string.mirror_net_exception));
                    break;
                }
                MusicSource.get().getDailyListen().subscribe(new PhonePalaceGridRootDailyListenObserver(this, true));
                break;
            }
            case 121: {
                Context ctx = getContext();
                //已在导航
                if (NaviDataManager.isOnNavigation()) {
                    return;
                }
                Destination home = UserDestinationsDao.get().queryItem(ctx, 0);
                if (home == null) {
                    args = BundleIntPair.createBundle("Type", 7, "search_type", 0);
                    layerManager.replaceAll(new AMapLayer(), args);
                    return;
                }
                navigateIfIdle(home.getLocation());
                break;
            }
            case 122: {
                Context ctx = getContext();
                //已在导航
                if (NaviDataManager.isOnNavigation()) {
                    return;
                }
                Destination company = UserDestinationsDao.get().queryItem(ctx, 1);
                if (company == null) {
                    args = BundleIntPair.createBundle("Type", 7, "search_type", 1);
                    layerManager.replaceAll(new AMapLayer(), args);
                    return;
                }
                navigateIfIdle(company.getLocation());
                break;
            }
            case 123: {
                // Adds the QQ fragment layer only when it is not already on top.
                if (!(layerManager.getTop() instanceof QQMusicFragmentLayer)) {
                    layerManager.add(new QQMusicFragmentLayer());
                }
                break;
            }
            case 124: {
                MirrorGameCenterCard.performTopClick();
                break;
            }
            case 125: {
                MirrorWeatherCard.performTopClick(true);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Navigation state is checked again here because this is public and may be called outside
     * handleTopClick; a null point is ignored.
     */
    public final void navigateIfIdle(NaviLatLng doorPoint) {
        //已在导航
        if (NaviDataManager.isOnNavigation()) {
            return;
        }
        if (doorPoint == null) {
            return;
        }
        startRouteTo(doorPoint);
    }

    /**
     * Needs a current location. Destinations 200 or less away, by MapUtil's distance, only get a
     * toast; farther ones replace the stack with AMapLayer Type 6 and the route's start and end.
     * For example, a distance of 150 shows the nearby toast.
     */
    public final void startRouteTo(NaviLatLng routeEnd) {
        LocationInfo currentLocation = LocationProviderProxy.get().getCurrentLocation();
        if (currentLocation == null) {
            MToast.show(net.fennora.sytaren.navi.R.string.current_location_has_failure);
            return;
        }
        LatLng currentPoint = currentLocation.point;
        float distance = MapUtil.calculateTowPointDistance(currentPoint.latitude, currentPoint.longitude, routeEnd.getLatitude(), routeEnd.getLongitude());
        if (distance <= 200) {
            MToast.show(net.fennora.sytaren.navi.R.string.destination_is_nearby);
            return;
        }
        Bundle routeBundle = BundleInt.createBundle("Type", 6);
        NaviLatLng start = currentLocation.naviPoint;
        routeBundle.putParcelable("ROUTE_START", start);
        routeBundle.putParcelable("ROUTE_END", routeEnd);
        layerManager.replaceAll(new AMapLayer(), routeBundle);
    }

    /**
     * After auth the user's first folder is fetched and opened (and played when flag is set); an auth error is only spoken.
     */
    public static void requestQqAuth(PhonePalaceGridRoot rootView, boolean flag) {
        QQMusicApi.getInstance(MainApplication.getInstance()).requestAuth(new PhonePalaceGridRootQqAuthListener(rootView, flag), 0);
    }

    /**
     * Builds title, id and type for the folder. With flag true an open QQ fragment gets a list
     * page, pushed over its home page or replacing another inner page; another music layer on top
     * is replaced by a QQ fragment on its favor page; any other top is left alone. With flag false
     * the stack is always replaced.
     */
    public static void openQqFolder(PhonePalaceGridRoot rootView, Data.FolderInfo open, boolean flag) {
        Bundle open1 = new Bundle();
        open1.putString("title", open.getMainTitle());
        open1.putString("id", open.getId());
        open1.putInt("type", open.getType());
        if (flag) {
            Layer top = rootView.layerManager.getTop();
            if (top instanceof QQMusicFragmentLayer) {
                QQMusicFragmentLayer fragmentTopLayer = (QQMusicFragmentLayer) top;
                if (fragmentTopLayer.getFragmentLayerManager().getTop() instanceof QQMusicHomeLayer) {
                    fragmentTopLayer.getFragmentLayerManager().add(new QQMusicListLayer(), open1);
                } else {
                    fragmentTopLayer.getFragmentLayerManager().replace(new QQMusicListLayer(), open1);
                }
            } else if (top instanceof XmlyMusicFragmentLayer ||
                    top instanceof LocalMusicFragmentLayer ||
                    top instanceof RadioMusicFragmentLayer ||
                    top instanceof MusicPlayingLayer) {
                open1.putInt(QQMusicFragmentLayer.KEY_PAGE, QQMusicFragmentLayer.DEFAULT_PAGE_FAVOR);
                rootView.layerManager.replaceAll(new QQMusicFragmentLayer(), open1);
            }
        } else {
            open1.putInt(QQMusicFragmentLayer.KEY_PAGE, QQMusicFragmentLayer.DEFAULT_PAGE_FAVOR);
            rootView.layerManager.replaceAll(new QQMusicFragmentLayer(), open1);
        }
    }

    /**
     * Plays the given QQ folder on the root (used by the folder-list callback when play was
     * requested).
     */
    public static void openFolder(PhonePalaceGridRoot rootView, Data.FolderInfo info) {
        rootView.playQqFolder(info);
    }

    /**
     * The phone layer manager of the root, for its callbacks.
     */
    public static LayerManagerImpl layerManagerOf(PhonePalaceGridRoot rootView) {
        return rootView.layerManager;
    }

    /**
     * Asks for the folder's songs, parses the JSON into a Song list and plays from index 0; a null
     * or empty list plays nothing.
     */
    public final void playQqFolder(Data.FolderInfo info) {
        QQMusicApi.getInstance(MainApplication.getInstance()).getUserList(info, 0, (success, json) -> {
            List list = (List) GsonUtils.fromJson(json, new TypeToken<List<Data.Song>>() {
            }.getType());
            if (list == null || list.isEmpty()) {
                return;
            }
            QQMusicApi.getInstance(MainApplication.getInstance()).playSongAtIndex("ASR", list, 0, null, 0);
        }, 2);
    }

    /**
     * An open Xmly fragment swaps its inner page for daily listen in place; otherwise the stack is
     * replaced by a new Xmly fragment opened on the daily listen page.
     */
    public static void showXmlyDailyListen(PhonePalaceGridRoot root) {
        Layer topFragmentLayer = root.layerManager.getTop();
        if (topFragmentLayer instanceof XmlyMusicFragmentLayer) {
            XmlyMusicFragmentLayer parent = (XmlyMusicFragmentLayer) topFragmentLayer;
            parent.getFragmentLayerManager().replace(new XmlyDailyListenLayer());
        } else {
            Bundle xmlyBundle = new Bundle();
            xmlyBundle.putInt(XmlyMusicFragmentLayer.KEY_PAGE, XmlyMusicFragmentLayer.DEFAULT_PAGE_DAILY_LISTEN);
            root.layerManager.replaceAll(new XmlyMusicFragmentLayer(), xmlyBundle);
        }
    }

    /**
     * Inside an open Xmly fragment the subscribe page is pushed unless already on top; otherwise a
     * new fragment opens on that page, which is the only use of the bundle.
     */
    private void openXmlySubscribeLayer() {
        L.e(TAG, "openXmlySubscribeLayer() ");
        Bundle xmlyBundle = new Bundle();
        xmlyBundle.putInt(XmlyMusicFragmentLayer.KEY_PAGE, XmlyMusicFragmentLayer.DEFAULT_PAGE_SUBSCRIBE);
        if (layerManager.getTopExcludeSpeech() instanceof XmlyMusicFragmentLayer) {
            XmlyMusicFragmentLayer xmlyLayer = (XmlyMusicFragmentLayer) layerManager.getTopExcludeSpeech();
            LayerManagerImpl xmlyLayerImpl = xmlyLayer.getFragmentLayerManager();
            if (!(xmlyLayerImpl.getTopExcludeSpeech() instanceof XmlySubscribeLayer)) {
                xmlyLayerImpl.add(new XmlySubscribeLayer());
            }
        } else {
            XmlyMusicFragmentLayer layer = new XmlyMusicFragmentLayer();
            layerManager.replaceAll(layer, xmlyBundle);
        }
    }

    /**
     * Same pattern as the subscribe page, for the collection page.
     */
    private void openXmlyFavorLayer() {
        L.e(TAG, "openXmlyFavorLayer() ");
        Bundle xmlyBundle = new Bundle();
        xmlyBundle.putInt(XmlyMusicFragmentLayer.KEY_PAGE, XmlyMusicFragmentLayer.DEFAULT_PAGE_FAVOR);
        if (layerManager.getTopExcludeSpeech() instanceof XmlyMusicFragmentLayer) {
            XmlyMusicFragmentLayer xmlyLayer = (XmlyMusicFragmentLayer) layerManager.getTopExcludeSpeech();
            LayerManagerImpl xmlyLayerImpl = xmlyLayer.getFragmentLayerManager();
            if (xmlyLayerImpl.getTopExcludeSpeech() instanceof XmlyCollectionLayer) {
                return;
            }
            xmlyLayerImpl.add(new XmlyCollectionLayer());
        } else {
            XmlyMusicFragmentLayer layer = new XmlyMusicFragmentLayer();
            layerManager.replaceAll(layer, xmlyBundle);
        }
    }

    /**
     * The touch overlay is inflated from its stub the first time the setting turns on and only
     * toggled after that; turning it off before any inflation does nothing.
     */
    private final DebugManager.Callback debugCallback = new DebugManager.Callback() {
        @Override
        public void onDebugTouchCoordChanged(boolean isTouchCoord) {
            View v = findViewById(R.id.debug_finger_touch);
            L.d(TAG, "onDebugTouchCoordChanged: " + isTouchCoord + ", v:" + v);
            if (v == null) {
                View stub = findViewById(R.id.debug_finger_touch_stub);
                if (isTouchCoord && stub != null) {
                    ((ViewStub) stub).inflate();
                } else {
                    L.d(TAG, "isTouchCoord = " + isTouchCoord + ", stub = " + stub);
                }
            } else {
                v.setVisibility(isTouchCoord ? View.VISIBLE : View.GONE);
            }
        }
    };

    private final SafeImCallback imCallback = new SafeImCallback() {
        @Override
        public void onPreReqSpeak(int from, int sub) {
            // Only requests from source 2 drive the popup, and only when isTopClause allows it.
            if (from == 2 && isTopClause()) {
                MirrorTalkiePopup.showRequesting();
            }
        }

        @Override
        public void onReqSpeakResp(IResult result, int channelType, boolean selfGroupOrFriend, String friendNick, String giverUserJid, int contactType, int from, int priority) {
            if (from == 2) {
                if (result.isOk()) {
                    if (isTopClause()) {
                        MirrorTalkiePopup.showCountdown(friendNick, giverUserJid, channelType);
                    }
                } else {
                    // Error -52 shows a toast and still shows the error popup; -34 shows a toast
                    // and returns without the popup.
                    int errCode = result.errCode;
                    if (errCode == -52) {
                        MToast.show("你已被禁言");
                    } else if (errCode == -34) {
                        MToast.show(R.string.no_has_speak_permission);
                        return;
                    }
                    if (isTopClause()) {
                        MirrorTalkiePopup.showRequestError(friendNick, giverUserJid);
                    }
                }
            }
        }

        @Override
        public void onPreStopSpeak() {
            if (MirrorTalkiePopup.isTalkingPopupShowing()) {
                MirrorTalkiePopup.destroy();
            }
        }

        // A break always closes the talking popup, and speak type 2 also shows a toast.
        @Override
        public void onBreakSpeakingNtf(int speakType, String sessionId, String jid) {
            onPreStopSpeak();
            if (speakType == 2) {
                MToast.show(R.string.on_break_speaking);
            }
        }

        // SDK builds show talkie popups only when AMapLayer is on top driven by
        // MirrorTalkieDriver; other builds always allow them.
        private boolean isTopClause() {
            if (Config.isSdk()) {
                Layer layer = layerManager.getTop();
                return layer instanceof AMapLayer && ((AMapLayer) layer).getTopDriver() instanceof MirrorTalkieDriver;
            } else {
                return true;
            }
        }
    };
}
