/*
 * Shows one recorded ride on an AMap map. initView reads the vehicle code and ride summary from
 * the intent, fills the summary text, and loadTrackData fetches the ride's points between its
 * start and end times. When LBSTraceClient was created, the points go through its correction;
 * otherwise they go straight to showTrack, and a failed correction also falls back to the raw
 * points. showTrack replaces any earlier drawing with a gradient polyline, start and end markers
 * and a fitted camera, while each activity lifecycle callback is forwarded to the MapView.
 */
package com.dalvero.custom.review.ui.activity;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.trace.LBSTraceClient;
import com.amap.api.trace.TraceListener;
import com.amap.api.trace.TraceLocation;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvero.custom.databinding.ActivityBikeChangeCyclingTrackBinding;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.review.base.activity.BaseBindingActivity;
import com.dalvero.custom.review.bean.BikeChangeCyclingChildBean;
import com.dalvero.custom.review.bean.BikeChangeCyclingDetailBean;

import api.TripApi;

import java.util.ArrayList;
import java.util.List;

import utils.DistanceFormatter;
import utils.AppLog;
import utils.ActivityHelper;

/**
 * 骑行记录轨迹展示
 */
public class BikeChangeCyclingTrackActivity extends BaseBindingActivity<com.dalvero.custom.databinding.ActivityBikeChangeCyclingTrackBinding> implements
        AMap.OnMapLoadedListener {

    @Override
    public int getLayoutRes() {
        return 2131558458;
    }

    @Override
    public void initView() {
        // The map and the trace client are set up before the intent data is read, because
        // loadTrackData's callbacks decide their path by whether traceClient is null and showTrack
        // draws on aMap.
        ActivityHelper.initActivity(this);
        initMap();
        initTraceClient();
        binding.back.setOnClickListener(this::onBackClick);
        carCode = getIntent().getStringExtra("code16");
        childBean = (BikeChangeCyclingChildBean) getIntent().getSerializableExtra("bean");
        if (childBean != null) {
            binding.tvMileage.setText(DistanceFormatter.format(childBean.getMileage()));
            // Only the second space-separated token of each time string is shown after its label.
            binding.tvStartTime.setText("行程开始时间：" + childBean.getCreatetime().split(" ")[1]);
            binding.tvEndTime.setText("行程结束时间：" + childBean.getEndtime().split(" ")[1]);
            binding.tvAvgSpeed.setText(childBean.getAvgspeed());
            binding.tvRunTime.setText(childBean.getRuntimes());
            // The track is requested only when a ride bean was passed; without one the summary
            // stays empty and only the default map view appears.
            loadTrackData();
        }
    }

    @Override
    public void onCreateMapState(Bundle savedInstanceState) {
        // Hands the saved state to the MapView, which needs its onCreate before it can render.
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

    public AMap aMap;

    /**
     * Configures the map only once: zoom, scale and compass controls are hidden, the logo is
     * pushed off-screen with negative margins, and this activity is registered for the load
     * callback.
     */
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
    }

    private void onBackClick(View view) {
        finish();
    }


    public String carCode;

    public BikeChangeCyclingChildBean childBean;

    public LBSTraceClient traceClient;

    public Polyline trackLine;

    public Marker startMarker;

    public Marker endMarker;

    private void initTraceClient() {
        try {
            // If construction throws, traceClient stays null, and loadTrackData's success path
            // then draws the raw points with no correction.
            traceClient = new LBSTraceClient(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 加载运动轨迹
     */
    public final void loadTrackData() {
        // Without a vehicle code no request is made and no loading indicator is shown.
        if (TextUtils.isEmpty(carCode)) {
            ToastUtils.showShort("车辆不存在");
            return;
        }
        showLoading();
        // The full start and end time strings of the ride bound the query; onFinish closes the
        // loading indicator shown just before.
        TripApi.getInstance().queryCyclingTrack(carCode, childBean.getCreatetime(), childBean.getEndtime(), new BaseObserver() {

            @Override
            public void onFinish() {
                BikeChangeCyclingTrackActivity.this.closeLoading();
            }

            @Override
            public void onSuccess(HttpResult hr) {
                // The response data is cast to a list of detail beans; with no trace client, each
                // point becomes a LatLng in server order and is drawn unchanged.
                if (BikeChangeCyclingTrackActivity.this.traceClient == null) {
                    List<LatLng> listTemp = new ArrayList<>();
                    for (BikeChangeCyclingDetailBean trackBean : (List<BikeChangeCyclingDetailBean>) hr.getData()) {
                        listTemp.add(new LatLng(trackBean.getLatitude(), trackBean.getLongitude()));
                    }
                    BikeChangeCyclingTrackActivity.this.showTrack(listTemp);
                    return;
                }
                BikeChangeCyclingTrackActivity.this.queryProcessedTrace((List<BikeChangeCyclingDetailBean>) hr.getData());
            }
        });

    }


    /**
     * 轨迹纠偏，失败时使用原始坐标点
     */
    private void queryProcessedTrace(List<BikeChangeCyclingDetailBean> traceList) {
        // Each point is converted with its speed, direction and sampling time as well as its
        // position, keeping the order it was received in.
        List<TraceLocation> tempList = new ArrayList<>();
        for (BikeChangeCyclingDetailBean trackBean : traceList) {
            tempList.add(new TraceLocation(trackBean.getLatitude(), trackBean.getLongitude(), trackBean.getSpeed(),
                    trackBean.getDirection(), trackBean.getSamplingtime()));
        }
        // Results arrive through the listener: onFinished draws the corrected points,
        // onRequestFailed rebuilds LatLngs from the original traceList and draws those, and
        // progress updates are ignored.
        traceClient.queryProcessedTrace(1000, tempList, 1, new TraceListener() {
            @Override
            public void onRequestFailed(int i, String s) {
                List<LatLng> listTemp = new ArrayList<>();
                for (BikeChangeCyclingDetailBean trackBean : traceList) {
                    listTemp.add(new LatLng(trackBean.getLatitude(), trackBean.getLongitude()));
                }
                BikeChangeCyclingTrackActivity.this.showTrack(listTemp);
            }

            @Override
            public void onTraceProcessing(int i, int i1, List<LatLng> list) {

            }

            @Override
            public void onFinished(int i, List<LatLng> list, int i1, int i2) {
                BikeChangeCyclingTrackActivity.this.showTrack(list);
            }
        });
    }

    /**
     * 展示轨迹
     */
    private void showTrack(List<LatLng> list) {
        // Earlier drawings are removed first, so a repeated call replaces the line and markers
        // instead of stacking them; a null or empty list therefore leaves the map cleared.
        if (trackLine != null) {
            trackLine.remove();
        }
        if (startMarker != null) {
            startMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }
        if (list == null || list.isEmpty()) {
            return;
        }
        // The camera fits every point, with 40 dp of padding on the left, right and top and 200 dp
        // at the bottom, animated over 500 ms.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : list) {
            builder.include(latLng);
        }
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(builder.build(),
                SizeUtils.dp2px(40), SizeUtils.dp2px(40), SizeUtils.dp2px(40), SizeUtils.dp2px(200));
        aMap.animateCamera(cameraUpdate, 500, null);

        // Per-point gradient colors: indices 0 to 10 use the start color, and each later index i
        // uses fraction i/size between the start and end colors. For 100 points, index 10 is pure
        // start color, index 11 jumps to 0.11 and index 99 reaches 0.99, so the end color is never
        // fully reached. A track of 11 points or fewer is drawn in one color.
        int finishDoor = 10;
        ArgbEvaluator evaluator = new ArgbEvaluator();
        List<Integer> finalList = new ArrayList<>();
        int start = Color.parseColor("#26E7D3");
        int end = Color.parseColor("#F99D24");
        int maxSize = list.size();
        for (int index = 0; index < maxSize; index++) {
            if (index <= finishDoor) {
                finalList.add((Integer) evaluator.evaluate(0f, start, end));
            } else {
                finalList.add((Integer) evaluator.evaluate(index / (float) maxSize, start, end));
            }
        }
        // colorValues gets exactly one color per point, since finalList has list.size() entries.
        trackLine = aMap.addPolyline(new PolylineOptions().
                addAll(list).colorValues(finalList).useGradient(true).width(25f).geodesic(false));
        // The start marker sits on the first point and the end marker on the last, so a
        // single-point track puts both on the same spot; each icon is rendered from an inflated
        // view.
        LatLonPoint startPoint = new LatLonPoint(list.get(0).latitude, list.get(0).longitude);
        View startView = LayoutInflater.from(this).inflate(2131558934, null);
        startMarker = aMap.addMarker(new MarkerOptions()
                .position(new LatLng(startPoint.getLatitude(), startPoint.getLongitude()))
                .icon(BitmapDescriptorFactory.fromView(startView)));
        LatLonPoint endPoint = new LatLonPoint(list.get(list.size() - 1).latitude, list.get(list.size() - 1).longitude);
        View endView = LayoutInflater.from(this).inflate(2131558914, null);
        endMarker = aMap.addMarker(new MarkerOptions()
                .position(new LatLng(endPoint.getLatitude(), endPoint.getLongitude()))
                .icon(BitmapDescriptorFactory.fromView(endView)));
    }
}
