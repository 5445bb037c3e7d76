/*
 * Drives the route-selection page shown over the navigation map. When it is attached, it plans
 * routes from the start to the end in its DriverData, draws one overlay per returned route, fits
 * the camera to them, and lets the user pick a route and start navigation. View taps arrive
 * through ActionListener. Map clicks, long presses and POI taps place a position marker that can
 * become one of up to three waypoints, and each waypoint change replans the routes. When opened by
 * a voice command, it also wires a wake-word listener, a phone listener and a speech processor,
 * and with a single route it counts down and starts navigation by itself. The mRouteDatas list,
 * each route's recommend flag and mPlaning are the shared state: planning callbacks rewrite them
 * and the click handlers read them, and onRemove undoes the registrations.
 */
package net.fennora.sytaren.navi.driver;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.Polyline;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.reflect.AMapReflectUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.fennora.sytaren.baidumap.StringLogger;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.MapSwitchManager;
import net.fennora.sytaren.common.dialog.NaviProtocolDialog;
import net.fennora.sytaren.common.dialog.VirtualDialogFactory;
import net.fennora.sytaren.common.entity.PathStrategy;
import net.fennora.sytaren.common.field.Motion;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.field.Page;
import net.fennora.sytaren.common.inter.IPhoneListener;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.PhoneListenerUtils;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.navi.NewMapView;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.driver.bean.DriverData;
import net.fennora.sytaren.navi.driver.bean.RouteData;
import net.fennora.sytaren.navi.driver.bean.RouteSelectDriverData;
import net.fennora.sytaren.navi.driver.model.BaseSearchModel;
import net.fennora.sytaren.navi.driver.model.RouteSelectDriverModel;
import net.fennora.sytaren.navi.driver.view.RouteSelectDriverView;
import net.fennora.sytaren.navi.helper.WayPointGuideHelper;
import net.fennora.sytaren.navi.layer.driver.MirrorRouteDriver;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.manager.TxzMapTools;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.presenter.NavigationPathData;
import net.fennora.sytaren.navi.presenter.inter.callback.NavigationDataCallback;
import net.fennora.sytaren.navi.presenter.inter.listener.IPlanRoutesListener;
import net.fennora.sytaren.navi.presenter.overlay.AMapRouteOverLay;
import net.fennora.sytaren.navi.speech.NaviRouteSelectItem;
import net.fennora.sytaren.navi.speech.SlaverRouteSelect;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.SpeechSource;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.mvw.MVWListener;
import net.fennora.sytaren.speech.presenter.MVWPresenter;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

public class RouteSelectDriver extends BaseMapDriver {
    /**
     * Attaches or detaches the driver's SlaverRouteSelect each time the voice presenter finishes
     * initialising. Only a ROUTE speech source keeps it as a processor. The driver is held weakly,
     * so this object does not keep it alive.
     */
    public static class VoicePresenterInitCompleteEvent implements VoicePresenter.IOnInitCompleteEvent {
        private WeakReference<RouteSelectDriver> driverRef;
        public VoicePresenterInitCompleteEvent(RouteSelectDriver driver) {
            driverRef = new WeakReference<>(driver);
        }

        @Override
        public void onInitComplete(@NonNull VoicePresenter presenter, SpeechSource speechSource) {
            // The driver may already be collected, and onRemove sets mSlaverRouteSelect to null,
            // so both are checked before the presenter is touched.
            final RouteSelectDriver driver = driverRef.get();
            if (driver != null && driver.mSlaverRouteSelect != null) {
                // Any speech source other than ROUTE removes the processor, so route-selection
                // voice commands are handled only in a route session.
                if (speechSource == SpeechSource.ROUTE) {
                    presenter.addProcessor(driver.mSlaverRouteSelect);
                } else {
                    presenter.removeProcessor(driver.mSlaverRouteSelect);
                }
            }
        }
    }

    /**
     * Routes every action from the route-select view back to the driver through a weak reference.
     * Each callback first checks that the driver is still reachable and does nothing if it is not.
     */
    public static class ActionListener implements RouteSelectDriverView.OnActionListener {
        private WeakReference<RouteSelectDriver> driverRef;

        public ActionListener(RouteSelectDriver driver) {
            driverRef = new WeakReference<>(driver);
        }

        @Override
        public void onBackClick() {
            final RouteSelectDriver driver = driverRef.get();
            if (driver != null) {
                driver.goBack();
            }
        }

        @Override
        public void onLeftUp(boolean direction, @Nullable RouteData routeData) {
            // A left swipe cancels any auto-start count-down. The passed route is used only as a
            // null check: the overlays are restyled from the recommend flags already stored in
            // mRouteDatas.
            final RouteSelectDriver driver = driverRef.get();
            if (driver != null) {
                driver.unCountDownSubscribe();
                // Skips restyling before the first plan has produced a route list, or after
                // onRemove has set it to null.
                if (routeData != null && driver.mRouteDatas != null) {
                    refreshRouteOverlays(driver);
                }
            }
        }

        @Override
        public void onLeftDown(boolean direction) {
            BaseMapDriver driver = driverRef.get();
            if (driver != null) {
                driver.goBack();
            }
        }

        @Override
        public void onRightUp(boolean direction, @Nullable RouteData routeData) {
            final RouteSelectDriver driver = driverRef.get();
            if (driver != null) {
                driver.unCountDownSubscribe();
                if (routeData != null && driver.mRouteDatas != null) {
                    refreshRouteOverlays(driver);
                }
            }
        }

        @Override
        public void onRightDown(boolean direction) {

        }

        @Override
        public void onCenter(boolean direction) {
            // The center action has two meanings: while a plan is still running it goes to the
            // view, and otherwise it goes to the map view's home action.
            final RouteSelectDriver driver = driverRef.get();
            if (driver != null) {
                L.p(TAG, "onCenter()->>isPlaning:" + driver.mPlaning);
                if (driver.mPlaning) {
                    if (driver.mRouteSelectView != null) {
                        driver.mRouteSelectView.onPlaningBackWrcCenter();
                    }
                } else {
                    driver.mMapView.onLeftMenuHomeClick(0);
                }
            }
        }

