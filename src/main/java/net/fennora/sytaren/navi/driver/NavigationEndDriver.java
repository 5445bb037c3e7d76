/*
 * Shows the end-of-navigation map screen. When attached, it adds its view, draws the finished
 * trip's start and end markers and route line from the FootMarkModel, and fits the camera to them.
 * It also starts a 5-second timer that exits the screen unless the map was touched or an action
 * ran first. The view's nearby-parking action runs a search and replaces the trip overlays with
 * parking markers whose info windows offer a stop-here button, which plans a route from the car's
 * position and starts navigation. The exitPending flag, the overlay fields and the two disposables
 * are shared state that onRemove resets, disposes and clears.
 */
package net.fennora.sytaren.navi.driver;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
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
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.NaviLatLng;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.LongConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.fennora.sytaren.amap3d.database.model.FootMarkModel;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.MapSwitchManager;
import net.fennora.sytaren.common.field.Page;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.navi.NewMapView;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.driver.bean.DriverData;
import net.fennora.sytaren.navi.driver.bean.PoiResultData;
import net.fennora.sytaren.navi.driver.bean.RouteData;
import net.fennora.sytaren.navi.driver.model.BaseSearchModel;
import net.fennora.sytaren.navi.driver.model.NavigationEndDriverModel;
import net.fennora.sytaren.navi.driver.view.NavigationEndDriverView;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.presenter.inter.listener.IPlanRoutesListener;
import net.fennora.sytaren.navi.utils.MapUtil;

/**
 * 导航结束
 */

public class NavigationEndDriver extends BaseMapDriver {

    /**
     * Set in addSelfToMapView only when a FootMarkModel exists, and released and nulled by
     * clearOverlays.
     */
    public Marker startMarker;//起点
    public Marker endMarker;//终点
    /**
     * Route line of the finished trip; it is also removed when parking results are shown, because
     * showParkResults calls clearOverlays first.
     */
    public Polyline routePolyline;
    public NavigationEndDriverView driverView;

    /**
     * Parking markers in the order they were drawn from the results. Index 0 is the marker whose
     * info window opens first. clearOverlays empties the list.
     */
    public ArrayList<Marker> parkMarkers = new ArrayList<>();//标记点
    public ParkInfoWindowAdapter parkInfoWindowAdapter;//查找停车场弹窗

    /**
     * Disposed and nulled in onRemove so the auto-exit cannot fire after this driver is removed.
     */
    public Disposable timerDisposable;//5秒计时器
    /**
     * Kept so onRemove can cancel a search that is still running and close its progress dialog.
     */
    private Disposable parkSearchDisposable;
    /**
     * Starts true. A map touch, either action and onRemove set it to false, and nothing in this
     * class sets it back. The timer exits only while it is still true.
     */
    public boolean exitPending = true;//是否自动退出

    public NavigationEndDriverModel model;

    /**
     * Field initializers such as actionListener run before this body. The listener therefore
     * exists when bindActionListener hands it to the view created just before it.
     */
    public NavigationEndDriver(@NonNull NewMapView mapView) {
        super(mapView);
        model = new NavigationEndDriverModel();
        createDriverView();
        bindActionListener();
    }

    @Override
    public void addSelfToMapView(@NonNull DriverData data) {
        super.addSelfToMapView(data);

        mMapView.addView(driverView);//添加UI

        //5秒无操作退出
        mMapView.post(new Runnable() {
            @Override
            public void run() {
                // The timer is created inside a posted runnable, so it starts only after the view
                // queue runs. It emits once after 5 seconds on the main thread. onErrorReturn
                // turns any error into 0L, so the consumer still runs and exits if exitPending is
                // still true.
                timerDisposable = Observable
                        .timer(5, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorReturn(new Function<Throwable, Long>() {
                            @NonNull
                            @Override
                            public Long apply(@NonNull Throwable throwable) throws Throwable {
                                return 0L;
                            }
                        })
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Throwable {
                                if (exitPending) {
                                    actionListener.onExitClick();
                                }
                            }
                        });
            }
        });

