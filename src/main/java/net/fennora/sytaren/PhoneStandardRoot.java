/*
 * Builds and runs the phone-side root screen: it picks a layout from config, wires up the
 * navigation bar, grid pages, dialog, toast and speech containers, the connect-status float and
 * the Baidu map presenter, and sends navigation-bar choices to map layers, the home grid or the
 * settings layer. The layer stack lives in a LayerManagerImpl whose host calls back here after
 * every push or pop, so the bar highlight, side bar and connect float always follow the top layer.
 * Back presses pass through a fixed chain of handlers before the host decides whether to finish
 * the activity. Listeners registered in onCreate are removed in onDestroy, so those two must be
 * called as a pair. Connection events clear the first-connect guide and bring the grid back.
 */
package net.fennora.sytaren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import net.sytaren.engine.map.baidu.bridge.EngineBaiduBridgeImpl;
import net.fennora.sytaren.baidumap.BaiduMapEntryHelper;
import net.fennora.sytaren.ble.BleDispatcher;
import net.fennora.sytaren.ble.listener.OnHudConnectListener;
import net.fennora.sytaren.bluetooth.bean.IDevice;
import net.fennora.sytaren.bluetooth.bean.IErrorEvent;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.NaviBridge;
import net.fennora.sytaren.bridge.OpenMirrorAppBridge;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.ProjectionType;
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
import net.fennora.sytaren.common.base.mirror.Owner;
import net.fennora.sytaren.common.base.mirror.SpeechBaseLayer;
import net.fennora.sytaren.common.base.mirror.SpeechContainer;
import net.fennora.sytaren.common.bluetoothpair.BluetoothAutoLinkHelper;
import net.fennora.sytaren.common.bluetoothpair.MirrorAutoPairDialog;
import net.fennora.sytaren.common.database.dao.SettingsDao;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.common.httpapi.response.CustomMadeResponse;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.log.DebugLogInt;
import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.log.StringBuilderBoolPair;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.view.ImTalkingPopup;
import net.fennora.sytaren.im.view.MirrorTalkiePopup;
import net.fennora.sytaren.layer.ConnectEcLayer;
import net.fennora.sytaren.layer.MySettingLayer;
import net.fennora.sytaren.mapengine.MapEngineController;
import net.fennora.sytaren.mirror.MirrorNaviCard;
import net.fennora.sytaren.mirror.PhoneNavigationBar;
import net.fennora.sytaren.mirror.presenter.BaiduMapPresenter;
import net.fennora.sytaren.mirror.presenter.PhoneStandardPresenter;
import net.fennora.sytaren.mirror.staggered.PhoneContentView;
import net.fennora.sytaren.navi.layer.AMapLayer;
import net.fennora.sytaren.navi.layer.MapCoverLayer;
import net.fennora.sytaren.navi.layer.driver.MirrorTalkieDriver;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_STOP_SERVICE;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.mirror.CircleSlideSpeechLayer;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.presenter.VoiceStateProxy;
import net.fennora.sytaren.system.fragment.personal.HUDMainFragment;
import net.fennora.sytaren.system.layer.OtaLayer;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.thirdapp.present.AppInfoManager;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.ConnectHelper;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.ResourcesUtil;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.utils.TranslucentStatusUtil;
import net.fennora.sytaren.view.ConnectStatusFloatLayout;
import net.fennora.sytaren.view.GlobalEventConstrainLayout;
import net.fennora.sytaren.view.MotoKeyInvalidView;
import net.fennora.sytaren.view.NiLockFloatLayout;
import net.fennora.sytaren.view.VersionWaterMarkView;

/**
 * Serves as the Owner its layer host reports, and as the listener for IM playing, HUD connection
 * and theme events. The static helpers further down take the root as an explicit argument and read
 * or change the same fields the instance methods use.
 */
public class PhoneStandardRoot extends IPhoneRoot implements Owner, OnImPlayingListener, OnHudConnectListener, OnThemeChangedListener {

    private static final String TAG = "PhoneStandardRoot";

    /**
     * Created in the constructor around the anonymous host. onCreate publishes it through
     * LayerManager.get().setPhoneImpl, and onDestroy releases it only when the activity itself is
     * not being destroyed.
     */
    public final LayerManagerImpl layerManager;

    /**
     * Tracks the dialog currently on screen. The dialog container listener sets it on show and
     * resume and clears it on dismiss. Back handling, PXC connection and projection events all
     * read it to decide whether to dismiss or swallow.
     */
    public MirrorDialog mMirrorDialog;
    public DialogContainer dialogContainer;

    public PhoneNavigationBar navigationBar;
    public View navigationBarShadow;
    /**
     * Created once in onCreate, and only if page_container exists, then set to null in onDestroy.
     * Every use checks for null first.
     */
    public PhoneStandardGridManager pageManager;
    public MotoKeyInvalidView motoKeyInvalidView;
    public BaiduMapPresenter mBaiduMapPresenter;
    public PhoneStandardPresenter mStandardPresenter;
    /**
     * Shared-preferences key that defaults to true. It is set to false on a device connection or a
     * PXC connection. onCreate shows the first-connect guide only while it is still true and
     * WIFI_CONNECTED_INFOS is empty.
     */
    public static final String CONNECT_FIRST = "CONNECT_FIRST";
    public PhoneStandardConnectManager connectManager;
    public FrameLayout phoneContainer;
    public ConnectStatusFloatLayout connectStatusLayout;
    public ViewStub motoInvalidViewStub;
    /**
     * SystemClock uptime in milliseconds of the last press that armed the double-press exit in
     * exit(). It starts at 0, so the first press always arms instead of exiting.
     */
    public long lastBackPressTime = 0;