        @Override
        public void onZoomInClick() {
            BaseMapDriver driver = driverRef.get();
            if (driver != null) {
                driver.mMapView.zoomIn();
            }
        }

        @Override
        public void onZoomOutClick() {
            BaseMapDriver driver = driverRef.get();
            if (driver != null) {
                driver.mMapView.zoomOut();
            }
        }

        @Override
        public void onLocationClick() {
            BaseMapDriver driver = driverRef.get();
            if (driver != null) {
                try {
                    // Resets the map's anchor to the middle of the view before moving. For
                    // example, a 1280×720 map anchors at (640, 360), so the current location lands
                    // in the middle at zoom 16. Any exception is only printed.
                    final int width = driver.mMapView.getWidth();
                    final int height = driver.mMapView.getHeight();
                    driver.mMapView.getMap().setPointToCenter(width / 2, height / 2);
                    final LocationInfo info = LocationProviderProxy.get().getCurrentLocation();
                    if (info != null) {
                        driver.mMapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(info.point, 16));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onStartNavigationClick(boolean auto, boolean fromSpeech) {
            // Starts navigation on the first route whose recommend flag is set. With no flagged
            // route, or no routes yet, nothing happens beyond stopping the count-down.
            final RouteSelectDriver driver = driverRef.get();
            if (driver != null) {
                // Only the count-down's automatic start passes auto=true, and that case alone is
                // logged as an automatic start.
                if (auto) {
                    driver.onStatusAction(NewMotion.GLOBAL_NAVIGATION, Motion.MAP_ROUTE_SELECT_START_NAVIGATION_AUTO.toString());
                }
                driver.unCountDownSubscribe();
                if (driver.mRouteDatas != null) {
                    for (RouteData routeData : driver.mRouteDatas) {
                        if (routeData.isRecommend()) {
                            RouteSelectDriverData routeSelectDriverData = null;
                            if (driver.mDriverData != null) {
                                routeSelectDriverData = driver.mDriverData.getRouteSelectDriverData();
                            }
                            if (routeSelectDriverData != null) {
                                // Keeps waypoint markers on the map past onRemove only when the
                                // route request carries at least one waypoint. An empty or null
                                // list lets onRemove delete them.
                                setKeepMarkerWindows(driver, routeSelectDriverData.getWaysList() != null && routeSelectDriverData.getWaysList().size() > 0);
                            }
                            // The NaviProtocolStartCallback lets the data manager show the
                            // protocol dialog first and start this same route once the user
                            // confirms.
                            NaviDataManager.get().startNavigation(routeData.getRouteId(), driver.endPoint, new NaviProtocolStartCallback(routeData, driver), false);
                            break;
                        }
                    }
                }
            }
        }

        @Override
        public void onRouteItemClick(@NonNull RouteData routeData) {
            // Selecting a route makes it the only recommended one by comparing route ids. The list
            // is then pushed back to the view and the overlays are restyled, so the colours and
            // the list stay in step.
            final RouteSelectDriver driver = driverRef.get();
            if (driver != null) {
                driver.unCountDownSubscribe();
                if (driver.mRouteDatas != null) {
                    for (RouteData data : driver.mRouteDatas) {
                        data.setRecommend(data.getRouteId() == routeData.getRouteId());
                    }
                    if (driver.mRouteSelectView != null) {
                        driver.mRouteSelectView.onNotifyRouteAdapter(driver.mRouteDatas);
                    }
                    refreshRouteOverlays(driver);
                }
            }
        }

        @Override
        public void onTrafficClick(boolean open) {
            BaseMapDriver driver = driverRef.get();
            if (driver != null) {
                if (open) {
                    driver.onStatusAction(NewMotion.GLOBAL_STATUS, Motion.MAP_GENERAL_CLICK_TRAFFIC_OPEN.toString());
                } else {
                    driver.onStatusAction(NewMotion.GLOBAL_STATUS, Motion.MAP_GENERAL_CLICK_TRAFFIC_CLOSE.toString());
                }
                driver.mMapView.setTrafficEnabled(open);
            }
        }

        @Override
        public void onSettingClick() {
            final RouteSelectDriver driver = driverRef.get();
            if (driver != null) {
                // Settings are blocked with a toast while planning runs. Otherwise the count-down
                // is stopped so it cannot start navigation behind the settings page.
                if (driver.mPlaning) {
                    CToast.show(R.string.planing_click_setting);
                } else {
                    driver.unCountDownSubscribe();
                    ActivityBridge.getImpl().toNaviSettingFragment(false, "RouteSelectDriver");
                }
            }
        }

        @Override
        public void onBroadcastText(String text) {
            VoiceBridge.getImpl().ttsDirection(text, true);
        }

        @Override
        public boolean isPlaning() {
            final RouteSelectDriver driver = driverRef.get();
            return driver != null && driver.mPlaning;
        }
    }

    /**
     * Starts at 10 and is set to 3 in onPlanSuccess before the single-route count-down. The
     * displayed remaining time is this value minus the count the model emits.
     */
    private long countDownSeconds = 10;
    private Disposable mCountDownDisposable;

    /**
     * Keeps the DriverData passed to addSelfToMapView, so later replans reuse its start and end
     * points.
     */
    private DriverData mDriverInfo;

    /**
     * True only when the driver was opened from one of three voice-command sources and no call was
     * active at that moment. It switches on speech UI, the phone listener, auto-start and speech
     * cleanup.
     */
    private boolean mFromSpeech;

    /**
     * The route select view.
     */
    private RouteSelectDriverView mRouteSelectView;

    private RouteSelectDriverModel routeSelectModel;

    /**
     * classFrom is compared case-insensitively against three source names. Any other value,
     * including null or empty, leaves the driver in touch mode.
     */
    public RouteSelectDriver(@NonNull NewMapView mapView, String classFrom) {
        super(mapView);
        StringLogger.log("----------classFrom " , classFrom,TAG);
        mFromSpeech = false;
        if(!TextUtils.isEmpty(classFrom) && ("SlaverNavi".equalsIgnoreCase(classFrom)  || "SlaverUpdateAddress".equalsIgnoreCase(classFrom) || "SlaverWeixin".equalsIgnoreCase(classFrom))){
            mFromSpeech = true;
        }
        // A call that is ringing or in progress at creation time cancels speech mode entirely, so
        // the speech view and auto-start never begin.
        if (mFromSpeech && (PhoneListenerUtils.getInstance(mContext).isOutcoming() || PhoneListenerUtils.getInstance(mContext).isIncoming())) {
            mFromSpeech = false;
        }
        // Only speech sessions listen for calls, so that a later ringing or answered call can stop
        // the speech view.
        if (mFromSpeech) {
            PhoneListenerUtils.getInstance(mContext).addPhoneListener(phoneListener);
        }
        routeSelectModel = new RouteSelectDriverModel();
        // The view must be created after mFromSpeech is final, because its constructor takes that
        // flag. registerListeners needs the view to exist to set its action listener.
        createRouteSelectView();
        registerListeners();
    }

    private void createRouteSelectView() {
        mRouteSelectView = new RouteSelectDriverView(mContext, mFromSpeech);
    }

    /**
     * Confirms the navigation protocol before starting a route. It keeps the chosen route and the
     * driver so the dialog's confirm button can start that route towards the driver's current end
     * point.
     */
    private static class NaviProtocolStartCallback extends NaviDataManager.NaviProtocolCallback {
        private final RouteData routeData;
        private final RouteSelectDriver driver;

        NaviProtocolStartCallback(RouteData routeData, RouteSelectDriver driver) {
            this.routeData = routeData;
            this.driver = driver;
        }

        @Override
        public void showNaviProtocol() {
            final NaviProtocolDialog dialog = VirtualDialogFactory.createMapDialog(NaviProtocolDialog.class);
            if (dialog != null) {
                dialog.setActionListener(new NaviProtocolDialog.OnActionListener() {
                    @Override
                    public void onSure() {
                        // Starts the route through the inherited startNavigation once the user
                        // accepts, using endPoint as read at click time.
                        startNavigation(routeData.getRouteId(), driver.endPoint, false);
                    }
                });
                dialog.show();
                // While the dialog is up in a speech session, the speech view is hidden and
                // stopped. This happens only when more than one route exists; see
                // cancelRouteSelectSpeech.
                if (driver.mFromSpeech) {
                    driver.cancelRouteSelectSpeech(false);
                }
            }
        }
    }

    @Override
    public void addSelfToMapView(@NonNull DriverData driverData) {
        super.addSelfToMapView(driverData);
        mDriverInfo = driverData;
        mMapView.getMapViewParent().addView(mRouteSelectView);
        // Every attach starts with no waypoints, and the first plan below passes null, so
        // waypoints from a previous session are not reused.
        if (mWaypoints == null) {
            mWaypoints = new ArrayList<>();
        } else {
            mWaypoints.clear();
        }
        // Centres the map anchor on the first child's width rather than the map view's own width,
        // with the height taken from the map view.
        mMapView.getMap().setPointToCenter(mMapView.getChildAt(0).getWidth() / 2, mMapView.getHeight() / 2);
        if (mRouteSelectView != null && mDriverData != null) {
            mRouteSelectView.onAddToMap(mDriverData);
        }
        RouteSelectDriverData data = driverData.getRouteSelectDriverData();
        NaviLatLng start = data.getStart();
        endPoint = data.getEnd();
        // Planning is asynchronous. The result arrives through planRoutesListener's onPrePlan,
        // then onPlanSuccess or onPlanFailure.
        NaviDataManager.get().planRoutes(mContext, start, endPoint, null, planRoutesListener);
        WayPointGuideHelper guideHelper = mMapView.getWayPointGuideHelper();
        if (guideHelper != null) {
            guideHelper.checkWayPointGuide();
        }
        if (mFromSpeech && mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).switchForegroundIfOnBackground();
        }
        // These listeners replace the map's current ones and are all set back to null in onRemove.
        mMapView.getMap().setOnMapClickListener(mapClickListener);
        mMapView.getMap().setOnMarkerClickListener(markerClickListener);
        mMapView.getMap().setOnMapLongClickListener(mapLongClickListener);
        mMapView.getMap().setOnPOIClickListener(poiClickListener);
        mMapView.getMap().setInfoWindowAdapter(infoWindowAdapter);
        mMapView.getMap().setOnPolylineClickListener(new AMap.OnPolylineClickListener() {
            @Override
            public void onPolylineClick(Polyline polyline) {
                L.d(TAG, "onPolylineClick() polyline:" + polyline);
            }
        });
        NaviDataManager.get().registerDataCallback(navigationDataCallback);
        if (mSlaverRouteSelect != null) {
            mSlaverRouteSelect.initSlaverRouteSelect(mContext, mMapView);
        }
        // Registering here means the SlaverRouteSelect processor is added or removed each time the
        // voice presenter reports it is initialised.
        VoicePresenter.getPresenter().addOnInitComplete(mVoicePresenterInitCompleteEvent);
    }

    public void cancelRouteSelectSpeech(boolean isBackPressed) {
        // Acts only for speech sessions with two or more routes. With a single route, the speech
        // view was already hidden in onPlanSuccess and the count-down handles the start.
        if (mFromSpeech && mRouteDatas != null && mRouteDatas.size() > 1) {
            if (isBackPressed) {
                goBack();
            } else {
                if (mRouteSelectView != null) {
                    mRouteSelectView.hiddenSpeechView();
                    mRouteSelectView.speechStop();
                }
            }
        }
    }

    /**
     * Reverse-geocodes a long-pressed point. Code 0 shows the position marker, 404 shows the error
     * text, and any other code is ignored.
     */
    public void getAddressByPoint(@NonNull LatLng latLng) {
        BaseSearchModel.getAddressByPoint(mContext,latLng)
                .subscribe(info -> {
                    switch (info.code) {
                        case 0:
                            showPositionMarker(info);
                            break;
                        case 404:
                            CToast.show(info.errorDescription);
                            break;
                    }
                });
    }
    @Nullable
    public List<RouteData> getmRouteDatas() {
        // An empty list is returned as null, so callers only need a null check. A non-empty list
        // is the driver's own mRouteDatas, not a copy.
        if(mRouteDatas != null && mRouteDatas.size( )>0){
            return mRouteDatas;
        }
        return null;
    }

    public boolean isFromSpeech() {
        return mFromSpeech;
    }

    @Override
    public void onAddSpeechFragment() {
        unCountDownSubscribe();
    }

    @Override
    public boolean onBackPressed() {
        // Reports the planning flag: true from construction and from onPrePlan, false once a plan
        // succeeds or fails.
        return mPlaning;
    }

    @Override
    public void onDismissWayPointGuide() {
        if (mRouteSelectView != null){
            mRouteSelectView.onDismissWayPointGuide();
        }
    }

    @Override
    public void onDisplayWayPointPage(View pageView) {
        if (mRouteSelectView != null) {
            mRouteSelectView.onDisplayWayPointGuide(pageView);
        }
    }

    @Override
    public void onNaviSettingChanged(@Nullable PathStrategy strategy, boolean cancelAvoidHighway, boolean cancelLessToll) {
        // Replans only when a strategy was chosen or one of the two avoid options was cancelled.
        // Any other settings change leaves the current routes alone.
        if (strategy != null || cancelAvoidHighway || cancelLessToll) {
            NaviDataManager.get().onCarNumberSettingChanged();
            NaviDataManager.get().updatePathStrategy(strategy);
            if (mDriverInfo != null) {
                unCountDownSubscribe();
                RouteSelectDriverData data = mDriverInfo.getRouteSelectDriverData();
                NaviLatLng start = data.getStart();
                endPoint = data.getEnd();
                // Unlike the first plan in addSelfToMapView, this replan passes the current
                // waypoints, so they survive a settings change.
                NaviDataManager.get().planRoutes(mContext, start, endPoint, mWaypoints, planRoutesListener);
            }
        }
    }

    public void onOrientationChanged() {
        if (mRouteSelectView != null && mDriverData != null) {
            mRouteSelectView.onOrientationChanged(mDriverData, mPlaning, mRouteDatas);
        }
    }

    @Override
    public void onRemove() {
        // Tears down in the reverse of the setup: the view is detached, the map listeners are
        // cleared, the count-down stops, overlays and markers go, and the voice and phone
        // listeners are unregistered.
        super.onRemove();
        if (mRouteSelectView != null) {
            mRouteSelectView.hiddenSpeechView();
            mRouteSelectView.speechStop();
        }
        mMapView.getMapViewParent().removeView(mRouteSelectView);
        mMapView.getMap().setOnMapClickListener(null);
        mMapView.getMap().setOnPolylineClickListener(null);
        mMapView.getMap().setOnMarkerClickListener(null);
        mMapView.getMap().setOnPOIClickListener(null);
        mMapView.getMap().setOnMapLongClickListener(null);
        mMapView.getMap().setInfoWindowAdapter(null);
        // Stopping the count-down before the routes are cleared keeps a pending tick from starting
        // navigation after removal.
        unCountDownSubscribe();
        if (mRouteDatas != null) {
            for (RouteData routeData : mRouteDatas) {
                RouteOverLay overLay = routeData.getRouteOverLay();
                if (overLay != null) {
                    overLay.destroy();
                }
            }
            mRouteDatas.clear();
            mRouteDatas = null;
        }
        // When navigation started with waypoints, their markers stay on the map and only their
        // info windows are hidden. The flag is then cleared for the next session.
        if (!keepMarkerWindows) {
            if (mWayPointMarkers != null) {
                for (Marker marker: mWayPointMarkers) {
                    marker.remove();
                }
                mWayPointMarkers.clear();
            }
        } else {
            keepMarkerWindows = false;
            if (mWayPointMarkers != null) {
                for (Marker marker: mWayPointMarkers) {
                    if (marker.isInfoWindowShown()){
                        marker.hideInfoWindow();
                    }
                }
            }
        }
        // The position marker is removed unless it has been promoted to a waypoint marker, whose
        // fate the block above decides.
        if (positionMarker != null) {
            if (mWayPointMarkers == null) {
                if (positionMarker.isInfoWindowShown()){
                    positionMarker.hideInfoWindow();
                }
                positionMarker.remove();
            } else if (!mWayPointMarkers.contains(positionMarker)){
                if (positionMarker.isInfoWindowShown()){
                    positionMarker.hideInfoWindow();
                }
                positionMarker.remove();
            }
        }
        // Setting the processor to null also makes later VoicePresenterInitCompleteEvent callbacks
        // skip this driver.
        if (mSlaverRouteSelect != null) {
            VoicePresenter.getPresenter().removeProcessor(mSlaverRouteSelect);
            mSlaverRouteSelect = null;
        }
        NaviDataManager.get().unRegisterDataCallback(navigationDataCallback);
        NaviDataManager.get().resetRoutesListener();
        AMapReflectUtil.releaseResources("RouteSelectDriver onDestroy()");
        if (mRouteSelectView != null) {
            mRouteSelectView.setActionListener(null);
        }
        // Unregisters the init callback and the phone and wake-word listeners added in
        // addSelfToMapView, the constructor and registerListeners.
        VoicePresenter.getPresenter().removeOnInitComplete(mVoicePresenterInitCompleteEvent);

        PhoneListenerUtils.getInstance(mContext).removePhoneListener(phoneListener);
        MVWPresenter.getInstance().removeMVMCommandListener(mvwListener);
    }

    @Override
    public void onSpeechMapZoomIn() {
        mOnActionListener.onZoomInClick();
    }

    @Override
    public void onSpeechMapZoomOut() {
        mOnActionListener.onZoomOutClick();
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        if (mRouteSelectView != null) {
            mRouteSelectView.onThemeChanged(theme);
        }
    }

    @Override
    public void onTrafficEnabled(boolean trafficEnabled) {
        if (mRouteSelectView != null) {
            mRouteSelectView.onTrafficEnabled(trafficEnabled);
        }
    }

    @NonNull
    @Override
    public Page page() {
        return Page.MAP_PLAN_ROUTE;
    }

    /**
     * Perform start navigation.
     */
    public void performStartNavigation() {
        // Posting runs the start on the view's UI thread after the current message finishes, using
        // the same path as the start button.
        mRouteSelectView.post(() -> mOnActionListener.onStartNavigationClick(false, false));
    }

    public void speechStartClick(@Nullable NaviRouteSelectItem item) {
        if (item == null) {
            return;
        }
        // Index -2 selects by strategy text. Index -1 reselects the current recommended route, and
        // any other index is 1-based; for example, 2 selects getmRouteDatas().get(1) when at least
        // two routes exist.
        if (item.getIndex() != -2) {
            if (getmRouteDatas() == null || getmRouteDatas().size() <= 0) {
                return;
            }
            // Reselecting the recommended route still runs onRouteItemClick, which stops the
            // count-down and restyles the overlays.
            if (item.getIndex() == -1) {
                for (RouteData data : getmRouteDatas()) {
                    if (data.isRecommend()) {
                        mOnActionListener.onRouteItemClick(data);
                        break;
                    }
                }
            } else if (item.getIndex() - 1 < mRouteDatas.size()) {
                mOnActionListener.onRouteItemClick(getmRouteDatas().get(item.getIndex() - 1));
            }
        } else {
            // An empty description selects nothing. Otherwise the first route whose strategy text
            // equals it exactly is chosen.
            if (TextUtils.isEmpty(item.getDesc())) {
                return;
            }
            if (getmRouteDatas() == null) {
                return;
            }
            for (RouteData data : getmRouteDatas()) {
                if (data.getStrategyText().equals(item.getDesc())) {
                    mOnActionListener.onRouteItemClick(data);
                    break;
                }
            }
        }
    }

    public void speechStartNavi(@Nullable NaviRouteSelectItem item) {
        if (item == null) {
            return;
        }
        if (mRouteSelectView != null) {
            mRouteSelectView.speechStartNavigation();
        }
    }

    /**
     * Safe to call repeatedly. The view is told the count-down stopped only when one was actually
     * running.
     */
    public void unCountDownSubscribe() {
        if (mCountDownDisposable != null) {
            if (!mCountDownDisposable.isDisposed()) {
                mCountDownDisposable.dispose();
            }
            mCountDownDisposable = null;
            if (mRouteSelectView != null) {
                mRouteSelectView.onStopCountDownTime();
            }
        }
    }

    /***********************************************
     *                    Marker
     ***********************************************/

    /**
     * Current touch marker.
     */
    private Marker positionMarker;

    /**
     * Shows the marker near the given point.
     *
     * @param info The point to show the marker at.
     */
    private void showPositionMarker(LocationInfo info) {
        // Nothing is shown until a current location fix exists.
        if (LocationProviderProxy.get().getCurrentLocation() != null) {// 定位成功
            // The old position marker is removed unless it has become a waypoint marker, which
            // must stay on the map.
            if (null != positionMarker) {
                if (null != mWayPointMarkers) {
                    if (!mWayPointMarkers.contains(positionMarker)) {
                        L.d(TAG, "-------onGetPoiSuccess-----positionMarker---");
                        positionMarker.remove();
                    }
                } else {
                    positionMarker.remove();
                }
            }
            // The new marker always becomes positionMarker, replacing the reference even when the
            // old marker stayed as a waypoint.
            positionMarker = mMapView.getMap().addMarker(new MarkerOptions().
                            icon(BitmapDescriptorFactory.fromResource(R.drawable.way_point))
                            .position(info.point).zIndex(1.6f).visible(true));
            positionMarker.setTitle("");
            positionMarker.setSnippet("");
            // Storing the LocationInfo is what makes the info window adapter offer the waypoint
            // button, and the marker click listener show the window.
            positionMarker.setObject(info);
            positionMarker.showInfoWindow();
        }
    }

    private NaviLatLng endPoint;
    /**
     * Starts true because the constructor leads straight into planning, so back presses and the
     * settings and center actions are treated as planning until the first result.
     */
    private boolean mPlaning = true;
    /**
     * Set just before navigation starts when waypoints exist, read and reset in onRemove.
     */
    private boolean keepMarkerWindows = false;

    /**
     * Wake words active for the whole driver life: a start phrase and, for routes one to three,
     * two ordinal phrases each.
     */
    private final MVWListener mvwListener = new MVWListener() {
        @Override
        public List<String> getMvwWords() {
            return Arrays.asList("开始导航", "第一个", "第一条", "第二个", "第二条", "第三个", "第三条");
        }

        @Override
        public String getStatFriendlyName() {
            return "导航路径选择";
        }

        @Override
        public boolean mvwSuccess(String text, IProcessInterceptor interceptor) {
            int index = -1;
            // The start phrase starts the recommended route on the UI thread and claims the
            // command by returning true.
            if ("开始导航".equalsIgnoreCase(text)) {
                mRouteSelectView.post(() -> {
                    mOnActionListener.onStartNavigationClick(false, false);
                });
                return true;
            } else if ("第一个".equalsIgnoreCase(text) || "第一条".equalsIgnoreCase(text)) {
                index = 1;
            } else if ("第二个".equalsIgnoreCase(text) || "第二条".equalsIgnoreCase(text)) {
                index = 2;
            } else if ("第三个".equalsIgnoreCase(text) || "第三条".equalsIgnoreCase(text)) {
                index = 3;
            }
            // An ordinal counts only if that many routes exist. For example, the phrase for the
            // third route with two routes falls through and returns false, leaving the command
            // unclaimed.
            if (index > 0 && (index - 1) < mRouteDatas.size()) {
                NaviRouteSelectItem item = new NaviRouteSelectItem();
                item.setIndex(index);
                // Selection runs before the start in one posted task, so the route just marked as
                // recommended is the one onStartNavigationClick picks.
                mRouteSelectView.post(() -> {
                    speechStartClick(item);
                    mOnActionListener.onStartNavigationClick(false, false);
                });
                return true;
            }
            return false;
        }
    };
    /**
     * Turns a tapped map POI into a candidate waypoint marker. A null POI only shows a toast, and
     * no marker is placed once three waypoints exist.
     */
    private AMap.OnPOIClickListener poiClickListener = new AMap.OnPOIClickListener() {
        @Override
        public void onPOIClick(@Nullable Poi poi) {
            if (poi == null) {
                CToast.show(R.string.stander_network_avoid);
                return;
            }
            // The same three-waypoint cap is checked again in the info window's add button.
            if (mWaypoints != null && mWaypoints.size() == 3) {
                CToast.show("最多设置3个途经点...");
                return;
            }
            LocationInfo info = new LocationInfo();
            info.setPoint(poi.getCoordinate());
            info.address = poi.getName();

            showPositionMarker(info);
        }
    };

    /**
     * Once navigation starts, this page is popped, the map switches to navigation mode, and the
     * route-selection speech processor and the voice presenter are shut down.
     */
    private final NavigationDataCallback navigationDataCallback = new NavigationDataCallback() {
        @Override
        public void onNavigationStart(@Nullable NavigationPathData data) {
            super.onNavigationStart(data);
            // Pops the top fragment and switches the map to navigation before the voice presenter
            // is detached.
            ActivityBridge.getImpl().popTopFragment();
            MapSwitchManager.get().toNaviMap();
            VoicePresenter.getPresenter().removeProcessor(mSlaverRouteSelect);
            VoicePresenter.getPresenter().removeOnInitComplete(mVoicePresenterInitCompleteEvent);
            if (VoicePresenter.getPresenter().isAlive()) {
                // The presenter is destroyed only if it is still alive.
                VoicePresenter.getPresenter().destroy(true);
            }
        }
    };


    /********** path plan relate start *********/
    /**
     * The route datas.
     */
    @Nullable private List<RouteData> mRouteDatas;

    /**
     * The bounds of all routes.
     */
    private LatLngBounds mRoutesBounds;

    /**
     * The markers of the way points.
     */
    private List<Marker> mWayPointMarkers = null;

    /**
     * The way points
     */
    private List<NaviLatLng> mWaypoints;

    /**
     * The action listener of the route select view.
     */
    private final RouteSelectDriverView.OnActionListener mOnActionListener = new ActionListener(this);

    /**
     * Listener of the route planning.
     */
    private final IPlanRoutesListener planRoutesListener = new IPlanRoutesListener(true) {
        @Override
        public void onPlanSuccess(@NonNull List<RouteData> datas) {
            // Destroys the previous overlays and clears the cached bounds first, so
            // fitCameraToRoutes rebuilds the bounds for the new routes.
            clearRoutes();
            List<Boolean> strategies = NaviDataManager.get().getPathStrategyList();
            L.d(TAG, "---mMultipleRoutesListener----onRouteSuccess------" + datas.size() + "--------" + strategies.size());
            mPlaning = false;
            // Combines the raw routes with the active path-strategy flags into the displayed list.
            // That list is copied into a new ArrayList, so later clear() calls affect only this
            // driver's copy.
            mRouteDatas = new ArrayList<>(RouteSelectDriverModel.executeMultipleRoutes(datas, strategies));
            mRouteSelectView.onRouteSuccess(mRouteDatas);
            // The camera is fitted before the overlays exist, because it uses only each route's
            // points.
            fitCameraToRoutes();
            Resources resources = mContext.getResources();
            if (mRouteDatas.size() > 0) {
                for (RouteData routeData : mRouteDatas) {
                    // Each route gets its own overlay, styled by its recommend flag and stored on
                    // the route, so later restyling and destroy calls can find it.
                    AMapRouteOverLay overLay = new AMapRouteOverLay(mMapView.getMap(), routeData.getAMapNaviPath(), mContext);
                    MirrorRouteDriver.updateOptions(resources, overLay, routeData.isRecommend());
                    overLay.addToMap();
                    routeData.setRouteOverLay(overLay);
                }
            }
            // Any count-down left from an earlier plan is stopped before a new one may begin.
            unCountDownSubscribe();
            // The outer condition lets non-speech sessions through, but the inner check limits the
            // hiding to speech sessions with exactly one route, where the count-down replaces
            // voice selection.
            if (!mFromSpeech || mRouteDatas.size() == 1) {
                if (mFromSpeech) {
                    mRouteSelectView.hiddenSpeechView();
                    if (EngineManager.isIFlytek()) {
                        mRouteSelectView.speechStop();
                    }
                }
            }
            // The count-down, the route count for the speech processor and the delayed speech view
            // apply only to sessions opened by voice.
            if (mFromSpeech) {
                if (mRouteDatas.size() == 1) {
                    // Shortens the count-down to 3 for a single route.
                    countDownSeconds = 3;
                    // An error in the count-down stream is turned into a 0 tick, which shows the
                    // full 3 and does not start navigation.
                    mCountDownDisposable = routeSelectModel.getCountDown()
                            .onErrorReturn(throwable -> 0L)
                            .subscribe(aLong -> {
                        // With countDownSeconds at 3, a tick of 1 shows 2, and a tick of 3 shows
                        // 0, stops the stream and starts navigation with auto=true.
                        long seconds = countDownSeconds - aLong;
                        mRouteSelectView.onUpdateCountDownTime(seconds);
                        if (seconds == 0) {
                            unCountDownSubscribe();
                            mOnActionListener.onStartNavigationClick(true, false);
                        }
                    });
                }

                // The replan runnable passes null waypoints and reads mDriverInfo, so a
                // voice-requested replan starts from the original start and end only.
                if(mRouteDatas != null){
                    mSlaverRouteSelect.setRouteCount(mRouteDatas.size());
                    mSlaverRouteSelect.setAgainPlanRunnable(() -> {
                        //重新规划路径
                        RouteSelectDriverData data = mDriverInfo.getRouteSelectDriverData();
                        NaviLatLng start = data.getStart();
                        endPoint = data.getEnd();
                        NaviDataManager.get().planRoutes(mContext, start, endPoint, null, planRoutesListener);
                    });
                }
                // Waits 500 ms and then, on the main thread, shows the speech view only if the
                // session is still a speech one and the view is still attached, so a removed page
                // is not touched.
                Observable.timer(500, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            // One speech engine gets the in-view speech prompt, and any other
                            // engine gets the route list through TxzMapTools.
                            if (mFromSpeech && mRouteSelectView != null && mRouteSelectView.isAttachedToWindow()) {
                                mRouteSelectView.showSpeechView();
                                if (EngineManager.isIFlytek()) {
                                    mRouteSelectView.speechStart();
                                } else {
                                    L.e(TAG, "isFromSpeech  mRouteDatas == " + mRouteDatas.size());
                                    TxzMapTools txzMapTools = TxzMapTools.getInstance(mContext);
                                    txzMapTools.callBackPathPlan(mRouteDatas);
                                }
                            }
                        });

            }
        }

        @Override
        public void onPlanFailure(int errorCode, String errorTip) {
            // A failed plan ends the planning state and shows the error. In a speech session it
            // also hides and stops the speech view.
            L.e(TAG, "---mMultipleRoutesListener----onRouteFailure------");
            mPlaning = false;
            if (mRouteSelectView != null) {
                mRouteSelectView.onPlanFailure(errorTip);
                if (mFromSpeech) {
                    mRouteSelectView.hiddenSpeechView();
                    mRouteSelectView.speechStop();
                }
            }
            // Under that engine a null route list is passed back, presumably so the voice side can
            // tell that no route was found.
            if (EngineManager.isTxz()) {
                L.e(TAG,"SpeechConfig.getInstance().isTXZ()");
                TxzMapTools txzMapTools = TxzMapTools.getInstance(mContext);
                txzMapTools.callBackPathPlan(null);
            }
        }

        @Override
        public void onPrePlan(boolean isNaviWithMobileApp) {
            L.d(TAG, "---mMultipleRoutesListener----onPrePlan------");
            // Runs before each plan. It removes the old overlays and empties the list in place, so
            // the list is never null once planning has begun.
            if (mRouteDatas == null) {
                mRouteDatas = new ArrayList<>();
            }
            final List<RouteData> datas = mRouteDatas;
            for (int i = 0; i < datas.size(); i++) {
                final RouteOverLay routeOverLay = datas.get(i).getRouteOverLay();
                if (routeOverLay != null) {
                    routeOverLay.destroy();
                }
            }
            // mRoutesBounds is not cleared here; clearRoutes in onPlanSuccess does that before the
            // camera is fitted again.
            datas.clear();
            mPlaning = true;
            mRouteSelectView.onPrePlan();
        }
    };


