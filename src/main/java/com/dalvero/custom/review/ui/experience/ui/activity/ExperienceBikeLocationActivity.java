/*
 * Shows a bike's position on an AMap map view, using fixed mock coordinates rather than live data.
 * The activity relays its create, save, resume, pause and destroy callbacks to the map view. Once
 * the map reports it has loaded, or when the refresh area is tapped, getMockBikeLocation sets the
 * shared mLongitude and mLatitude fields and fills the address and refresh-time labels.
 * addMarkersToMap then redraws the marker and centres the camera on it. mAmap must be set by
 * initMap before either of these runs.
 */
package com.dalvero.custom.review.ui.experience.ui.activity;

import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityExperienceBikeLocationBinding;
import com.dalvero.custom.review.base.activity.BaseBindingActivity;
import com.dalvero.custom.review.style.ActivityToolbarBikeStyle;
import com.dalvero.custom.review.utils.StatusBarUtils;

public class ExperienceBikeLocationActivity extends BaseBindingActivity<ActivityExperienceBikeLocationBinding> implements AMap.OnMapLoadedListener {

    /**
     * Both fields start at 0, which addMarkersToMap treats as no position, so nothing is drawn
     * until getMockBikeLocation sets them.
     */
    public double mLongitude = 0;
    public double mLatitude = 0;
    public AMap mAmap;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_experience_bike_location;
    }

    @Override
    public void onCreateBundle(Bundle savedInstanceState) {
        super.onCreateBundle(savedInstanceState);
        // Hands the saved state to the map view so it can restore itself; the other lifecycle
        // overrides relay their calls the same way.
        binding.mapView.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        binding.mapView.onSaveInstanceState(outState);
    }

    @Override
    public void initView() {
        StatusBarUtils.transparentStatusBarFontWhiteNaviWhite(this);
        ActivityToolbarBikeStyle activityToolbarStyle = new ActivityToolbarBikeStyle(this);
        activityToolbarStyle.title.set("车辆定位");
        binding.toolbar.setActivityToolbarBikeStyle(activityToolbarStyle);
        initMap();
        // initMap runs first, so mAmap is already set before any tap can reach addMarkersToMap.
        binding.clRefresh.setOnClickListener(v -> getMockBikeLocation());
    }

    private void initMap() {
        // The null check applies the map settings and registers the listener only once per
        // activity instance, even if initMap is called again.
        if (mAmap == null) {
            mAmap = binding.mapView.getMap();
            //地图相关设置
            mAmap.showBuildings(true);
            //不显示地图上的缩放按钮
            mAmap.getUiSettings().setZoomControlsEnabled(false);
            //显示比例尺
            mAmap.getUiSettings().setScaleControlsEnabled(true);
            //不显示指南针
            mAmap.getUiSettings().setCompassEnabled(false);
            // Registering here is what triggers the first location fill, through onMapLoaded.
            mAmap.setOnMapLoadedListener(this);

        }
    }

    @Override
    public void onMapLoaded() {
        getMockBikeLocation();

    }

    /**
     * Every call writes the same coordinates and address, so only the refresh-time label changes
     * between taps.
     */
    public final void getMockBikeLocation() {
        //使用固定的模拟坐标
        mLongitude = 119.60486;
        mLatitude = 29.05671;
        binding.tvLocation.setText("某某省某某市示例路1号");
        binding.tvRefreshTime.setText(StringUtils.getString(R.string.experience_location_refresh_time) + TimeUtils.getNowString());
        addMarkersToMap();
    }

    public final void addMarkersToMap() {
        // Clearing first keeps repeated refreshes from stacking one marker on top of another.
        mAmap.clear(true);
        // A marker is drawn only when both values are strictly positive. With the 0 defaults,
        // nothing is added, and the map stays cleared.
        if (mLongitude > 0 && mLatitude > 0) {
            LatLng latLng = new LatLng(mLatitude, mLongitude);
            // An anchor of 0.5, 0.5 centres the icon on the coordinate instead of resting its
            // bottom edge there.
            MarkerOptions markerOption = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.experience_bike_location_activity_mipmap))
                    .anchor(0.5f, 0.5f)
                    .position(latLng)
                    .draggable(false);
            mAmap.addMarker(markerOption);
            // The zoom is two steps below the map's maximum; if the maximum is 20, the camera
            // moves to zoom 18.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                    new LatLng(mLatitude, mLongitude), mAmap.getMaxZoomLevel() - 2);
            mAmap.moveCamera(cameraUpdate);
        }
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
    }
}
