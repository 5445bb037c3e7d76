/*
 * Shows one trip's cycling track on an AMap map. The view model is built from the "bikeTripeInfo"
 * extra, a serialized BikeTripInfoData, and the "bike_url" extra. The activity forwards create,
 * resume, pause, save-state and destroy to the MapView. initMap configures the map once and gives
 * it and the bottom panel to the view model. When the map reports it has loaded, onMapLoaded moves
 * the camera to a fixed point and calls getData, so track loading waits for a ready map.
 */
package com.dalvero.custom.review.ui.experience.ui.activity;

import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import net.sytaren.engine.map.R;
import com.dalvero.custom.databinding.ActivityExperienceBikeCyclingTrackBinding;
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoData;
import com.dalvero.custom.review.ui.activity.base.BaseCustomMVVMActivity;
import com.dalvero.custom.review.ui.experience.vm.ExperienceBikeCyclingTrackVM;
import com.dalvero.custom.review.utils.CoreLogUtils;
import com.dalvero.custom.review.utils.StatusBarUtils;

import java.io.Serializable;

public class ExperienceBikeCyclingTrackActivity extends BaseCustomMVVMActivity<ActivityExperienceBikeCyclingTrackBinding, ExperienceBikeCyclingTrackVM>
        implements AMap.OnMapLoadedListener {

    public AMap mAmap;

    @Override
    public ExperienceBikeCyclingTrackVM getViewModel() {
        // A missing extra yields null, and that null is passed to the view model as the trip.
        Serializable serializableExtra = getIntent().getSerializableExtra("bikeTripeInfo");
        String bike_url = getIntent().getStringExtra("bike_url");
        return new ExperienceBikeCyclingTrackVM(this, (BikeTripInfoData) serializableExtra, bike_url);
    }

    @Override
    public boolean enableSwipe() {
        return false;
    }

    @Override
    protected void onBindingCreated(Bundle savedInstanceState) {
        super.onBindingCreated(savedInstanceState);
        // AMap's MapView needs onCreate with the saved state before its map is used.
        binding.mapView.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_experience_bike_cycling_track;
    }

    @Override
    public int getViewModelId() {
        return 29;
    }

    @Override
    public void initView() {
        StatusBarUtils.transparentStatusBarFontBlackNaviWhite(
                this);
        initMap();
        binding.ivBack.setOnClickListener(v -> {
            finish();
        });
    }

    public void bindOtherViewModel() {

    }

    private void initMap() {
        // The null check makes the map settings and the load listener apply once, while the view
        // model setters below run on every call.
        if (mAmap == null) {
            mAmap = binding.mapView.getMap();
            mAmap.getUiSettings().setZoomControlsEnabled(false);
            mAmap.getUiSettings().setScaleControlsEnabled(false);
            mAmap.getUiSettings().setCompassEnabled(false);
            //设置Logo底部边距
            mAmap.getUiSettings().setLogoBottomMargin(-200);
            //设置Logo左侧边距
            mAmap.getUiSettings().setLogoLeftMargin(-200);
            // Registers this activity so onMapLoaded runs once map loading completes.
            mAmap.setOnMapLoadedListener(this);
        }
        viewModel.setmAmap(mAmap);
        viewModel.setCl_bottom(binding.clBottom);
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        binding.mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onMapLoaded() {
        CoreLogUtils.logE("onMapLoaded", "onMapLoaded");
        // The camera centers on fixed coordinates at a zoom 3 levels below the map's maximum; a
        // maximum of 20 gives zoom 17.
        CameraUpdate cameraPosition = CameraUpdateFactory.newLatLngZoom(new LatLng(29.079195, 119.647265), mAmap.getMaxZoomLevel() - 3f);
        mAmap.moveCamera(cameraPosition);
        // Called only after the map has loaded, so whatever getData draws goes onto a ready map.
        viewModel.getData(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding.mapView.onDestroy();
    }
}
