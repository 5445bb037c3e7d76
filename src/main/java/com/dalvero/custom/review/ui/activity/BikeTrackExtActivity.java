/*
 * Shows a vehicle's riding track on an AMap map for a chosen time window. The window comes either
 * from the preset radio group (onRangeChanged) or from the date picker (showDatePicker). Both
 * write the Date fields and the two text views. onQueryClick copies the texts into startTimeText
 * and endTimeText, then loadTrack validates them and calls TripApi. The returned points go through
 * LBSTraceClient road correction when that client exists, and each path ends in redrawTrace, which
 * replaces the polyline and start/end markers and fits the camera to them. Map lifecycle callbacks
 * are forwarded to the MapView, and location display is turned on once the map has loaded and
 * location permission is held.
 */
package com.dalvero.custom.review.ui.activity;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.trace.LBSTraceClient;
import com.amap.api.trace.TraceLocation;
import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityBikeTrackExtBinding;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.review.base.activity.BaseBindingActivity;
import com.dalvero.custom.review.bean.BikeTrackExtBean;

import api.TripApi;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import titlebar.TitleBarViewModel;

import util.ActivityHelper;
import util.AppLog;
import util.DateChecker;

import v1.a_2;

import y8.b_2;

public class BikeTrackExtActivity extends BaseBindingActivity<ActivityBikeTrackExtBinding> implements AMap.OnMapLoadedListener {
    public AMap map;
    /**
     * Overlays from the last redrawTrace, kept so the next draw can remove them before adding new
     * ones.
     */
    public Polyline tracePolyline;
    public Marker startMarker;
    public Marker endMarker;
    /**
     * Stays null when its constructor throws in initTraceClient; the success path in loadTrack
     * then draws the raw points without road correction.
     */
    public LBSTraceClient traceClient;

    // 查询区间
    public Date startTime = null;
    /**
     * The selected window as Date objects, used for the 31-day span check and to preset the
     * picker; the strings sent to the server are the text-view copies held in startTimeText and
     * endTimeText.
     */
    public Date endTime = null;

    /**
     * Vehicle code read from the "code16" intent extra; the two text fields below are filled only
     * in onQueryClick.
     */
    public String carCode = "";
    public String startTimeText = "";
    public String endTimeText = "";

    @Override
    public int getLayoutRes() {
        return R.layout.activity_bike_track_ext;
    }

    @Override
    public void initView() {
        carCode = getIntent().getStringExtra("code16");

        ActivityHelper.setup(this);
        // 初始化地图
        initMap();
        // 初始化轨迹服务
        initTraceClient();

        // 设置标题栏
        TitleBarViewModel viewModel = new TitleBarViewModel(this);
        viewModel.title.set("骑行轨迹");
        binding.titleBar.setViewModel(viewModel);

        binding.tvStartTime.setOnClickListener(this::onStartDateClick);
        binding.tvEndTime.setOnClickListener(this::onEndDateClick);
        // The listener is registered before the check below, so checking rb_this_week fires
        // onRangeChanged and fills both Date fields and text views with this week's window as soon
        // as the screen opens.
        binding.rgDateRange.setOnCheckedChangeListener(this::onRangeChanged);

        binding.rgDateRange.check(R.id.rb_this_week);
        binding.btnQuery.setOnClickListener(this::onQueryClick);
    }

    /**
     * Maps each preset button to a window and writes both the Date and its formatted text. "This
     * week" ends at the end of today, while "last week" uses week offset -1 for both ends. Any
     * other id, including the -1 sent when showDatePicker clears the group, matches no case and
     * leaves the current values unchanged.
     */
    public final void onRangeChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_today:
                startTime = DateChecker.startOfToday();
                binding.tvStartTime.setText(TimeUtils.date2String(startTime, "yyyy-MM-dd HH:mm:ss"));

                endTime = DateChecker.endOfToday();
                binding.tvEndTime.setText(TimeUtils.date2String(endTime, "yyyy-MM-dd HH:mm:ss"));
                break;
            case R.id.rb_this_week:
                startTime = DateChecker.startOfWeek();
                binding.tvStartTime.setText(TimeUtils.date2String(startTime, "yyyy-MM-dd HH:mm:ss"));

