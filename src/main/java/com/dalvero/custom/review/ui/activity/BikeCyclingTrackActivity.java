/*
 * Displays a ride track whose loading and drawing are handled by BikeCyclingTrackVM. The view
 * model is built from the intent's vehicle code, trip info and bike URL, and initMap hands it the
 * map and the bottom layout. Once the map has loaded, onMapLoaded centers the camera on a fixed
 * default point and asks the view model to fetch data. Each activity lifecycle callback is
 * forwarded to the MapView.
 */
package com.dalvero.custom.review.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.dalvero.custom.databinding.ActivityBikeCyclingTrackBindingImpl;
import com.dalvero.custom.review.bean.BikeTripInfoBean;
import com.dalvero.custom.review.ui.activity.base.BaseCustomMVVMActivity;
import com.dalvero.custom.review.viewModel.BikeCyclingTrackVM;

import utils.AppLog;
import utils.ActivityHelper;

/**
 * 骑行记录轨迹展示
 * 页面数据引用BikeCyclingTrackVM
 */
public class BikeCyclingTrackActivity extends BaseCustomMVVMActivity<ActivityBikeCyclingTrackBindingImpl, BikeCyclingTrackVM> implements AMap.OnMapLoadedListener {
    @Override
    public int getLayoutRes() {
        return 2131558463;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void initView() {

        ActivityHelper.initActivity(this);

        initMap();
        binding.back.setOnClickListener(this::onBackClick);
    }

    @Override
    public void onPrepareData() {
    }

    @Override
    public void onCreateMapState(Bundle savedInstanceState) {
        binding.mapView.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding.mapView.onDestroy();
    }

    @Override
    public void onMapLoaded() {
        AppLog.log("onMapLoaded", "onMapLoaded");
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(29.079195, 119.647265),
                aMap.getMaxZoomLevel() - 3);
        aMap.moveCamera(cameraUpdate);
        // Data is requested only after the map has loaded, so whatever the view model draws lands
        // on a ready map, after the default camera move.
        viewModel.getData(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        binding.mapView.onSaveInstanceState(outState);
    }

    @Override
    public int getVariableId() {
        return 6;
    }


    public AMap aMap;

    private void initMap() {
        if (aMap == null) {
            aMap = binding.mapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setScaleControlsEnabled(false);
            aMap.getUiSettings().setCompassEnabled(false);
            aMap.getUiSettings().setLogoBottomMargin(-200);
            aMap.getUiSettings().setLogoLeftMargin(-200);
            aMap.setOnMapLoadedListener(this);
        }
        // These two calls sit outside the null check, so the view model receives the map and the
        // bottom layout on every call to initMap.
        viewModel.setmAmap(aMap);
        viewModel.setCl_bottom(binding.clBottom);
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public BikeCyclingTrackVM createViewModel() {
        // The extras are read by the keys "code16", "bikeTripeInfo" and "bike_url"; any missing
        // extra arrives as null.
        return new BikeCyclingTrackVM(this, getIntent().getStringExtra("code16"), (BikeTripInfoBean) getIntent().getSerializableExtra("bikeTripeInfo"), getIntent().getStringExtra("bike_url"));
    }
}
