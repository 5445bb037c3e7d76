/*
 * Shows nearby battery-swap sites as markers on a map around the user's position. initView sets up
 * the map and asks for location permission. Once permission is granted, initLocation turns on the
 * location layer, and the first fix triggers queryDuduNearbySite; the refresh button can run that
 * query again later. Each result goes to addMark, which replaces every marker and then frames the
 * sites with showMap, or centres on the user when there are none. The latest fix is kept in
 * location, and queries are skipped until it is set.
 */
package com.dalvero.custom.review.ui.activity;

import android.Manifest;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityNearbyDuduShopBinding;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.review.base.activity.BaseBindingActivity;
import com.dalvero.custom.review.bean.DuduNearbySiteBean;
import com.dalvero.custom.review.net.normal.model.DuduModel;
import com.dalvero.custom.review.rxBus.RxBus;
import com.dalvero.custom.review.style.ActivityToolbarBikeStyle;
import com.dalvero.custom.review.utils.StatusBarUtils;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 换电网点界面
 */
public class NearbyDuduShopActvity extends BaseBindingActivity<ActivityNearbyDuduShopBinding> {

    /**
     * Taken from mapView once in initView. Every marker and camera call goes through it, so
     * initLocation must not run before it is assigned.
     */
    public AMap aMap;
    public Disposable disposable;
    /**
     * Latest fix from the location-change listener. It stays null until the first fix, and
     * queryDuduNearbySite returns early while it is null.
     */
    public Location location = null;
    /**
     * Lets only the first fix start a query automatically. Later fixes, every 10 seconds, only
     * refresh location.
     */
    public boolean isFirstLocation = true;
    /**
     * Holds the Marker objects now on the map as raw elements, so addMark casts each one back to
     * Marker before destroying it.
     */
    public List markers = new ArrayList();

    @Override
    public int getLayoutRes() {
        return R.layout.activity_nearby_dudu_shop;
    }


    @Override
    public void initView() {
        super.initView();
        StatusBarUtils.transparentStatusBarFontWhiteNaviWhite(this);
        ActivityToolbarBikeStyle style = new ActivityToolbarBikeStyle(this);
        style.title.set("换电网点");
        binding.toolbar.setActivityToolbarBikeStyle(style);
        // The MapView must get onCreate with the saved state before getMap is used. The lifecycle
        // overrides below pass resume, pause, destroy and save on to it.
        binding.mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = binding.mapView.getMap();
        }
        // If both permissions are already held, no request is made. Otherwise the result is
        // handled on the main thread because initLocation touches the map. On denial only a toast
        // appears, location stays null, and no query ever runs.
        if (PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            initLocation();
        } else {
            disposable = new RxPermissions(this).request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(granted -> {
                        if (granted) {
                            initLocation();
                        } else {
                            ToastUtils.showShort("请打开定位权限");
                        }
                    });
        }
        // Refresh reuses the last fix, so it does nothing before the first one arrives.
        binding.clRefresh.setOnClickListener(v -> queryDuduNearbySite());
    }

    private void initLocation() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(10000); //连续定位间隔10秒
        myLocationStyle.myLocationType(6);
        aMap.setMyLocationStyle(myLocationStyle);
        // The zoom range of 10 to 16 also caps the bounds-based camera moves. A single site or the
        // user's point alone is therefore shown at zoom 16, not closer.
        aMap.setMaxZoomLevel(16);
        aMap.setMinZoomLevel(10);
        // Returning true consumes the click. The marker's snippet, which holds the site's address,
        // is shown in the clLocation panel instead.
        aMap.setOnMarkerClickListener(marker -> {
            binding.clLocation.setVisibility(View.VISIBLE);
            binding.tvLocation.setText(marker.getSnippet());
            return true;
        });
        //设置定位蓝点是否可见
        aMap.setMyLocationEnabled(true);
        aMap.setOnMyLocationChangeListener(location -> {
            this.location = location;
            if (isFirstLocation) {
                queryDuduNearbySite();
                isFirstLocation = false;
            }
        });
    }

    /**
     * 查询附近换电网点
     */
    public final void queryDuduNearbySite() {
        if (location == null) {
            return;
        }
        showLoading();
        // The current longitude and latitude are passed twice, as two coordinate pairs. The
        // loading dialog opened above is closed in onFinish.
        DuduModel.getInstance().queryDuduNearbySite(location.getLongitude(), location.getLatitude(), location.getLongitude(), location.getLatitude(), new BaseObserver<List<DuduNearbySiteBean>>() {
            @Override
            public void onSuccess(HttpResult<List<DuduNearbySiteBean>> result) {
                // The data may be null; addMark treats null the same as an empty list.
                List<DuduNearbySiteBean> data = result.getData();
                addMark(data);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoading();
            }
        });
    }

    public final void addMark(List<DuduNearbySiteBean> list) {
        // 删除之前图标
        if (markers.size() > 0) {
            markers.forEach(s -> {
                Marker marker = (Marker) s;
                marker.destroy();
            });
            markers.clear();
        }
        if (list != null && list.size() > 0) {
            list.forEach(s -> {
                Marker marker = aMap.addMarker(new MarkerOptions().position(new LatLng(s.getLatitude(), s.getLongitude()))
                        .title("")
                        .snippet(s.getUnionAddress())
                        .draggable(false)
                        .icon(BitmapDescriptorFactory.fromResource(com.dalvero.dudulibrary.R.mipmap.ic_map_marker)));
                // Titles are empty and clicks are consumed by the click listener, so the address
                // appears only in the bottom panel.
                marker.hideInfoWindow();
                markers.add(marker);
            });
            showMap(list);
        } else {
            // With no sites, the bounds hold just the user's point, so the camera centres there
            // using the same insets as showMap.
            if (location != null) {
                LatLngBounds.Builder builder = LatLngBounds.builder();
                builder.include(new LatLng(location.getLatitude(), location.getLongitude()));
                CameraUpdate cu = CameraUpdateFactory.newLatLngBoundsRect(builder.build(), SizeUtils.dp2px(40), SizeUtils.dp2px(40), SizeUtils.dp2px(145), SizeUtils.dp2px(165));
                aMap.animateCamera(cu, 500, null);
            }
        }
    }

    /**
     * Only called with a non-empty list. The bounds grow to the smallest box holding every site;
     * for example, two sites give a box with them at opposite corners. The camera then animates
     * over 500 ms inside the dp insets.
     */
    public final void showMap(List<DuduNearbySiteBean> list) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        list.forEach(s -> builder.include(new LatLng(s.getLatitude(), s.getLongitude())));
        CameraUpdate cu = CameraUpdateFactory.newLatLngBoundsRect(builder.build(), SizeUtils.dp2px(40), SizeUtils.dp2px(40), SizeUtils.dp2px(145), SizeUtils.dp2px(165));
        aMap.animateCamera(cu, 500, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding.mapView.onDestroy();
        // The permission-request subscription is handed to RxBus for release. It is still null if
        // the permission was already granted at start.
        RxBus.getInstance().unbind(disposable);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        binding.mapView.onSaveInstanceState(outState);
    }
}