                endTime = DateChecker.endOfToday();
                binding.tvEndTime.setText(TimeUtils.date2String(endTime, "yyyy-MM-dd HH:mm:ss"));
                break;
            case R.id.rb_last_week:
                startTime = DateChecker.startOfWeekOffset(-1);
                binding.tvStartTime.setText(TimeUtils.date2String(startTime, "yyyy-MM-dd HH:mm:ss"));

                endTime = DateChecker.endOfWeekOffset(-1);
                binding.tvEndTime.setText(TimeUtils.date2String(endTime, "yyyy-MM-dd HH:mm:ss"));
                break;
        }
    }

    /* ===================== 地图相关 ===================== */
    @Override
    public void onCreateMapView(Bundle savedInstanceState) {
        // Forwarded to the MapView, which relies on the Activity lifecycle events to manage its
        // own rendering; the overrides below do the same after calling super.
        binding.mapView.onCreate(savedInstanceState);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        binding.mapView.onDestroy();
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

    /**
     * The null guard makes repeat calls do nothing. Hides the zoom buttons, scale bar and compass,
     * and registers this activity so that onMapLoaded runs once the map is ready.
     */
    private void initMap() {
        if (map == null) {
            map = binding.mapView.getMap();
            map.getUiSettings().setZoomControlsEnabled(false);
            map.getUiSettings().setScaleControlsEnabled(false);
            map.getUiSettings().setCompassEnabled(false);
            map.getUiSettings().setLogoBottomMargin(-200);
            map.getUiSettings().setLogoLeftMargin(-200);
            map.setOnMapLoadedListener(this);
        }
    }

    /**
     * A construction failure is only printed; traceClient then stays null and loadTrack falls back
     * to the uncorrected points.
     */
    private void initTraceClient() {
        try {
            traceClient = new LBSTraceClient(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMapLoaded() {
        AppLog.log("onMapLoaded", "onMapLoaded");
        // With both location permissions already held, location display is enabled directly;
        // otherwise the Boolean result from b_2's n for the same two permissions is observed on
        // the main thread and passed to onLocationPermission.
        if (PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            enableMyLocation();
        } else {
            new b_2(this).n(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::onLocationPermission);
        }
    }

    /**
     * Applies a location style with type 1 and interval 2000, zooms to two levels below the map's
     * maximum, then turns on the location layer.
     */
    private void enableMyLocation() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(1);
        myLocationStyle.interval(2000);
        map.setMyLocationStyle(myLocationStyle);
        // 设置缩放级别
        map.moveCamera(CameraUpdateFactory.zoomTo(map.getMaxZoomLevel() - 2f));
        map.setMyLocationEnabled(true);
    }

    /**
     * When permission is denied, no location layer is shown; the camera instead jumps to a fixed
     * coordinate at three levels below the maximum zoom.
     */
    public final void onLocationPermission(Boolean granted) {
        if (granted) {
            enableMyLocation();
        } else {
            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(new LatLng(29.079195, 119.647265),map.getMaxZoomLevel() - 3f);
            // 移动地图到目标点
            map.moveCamera(cu);
        }
    }

    /* ===================== 时间选择与轨迹查询 ===================== */
    private void onStartDateClick(View v) {
        showDatePicker(0);
    }

    private void onEndDateClick(View v) {
        showDatePicker(1);
    }

    /**
     * The query uses whatever the text views show at click time, whether a preset or the picker
     * filled them.
     */
    private void onQueryClick(View v) {
        startTimeText = binding.tvStartTime.getText().toString();
        endTimeText = binding.tvEndTime.getText().toString();
        loadTrack();
    }

    /**
     * The checks run in order and stop at the first failure with a toast: missing vehicle code,
     * empty start text, empty end text, then a span over 31 days. The loading indicator shown
     * before the request is closed in onFinish.
     */
    public final void loadTrack() {
        if (carCode.isEmpty()) {
            ToastUtils.showShort("车辆不存在");
            return;
        }
        if (startTimeText.isEmpty()) {
            ToastUtils.showShort("请选择开始时间");
            return;
        }
        if (endTimeText.isEmpty()) {
            ToastUtils.showShort("请选择结束时间");
            return;
        }
        // Span between the two Date fields in whole days; a window of exactly 31 days passes and
        // one of 32 is rejected.
        long day = TimeUtils.getTimeSpan(endTime, startTime, TimeConstants.DAY);
        if (day > 31) {
            ToastUtils.showShort("日期间隔不能大于31天");
            return;
        }

        showLoading();
        TripApi.getInstance().queryBikeTrack(carCode, startTimeText, endTimeText, new BaseObserver() {
            @Override
            public void onFinish() {
                closeLoading();
            }

            @Override
            public void onSuccess(HttpResult result) {
                // Without a trace client, the raw latitude/longitude points are drawn in the order
                // the server returned them.
                if (traceClient == null) {
                    List<LatLng> roadTracePointList = new ArrayList<>();
                    for (BikeTrackExtBean item : (List<BikeTrackExtBean>) result.getData()) {
                        roadTracePointList.add(new LatLng(item.getLat(), item.getLon()));
                    }
                    redrawTrace(roadTracePointList);

                    return;
                }
                queryTrace((List<BikeTrackExtBean>) result.getData());
            }
        });
    }

    /**
     * Converts each record to a TraceLocation carrying its speed, its course and its receiveTime
     * parsed to millis, then asks the client for a road-matched line. Either callback below
     * redraws, so a failed correction still shows a track.
     */
    private void queryTrace(List<BikeTrackExtBean> trackList) {
        List<TraceLocation> roadTracePointList = new ArrayList<>();
        for (BikeTrackExtBean item: trackList) {
            roadTracePointList.add(new TraceLocation(item.getLat(), item.getLon(),
                item.getSpeed(), item.getCourse(), TimeUtils.string2Millis(item.getReceiveTime())));
        }
        // 轨迹纠偏，失败时直接使用原始点
        traceClient.queryProcessedTrace(1000, roadTracePointList, 1, new com.amap.api.trace.TraceListener() {
            @Override
            public void onRequestFailed(int lineID, String errInfo) {
                // On correction failure, the original trackList captured from the enclosing call
                // is drawn unmodified.
                List<LatLng> roadTracePointList = new ArrayList<>();
                for (BikeTrackExtBean item : trackList) {
                    roadTracePointList.add(new LatLng(item.getLat(), item.getLon()));
                }
                redrawTrace(roadTracePointList);
            }

            @Override
            public void onTraceProcessing(int lineID, int index, List<LatLng> segments) {

            }

            @Override
            public void onFinished(int lineID, List<LatLng> roadTracePointList, int distance, int totalTime) {
                redrawTrace(roadTracePointList);
            }
        });
    }

    /**
     * Old overlays are removed before the empty check, so a null or empty result clears the
     * previous track and markers without drawing anything new.
     */
    private void redrawTrace(List<LatLng> points) {
        if (tracePolyline != null) {
            tracePolyline.remove();
        }

        // 清除旧的
        if (startMarker != null) {
            startMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }

        if (points == null || points.isEmpty()) return;

        // 1. 计算所有点的包围范围
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng: points) {
            builder.include(latLng); // 包含每个点
        }
        LatLngBounds bounds = builder.build(); // 构建包围框

        // Margins in pixels between the fitted bounds and the view edges: 140dp on top and 40dp on
        // the other sides.
        int left = SizeUtils.dp2px(40);
        int right = SizeUtils.dp2px(40);
        int top = SizeUtils.dp2px(140);
        int bottom = SizeUtils.dp2px(40);
        // 2. 缩放并居中显示（带动画过渡）
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(bounds, left, right, top, bottom);
        map.animateCamera(cameraUpdate, 500, null);

        // 3. 渐变色轨迹
        ArgbEvaluator evaluator = new ArgbEvaluator();
        int startColor = Color.parseColor("#26E7D3");
        int endColor = Color.parseColor("#F99D24");

        List<Integer> colors = new ArrayList<>();
        int count = points.size();
        // One colour per point for the gradient. Indexes 0 to 10 get the start colour, and later
        // ones use i/count. With 100 points, index 11 gets 0.11 and the last index, 99, gets 0.99,
        // so the end colour is approached but not reached. A track of 11 points or fewer is drawn
        // in the start colour only.
        for (int i = 0; i < count; i++) {
            float fraction;
            if (i <= 10) {
                fraction = 0f; // 前11个点使用起点色
            } else {
                fraction = (float) i / count;
            }
            int color = (int) evaluator.evaluate(fraction, startColor, endColor);
            colors.add(color);
        }
        // colorValues gets a list with exactly one entry per point, matching the order in which
        // addAll adds the points.
        tracePolyline = map.addPolyline(
            new PolylineOptions()
                        .addAll(points)
                        .colorValues(colors)
                        .useGradient(true)
                        .width(25f)
                        .geodesic(false)
        );

        // 添加起点覆盖物
        LatLonPoint startPos = new LatLonPoint(points.get(0).latitude, points.get(0).longitude);
        View startView = LayoutInflater.from(this).inflate(R.layout.layout_bike_ride_start_last, null);
        startMarker = map.addMarker(new MarkerOptions()
                .position(new LatLng(startPos.getLatitude(), startPos.getLongitude()))
                .icon(BitmapDescriptorFactory.fromView(startView)));

        // 添加终点覆盖物
        LatLonPoint endPos = new LatLonPoint(points.get(points.size() - 1).latitude, points.get(points.size() - 1).longitude);
        View endView = LayoutInflater.from(this).inflate(R.layout.layout_bike_ride_start, null);
        endMarker = map.addMarker(new MarkerOptions()
            .position(new LatLng(endPos.getLatitude(), endPos.getLongitude()))
            .icon(BitmapDescriptorFactory.fromView(endView)));
    }

    /**
     * type 0 edits the start and type 1 edits the end. The picker opens on that field's current
     * Date, or on now when it is null. Its range runs from the fixed startDate to the moment
     * endDate was created.
     */
    private void showDatePicker(final int type) {
        Calendar startDate = Calendar.getInstance();  //开始日期
        Calendar endDate = Calendar.getInstance();  //结束日期
        Calendar selectedDate = Calendar.getInstance();  //选中日期
        startDate.set(2024, 0, 1);

        // 以用户选中的日期为基准
        if (type == 0 && startTime != null) selectedDate.setTime(startTime);
        if (type == 1 && endTime != null) selectedDate.setTime(endTime);

        new a_2(BikeTrackExtActivity.this, (date, v) -> {
            switch (type) {
                case 0:
                    // A start later than the current end is rejected with a toast, and nothing
                    // changes; an equal value is accepted.
                    if (endTime != null && endTime.compareTo(date) < 0) {
                        ToastUtils.showShort("开始时间不能大于结束时间");
                        break;
                    }
                    // Clearing the preset group sends -1 to onRangeChanged, which matches no case,
                    // so it only unselects the button while the custom date below is stored.
                    binding.rgDateRange.check(-1);
                    startTime = date;
                    binding.tvStartTime.setText(TimeUtils.date2String(date, "yyyy-MM-dd HH:mm:ss"));
                    break;
                case 1:
                    // An end earlier than the current start is rejected with a toast; an end equal
                    // to the start is accepted.
                    if (startTime != null && startTime.compareTo(date) > 0) {
                        ToastUtils.showShort("结束时间不能小于开始时间");
                        break;
                    }
                    binding.rgDateRange.check(-1);
                    endTime = date;
                    binding.tvEndTime.setText(TimeUtils.date2String(date, "yyyy-MM-dd HH:mm:ss"));
                    break;
            }
        })
        .m(new boolean[]{true, true, true, true, true, true}) // 是否显示时间成分
        .e("取消") // 取消按钮文字
        .j("确定") // 确认按钮文字
        .l("选择时间") // 标题
        .k(ColorUtils.getColor(R.color.colorPrimary))
        .d(ColorUtils.getColor(R.color.colorPrimary))
        .h(false)
        .f(selectedDate) // 默认选中时间
        .b(false)
        .i(startDate, endDate) // 起始和结束时间
        .g("年", "月", "日", "时", "分", "秒") // 单位
        .c(false)
        .a()
        .t();
    }
}