    /**
     * Destroys the route overlays and clears the routes and their bounds.
     */
    private void clearRoutes() {
        // Destroys each overlay before clearing the list, because the list is the only place the
        // overlays are held.
        if (mRouteDatas != null) {
            for (RouteData routeData: mRouteDatas) {
                RouteOverLay overLay = routeData.getRouteOverLay();
                if (overLay != null) {
                    overLay.destroy();
                }
            }
            mRouteDatas.clear();
        }
        // Clearing the bounds forces fitCameraToRoutes to rebuild them from the next route set.
        if (mRoutesBounds != null) {
            mRoutesBounds = null;
        }
    }


    /**
     * Fit camera to routes.
     */
    private void fitCameraToRoutes() {
        // Bounds are built once per route set from every point of every route and cached.
        // refreshRouteOverlays reuses them when the selection changes.
        if (mRoutesBounds == null && mRouteDatas != null) {
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            for (RouteData routeData: mRouteDatas) {
                final List<LatLng> latLngList = routeData.getPoints();
                if (latLngList != null && !latLngList.isEmpty()) {
                    for (LatLng latLng : latLngList) {
                        boundsBuilder.include(latLng);
                    }
                }
            }
            mRoutesBounds = boundsBuilder.build();
        }
        // Leaves 20 dp on three sides (40 px at density 2.0) and a bottom gap from a dimension
        // resource, so the routes fit above the route panel.
        if (mRoutesBounds != null) {
            // applyDimension converts 20 dp to pixels for the current display density.
            int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, mContext.getResources().getDisplayMetrics());
            int paddingBottom = (int)mContext.getResources().getDimension(R.dimen.driver_route_select_map_port_margin_bottom);
            mMapView.getMap().moveCamera(CameraUpdateFactory.newLatLngBoundsRect(mRoutesBounds, padding, padding, padding, paddingBottom));
        }
    }

