/*
 * Hosts a map container and a floating container, and switches between route planning and
 * turn-by-turn navigation. The constructor builds the layout presenter, a floating-view presenter
 * bound to flFloatContainer through a ViewHost, and a MapViewController. Unless navigation is
 * already running, it also shows the route-plan view and subscribes this layout to settings,
 * theme, navigation and route-layer changes. Lifecycle calls are forwarded to
 * SytarenNaviLayoutPresenter. setNaviConfig must come before startNavigation, because the
 * navigation view is built from the values it stores. onDestroy removes those subscriptions and
 * resets the shared route-plan info.
 */
package net.sytaren.baidumap.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;

import net.sytaren.baidumap.SytarenBaiduMapSdk;
import net.sytaren.baidumap.base.BaseFloatChildView;
import net.sytaren.baidumap.base.BaseMapView;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.inter.NavigationListener;
import net.sytaren.baidumap.presenter.SytarenNaviLayoutPresenter;
import net.sytaren.baidumap.presenter.FloatRootViewPresenter;
import net.sytaren.baidumap.presenter.MapViewController;
import net.sytaren.baidumap.presenter.RoutePlanPresenter;
import net.sytaren.baidumap.presenter.ViewHost;
import net.sytaren.baidumap.route.IRoutePlanManager;
import net.sytaren.baidumap.utils.BdMapSettingManager;
import net.sytaren.baidumap.utils.BdNaviDataManager;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

