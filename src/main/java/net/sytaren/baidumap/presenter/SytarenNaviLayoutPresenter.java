/*
 * Runs one navigation screen inside a host ViewGroup, choosing car navigation (SytarenNaviView) or
 * bike navigation (BikeNavigateHelper) from the bridge's current vehicle type each time a view is
 * created or destroyed. The constructor registers a route plan listener with BMapBridge and a
 * location listener with BdLocationManager, and onDestroy unregisters both. The route result page
 * is opened and closed through showRoutePlanView and removeRoutePlanView, which share one flag so
 * their create/resume and pause/destroy calls stay paired. The main navigation map is attached to
 * flMapContainer in onCreate and detached when bike navigation starts or the presenter is
 * destroyed.
 */
package net.sytaren.baidumap.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.baidu.mapapi.bikenavi.BikeNavigateHelper;
import com.baidu.mapapi.bikenavi.adapter.IBNaviCalcRouteListener;
import com.baidu.mapapi.bikenavi.model.BikeNaviDisplayOption;
import com.baidu.mapapi.bikenavi.model.BikeRoutePlanError;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;

import java.util.concurrent.atomic.AtomicBoolean;

import net.sytaren.baidumap.SytarenBaiduMapSdk;
import net.sytaren.baidumap.inter.ApiLocationCallBack;
import net.sytaren.baidumap.route.BdRoutePlanManager;
import net.sytaren.baidumap.utils.BdLocationManager;
import net.sytaren.baidumap.utils.MapResourceUtils;
import net.sytaren.baidumap.utils.reflect.BMapReflectUtil;
import net.sytaren.baidumap.view.SytarenNaviView;
import net.sytaren.baidumap.view.mirror.guide.GuidePanelHudNone;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.DisplayUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

/**
 * Switches between car navigation (SytarenNaviView) and bike navigation (BikeNavigateHelper) based
 * on the vehicle type. It also drives the route result page and attaching the main map to
 * flMapContainer.
 */
public class SytarenNaviLayoutPresenter {
    private static final String TAG = "NaviLayoutPresenter";
    /**
     * Set from the context passed to showBikeView and read inside the asynchronous route callback,
     * so it only holds a value once a bike view has been requested.
     */
    Activity mActivity;
    @Nullable
    View mBikeNaviView;
    @Nullable
    GuidePanelHudNone mGuidePanelHudNone;
    @Nullable
    private View mBtInterruptView;
    /**
     * Receives the main map in onAttachMap and gives it up in onDetachMap; its context is also
     * used to create the route result page.
     */
    private final FrameLayout flMapContainer;
    /**
     * Replaced on every showNaviView and released in onDestroy; removeNaviView only detaches it,
     * so it stays live until one of those two calls.
     */
    @Nullable
    private SytarenNaviView mNaviView;
    /**
     * Applied only together with the night custom style in setNaviMapCustomStyle, and cleared to
     * null in every other case.
     */
    private final BitmapDescriptor mMapBackgroundImage = BitmapDescriptorFactory.fromResource(R.drawable.theme_ivi_map_bg);
    /**
     * True from showRoutePlanView until removeRoutePlanView, so repeated opens or closes do not
     * call the route result manager's lifecycle methods twice.
     */
    private final AtomicBoolean isRoutePlanResume = new AtomicBoolean(false);
    //默认首选
    private int mRoutePlanSelect = 0;

    /**
     * Java runs field initializers before the constructor body, so mRoutePlanListener and
     * apiLocationCallBack are already set when registered here even though they are declared lower
     * down. A plan refresh already in progress gets its result page opened at once, instead of
     * waiting for the next listener callback.
     */
    public SytarenNaviLayoutPresenter(FrameLayout flMapContainer) {
        this.flMapContainer = flMapContainer;
        if (BdRoutePlanManager.get().isRefreshPlaning()) {
            showRoutePlanView();
        }
        BMapBridge.get().registerRoutePlanListener(mRoutePlanListener);
        BdLocationManager.get().registerListener(apiLocationCallBack);
    }