    /**
     * A route marker selects its route, and a LocationInfo marker opens its waypoint window.
     * Returning true consumes every click, so the map does not apply its default handling on top.
     */
    private AMap.OnMarkerClickListener markerClickListener = marker -> {
        final Object o = marker.getObject();
        if (o instanceof RouteData) {
            RouteData clickedRouteData = ((RouteData)o);
            mOnActionListener.onRouteItemClick(clickedRouteData);
        } else if (o instanceof LocationInfo) {
            marker.showInfoWindow();
        }
        return true;
    };

    /**
     * Refresh route overlays.
     *
     * @param driver the driver
     */
    private static void refreshRouteOverlays(RouteSelectDriver driver) {
        // Restyles each existing overlay from its route's recommend flag and refits the camera to
        // the cached bounds. Routes without an overlay are skipped.
        final Resources resources = driver.mContext.getResources();
        final List<RouteData> datas = driver.mRouteDatas;
        if (datas != null) {
            for (RouteData routeData: datas) {
                final AMapRouteOverLay overlay = routeData.getRouteOverLay();
                if (overlay != null) {
                    MirrorRouteDriver.updateOptions(resources, overlay, routeData.isRecommend());
                }
            }
            driver.fitCameraToRoutes();
        }
    }

    /**
     * Builds the info window for a position or waypoint marker. Its button either adds the point
     * as a waypoint or removes it, and then replans. getInfoContents returns null because the
     * whole window comes from getInfoWindow.
     */
    private AMap.InfoWindowAdapter infoWindowAdapter = new AMap.InfoWindowAdapter() {
        @Nullable
        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
        @Override
        public View getInfoWindow(@NonNull final Marker marker) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_route_infowindow,
                    null);
            Object object = marker.getObject();
            // Markers whose object is not a LocationInfo get the bare layout, with no text and no
            // button.
            if(!(object instanceof LocationInfo)){
                return view;
            }
            TextView title = view.findViewById(R.id.title);
            TextView snippet = view.findViewById(R.id.snippet);
            LocationInfo locationInfo = (LocationInfo) object;
            title.setText(locationInfo.address);
            final NaviLatLng lng = new NaviLatLng(locationInfo.latitude, locationInfo.longitude);
            if (mWaypoints == null) {
                mWaypoints = new ArrayList<>();
            }
            // Membership is checked through NaviLatLng equality against the marker's latitude and
            // longitude. That decides whether the button removes or adds the point.
            if(mWaypoints.contains(lng)) {
                snippet.setText("删除");
                snippet.setBackground(ThemeManager.get().getPhoneTheme().drawable(mContext, R.drawable.theme_bg_rect_warn_button));
                snippet.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // Removes the point and its marker, then renumbers the remaining markers
                        // by position. For example, deleting the first of three gives the old
                        // second marker icon 1 and the old third icon 2.
                        mWaypoints.remove(lng);
                        mWayPointMarkers.remove(marker);
                        marker.remove();
                        // Only the first three markers get numbered icons, matching the
                        // three-waypoint cap.
                        for(int i=0;i<mWayPointMarkers.size();i++){
                            if(i==0){
                                mWayPointMarkers.get(i).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.way_point1));
                            }else if(i==1){
                                mWayPointMarkers.get(i).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.way_point2));
                            }else if(i==2){
                                mWayPointMarkers.get(i).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.way_point3));
                            }
                        }
                        if (mDriverData != null) {
                            mDriverData.getRouteSelectDriverData().setWaysList(mWaypoints);
                        }
                        replanRoutes();
                    }
                });
            } else {
                snippet.setText("途经点");
                snippet.setBackground(ThemeManager.get().getPhoneTheme().drawable(mContext, R.drawable.theme_bg_rect_button));
                snippet.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // Adding stops at three waypoints. The list was created above, so it is
                        // non-null here.
                        if (mWaypoints.size() == 3) {
                            CToast.show("最多设置3个途经点...");
                            return;
                        }
                        if (mWayPointMarkers == null) {
                            mWayPointMarkers = new ArrayList<>();
                        }
                        // The marker joins the waypoint markers before renumbering, so it takes
                        // the number of its new position.
                        mWayPointMarkers.add(marker);
                        for(int i=0;i<mWayPointMarkers.size();i++){
                            if(i==0){
                                mWayPointMarkers.get(i).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.way_point1));
                            }else if(i==1){
                                mWayPointMarkers.get(i).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.way_point2));
                            }else if(i==2){
                                mWayPointMarkers.get(i).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.way_point3));
                            }
                        }
                        // The point is appended to mWaypoints and written back to the route data
                        // so later navigation sees it, and the routes are replanned through it.
                        mWaypoints.add(lng);
                        marker.hideInfoWindow();
                        if (mDriverData != null) {
                            mDriverData.getRouteSelectDriverData().setWaysList(mWaypoints);
                        }
                        replanRoutes();
                    }
                });
            }
            return view;
        }
    };

    /**
     * Replans with the current waypoints. Without a stored DriverData it does nothing.
     */
    private void replanRoutes() {
        if (mDriverInfo != null) {
            unCountDownSubscribe();
            RouteSelectDriverData data = mDriverInfo.getRouteSelectDriverData();
            NaviLatLng start = data.getStart();
            endPoint = data.getEnd();
            // The listener's onPrePlan and onPlanSuccess then rebuild the list, overlays and
            // camera.
            NaviDataManager.get().planRoutes(mContext, start, endPoint, mWaypoints, planRoutesListener);
        }
    }

    private AMap.OnMapLongClickListener mapLongClickListener = new AMap.OnMapLongClickListener() {
        @Override
        public void onMapLongClick(@Nullable LatLng latLng) {
            // A null point only shows a toast. Otherwise, below the three-waypoint cap, the point
            // is reverse-geocoded into a position marker.
            if(latLng == null){
                CToast.show(R.string.stander_network_avoid);
                return;
            }
            // Once three waypoints exist, long presses stop adding candidates.
            if(mWaypoints != null && mWaypoints.size() == 3){
                CToast.show("最多设置3个途经点...");
                return;
            }
            getAddressByPoint(latLng);
        }
    };

    private AMap.OnMapClickListener mapClickListener = new AMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            // A plain map tap closes every open info window.
            if (mWayPointMarkers != null) {
                for (Marker marker : mWayPointMarkers) {
                    if (marker.isInfoWindowShown()) {
                        marker.hideInfoWindow();
                    }
                }
            }
            if (positionMarker != null) {
                if (positionMarker.isInfoWindowShown()){
                    positionMarker.hideInfoWindow();
                }
                // A position marker that was never promoted to a waypoint is discarded on a map
                // tap, while waypoint markers stay.
                if(mWayPointMarkers == null || !mWayPointMarkers.contains(positionMarker)) {
                    positionMarker.remove();
                }
            }
        }
    };

    /**
     * Held in a field so the same instance can be added in addSelfToMapView and removed in
     * onRemove and onNavigationStart.
     */
    private VoicePresenterInitCompleteEvent mVoicePresenterInitCompleteEvent =
            new VoicePresenterInitCompleteEvent(this);


    /**
     * Registered only for speech sessions. Ringing or answering a call stops the route-selection
     * speech view, while the end of a call does nothing.
     */
    private IPhoneListener phoneListener = new IPhoneListener() {
        @Override
        public void onPhoneAnswer(String incomeNumber) {
            // Passing false hides and stops the speech view rather than leaving the page.
            cancelRouteSelectSpeech(false);
        }

        @Override
        public void onPhoneEnd() {
        }

        @Override
        public void onPhoneRinging(String incomeNumber) {
            cancelRouteSelectSpeech(false);
        }

    };

    @Override
    public int type() {
        return 5;
    }

    /**
     * Created with the driver and initialised in addSelfToMapView. onRemove sets it to null, and
     * later voice callbacks skip it.
     */
    private SlaverRouteSelect mSlaverRouteSelect = new SlaverRouteSelect();

    /**
     * Runs once from the constructor after the view exists. It attaches the view listener,
     * registers the wake words removed in onRemove, and checks permissions.
     */
    private void registerListeners() {
        if (mRouteSelectView != null) {
            mRouteSelectView.setActionListener(mOnActionListener);
        }
        MVWPresenter.getInstance().addMVMCommandListener(mvwListener);
        checkPermission();
    }

    /**
     * Lets the static ActionListener set the private keep flag on the driver it resolves.
     */
    private static void setKeepMarkerWindows(RouteSelectDriver driver, boolean keep) {
        driver.keepMarkerWindows = keep;
    }
}