        //触摸地图后取消自动退出
        mMapView.getMap().setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Any touch, including a pan or zoom, cancels the auto-exit for the rest of this
                // screen's life.
                exitPending = false;
            }
        });

        //地图起终点
        FootMarkModel footMarkModel = data.getFootMarkModel();
        // With no FootMarkModel, nothing is drawn and the camera stays where it is. The view is
        // still shown, with null passed to onAddToMap.
        if (footMarkModel != null) {
            // clearOverlays releases the markers and line held in fields, then clear() wipes every
            // other overlay, so only this trip's overlays remain afterwards.
            clearOverlays();
            mMapView.getMap().clear();

            //添加Marker
            startMarker = mMapView.getMap().addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.theme_ivi_map_img_start))
                    .position(footMarkModel.getRealStartPoint())
                    .setFlat(true)
                    .zIndex(1.6f)
                    .visible(true));
            endMarker = mMapView.getMap().addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.theme_ivi_map_img_end))
                    .position(footMarkModel.getRealEndPoint())
                    .setFlat(true)
                    .zIndex(1.6f)
                    .visible(true));
            //添加 Polyline
            PolylineOptions options = footMarkModel.getPolylineOptions(mContext);
            routePolyline = mMapView.getMap().addPolyline(options);

            //缩放到最佳全貌现实
            int screenPaddingVertical = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 30, mContext.getResources().getDisplayMetrics());
            // The padding is 30 dp converted to pixels; at a display density of 2.0 that is 60 px.
            // newLatLngBounds takes one padding value for all sides.
            int screenPaddingHorizontal = screenPaddingVertical;
            mMapView.getMap().moveCamera(CameraUpdateFactory.newLatLngBounds(
                    footMarkModel.getLatLngBounds(),
                    screenPaddingHorizontal));
        }

        driverView.onAddToMap(footMarkModel);//显示 UI
    }

    @Override
    public void onRemove() {
        // Clearing exitPending and disposing the timer happen before the view is removed, so a
        // pending tick cannot call onExitClick afterwards.
        super.onRemove();

        //取消5秒无操作退出
        exitPending = false;
        if (timerDisposable != null) {
            if (!timerDisposable.isDisposed()) {
                timerDisposable.dispose();
            }
            timerDisposable = null;
        }
        // The searching dialog is dismissed here only when the search was still active at removal.
        if (parkSearchDisposable != null) {
            if (!parkSearchDisposable.isDisposed()) {
                parkSearchDisposable.dispose();
                SytarenDialogUtil.dismiss();
            }
            parkSearchDisposable = null;
        }

        mMapView.removeView(driverView);//移除 UI

        // This also hides and destroys the parking markers, before the marker click listener and
        // info window adapter are detached below.
        clearOverlays();//清空 Marker  Polyline

        //移除地图监听
        mMapView.getMap().setOnMarkerClickListener(null);
        mMapView.getMap().setOnMapTouchListener(null);

        if (parkInfoWindowAdapter != null) {
            mMapView.getMap().setInfoWindowAdapter(null);
            parkInfoWindowAdapter = null;
        }
    }

    @Override
    public int type() {
        return 10;
    }

    @NonNull
    @Override
    public Page page() {
        return Page.MAP_NAVIGATION_END;
    }

    private void bindActionListener() {
        // Needs driverView to exist already, so it must run after createDriverView.
        driverView.setActionListener(actionListener);
    }

    //action
    public NavigationEndDriverView.OnActionListener actionListener = new NavigationEndDriverView.OnActionListener() {
        @Override
        public void onNearbyParkClick() {
            // Auto-exit is cancelled first so the 5-second timer cannot leave the screen while the
            // search runs.
            exitPending = false;
            // The subscription is stored so onRemove can cancel a search that is still in flight.
            parkSearchDisposable = model.getNearbyByPark(mContext, "停车场")
                    .doOnRequest(new LongConsumer() {
                        @Override
                        public void accept(long n) throws Throwable {
                            // doOnRequest runs when the subscriber requests items at subscribe
                            // time, so the searching dialog appears as the search begins.
                            SytarenDialogUtil.show(
                                    mContext.getString(R.string.on_searching_park));

                        }
                    })
                    .onErrorReturn(new Function<Throwable, PoiResultData>() {
                        @Nullable
                        @Override
                        public PoiResultData apply(@NonNull Throwable throwable) throws Throwable {
                            return null;
                        }
                    })
                    .subscribe(new Consumer<PoiResultData>() {
                        @Override
                        public void accept(@Nullable PoiResultData data) {
                            // A failed search ends in the error consumer below, with no toast.
                            if (data == null) {
                                return;
                            }
                            SytarenDialogUtil.dismiss();

                            int code = data.getCode();
                            // Only code 1000 is handled as a result list. Any other code goes to
                            // toastSearchResult together with the keyword, which picks the
                            // message.
                            if (code == 1000) {
                                List<SearchAddress> results = data.getAddresses();
                                // A 1000 code with a null or empty list shows the no_search_nearby
                                // format filled with the literal "1" and the park label.
                                if (results == null || results.isEmpty()) {
                                    /*提示--->未搜索到相关地点 */
                                    CToast.show(String.format(
                                            mContext.getString(R.string.no_search_nearby),
                                            "1",
                                            mContext.getString(R.string.park)));
                                } else {
                                    showParkResults(results);
                                }

                            } else {
                                BaseSearchModel.toastSearchResult(
                                        mContext, code, "停车场");

                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // Only the dialog is closed. showParkResults never ran, so the trip
                            // overlays stay on the map.
                            SytarenDialogUtil.dismiss();
                        }
                    });
        }

        @Override
        public void onExitClick() {
            // This is also the method the 5-second timer calls. Clearing exitPending first means a
            // later timer tick does nothing. popAllFragment then leaves through the activity
            // bridge.
            exitPending = false;
            ActivityBridge.getImpl().popAllFragment();
        }

    };

    /**
     * 初始化视图
     */
    private void createDriverView() {
        driverView = new NavigationEndDriverView(mContext);
    }

    /**
     * 清空覆盖物
     */
    private void clearOverlays() {
        //移除起终点
        if (startMarker != null) {
            // Each field is nulled after it is released, so a repeated call skips it.
            MapUtil.onDestroyMarker(startMarker);
            startMarker = null;
        }
        if (endMarker != null) {
            MapUtil.onDestroyMarker(endMarker);
            endMarker = null;
        }
        //移除路线
        if (routePolyline != null) {
            routePolyline.remove();
            routePolyline = null;
        }
        //移除停车场的标记点
        for (Marker marker : parkMarkers) {

            // Null entries are skipped, and open info windows are hidden before each marker is
            // destroyed. Emptying the list afterwards keeps markerClickListener from touching
            // destroyed markers.
            if (marker != null) {
                if (marker.isInfoWindowShown()) {
                    marker.hideInfoWindow();
                }
                MapUtil.onDestroyMarker(marker);
            }
        }
        parkMarkers.clear();

    }

    /**
     * 显示搜索停车场结果
     */
    private void showParkResults(List<SearchAddress> results) {
        // Removes the trip's start, end and route as well as any earlier parking markers, so
        // repeating the search does not stack markers.
        clearOverlays();//首先清空

        // Resets the bearing to 0 so north is up before the bounds fit below.
        mMapView.getMap().moveCamera(CameraUpdateFactory.changeBearing(0));//调整方向
        // The old adapter is detached before the location check. If no location is known, the
        // method returns with no adapter and no markers, leaving an empty map.
        if (parkInfoWindowAdapter != null) {
            mMapView.getMap().setInfoWindowAdapter(null);
            parkInfoWindowAdapter = null;
        }

        LocationInfo currentLocation = LocationProviderProxy.get().getCurrentLocation();
        if (currentLocation == null) {
            return;
        }
        // The car position serves both for each marker's distance and, through setObject, as the
        // route start for the stop-here button.
        LatLng car = currentLocation.point;

        parkInfoWindowAdapter = new ParkInfoWindowAdapter();
        mMapView.getMap().setInfoWindowAdapter(parkInfoWindowAdapter);

        LatLngBounds.Builder bounds = LatLngBounds.builder();//页面边界范围
        // The checked icon depends on the result index, not on the marker count. For results [A
        // with no position, B, C], A is skipped, and B and C are both drawn with the normal icon.
        for (int i = 0; i < results.size(); i++) {

            SearchAddress item = results.get(i);
            LatLng latLng = item.getLatLng();
            if (latLng == null) {
                continue;
            }
            // Only results that have a position extend the bounds, so the camera fit covers
            // exactly the markers that are drawn.
            bounds.include(latLng);

            Marker marker;
            if (i == 0) {
                //第一个停车场默认选中
                marker = mMapView.getMap().addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.driver_navigation_end_icon_park_checked))
                        .position(latLng)
                        .setFlat(false)
                        .zIndex(1.6f)
                        .visible(true));
            } else {
                marker = mMapView.getMap().addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.driver_navigation_end_icon_park_normal))
                        .position(latLng)
                        .setFlat(false)
                        .zIndex(1.6f)
                        .visible(true));
            }

            // Title and snippet are read back by ParkInfoWindowAdapter.getInfoWindow. The distance
            // is truncated to int before formatting, so 1234.8 becomes 1234.
            marker.setTitle(item.getName());//停车场名称
            marker.setSnippet(mContext.getString(R.string.distance) + MapUtil.getFormatDistance(
                    mContext,
                    (int) MapUtil.calculateTowPointDistance(car, latLng)));//距离

            marker.setObject(car);//车辆当前位置

            parkMarkers.add(marker);
        }

        // If every result lacked a position, nothing was drawn. The method then returns before
        // building the bounds, moving the camera or setting the click listener.
        if (parkMarkers.isEmpty()) {
            return;
        }

        //缩放到合适范围
        int screenPaddingVertical = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 20, mContext.getResources().getDisplayMetrics());
        // This padding is 20 dp, tighter than the 30 dp used for the trip view.
        int screenPaddingHorizontal = screenPaddingVertical;
        mMapView.getMap().moveCamera(CameraUpdateFactory.newLatLngBounds(
                bounds.build(),
                screenPaddingHorizontal));

        // Opens the window of the first drawn marker. The click listener later uses the open
        // window to decide which marker is currently selected.
        parkMarkers.get(0).showInfoWindow();//显示第一个标记点 弹窗

        mMapView.getMap().setOnMarkerClickListener(markerClickListener);//点击Marker事件
    }

    //地图 marker 点击监听
    public AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(@NonNull Marker marker) {
            if (marker.equals(null)) {
                return true;
            }

            //点击的点如果有 infoWindow 直接消费
            if (marker.isInfoWindowShown()) {
                return true;
            }
            //关闭找停车场 弹窗
            for (Marker markerItem : parkMarkers) {
                if (markerItem.isInfoWindowShown()) {
                    markerItem.hideInfoWindow();
                    markerItem.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.driver_navigation_end_icon_park_normal));
                }
            }
            //当前显示弹窗
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.driver_navigation_end_icon_park_checked));
            marker.showInfoWindow();
            return false; // 返回true 不会调用自带 infoWindow show
        }
    };

    /**
     * 找停车场 弹窗 Adapter
     */
    public class ParkInfoWindowAdapter implements AMap.InfoWindowAdapter {

        /**
         * getInfoWindow always returns a complete view, so the contents variant supplies none.
         */
        @Nullable
        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }

        @Override
        public View getInfoWindow(@NonNull final Marker marker) {
            // A new view is inflated on every call with no parent. It is filled from the title and
            // snippet that showParkResults set on the marker.
            View childView = LayoutInflater.from(mContext).inflate(R.layout.driver_navigation_end_child_park_info_window_view, null);

            TextView tvTitle = childView.findViewById(R.id.tv_title);//标题
            TextView tvDistance = childView.findViewById(R.id.tv_distance);//距离

            RelativeLayout rlStopHere = childView.findViewById(R.id.rl_stop_here);//在这里停车

            tvTitle.setText(marker.getTitle());//标题
            tvDistance.setText(marker.getSnippet());//距离

            //在这里停车
            rlStopHere.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The stored object is the car position from showParkResults; anything else is
                    // ignored. The route starts from that stored point, not from a fresh location
                    // fix.
                    Object smart = marker.getObject();
                    if (smart instanceof LatLng) {
                        LatLng car = (LatLng) smart;
                        LatLng park = marker.getPosition();

                        NaviLatLng start = new NaviLatLng(car.latitude, car.longitude);
                        NaviLatLng end = new NaviLatLng(park.latitude, park.longitude);
                        if (planRoutesListener != null) {
                            NaviDataManager.get().planRoutes(mContext, start, end, null, planRoutesListener);
                        }
                    }

                }
            });

            return childView;
        }
    }

    //start navi
    public IPlanRoutesListener planRoutesListener = new IPlanRoutesListener() {
        @Override
        public void onPrePlan(boolean fromUser) {
            // mapShow opens the planning dialog, and both the success and failure callbacks below
            // dismiss it.
            SytarenDialogUtil.mapShow();
        }

        @Override
        public void onPlanSuccess(@Nullable List<RouteData> routes) {
            SytarenDialogUtil.dismiss();
            // With a null or empty route list, the dialog closes and nothing else happens.
            if (routes != null && routes.size() > 0) {
                RouteData routeData = routes.get(0);
                // Only the first route is used. A total distance under 50 is treated as already
                // being at the nearest park, so a toast is shown instead of starting navigation.
                if (routeData.getAllDistance() < 50) {
                    /*提示 ===> 已经是最近停车点 */
                    CToast.show(R.string.park_is_nearby);
                    return;
                }
                // Navigation starts with the first route's id. The switch to the navigation map is
                // posted, so it runs after this callback returns.
                NaviDataManager.get().startNavigation(routeData.getRouteId(), null, (NaviDataManager.NaviProtocolCallback) null, false);
                mMapView.post(new Runnable() {
                    @Override
                    public void run() {

                        MapSwitchManager.get().toNaviMap();
                    }
                });
            }
        }

        @Override
        public void onPlanFailure(int err, String msg) {
            SytarenDialogUtil.dismiss();
            // The planner's failure message is shown to the user as it was received.
            CToast.show(msg);
        }
    };


}