    /**
     * The bike branch reads isSetRouteClick as isRealNavi: true starts real navigation, false
     * starts simulated navigation.
     */
    public void createNaviView(ViewGroup viewGroup, Context context, boolean isFirstStart, boolean isBackClickToFront, boolean isSetRouteClick) {
        if (isVehicleBike()) {
            showBikeView(viewGroup, context, isFirstStart, isBackClickToFront, isSetRouteClick);
        } else {
            showNaviView(viewGroup, context, isFirstStart, isBackClickToFront, isSetRouteClick);
        }
    }

    public void onClearRoutePlan() {
        BMapBridge.get().onClearRoutePlan();
    }

    /**
     * The branch is chosen from the vehicle type at this call, so it only removes what
     * createNaviView added if the type has not changed in between.
     */
    public void destroyNaviView(ViewGroup viewGroup) {
        if (isVehicleBike()) {
            removeBikeView(viewGroup);
        } else {
            removeNaviView(viewGroup);
        }
    }

    /**
     * Navigation is started on the route result manager before the view exists. Any earlier view
     * is pulled from its parent and destroyed first, so repeated calls leave a single live
     * SytarenNaviView.
     */
    private void showNaviView(ViewGroup viewGroup, Context naviContext, boolean isFirstStart, boolean isBackClickToFront, boolean isSetRouteClick) {
        BaiduNaviManagerFactory.getRouteResultManager().startNavi();
        long s = SystemClock.elapsedRealtime();
        if (mNaviView != null) {
            ViewParent parent = mNaviView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mNaviView);
            }
            mNaviView.onDestroy();
        }
        mNaviView = new SytarenNaviView(viewGroup.getContext()); //这个对象还要维护，最后在onDestroy里释放
        L.e(TAG, "初始化导航功能耗时：" + (SystemClock.elapsedRealtime() - s));
        viewGroup.addView(mNaviView);
        mNaviView.createNaviView(naviContext, isFirstStart, isBackClickToFront, isSetRouteClick);
        L.e(TAG, "初始化导航功总能耗时：" + (SystemClock.elapsedRealtime() - s));
        SytarenBaiduMapSdk.get().setNavigation(true);// 在导航时，导航位置由导航SDK来定位更新
        BdLocationManager.get().enableLocInForeground();
        //延迟设置起到效果
        mNaviView.post(() -> {
            L.d(TAG, "showNaviView() mNaviView=" + mNaviView.getWidth() + "     + mNaviView.getHeight()=" + mNaviView.getHeight());
            // Passing false always takes the else branch, so the navigation map uses the default
            // style with no background image whatever the theme.
            setNaviMapCustomStyle(ThemeManager.get().getMapTheme(), false);
            mNaviView.onStart();
            mNaviView.onResume();
        });
    }

    private void removeNaviView(ViewGroup viewGroup) {
        L.d(TAG, "removeNaviView mNaviView = " + mNaviView);
        if (mNaviView == null) {
            return;
        }
        viewGroup.removeView(mNaviView);
    }

    /**
     * Everything after the Activity check happens in the route calculation callbacks, so the host
     * group stays unchanged until the bike route has been calculated. A non-Activity context only
     * logs and returns.
     */
    private void showBikeView(ViewGroup viewGroup, Context naviContext, boolean isFirstStart, boolean isBackClickToFront, boolean isRealNavi) {
        if (!(naviContext instanceof Activity)) {
            L.e(TAG, "showBikeView error is not Activity");
            return;
        }
        mActivity = (Activity) naviContext;
        L.d(TAG, "showBikeView viewGroup = " + viewGroup + " naviContext = " + naviContext);
        BikeNavigateHelper.getInstance().naviCalcRoute(mRoutePlanSelect, new IBNaviCalcRouteListener() {
            @Override
            public void onNaviCalcRouteSuccess() {
                long s = SystemClock.elapsedRealtime();
                BikeNaviDisplayOption bikeNaviDisplayOption = new BikeNaviDisplayOption()
                        .showSpeedLayout(true)
                        .showTopGuideLayout(false)
                        .showSpeedLayout(true)
                        .runInFragment(true)
                        .showLocationImage(true);
                BikeNavigateHelper.getInstance().setBikeNaviDisplayOption(bikeNaviDisplayOption);
                mBikeNaviView = BikeNavigateHelper.getInstance().onCreate(mActivity);
                // ViewGroup.addView throws if the child still has a parent, so a view left
                // attached by an earlier run is detached first.
                if (mBikeNaviView != null && mBikeNaviView.getParent() != null) {
                    ((ViewGroup) mBikeNaviView.getParent()).removeView(mBikeNaviView);
                }
                if (mBikeNaviView != null) {
                    viewGroup.addView(mBikeNaviView, 0);
                    mGuidePanelHudNone = new GuidePanelHudNone(mActivity);
                    TranslucentStatusUtil.applyStatusBarMargin(mGuidePanelHudNone, 0);
                    int p = DisplayUtil.dp2Px(mActivity, 8.0F);
                    mGuidePanelHudNone.setPadding(p, p, p, p);
                    mGuidePanelHudNone.setStateTimeVisibility(View.GONE);
                    // The panel spans the full width with wrap-content height at index 1, above
                    // the map view at index 0.
                    viewGroup.addView(mGuidePanelHudNone, 1,
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // Touching down puts bike navigation into browse mode. Each press or release restarts a
                    // 5000 ms timer, and browse mode ends only if navigation is still running when
                    // the timer fires.
                    View.OnTouchListener onTouchListener = new BikeMapOnTouchListener(new BikeMapOnTouchListener.OnTouchCallback() {
                        @Override
                        public void onActionDown() {
                            BikeNavigateHelper.getInstance().setBrowseStatus(true);
                        }

                        @Override
                        public void onActionDelay() {
                            if (BMapBridge.get().isNavigation()) {
                                BikeNavigateHelper.getInstance().setBrowseStatus(false);
                            }
                        }
                    }, 5000L);
                    // A plain View is not clickable and the listener returns false, so ACTION_DOWN
                    // is not consumed here and reaches the map views below it. The overlay only
                    // observes the touch.
                    View btInterruptView = new View(mActivity);
                    btInterruptView.setOnTouchListener(onTouchListener);
                    mBtInterruptView = btInterruptView;
                    viewGroup.addView(btInterruptView, 2,
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    //延迟设置起到效果
                    mBikeNaviView.post(() -> {
                        if (mBikeNaviView != null) {
                            L.d(TAG, "showNaviView() view=" + mBikeNaviView + " ,w=" + mBikeNaviView.getWidth() + " ,h=" + mBikeNaviView.getHeight());
                        }
                        BikeNavigateHelper.getInstance().resume();
                    });
                }
                L.e(TAG, "初始化手机导航功总能耗时：" + (SystemClock.elapsedRealtime() - s));
                SytarenBaiduMapSdk.get().setNavigation(true);// 在导航时，导航位置由导航SDK来定位更新
                BdLocationManager.get().enableLocInForeground();
                // Each marker on the bike navigation map is replaced by a copy drawn without
                // perspective through updateMarkerOptions.
                MapView naviMap = BikeNavigateHelper.getInstance().getNaviMap();
                if (naviMap != null) {
                    for (Object overlay : BMapReflectUtil.getBaiduMapOverlays(naviMap.getMap())) {
                        if (overlay instanceof Marker) {
                            updateMarkerOptions(naviMap, (Marker) overlay);
                        }
                    }
                }
                // After starting, the simulated speed is set to 30.
                BikeNavigateHelper.getInstance().startBikeNavi(mActivity, isRealNavi ? BikeNavigateHelper.NaviMode.RealNavi : BikeNavigateHelper.NaviMode.FakeNavi);
                BikeNavigateHelper.getInstance().setSimulateNaviSpeed(30);
                // The main map is detached on the panel's next message loop turn, after the bike
                // views are in place. onAttachMap then refuses to reattach it while bike
                // navigation runs.
                BMapBridge.get().onClearRoutePlan();
                if (mGuidePanelHudNone != null) {
                    mGuidePanelHudNone.post(() -> onDetachMap());
                }
                removeRoutePlanView();
            }

            @Override
            public void onNaviCalcRouteFail(BikeRoutePlanError bikeRoutePlanError) {
                // A failed bike route ends navigation through the bridge with the CLICK stop type,
                // and no bike views are added.
                L.e(TAG, "onNaviCalcRouteFail bikeRoutePlanError = " + bikeRoutePlanError);
                BMapBridge.get().stopNavigation(BMapBridge.StopType.CLICK);
            }
        });
    }

    /**
     * The panel and the touch overlay are removed only when the map view exists.
     * BikeNavigateHelper itself is paused and quit only in onDestroy.
     */
    private void removeBikeView(ViewGroup viewGroup) {
        L.d(TAG, "removeNaviView mNaviView = " + mBikeNaviView);
        if (mBikeNaviView != null) {
            viewGroup.removeView(mBikeNaviView);
            if (mGuidePanelHudNone != null) {
                viewGroup.removeView(mGuidePanelHudNone);
            }
            if (mBtInterruptView != null) {
                viewGroup.removeView(mBtInterruptView);
            }
        }
    }

    /**
     * Does nothing while the page is already open. Example: onRoutePlanStart followed by
     * onRoutePlanSuccess creates and resumes the page only once.
     */
    public void showRoutePlanView() {
        if (!isRoutePlanResume.get()) {
            L.ps(TAG, "showRoutePlanView");
            isRoutePlanResume.set(true);
            BaiduNaviManagerFactory.getRouteResultManager().onCreate(flMapContainer.getContext());
            BaiduNaviManagerFactory.getRouteResultManager().onResume();
        }
    }

    /**
     * The flag is cleared before the manager calls, so a second call arriving during teardown does
     * nothing.
     */
    public void removeRoutePlanView() {
        if (isRoutePlanResume.get()) {
            isRoutePlanResume.set(false);
            L.ps(TAG, "removeRoutePlanView");
            BaiduNaviManagerFactory.getRouteResultManager().onPause();
            BaiduNaviManagerFactory.getRouteResultManager().onDestroy();
        }
    }

    public void setRouteMargin(int left, int right, int top, int bottom) {
        BMapBridge.get().setRouteMargin(left, right, top, bottom);
    }
    /**
     * The remove has to come before the show, because showRoutePlanView does nothing while the
     * flag is set. This order forces the result page to be destroyed and recreated before the
     * bridge is asked to refresh the plan.
     */
    public void onRefreshPlanRoute(Context context) {
        L.d(TAG, "onRefreshPlanRoute vehicle : " + BMapBridge.get().getVehicleType());
        BaiduNaviManagerFactory.getMapManager().clearRouteLayer();
        removeRoutePlanView();
        showRoutePlanView();
        BMapBridge.get().onRefreshRoutePlan(context);
    }

    public void setRouteClickedListener(BMapBridge.RouteClickedListener routeClickedListener) {
        BMapBridge.get().setRouteClickedListener(routeClickedListener);
    }

    /**
     * The index is stored for a later bike route calculation and also forwarded to the bridge for
     * the current plan.
     */
    public void onRoutePlanSelect(int index) {
        L.d(TAG, "onRoutePlanSelect index = " + index);
        this.mRoutePlanSelect = index;
        BMapBridge.get().onRoutePlanSelect(index);
    }

    public int getRoutePlanSelect() {
        return mRoutePlanSelect;
    }

    public void onChangeTrafficEnabled(boolean isTrafficEnabled) {
        // Uses the application context rather than the screen's, so the setting does not depend on
        // this presenter's views.
        BaiduNaviManagerFactory.getRouteResultSettingManager().setRealRoadCondition(MainApplication.getInstance(), isTrafficEnabled);
    }

    public void updateParams(int seatOffset) {
        // Does nothing until showNaviView has created a car view. The same holds for the other
        // methods that forward to mNaviView.
        if (mNaviView != null) {
            mNaviView.updateParams(seatOffset);
        }
    }

    public void setRoadCondition(boolean enabled) {
        if (mNaviView != null) {
            mNaviView.setRoadCondition(enabled);
        }
    }

    public void fullView(boolean isSetRouteClick) {
        if (mNaviView != null) {
            mNaviView.fullView(isSetRouteClick);
        }
    }

    public void zoomInMap() {
        // Zooming only applies to the car view. In bike mode it returns early even if an old car
        // view is still held.
        if(isVehicleBike()){
            return;
        }
        if (mNaviView != null) {
            mNaviView.zoomInMap();
        }
    }
    
    public void zoomOutMap() {
        if(isVehicleBike()){
            return;
        }
        if (mNaviView != null) {
            mNaviView.zoomOutMap();
        }
    }

    /**
     * Reports false when no car view exists.
     */
    public boolean getRoadCondition() {
        if (mNaviView != null) {
            return mNaviView.getRoadCondition();
        }
        return false;
    }

    /**
     * isMainRedraw is true here, so a night theme gets the custom style and background image on
     * the main map.
     */
    public void onCreate() {
        L.d(TAG, "onCreate");
        onAttachMap();
        setNaviMapCustomStyle(ThemeManager.get().getMapTheme(), true);
    }

    public void onAttachMap() {
        // While bike navigation runs, the bike helper shows its own map and the main map was
        // detached in showBikeView, so it is not attached again here.
        if (BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.BIKE && BMapBridge.get().isNavigation()) {
            return;
        }
        L.d(TAG, "onAttachMap");
        BaiduNaviManagerFactory.getMapManager().attach(flMapContainer);
        BaiduNaviManagerFactory.getMapManager().onResume();
    }

    public void onDetachMap() {
        L.d(TAG, "onDetachMap");
        // Route overlays are cleared before pausing, so they are not still drawn when the map is
        // next attached.
        BaiduNaviManagerFactory.getMapManager().clearRouteLayer();
        BaiduNaviManagerFactory.getMapManager().onPause();
        BaiduNaviManagerFactory.getMapManager().detach(flMapContainer);
    }

    /**
     * The custom style needs both a night theme and isMainRedraw. Example: a night theme from
     * showNaviView (false) falls to the else branch and disables the style. If the manager has no
     * map view, nothing changes.
     */
    public void setNaviMapCustomStyle(Theme theme, boolean isMainRedraw) {
        MapView mapView = BaiduNaviManagerFactory.getMapManager().getMapView();
        L.d(TAG, "setNaviMapCustomStyle mapView = " + mapView);
        if (mapView != null) {
            BaiduMap map = mapView.getMap();
            L.d(TAG, "onCreateNaviMap isMapNight = " + theme.isMapNight() + " ,enable=" + isMainRedraw);
            if (theme.isMapNight() && isMainRedraw) {
                mapView.setMapCustomStylePath(MapResourceUtils.getCustomStyleFilePath(MainApplication.getInstance(), "081e6d594545b73aa0733c09a4509c45.sty"));
                mapView.setMapCustomStyleEnable(true);
                map.setMapBackgroundImage(mMapBackgroundImage);
            } else {
                mapView.setMapCustomStyleEnable(false);
                map.setMapBackgroundImage(null);
            }
        }
    }

    public boolean isVehicleBike() {
        return BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.BIKE;
    }

    /**
     * Lifecycle calls reach only the car view. The bike view is resumed by the post in
     * showBikeView and paused in onDestroy.
     */
    public void onStart() {
        L.d(TAG, "onStart");
        if (mNaviView != null) {
            mNaviView.onStart();
        }
    }

    public void onResume() {
        L.d(TAG, "onResume");
        if (mNaviView != null) {
            mNaviView.onResume();
        }
    }

    public void onPause() {
        L.d(TAG, "onPause");
        if (mNaviView != null) {
            mNaviView.onPause();
        }
    }

    public void onStop() {
        L.d(TAG, "onStop");
        if (mNaviView != null) {
            mNaviView.onStop();
        }
    }

    /**
     * Runs in this order: detach the map, close the result page, drop both listeners, then release
     * the car view and, in bike mode, the bike helper.
     */
    public void onDestroy() {
        L.d(TAG, "onDestroy");
        onDetachMap();
        removeRoutePlanView();
        BMapBridge.get().unregisterRoutePlanListener(mRoutePlanListener);
        BdLocationManager.get().unRegisterListener(apiLocationCallBack);
        if (mNaviView != null) {
            mNaviView.onDestroy();
            mNaviView = null;
        }
        if (isVehicleBike()) {
            MirrorBikeViewProvider.get().destroyMultiNaviView();
            BikeNavigateHelper.getInstance().pause();
            BikeNavigateHelper.getInstance().quit();
        }
    }

    /**
     * Only position, icon, alpha, rotation and flat carry over to the new marker, with perspective
     * forced off. The old marker is removed before the copy is added to the same map.
     */
    static void updateMarkerOptions(MapView naviMap, Marker marker) {
        BaiduMap map = naviMap.getMap();
        LatLng position = marker.getPosition();
        MarkerOptions options = new MarkerOptions()
                .position(position)
                .icon(marker.getIcon())
                .alpha(marker.getAlpha())
                .rotate(marker.getRotate())
                .flat(marker.isFlat())
                .perspective(false);
        marker.remove();
        map.addOverlay(options);
    }


    /**
     * Plan start, plan success and parse success all open the result page, and a failure closes
     * it. Because of the flag, the repeated opens are harmless.
     */
    private final BMapBridge.RoutePlanListener mRoutePlanListener = new BMapBridge.RoutePlanListener() {

        @Override
        public void onRoutePlanSuccess() {
            showRoutePlanView();
        }

        @Override
        public void onParseRouteSuccess() {
            showRoutePlanView();
        }

        @Override
        public void onRoutePlanStart() {
            showRoutePlanView();
        }

        @Override
        public void onRoutePlanFailed(BMapBridge.RoutePlanError routePlanError) {
            removeRoutePlanView();
        }
    };

    /**
     * Touch listener that reports a press immediately and reports the end of touching only after
     * time milliseconds with no newer press or release.
     */
    public static class BikeMapOnTouchListener implements View.OnTouchListener {
        private final OnTouchCallback callback;
        private final long time;

        public interface OnTouchCallback {
            void onActionDown();

            void onActionDelay();
        }

        public BikeMapOnTouchListener(OnTouchCallback callback, long time) {
            this.callback = callback;
            this.time = time;
        }

        /**
         * Both cases cancel the pending runnable and post it again, so only the latest down or up
         * schedules the delay. Example: down at 0 ms and up at 1200 ms with time 5000 fire
         * onActionDelay once, at 6200 ms. The method returns false, so the event is never
         * consumed.
         */
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (callback != null) {
                        callback.onActionDown();
                    }
                    CBThreadPoolExecutor.removeOnMainDelayRunnable(runnable);
                    CBThreadPoolExecutor.runOnMainThread(runnable, time);
                    break;
                case MotionEvent.ACTION_UP:
                    CBThreadPoolExecutor.removeOnMainDelayRunnable(runnable);
                    CBThreadPoolExecutor.runOnMainThread(runnable, time);
                    break;
            }
            return false;
        }

        /**
         * Every event cancels and reposts this same single instance, which is how each new event
         * replaces the one still waiting.
         */
        private final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onActionDelay();
                }
            }
        };
    }

    /**
     * Registered in the constructor and unregistered in onDestroy through this same field, so both
     * calls refer to one instance.
     */
    private final ApiLocationCallBack apiLocationCallBack = new ApiLocationCallBack() {
        @Override
        public void onLocInForeground(MyLocationData loc, boolean forceToAnimation) {

        }
    };
}
