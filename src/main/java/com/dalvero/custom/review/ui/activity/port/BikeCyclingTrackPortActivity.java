/*
 * Shows one bike trip on an AMap map: trip details from the launching Intent fill the header
 * texts, and once the map reports it has loaded, the trip's track points are fetched, optionally
 * corrected by the trace client, and drawn as a gradient line with start and end markers. Control
 * runs initContent → initMap (registers the load listener) → onMapLoaded → getData → loadTrackData
 * → queryTrace or the raw-point path → postTrack → drawTrack. The map, the trace client and the
 * trip bean are shared fields, so drawing relies on initMap having set map before any data
 * arrives. The MapView's lifecycle is forwarded from the activity's own lifecycle callbacks.
 */
package com.dalvero.custom.review.ui.activity.port;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.trace.LBSTraceClient;
import com.amap.api.trace.TraceListener;
import com.amap.api.trace.TraceLocation;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityBikeCyclingTrackPortBinding;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.review.base.activity.BaseBindingActivity;
import com.dalvero.custom.review.bean.BikeTrackExtBean;
import com.dalvero.custom.review.bean.BikeTripInfoBean;

import api.TripApi;

import java.util.ArrayList;
import java.util.List;

import util.ActivityHelper;
import util.AppLog;
import util.DistanceFormatter;