    /**
     * Attached in onCreate when the root view is a GlobalEventConstrainLayout, so it sees each
     * touch before the children do. It always returns false, so it only watches and never takes a
     * gesture away from a child.
     */
    public final GlobalEventConstrainLayout.GlobalEventListener globalEventListener = new GlobalEventConstrainLayout.GlobalEventListener() {
        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (null != connectStatusLayout) {
                        int rx = (int) ev.getRawX();
                        int ry = (int) ev.getRawY();
                        // The hit test is given the raw screen coordinates of the press, cut to
                        // int.
                        boolean inClick = connectStatusLayout.isInClickField(rx, ry);
                        // An expanded float collapses only on a press outside its click area.
                        // Presses inside are left for the float to handle itself.
                        if (!inClick && connectStatusLayout.isExpandState()) {
                            connectStatusLayout.collapseView();
                        }
                    }
                    final SpeechBaseLayer top = EngineManager.getTop();
                    // A press anywhere closes a CircleSlideSpeechLayer voice session, unless the
                    // voice presenter is in multi-select or the lock view is showing. The destroy
                    // is posted with a delay argument of 10 rather than run inside the touch
                    // dispatch.
                    if (!VoicePresenter.getPresenter().isMultiSelect()) {
                        if (top instanceof CircleSlideSpeechLayer && !NiLockFloatManager.get().isShowingLockView()) {
                            CBThreadPoolExecutor.runOnMainThread(() -> VoiceStateProxy.get().destroyVoice(), 10);
                        }
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Runs the side-bar rules again after every page change, because applySideBarVisibility hides
     * the bar whenever the grid is off its main page.
     */
    public final PhoneStandardGridManager.PhonePageChangeListener pageChangeListener = new PhoneStandardGridManager.PhonePageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            DebugLogInt.log("onPageSelected position=", position, TAG);
            setSideBarVisibility(PhoneStandardRoot.this,
                    CustomMadeManager.config().showSideBar(PhoneStandardRoot.this.getContext()));
        }
    };

    public final PhoneContentView.OnCardClickListener cardClickListener = new PhoneContentView.OnCardClickListener() {
        @Override
        public void onBackClickListener() {
            Context context = PhoneStandardRoot.this.getContext();
            if (context instanceof Activity) {
                ((Activity) context).onBackPressed();
            }
        }

        @Override
        public void onMapCardClickListener() {
            // Behaves exactly like tapping the navi item on the navigation bar.
            actionListener.onNaviSelected();
        }

        @Override
        public void onPhoneMoreCardClick() {
            if (pageManager != null) {
                // The page switch has to come first, because the side-bar recalculation that
                // follows reads which grid page is showing.
                pageManager.switchPageCard();
            }
            setSideBarVisibility(PhoneStandardRoot.this,
                    CustomMadeManager.config().showSideBar(PhoneStandardRoot.this.getContext()));
        }
    };

    /**
     * The map card reuses the card listener. Home and company taps go to the standard presenter
     * and are ignored until onCreate has created it.
     */
    public final PhoneContentView.OnMapClickListener mapClickListener = new PhoneContentView.OnMapClickListener() {
        @Override
        public void onMapCardClickListener() {
            cardClickListener.onMapCardClickListener();
        }

        @Override
        public void onMapCompanyClickListener() {
            if (mStandardPresenter != null) {
                mStandardPresenter.onMapCompanyClickListener();
            }
        }

        @Override
        public void onMapHomeClickListener() {
            if (mStandardPresenter != null) {
                mStandardPresenter.onMapHomeClickListener();
            }
        }
    };