public class SytarenNaviLayout extends BaseMapView implements BdMapSettingManager.MapSettingChangeListener,
        SytarenRoutePlanView.OnRoutePlanStateListener, NavigationListener, IRoutePlanManager.RouteLayerVisibilityListener {
    private static final String TAG = "SytarenNaviLayout";

    private final FrameLayout flMapContainer;
    private final FrameLayout flFloatContainer;
    private ImageView vHomeIcon;

    /**
     * Stays null when the layout is created while navigation is already running, because the
     * constructor returns before showing the route plan; setRouteClickedListener checks for that.
     */
    @Nullable
    private SytarenRoutePlanView vRoutePlanView;
    @NonNull
    private final RoutePlanPresenter routePlanPresenter = new RoutePlanPresenter();
    @NonNull
    private final SytarenNaviLayoutPresenter naviLayoutPresenter;
    @NonNull
    private FloatRootViewPresenter floatRootViewPresenter;

    /**
     * Set by setNaviConfig and read only by startNavigation when it builds the navigation view;
     * onDestroy clears naviContext and isLand but leaves isRealNavi as last set.
     */
    private Context naviContext;
    private boolean isLand = false;
    private boolean isRealNavi = true;
    /**
     * Set to null in onDestroy after detach, so onRouteLayerVisibilityChanged checks it before
     * use.
     */
    private MapViewController mMapViewController;

    public SytarenNaviLayout(Context context) {
        this(context, null);
    }

    public SytarenNaviLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SytarenNaviLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        L.d(TAG, "init isNavigation=" + SytarenBaiduMapSdk.get().isNavigation());
        this.flMapContainer = findViewById(R.id.fl_map_container);
        this.flFloatContainer = findViewById(R.id.fl_float_container);
        this.vHomeIcon = findViewById(R.id.iv_home);
        this.naviLayoutPresenter = new SytarenNaviLayoutPresenter(this.flMapContainer);
        this.naviLayoutPresenter.onCreate();
        this.floatRootViewPresenter = new FloatRootViewPresenter(createViewHost());
        mMapViewController = new MapViewController(context,floatRootViewPresenter);
        // Early return while navigating: no route-plan view is shown and none of the listeners
        // below are registered.
        if (SytarenBaiduMapSdk.get().isNavigation()) {
            L.e(TAG, "isNavigation is TRUE");
            return;
        }
        // The returned route-plan view must exist before setRouteClickedListener runs, since that
        // method forwards map route taps to it.
        this.vRoutePlanView = this.routePlanPresenter.showRoutePlan(this.floatRootViewPresenter);
        this.vRoutePlanView.setRoutePlanStateListener(this);
        setRouteClickedListener();
        BdMapSettingManager.getInstance().addListener(this);
        SytarenBaiduMapSdk.get().setNavigationListener(this);
        // Applies the stored traffic setting right away so the map matches it before any change
        // callback arrives.
        onChangeTrafficEnabled(BdMapSettingManager.getInstance().isTrafficEnabled());

        vHomeIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                BdNaviDataManager.get().getNaviStatusListener().onHomeClick(1);
            }
        });
        ThemeManager.get().addMapThemeChangeListener(this);
        SytarenBaiduMapSdk.get().getRoutePlanManager().addRouteLayerVisibilityListener(this);

        // 添加打印，检查视图的绘制状态
        post(() -> {
            L.d(TAG, "This view size = " + getWidth() + " : " + getHeight());
        });
    }

    /**
     * Returns true; the map style work for this layout is done in onThemeChanged.
     */
    @Override
    public boolean initThemeBySelf() {
        return true;
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        // The custom map style is applied only outside navigation.
        if (!SytarenBaiduMapSdk.get().isNavigation()) {
            this.naviLayoutPresenter.setNaviMapCustomStyle(theme, true);
        }
        // Status-bar text is dark when the map theme is not night and light when it is, and only
        // while the phone map is visible.
        if (EngineBaiduBridge.getImpl().phoneBaiduMapIsVisible()) {
            TranslucentStatusUtil.setTextDark(getContext(), !ThemeManager.get().getMapTheme().isMapNight());
        }
    }

    public void onAttachMap() {
        L.e(TAG, "onAttachMap");
        // The presenter attaches first, then the controller is bound to the SDK's current map view
        // together with the floating presenter; onDetachMap undoes both in the same order.
        this.naviLayoutPresenter.onAttachMap();
        mMapViewController.attach(BaiduNaviManagerFactory.getMapManager().getMapView(),floatRootViewPresenter);
    }

    public void onDetachMap() {
        L.e(TAG, "onDetachMap");
        this.naviLayoutPresenter.onDetachMap();
        mMapViewController.detach();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_navi_under;
    }

    @Override
    public void onStart() {
        L.d(TAG, "onStart");
        this.naviLayoutPresenter.onStart();
    }

    @Override
    public void onResume() {
        L.d(TAG, "onResume");
        this.naviLayoutPresenter.onResume();
    }

    @Override
    public void onPause() {
        L.d(TAG, "onPause");
        this.naviLayoutPresenter.onPause();
    }

    @Override
    public void onStop() {
        L.d(TAG, "onStop");
        this.naviLayoutPresenter.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.d(TAG, "onDestroy");
        // Teardown order: floating views and the route plan first, then the navigation view inside
        // flMapContainer, then the presenter itself.
        routePlanPresenter.removeRoutePlan(floatRootViewPresenter);
        floatRootViewPresenter.removeAllView();
        naviLayoutPresenter.onClearRoutePlan();
        this.naviLayoutPresenter.destroyNaviView(flMapContainer);
        naviLayoutPresenter.setRouteClickedListener(null);
        // Posted to flMapContainer so the presenter's own destroy runs after this method returns
        // rather than inside it.
        flMapContainer.post(naviLayoutPresenter::onDestroy);
        if (this.mMapViewController != null) {
            this.mMapViewController.detach();
            this.mMapViewController = null;
        }
        SytarenBaiduMapSdk.get().setNavigationListener(null);
        BdMapSettingManager.getInstance().removeListener(this);
        ThemeManager.get().removeMapThemeChangeListener(this);
        SytarenBaiduMapSdk.get().getRoutePlanManager().removeRouteLayerVisibilityListener(this);

        // Resets the shared route-plan info so the next planning starts empty: no start or end
        // node, no waypoints, DEFAULT type. Skipped when the bridge holds none.
        BMapBridge.RoutePlanInfo routeInfo = BMapBridge.get().getRoutePlanInfo();
        if (routeInfo != null) {
            routeInfo.startNode = null;
            routeInfo.endNode = null;
            routeInfo.wayPoints.clear();
            routeInfo.routePlanType = BMapBridge.RoutePlanType.DEFAULT;
        }

        naviContext = null;
        isLand = false;
    }

    /**
     * Call before startNavigation; the three values are passed unchanged to createNaviView.
     */
    public void setNaviConfig(Context context, boolean isLand, boolean isRealNavi) {
        this.naviContext = context;
        this.isLand = isLand;
        this.isRealNavi = isRealNavi;
    }

    public void updateParams(int margin) {
        this.naviLayoutPresenter.updateParams(margin);
    }

    public void setRoadCondition(boolean isAdd) {
        this.naviLayoutPresenter.setRoadCondition(isAdd);
    }

    public void fullView(boolean isFullView) {
        this.naviLayoutPresenter.fullView(isFullView);
    }

    public void zoomInMap() {
        this.naviLayoutPresenter.zoomInMap();
    }

    public void zoomOutMap() {
        this.naviLayoutPresenter.zoomOutMap();
    }

    public boolean getRoadCondition() {
        return this.naviLayoutPresenter.getRoadCondition();
    }

    /**
     * Forwards route taps on the map, by route index, to the route-plan view so its selection
     * follows the map. Does nothing if the route-plan view was never created.
     */
    public void setRouteClickedListener() {
        if (vRoutePlanView == null) {
            L.e(TAG, "setRouteClickedListener vRoutePlanView is NULL");
            return;
        }
        this.naviLayoutPresenter.setRouteClickedListener(index -> vRoutePlanView.routeClicked(index));
    }

    @Override
    public void setRouteMargin(int left, int top, int right, int bottom) {
        this.naviLayoutPresenter.setRouteMargin(left, top, right, bottom);
    }

    @Override
    public void refreshPlanRoute() {
        this.naviLayoutPresenter.onRefreshPlanRoute(getContext());
    }

    @Override
    public void onRoutePlanSelect(int type) {
        this.naviLayoutPresenter.onRoutePlanSelect(type);
    }

    @Override
    public void onChangeTrafficEnabled(boolean isOpen) {
        this.naviLayoutPresenter.onChangeTrafficEnabled(isOpen);
    }

    @Override
    public void startNavigation(boolean isVoiceStart) {
        // Returns early when checkShowLocationPermissionDialog reports true or navigation is
        // already running.
        if (SytarenBaiduMapSdk.get().checkShowLocationPermissionDialog() || SytarenBaiduMapSdk.get().isNavigation()) {
            return;
        }
        L.ps(TAG, "startNavigation asr=" + isVoiceStart);
        // SDK registration needs an Activity; with any other context it is skipped, but the
        // navigation view is still created.
        if (getContext() instanceof Activity) {
            BdNaviDataManager.get().registerBdNavi((Activity) getContext());
        }
        // Builds the navigation view in flMapContainer from the setNaviConfig values. The home
        // icon is shown and the route-plan view removed only after navigation start has been
        // reported.
        this.naviLayoutPresenter.createNaviView(this.flMapContainer, this.naviContext, this.isLand, false, this.isRealNavi);
        EngineBaiduBridge.getImpl().notifyNaviStatus(true);
        BdNaviDataManager.get().getNaviStatusListener().onStartNavi(isVoiceStart ? BMapBridge.StartType.SPEECH : BMapBridge.StartType.CLICK);
        vHomeIcon.setVisibility(View.VISIBLE);
        routePlanPresenter.removeRoutePlan(floatRootViewPresenter);
    }


    /**
     * Exposes flFloatContainer as the parent for floating child views; the add and remove hooks do
     * nothing.
     */
    private ViewHost createViewHost() {
        return new ViewHost() {

            @Override
            public ViewGroup getContainer() {
                return SytarenNaviLayout.this.flFloatContainer;
            }

            @Override
            public void onViewAdd(BaseFloatChildView view) {

            }

            @Override
            public void onViewRemove(BaseFloatChildView view) {

            }
        };
    }

    public FloatRootViewPresenter getFloatRootViewPresenter() {
        return floatRootViewPresenter;
    }

    @Override
    public void onExitRoutePlan() {
        L.ps(TAG, "onExitRoute");
        naviLayoutPresenter.onClearRoutePlan();
        BdNaviDataManager.get().getNaviStatusListener().onExitRoutePlan();
    }

    /**
     * Only a floating view other than the route-plan view may consume Back. If the top view is the
     * route plan, or there is none, this returns false so the caller handles it.
     */
    public boolean onBackPressed() {
        BaseFloatChildView topView = floatRootViewPresenter.getTopView();
        if (topView != null && !(topView instanceof SytarenRoutePlanView)) {
            return topView.onBackPressed();
        }
        return false;
    }

    @Override
    public void onRouteLayerVisibilityChanged(boolean hasVisibleRoute) {
        if (mMapViewController != null) {
            mMapViewController.setActive(!hasVisibleRoute);
        }
    }
}