public class BikeCyclingTrackPortActivity extends BaseBindingActivity<ActivityBikeCyclingTrackPortBinding>
        implements AMap.OnMapLoadedListener {

    /**
     * Trip passed in under the "bikeTripeInfo" extra; its start and end times must be "date time"
     * strings containing a space, because index 1 of the split on a space is read.
     */
    public BikeTripInfoBean tripInfo;
    public String bikeUrl = "";
    public String vehicleCode = "";

    /**
     * Stays null if construction in initTraceClient threw, and loadTrackData then draws the
     * unprocessed points instead.
     */
    public LBSTraceClient traceClient;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_bike_cycling_track_port;
    }

    @Override
    public void initContent() {
        ActivityHelper.init(this);
        // These extra keys match the ones written by the trip list when an item is clicked.
        tripInfo = (BikeTripInfoBean) getIntent().getSerializableExtra("bikeTripeInfo");
        bikeUrl = getIntent().getStringExtra("bike_url");
        vehicleCode = getIntent().getStringExtra("code16");
        initMap();
        initTraceClient();
        binding.ivBack.setOnClickListener(this::onBackClick);
        TimeUtils.string2Date(tripInfo.getStarttime().split(" ")[0], "yyyy-MM-dd");
        // Only the time part after the first space is shown, e.g. a start of "<date> 08:12:00"
        // displays "08:12:00" followed by the start address.
        binding.tvTitle.setText(String.format("%s %s", tripInfo.getStarttime().split(" ")[1], tripInfo.getStartaddress()));
        binding.tvTitle1.setText(String.format("%s %s", tripInfo.getEndtime().split(" ")[1], tripInfo.getEndaddress()));
        binding.tvTotalmilage.setText(DistanceFormatter.format(tripInfo.getMileage()));
        binding.tvTotaltooktime.setText(tripInfo.getRuntimes());
        binding.tvTotalavgspeed.setText(tripInfo.getAvgspeed());
        binding.tvCarbonemission.setText(tripInfo.getCarbonemission());
        Glide.with(binding.ivMapBike)
                .load(bikeUrl)
                .into(binding.ivMapBike);
    }

    @Override
    public boolean useDefaultTitleBar() {
        return false;
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {
        // The MapView must receive onCreate with the saved state; onResume, onPause,
        // onSaveInstanceState and onDestroy below forward the matching calls to it.
        binding.map.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulled after destroy so any later check sees the client as gone.
        if (traceClient != null) {
            traceClient.destroy();
            traceClient = null;
        }
        binding.map.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.map.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        binding.map.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.map.onResume();
    }

    /**
     * 绘制轨迹
     */
    private void postTrack(List<LatLng> trackPoints) {
        // Null or empty lists stop here because drawTrack builds bounds and reads the first and
        // last point, which needs at least one point.
        if (trackPoints == null || trackPoints.size() == 0) {
            return;
        }
        // Posting to bottomLayout queues the drawing on the UI thread after pending layout, so
        // drawTrack can read bottomLayout's measured height for the camera padding.
        binding.bottomLayout.post(() -> drawTrack(trackPoints));
    }

    public List trackPoints = new ArrayList<>();


    /**
     * 初始化位置服务。
     */
    private void initTraceClient() {
        try {
            // A failing constructor is caught and leaves traceClient null, which makes
            // loadTrackData take the raw-point path.
            traceClient = new LBSTraceClient(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AMap map;

    private void initMap() {
        // Guarded so repeated calls keep the same map and don't register the load listener twice.
        if (map == null) {
            map = binding.map.getMap();
            map.getUiSettings().setZoomControlsEnabled(false);
            map.getUiSettings().setScaleControlsEnabled(false);
            map.getUiSettings().setCompassEnabled(false);
            map.getUiSettings().setLogoBottomMargin(-200);
            map.getUiSettings().setLogoLeftMargin(-200);
            // onMapLoaded starts the data load, so track requests begin only after the map is
            // ready.
            map.setOnMapLoadedListener(this);
        }
    }

    @Override
    public void onMapLoaded() {
        AppLog.debug("onMapLoaded", "onMapLoaded");
        // Fixed initial camera target, shown three zoom levels below the map's maximum, until
        // drawTrack moves the camera to the track's bounds.
        LatLng latLng = new LatLng(29.079195, 119.647265);

        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                latLng, map.getMaxZoomLevel() - 3);
        map.moveCamera(cameraUpdate);

        getData();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Converts each server point to a TraceLocation (lat, lon, speed, course, receive time in ms)
     * and asks the trace client to correct the track; both the failure and finish callbacks close
     * the loading dialog and hand a list to postTrack.
     */
    private void queryTrace(List<BikeTrackExtBean> points) {
        List<TraceLocation> locationList = new ArrayList<>();
        for (BikeTrackExtBean bean : points) {
            locationList.add(new TraceLocation(
                    bean.getLat(),
                    bean.getLon(),
                    bean.getSpeed(),
                    bean.getCourse(),
                    TimeUtils.string2Millis(bean.getReceiveTime()))
            );
        }

        // 1000 is the request's line id and TYPE_AMAP marks the coordinates as AMap's. On failure
        // the original points are drawn unprocessed, so a trace error still shows a track.
        traceClient.queryProcessedTrace(1000, locationList, LBSTraceClient.TYPE_AMAP, new TraceListener() {
            @Override
            public void onRequestFailed(int i, String s) {
                closeLoading();
                List<LatLng> latLngs = new ArrayList<>();
                for (BikeTrackExtBean bean : points) {
                    latLngs.add(new LatLng(bean.getLat(), bean.getLon()));
                }
                postTrack(latLngs);
            }

            @Override
            public void onTraceProcessing(int i, int i1, List<LatLng> list) {

            }

            @Override
            public void onFinished(int i, List<LatLng> list, int i1, int i2) {
                closeLoading();
                postTrack(list);
            }
        });
    }

    /**
     * Requests this vehicle's points between the trip's start and end times under a loading
     * dialog; each branch below closes it, directly or through queryTrace.
     */
    private void loadTrackData() {
        showLoading("加载数据中");
        TripApi.getInstance().getTrackList(vehicleCode, tripInfo.getStarttime(), tripInfo.getEndtime(), new BaseObserver() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                closeLoading();
            }

            @Override
            public void onSuccess(HttpResult result) {
                // No points: nothing is drawn and the camera stays on the initial target.
                if (result.getData() == null || ((List) result.getData()).size() == 0) {
                    closeLoading();
                    return;
                }

                // Without a trace client the points are drawn exactly as received.
                if (traceClient == null) {
                    List<LatLng> latLngs = new ArrayList<>();
                    for (BikeTrackExtBean bean : (List<BikeTrackExtBean>) result.getData()) {
                        latLngs.add(new LatLng(bean.getLat(), bean.getLon()));
                    }
                    postTrack(latLngs);

                    closeLoading();
                    return;
                }

                queryTrace((List<BikeTrackExtBean>) result.getData());
            }
        });
    }

    public void getData() {
        loadTrackData();
    }

    /**
     * Fits the camera to all points, then draws the gradient polyline and the start and end
     * markers; trackPoints must be non-empty, which postTrack ensures.
     */
    public final void drawTrack(List<LatLng> trackPoints) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : trackPoints) {
            builder.include(latLng);
        }

        // Padding is 40dp left, right and bottom plus 140dp top, with bottomLayout's height added
        // to the bottom so the fitted track sits above that panel.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(
                builder.build(),
                SizeUtils.dp2px(40),
                SizeUtils.dp2px(40),
                SizeUtils.dp2px(140),
                SizeUtils.dp2px(40) + binding.bottomLayout.getHeight()
        );
        map.animateCamera(cameraUpdate, 500, null);

        ArgbEvaluator argbEvaluator = new ArgbEvaluator();
        List<Integer> colorList = new ArrayList<>();
        int startColor = Color.parseColor("#26E7D3");
        int endColor = Color.parseColor("#F99D24");
        int total = trackPoints.size();
        // Points 0 to 10 keep startColor; later points blend by i / total, e.g. with 100 points
        // index 50 gets the midpoint colour and the last index gets 0.99, so endColor is never
        // reached exactly. Tracks of 11 points or fewer are a single colour.
        for (int i = 0; i < total; i++) {
            float percent = 0;
            if (i > 10) {
                percent = i / (float) total;
            }
            int color = (int) argbEvaluator.evaluate(percent, startColor, endColor);
            colorList.add(color);
        }
        // One colour per point is supplied and useGradient blends between them; geodesic is off,
        // so segments are plain lines rather than great-circle arcs.
        map.addPolyline(new PolylineOptions()
                .addAll(trackPoints)
                .colorValues(colorList)
                .useGradient(true)
                .width(25)
                .geodesic(false)
        );

        // Start marker at the first point, inflated from a layout and turned into a bitmap icon;
        // the end marker below uses the last point, so a one-point track gets both markers at the
        // same spot.
        LatLonPoint start = new LatLonPoint(trackPoints.get(0).latitude, trackPoints.get(0).longitude);
        View startView = LayoutInflater.from(this).inflate(R.layout.marker_bike_start, null);
        map.addMarker(new MarkerOptions().position(new LatLng(start.getLatitude(), start.getLongitude())).icon(BitmapDescriptorFactory.fromView(startView)));

        LatLonPoint end = new LatLonPoint(trackPoints.get(trackPoints.size() - 1).latitude, trackPoints.get(trackPoints.size() - 1).longitude);

        View endView = LayoutInflater.from(this).inflate(R.layout.marker_bike_end, null);
        map.addMarker(new MarkerOptions().position(new LatLng(end.getLatitude(), end.getLongitude())).icon(BitmapDescriptorFactory.fromView(endView)));
    }
}