    public final DebugManager.Callback debugCallback = new DebugManager.Callback() {
        @Override
        public void onDebugTouchCoordChanged(boolean enable) {
            // The touch overlay is inflated from its stub the first time the flag turns on, and
            // that call returns without setting visibility. If neither the view nor the stub is
            // found, or the flag is off with no view, only a log line is written.
            View touchView = PhoneStandardRoot.this.findViewById(R.id.debug_finger_touch);
            L.d(TAG, "onDebugTouchCoordChanged: " + enable + ", v:" + touchView);
            if (touchView == null) {
                View stub = PhoneStandardRoot.this.findViewById(R.id.debug_finger_touch_stub);
                if (enable && stub != null) {
                    ((ViewStub) stub).inflate();
                    return;
                }
                L.d(TAG, "isTouchCoord = " + enable + ", stub = " + stub);
                return;
            }
            touchView.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    public int getLayoutId() {
        L.d(TAG, "supportMapHome:" + KeyConfig.sdkConfig().supportMapHome());
        if (KeyConfig.sdkConfig().supportMapHome()) {
            return R.layout.phone_standard_motohome_root;
        }
        return R.layout.phone_standard_root;
    }


    public PhoneStandardRoot(@NonNull Context context) {
        // The host below reads root fields only when it is called back, so it can be built before
        // onCreate has found any views. The layer manager is assigned last so it receives the
        // finished host.
        super(context);
        LayerHost mHost = new LayerHost() {
            @NonNull
            @Override
            public Context getContext() {
                return PhoneStandardRoot.this.getContext();
            }

            @NonNull
            @Override
            public Owner getOwner() {
                return PhoneStandardRoot.this;
            }

            @NonNull
            @Override
            public ViewGroup getContainer(int id) {
                // Never returns null. A missing id throws NullPointerException naming the id, and
                // a view that is not a ViewGroup throws IllegalArgumentException.
                View viewById = PhoneStandardRoot.this.findViewById(id);
                if (viewById instanceof ViewGroup) {
                    return (ViewGroup) viewById;
                } else if (viewById == null) {
                    throw new NullPointerException("findViewById return is null id: " + ResourcesUtil.getIdName(id));
                } else {
                    throw new IllegalArgumentException("findViewById return not ViewGroup view: " + viewById);
                }
            }


            @Override
            public void onResume(@Nullable Layer poppedLayer) {
                L.d(TAG, "onResume() poppedLayer: " + poppedLayer);
                // When the layer stack resumes, the grid and the connect-status float are
                // refreshed. Each is skipped if it has not been created yet.
                if (null != getGridManager(PhoneStandardRoot.this)) {
                    getGridManager(PhoneStandardRoot.this).onResume();
                }

                if (null != getConnectStatusLayout(PhoneStandardRoot.this)) {
                    getConnectStatusLayout(PhoneStandardRoot.this).onResume();
                }
            }

            @Override
            public void onPause(@NonNull Layer topLayer) {
                L.d(TAG, "onPause() topLayer: " + topLayer);
            }

            @Override
            public void onLayerPop(@NonNull Layer poppedLayer) {
                // Bar highlight, side-bar visibility and connect-float visibility all depend on
                // the top layer, so they are recalculated after every pop and push.
                updateNavigationBar(PhoneStandardRoot.this);
                refreshConnectStatus(PhoneStandardRoot.this);
            }

            @Override
            public void onLayerAdd(@NonNull Layer topLayer) {
                L.d(TAG, "onLayerAdd() topLayer:" + topLayer);
                updateNavigationBar(PhoneStandardRoot.this);
                refreshConnectStatus(PhoneStandardRoot.this);
            }

            @NonNull
            @Override
            public LayerManagerImpl getLayerManager() {
                return layerManager;
            }

            @Override
            public void visible() {
                L.d(TAG, "visible()");
                updateNavigationBar(PhoneStandardRoot.this);
            }

            @Override
            public void gone() {
                L.d(TAG, "gone()");
                updateNavigationBar(PhoneStandardRoot.this);
            }

            @Override
            public void onBackPressed() {
                // Direct-start talkie with a single layer: only the Baidu presenter gets a chance
                // to consume the press. Otherwise the root's own back chain runs. If that chain
                // returns false under supportMotoHome, the activity finishes only when the single
                // layer left is tagged AMapLayer or NaviLayer. Example: motohome with one
                // AMapLayer and nothing consuming the press leads to finish().
                if (KeyConfig.sdkConfig().isDirectStartTalkie() && getLayerManager().getLayerCount() == 1) {
                    L.d(TAG, "onBackPressed()");
                    if (getBaiduPresenter(PhoneStandardRoot.this) != null
                            && getBaiduPresenter(PhoneStandardRoot.this).onBackPressed()) {
                        return;
                    }
                } else {
                    boolean backAction = PhoneStandardRoot.this.onBackPressed();
                    L.d(TAG, "backAction = " + backAction);
                    // Without motohome support, or once the chain has consumed the press, nothing
                    // more happens here.
                    if (!KeyConfig.get().supportMotoHome() || backAction) {
                        return;
                    }
                    Layer topLayer = getLayerManager().getTop();
                    if (topLayer == null
                            || !("AMapLayer".equals(topLayer.TAG()) || "NaviLayer".equals(topLayer.TAG()))
                            || !(getContext() instanceof Activity)
                            || getLayerManager().getLayerCount() != 1) {
                        return;
                    }
                }
                ((Activity) getContext()).finish();
            }
        };
        layerManager = new LayerManagerImpl(mHost);
    }

    @Override
    public void onCreate() {
        // The order matters. Listeners and the layer manager are registered before any view
        // lookup, and the navigation bar must be found before actionListener runs, because both
        // navi and home selection use the bar and the layer stack.
        super.onCreate();
        long startTime = System.currentTimeMillis();
        BleDispatcher.get().setHudConnectListener(this);
        LayerManager.get().setPhoneImpl(layerManager);
        View v = getView();
        if (v instanceof GlobalEventConstrainLayout) {
            ((GlobalEventConstrainLayout) v).setEventListener(globalEventListener);
        }
        // The custom-made config arrives asynchronously and is applied on the main thread. Only
        // navi support gives admitCurrentMap(10), and only Baidu navi support gives 11. Both or
        // neither leaves the current map as it is.
        CustomMadeManager.get().getCustomMade(customMadeResponse -> CBThreadPoolExecutor.runOnMainThread(() -> {
            if (CustomMadeManager.config().supportNavi()
                    && !CustomMadeManager.config().supportBaiduNavi()) {
                MapEngineController.get().admitCurrentMap(10);
            } else if (CustomMadeManager.config().supportBaiduNavi()
                    && !CustomMadeManager.config().supportNavi()) {
                MapEngineController.get().admitCurrentMap(11);
            }
        }));
        GlobalEventConstrainLayout layout = findViewById(R.id.fl_root);
        if (Config.isStand()) {
            layout.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.home_img_con_wp_bg_stand));
        }

        navigationBar = findViewById(R.id.navigation_bar);
        navigationBarShadow = findViewById(R.id.navigation_bar_shadow);
        motoInvalidViewStub = findViewById(R.id.moto_invalid_view);
        navigationBar.setActionListener(actionListener);
        // Sets the first tab. Map-home with navi support opens the navi map, and everything else
        // opens the home grid. pageManager is still null at this point, so the home path only pops
        // layers.
        if (KeyConfig.sdkConfig().supportMapHome() && CustomMadeManager.config().supportNavi()) {
            //开启了主页地图，如果支持高德则默认跳到高德地图
            actionListener.onNaviSelected();
        } else {
            actionListener.onFennoraSelected();
        }
        VersionWaterMarkView vWaterMarkView = findViewById(R.id.v_layout_water_mark);
        vWaterMarkView.setWaterMarkText(null);
        //debug模式功能启动
        debugCallback.onDebugTouchCoordChanged(DebugManager.get().isDebugTouchCoord());
        // The current debug flag was applied just above, before registering, so the overlay
        // matches the flag even if it never changes again.
        DebugManager.get().registerCallback(debugCallback);
        dialogContainer = findViewById(R.id.layer_dialog);
        // Keeps mMirrorDialog equal to the dialog on screen. It is cleared on dismiss whatever
        // taskState is reported.
        dialogContainer.setEventListener(new DialogContainer.EventListener() {
            @Override
            public void onShow(MirrorDialog dialog) {
                mMirrorDialog = dialog;
            }

            @Override
            public void onResume(MirrorDialog dialog) {
                mMirrorDialog = dialog;
            }

            @Override
            public void onDismiss(int taskState) {
                mMirrorDialog = null;
            }
        });
        SpeechContainer talkFloatLayer = findViewById(R.id.mirror_speech_container);

        // These containers are handed to static factories so that dialogs, toasts and speech
        // started elsewhere appear inside this root. onDestroy takes them back through
        // destroyByPhone, but only when the activity is not being destroyed.
        DialogFactory.setPhoneDialogLayer(dialogContainer);
        DialogFactory.setPhoneToastContainer(findViewById(R.id.layer_toast));
        EngineManager.setPhoneSpeechContainer(talkFloatLayer);
        FrameLayout pageContainer = findViewById(R.id.page_container);
        // The null check on pageManager keeps a repeated onCreate from replacing a grid that
        // already exists and its listeners.
        if (null != pageContainer && null == pageManager) {
            pageManager = new PhoneStandardGridManager(pageContainer);
            pageManager.setCardClickListener(cardClickListener);
            pageManager.setCardMapClickListener(mapClickListener);
            pageManager.setOnPageChangeListener(pageChangeListener);
        }
        phoneContainer = findViewById(R.id.phone_container);
        L.d(TAG, "onCreate() CONNECT_FIRST:" + SpUtil.getBoolean(getContext(), CONNECT_FIRST, true) + " WIFI_CONNECTED_INFOS:" +
                SpUtil.getString(getContext(), "WIFI_CONNECTED_INFOS", ""));
        // The first-connect guide appears only while CONNECT_FIRST is still true and no Wi-Fi
        // connection info is saved, and never in map-home mode. Non-stand builds put a
        // PhoneStandardConnectManager into phoneContainer unless hideConnectType is set. Stand
        // builds hide the grid content and show its connect view instead.
        if (SpUtil.getBoolean(getContext(), CONNECT_FIRST, true) && SpUtil.getString(getContext(), "WIFI_CONNECTED_INFOS", "").isEmpty()) {
            if (!KeyConfig.sdkConfig().supportMapHome()) {
                if (!Config.isStand()) {
                    if (null != phoneContainer && !KeyConfig.get().hideConnectType()) {
                        // Marks that the guide was created, so the connect callbacks know to tear
                        // it down.
                        connectManagerShown = true;
                        connectManager = new PhoneStandardConnectManager(phoneContainer);
                    }
                } else {
                    if (null != pageManager) {
                        pageManager.setContainerVisibility(false);
                        pageManager.setConnectVisibility(true);
                    }
                }
            }
        }
        connectStatusLayout = findViewById(R.id.connect_status_layout);
        NiLockFloatLayout niLockFloatLayout = findViewById(R.id.ni_float_layout);
        // The lock float has to be initialised here, because the touch listener and the back chain
        // both ask NiLockFloatManager whether the lock view is showing.
        NiLockFloatManager.get().initView(niLockFloatLayout);
        L.d(TAG, "onCreate() cost: " + (System.currentTimeMillis() - startTime));
        if (Config.isSdk()) {
            // In SDK builds with an invalid key, a blocking view is inflated once from its stub
            // and made clickable so it takes taps meant for the views beneath. If inflation
            // throws, the error is logged and no overlay is shown.
            boolean keyValid = KeyConfig.sdkConfig().isKeyValid();
            DebugLogBool.log("isKeyValid = ", keyValid, TAG);
            if (!keyValid) {
                if (motoKeyInvalidView == null) {
                    try {
                        View inflate = motoInvalidViewStub.inflate();
                        motoKeyInvalidView = (MotoKeyInvalidView) inflate;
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

        // The presenters are built only after the views they need exist. The Baidu presenter is
        // given its own map container and the listener that syncs the bar with map visibility.
        mStandardPresenter = new PhoneStandardPresenter(layerManager);
        FrameLayout baiduContainer = findViewById(R.id.mirror_baidu_map);
        mBaiduMapPresenter = new BaiduMapPresenter(baiduContainer);
        mBaiduMapPresenter.setOnBaiduMapListener(baiduMapListener);
        //增加挂载im监听器
        ImDispatcher.get().registeImCallback(imCallback);
        // A talking popup still showing when this root is created is destroyed, so no stale popup
        // stays over the new screen.
        if (ImTalkingPopup.isTalkingPopupShowing()) {
            ImTalkingPopup.destroy();
        }
        // The side bar and its navi entry start from the cached custom-made config.
        // onReceiveClientInfo later applies a freshly fetched response.
        applySideBarVisibility(CustomMadeManager.config().showSideBar(getContext()));
        refreshSideBarNavi2(CustomMadeManager.config().supportNavi() || CustomMadeManager.config().supportBaiduNavi());
        BaiduMapEntryHelper.getInstance().registerActivateCallBack(activateCallback);
        BluetoothAutoLinkHelper.getInstance().isHarmonyOsShowDialog(getContext());
        // Works from the top layer as it stands after the first-tab selection above.
        updateConnectStatusVisibility();
        ThemeManager.get().addThemeChangeListener(this, getContext());
    }

    public void onNaviSelected(boolean fromExternalApp) {
        // The external-app flag is placed on whatever is on top after the switch, either a map
        // layer or the Baidu presenter, so a later back or navi press can tell how the map was
        // opened.
        actionListener.onNaviSelected();
        if (fromExternalApp) {
            markOpenedFromExternalApp(this);
        }
    }


    /**
     * Talkie state from the IM layer. Every request callback acts only when state equals 2, and
     * popups are shown only while isTalkieLayerShowing allows it.
     */
    public final SafeImCallback imCallback = new SafeImCallback() {

        @Override
        public void onPreReqSpeak(int state, int code) {
            if (state == 2) {
                if (isTalkieLayerShowing()) {
                    MirrorTalkiePopup.showRequesting();
                }
            }
        }

        @Override
        public void onReqSpeakResp(IResult result, final int lastTime, boolean allowSpeak, String allowUserId, String allowPackageId, int afterTime, int state, int code) {
            if (state == 2) {
                if (result.isOk()) {
                    if (isTalkieLayerShowing()) {
                        MirrorTalkiePopup.showCountdown(allowUserId, allowPackageId, lastTime);
                    }
                } else {
                    // A -52 error shows a toast and then still falls through to the request-error
                    // popup. A -34 error shows the permission toast and returns without the popup.
                    // Any other error shows only the popup.
                    if (result.errCode == -52) {
                        MToast.show("你已被禁言");
                    } else if (result.errCode == -34) {
                        MToast.show(R.string.no_has_speak_permission);
                        return;
                    }
                    if (isTalkieLayerShowing()) {
                        MirrorTalkiePopup.showRequestError(allowUserId, allowPackageId);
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

        private boolean isTalkieLayerShowing() {
            // Non-SDK builds always return true. SDK builds return true only when the top layer is
            // an AMapLayer whose top driver is a MirrorTalkieDriver.
            if (Config.isSdk()) {
                Layer top = layerManager.getTop();
                if (top instanceof AMapLayer) {
                    if (((AMapLayer) top).getTopDriver() instanceof MirrorTalkieDriver) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public void onBreakSpeakingNtf(int breakUserId, String breakUserName, String imPackageName) {
            // A break notification always closes the talking popup. The extra toast appears only
            // when breakUserId is 2.
            onPreStopSpeak();
            if (breakUserId == 2) {
                MToast.show(R.string.on_break_speaking);
            }
        }
    };

    /**
     * Kept in a field so that onDestroy unregisters the same instance it registered. A fresh
     * method reference would not match.
     */
    public final BaiduMapEntryHelper.ActivateCallBack activateCallback = this::refreshSideBarNavi2;

    /**
     * Called when a new intent arrives. Side-bar visibility depends on the intent's KEY_EC_PAGE
     * extra, so it has to be worked out again.
     */
    public void refreshOnNewIntent() {
        applySideBarVisibility(CustomMadeManager.config().showSideBar(getContext()));
        refreshSideBarNavi2(CustomMadeManager.config().supportNavi() || CustomMadeManager.config().supportBaiduNavi());
    }


    private void updateConnectStatusVisibility() {
        // Shown only when direct-start talkie is off, map-home is supported and the top layer is a
        // MapBaseLayer. Every other case hides the float.
        if (connectStatusLayout == null) {
            return;
        }
        if (!KeyConfig.sdkConfig().isDirectStartTalkie()) {
            final Layer top = layerManager.getTop();
            L.d(TAG, "checkConnectStatusFloatLayoutVisible, top: " + top
                    + ", supportMapHome: " + KeyConfig.sdkConfig().supportMapHome());
            if (KeyConfig.sdkConfig().supportMapHome() && top instanceof MapBaseLayer) {
                connectStatusLayout.setVisibility(View.VISIBLE);
            } else {
                connectStatusLayout.setVisibility(View.GONE);
            }
        } else {
            connectStatusLayout.setVisibility(View.GONE);
        }

    }


    /**
     * Static entry used by the layer host after each stack change.
     */
    public static void refreshConnectStatus(PhoneStandardRoot root) {
        root.updateConnectStatusVisibility();
    }


    // The argument is ignored; the navi entry always follows the custom-made config.
    private void refreshSideBarNavi2(boolean state) {
        boolean show = CustomMadeManager.config().supportNavi() || CustomMadeManager.config().supportBaiduNavi();
        DebugLogBool.log("refreshSideBarNavi() show: ", show, TAG);
        navigationBar.showNavi(show);
    }

    /**
     * Static wrapper used by the page and card listeners.
     */
    public static void setSideBarVisibility(PhoneStandardRoot root, boolean show) {
        root.applySideBarVisibility(show);
    }

    /**
     * Lets code outside the dialog container set the tracked dialog that the back chain checks.
     */
    public static void setMirrorDialog(PhoneStandardRoot root, MirrorDialog dialog) {
        root.mMirrorDialog = dialog;
    }

    /**
     * The rules are checked in order and the first match wins. Direct talkie always hides. A map
     * or settings layer with show true shows. A grid off its main page hides. A KEY_EC_PAGE extra
     * other than -1 hides. Otherwise the bar follows show. Example: show true on the grid's card
     * page with no map on top leads to hidden.
     */
    private void applySideBarVisibility(boolean show) {
        if (KeyConfig.sdkConfig().isDirectStartTalkie()) {
            navigationBar.setVisibility(View.GONE);
            navigationBarShadow.setVisibility(View.GONE);
            return;
        }
        if (getMapVisibility() || getSettingVisibility()) {
            if (show) {
                navigationBar.setVisibility(View.VISIBLE);
                navigationBarShadow.setVisibility(View.VISIBLE);
                return;
            }
        }
        if (pageManager != null) {
            if (!pageManager.isSwitchPageMain()) {
                navigationBar.setVisibility(View.GONE);
                navigationBarShadow.setVisibility(View.GONE);
                return;
            }
        }
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            Intent intent = activity.getIntent();
            if (intent != null) {
                // -1 is the default for a missing extra, so any explicit page request hides the
                // bar, even on the main page.
                int jumpPage = intent.getIntExtra("KEY_EC_PAGE", -1);
                if (jumpPage != -1) {
                    navigationBar.setVisibility(View.GONE);
                    navigationBarShadow.setVisibility(View.GONE);
                    return;
                }
            }
        }

        // The shadow always follows the bar, so the two never disagree.
        navigationBar.setVisibility(show ? View.VISIBLE : View.GONE);
        navigationBarShadow.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onBackPressed() {
        if (mMirrorDialog != null && mMirrorDialog.isShowing()) {
            if (mMirrorDialog instanceof MirrorAutoPairDialog) {
                return exit();
            }
            if (mMirrorDialog.cancelable()) {
                mMirrorDialog.dismiss();
            }
            return true;
        }
        if (EngineManager.onBackPressed()) return true;
        Context context = getContext();
        if (context instanceof BaseActivity) {
            // While an LHU head unit is reversing, back presses are swallowed so nothing
            // underneath reacts.
            final boolean lhuReversing = ((BaseActivity) context).isLHUReversing();
            if (lhuReversing && Config.isLHU()) {
                return true;
            }
        }
        if (layerManager.onBackPressed()) {
            return true;
        }
        if (pageManager != null && pageManager.onBackPressed()) {
            return true;
        }
        if (NiLockFloatManager.get().isShowingLockView()) {
            return true;
        }
        if (mBaiduMapPresenter != null) {
            if (mBaiduMapPresenter.onBackPressed()) {
                return true;
            }
        }
        if (KeyConfig.sdkConfig().supportPhoneStatusBarBack()) {
            return false;
        }
        return false;
    }

    @Override
    public boolean onBackPressedByCheckDialog() {
        if (mMirrorDialog != null && mMirrorDialog.isShowing()) {
            if (mMirrorDialog instanceof MirrorAutoPairDialog) {
                return exit();
            }
            if (mMirrorDialog.cancelable()) {
                mMirrorDialog.dismiss();
            }
            return true;
        }
        return false;
    }

    public boolean exit() {
        // Double-press exit. Example: a press at 10000 ms shows the "click again" toast, stores
        // 10000 and returns true. A press at 11500 ms is 1500 ms later, which is under 2000, so
        // the service is stopped. LHU returns false instead, so the caller handles it.
        long time = SystemClock.uptimeMillis();
        L.e(TAG, "time: " + time);
        if (time - lastBackPressTime < 2000) {
            L.e(TAG, "send ECP_P2C_STOP_SERVICE");
            if (Config.isLHU()) {
                return false;
            }
            // The stored time is not reset after a stop, so another press within 2000 ms of the
            // arming press stops again.
            PXCForCar pxc = PXCService.getInstance(getContext()).getPXCForCar();
            pxc.switchEc2Background("exit");
            pxc.addSendCmdIfConnected(new ECP_P2C_STOP_SERVICE(getContext()));
        } else {
            MToast.show(Config.isLHU() ? R.string.again_click_exit : R.string.again_click_exit_ec);
            lastBackPressTime = time;
        }
        return true;
    }

    @Override
    public void onDestroy(boolean isActivityDestroy) {
        // Undoes onCreate. The HUD, debug, IM, activate and theme listeners are removed and the
        // views and presenters are destroyed. Only when the activity itself lives on are the phone
        // layer manager and the static dialog and speech containers released. The voice presenter
        // is destroyed if it is alive or still referenced.
        super.onDestroy(isActivityDestroy);
        BleDispatcher.get().removeHudConnectListener(this);
        DebugManager.get().unregisterCallback(debugCallback);
        ImDispatcher.get().unRegisteImCallback(imCallback);
        BaiduMapEntryHelper.getInstance().unRegisterActivateCallBack(activateCallback);
        if (null != connectStatusLayout) {
            connectStatusLayout.onDestroy();
            connectStatusLayout = null;
        }
        ThemeManager.get().removeThemeChangeListener(this);
        if (mStandardPresenter != null) {
            mStandardPresenter.onDestroy();
        }
        if (mBaiduMapPresenter != null) {
            mBaiduMapPresenter.onDestroy();
            mBaiduMapPresenter = null;
        }
        if (null != motoKeyInvalidView) {
            motoKeyInvalidView.onDestroy();
            motoKeyInvalidView = null;
        }
        if (null != pageManager) {
            pageManager.onDestroy();
            pageManager = null;
        }
        if (MirrorTalkiePopup.isTalkingPopupShowing()) {
            MirrorTalkiePopup.destroy();
        }
        L.d(TAG, "mLayerManagerImpl = " + layerManager);
        if (!isActivityDestroy) {
            LayerManager.get().releasePhoneImpl();
            if (dialogContainer != null) {
                dialogContainer.setEventListener(null);
                dialogContainer = null;
            }
            DialogFactory.destroyByPhone();
            EngineManager.destroyByPhone();
        }
        if (VoicePresenter.getPresenter().isAlive() || VoicePresenter.getPresenter().getReferenceCount() > 0) {
            VoicePresenter.getPresenter().destroy(true);
        }
    }

    @Override
    public void onExecuteAppPage(int page) {
        if (mStandardPresenter != null) {
            mStandardPresenter.onExecuteAppPage(page);
        }
    }


    @Override
    public void onDeviceConnected(@NonNull IDevice device) {
        // Stores the flag at once so the guide is not shown on the next launch. The UI teardown is
        // posted through runOnMainThread.
        SpUtil.put(getContext(), CONNECT_FIRST, false);
        CBThreadPoolExecutor.runOnMainThread(() -> {
            // phoneContainer is set to null after it is cleared, so the guide is torn down at most
            // once, whichever connect callback arrives first.
            if (connectManagerShown && phoneContainer != null) {
                phoneContainer.removeAllViews();
                phoneContainer = null;
                if (null != connectManager) {
                    connectManager.onDestroy();
                    connectManager = null;
                }
            }
            if (null != pageManager) {
                pageManager.setContainerVisibility(true);
                pageManager.setConnectVisibility(false);
            }
            // A HUD main fragment on top is closed along with every layer, to go back to the root
            // screen.
            if (ActivityBridge.getImpl().getTopFragment() instanceof HUDMainFragment) {
                ActivityBridge.getImpl().popAllFragment();
                LayerManager.get().popAll();
            }
        });
        BluetoothAutoLinkHelper.getInstance().disMissHarmonyOsDialog();
    }

    @Override
    public void onDeviceDisconnected(@Nullable IDevice device, int reason) {
        // Disconnection is only logged here. UI changes come through onPXCConnectStateChange.
        L.d(TAG, "onDeviceDisconnected() device:" + device + ", code:" + reason);
    }

    @Override
    public void onReadDeviceInfo(@NonNull IDevice device) {

    }

    @Override
    public void onScanDevice(@NonNull IDevice device, boolean refresh) {

    }

    @Override
    public void onStartScan() {

    }

    @Override
    public void onStopScan() {

    }

    @Override
    public void onScanError(@NonNull String errMsg) {

    }

    @Override
    public void onError(IErrorEvent error) {

    }

    @Override
    public void onPXCConnectStateChange(boolean connected) {
        if (connected) {
            if (null != mMirrorDialog && mMirrorDialog.dismissOnPXCConnected()) {
                if (mMirrorDialog.isShowing()) {
                    mMirrorDialog.dismiss();
                }
            }
        }
        if (null != connectStatusLayout) {
            connectStatusLayout.onPXCConnectStateChange();
        }
        if (null != pageManager) {
            pageManager.onPXCConnectStateChange(connected);
        }
        if (null != navigationBar && navigationBar.isNaviSelected() && (!ConnectHelper.isMoto() || ConnectHelper.isTwicc(true))) {
            actionListener.onNaviSelected();
        }
        if (mBaiduMapPresenter != null) {
            mBaiduMapPresenter.onPXCConnectStateChange(connected);
        }
        if (!connected) {
            // On disconnection the auto-link helper's discoverable flag is reset.
            BluetoothAutoLinkHelper.getInstance().isStartDiscoverable = false;
        } else {
            // Checked in this order, so a ConnectEcLayer with an OtaLayer directly below it is
            // removed together with it.
            if (layerManager.getTop() instanceof ConnectEcLayer) {
                layerManager.pop();
            }
            if (layerManager.getTop() instanceof OtaLayer) {
                layerManager.pop();
            }
            // Does the same guide teardown as onDeviceConnected, so either event alone clears the
            // first-connect screen.
            SpUtil.put(getContext(), CONNECT_FIRST, false);
            CBThreadPoolExecutor.runOnMainThread(() -> {
                if (connectManagerShown && phoneContainer != null) {
                    phoneContainer.removeAllViews();
                    phoneContainer = null;
                    if (null != connectManager) {
                        connectManager.onDestroy();
                        connectManager = null;
                    }
                }
                if (null != pageManager) {
                    pageManager.setContainerVisibility(true);
                    pageManager.setConnectVisibility(false);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Exactly one of the two is told: the top layer if there is one, otherwise the grid.
        Layer topLayer = layerManager.getTop();
        if (null != topLayer) {
            topLayer.onActivityResume();
        } else if (null != pageManager) {
            pageManager.onResume();
        }

        // A selected navi tab is rebuilt on resume when a true-mirror projection is active, either
        // fixed by the car or as a float mirror.
        if (null != navigationBar && navigationBar.isNaviSelected()
                && (PXCService.getInstance(getContext()).getPXCForCar().isFixTrueMirror() || OpenMirrorAppBridge.getImpl().isFloatMirror())
                && MediaProjectService.getInstance().isTrueMirror()) {
            actionListener.onNaviSelected();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause mirrors onResume: the top layer if present, otherwise the grid.
        Layer topLayer = layerManager.getTop();
        if (null != topLayer) {
            topLayer.onActivityPause();
        } else if (null != pageManager) {
            pageManager.onPause();
        }
    }

    /**
     * Set only when onCreate builds the connect guide, and never reset. The teardown is still
     * one-time because phoneContainer becomes null.
     */
    public boolean connectManagerShown;

    public BaiduMapPresenter getBaiduMapPresenter() {
        return mBaiduMapPresenter;
    }


    public boolean getMapVisibility() {
        // An AMapLayer whose map type is 5 never counts as a visible map. Otherwise a visible
        // Baidu map or any MapBaseLayer on top counts.
        Layer topLayer = layerManager.getTop();
        if (topLayer instanceof AMapLayer && ((AMapLayer) topLayer).getMapType() == 5) {
            return false;
        }
        return (mBaiduMapPresenter != null && mBaiduMapPresenter.isBaiduMapVisibility()) || topLayer instanceof MapBaseLayer;
    }

    public boolean getSettingVisibility() {
        // The settings tab counts as showing only when a MySettingLayer is the top layer.
        return layerManager.getTop() instanceof MySettingLayer;
    }

    public void showBaiduMapContainer() {
        // When the presenter returns true, every layer is popped so the stack is empty while its
        // map container is shown.
        if (mBaiduMapPresenter != null && mBaiduMapPresenter.showBaiduMapContainer()) {
            //移除
            layerManager.popAll();
        }
    }

    public void showBaiduMapView() {
        // Same as showBaiduMapContainer, but for the map view itself.
        if (mBaiduMapPresenter != null && mBaiduMapPresenter.showBaiduMapView()) {
            //移除
            layerManager.popAll();
        }
    }

    public void hideBaiduMapView() {
        // Hiding only asks the presenter and leaves the layer stack alone.
        if (mBaiduMapPresenter != null) {
            mBaiduMapPresenter.hideBaiduMapView();
        }
    }

    public void showGoneBaiduMapView() {
        // Does nothing before onCreate or after onDestroy, when the presenter is null.
        if (mBaiduMapPresenter != null) {
            mBaiduMapPresenter.showGoneBaiduMapView();
        }
    }

    @Override
    public void onHomePressed() {
        actionListener.onFennoraSelected();
    }

    @Override
    public void onProjectionStatusChanged(boolean isStart) {
        super.onProjectionStatusChanged(isStart);
        if (null != pageManager) {
            pageManager.onProjectionStatusChanged(isStart);
        }
        if (null != connectStatusLayout) {
            connectStatusLayout.onProjectionStatusChanged(isStart);
        }
        if (isStart) {
            BluetoothAutoLinkHelper.getInstance().disMissHarmonyOsDialog();
        }
        if (isStart) {
            if (null != mMirrorDialog && mMirrorDialog.dismissOnProjectionConnected()) {
                if (mMirrorDialog.isShowing()) {
                    mMirrorDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void onProjectionTypeChanged(ProjectionType projectionType) {
        // A selected navi tab is rebuilt when the projection type changes to something other than
        // STANDARD on a non-moto connection. Example: TRUE_MIRROR without front-mirror support
        // returns early, and any other non-standard type selects navi again.
        if (navigationBar != null && navigationBar.isNaviSelected() && projectionType != ProjectionType.STANDARD && !ConnectHelper.isMoto()) {
            if (projectionType == ProjectionType.TRUE_MIRROR && !Config.supportFrontMirror()) {
                return;
            }
            actionListener.onNaviSelected();
        }
    }

    @Override
    public void refreshConnectState() {
        if (null != pageManager) {
            pageManager.refreshConnectState();
        }
        if (null != connectStatusLayout) {
            connectStatusLayout.refreshConnectState();
        }
    }

    @Override
    public void onReceiveClientInfo(ECP_C2P_CLIENT_INFO client_info) {
        AppInfoManager.getInstance().saveClientInfo(client_info);
        SettingsDao.getInstance(getContext()).update(getContext(), "key_car_desktop", client_info.supportBackDesktop());
        SpUtil.put(MainApplication.getInstance(), "support_mirror", client_info.isSupportScreenMirroring());
        if (null != pageManager) {
            pageManager.onReceivePxcState(65552);
        }
        CustomMadeManager.get().getCustomMade(customMadeResponse -> {
            CBThreadPoolExecutor.runOnMainThread(() -> applyCustomMade(customMadeResponse));
        });
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        L.d(TAG, "theme:" + theme.isDark());
        if (null != connectStatusLayout) {
            connectStatusLayout.onThemeChanged(theme);
        }
    }


    private void applyCustomMade(CustomMadeResponse customMadeResponse) {
        // Does the same work as refreshOnNewIntent, but from the fetched response instead of the
        // cached config.
        L.d(TAG, "getCustomMade response = " + customMadeResponse);
        applySideBarVisibility(customMadeResponse.showSideBar(getContext()));
        boolean show = customMadeResponse.supportNavi() || customMadeResponse.supportBaiduNavi();
        DebugLogBool.log("refreshSideBarNavi() show: ", show, TAG);
        navigationBar.showNavi(show);
    }

    public final BaiduMapPresenter.OnBaiduMapListener baiduMapListener = new BaiduMapPresenter.OnBaiduMapListener() {
        @Override
        public void onChangeMapVisibility(int showMap) {
            // A visible Baidu map sets the shared visibility flag, colours the status-bar text
            // from the map theme and highlights item 1, the same index updateNavigationBar uses
            // for maps. Hiding it restores the config's status colour and item 0.
            if (showMap == View.VISIBLE) {
                EngineBaiduBridgeImpl.mPhoneBaiduMapIsVisible = true;
                TranslucentStatusUtil.setTextDark(getContext(), ThemeManager.get().getMapTheme().isLight());
                navigationBar.setItemDisable(1);
            } else {
                EngineBaiduBridgeImpl.mPhoneBaiduMapIsVisible = false;
                TranslucentStatusUtil.setTextDark(getContext(), Config.get().isStatusColorDark());
                navigationBar.setItemDisable(0);
            }
        }
    };

    public final PhoneNavigationBar.OnActionListener actionListener = new PhoneNavigationBar.OnActionListener() {

        @Override
        public void onNaviSelected() {
            // The external-app flag is taken before any layer change, because replacing layers
            // would lose it, and it is put back at the end on whatever is then on top.
            L.d(TAG, "onNaviSelected()");
            navigationBar.setItemDisable(1);
            PXCForCar pxcForCar = PXCService.getInstance(getContext()).getPXCForCar();
            ProjectionType projectionType = ActivityBridge.getImpl().getProjectionType();
            L.d(TAG, "onNaviSelected() projectionType: " + projectionType);
            boolean fromExternalApp = consumeOpenedFromExternalApp(PhoneStandardRoot.this);
            //是否在车机化状态
            if (pxcForCar.isCoverMode() && pxcForCar.isConnecting() && projectionType != ProjectionType.TRUE_MIRROR
                    && !DebugManager.get().isCloseMaskNavigation()) {
                Layer topLayer = layerManager.getTop();
                //不是模拟层就进行改变
                if (!(topLayer instanceof MapCoverLayer)) {
                    hideBaiduMapView();
                    PhoneStandardRoot.this.layerManager.replaceAll(new MapCoverLayer());
                }
            } else {
                // preMapTypeBd, supportBaiduNavi and notSupportGdMap are only written to the log
                // below.
                boolean preMapTypeBd = false;
                //是否支持百度地图
                boolean supportBaiduNavi = CustomMadeManager.config().supportBaiduNavi();
                boolean notSupportGdMap = !NaviBridge.getImpl().enableNavi() || (Config.isSdk() && !KeyConfig.get().supportNavi());
                preMapTypeBd = MapEngineController.get().isPreMapTypeBd();
                boolean supportBaiduNavi1 = CustomMadeManager.config().supportBaiduNavi();
                L.d(TAG, StringBuilderBoolPair.buildBoolPair("isSupportBaiduMap:", supportBaiduNavi, ", notSupportGDMap:", notSupportGdMap, "  lastIsBaidu:")
                        .append(preMapTypeBd)
                        .append(", isSupportBDMap:").append(supportBaiduNavi1).toString());
                // Chooses the map. With navi support, the Gd map is used when the previous map was
                // Gd or Baidu is unsupported. Otherwise Baidu is shown if supported. Example: both
                // supported and the previous map not Gd leads to the Baidu view. With neither
                // supported, nothing opens.
                if (CustomMadeManager.config().supportNavi()
                        && (MapEngineController.get().isPreMapTypeGd() || !supportBaiduNavi1)) {
                    MirrorNaviCard.performTopClick(true);
                } else if (supportBaiduNavi1) {
                    showBaiduMapView();
                }
            }
            if (fromExternalApp) {
                markOpenedFromExternalApp(PhoneStandardRoot.this);
            }
        }

        @Override
        public void onFennoraSelected() {
            // Home hides the Baidu map, empties the layer stack and returns the grid to its main
            // page.
            L.d(TAG, "onFennoraSelected()");
            hideBaiduMapView();
            layerManager.popAll();
            if (pageManager != null) {
                pageManager.switchPageMain();
            }
        }

        @Override
        public void onUserSelected() {
            // The settings layer replaces the stack only if it is not already on top, so repeated
            // taps keep the existing one.
            L.d(TAG, "onUserSelected()");
            hideBaiduMapView();
            Layer topLayer = layerManager.getTop();
            if (!(topLayer instanceof MySettingLayer)) {
                layerManager.replaceAll(new MySettingLayer());
            }
        }

    };

    /**
     * Reads the flag and clears it, so it returns true at most once per mark. A top MapBaseLayer
     * is checked first. The Baidu presenter counts only while its map is visible.
     */
    public static boolean consumeOpenedFromExternalApp(PhoneStandardRoot root) {
        Layer top = root.layerManager.getTop();
        if (top instanceof MapBaseLayer) {
            MapBaseLayer mapLayer = (MapBaseLayer) top;
            if (mapLayer.isOpenedFromExternalApp()) {
                mapLayer.setOpenedFromExternalApp(false);
                return true;
            }
        }

        BaiduMapPresenter baiduPresenter = root.mBaiduMapPresenter;
        if (baiduPresenter != null && baiduPresenter.isBaiduMapVisibility() && baiduPresenter.isOpenedFromExternalApp()) {
            baiduPresenter.setOpenedFromExternalApp(false);
            return true;
        }
        return false;
    }

    /**
     * A top MapBaseLayer takes the flag. Otherwise it goes to the Baidu presenter, even when that
     * map is hidden.
     */
    public static void markOpenedFromExternalApp(PhoneStandardRoot root) {
        Layer top = root.layerManager.getTop();
        if (top instanceof MapBaseLayer) {
            ((MapBaseLayer) top).setOpenedFromExternalApp(true);
            return;
        }
        BaiduMapPresenter baiduPresenter = root.mBaiduMapPresenter;
        if (baiduPresenter != null) {
            baiduPresenter.setOpenedFromExternalApp(true);
        }
    }

    /**
     * Highlights bar item 1 for a visible map, 2 for settings and 0 otherwise. The map is checked
     * first, so it wins if both hold. Side-bar visibility is then worked out again.
     */
    public static void updateNavigationBar(PhoneStandardRoot root) {
        if (root.getMapVisibility()) {
            root.navigationBar.setItemDisable(1);
        } else if (root.getSettingVisibility()) {
            root.navigationBar.setItemDisable(2);
        } else {
            root.navigationBar.setItemDisable(0);
        }
        root.applySideBarVisibility(CustomMadeManager.config().showSideBar(root.getContext()));
    }

    /**
     * These static accessors return root fields directly, and may return null before onCreate or
     * after onDestroy.
     */
    @NonNull
    public static LayerManagerImpl getLayerManager2(PhoneStandardRoot root) {
        return root.layerManager;
    }

    public static PhoneNavigationBar getNavigationBar(PhoneStandardRoot root) {
        return root.navigationBar;
    }

    public static BaiduMapPresenter getBaiduPresenter(PhoneStandardRoot root) {
        return root.mBaiduMapPresenter;
    }

    public static ConnectStatusFloatLayout getConnectStatusLayout(PhoneStandardRoot root) {
        return root.connectStatusLayout;
    }

    public static PhoneStandardGridManager getGridManager(PhoneStandardRoot root) {
        return root.pageManager;
    }

    public static PhoneNavigationBar.OnActionListener getActionListener(PhoneStandardRoot root) {
        return root.actionListener;
    }

    public static PhoneContentView.OnCardClickListener getCardClickListener(PhoneStandardRoot root) {
        return root.cardClickListener;
    }

    public static PhoneStandardPresenter getStandardPresenter(PhoneStandardRoot root) {
        return root.mStandardPresenter;
    }

}
