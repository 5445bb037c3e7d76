/*
 * Acts as the root view of the mirrored car screen. It hosts a home grid, a side navigation bar,
 * two status bars, and a layer stack driven by a LayerManagerImpl. It also coordinates the
 * split-mirror mode, in which the mirror view takes one side of the screen and the layer area
 * shrinks to the other. Car keys, back/home presses, remote page commands (executePage) and touch
 * events all end up here. They are turned into layer pushes and pops, mirror start/stop calls, or
 * music and navigation actions. The constructor registers many global callbacks and containers,
 * and onDestroy must release each of them in turn.
 */
package net.fennora.sytaren.mirror;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.tencent.qqmusic.third.api.contract.Data;

import java.io.File;
import java.net.InetAddress;
import java.util.List;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.TrueMirrorService;
import net.fennora.sytaren.baidumap.layer.BaiduMapBaseLayer;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.NaviBridge;
import net.fennora.sytaren.bridge.OpenMirrorAppBridge;
import net.fennora.sytaren.bridge.OpenMirrorAppBridgeInterface;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.SplitMirrorManager;
import net.fennora.sytaren.common.base.SplitMirrorPosition;
import net.fennora.sytaren.common.base.inter.OnImPlayingListener;
import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.common.base.mirror.DialogContainer;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerAnimOwner;
import net.fennora.sytaren.common.base.mirror.LayerHost;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerManagerImpl;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MapBaseLayer;
import net.fennora.sytaren.common.base.mirror.MirrorBasePresentation;
import net.fennora.sytaren.common.base.mirror.MirrorDialog;
import net.fennora.sytaren.common.base.mirror.MusicBaseLayer;
import net.fennora.sytaren.common.base.mirror.NormalWebviewLayer;
import net.fennora.sytaren.common.base.mirror.Owner;
import net.fennora.sytaren.common.base.mirror.PhoneBaseLayer;
import net.fennora.sytaren.common.base.mirror.SpeechBaseLayer;
import net.fennora.sytaren.common.base.mirror.SpeechContainer;
import net.fennora.sytaren.common.base.mirror.SplitScreenStatusBarManager;
import net.fennora.sytaren.common.base.mirror.StatusBarDisplayCallback;
import net.fennora.sytaren.common.base.mirror.ToastContainer;
import net.fennora.sytaren.common.base.mirror.VirtualScreenRootView;
import net.fennora.sytaren.common.base.mirror.VirtualWrcAction;
import net.fennora.sytaren.common.bluetoothpair.BluetoothAutoLinkHelper;
import net.fennora.sytaren.common.bluetoothpair.MirrorAutoPairDialog;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.common.eventbus.EventCover;
import net.fennora.sytaren.common.ftp.OtaManager;
import net.fennora.sytaren.common.httpapi.model.CheckUpdateOtaUpdateData;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.common.view.BaseCoverLayout;
import net.fennora.sytaren.common.view.MirrorSafeDriveDialog;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.game.MirrorGameCenterCard;
import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.view.MirrorTalkiePopup;
import net.fennora.sytaren.layer.BrowseLayer;
import net.fennora.sytaren.layer.DrivingCoverLayer;
import net.fennora.sytaren.layer.PhoneMirrorAppManagerLayer;
import net.fennora.sytaren.layer.TwinSpaceLauncherLayer;
import net.fennora.sytaren.layer.VirtualMachineLayer;
import net.fennora.sytaren.layer.VmBaseLayer;
import net.fennora.sytaren.layer.WebViewLayer;
import net.fennora.sytaren.mirror.presenter.DrivingHelper;
import net.fennora.sytaren.mirror.vm.AdbGuideLayer;
import net.fennora.sytaren.mirror.vm.VmFlowManager;
import net.fennora.sytaren.mirror.vm.VmMirrorAppHelper;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.music.data.source.MusicSource;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.music.qq.QQMusicController;
import net.fennora.sytaren.music.ui.mirror.layer.LocalMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.layer.MusicPlayingLayer;
import net.fennora.sytaren.music.ui.mirror.layer.QQMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.layer.QQMusicListLayer;
import net.fennora.sytaren.music.ui.mirror.radio.RadioMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.alubumlist.XmlyAlbumListLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.collection.XmlyCollectionLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.main.XmlyMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.subscribe.XmlySubscribeLayer;
import net.fennora.sytaren.navi.database.dao.UserDestinationsDao;
import net.fennora.sytaren.navi.database.model.Destination;
import net.fennora.sytaren.navi.layer.AMapLayer;
import net.fennora.sytaren.navi.layer.NaviLayer;
import net.fennora.sytaren.navi.layer.WeatherLayer;
import net.fennora.sytaren.navi.layer.driver.MirrorPoiSelectDriver;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.navi.utils.WeatherPresenter;
import net.fennora.sytaren.phone.layer.MirrorPhoneNewLayer;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.MDNSClient;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_OPEN_BLUETOOTH_PHONE;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_STOP_SERVICE;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.SpeechSource;
import net.fennora.sytaren.speech.controller.VoiceController;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.presenter.VoiceStateProxy;
import net.fennora.sytaren.speech.txz.TxzDialogInterceptor;
import net.fennora.sytaren.system.layer.OtaLayer;
import net.fennora.sytaren.system.layer.PersonalCenterLayer;
import net.fennora.sytaren.system.layer.SettingBaseLayer;
import net.fennora.sytaren.system.layer.ThemeStoreBaseLayer;
import net.fennora.sytaren.system.layer.ThemeStoreLayer;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.theme.Wallpaper;
import net.fennora.sytaren.theme.WallpaperManager;
import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.inter.InstallPackageAction;
import net.fennora.sytaren.thirdapp.receiver.InstallAppBroadcastReceiver;
import net.fennora.sytaren.utils.AdbGuideManager;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.ClientVerify;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.CustomChannelHelper;
import net.fennora.sytaren.utils.DangerPermissionCheckHelper;
import net.fennora.sytaren.utils.DensityUtils;
import net.fennora.sytaren.utils.DialogTips;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.OutlineProvider;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.ResourcesUtil;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.utils.WechatUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VirtualScreenRootSplitMirror extends VirtualScreenRootView implements LayerAnimOwner,
        VirtualWrcAction, OnImPlayingListener, WallpaperManager.OnWallpaperChangedCallback {

    /**
     * Set in a static initializer rather than as an inline constant, so it is not a compile-time
     * constant and is not inlined into other classes that read it.
     */
    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }

    private static final String TAG = "VirtualScreenRootSplitMirror";
    /**
     * Uptime in milliseconds of the last back press that only showed the "press again" toast.
     * exit() compares the next press against it to decide whether to really stop.
     */
    private long lastBackPressTime;
    /**
     * Returns 0, which makes the constructor skip the custom-layout branch. It then picks the
     * portrait or landscape split-mirror layout from OrientationManager. A subclass returning a
     * positive layout id would have that layout inflated instead.
     */
    public int layoutId() {
        return 0;
    }

    /**
     * Tracks the dialog currently shown in dialogContainer. The container's event listener sets it
     * on show/resume and clears it on dismiss. The key handlers, back handling, the OTA prompt and
     * the speech dialog interceptor all read it.
     */
    private MirrorDialog currentDialog;
    /**
     * Mirrors the latest layer status bar visibility reported by SplitScreenStatusBarManager.
     * disableAnim() hands it to the layer system, so layer animations are disabled while that
     * status bar is displayed.
     */
    private boolean animDisabled = false;
    /**
     * The host interface through which the layer manager reports stack changes back to this view.
     * It must be declared before layerManager, because Java runs field initializers in textual
     * order and LayerManagerImpl receives this instance in its constructor. Its methods read other
     * fields only when called, after the constructor has assigned them.
     */
    private final LayerHost layerHost = new LayerHost() {
        // Called when the layer area becomes visible with no layers covering the home screen.
        // Outside mirroring it restores the home grid, and the home status bar when supported. It
        // shows the split-mirror manager without animation only while mirroring.
        @Override
        public void visible() {
            L.d(TAG, "visible()");
            SplitMirrorManagerView view = splitMirrorManagerView;
            if (view != null && SplitMirrorManager.getInstance().onMirroring()) {
                view.show(false);
            }
            if (!SplitMirrorManager.getInstance().onMirroring()) {
                palaceGridContainer.setVisibility(VISIBLE);
                if (KeyConfig.get().supportCarStatusBar()) {
                    statusBarContainer.setVisibility(VISIBLE);
                }
            }
            if (statusBar != null) {
                statusBar.startGoldFingerMarquee();
            }
            // The layer status bar stays visible only when the split-mirror manager view is
            // actually on screen and the car status bar is supported. In every other case it is
            // hidden, so the home status bar is the only one shown.
            if (splitMirrorManagerView != null && splitMirrorManagerView.isShown() && KeyConfig.get().supportCarStatusBar()) {
                layerStatusBarContainer.setVisibility(VISIBLE);
            } else {
                layerStatusBarContainer.setVisibility(GONE);
            }
            if (layerStatusBar != null && !SplitMirrorManager.getInstance().onMirroring()) {
                layerStatusBar.stopGoldFingerMarquee();
            }
        }

        // Called when layers cover the home screen. It hides the home grid and home status bar and
        // moves the marquee from the home status bar to the layer status bar. That status bar is
        // made visible only when the car status bar is supported.
        @Override
        public void gone() {
            L.d(TAG, "gone()");
            if (splitMirrorManagerView != null) {
                splitMirrorManagerView.dismiss(false);
            }
            palaceGridContainer.setVisibility(GONE);
            statusBarContainer.setVisibility(GONE);
            if (statusBar != null) {
                statusBar.stopGoldFingerMarquee();
            }
            if (KeyConfig.get().supportCarStatusBar()) {
                layerStatusBarContainer.setVisibility(VISIBLE);
            }
            if (layerStatusBar != null) {
                layerStatusBar.startGoldFingerMarquee();
            }
        }

        // Highlights the navigation bar entry matching the new layer. Map/navi layers use
        // setNaviLocalType; other known layers get a numeric local type. The same numbers are read
        // back in navigationActionListener.onLocalTypeClick: for example, QQMusicFragmentLayer
        // sets 11, and a click on type 11 calls MirrorQQMusicCard.topClick. Every branch ends by
        // refreshing the checked item and the float view.
        @Override
        public void onLayerAdd(@NonNull Layer layer) {
            L.d(TAG, "onLayerAdd: " + layer);
            // The order of the instanceof checks matters only if a layer extends more than one
            // listed type. The first match wins, and unknown layers leave the local type
            // unchanged.
            if (layer instanceof AMapLayer || layer instanceof NaviLayer) {
                navigationBar.setNaviLocalType();
            } else if (layer instanceof QQMusicFragmentLayer) {
                navigationBar.setOtherLocalType(11);
            } else if (layer instanceof XmlyMusicFragmentLayer) {
                navigationBar.setOtherLocalType(12);
            } else if (layer instanceof RadioMusicFragmentLayer) {
                navigationBar.setOtherLocalType(13);
            } else if (layer instanceof LocalMusicFragmentLayer){
                navigationBar.setOtherLocalType(10);
            } else if (layer instanceof WeatherLayer) {
                navigationBar.setOtherLocalType(14);
            } else if (layer instanceof PhoneBaseLayer) {
                navigationBar.setOtherLocalType(16);
            } else if (layer instanceof SettingBaseLayer) {
                navigationBar.setOtherLocalType(15);
            } else if (layer instanceof BrowseLayer) {
                navigationBar.setOtherLocalType(17);
            } else if (layer instanceof ThemeStoreBaseLayer) {
                navigationBar.setOtherLocalType(18);
            } else {
                checkNaviBarStatus(layer);
                checkMirrorFloatViewStatus(layer);
                return;
            }
            checkNaviBarStatus(layer);
            checkMirrorFloatViewStatus(layer);
        }

        // After a pop, the checks use the new top of the stack, not the popped layer. An empty
        // stack passes null, which resets the navigation bar's checked state.
        @Override
        public void onLayerPop(@NonNull Layer layer) {
            L.d(TAG, "onLayerPop: " + layer);
            checkNaviBarStatus(layerManager.getTop());
            checkMirrorFloatViewStatus(layerManager.getTop());
        }

        // Called when a layer pauses the home screen. Menu status 2 is set unconditionally. The
        // home grid is paused only when the split-mirror manager is not showing, because while it
        // shows the grid is already hidden by onStartMirrorEnd.
        @Override
        public void onPause(@NonNull Layer layer) {
            L.d(TAG, "onPause() topLayer: " + layer);
            navigationBar.setMenuStatus(2);
            if (splitMirrorManagerView == null || !splitMirrorManagerView.isShown()) {
                palaceGridContainer.refreshMenuIconType(true);
                palaceGridContainer.onPause();
            }
        }

        // Menu status becomes 1 only when no mirror is running; while mirroring it stays 2. As in
        // onPause, the grid is resumed only when the split-mirror manager view is absent or
        // hidden.
        @Override
        public void onResume(@Nullable Layer poppedLayer) {
            L.d(TAG, "onResume() poppedLayer: " + poppedLayer);
            if (SplitMirrorManager.getInstance().onMirroring()) {
                navigationBar.setMenuStatus(2);
            } else {
                navigationBar.setMenuStatus(1);
            }
            if (splitMirrorManagerView == null || !splitMirrorManagerView.isShown()) {
                palaceGridContainer.refreshMenuIconType(false);
                palaceGridContainer.onResume();
            }
        }

        @Override
        public void onBackPressed() {
            onCarBackPressed();
        }

        @NonNull
        @Override
        public Context getContext() {
            return VirtualScreenRootSplitMirror.this.getContext();
        }

        // Resolves a container id against this view's own hierarchy. It throws
        // NullPointerException when the id is not found and IllegalArgumentException when the view
        // is not a ViewGroup, so a layer asking for a wrong container fails immediately instead of
        // receiving null.
        @NonNull
        @Override
        public ViewGroup getContainer(int containerId) {
            View view = VirtualScreenRootSplitMirror.this.findViewById(containerId);
            if (view instanceof ViewGroup) {
                return (ViewGroup) view;
            } else if (view == null) {
                throw new NullPointerException("findViewById return is null id: " +
                        ResourcesUtil.getIdName(containerId));
            } else {
                throw new IllegalArgumentException("findViewById return not ViewGroup view: " + view);
            }
        }

        @NonNull
        @Override
        public Owner getOwner() {
            return VirtualScreenRootSplitMirror.this;
        }

        @NonNull
        @Override
        public LayerManagerImpl getLayerManager() {
            return layerManager;
        }
    };

    /**
     * The layer stack owned by this view. It is also installed as the car implementation of the
     * shared LayerManager in the constructor, so code calling LayerManager.get() and code using
     * this field act on the stack that this view hosts.
     */
    private final LayerManagerImpl layerManager = new LayerManagerImpl(layerHost);
    /**
     * True between onStartMirrorEnd and onStopMirrorEnd. It makes the VM shutdown request fire
     * only on the first start of a split-mirror session, and onDestroy resets it.
     */
    private boolean splitMirrorShowing = false;
    private DialogContainer dialogContainer;
    /**
     * Keeps currentDialog in step with the dialog container and forwards show/dismiss to the
     * split-mirror display view. onDismiss ignores the remaining size and clears currentDialog
     * outright, so currentDialog is null after any dismissal until the next onShow or onResume.
     */
    private final DialogContainer.EventListener dialogContainerEventListener =
            new DialogContainer.EventListener() {

        @Override
        public void onDismiss(int size) {
            currentDialog = null;

            if (splitMirrorDisplayView != null) {
                splitMirrorDisplayView.onDialogDismiss();
            }
        }

        @Override
        public void onResume(MirrorDialog mirrorDialog) {
            currentDialog = mirrorDialog;
        }

        @Override
        public void onShow(MirrorDialog mirrorDialog) {
            currentDialog = mirrorDialog;

            if (splitMirrorDisplayView != null) {
                splitMirrorDisplayView.onDialogShow(mirrorDialog);
            }
        }
    };

    /**
     * Called by VMBridge when VM switch support changes; the navigation bar then re-evaluates
     * whether its twin-space entry is visible.
     */
    private final VMBridge.VmSwitchStatusCallback vmSwitchStatusCallback = new VMBridge.VmSwitchStatusCallback() {
        @Override
        public void refreshSupportVmSwitch() {
            L.d(TAG, "refreshSupportVmSwitch:");
            navigationBar.refreshTwinSpaceVisible();
        }
    };

    /**
     * Receives taps from the side navigation bar. Each callback turns a tap into a card click, a
     * layer change or a mirror start/stop.
     */
    private final SplitScreenNavigationBar.OnActionListener navigationActionListener =
            new SplitScreenNavigationBar.OnActionListener() {

        @Override
        public void onLocalTypeClick(int type) {
            Layer topLayer = layerManager.getTop();
            // The type values match the ones onLayerAdd assigns per layer class, so tapping the
            // highlighted entry re-opens its page. Cases 15, 17 and 18 skip the action when that
            // layer is already on top, which avoids replacing a layer with a fresh copy of itself.
            switch (type) {
                case 11:
                    MirrorQQMusicCard.topClick(getContext());
                    break;
                case 12:
                    MirrorXmlyMusicCard.topClick();
                    break;
                case 13:
                    MirrorRadioCard.topClick();
                    break;
                case 10:
                    MirrorNativeMusicCard.topClick();
                    break;
                case 14:
                    MirrorWeatherCard.performTopClick(false);
                    return;
                case 16:
                    MirrorPhoneCard.topClick(getContext());
                    break;
                case 15:
                    // The personal center card is opened first, and only then is the split mirror
                    // stopped without animation. If settings is already on top, nothing happens.
                    if (topLayer instanceof SettingBaseLayer) {
                        break;
                    }
                    MirrorPersonalCenterCard.performTopClick(false);
                    SplitMirrorManager.getInstance().stopMirror(false);
                    break;
                case 17:
                    if (topLayer instanceof BrowseLayer) {
                        break;
                    }
                    layerManager.replaceAll(new BrowseLayer());
                    break;
                case 18:
                    if (topLayer instanceof ThemeStoreBaseLayer) {
                        break;
                    }
                    layerManager.replaceAll(new ThemeStoreLayer());
                    break;
                default:
                    break;
            }
        }

        // Stops the split mirror without animation, then clears the layer stack if it holds
        // anything. The home screen becomes visible through layerHost.visible once the stack is
        // empty.
        @Override
        public void onHomeClick() {
            SplitMirrorManager.getInstance().stopMirror(false);

            if (layerManager.getLayerCount() > 0) {
                layerManager.popAll();
            }
        }

        @Override
        public void onNaviClick() {
            MirrorNaviCard.performTopClick();
        }

        // Chooses how to mirror from the "MIRROR_FLOAT_OR_MIRROR_OVERLAY" preference. Value 2
        // means split mirror, 1 means floating mirror, and anything else means the full mirror.
        // The preference is written by onMirrorStatusChange, so the last mode reported by
        // OpenMirrorAppBridge decides the next click.
        @Override
        public void onMirrorClick(int splitMirrorMode) {
            L.d(TAG, "onMirrorClick");
            int defaultSplitMode;
            if (SplitMirrorManager.getInstance().supportSplitMirror()) {
                defaultSplitMode = 2;
            } else {
                defaultSplitMode = 0;
            }
            // The fallback is 2 when split mirroring is supported and 0 otherwise. On a device
            // with no stored value and no split support, the code therefore falls through to
            // openMirror, unless floating is supported and the value happens to be 1.
            int splitMirrorOrMirrorOverlay = SpUtil.getInt(getContext(),
                    "MIRROR_FLOAT_OR_MIRROR_OVERLAY", defaultSplitMode);
            L.d(TAG, "clickMirrorCard:" + splitMirrorOrMirrorOverlay);
            if (SplitMirrorManager.getInstance().supportSplitMirror()
                    && splitMirrorOrMirrorOverlay == 2) {
                // splitMirrorMode uses the same 10/11 values that onStartMirrorBegin and
                // onStopMirrorBegin pass to navigationBar.setMirrorStatus. With 10 the tap stops
                // the running split mirror with animation, after first dropping the app manager
                // layer if it is on top.
                if (splitMirrorMode == 10) {
                    if (layerManager.getTop() instanceof PhoneMirrorAppManagerLayer) {
                        layerManager.popAll();
                    }
                    SplitMirrorManager.getInstance().stopMirror(true);
                    return;
                }
                // With 11 the split mirror is opened. Any VM, settings, plain web view or driving
                // cover layer on top is cleared first so the mirror is not placed next to it.
                // Other splitMirrorMode values in split mode do nothing but return.
                if (splitMirrorMode == 11) {
                    Layer topLayer = layerManager.getTop();
                    if (topLayer instanceof VmBaseLayer || topLayer instanceof SettingBaseLayer
                            || topLayer instanceof NormalWebviewLayer || topLayer instanceof DrivingCoverLayer) {
                        layerManager.popAll();
                    }
                    OpenMirrorAppBridge.getImpl().openSplitMirror(getContext());
                }
                return;
            }
            // This path is reached only when split mirroring is unavailable or not selected. The
            // floating mirror needs both phone-side support via PXCForCar and the stored value 1.
            if (PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().supportFloatingMirror()
                    && splitMirrorOrMirrorOverlay == 1) {
                OpenMirrorAppBridge.getImpl().openFloatMirror(getContext());
            } else {
                OpenMirrorAppBridge.getImpl().openMirror(getContext());
            }
        }

        // Flips the home grid to its other page and stops any split mirror without animation so
        // the grid can be shown.
        @Override
        public void onSwitchPageClick() {
            palaceGridContainer.switchPage();
            SplitMirrorManager.getInstance().stopMirror(false);
        }

        @Override
        public void onSpeechClick(int actionType) {
            VoiceBridge.getImpl().showSpeechDialog(-1, 2, null);
        }

        @Override
        public void onTwinSpaceClick() {
            TwinSpaceLauncherLayer.topClick(false);
        }

        // The mirror app is opened only when isAppInstalled reports the package as present; the
        // driving cover is popped first. Otherwise a failure toast is shown and nothing is
        // launched.
        @Override
        public void onMirrorAppClick(@NonNull String packageName) {
            if (WechatUtil.isAppInstalled(packageName)) {
                DrivingCoverLayer.popClick();
                OpenMirrorAppBridge.getImpl().openMirrorApp(getContext(), packageName);
            } else {
                MToast.show(getContext(), R.string.open_app_failure_please_check);
            }
        }

        // When the VM image is installed and an APK path exists for the package, the split mirror
        // is stopped and the VM card opens with that package queued. Without an installed image it
        // falls back to the twin-space launcher layer. An empty or null path shows the failure
        // toast.
        @Override
        public void onTwinSpaceAppClick(@NonNull String packageName) {
            if (VmFlowManager.getInstance().isRomInstalled()) {
                String apkPath = VMBridge.getImpl().getInstalledAppPath(packageName);
                if (apkPath == null || apkPath.length() <= 0) {
                    MToast.show(getContext(), R.string.open_app_failure_please_check);
                } else {
                    SplitMirrorManager.getInstance().stopMirror();
                    MirrorVMCard.setToClickApp(packageName);
                    MirrorVMCard.topClick();
                }
            } else {
                TwinSpaceLauncherLayer.topClick(false);
            }
        }
    };

    /**
     * One-shot flag for the Bluetooth A2DP acquire command. It is cleared when onStartMirrorEnd
     * sends the command and set again in onStopMirrorBegin, so each split-mirror session sends it
     * once.
     */
    private boolean needAcquireA2dp = true;

    /**
     * The right-hand mirror map container. checkMirrorBg re-anchors its top edge when split
     * mirroring starts or stops.
     */
    private View mirrorMapContainer;
    /**
     * An empty SafeImCallback subclass that relies on the base class behaviour. It is registered
     * with ImDispatcher in onShow and unregistered in onDismiss.
     */
    private final SafeImCallback imCallback = new SafeImCallback() {
    };

    /**
     * Shows or hides the debug touch overlay view. The constructor calls it once directly to apply
     * the current flag before registering it, so the overlay is correct even if the flag never
     * changes afterwards.
     */
    private DebugManager.Callback debugCallback = new DebugManager.Callback() {
        @Override
        public void onDebugTouchCoordChanged(boolean debugTouchCoord) {
            L.d(TAG, "onDebugTouchCoordChanged: " + debugTouchCoord);
            View debugFingerTouchView = findViewById(R.id.debug_finger_touch_view);
            int visibility = debugTouchCoord ? VISIBLE : GONE;
            L.d(TAG, "onDebugTouchCoordChanged: debugFingerTouchView"
                    + ".setVisibility: " +  visibility + " ,debugFingerTouchView=" + debugFingerTouchView);
            if (debugFingerTouchView != null) {
                debugFingerTouchView.setVisibility(visibility);
            }
        }
    };

    public VirtualScreenRootSplitMirror(@NonNull Context ctx) {
        this(ctx, null);
    }

    public VirtualScreenRootSplitMirror(@NonNull Context ctx, @Nullable AttributeSet attrs) {
        this(ctx, attrs, 0);
    }

    /**
     * Builds the whole screen. It inflates the layout, publishes the dialog, toast and speech
     * containers, wires the navigation bar, home grid, status bars and split-mirror views, and
     * then registers global callbacks that onDestroy must later remove. The VM is started on a
     * post once the mirror container has been measured.
     */
    public VirtualScreenRootSplitMirror(@NonNull Context ctx, @Nullable AttributeSet attrs,
                                        int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);
        Theme theme = ThemeManager.get().getTheme(ctx);
        setBackgroundColor(theme.color(R.color.c_bg));
        int screenType = OrientationManager.get().getMirrorScreenType();
        // layoutId() returns 0 here, so the choice is between the default portrait layout and the
        // landscape split-mirror layout, based on OrientationManager.isMirrorLand().
        int res_layout = layoutId();
        if (res_layout > 0) {
            View.inflate(ctx, res_layout, this);
        } else if (!OrientationManager.get().isMirrorLand()) {
            View.inflate(ctx, R.layout.virtual_screen_default_port, this);
            // For screen type 4 in portrait, both status bars take the square-screen height. The
            // layout params are edited before the first layout pass, so the new heights apply when
            // the views are first measured.
            if (screenType == 4) {
                statusBar = findViewById(R.id.status_bar);
                ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
                layoutParams.height = DimenUtil.getDimensionPixelSize(ctx,
                        R.dimen.height_split_screen_status_bar_square);
                layerStatusBar = findViewById(R.id.layer_status_bar);
                layoutParams = layerStatusBar.getLayoutParams();
                layoutParams.height = DimenUtil.getDimensionPixelSize(ctx,
                        R.dimen.height_split_screen_status_bar_square);
            }
        } else {
            int layout = R.layout.virtual_screen_standard_land_split_mirror_motion;
            View.inflate(ctx, layout, this);
        }
        mirrorMapContainer = findViewById(R.id.mirror_map_container);
        // Hands this view's LayerManagerImpl to the shared LayerManager. onDestroy undoes this
        // with releaseCarImpl, and that call needs carLayerManager to be non-null.
        carLayerManager = LayerManager.get();
        carLayerManager.setCarImpl(layerManager);

        debugCallback.onDebugTouchCoordChanged(DebugManager.get().isDebugTouchCoord());
        DebugManager.get().registerCallback(debugCallback);
        // The dialog and toast containers are published globally through DialogFactory, and the
        // speech container through EngineManager. Other parts of the app can then show dialogs,
        // toasts and speech UI on this screen. onDestroy clears them with destroyByCar.
        dialogContainer = findViewById(R.id.layer_dialog);
        dialogContainer.setEventListener(dialogContainerEventListener);
        DialogFactory.setCarDialogContainer(dialogContainer);

        toastContainer = findViewById(R.id.layer_toast);
        DialogFactory.setCarToastContainer(toastContainer);

        SpeechContainer speechContainer = findViewById(R.id.mirror_speech_container);
        EngineManager.setCarSpeechContainer(speechContainer);

        navigationBar = findViewById(R.id.navigation_bar);
        // On this channel the navigation bar height is forced to 48 dp, overriding the layout
        // value.
        if (ChannelUtil.isAHJH01Channel()) {
            ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) navigationBar.getLayoutParams();
            layoutParams.height = DensityUtils.dip2px(getContext(), 48);
            navigationBar.setLayoutParams(layoutParams);
        }
        wallpaperView = findViewById(R.id.v_bg_wallpaper);
        layerBackgroundView = findViewById(R.id.v_bg_layer);
        statusBarContainer = findViewById(R.id.status_bar_container);
        statusBar = findViewById(R.id.status_bar);
        layerStatusBarContainer = findViewById(R.id.layer_status_bar_container);
        layerStatusBar = findViewById(R.id.layer_status_bar);

        splitMirrorManagerView = findViewById(R.id.split_mirror_manager);
        splitMirrorDisplayView = findViewById(R.id.split_mirror_display);

        // The home grid manager wraps the page container. Page changes update the navigation bar's
        // menu icon, and grid clicks are routed to the navigation bar itself.
        FrameLayout pageContainer = findViewById(R.id.page_container);
        palaceGridContainer = new PalaceGridContainerManager(pageContainer);
        palaceGridContainer.setOnPageChangedListener(navigationBar::setMenuIconType);
        palaceGridContainer.setOnPalaceGridClickListener(navigationBar);
        palaceGridContainer.registerLauncherChangeListener();
        // Callbacks from OpenMirrorAppBridge may arrive off the UI thread. Each navigation bar
        // update is posted to it, while the mirror type is stored directly in preferences for
        // onMirrorClick to read.
        OpenMirrorAppBridge.getImpl().setAppStatusCallback(new OpenMirrorAppBridgeInterface.OnAppStatusCallback() {
            @Override
            public void onMirrorStatusChange(int mirrorType) {
                L.d(TAG, "mirrorType: " + mirrorType);
                SpUtil.put(getContext(), "MIRROR_FLOAT_OR_MIRROR_OVERLAY", mirrorType);
                navigationBar.post(()-> navigationBar.refreshMirrorStatus(mirrorType));
            }

            @Override
            public void onMirrorAppLaunch(@NonNull String packageName) {
                navigationBar.post(()-> navigationBar.onMirrorAppLaunch(packageName));
            }

            @Override
            public void onTwinSpaceAppLaunch(@NonNull String packageName) {
                navigationBar.post(()-> navigationBar.onTwinSpaceAppLaunch(packageName));
            }
        });
        // Only removals matter here: an uninstalled app is dropped from the navigation bar's
        // mirror app list. The listener is kept in a field so onDestroy can unregister the same
        // instance.
        InstallAppBroadcastReceiver.registInstallPackageListener(installPackageAction = new InstallPackageAction() {
            @Override
            public int getInstallActionOrder() {
                return 0;
            }

            @Override
            public void onPackageAdd(AppInfo appInfo) {

            }

            @Override
            public void onPackageRemove(AppInfo appInfo) {
                navigationBar.post(()-> navigationBar.onMirrorAppUninstall(appInfo.getPackage_name()));
            }
        });
        // Status 2 from onUnInstallAppState is the only value that removes the package from the
        // navigation bar's twin-space list; other statuses are only handled by the base
        // implementation.
        VmMirrorAppHelper.getInstance().addAppInstallCallback(appInstallCallback = new VMBridge.AppInstallCallback() {

            @Override
            public String TAG() {
                return "VirtualScreenRootSplitMirror-AppInstallCallback";
            }

            @Override
            public void onUnInstallAppState(String packageName, int status) {
                super.onUnInstallAppState(packageName, status);
                if (status == 2) {
                    navigationBar.post(()-> navigationBar.onTwinSpaceAppUninstall(packageName));
                }
            }
        });

        // Without car status bar support, both status bar containers are hidden once here. The
        // layer host methods also check supportCarStatusBar before showing them again.
        if (!KeyConfig.get().supportCarStatusBar()) {
            statusBarContainer.setVisibility(GONE);
            layerStatusBarContainer.setVisibility(GONE);
        }
        // The float view's home button clears every layer, which brings the home screen back
        // through layerHost.visible.
        splitMirrorFloatView = findViewById(R.id.mirror_float_view);
        splitMirrorFloatView.setHomeClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                layerManager.popAll();
            }
        });
        // Split-mirror wiring happens only when supported and when the inflated layout contains
        // both split-mirror views. The portrait layout may lack them, in which case the
        // split-mirror callbacks are never set.
        if (SplitMirrorManager.getInstance().supportSplitMirror()) {
            if (splitMirrorManagerView != null && splitMirrorDisplayView != null) {
                // 悬浮窗的消失和出现, 导航栏的切换
                splitMirrorManagerView.setOnPageStatusChangedListener(new SplitMirrorManagerView.OnPageStatusChangedListener() {
                    @Override
                    public void onShow() {
                        navigationBar.setMenuStatus(2);
                    }

                    @Override
                    public void onDismiss() {
                        if (layerManager.getTop() != null) {
                            navigationBar.setMenuStatus(2);
                        } else {
                            navigationBar.setMenuStatus(1);
                        }
                    }
                });

                View leftPalaceHolder = findViewById(R.id.mirror_palace_holder_left);
                View rightPalaceHolder = findViewById(R.id.mirror_palace_holder_right);
                splitMirrorDisplayView.setPalaceHolderView(leftPalaceHolder, rightPalaceHolder);
                // The display view drives the split-mirror life cycle in four steps: start begin,
                // start end, stop begin, stop end. Layout changes are split between the begin and
                // end steps so the animation runs between them.
                splitMirrorDisplayView.setOnSplitMirrorStatusListener(new
                     SplitMirrorDisplayView.OnSplitMirrorStatusListener() {
                    // Shrinks the layer side to make room for the mirror. It applies margins and
                    // rounded corners to each container, marks the navigation bar with mirror
                    // status 10, sizes the manager view to the remaining width, and shows it when
                    // no layer is open.
                    @Override
                    public void onStartMirrorBegin(boolean useAnim, @NonNull SplitMirrorPosition position,
                            @NonNull Rect size) {
                        L.d(TAG, "onStartMirrorBegin()"
                                + " useAnim:" + useAnim + ", position:" + position + ", size:" + size);
                        int margin = DimenUtil.getDimensionPixelSize(getContext(), R.dimen.r_4);
                        View leftMirror = findViewById(R.id.mirror_container);
                        View rightMirror = findViewById(R.id.mirror_map_container);

                        // Each container gets the r_4 margin on the top, the bottom and the side
                        // facing the mirror. The outer side keeps zero margin, as worked out in
                        // setMirrorMapLayout.
                        setMirrorMapLayout(position, leftMirror, margin);
                        setMirrorMapLayout(position, rightMirror, margin);
                        setMirrorMapLayout(position, layerBackgroundView, margin);
                        setMirrorMapLayout(position, splitMirrorManagerView, margin);
                        setMirrorMapLayout(position, splitMirrorFloatView, margin);

                        // 设置圆角
                        int radius = R.dimen.r_2;
                        OutlineProvider.clipRoundRect(leftMirror, radius);
                        OutlineProvider.clipRoundRect(rightMirror, radius);
                        OutlineProvider.clipRoundRect(layerBackgroundView, radius);
                        OutlineProvider.clipRoundRect(splitMirrorManagerView, radius);

                        navigationBar.setMirrorStatus(10);

                        // The manager view gets whatever width the mirror and sidebar leave. For
                        // example, a width of 1920 px, a mirror width of 1200, a sidebar of 96 and
                        // a margin of 8 give 1920-1200-96-8 = 616. A result of 0 or less keeps the
                        // previous width from the layout.
                        int widthPixels = getResources().getDisplayMetrics().widthPixels;
                        int deltaX = CustomMadeManager.get().getNonNullResponse().showSideBar(getContext())
                                ? DimenUtil.getDimensionPixelSize(getContext(), R.dimen.L_2) : 0;
                        int width = (int) (widthPixels - size.width() - deltaX - margin);
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)
                                splitMirrorManagerView.getLayoutParams();
                        if (width > 0) {
                            params.width = width;
                        }
                        // The same width is reused as the slide-in offset for setAnimParams. Its
                        // sign follows the side the manager sits on, flipped under right-to-left
                        // layout. At START in left-to-right layout the offset stays +616, while at
                        // END it becomes -616.
                        if (position == SplitMirrorPosition.START) {
                            if (isRtl()) {
                                width = -width;
                            }
                            params.startToStart = -1;
                            params.startToEnd = R.id.mirror_palace_holder_left;
                            params.endToStart = -1;
                        } else {
                            if (!isRtl()) {
                                width = -width;
                            }
                            params.startToStart = R.id.mirror_palace_holder_left;
                            params.startToEnd = -1;
                            params.endToStart = R.id.mirror_palace_holder_right;
                        }
                        splitMirrorManagerView.setAnimParams(width, 0);
                        splitMirrorManagerView.setLayoutParams(params);
                        // The map container is re-anchored under the layer status bar before the
                        // manager view is shown. The manager view is shown only when the layer
                        // stack is empty; otherwise the top layer stays in front.
                        checkMirrorBg(true);
                        if (layerManager.getTop() == null) {
                            splitMirrorManagerView.show(useAnim);
                        }
                        if (KeyConfig.get().supportCarStatusBar()) {
                            layerStatusBarContainer.setVisibility(VISIBLE);
                            if (layerStatusBar != null) {
                                layerStatusBar.startGoldFingerMarquee();
                            }
                        }
                        if (layerStatusBar != null) {
                            layerStatusBar.onThemeChanged(
                                    ThemeManager.get().getTheme(getContext()));
                        }
                        SplitScreenStatusBarManager.get().onSplitMirrorStart();
                    }

                    // Runs after the start animation. It pauses the home grid if no layer is open,
                    // fixes the constraints of the manager and the toast container to the side
                    // opposite the mirror, hides the home grid and status bar, and sends the
                    // one-time VM shutdown request and A2DP command.
                    @Override
                    public void onStartMirrorEnd(boolean useAnim, @NonNull SplitMirrorPosition position) {
                        L.d(TAG, "onStartMirrorEnd()"
                                + " useAnim:" + useAnim + ", position:" + position);
                        Layer topLayer = layerManager.getTop();
                        if (topLayer == null) {
                            palaceGridContainer.refreshMenuIconType(true);
                            palaceGridContainer.onPause();
                        }
                        checkMirrorFloatViewStatus(topLayer);
                        if (splitMirrorManagerView != null) {
                            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)
                                    splitMirrorManagerView.getLayoutParams();
                            if (position == SplitMirrorPosition.START) {
                                params.startToStart = -1;
                                params.startToEnd = R.id.mirror_palace_holder_left;
                                params.endToStart = -1;
                            } else {
                                params.startToStart = R.id.mirror_palace_holder_left;
                                params.startToEnd = -1;
                                params.endToStart = R.id.mirror_palace_holder_right;
                            }
                            splitMirrorManagerView.setLayoutParams(params);
                        }
                        // Toasts are confined to the non-mirror side. At START they run from the
                        // left holder to the parent end; at END they span from the left holder to
                        // the right holder.
                        if (toastContainer != null) {
                            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)
                                    toastContainer.getLayoutParams();
                            if (position == SplitMirrorPosition.START) {
                                params.startToStart = -1;
                                params.startToEnd = R.id.mirror_palace_holder_left;
                                params.endToStart = -1;
                                params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                            } else {
                                params.startToStart = R.id.mirror_palace_holder_left;
                                params.startToEnd = -1;
                                params.endToStart = R.id.mirror_palace_holder_right;
                                params.endToEnd = -1;
                            }
                            toastContainer.setLayoutParams(params);
                        }
                        palaceGridContainer.setVisibility(GONE);
                        statusBarContainer.setVisibility(GONE);
                        L.d(TAG, "onStartMirrorEnd: mIsSplitMirrorShowing=" + splitMirrorShowing);
                        // splitMirrorShowing is still false only on the first start-end of a
                        // session. A repeated start-end, such as after a side switch, does not ask
                        // the VM to shut down again.
                        if (!splitMirrorShowing) {
                            VmFlowManager.getInstance().shutdownVMWithMirror("onStartMirrorEnd", true);
                        }
                        splitMirrorShowing = true;
                        // isOriginalPlaying is passed along so the phone side knows whether audio
                        // was already playing when the split mirror took over.
                        if (needAcquireA2dp) {
                            needAcquireA2dp = false;
                            PXCService.getInstance(MainApplication.getInstance()).getPXCForCar()
                                    .sendAcquireBtA2dpCommand("splitMirror start",
                                            MusicPlayerStatusManager.isOriginalPlaying());
                        }
                        OpenMirrorAppBridge.getImpl().setShowMirrorControlToast(true);
                    }

                    // Restores the home side as the mirror closes. With no layer open it dismisses
                    // the manager view and resumes the grid. It also re-anchors the map container
                    // and re-shows the grid and, when supported, the home status bar. It also
                    // re-arms the A2DP command for the next session.
                    @Override
                    public void onStopMirrorBegin(boolean useAnim, @NonNull SplitMirrorPosition position) {
                        L.d(TAG, "onStopMirrorBegin() useAnim:" + useAnim
                                + ", position:" + position);
                        navigationBar.setMirrorStatus(11);
                        Layer topLayer = layerManager.getTop();
                        if (topLayer == null) {
                            if (splitMirrorManagerView != null) {
                                splitMirrorManagerView.dismiss(useAnim);
                            }
                            palaceGridContainer.refreshMenuIconType(false);
                            palaceGridContainer.onResume();
                        }
                        checkMirrorBg(false);
                        checkMirrorFloatViewStatus(topLayer);
                        palaceGridContainer.setVisibility(VISIBLE);
                        if (KeyConfig.sdkConfig().supportCarStatusBar() && topLayer == null) {
                            statusBarContainer.setVisibility(VISIBLE);
                        }
                        needAcquireA2dp = true;
                    }

                    // Clears the split-mirror margins and corner clipping from each container and
                    // restores full-width toast constraints. It cancels the pending VM shutdown
                    // and, on API level 35 or higher when the bridge uses the choice for
                    // mirroring, stops the media projection.
                    @Override
                    public void onStopMirrorEnd(boolean useAnim, @NonNull SplitMirrorPosition position) {
                        L.d(TAG, "onStopMirrorEnd() useAnim:" + useAnim + ", position:" + position);
                        View leftMirror = findViewById(R.id.mirror_container);
                        View rightMirror = findViewById(R.id.mirror_map_container);

                        setMirrorMapLayout(position, leftMirror, 0);
                        setMirrorMapLayout(position, rightMirror, 0);
                        setMirrorMapLayout(position, layerBackgroundView, 0);
                        setMirrorMapLayout(position, splitMirrorManagerView, 0);
                        setMirrorMapLayout(position, splitMirrorFloatView, 0);

                        // 设置圆角
                        OutlineProvider.clipRoundRect(leftMirror, 0.0F);
                        OutlineProvider.clipRoundRect(rightMirror, 0.0F);
                        OutlineProvider.clipRoundRect(layerBackgroundView, 0.0F);
                        OutlineProvider.clipRoundRect(splitMirrorManagerView, 0.0F);

                        // The app is moved to the front only after the stop animation has
                        // finished, so the home screen is what appears.
                        CheckFrontAppUtils.moveToFrontNew("onStopMirrorEnd");
                        splitMirrorShowing = false;
                        VmFlowManager.getInstance().cancelShutdownVMWithMirror("onStopMirrorEnd");
                        Layer topLayer = layerManager.getTop();
                        if (toastContainer != null) {
                            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)
                                    toastContainer.getLayoutParams();
                            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                            params.startToEnd = -1;
                            params.endToStart = -1;
                            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                            toastContainer.setLayoutParams(params);
                        }
                        if (KeyConfig.get().supportCarStatusBar() && topLayer == null) {
                            layerStatusBarContainer.setVisibility(GONE);
                            if (layerStatusBar != null) {
                                layerStatusBar.stopGoldFingerMarquee();
                            }
                        }
                        if (layerStatusBar != null) {
                            layerStatusBar.onThemeChanged(ThemeManager.get().getTheme(getContext()));
                        }
                        if (Build.VERSION.SDK_INT >= 35) {
                            if (OpenMirrorAppBridge.getImpl().supportUseChoiceForMirroring()) {
                                TrueMirrorService.stopMediaProjection(16);
                                L.d(TAG, "onStopMirrorEnd setMediaProjection null for android 15");
                            }
                        }
                    }

                    // Swaps START and END in SplitMirrorManager first, then asks the display view
                    // to move. The display view then reads the updated position, which triggers a
                    // new start cycle on the other side.
                    @Override
                    public void onSwitchPosition() {
                        if (splitMirrorManagerView != null && splitMirrorDisplayView != null) {
                            SplitMirrorPosition mirrorPosition = SplitMirrorManager.getInstance().getSplitMirrorPosition();
                            if (mirrorPosition != null) {
                                SplitMirrorPosition switchPosition;
                                if (mirrorPosition == SplitMirrorPosition.START) {
                                    switchPosition = SplitMirrorPosition.END;
                                } else {
                                    switchPosition = SplitMirrorPosition.START;
                                }
                                SplitMirrorManager.getInstance().setSplitMirrorPosition(switchPosition);
                                splitMirrorDisplayView.onSwitchPosition();
                            }
                        }
                    }
                });
            }
        }
        navigationBar.setActionListener(navigationActionListener);

        // Every layout pass reports the mirror container's size to MusicPlayingManager, so the
        // music views size themselves against the current mirror area. onDestroy resets both
        // values to 0.
        View topView = findViewById(R.id.mirror_container);
        topView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                MusicPlayingManager.get().setMirrorContainHeight(topView.getHeight());
                MusicPlayingManager.get().setMirrorContainWidth(topView.getWidth());
            }
        });

        // For LHU builds the grid and bars are shown with fixed settings. Builds that are not
        // Ford-specific wait for the custom-made response, while the Ford branch shows the
        // polymerized grid and the bar right away.
        if (Config.isLHU()) {
            palaceGridContainer.show(false);
            navigationBar.setVisibility(VISIBLE);
            statusBar.setVisibility(VISIBLE);
        } else if (!Config.isFord()) {
            // The response is applied on the main thread. Navi visibility is set another 100 ms
            // later, while the rest of the grid and bar refresh happens immediately.
            CustomMadeManager.OnGetCustomMadeListener listener = response -> CBThreadPoolExecutor.runOnMainThread(() -> {
                boolean polymerize2 = response.isPolymerize2(getContext());
                palaceGridContainer.show(polymerize2);
                palaceGridContainer.refreshQQMusicCard();
                navigationBar.setVisibility(response.showSideBar(getContext()) ? VISIBLE : GONE);
                CBThreadPoolExecutor.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        navigationBar.showNavi(response.supportNavi() || response.supportBaiduNavi());
                    }
                }, 100);
                navigationBar.showPolymerize(polymerize2);
                navigationBar.refreshSpeechVisible();
                navigationBar.refreshItem();
                if (response.supportWeather()) {
                    WeatherPresenter.getPresenter().startWeatherLooper();
                }
            });
            // The listener runs first from the cached response and then again when the fresh
            // response arrives, so the grid and bar can be refreshed twice. Everything it does
            // must therefore be safe to repeat.
            CustomMadeManager.get().getCustomMadeFromCache(listener);
            CustomMadeManager.get().getCustomMade(listener);
        } else {
            palaceGridContainer.show(true);
            navigationBar.setVisibility(VISIBLE);
        }

        // These registrations, including the wallpaper callback and both status bar callbacks, are
        // paired with removals in onDestroy. The dialog interceptor is instead cleared in
        // onDismiss.
        OtaManager.get().registerOtaUpdateCallback(otaUpdateCallback);
        EngineManager.getInstance().setDialogInterceptor(txzDialogInterceptor);

        SplitScreenStatusBarManager.get().addHomeDisplayCallback(homeStatusBarCallback);
        SplitScreenStatusBarManager.get().addLayerDisplayCallback(layerStatusBarCallback);
        WallpaperManager.get().addOnWallpaperChangedCallback(this);
        // 布局完成后按容器尺寸启动虚拟机
        topView.post(new Runnable() {
            @Override
            public void run() {
                int dpi = getContext().getResources().getDisplayMetrics().densityDpi;
                int width = topView.getWidth();
                int height = topView.getHeight();
                L.d(TAG, "startVM: dpi=" + dpi + ", width=" + width + ", height=" + height);
                // With a custom navigation bar, 25 dp is kept back from the VM height. At a
                // density of 2.0 a 720 px container gives 720-50 = 670 px for the VM, with the
                // full width and the screen's dpi.
                int virtualHeight = height;
                if (Config.supportCustomNaviBar()) {
                    virtualHeight = height - DensityUtils.dip2px(getContext(), 25);
                }
                VmFlowManager.getInstance().startVM(new Size(width, virtualHeight), dpi,
                        MediaProjectService.getInstance().isDAProduct());
            }
        });

        // In true-mirror mode the full mirror container becomes clickable, so it takes touches
        // instead of passing them to views beneath it. It is painted with the theme background.
        if (PXCService.getInstance(getContext()).getPXCForCar().isEcTrueMirror()) {
            View mirrorFullContainer = findViewById(R.id.mirror_full_container);
            if (mirrorFullContainer != null) {
                mirrorFullContainer.setClickable(true);
                mirrorFullContainer.setBackgroundColor(theme.color(R.color.c_bg));
            }
        }
        VMBridge.getImpl().registerVmSwitchStatusCallback(vmSwitchStatusCallback);
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        // onDestroy unregisters with the same guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        updateWallpaperColorFilter(theme);
    }

    /**
     * Decides whether to prompt for an OTA update. It stays silent while a danger page is on top,
     * while an OTA or personal center layer is showing, or while the auto-pair dialog is up.
     * Otherwise it prefers the local transfer dialog over the remote-download dialog.
     */
    private OtaManager.OtaUpdateCallback otaUpdateCallback = new OtaManager.OtaUpdateCallback() {

        @Override
        public void onOtaUpdate(@Nullable List<CheckUpdateOtaUpdateData> otaCheckUpdateDatas,
                                @Nullable List<CheckUpdateOtaUpdateData> needDownloadDatas) {
            L.d(TAG, "onOtaUpdate() localDataList: " + otaCheckUpdateDatas +
                    " remoteDataList: " + needDownloadDatas);

            BaseFragment topFragment = ActivityBridge.getImpl().getTopFragment();
            L.d(TAG, "checkUpdateSuccess() topFragment: " + topFragment);
            // The checks run from cheapest to most specific. The first one that matches returns,
            // so for example an open OTA layer suppresses the prompt even when both lists are
            // non-empty.
            if (ActivityBridge.getImpl().isTopDangerFragment()) {
                L.d(TAG, "skip ota hint dialog because topFragment: " + topFragment);
                return;
            }
            Layer topLayer = LayerManager.get().getTop();
            L.d(TAG, "topLayer: " + topLayer);
            if ((topLayer instanceof OtaLayer) || (topLayer instanceof PersonalCenterLayer)
                    || (topLayer != null && topLayer.getClass().getSimpleName().contains("PersonalCenterUseByLhuLayer"))) {
                return;
            }
            L.d(TAG, "onOtaUpdate() mDialog: " + currentDialog);
            if (currentDialog != null && currentDialog.isShowing() &&
                    currentDialog instanceof MirrorAutoPairDialog) {
                L.d(TAG, "skip ota hint dialog because mDialog: " +
                        currentDialog + " isShowing");
                return;
            }

            // A non-empty local list always wins: the transfer dialog is shown and the remote list
            // is ignored for this callback. The remote dialog opens an OtaLayer when confirmed.
            // Null or empty lists show nothing.
            if (otaCheckUpdateDatas != null && otaCheckUpdateDatas.size() > 0) {
                OtaManager.get().showMirrorTransferDialog(getContext(), otaCheckUpdateDatas);
                return;
            }

            if (needDownloadDatas != null && needDownloadDatas.size() > 0) {
                OtaManager.get().showMirrorHasRemoteUpdateDialog(() -> LayerManager.get().add(new OtaLayer()));
            }
        }
    };

    /**
     * When the speech engine asks to dismiss dialogs, every dialog in the container is dismissed,
     * unless the current one is the safe-drive dialog, which is left untouched.
     */
    private TxzDialogInterceptor txzDialogInterceptor = new TxzDialogInterceptor() {
        @Override
        public void dismissDialog() {
            if (!(currentDialog instanceof MirrorSafeDriveDialog)) {
                if (dialogContainer != null) {
                    dialogContainer.dismissAll();
                }
            }
        }
    };

    /**
     * 根据layer的情况来设置 NaviBar的状态
     */
    private void checkNaviBarStatus(Layer layer) {
        L.d(TAG, "checkNaviBarStatus() topLayer: " + layer);
        // Both map layer families check the navi entry. Speech layers deliberately keep the
        // current selection so an overlaying voice panel does not clear it, and any other layer,
        // including null, resets it.
        if (layer instanceof MapBaseLayer || layer instanceof BaiduMapBaseLayer) {
            navigationBar.setNaviChecked();
        } else if (layer instanceof MusicBaseLayer) {
            navigationBar.setMusicChecked();
        } else if (layer instanceof TwinSpaceLauncherLayer) {
            navigationBar.setTwinSpaceChecked();
        } else if(layer instanceof SpeechBaseLayer) {
            //语音界面不需要操作
        } else {
            navigationBar.resetChecked();
        }
    }

    /**
     * Driven by SplitScreenStatusBarManager. Toggling the home status bar also recomputes the grid
     * margins so the grid fills the space the bar frees.
     */
    private final StatusBarDisplayCallback homeStatusBarCallback = new StatusBarDisplayCallback() {
        @Override
        public void onStatusBarDisplay(boolean displayed) {
            statusBar.setVisibility(displayed ? VISIBLE : GONE);
            palaceGridContainer.refreshContainerMargin(displayed);
        }
    };
    /**
     * The layer status bar's visibility also decides animDisabled, so layer transitions run
     * without animation whenever this bar is displayed.
     */
    private final StatusBarDisplayCallback layerStatusBarCallback = new StatusBarDisplayCallback() {
        @Override
        public void onStatusBarDisplay(boolean displayed) {
            animDisabled = displayed;
            layerStatusBar.setVisibility(displayed ? VISIBLE : GONE);
        }
    };

    /**
     * Anchors the mirror map container below the layer status bar container when it is shown,
     * otherwise to the top of the wallpaper view.
     */
    private void checkMirrorBg(boolean displayed) {
        if (mirrorMapContainer != null) {
            ConstraintLayout.LayoutParams backgroundParams = (ConstraintLayout.LayoutParams)
                    mirrorMapContainer.getLayoutParams();
            // -1 clears the topToTop constraint so that topToBottom alone positions the view;
            // View.NO_ID, also -1, clears topToBottom on the other path.
            if (displayed) {
                backgroundParams.topToBottom = R.id.layer_status_bar_container;
                backgroundParams.topToTop = -1;
            } else {
                backgroundParams.topToBottom = View.NO_ID;
                backgroundParams.topToTop = R.id.v_bg_wallpaper;
                mirrorMapContainer.setLayoutParams(backgroundParams);
            }
            mirrorMapContainer.setLayoutParams(backgroundParams);
        }
    }

    /**
     * Edits the existing margin params of a container in place, without calling setLayoutParams,
     * so the change takes effect at the container's next layout. A null view is ignored.
     */
    private void setMirrorMapLayout(SplitMirrorPosition position, View mirrorContainer, int margin) {
        if (mirrorContainer != null) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)
                    mirrorContainer.getLayoutParams();
            // With a positive margin only the side next to the mirror is kept clear. For START
            // with 8 the margins are left 0 and right 8; for END they are left 8 and right 0. Top
            // and bottom always get the margin. A margin of 0 zeroes all four sides.
            if (margin > 0) {
                marginLayoutParams.leftMargin = position == SplitMirrorPosition.START ? 0 : margin;
                marginLayoutParams.rightMargin = position == SplitMirrorPosition.END ? 0 : margin;
            } else {
                marginLayoutParams.leftMargin = margin;
                marginLayoutParams.rightMargin = margin;
            }
            marginLayoutParams.topMargin = margin;
            marginLayoutParams.bottomMargin = margin;
        }
    }

    /**
     * The float view appears only over browser content. It stays hidden when no mirror runs and
     * the sidebar is shown, or when the layer is not inside a browser stack.
     */
    private void checkMirrorFloatViewStatus(Layer layer) {
        if (splitMirrorFloatView != null) {
            // Java gives && higher precedence than ||, so the test is (not mirroring AND sidebar
            // shown) OR not in browser. For example, while mirroring with a WebViewLayer above a
            // BrowseLayer, the result is false OR false, which makes the view VISIBLE.
            splitMirrorFloatView.setVisibility((!SplitMirrorManager.getInstance().onMirroring() &&
                    CustomMadeManager.get().getNonNullResponse().showSideBar(getContext())
                    || !isInBrowser(carLayerManager, layer)) ? GONE : VISIBLE);
        }
    }

    /**
     * True only when the given layer is a BrowseLayer or WebViewLayer and a BrowseLayer exists
     * somewhere in the stack. A stack of [BrowseLayer, WebViewLayer] with the WebViewLayer gives
     * true, while a lone WebViewLayer without a BrowseLayer below gives false. A null list counts
     * as having no BrowseLayer.
     */
    public static boolean isInBrowser(LayerManager layerManager, Layer layer) {
        boolean parent = false, current = false;
        List<Layer> layerList = layerManager.getAllLayer();
        if (layerList != null) {
            for (Layer existLayer : layerList) {
                if (existLayer instanceof BrowseLayer) {
                    parent = true;
                    break;
                }
            }
        }
        if (layer instanceof BrowseLayer
                || layer instanceof WebViewLayer) {
            current = true;
        }
        return parent && current;
    }

    /**
     * A two-step exit: the first press shows a toast, and a second press within 2000 ms stops the
     * service. LHU builds return false on the second press, leaving the exit to the caller; every
     * other path returns true.
     */
    public boolean exit() {
        long currentTime = SystemClock.uptimeMillis();
        L.e(TAG, "time: " + currentTime);
        // For example, a first press at uptime 10000 shows the toast and records 10000. A second
        // press at 11500 differs by 1500, which is under 2000, so it exits. A press at 12500
        // instead would show the toast again and restart the window.
        if (currentTime - lastBackPressTime >= 2000) {
            MToast.show(Config.isLHU() ? R.string.again_click_exit : R.string.again_click_exit_ec);
            lastBackPressTime = currentTime;
        } else {
            L.e(TAG, "send ECP_P2C_STOP_SERVICE");
            if (Config.isLHU()) {
                return false;
            } else {
                // Before stopping, the head unit's name and id are refused through ClientVerify,
                // and its address is put on the MDNS exit refuse list. Each is skipped when empty.
                // The phone app is then sent to the background and the stop command is queued, if
                // connected.
                PXCForCar pxcForCar = PXCService.getInstance(getContext()).getPXCForCar();
                String name = "";
                String uid = "";
                ECP_C2P_CLIENT_INFO clientInfo = pxcForCar.getClientInfo();
                String remoteAddress = "";
                if (clientInfo != null) {
                    name = clientInfo.getHUName();
                    uid = clientInfo.getHUID();
                    InetAddress address = pxcForCar.getRemoteAddress();
                    if (address != null && address.getHostAddress() != null) {
                        remoteAddress = address.getHostAddress();
                    }
                }
                if (name != null && name.length() > 0 && uid != null && uid.length() > 0) {
                    ClientVerify.refuse(MainApplication.getInstance(), name, uid);
                }
                if (remoteAddress != null && remoteAddress.length() > 0) {
                    MDNSClient.getInstance().add2CarExitRefuseList(remoteAddress);
                }
                pxcForCar.switchEc2Background("exit");
                pxcForCar.addSendCmdIfConnected(new ECP_P2C_STOP_SERVICE(getContext()));
            }
        }
        return true;
    }

    /**
     * Returns -100 instead of a real count when the home grid does not exist, such as after
     * onDestroy has released it.
     */
    @Override
    public int getPageSize() {
        if (palaceGridContainer != null) {
            return palaceGridContainer.getPageSize();
        }
        return -100;
    }

    @Override
    public int getPageIndex() {
        if (palaceGridContainer != null) {
            return palaceGridContainer.getPageIndex();
        }
        return -100;
    }

    /**
     * The driving cover check is posted to the display view's UI thread. A local copy is used
     * because onDestroy nulls the field.
     */
    @Override
    public void scheduleTimer() {
        final SplitMirrorDisplayView displayView = splitMirrorDisplayView;
        if (displayView != null) {
            displayView.post(new Runnable() {
                @Override
                public void run() {
                    displayView.checkShowDrivingCover();
                }
            });
        }
    }

    /**
     * Read by the layer system through LayerAnimOwner; the value comes from the layer status bar
     * callback.
     */
    @Override
    public boolean disableAnim() {
        return animDisabled;
    }

    /**
     * Any exception thrown while dispatching a touch is logged, and the event is reported as not
     * handled instead of crashing the view tree.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            L.e(TAG, "dispatchTouchEvent: " + e.getMessage());
            return false;
        }
    }

    @Override
    public MirrorDialog getCurrentDialog() {
        return currentDialog;
    }

    /**
     * The wheel keys share a priority order. C-plus flavor maps the key to a navigation bar
     * button. An open talkie popup is closed next, and a showing dialog just consumes the key.
     * This key then falls back to opening the speech dialog, so it always returns true.
     */
    @Override
    public boolean onLeftUpKey(int repeat) {
        if (isCPlusFlavor()) {
            navigationBar.topClickNavi();
            return true;
        }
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

    /**
     * After the shared checks, this key closes any open speech UI. It returns false when nothing
     * was handled, letting the caller process it.
     */
    @Override
    public boolean onRightUpKey(int repeat) {
        if (isCPlusFlavor()) {
            navigationBar.topClickMirror();
            return true;
        }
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
        return false;
    }

    /**
     * Without flavor mapping, the center key toggles the map. An open stack is cleared; with an
     * empty stack a NaviLayer is pushed during navigation and an AMapLayer otherwise.
     */
    @Override
    public boolean onCenterKey(int repeat) {
        if (MirrorTalkiePopup.isTalkingPopupShowing()) {
            MirrorTalkiePopup.destroy();
            return true;
        }
        if (currentDialog != null && currentDialog.isShowing()) {
            return true;
        }
        if ((EngineManager.getTop() != null)) {
            EngineManager.dismissAllSpeech();
            return true;
        }
        if (layerManager.getLayerCount() > 0) {
            layerManager.popAll();
            return true;
        }

        MapBaseLayer layer;
        if (NaviDataManager.isOnNavigation()) {
            layer = new NaviLayer();
        } else {
            layer = new AMapLayer();
        }
        layerManager.add(layer);
        return true;
    }

    /**
     * The final step requests to speak in the IM group when online. Otherwise it voices a prompt
     * asking the user to log in and join a group first, so the key is always consumed.
     */
    @Override
    public boolean onLeftDownKey(int repeat) {
        if (isCPlusFlavor()) {
            navigationBar.topClickMenu();
            return true;
        }
        if (MirrorTalkiePopup.isTalkingPopupShowing()) {
            MirrorTalkiePopup.destroy();
            return true;
        }
        if (currentDialog != null && currentDialog.isShowing()) {
            return true;
        }
        if ((EngineManager.getTop()) != null) {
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
     * Same order as the right-up key, except that C-plus flavor maps it to the music button. It
     * returns false when nothing consumed it.
     */
    @Override
    public boolean onRightDownKey(int repeat) {
        if (isCPlusFlavor()) {
            navigationBar.topClickMusic();
            return true;
        }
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
        return false;
    }

    /**
     * The car's home key behaves exactly like tapping home on the navigation bar.
     */
    @Override
    public void onCarHomePressed() {
        navigationActionListener.onHomeClick();
    }

    /**
     * A showing dialog always takes the back press. The auto-pair dialog triggers the exit
     * sequence, cancelable dialogs are dismissed, and others stay open. The press is still
     * consumed.
     */
    @Override
    public boolean onCarBackPressed() {
        if (currentDialog != null && currentDialog.isShowing()) {
            if (currentDialog instanceof MirrorAutoPairDialog) {// 蓝牙连接确认对话框特殊处理
                return exit();
            }
            if (currentDialog.cancelable()) {
                currentDialog.dismiss();
            }
            return true;
        }
        if (Config.isLHU()) {
            // 倒车中返回不做处理
            Context context = getContext();
            if (context instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) context;
                if (baseActivity.isLHUReversing()) {
                    return true;
                }
            }
        }
        // The layer stack handles back first; only when it has nothing to pop does the press go on
        // to exit().
        if (!layerManager.onBackPressed()) {
            return exit();
        }
        return true;
    }

    /**
     * Kept in fields so the same listener instances can be unregistered in onDestroy.
     */
    private InstallPackageAction installPackageAction;
    private VMBridge.AppInstallCallback appInstallCallback;
    private PalaceGridContainerManager palaceGridContainer;
    /**
     * The home and layer status bars are nullable: they may be absent from the inflated layout and
     * are set to null in onDestroy, hence the null checks throughout.
     */
    private BaseSplitScreenStatusBar statusBar, layerStatusBar;
    private View statusBarContainer, layerStatusBarContainer;
    private SplitScreenNavigationBar navigationBar;
    private ImageView wallpaperView, layerBackgroundView;
    private SplitMirrorManagerView splitMirrorManagerView;
    /**
     * Missing from layouts without split-mirror support, and set to null in onDestroy.
     */
    private @Nullable SplitMirrorDisplayView splitMirrorDisplayView;
    private LayerManager carLayerManager;
    private ToastContainer toastContainer;
    private SplitMirrorFloatView splitMirrorFloatView;

    /**
     * True only when the phone reports client info with flavor 16. The key handlers then map the
     * wheel keys to navigation bar buttons instead of the default actions.
     */
    public static boolean isCPlusFlavor() {
        ECP_C2P_CLIENT_INFO clientInfo =
                PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().getClientInfo();
        return clientInfo != null && clientInfo.getFlavor() == 16;
    }

    /**
     * Wallpaper mode 1 takes the theme drawable matching the mirror orientation. Mode 2 loads the
     * stored path through Glide as a string, and every other mode loads it as a File. Glide uses
     * the application context, so the load is not tied to an activity life cycle. A missing
     * drawable or empty path leaves the current image.
     */
    private void refreshWallpaper() {
        int wallpaperMode = WallpaperManager.get().getWallpaperMode();
        L.d(TAG, "refreshWallpaper wallpaperMode = " + wallpaperMode);
        if (wallpaperMode == 1) {
            Wallpaper wallpaper = WallpaperManager.get().getCurrentWallpaper();
            Theme theme = ThemeManager.get().getTheme(getContext());
            Drawable drawable = theme.drawable(getContext(),
                    OrientationManager.get().isMirrorLand() ?
                            wallpaper.getHorizontal() : wallpaper.getVertical());
            if (drawable == null) {
                L.ps(TAG, "wallpaper not found " + wallpaper);
                return;
            }
            // On this channel the built-in wallpaper is stretched to fill the view instead of
            // using the layout's scale type.
            if (ChannelUtil.isYQHQ02Channel()){
                wallpaperView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            wallpaperView.setImageDrawable(drawable);
        } else {
            String wallpaperPath = WallpaperManager.get().getWallpaperPath();
            if (TextUtils.isEmpty(wallpaperPath)) {
                L.e(TAG, "wallpaperPath is null");
                return;
            }
            RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
            L.d(TAG, "wallpaperPath: " + wallpaperPath);
            // One exact stored path is swapped for the dark theme's built-in background when the
            // custom channel check passes and there is no network.
            if (wallpaperMode == 2){
                if (CustomChannelHelper.isFt()
                        && !NetUtils.isOpenNetWork(getContext())
                        && TextUtils.equals(wallpaperPath,"http://wallpaper.example/app_static_resource/background/21b2119df141cd00cd9e416e26d05da_1747379424.png")){
                    Theme theme = ThemeManager.get().forceGetDarkTheme();
                    Drawable drawable = theme.drawable(getContext(),
                            OrientationManager.get().isMirrorLand() ?
                                    R.drawable.theme_ivi_home_img_horizontalbg : R.drawable.theme_ivi_home_img_verticalbg);
                    wallpaperView.setImageDrawable(drawable);
                    return;
                }
                Glide.with(getContext().getApplicationContext())
                        .load(wallpaperPath).apply(requestOptions).into(wallpaperView);
            }else {
                Glide.with(getContext().getApplicationContext())
                        .load(new File(wallpaperPath)).apply(requestOptions).into(wallpaperView);
            }
        }
    }

    /**
     * A theme change reloads the wallpaper, because mode 1 takes its drawable from the theme, and
     * passes the theme to every bar and the manager view. The color filter is re-applied last.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        L.d(TAG, "onThemeChanged: " + theme);
        refreshWallpaper();
        navigationBar.onThemeChanged(theme);
        if (statusBar != null) {
            statusBar.onThemeChanged(theme);
        }
        if (layerStatusBar != null) {
            layerStatusBar.onThemeChanged(theme);
        }
        if (splitMirrorManagerView != null) {
            splitMirrorManagerView.onThemeChanged(theme);
        }
        updateWallpaperColorFilter(theme);
    }

    /**
     * Uses the current theme, since the callback carries only the wallpaper.
     */
    @Override
    public void onWallpaperChanged(@NonNull Wallpaper wallpaper) {
        L.d(TAG, "onWallpaperChanged: " + wallpaper);
        refreshWallpaper();
        updateWallpaperColorFilter(ThemeManager.get().getTheme(getContext()));
    }

    /**
     * A light theme gets a mostly opaque white overlay (alpha CC) on mode-2 wallpapers, but only
     * for the HYTY126 and Ford channels. Every other case, including dark themes, uses a filter
     * with zero alpha, which leaves the image unchanged.
     */
    private void updateWallpaperColorFilter(Theme theme){
        if (wallpaperView == null){
            return;
        }
        int mode = WallpaperManager.get().getWallpaperMode();
        String channel = ChannelUtil.getLinkChannel(MainApplication.getInstance());
        if (ChannelUtil.isHYTY126Channel(channel) || ChannelUtil.isFordChannel(channel)){
            if (mode == 2){
                wallpaperView.setColorFilter(Color.parseColor(theme.isDark() ? "#00000000" : "#CCFFFFFF"));
                return;
            }
        }
        wallpaperView.setColorFilter(Color.parseColor(theme.isDark() ? "#00000000" : "#00FFFFFF"));
        return;
    }

    /**
     * On each show, the top layer is re-attached and the IM callback registered. A pending launch
     * action is replayed as a wheel key with repeat -95. During an active split mirror, the
     * overlay position is rechecked and the A2DP command is re-sent.
     */
    @Override
    public void onShow() {
        super.onShow();
        L.d(TAG, "onShow: ");
        Layer topLayer = layerManager.getTop();
        if (topLayer instanceof BaseLayer) {
            ((BaseLayer) topLayer).onResumeAttach();
        }
        if (splitMirrorDisplayView != null) {
            splitMirrorDisplayView.onShow();
        }
        ImDispatcher.get().registeImCallback(imCallback);
        if (TextUtils.equals(MirrorBasePresentation.LAUNCH_ACTION, "WRC_LEFT_UP")) {
            onLeftUpKey(-95);
        } else if (TextUtils.equals(MirrorBasePresentation.LAUNCH_ACTION, "WRC_LEFT_DOWN")) {
            onLeftDownKey(-95);
        }
        // The launch action is reset to "DEFAULT" after the check, so it fires only once even if
        // the screen is shown again.
        MirrorBasePresentation.LAUNCH_ACTION = "DEFAULT";
        if (MirrorTalkiePopup.isTalkingPopupShowing()) {
            MirrorTalkiePopup.destroy();
        }
        if (statusBar != null) {
            statusBar.onResume();
        }
        if (SplitMirrorManager.getInstance().supportSplitMirror()) {
            if (splitMirrorDisplayView != null && SplitMirrorManager.getInstance().onMirroring()) {
                splitMirrorDisplayView.checkSetMirrorOverlayPosition();
                PXCService.getInstance(getContext()).getPXCForCar().sendAcquireBtA2dpCommand("onShow",
                        MusicPlayerStatusManager.isOriginalPlaying());
            }
        }
    }

    /**
     * Undoes onShow's registrations and also clears the speech dialog interceptor that the
     * constructor installed. onDestroy calls this too.
     */
    @Override
    public void onDismiss() {
        super.onDismiss();
        L.d(TAG, "onDismiss: ");
        if (splitMirrorDisplayView != null) {
            splitMirrorDisplayView.onDismiss();
        }
        EngineManager.getInstance().setDialogInterceptor(null);
        ImDispatcher.get().unRegisteImCallback(imCallback);
    }

    /**
     * With an empty shared stack the home UI is made visible. Otherwise only the marquee moves to
     * the layer bar. In mirror-only or non-fixed true-mirror setups, the permission flow runs
     * unless the phone-screen page (101) is the current layer page.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        L.d(TAG, "onAttachedToWindow: ");
        if (LayerManager.get().getTop() == null) {
            layerHost.visible();
        } else {
            if (statusBar != null) {
                statusBar.stopGoldFingerMarquee();
            }
            if (layerStatusBar != null) {
                layerStatusBar.startGoldFingerMarquee();
            }
        }
        final PXCForCar car = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
        if (Config.isOnlySupportMirror() || (car.isEcTrueMirror() && !car.isFixTrueMirror())) {
            if (MirrorBasePresentation.getsLayerPage() == 101) {
                L.d(TAG, "getsLayerPage: ECP_APP_PAGE_PHONE_SCREEN, return!");
                return;
            }
            // When not yet in true-mirror mode, the permission check runs with its tips
            // configured. On success it marks true mirroring and, in true-mirror mode, sends the
            // top activity to the back.
            if (!MediaProjectService.getInstance().isTrueMirror()) {
                DialogTips dialogTips = new DialogTips();
                dialogTips.setShowLandScape(true);
                dialogTips.setShowSafeDrive(true);
                dialogTips.setShowToMirror(true);
                dialogTips.setShowPostNotificationBar(false);
                dialogTips.setShowOperateOnPhone(12);
                dialogTips.setSwitchFront(false);
                PermissionCheck.checkFennoRaPermissions(dialogTips, success -> {
                    L.d(TAG, "VirtualScreenRootSplitMirror: checkFennoRaPermissions: " + success);
                    if (success) {
                        MediaProjectService.getInstance().setTrueMirror(true);
                        if (PXCService.getInstance(getContext()).getPXCForCar().isEcTrueMirror()) {
                            Activity activity = ActivityStackManager.getInstance().getTopActivity();
                            if (activity != null) {
                                activity.moveTaskToBack(true);
                            }
                        }
                    }
                });
            }
            L.w(TAG, "VirtualScreenRootSplitMirror: isOnlySupportMirror, return!");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        L.d(TAG, "onCreate");
    }

    /**
     * Reuses an open phone layer by switching its page. Otherwise it replaces the whole stack with
     * a new one that receives the page in "KEY_PAGE_TYPE". In both cases the open-Bluetooth-phone
     * command is sent if connected.
     */
    private void openPhoneLayer(int page) {
        L.e(TAG, "openLayer  type === " + page);
        Layer topLayer = LayerManager.get().getTop();

        if (topLayer instanceof MirrorPhoneNewLayer) {
            ((MirrorPhoneNewLayer) topLayer).setPageType(page);
        } else {
            MirrorPhoneNewLayer phoneLayer = new MirrorPhoneNewLayer();
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_PAGE_TYPE", page);
            LayerManager.get().replaceAll(phoneLayer, bundle);
        }
        PXCService.getInstance(getContext()).getPXCForCar()
                .addSendCmdIfConnected(new ECP_P2C_OPEN_BLUETOOTH_PHONE(MainApplication.getInstance()));
    }

    /**
     * Maps a page code from the phone or from voice to a UI action. Unknown codes do nothing. Some
     * cases use this view's layerManager and others the shared LayerManager.get(), which the
     * constructor backs with that same manager.
     */
    public final void executePage(Context context, int realPage, int vmType) {
        PXCForCar pxcForCar = PXCService.getInstance(context).getPXCForCar();
        int layerCount;
        switch (realPage) {
            // -101 replaces the stack with the operate-on-phone layer, showing page 6.
            // onExecuteAppPage treats that page as the danger page already being shown.
            case -101: {
                Bundle bundle = new Bundle();
                bundle.putInt("show_page", 6);
                bundle.putInt("from_which", 2);
                bundle.putInt("later_add_page", -999);
                layerManager.replaceAll(new MirrorOperateOnPhone(), bundle);
                break;
            }
            // The VM card is opened only when no VM layer is on top, after stopping the split
            // mirror. The VM background layer is shown either way.
            case -100: {
                if (LayerManager.get().getTop() instanceof VirtualMachineLayer) {
                    L.e(TAG, "skip open when VirtualMachineLayer already open");
                } else {
                    SplitMirrorManager.getInstance().stopMirror(false);
                    MirrorVMCard.topClick(vmType);
                }
                MirrorVMCard.showVmBackGroundLayer();
                break;
            }
            case 200: {
                Layer topLayer = LayerManager.get().getTop();
                if (!(topLayer instanceof ThemeStoreBaseLayer)) {
                    LayerManager.get().replaceAll(new ThemeStoreLayer());
                }
                break;
            }
            case 1:
                MirrorNaviCard.performTopClick();
                break;
            // Resumes the last played source stored under "SP_MUSIC_PLAYED_TYPE". No stored type
            // opens local music. "qplay" opens the player only when the app is installed and
            // connected, and otherwise opens its browser and stops. Playback is then resumed only
            // if permissions may be requested.
            case 2: {
                String cardType = SpMusicUtil.getString(getContext(), "SP_MUSIC_PLAYED_TYPE", "");
                QQMusicController qqMusicController = QQMusicController.getInstance(getContext());
                if (TextUtils.isEmpty(cardType)) {
                    layerManager.replaceAll(new LocalMusicFragmentLayer());
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", -1);
                    if (TextUtils.equals("qplay", cardType)) {
                        if (QQMusicController.isAppInstalled() && qqMusicController.isConnected()) {
                            layerManager.replaceAll(new MusicPlayingLayer(), bundle);
                        } else {
                            layerManager.replaceAll(new QQMusicFragmentLayer());
                            break;
                        }
                    } else {
                        layerManager.replaceAll(new MusicPlayingLayer(), bundle);
                    }
                    // Playback is held back on a danger page, or while the Bluetooth cover is
                    // shown after the first permission request, so the resume call does not cause
                    // a permission prompt over those screens.
                    boolean isRequestPermission = true;
                    // 当前是危险页面
                    if (ActivityBridge.getImpl().isTopDangerFragment()) {
                        isRequestPermission = false;
                    }
                    if (BluetoothAutoLinkHelper.getInstance().isShowBluetoothCover() && !DangerPermissionCheckHelper.isFirstRequest()) {
                        isRequestPermission = false;
                    }
                    // Non-local sources need network: without it a toast is shown and nothing
                    // plays. "qplay" resumes through its own controller; other sources reload
                    // their list and resume through MusicPlaying.
                    MusicPlaying playing = MusicPlayingManager.get().getMusicPlaying();
                    if (playing != null && isRequestPermission) {
                        if (!TextUtils.equals(cardType, "local")) {
                            if (!NetUtils.isOpenNetWork(getContext())) {
                                MToast.show(R.string.stander_network_avoid);
                                break;
                            } else {
                                if (TextUtils.equals(cardType, "qplay")) {
                                    qqMusicController.playOrResume("ECP_EVENT");
                                    break;
                                }
                            }
                        }
                        playing.getAudioInfoList();
                        playing.playResume("ECP_EVENT");
                    }
                }
                break;
            }
            case 3: {
                VoiceBridge.getImpl().showSpeechDialog(-1, 2, null);
                break;
            }
            case 4:
                if (ImDispatcher.get().isTalkieEnabled()) {
                    MirrorTalkieCard.performTopClick(getContext());
                } else {
                    L.e(TAG, "talkie is disable");
                }
                break;
            case 5: {
                MirrorNaviCard.checkPlan(getContext(), 0);
                break;
            }
            case 6: {
                MirrorNaviCard.checkPlan(getContext(), 1);
                break;
            }
            // Returning home stops the split mirror, empties the stack and brings the phone app to
            // the front.
            case 7: {
                SplitMirrorManager.getInstance().stopMirror(false);
                layerManager.popAll();
                pxcForCar.switchEc2Front("executePage SlaverPage.PAGE_HOME");
                break;
            }
            case 8:
            case 9:
                MirrorNaviCard.searchNearby(getContext(), realPage);
                break;
            case 11:
                MirrorXmlyMusicCard.topClick();
                break;
            case 12:
                MirrorQQMusicCard.topClick(getContext());
                break;
            case 13:
                MirrorRadioCard.topClick();
                break;
            case 14:
                MirrorNativeMusicCard.topClick();
                break;
            case 16:
                MirrorPersonalCenterCard.performTopClick();
                SplitMirrorManager.getInstance().stopMirror(false);
                break;
            case 17: {
                MirrorManageAppCard.topClick();
                break;
            }
            case 18: {
                LayerManager.get().add(new OtaLayer());
                break;
            }
            // Opens the browser fresh unless the top layer already counts as in-browser according
            // to isInBrowser.
            case 99: {
                final Layer layer = layerManager.getTop();
                if (!isInBrowser(carLayerManager, layer)) {
                    LayerManager.get().replaceAll(new BrowseLayer());
                }
                break;
            }
            // The checks run in order, and the first match wins. An open VM layer is kept, a
            // pending ADB guide replaces the stack, and a virtual launcher build opens the
            // twin-space launcher. Only otherwise is the split mirror stopped and the VM card
            // opened. Each path ends by showing the VM background layer.
            case 100: {
                if (LayerManager.get().getTop() instanceof VmBaseLayer) {
                    L.e(TAG, "skip open when already open");
                    MirrorVMCard.showVmBackGroundLayer();
                    break;
                }
                if (AdbGuideManager.getInstance().getNeedShowAdbGuide()) {
                    LayerManager.get().replaceAll(new AdbGuideLayer());
                    MirrorVMCard.showVmBackGroundLayer();
                    break;
                }
                if (Config.supportVirtualLauncher()) {
                    TwinSpaceLauncherLayer.topClick(false);
                    MirrorVMCard.showVmBackGroundLayer();
                    break;
                }
                SplitMirrorManager.getInstance().stopMirror(false);
                MirrorVMCard.topClick(vmType);
                MirrorVMCard.showVmBackGroundLayer();
                break;
            }
            case 101:
                OpenMirrorAppBridge.getImpl().openMirror(getContext(), false);
                break;
            case 103:
                MirrorPhoneCard.topClick(getContext());
                break;
            // Opens the player for the current source, tagging radio sources, unless the same
            // source's player is already on top. Nothing happens when nothing is playing.
            case 104: {
                MusicPlaying playing = MusicPlayingManager.get().getMusicPlaying();
                if (playing != null) {
                    String currentMusicType = playing.getCurrentMusicType();
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", -1);
                    if ("radio".equals(currentMusicType)) {
                        bundle.putString("xmly_card_type", "radio");
                    }
                    Layer topLayer = LayerManager.get().getTopExcludeSpeech();
                    if (topLayer instanceof MusicPlayingLayer
                            && currentMusicType.equals(((MusicPlayingLayer) topLayer).getmPlaySource())) {
                        L.d(TAG, "MusicPlayingLayer is Same with now");
                        break;
                    }
                    layerManager.replaceAll(new MusicPlayingLayer(), bundle);
                }
                break;
            }
            case 105:
                openPhoneLayer(105);
                break;
            case 106:
                openPhoneLayer(106);
                break;
            case 107:
                openPhoneLayer(107);
                break;
            case 108:
                // When the service is not bound, auth waits for the connect callback. 108 only
                // requests auth; 110 also plays the first folder.
                if (!QQMusicApi.getInstance(MainApplication.getInstance()).isServiceConnected()) {
                    QQMusicApi.getInstance(MainApplication.getInstance()).bindService();
                    QQMusicApi.getInstance(MainApplication.getInstance()).addConnectListener(new VirtualScreenRootSplitMirrorQqConnectListener(this, false));
                } else {
                    requestQQMusicAuth(false);
                }
                break;
            // While connecting, a QQMusicListLayer on top is closed. It pops inside the fragment
            // stack when more than one fragment is there, and pops the whole layer otherwise.
            // Playback is paused in every case.
            case 109:
                if (PXCService.getInstance(getContext()).getPXCForCar().isConnecting()
                        && LayerManager.get().getTop() != null
                        && LayerManager.get().getTop().getFragmentLayerManager().getTop() instanceof QQMusicListLayer) {
                    layerCount = LayerManager.get().getTop().getFragmentLayerManager().getLayerCount();
                    if (layerCount > 1) {
                        LayerManager.get().getTop().getFragmentLayerManager().pop();
                    } else {
                        LayerManager.get().pop();
                    }
                }
                QQMusicApi.getInstance(getContext()).pause("ASR");
                break;
            case 110:
                if (!QQMusicApi.getInstance(MainApplication.getInstance()).isServiceConnected()) {
                    QQMusicApi.getInstance(MainApplication.getInstance()).bindService();
                    QQMusicApi.getInstance(MainApplication.getInstance()).addConnectListener(new VirtualScreenRootSplitMirrorQqConnectListener(this, true));
                } else {
                    requestQQMusicAuth(true);
                }
                break;
            case 111: {
                Bundle bundle = new Bundle();
                bundle.putInt("position", -1);
                LayerManager.get().add(new MusicPlayingLayer(), bundle);
                break;
            }
            // Closes the player only when it is the top layer, ignoring speech layers above it.
            case 112: {
                Layer topLayer = LayerManager.get().getTopExcludeSpeech();
                if (topLayer instanceof MusicPlayingLayer) {
                    LayerManager.get().pop();
                }
                break;
            }
            // When the Xmly layer is already on top, the subscribe page is pushed inside it unless
            // already shown. Otherwise the stack is replaced by a new Xmly layer opened on the
            // subscribe page. Case 114 does the same for the favourites page.
            case 113: {
                L.e(TAG, "openXmlySubscribeLayer() ");
                Bundle bundle2 = new Bundle();
                bundle2.putInt(XmlyMusicFragmentLayer.KEY_PAGE, XmlyMusicFragmentLayer.DEFAULT_PAGE_SUBSCRIBE);
                if (LayerManager.get().getTopExcludeSpeech() instanceof XmlyMusicFragmentLayer) {
                    XmlyMusicFragmentLayer fragmentLayer = (XmlyMusicFragmentLayer) LayerManager.get().getTopExcludeSpeech();
                    if (!(fragmentLayer.getFragmentLayerManager().getTopExcludeSpeech() instanceof XmlySubscribeLayer)) {
                        fragmentLayer.getFragmentLayerManager().add(new XmlySubscribeLayer());
                    }
                } else {
                    XmlyMusicFragmentLayer xmlyMusicFragmentLayer = new XmlyMusicFragmentLayer();
                    LayerManager.get().replaceAll(xmlyMusicFragmentLayer, bundle2);
                }
                break;
            }
            case 114: {
                L.e(TAG, "openXmlyFavorLayer() ");
                Bundle bundle2 = new Bundle();
                bundle2.putInt(XmlyMusicFragmentLayer.KEY_PAGE, XmlyMusicFragmentLayer.DEFAULT_PAGE_FAVOR);
                if (LayerManager.get().getTopExcludeSpeech() instanceof XmlyMusicFragmentLayer) {
                    XmlyMusicFragmentLayer fragmentLayer = (XmlyMusicFragmentLayer) LayerManager.get().getTopExcludeSpeech();
                    if (!(fragmentLayer.getFragmentLayerManager().getTopExcludeSpeech() instanceof XmlyCollectionLayer)) {
                        fragmentLayer.getFragmentLayerManager().add(new XmlyCollectionLayer());
                    }
                } else {
                    XmlyMusicFragmentLayer xmlyMusicFragmentLayer = new XmlyMusicFragmentLayer();
                    LayerManager.get().replaceAll(xmlyMusicFragmentLayer, bundle2);
                }
                break;
            }
            // Pauses playback, then, while connecting, closes an open subscribe or album-list page
            // the same way case 109 closes its list.
            case 115: {
                MusicPlaying playing = MusicPlayingManager.get().getMusicPlaying();
                if (playing != null) {
                    playing.playPause("ECP_EVENT");
                }
                if (PXCService.getInstance(getContext()).getPXCForCar().isConnecting()) {
                    if (LayerManager.get().getTop() != null &&
                            (LayerManager.get().getTop().getFragmentLayerManager().getTop() instanceof XmlySubscribeLayer
                                    || LayerManager.get().getTop().getFragmentLayerManager().getTop() instanceof XmlyAlbumListLayer)) {
                        layerCount = LayerManager.get().getTop().getFragmentLayerManager().getLayerCount();
                        if (layerCount > 1) {
                            LayerManager.get().getTop().getFragmentLayerManager().pop();
                        } else {
                            LayerManager.get().pop();
                        }
                    }
                }
                break;
            }
            // Whether an Xmly page was on top is captured before the asynchronous request. The
            // result handler therefore tags the player as "subscribe" based on the screen at
            // request time.
            case 116: {
                L.e(TAG, "playXmlySubscribe ");
                boolean isOnXmlyPage = LayerManager.get().getTopExcludeSpeech() instanceof XmlyMusicFragmentLayer;
                MusicSource.get().getSubscribe(0L)
                        .subscribe(result -> {
                            L.d(TAG, "getSubscribe result: " + result);
                            Bundle bundle = new Bundle();
                            bundle.putInt("position", 0);
                            if (isOnXmlyPage) {
                                bundle.putString("xmly_card_type", "subscribe");
                            }
                            LayerManager.get().add(new MusicPlayingLayer(), bundle);
                        }, throwable -> L.e(TAG, "getSubscribe error: " + throwable));
                break;
            }
            // Requires network. Without it, the network error is spoken rather than shown. Case
            // 119 is the same but opens the player as radio.
            case 117: {
                if (NetUtils.isOpenNetWork(getContext())) {
                    MusicSource.get().getDailyListen().subscribe(result -> {
                        L.d(TAG, "getDailyListen result: " + result);
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", 0);
                        LayerManager.get().add(new MusicPlayingLayer(), bundle);
                    }, throwable -> L.e(TAG, "getDailyListen error: " + throwable));
                } else {
                    TTSPresenter.getPresenter(getContext())
                            .naviSpeak(getContext().getResources().getString(R.string.mirror_net_exception));
                }
                break;
            }
            case 118: {
                MusicPlaying playing = MusicPlayingManager.get().getMusicPlaying();
                if (playing != null) {
                    playing.playPause("ECP_EVENT");
                }
                break;
            }
            case 119: {
                if (NetUtils.isOpenNetWork(getContext())) {
                    MusicSource.get().getDailyListen().subscribe(result -> {
                        L.d(TAG, "getDailyListen result: " + result);
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", 0);
                        bundle.putString("xmly_card_type", "radio");
                        LayerManager.get().add(new MusicPlayingLayer(), bundle);
                    }, throwable -> L.e(TAG, "getDailyListen error: " + throwable));
                } else {
                    TTSPresenter.getPresenter(getContext())
                            .naviSpeak(getContext().getResources().getString(R.string.mirror_net_exception));
                }
                break;
            }
            // Cases 121 and 122 use saved destination slots 0 and 1 and do nothing while
            // navigating or when navi is disabled. An empty slot opens the map in search mode
            // (Type 7) for that slot; a saved one starts routing.
            case 121: {
                Context ctx = getContext();
                if (NaviBridge.getImpl().enableNavi() && !NaviDataManager.isOnNavigation()) {
                    Destination destination = UserDestinationsDao.get().queryItem(ctx, 0);
                    if (destination == null) {
                        Bundle bundle2 = new Bundle();
                        bundle2.putInt("Type", 7);
                        bundle2.putInt("search_type", 0);
                        LayerManager.get().replaceAll(new AMapLayer(), bundle2);
                    } else {
                        navigateToDestination(destination);
                    }
                }
                break;
            }
            case 122: {
                Context ctx = getContext();
                if (NaviBridge.getImpl().enableNavi() && !NaviDataManager.isOnNavigation()) {
                    Destination destination = UserDestinationsDao.get().queryItem(ctx, 1);
                    if (destination == null) {
                        Bundle bundle2 = new Bundle();
                        bundle2.putInt("Type", 7);
                        bundle2.putInt("search_type", 1);
                        LayerManager.get().replaceAll(new AMapLayer(), bundle2);
                    } else {
                        navigateToDestination(destination);
                    }
                }
                break;
            }
            case 123:
                if (!(LayerManager.get().getTop() instanceof QQMusicFragmentLayer)) {
                    LayerManager.get().add(new QQMusicFragmentLayer());
                }
                break;
            case 124:
                MirrorGameCenterCard.performTopClick();
                break;
            case 125:{
                MirrorWeatherCard.performTopClick();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Starts a route from the current location to the destination by replacing the stack with an
     * AMapLayer using Type 6. It returns silently while navigating or when the destination has no
     * location, and shows a toast when no current location is known.
     */
    public static void navigateToDestination(Destination destination) {
        if (NaviDataManager.isOnNavigation()) {
            return;
        }
        NaviLatLng location = destination.getLocation();
        if (location == null) {
            return;
        }
        LocationInfo currentLocation = LocationProviderProxy.get().getCurrentLocation();
        if (currentLocation == null) {
            MToast.show(net.fennora.sytaren.navi.R.string.current_location_has_failure);
            return;
        }
        LatLng point = currentLocation.point;
        // A distance of 200 or less, as computed by calculateTowPointDistance, is treated as
        // already arrived. The route is not opened, and a "destination is nearby" toast is shown
        // instead.
        if (MapUtil.calculateTowPointDistance(point.latitude, point.longitude, location.getLatitude(),
                location.getLongitude()) <= 200.0F) {
            MToast.show(net.fennora.sytaren.navi.R.string.destination_is_nearby);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("Type", 6);
        bundle.putParcelable("ROUTE_START", currentLocation.naviPoint);
        bundle.putParcelable("ROUTE_END", location);
        LayerManager.get().replaceAll(new AMapLayer(), bundle);
    }

    /**
     * Entry point for page requests. On the first permission request any page except -101 is
     * redirected to -101 with a spoken notice. The request is dropped if the danger page is
     * already on top, and otherwise runs on the main thread.
     */
    @Override
    public void onExecuteAppPage(final int page, final int vmType) {
        final boolean isFirstRequest = DangerPermissionCheckHelper.isFirstRequest();
        final Layer topLayer = LayerManager.get().getTop();
        L.d(TAG, String.format("onExecuteAppPage() page:%s isFirst:%s isScreenLock:%s top:%s",
                page, isFirstRequest, ScreenBrightnessUtils.isScreenIsLocked(), topLayer));
        // The danger page counts as shown only when the top layer is the operate-on-phone layer on
        // page 6, the same page that case -101 opens.
        boolean isOnDanger = false;
        if (topLayer instanceof MirrorOperateOnPhone) {
            MirrorOperateOnPhone operateOnPhone = (MirrorOperateOnPhone) topLayer;
            int showPage = operateOnPhone.getPage();
            if (showPage == 6) {
                isOnDanger = true;
            }
        }
        // 首次申请权限时全部跳转进危险页面
        int realPage = page;
        if (realPage != -101 && isFirstRequest) {
            String messageDesc = String.format(" page type = %s", -101);
            DangerPermissionCheckHelper.showTTSForPermission(messageDesc);
            realPage = -101;
        }
        // For example, a first request for page 2 becomes -101. If operate-on-phone page 6 is
        // already on top, that call returns here instead of replacing the layer with a copy.
        if (isOnDanger && realPage == -101) {
            L.d(TAG, "already show Danger");
            return;
        }
        // The activity is looked up before the asynchronous hop, and the page is copied to a final
        // local, so the lambda sees the values from the moment of the request.
        final Activity activity = ActivityStackManager.getInstance().getLastRemainActivity();
        final int finalRealPage = realPage;
        CBThreadPoolExecutor.runOnMainThread(()-> executePageWithPermission(finalRealPage, activity, isFirstRequest, vmType));
    }

    /**
     * Pages that need the app in the foreground are speech without car mic support and the danger
     * page. When the app has not started, they bring the activity forward and wait for its resume.
     * On later requests the fragments are popped and the cover added before the page runs. All
     * other cases run directly.
     */
    public final void executePageWithPermission(
            final int realPage, final Activity activity, boolean isFirst, final int vmType) {
        // 当前车机不支持 mic 或者是危险页面
        if ((realPage == 3 && !PXCService.getInstance(getContext()).getPXCForCar().isSupportMic())
                || realPage == -101) {
            if (!ActivityStackManager.getInstance().isAppStarted() && activity instanceof BaseActivity) {
                CheckFrontAppUtils.moveToFront(activity);
                ((BaseActivity) activity).runOnceOnResumeFinished(()->{
                    if (!isFirst) {
                        // 1. 弹出所有界面
                        ActivityBridge.getImpl().popAllFragment();
                        // 2. 添加到Cover
                        BaseCoverLayout coverView = ((BaseActivity) activity).getCoverRoot();
                        if (coverView != null) {
                            coverView.addToCover();
                        }
                    }
                    executePage(activity, realPage, vmType);
                });
                return;
            }
        }
        executePage(activity, realPage, vmType);
    }

    /**
     * Slave page requests use the same path as app pages, on the main thread, with vmType -1.
     */
    @Override
    public void onExecuteSlaverPage(int page) {
        CBThreadPoolExecutor.runOnMainThread(()->onExecuteAppPage(page, -1));
    }

    /**
     * On a finger down, any live voice session is destroyed 10 ms later and the gesture is
     * intercepted. Returning true sends the rest of the gesture to this view instead of its
     * children. While speech UI is shown, the touch passes through untouched.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            VoicePresenter presenter = VoicePresenter.getPresenter();
            Layer topLayer = LayerManager.get().getTop();
            if (EngineManager.getTop() != null) {
                return super.onInterceptTouchEvent(ev);
            }
            // Poi选择、多选模式以及route/微信来源时不销毁语音
            SpeechSource source = presenter.getSpeechSource();
            boolean isPoiSelect = topLayer instanceof AMapLayer && ((AMapLayer) topLayer).getTopDriver() instanceof MirrorPoiSelectDriver;
            boolean multiSelect = presenter.isMultiSelect();
            if (presenter.isAlive() && !isPoiSelect && !multiSelect
                    && source != SpeechSource.ROUTE && source != SpeechSource.WEIXIN && source != SpeechSource.WEIXIN_REPLY) {
                CBThreadPoolExecutor.runOnMainThread(() -> VoiceStateProxy.get().destroyVoice(), 10);
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Tears down in roughly the reverse order of the constructor. EventBus and debug callbacks
     * come first, then onDismiss. Each child view is destroyed and nulled, then the global
     * callbacks, the shared layer manager's car implementation, the dialog and speech containers,
     * and the voice presenter.
     */
    @Override
    public void onDestroy() {
        L.d(TAG, "onDestroy: ");
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        MusicPlayingManager.get().setMirrorContainHeight(0);
        MusicPlayingManager.get().setMirrorContainWidth(0);
        DebugManager.get().unregisterCallback(debugCallback);
        onDismiss();
        splitMirrorShowing = false;
        if (splitMirrorManagerView != null) {
            splitMirrorManagerView.onDestroy();
            splitMirrorManagerView = null;
        }
        if (splitMirrorDisplayView != null) {
            splitMirrorDisplayView.onDestroy();
            splitMirrorDisplayView = null;
        }
        if (statusBar != null) {
            statusBar.onDestroy();
            statusBar = null;
        }
        if (layerStatusBar != null) {
            layerStatusBar.onDestroy();
            layerStatusBar = null;
        }
        // The launcher listener is unregistered after onDestroy on the same grid instance, and the
        // grid click listener is cleared first so no click reaches the navigation bar during
        // teardown.
        if (palaceGridContainer != null) {
            palaceGridContainer.setOnPalaceGridClickListener(null);
            palaceGridContainer.onDestroy();
            if (palaceGridContainer != null) {
                palaceGridContainer.unRegisterLauncherChangeListener();
            }
        }
        OpenMirrorAppBridge.getImpl().setAppStatusCallback(null);
        InstallAppBroadcastReceiver.unRegistInstallPackageListener(installPackageAction);
        VmMirrorAppHelper.getInstance().removeAppInstallCallback(appInstallCallback);
        WallpaperManager.get().removeWallpaperChangedCallback(this);
        SplitScreenStatusBarManager.get().removeHomeDisplayCallback(homeStatusBarCallback);
        SplitScreenStatusBarManager.get().removeLayerDisplayCallback(layerStatusBarCallback);
        OtaManager.get().unRegisterOtaUpdateCallback(otaUpdateCallback);
        carLayerManager.releaseCarImpl();
        if (MirrorTalkiePopup.isTalkingPopupShowing()) {
            MirrorTalkiePopup.destroy();
        }
        if (dialogContainer != null) {
            dialogContainer.setEventListener(null);
            dialogContainer = null;
        }
        DialogFactory.destroyByCar();
        EngineManager.destroyByCar();
        // The voice presenter is destroyed when it is alive or still referenced, so a voice
        // session does not outlive the screen.
        if (VoicePresenter.getPresenter().isAlive() || VoicePresenter.getPresenter().getReferenceCount() > 0) {
            VoicePresenter.getPresenter().destroy(true);
        }
        VMBridge.getImpl().unregisterVmSwitchStatusCallback(vmSwitchStatusCallback);
    }

    /**
     * Asks for auth, then for the favorite folders; the first one is played when playFolder is set.
     */
    private void requestQQMusicAuth(boolean playFolder) {
        requestQqMusicAuth(this, playFolder);
    }

    /**
     * For the QQ Music connect listener (VirtualScreenRootSplitMirrorQqConnectListener): asks for
     * auth, then the favorite folders (VirtualScreenRootSplitMirrorQqAuthListener), playing the
     * first one when autoPlay.
     */
    static void requestQqMusicAuth(VirtualScreenRootSplitMirror mirror, boolean autoPlay) {
        QQMusicApi.getInstance(MainApplication.getInstance()).requestAuth(new VirtualScreenRootSplitMirrorQqAuthListener(mirror, autoPlay), 0);
    }

    /**
     * For the favorite-folder reply (VirtualScreenRootSplitMirrorQqFolderListReceiver): plays the
     * folder on the given root.
     */
    static void loadFolder(VirtualScreenRootSplitMirror mirror, Data.FolderInfo folder) {
        mirror.loadFolderList(folder);
    }

    /**
     * Fetches the songs of the folder and plays from index 0. The JSON reply is parsed into a list
     * of Data.Song. A null or empty list plays nothing, and the success flag is not checked before
     * parsing.
     */
    private void loadFolderList(Data.FolderInfo folder) {
        QQMusicApi.getInstance(MainApplication.getInstance()).getUserList(folder, 0, (success, result) -> {
            List list = (List) GsonUtils.fromJson(result, new TypeToken<List<Data.Song>>() {
            }.getType());
            if (list == null || list.isEmpty()) {
                return;
            }
            QQMusicApi.getInstance(MainApplication.getInstance()).playSongAtIndex("ASR", list, 0, null, 0);
        }, 2);
    }


    /**
     * Delivered on the main thread by EventBus. A driving event opens the driving cover when the
     * twin-space driving check allows it. A stop event closes the cover without restarting the
     * launcher.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final EventCover event) {
        if (TextUtils.equals(event.getEvent(), "event_car_info_driving")) {
            L.d(TAG, "收到消息: 行车状态");
            if (DrivingHelper.getInstance().isShowTwinSpaceDriving(null)) {
                DrivingCoverLayer.topClick();
            }
        } else if (TextUtils.equals(event.getEvent(), "event_car_info_stop")) {
            L.d(TAG, "收到消息: 停车状态 ");
            DrivingCoverLayer.onFinishAndStartLauncher(false);
        }
    }

    /**
     * Fans the IM playback start out to the home grid and to every layer in the stack that
     * implements OnImPlayingListener. onPlayImPause and onPlayImEnd use the same pattern, and a
     * null layer list is skipped.
     */
    @Override
    public void onPlayImStart(String path) {
        if (palaceGridContainer != null) {
            palaceGridContainer.onPlayImStart(path);
        }
        List<Layer> layers = layerManager.getAllLayer();
        if (layers != null) {
            for (Layer layer : layers) {
                if (layer instanceof OnImPlayingListener) {
                    ((OnImPlayingListener) layer).onPlayImStart(path);
                }
            }
        }
    }

    /**
     * Same fan-out as onPlayImStart, for a pause.
     */
    @Override
    public void onPlayImPause() {
        if (palaceGridContainer != null) {
            palaceGridContainer.onPlayImPause();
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

    /**
     * Same fan-out as onPlayImStart, for the end of playback.
     */
    @Override
    public void onPlayImEnd() {
        if (palaceGridContainer != null) {
            palaceGridContainer.onPlayImEnd();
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
}
