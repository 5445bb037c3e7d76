/*
 * A ConstraintLayout that hosts either a live map or a navigation screen. It flips a ViewAnimator
 * between two pages: a SytarenMapView built in mapContainer, or a navigation layout in
 * naviContainer. The navigation layout is SytarenNaviLayout for a non-mirror phone view, or
 * SytarenMirrorLayout when the view runs in a VirtualContext. Callbacks registered in initView and
 * showMap handle route planning, navigation start/exit and map loading, and they create or destroy
 * these children. The host must forward onStart/onResume/onPause/onStop/onDestroy, and onDestroy
 * unregisters everything and force-destroys all children. With bmapType 4 (map type 16), show and
 * destroy calls that are not forced do nothing.
 */
package net.fennora.sytaren.baidumap.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import net.sytaren.baidumap.SytarenBaiduMapSdk;
import net.sytaren.baidumap.base.BaseFloatChildView;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.communication.DataInputManager;
import net.sytaren.baidumap.inter.BaiduViewChangeListener;
import net.sytaren.baidumap.utils.BdLocationManager;
import net.sytaren.baidumap.utils.BdMapUtils;
import net.sytaren.baidumap.utils.BdNaviDataManager;
import net.sytaren.baidumap.view.SytarenMapView;
import net.sytaren.baidumap.view.SytarenMirrorLayout;
import net.sytaren.baidumap.view.SytarenNaviLayout;
import net.sytaren.baidumap.view.MirrorCarSearchSpeechView;
import net.sytaren.baidumap.view.SearchSpeechView;
import net.sytaren.baidumap.view.ViewUtils;
import net.sytaren.baidumap.view.mirror.MirrorSearchView;
import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.BMapDataController;
import net.fennora.sytaren.baidumap.BooleanLogger;
import net.fennora.sytaren.baidumap.GroupInfoController;
import net.fennora.sytaren.baidumap.IntLogger;
import net.fennora.sytaren.baidumap.layer.MapLogUtil;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.bridge.BMapEngineBridge;
import net.fennora.sytaren.bridge.NaviBridge;
import net.fennora.sytaren.bridge.NavigationStatusBridge;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.VirtualContext;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.common.eventbus.EventCenter;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.utils.PxcOrBleConnectedHelp;
import net.fennora.sytaren.navi.view.BaiduMapChoiceViewProxy;
import net.fennora.sytaren.permission.CheckingPermissionEntityUtils;
import net.fennora.sytaren.permission.CheckingPostNotificationPermission;
import net.fennora.sytaren.sdk_communication.PXCBasePair;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.presenter.VoiceStateProxy;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.LocationPermissionManager;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.Protocol;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaiduMapView extends ConstraintLayout implements OnThemeChangedListener {
    /**
     * The constructor appends the map type name, so a view with bmapType 2 logs as
     * "BaiduMapView-Car".
     */
    public String logTag = "BaiduMapView";
    public ViewAnimator stateAnimator;
    /**
     * Container holding the map view.
     */
    public FrameLayout mapContainer;
    public FrameLayout naviContainer;
    public SytarenNaviLayout naviLayout;
    public SytarenMirrorLayout mirrorLayout;
    public SytarenMapView mapView;
    /**
     * Raw value of the bmapType XML attribute, default 0. getMapType turns 0..4 into 1, 2, 4, 8
     * and 16. The value 4 is the split case that non-forced show and destroy calls skip.
     */
    public int bmapType;
    public boolean isResumed;
    /**
     * Cleared by the first showMap in a mirror context, so intCarDisplayMetrics runs at most once
     * for each view instance.
     */
    public boolean firstMirrorInit = true;
    /**
     * Vertical fraction of the screen passed to mirrorLayout.setTargetScreen. It starts at 0.85
     * and may be recomputed from the safe area in addMirrorNaviContent.
     */
    public float mapCenterPointHeightRatio = 0.85f;
    /**
     * Set by startNavi and cleared by stopNavi, so only the first stop after a start reports to
     * NavigationStatusBridge. Mirror views never change it.
     */
    public final AtomicBoolean naviStarted = new AtomicBoolean(false);
    /**
     * Handed to every SytarenMapView that showMap creates. setDestroyOnDetach also pushes it to
     * the current one.
     */
    public boolean destroyOnDetach = true;
    /**
     * Registered in initView when a navigation or planned route already exists, and again whenever
     * showMap creates a map view. destroyMap(boolean) and onDestroy unregister it.
     */
    public final BMapBridge.RoutePlanListener routePlanListener = new SafeRoutePlanListener() {

        @Override
        public void onRoutePlanStart() {
            // Split (16) and moto (2) views skip the mirror navigation page here.
            // showMirrorNaviContent returns at once outside a mirror context, and showNaviContent
            // acts only for a non-mirror phone view.
            if (isNormalMapType()) {
                showMirrorNaviContent(false);
            }
            showNaviContent();
        }

        @Override
        public void onRoutePlanFailed(BMapBridge.RoutePlanError errorEnum) {
            BMapBridge.RoutePlanInfo routePlanInfo = BMapBridge.get().getRoutePlanInfo();
            if (null != routePlanInfo) {
                // Only a failed speech-started plan returns the view to the map. Failures of other
                // plan types leave the current page unchanged.
                if (routePlanInfo.routePlanType == BMapBridge.RoutePlanType.SPEECH) {
                    showMap(false);
                    destroyNaviContent(false);
                }
            }
        }

        @Override
        public void onRoutePlanSuccess() {

        }
    };
    /**
     * Registered with BdNaviDataManager in initView and removed in onDestroy, so it stays live
     * across map/navigation switches.
     */
    public final BMapBridge.OnNaviStatusCallback naviStatusCallback = new BMapBridge.OnNaviStatusCallback() {
        @Override
        public void onNaviStart(BMapBridge.StartType startType) {
            L.d(logTag, "onNaviStart , mNaviStartType = " + startType);
            // A speech start while a moto link is connected first shows the engine's map container
            // and reattaches the phone navigation layout, if one exists, before the normal start
            // handling.
            if (startType == BMapBridge.StartType.SPEECH && PxcOrBleConnectedHelp.isPxcOrBleConnectedMoto()) {
                BMapEngineBridge.getImpl().showBaiduMapContainer();
                SytarenNaviLayout layout = naviLayout;
                if (null != layout) {
                    layout.onAttachMap();
                }
            }
            startNavi(startType);
            showMirrorNaviContent(false);
            // showMirrorNaviContent may just have switched the animator to NAVI. In that case the
            // map view is torn down to free it, except for split views, where non-forced destroys
            // are skipped.
            if (isShowBaiduNavi()) {
                destroyMap(false);
            }
            // A running voice session is closed once navigation begins.
            if (VoicePresenter.getPresenter().isAlive()) {
                VoiceStateProxy.get().destroyVoice();
            }
            showHudDebugIcon();
        }

        @Override
        public void onHomeClick(int mapType) {
            IntLogger.log("onHomeClick mapType:", mapType, logTag);
            // Map type 1 (phone) hands the click to NaviBridge, and type 4 (car) pops every mirror
            // layer. Other types ignore the click.
            if (getMapType() == 1) {
                NaviBridge.getImpl().onBackHomeClick();
            } else if (getMapType() == 4) {
                LayerManager.get().popAll();
            }
        }

        @Override
        public void onExitRoutePlan() {
            L.d(logTag, "onExitRoutePlan");
            // The map is shown before the navigation layouts are released, so the animator never
            // stays on an empty navigation page.
            showMap(false);
            destroyMirrorNavi(false);
            destroyNaviContent(false);
        }

        @Override
        public void onNaviExit(BMapBridge.StopType stopType) {
            L.d(logTag, "onNaviExit");
            // Reports the stop to NavigationStatusBridge through stopNavi before running the same
            // teardown as onExitRoutePlan.
            stopNavi(stopType);
            showMap(false);
            destroyMirrorNavi(false);
            destroyNaviContent(false);
        }

        @Override
        public void onRefuseProtocol() {
            if (null != mapView) {
                mapView.onRefuseProtocol();
            }
        }
    };
    public final BMapBridge.NaviViewInterface naviViewCallback = new SafeNaviViewInterface() {
        @Override
        public void onNaviBackClick() {
            L.d(logTag, "onNaviBackClick");
            stopNavi(BMapBridge.StopType.CLICK);
        }
    };
    /**
     * Registered on every showMap call and unregistered in destroyMap(boolean).
     */
    public BMapBridge.OnMapStatusCallback mapStatusCallback = new BMapBridge.OnMapStatusCallback() {
        @Override
        public void onMapLoaded(int mapType, long timeStamp) {
            // Only when no phone navigation layout exists and the loaded map matches this view's
            // type, leftover views in the navigation container are removed.
            if (null == naviLayout) {
                if (mapType == getMapType()) {
                    naviContainer.removeAllViews();
                }
            }
        }
    };

    public final BaiduViewChangeListener viewChangeListener = new BaiduViewChangeListener() {
        @Override
        public void onTopViewChanged(BaseFloatChildView topView) {
            L.d(logTag, "onTopViewChanged topView = " + topView);
            // While a speech search view is on top, the shared choice proxy handles speech choice
            // actions. searchSpeechShowing makes the unregister branch run once, on the first
            // change to any other top view.
            if (topView instanceof SearchSpeechView || topView instanceof MirrorSearchView || topView instanceof MirrorCarSearchSpeechView) {
                choiceViewProxy.registerSpeechChoiceAction();
                searchSpeechShowing = true;
                // A mirror search view also leaves group see-all mode and stops the group mirror
                // looper.
                if (topView instanceof MirrorSearchView) {
                    GroupInfoController.get().exitSeeAll();
                    GroupInfoController.get().stopOnMirrorLooper();
                }
            } else {
                if (searchSpeechShowing) {
                    searchSpeechShowing = false;
                    choiceViewProxy.unRegisterSpeechChoiceAction();
                    VoiceBridge.getImpl().unRegisterMulSpeechChoiceAction(choiceViewProxy);
                }
            }
        }
    };

    /**
     * Obtained at the end of the constructor, after initView has already run.
     */
    public BaiduMapChoiceViewProxy choiceViewProxy;
    public boolean searchSpeechShowing = false;

    public BaiduMapView(@NonNull Context context) {
        this(context, null);
    }

    public BaiduMapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaiduMapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // bmapType is read before inflation and initView, so logTag and getMapType are correct for
        // everything initView logs or decides.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BaiduMapView);
        bmapType = typedArray.getInt(R.styleable.BaiduMapView_bmapType, 0);
        logTag = logTag  + "-" + getMapTypeName(getMapType());
        typedArray.recycle();
        // initView looks up the children of the layout inflated here. The EventBus registration
        // activates the two @Subscribe methods until onDestroy unregisters it.
        inflate(context, getLayoutId(), this);
        initView();
        EventBus.getDefault().register(this);
        choiceViewProxy = BaiduMapChoiceViewProxy.getProxy();
    }

    /**
     * Used only to build logTag. Any type not listed gives an empty suffix, for example
     * "BaiduMapView-".
     */
    private static String getMapTypeName(int mapType) {
        switch (mapType) {
            case 4:
                return "Car";
            case 2:
                return "Moto";
            case 1:
                return "Phone";
            case 16:
                return "Split";
            case 8:
                return "Group";
        }
        return "";
    }

    public void onNavigationMapFragmentCreate() {
    }

    /**
     * A VirtualContext marks a mirrored display. Such views never create the phone navigation
     * layout and never report navigation start or stop.
     */
    public boolean isMirror() {
        return getContext() instanceof VirtualContext;
    }

    private void initView() {
        String className = getContext().getClass().getSimpleName();
        L.d(logTag, "init getContext() = " + className);
        stateAnimator = findViewById(R.id.cl_root);
        stateAnimator.setBackgroundColor(BdMapUtils.getMapShadowColor(ThemeManager.get().getMapTheme().isMapNight()));
        mapContainer = findViewById(R.id.fl_map_container);
        naviContainer = findViewById(R.id.fl_navi_container);
        // Chooses the first page. With no navigation and no planned end node, the map is shown.
        // Otherwise the route plan listener is registered and the page depends on context. A
        // mirror split or moto view that is not yet navigating shows the map. Other mirror views
        // get mirror navigation. A non-mirror view gets phone navigation.
        boolean isNavigation = BMapBridge.get().isNavigation();
        BMapBridge.RoutePlanInfo routePlanInfo = BMapBridge.get().getRoutePlanInfo();
        boolean hasEnd = routePlanInfo != null && routePlanInfo.endNode != null;
        L.d(logTag, "showStatus isNavigation:" + isNavigation + " routePlanInfo:" + routePlanInfo);
        if (!isNavigation && !hasEnd) {
            showMap(true);
        } else {
            BMapBridge.get().registerRoutePlanListener(routePlanListener);
            if (isMirror()) {
                // 分屏需要显示地图
                if((getMapType() == 16 || getMapType() == 2) && !isNavigation){
                    showMap(true);
                }else {
                    showMirrorNaviContent(false);
                }
            } else {
                showNaviContent();
            }
        }
        // Registered whatever the first page, so later navigation events can switch it.
        BdNaviDataManager.get().registerNaviStatusCallback(naviStatusCallback);
        BdNaviDataManager.get().registerNaviViewCallBack(naviViewCallback);
        ThemeManager.get().addMapThemeChangeListener(this);
    }

    private void showMirrorNaviContent(boolean force) {
        // force is only needed to get past the split guard. Mirror context is always required.
        if (!isMirror()) {
            L.d(logTag, "showMirrorNaviContent isMirror is false");
            return;
        }
        if (bmapType == 4 && !force) {
            L.d(logTag, "split-map notChange");
            return;
        }
        // Leaves group see-all mode and stops the mirror looper before the navigation page
        // appears.
        GroupInfoController.get().exitSeeAll();
        GroupInfoController.get().stopOnMirrorLooper();
        L.d(logTag, "showMirrorNaviContent mirrorNaviLayout=" + mirrorLayout + " , Type=" + getMapType());
        // A non-split view already on NAVI stops here. A split view goes on and re-runs
        // addMirrorNaviContent, which starts and resumes the existing layout again.
        if (isShowBaiduNavi() && bmapType != 4) {
            L.e(logTag, "showMirrorNaviContent: is showing");
            return;
        }
        STATE state = STATE.NAVI;
        // The displayed child is changed only when it differs from the target page.
        if (state != getBaiduMapState()) {
            L.d(logTag, "setBaiduMapState state:" + state.getState());
            stateAnimator.setDisplayedChild(state.getState());
        }
        L.d(logTag, "showMirrorNaviContent w = " + stateAnimator.getWidth() + " , h = " + stateAnimator.getHeight());
        // addMirrorNaviContent is handed to ViewUtils.ensureViewLayoutComplete rather than called
        // directly. It logs the animator's width and height.
        ViewUtils.ensureViewLayoutComplete(stateAnimator, this::addMirrorNaviContent);
    }

    private void showNaviContent() {
        if (!isMirror() && (getMapType() == 1)) {
            L.d(logTag, "showNaviContent naviViewLayout=" + naviLayout);
            if (isShowBaiduNavi()) {
                L.e(logTag, "showNaviContent: is showing");
                return;
            }
            L.d(logTag, "showNaviContent");
            STATE state = STATE.NAVI;
            if (state != getBaiduMapState()) {
                L.d(logTag, "setBaiduMapState state:" + state.getState());
                stateAnimator.setDisplayedChild(state.getState());
            }

            // The navigation layout is built on the last remaining activity, not on this view's
            // context. With no activity the animator still moves to NAVI, but no layout is added.
            Activity activity = ActivityStackManager.getInstance().getLastRemainActivity();
            L.d(logTag, "onRoutePlanSuccess activity = " + activity);
            if (activity != null) {
                // Created once. Later calls reuse it, and the host's lifecycle forwarding drives
                // it after the onStart/onResume here.
                if (naviLayout == null) {
                    naviContainer.removeAllViews();
                    naviLayout = new SytarenNaviLayout(activity);
                    naviContainer.addView(naviLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    // The arguments are landscape orientation and the inverse of the
                    // emulate-navigation debug flag.
                    naviLayout.setNaviConfig(getContext(), OrientationManager.get().isLand(getContext()), !DebugManager.get().isEmulateNavigation());
                    naviLayout.onStart();
                    naviLayout.onResume();
                }
            }
        } else {
            L.d(logTag, "showNaviContent isMirror is true, getMapType : " + getMapType());
        }
    }

    private void destroyNaviContent(boolean force) {
        L.d(logTag, "destroyNaviContent");
        // Runs pause, stop and destroy in lifecycle order and drops the reference. The view stays
        // in naviContainer until the next navigation layout clears the container, and the animator
        // page is not changed.
        if (bmapType != 4 || force) {
            if (null != naviLayout) {
                naviLayout.onPause();
                naviLayout.onStop();
                naviLayout.onDestroy();
                naviLayout = null;
            }
        } else {
            L.d(logTag, "split-map notChange");
        }
    }

    private void destroyMirrorNavi(boolean force) {
        L.d(logTag, "destroyMirrorNavi");
        // Same teardown order as destroyNaviContent, applied to the mirror layout. Split views
        // need force.
        if (bmapType != 4 || force) {
            if (null != mirrorLayout) {
                mirrorLayout.onPause();
                mirrorLayout.onStop();
                mirrorLayout.onDestroy();
                mirrorLayout = null;
            }
        } else {
            L.d(logTag, "split-map notChange");
        }
    }

    private void showMap(boolean force) {
        L.d(logTag, "showMap sytarenMapView=" + mapView + " , destroyOnDetach=" + destroyOnDetach + " , Type=" + bmapType);
        // Returns early when the map page is already showing and a map view exists. If the page is
        // MAP but mapView is null, execution continues and builds one.
        if (isShowBaiduMap() && mapView != null) {
            L.d(logTag, "showMap:  flMapContainer is visible");
            return;
        }
        if (bmapType == 4 && !force) {
            L.d(logTag, "split-map notChange");
            return;
        }
        STATE state = STATE.MAP;
        if (state != getBaiduMapState()) {
            L.d(logTag, "setBaiduMapState state:" + state.getState());
            stateAnimator.setDisplayedChild(state.getState());
        }
        // The map view is created once. The destroyOnDetach flag is applied before it is attached,
        // and createMap receives the translated type, for example bmapType 0 gives 1.
        if (mapView == null) {
            mapContainer.removeAllViews();
            mapView = new SytarenMapView(getContext());
            mapView.setDestroyOnDetach(destroyOnDetach);
            mapContainer.addView(mapView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mapView.createMap(getMapType());
            mapView.showScaleControl(true);
            mapView.addViewChangeListener(viewChangeListener);
            BMapBridge.get().registerRoutePlanListener(routePlanListener);
        }
        // The map status callback is registered and the location reset on every call that gets
        // this far, not just when the map is created.
        BMapBridge.get().registerMapStatusCallback(mapStatusCallback);
        mapView.resetLocation();

        // The mirror map initialises the car display metrics only once.
        if (firstMirrorInit && isMirror()) {
            // The flag is cleared before the call, so it does not repeat even if later showMap
            // calls arrive.
            firstMirrorInit = false;
            EngineBaiduBridge.getImpl().intCarDisplayMetrics(getContext());
        }
    }

    public void destroyMap() {
        // Only asks the map view to destroy its map. Unlike destroyMap(boolean), the reference,
        // the container view and the listeners are kept.
        if (null != mapView) {
            mapView.destroyMap();
        }
    }

    private void destroyMap(boolean force) {
        L.d(logTag, "destroyMap sytarenMapView=" + mapView);
        // Unregisters both bridge listeners before destroying and dropping the map view. Split
        // views need force.
        if (bmapType != 4 || force) {
            if (null != mapView) {
                mapContainer.removeAllViews();
                BMapBridge.get().unregisterRoutePlanListener(routePlanListener);
                BMapBridge.get().unregisterMapStatusCallback(mapStatusCallback);
                mapView.onMapDestroy();
                mapView = null;
            }
        } else {
            L.d(logTag, "split-map notChange");
        }
    }

    public void fullView() {
        // The no-argument form targets the phone navigation layout and always passes true. The
        // boolean form below targets the mirror layout.
        if (null != naviLayout) {
            naviLayout.fullView(true);
        }
    }

    public void fullView(boolean isHideCloseButton) {
        if (null != mirrorLayout) {
            mirrorLayout.fullView(isHideCloseButton);
        }
    }

    public int getMapType() {
        // Example: bmapType 3 gives 8 ("Group"). Any value outside 0..4 falls back to 1, like 0.
        if (bmapType == 0) {
            return 1;
        } else if (bmapType == 1) {
            return 2;
        } else if (bmapType == 2) {
            return 4;
        } else if (bmapType == 3) {
            return 8;
        } else if (bmapType == 4) {
            return 16;
        }
        return 1;
    }

    public boolean getRoadCondition() {
        // Reports true when no phone navigation layout exists.
        if (null != naviLayout) {
            return naviLayout.getRoadCondition();
        }
        return true;
    }

    public boolean isShowBaiduNavi() {
        return getBaiduMapState() == STATE.NAVI;
    }

    public boolean isMapOnMin() {
        if (null != mapView) {
            return mapView.isMapOnMin();
        }
        return false;
    }

    public boolean isMapOnMax() {
        if (null != mapView) {
            L.d(logTag, "isMapOnMax");
            return mapView.isMapOnMax();
        }
        return false;
    }

    public STATE getBaiduMapState() {
        // Maps the displayed child index to STATE. An index other than 0 or 1 yields null, and
        // then isShowBaiduNavi and isShowBaiduMap both return false.
        return STATE.valueOf(stateAnimator.getDisplayedChild());
    }

    public boolean isShowBaiduMap() {
        return getBaiduMapState() == STATE.MAP;
    }

    public boolean getIsOnResume() {
        return isResumed;
    }

    public void onCreate(Bundle savedInstanceState) {
        // Only logs. The map and navigation children are created in the constructor and by
        // callbacks.
        L.d(logTag, "onCreate");
    }

    public void onStart() {
        L.d(logTag, "onStart");
        // Forwards to whichever navigation layouts currently exist. The map view gets no lifecycle
        // call here.
        if (null != naviLayout) {
            naviLayout.onStart();
        }
        if (null != mirrorLayout) {
            mirrorLayout.onStart();
        }
    }

    public void onResume() {
        MapLogUtil.log(new StringBuilder("onResume   mtype:"), bmapType, logTag);
        // Location permission is checked on every resume. isResumed is set afterwards, and the
        // phone layout also reattaches its map.
        requestLocationPermission();
        isResumed = true;
        if (null != naviLayout) {
            naviLayout.onResume();
            naviLayout.onAttachMap();
        }
        if (null != mirrorLayout) {
            mirrorLayout.onResume();
        }
        // The runnable only logs the animator size once layout completes.
        ViewUtils.ensureViewLayoutComplete(stateAnimator, () -> {
            if (stateAnimator != null) {
                L.d(logTag, "ensureViewLayoutComplete w = " + stateAnimator.getWidth() + " , h = " + stateAnimator.getHeight());
            }
        });
    }

    public void onPause() {
        L.d(logTag, "onPause");
        // Clears isResumed before pausing the children.
        isResumed = false;
        if (null != naviLayout) {
            naviLayout.onPause();
        }
        if (null != mirrorLayout) {
            mirrorLayout.onPause();
        }
    }

    public void onStop() {
        L.d(logTag, "onStop");
        if (null != naviLayout) {
            naviLayout.onStop();
        }
        if (null != mirrorLayout) {
            mirrorLayout.onStop();
        }
    }

    public void onDestroy() {
        // Order matters: the EventBus unregistration is guarded so a repeated call does not fail.
        // An active navigation is reported as a CLICK stop before the callbacks are removed. The
        // forced teardown then releases children even for split views.
        L.d(logTag, "onDestroy");
        isResumed = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (BMapBridge.get().isNavigation()) {
            stopNavi(BMapBridge.StopType.CLICK);
        }
        BdNaviDataManager.get().unregisterNaviStatusCallback(naviStatusCallback);
        BdNaviDataManager.get().unregisterNaviViewCallBack(naviViewCallback);
        BMapBridge.get().unregisterRoutePlanListener(routePlanListener);
        ThemeManager.get().removeMapThemeChangeListener(this);
        destroyMap(true);
        destroyMirrorNavi(true);
        destroyNaviContent(true);
    }

    public void onDisplay() {
        // Both branches use force so split views switch too. The first branch checks navigation
        // through SytarenBaiduMapSdk rather than BMapBridge.
        if (SytarenBaiduMapSdk.get().isNavigation()) {
            showMirrorNaviContent(true);
            return;
        }
        showMap(true);
        destroyMirrorNavi(true);
        destroyNaviContent(true);
    }

    public void onMapResetLocation() {
        L.d(logTag, "onMapResetLocation");
        // Refused during navigation. Otherwise it ends route planning in the SDK, releases the
        // navigation layouts and puts the map back to follow mode at the current location.
        if (BMapBridge.get().isNavigation()) {
            L.e(logTag, "isNavigation is TRUE,onMapResetLocation ERROR");
            return;
        }
        showMap(false);
        SytarenBaiduMapSdk.get().onExitRoutePlan();
        destroyMirrorNavi(false);
        destroyNaviContent(false);
        if (null != mapView) {
            mapView.popReserveFollow();
            mapView.resetLocation();
        }
    }

    public boolean onBackPressed() {
        // With a phone navigation layout: during navigation it returns false. Otherwise the layout
        // may consume the press, or route planning is exited and the press is still consumed.
        // Without that layout the map view decides, and with neither it returns false.
        if (null != naviLayout) {
            if (BMapBridge.get().isNavigation()) {
                return false;
            }
            if (naviLayout.onBackPressed()) {
                return true;
            }
            naviLayout.onExitRoutePlan();
            return true;
        } else if (null != mapView) {
            return mapView.onBackPressed();
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread2(String event) {
        // When location permission arrives, location starts after a 1000 ms delay, and only if
        // BdLocationManager already has listeners.
        if ("event_has_location_permission".equals(event)) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    L.d(logTag, "getLocation permission -> 02 star location for baidu map");
                    if (!BdLocationManager.get().isListenersEmpty()) {
                        BdLocationManager.get().startLocation(getContext());
                    }
                }
            }, 1000);
        }
    }

    private void requestLocationPermission() {
        // Split views never ask for permission. Other types use the top activity and do nothing
        // but log when there is none.
        if (getMapType() == 16) {
            L.d(logTag, "This Map type is split,Do not apply for permission");
            return;
        }

        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        L.d(logTag, "activity:" + activity);
        if (activity != null) {
            // If fine location is already granted, location starts at once. Otherwise it starts
            // only when the asynchronous request reports success. In both cases the
            // background-location request follows.
            if (PermissionCheck.checkPermissionGrant(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
                BdLocationManager.get().startLocation(activity);
                requestBackgroundLocationPermission2();
            } else {
                PermissionCheck.startCheckPermission(13, result -> {
                    if (result) {
                        BdLocationManager.get().startLocation(activity);
                        requestBackgroundLocationPermission2();
                    }
                });
            }
        } else {
            L.w(logTag, "activity is null");
        }
    }

    private void requestBackgroundLocationPermission2() {
        // Runs only on Android 10 (Q) and later, using the top activity at the time of the call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        Activity lastRemainActivity = ActivityStackManager.getInstance().getTopActivity();
        if (null == lastRemainActivity) {
            L.d(logTag, "activity is null");
            return;
        }

        L.d(logTag, "requestBackgroundLocationPermission");
        LocationPermissionManager.getInstance().requestBackgroundLocationPermission(lastRemainActivity, isSuccess -> {
            // When the permission set checked here is granted, on Android 13 and later a
            // notification permission check runs if it has not been requested yet. Its result is
            // only logged.
            if(PermissionCheck.checkPermissionGrant(lastRemainActivity, PermissionCheck.getRequestPermissions(8))) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (!CheckingPostNotificationPermission.isIsRequestedForAndroid13()) {
                        PermissionCheck.checkFennoRaPermissions(CheckingPermissionEntityUtils.getCheckingPermissionFromType(getContext(), 18), notificationPermissionIsGrant -> {
                            BooleanLogger.log("NOTIFICATION_BAR permission = ", notificationPermissionIsGrant, logTag);
                        });
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter<Bundle> event) {
        if (null != event) {
            // Builds one plate string by concatenation, for example province "A" and number
            // "12345" give "A12345". Missing keys default to "" and a displacement of 0.
            if (event.getEventCode() == 1605) {
                Bundle data = event.getData();
                if (null != data) {
                    String carNumProvince = data.getString("KEY_CAR_NUMBER_PROVINCE", "");
                    String carNumber = data.getString("KEY_CAR_NUMBER", "");
                    int motoCc = data.getInt("KEY_MOTO_MOTORCYCLE_CC", 0);
                    DataInputManager.get().onCarNumCallBack(carNumProvince + carNumber, motoCc);
                }
            }
        }
    }

    public void popReserveFollow() {
        if (null != mapView) {
            mapView.popReserveFollow();
        }
    }

    /**
     * Call the api to increase the view of the map.
     */
    public void zoomIn() {
        // Only one target zooms, chosen in this order: mirror layout, then map view, then phone
        // navigation layout.
        L.d(logTag, "zoomIn()");
        if (null != mirrorLayout) {
            mirrorLayout.zoomIn();
        } else if (null != mapView) {
            mapView.zoomIn();
        } else if (null != naviLayout) {
            naviLayout.zoomInMap();
        }
    }

    /**
     * Call the api to reduce the view of the map.
     */
    public void zoomOut() {
        // Uses the same priority as zoomIn: mirror layout, then map view, then phone navigation
        // layout.
        L.d(logTag, "zoomOut()");
        if (null != mirrorLayout) {
            mirrorLayout.zoomOut();
        } else if (null != mapView) {
            mapView.zoomOut();
        } else if (null != naviLayout) {
            naviLayout.zoomOutMap();
        }
    }

    /**
     * Gets the layout inflated into this view.
     *
     * @return layout
     */
    public int getLayoutId() {
        // Called from the constructor, so an override runs before any subclass fields are
        // initialised.
        return R.layout.layer_baidu_navi;
    }

    public boolean isOnNavi() {
        // Read from BMapBridge on each call, so it does not depend on naviStarted or on the page
        // shown.
        return BMapBridge.get().isNavigation();
    }


    @Override
    public void onThemeChanged(@NonNull Theme t) {
        // The background is recomputed from the current map theme's night flag, and the passed
        // theme is not used.
        if (null != stateAnimator) {
            stateAnimator.setBackgroundColor(BdMapUtils.getMapShadowColor(ThemeManager.get().getMapTheme().isMapNight()));
        }
    }

    public void onTraffic(boolean onOff) {
        L.d(logTag, "onTraffic()");
        if (null != mapView) {
            mapView.onTraffic(onOff);
        }
    }

    public void onSplitMirrorStart(boolean splitMirror) {
        // The split-mirror flag goes to each existing child. A map view created later does not
        // receive it from here.
        if (mirrorLayout != null) {
            mirrorLayout.setSplitMirror(splitMirror);
        }
        if (mapView != null) {
            mapView.setSplitMirror(splitMirror);
        }

        L.d(logTag, "isPlantViewChange: return");
    }

    /**
     * 设置车标
     *
     * @param tag 车标tag
     */
    public void setCarVisual(int tag) {
        // Only an existing map view receives the tag. Nothing is stored for a map view created
        // later.
        IntLogger.log("setCarVisual:", tag, logTag);
        if (null != mapView) {
            mapView.setCarHead(tag);
        }
    }

    public void setDestroyOnDetach(Boolean destroyOnDetach) {
        // The flag is stored so map views created later also get it.
        this.destroyOnDetach = destroyOnDetach;
        if (null != mapView) {
            mapView.setDestroyOnDetach(destroyOnDetach);
        }
    }

    public void setRoadCondition(boolean isOpen) {
        // Ignored when no phone navigation layout exists.
        if (null != naviLayout) {
            naviLayout.setRoadCondition(isOpen);
        }
    }

    /**
     * The values are used as ViewAnimator child indices: MAP is 0 and NAVI is 1.
     */
    public enum STATE {
        MAP(0),
        NAVI(1);

        private final int value;

        STATE(int value) {
            this.value = value;
        }

        public int getState() {
            return value;
        }

        /**
         * Overloads the generated valueOf(String). It searches all constants linearly and returns
         * null when no index matches.
         */
        public static STATE valueOf(int value) {
            for (STATE state : STATE.values()) {
                if (state.getState() == value) {
                    return state;
                }
            }

            return null;
        }
    }

    public void onClickSearchItem(int position, boolean userVoice) {
        L.d(logTag, "onClickSearchItem");
        if (null != mapView) {
            mapView.onClickSearchItem(position, userVoice);
        }
    }

    public void updateParams(int maximum) {
        if (null != naviLayout) {
            naviLayout.updateParams(maximum);
        }
    }

    public void onClickSearchButton() {
        L.d(logTag, "onClickSearchButton");
        if (null != mapView) {
            mapView.onClickSearchButton();
        }
    }

    public boolean isNormalMapType() {
        // Split (16) and moto (2) are not normal. Phone, car and group types are.
        if (getMapType() == 16 || getMapType() == 2) {
            return false;
        }
        return true;
    }

    private void startNavi(BMapBridge.StartType startType) {
        // Mirror views neither set naviStarted nor report the start. The bridge is told whether
        // the start came from speech.
        if (isMirror()) {
            return;
        }
        naviStarted.set(true);
        NavigationStatusBridge.getImpl().onStartBmapNavi(startType == BMapBridge.StartType.SPEECH);
    }

    public final void stopNavi(BMapBridge.StopType stopType) {
        // Only the first stop after a start reports anything. A DEFAULT stop under emulated
        // navigation clears the flag without reporting. CLICK and AUTH report a non-speech stop,
        // SPEECH reports a speech stop, and other stop types only clear the flag.
        if (isMirror()) {
            return;
        }
        if (!naviStarted.get()) {
            return;
        }
        if (naviStarted.get()) {
            naviStarted.set(false);
        }
        if (stopType == BMapBridge.StopType.DEFAULT) {
            if (DebugManager.get().isEmulateNavigation()) {
                L.d(logTag, "bmap emulate navigation end");
                return;
            }
            NavigationStatusBridge.getImpl().onBmapNaviEnd();
        } else if (stopType == BMapBridge.StopType.CLICK || stopType == BMapBridge.StopType.AUTH) {
            NavigationStatusBridge.getImpl().onStopBmapNavi(false);
        } else if (stopType == BMapBridge.StopType.SPEECH) {
            NavigationStatusBridge.getImpl().onStopBmapNavi(true);
        }

    }

    private void showHudDebugIcon() {
        // Only non-mirror views with the HUD debug flag get an overlay, as wide as this view and
        // half its height. Clicking the overlay removes it.
        if (!isMirror() && DebugManager.get().isShowHudIcon()) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_debug_hud_icon, null);

            LayoutParams layoutParams = new LayoutParams(getWidth(), getHeight() / 2);
            removeView(view);
            addView(view, layoutParams);
            view.findViewById(R.id.tv_close);
            view.setOnClickListener(clicked -> removeHudView(view, clicked));
            ListView listView = view.findViewById(R.id.lv_hud_list);

            List<Map<String, String>> data = new ArrayList<>();
            SimpleAdapter adapter = new SimpleAdapter(getContext(), data, R.layout.item_hud_debug, new String[]{"key", "index"}, new int[]{R.id.text1, R.id.text2});
            listView.setAdapter(adapter);

            // The HUD listener adds each change on the main thread at the top of the list, so the
            // newest entry appears first.
            BMapDataController.get().setHudDebugListener(new BMapDataController.HudDebugListener() {
                @Override
                public void onHudInfoChange(String hudKey, String iconIndex) {
                    L.d(logTag, "onHudInfoChange hudKey=" + hudKey + " ,iconIndex=" + iconIndex);
                    CBThreadPoolExecutor.runOnMainThread(() -> {
                        Map<String, String> map = new HashMap<>();
                        // Example: key "K" with index "7" shows "K\n 7". An empty index shows just
                        // "K".
                        if (TextUtils.isEmpty(iconIndex)) {
                            map.put("key", hudKey);
                        } else {
                            map.put("key", hudKey + "\n " + iconIndex);
                        }
                        map.put("index", "");
                        data.add(0, map);
                        adapter.notifyDataSetChanged();
                    });
                }
            });
        }
    }

    public final void removeHudView(View hudView, View clicked) {
        // clicked is not used. Only the overlay is removed.
        removeView(hudView);
    }

    private void addMirrorNaviContent() {
        L.d(logTag, "addMirrorNaviContent w = " + stateAnimator.getWidth() + " , h = " + stateAnimator.getHeight());

        // The mirror layout is created once, but it is started and resumed on every call.
        if (naviContainer != null) {
            if (mirrorLayout == null) {
                naviContainer.removeAllViews();
                mirrorLayout = new SytarenMirrorLayout(getContext(), getMapType());
                naviContainer.addView(mirrorLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            mirrorLayout.onStart();
            mirrorLayout.onResume();

            // The center ratio is recomputed only for a simple layout or a circular screen, with a
            // display rect, a capture request and a nonzero device height. Otherwise the previous
            // value is kept.
            Protocol.ViewAreaConfig viewAreaConfig = MediaProjectService.getInstance().getViewAreaConfig();
            Protocol.ReqConfigCapture reqConfigCapture = MediaProjectService.getInstance().getReqConfigCapture();
            //车机版简洁UI和车机版车标形状屏幕需要设置中心点的位置
            if (viewAreaConfig != null && (OrientationManager.isSimpleLayout() || OrientationManager.isScreenCircle())) {
                Rect displayRect = viewAreaConfig.getDisplayRect();
                if (reqConfigCapture != null && displayRect != null) {
                    if (reqConfigCapture.getDeviceHeight() != 0) {
                        Protocol.ViewArea safeArea = viewAreaConfig.getSafeArea();
                        if (safeArea == null) {
                            mapCenterPointHeightRatio = 0.85f;
                        } else {
                            // Example: a safe area at originY 100 with height 400 on a 600 display
                            // gives (100 + 340) / 600 ≈ 0.733.
                            mapCenterPointHeightRatio = safeArea.getOriginY() + safeArea.getHeight() * 0.85f;
                            mapCenterPointHeightRatio = mapCenterPointHeightRatio / viewAreaConfig.getDisPlayHeight();
                        }
                    }
                }
                if (null != mirrorLayout) {
                    L.d(logTag, "mapCenterPointHeightRatio = " + mapCenterPointHeightRatio);
                    // Horizontal center 0.5, vertical position from the ratio. Only when the
                    // condition above holds.
                    mirrorLayout.setTargetScreen(0.5f, mapCenterPointHeightRatio);
                }
            }
        }
    }

    public void continueNavi() {
        // The flag passed is true only when no moto link is connected and the car PXC pair is
        // connecting.
        PXCBasePair pxcForCar = PXCService.getInstance(getContext()).getPXCForCar();
        BMapBridge.get().planRouteContinue(getContext(), !PxcOrBleConnectedHelp.isPxcOrBleConnectedMoto() && pxcForCar.isConnecting());
    }
}
