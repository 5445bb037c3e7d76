/*
 * Shows a bike's position on an AMap map view whose lifecycle this activity drives. The map is
 * configured once and handed to BikeLocationVM, and the view model is asked for data only after
 * the map reports that it has finished loading. Each lifecycle callback is forwarded to the
 * MapView, which needs these calls to create, pause, resume, save and release its map.
 */
package com.dalvero.custom.review.ui.activity;

import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityBikeLocationBinding;
import com.dalvero.custom.review.ui.activity.base.BaseCustomMVVMActivity;
import com.dalvero.custom.review.viewModel.BikeLocationVM;

import titlebar.SimpleTitleBarViewModel;

import helper.ActivityHelper;

public class BikeLocationActivity extends BaseCustomMVVMActivity<ActivityBikeLocationBinding, BikeLocationVM>
        implements AMap.OnMapLoadedListener {

    private AMap aMap;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_bike_location;
    }

    @Override
    protected boolean enableSwipe() {
        return false;
    }

    @Override
    protected void initView() {
        ActivityHelper.setupSimpleTitle(this);
        initMap();
    }

    /**
     * The null check keeps the settings and load listener from being applied twice, while the map
     * is passed to the view model on every call.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = binding.mapView.getMap();
            aMap.showBuildings(true);
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setScaleControlsEnabled(true);
            aMap.getUiSettings().setCompassEnabled(false);
            // Registers onMapLoaded below for this map, and that callback starts the first data
            // request.
            aMap.setOnMapLoadedListener(this);
        }
        viewModel.setmAmap(this.aMap);
    }

    @Override
    protected void initTitleBar() {
        SimpleTitleBarViewModel titleBarViewModel = new SimpleTitleBarViewModel(this);
        titleBarViewModel.title.set("车辆定位");
        binding.titleBar.setSimpleTitleViewModel(titleBarViewModel);
    }

    @Override
    protected int getVariableId() {
        return 11;
    }

    @Override
    protected BikeLocationVM createViewModel() {
        // isAdd defaults to false when the launching intent leaves it out.
        return new BikeLocationVM(this, getIntent().getStringExtra("code16"), getIntent().getBooleanExtra("isAdd", false));
    }

    @Override
    protected void onCreateBundle(Bundle savedInstanceState) {
        super.onCreateBundle(savedInstanceState);
        // The MapView has to receive the saved state here to restore its own map state.
        binding.mapView.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding.mapView.onDestroy();
    }

    @Override
    public void onMapLoaded() {
        viewModel.getData(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        binding.mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        binding.mapView.onSaveInstanceState(outState);
    }
}
