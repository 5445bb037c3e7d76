/*
 * Shows one recorded bike trip on an AMap map. The constructor fills the observable text fields
 * from the trip bean and creates a trace client. getData later loads the trip's GPS points from
 * the network or from a per-trip local cache. Points are corrected through the trace client when
 * it exists and drawn raw when it does not or when correction fails. setTraceRecords then frames
 * the route, draws a gradient polyline and places start and end markers, so setmAmap and
 * setCl_bottom must be called before any points arrive.
 */
package com.dalvero.custom.review.viewModel;

import a5.TripInfoCache;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableField;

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
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.reflect.TypeToken;
import com.dalvero.custom.R;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.review.base.activity.BaseActivity;
import com.dalvero.custom.review.base.baseViewModel.BaseActivityLifecycleVM;
import com.dalvero.custom.review.bean.BikeTripInfoBean;
import com.dalvero.custom.review.bean.BikeTripInfoDetailBean;

import d7.TripApi;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import q7.DistanceFormatter;
import q7.DateChecker;

/**
 * 行程轨迹
 */
public class BikeCyclingTrackVM extends BaseActivityLifecycleVM {

    /**
     * Supplied through setmAmap. setTraceRecords draws on it, so it must be set before getData
     * runs.
     */
    private AMap mAmap;
    /**
     * Stays null if its construction throws. Every load path checks it to choose between corrected
     * and raw points.
     */
    private LBSTraceClient lbsTraceClient;
    private List<TraceLocation> traceLocationList = new ArrayList<>();
    /**
     * The bottom panel. Its measured height pads the camera, and its message queue runs the
     * drawing.
     */
    private ConstraintLayout cl_bottom;
    public ObservableField<String> date = new ObservableField<>("");
    public ObservableField<String> startaddress = new ObservableField<>("");
    public ObservableField<String> endaddress = new ObservableField<>("");
    public ObservableField<String> cyclingDistance = new ObservableField<>("");
    public ObservableField<String> cyclingTime = new ObservableField<>("");
    public ObservableField<String> cyclingSpeed = new ObservableField<>("0");
    public ObservableField<String> carbonEmission = new ObservableField<>("0.0kg");
    private ObservableField<String> code16 = new ObservableField<>("");
    public ObservableField<String> bikeUrl = new ObservableField<>("");
    private BikeTripInfoBean bikeTripInfoBean;

    public BikeCyclingTrackVM(BaseActivity activity, String code16, BikeTripInfoBean bikeTripInfoBean, String bikeUrl) {
        super(activity);
        this.code16.set(code16);
        this.bikeTripInfoBean = bikeTripInfoBean;
        this.bikeUrl.set(bikeUrl);
        init();
    }

    private void getNetData() {
        // The loading dialog opened here is closed on every exit: error, empty result, raw
        // drawing, or either trace callback.
        showLoading(mActivity, "加载数据中");
        TripApi.getInstance().getTripDetails(code16.get(), bikeTripInfoBean.getId(), bikeTripInfoBean.getIccid(), new BaseObserver<List<BikeTripInfoDetailBean>>() {
            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                closeLoading();
            }

            @Override
            public void onSuccess(HttpResult<List<BikeTripInfoDetailBean>> t) {
                // A missing or empty list ends the load with nothing drawn and nothing cached.
                if (t.getData() == null || t.getData().size() == 0) {
                    closeLoading();
                    return;
                }
                // Serializing and storing run on a pooled background thread. getData reads this
                // entry back with the same trip id.
                ThreadUtils.getCachedPool().execute(() -> {
                    TripInfoCache.save(bikeTripInfoBean.getId(), GsonUtils.toJson(t.getData()));
                });
                // Without a trace client, the raw coordinates are drawn directly in server order.
                if (lbsTraceClient == null) {
                    List<LatLng> latLngs = new ArrayList<>();
                    for (BikeTripInfoDetailBean bean : t.getData()) {
                        LatLng latLng = new LatLng(bean.getLatitude(), bean.getLongitude());
                        latLngs.add(latLng);
                    }
                    setTraceRecords(latLngs);
                    closeLoading();
                } else {
                    rectificationPrecision(t.getData());
                }
            }
        });
    }

    @Override
    public void init() {
        super.init();
        initLBSTraceClient();
        // The part of starttime before the first space is parsed as yyyy-MM-dd. It is shown
        // reformatted with year, month and day markers, followed by its Chinese weekday.
        date.set(String.format("%s  %s", TimeUtils.date2String(TimeUtils.string2Date(bikeTripInfoBean.getStarttime().split(" ")[0], "yyyy-MM-dd"), "yyyy年MM月dd日"), TimeUtils.getChineseWeek(bikeTripInfoBean.getStarttime().split(" ")[0], new SimpleDateFormat("yyyy-MM-dd"))));
        // The part after the first space is taken as the time of day. Start and end times must
        // therefore contain a space, or indexing [1] throws.
        startaddress.set(String.format("%s %s", bikeTripInfoBean.getStarttime().split(" ")[1], bikeTripInfoBean.getStartaddress()));
        endaddress.set(String.format("%s %s", bikeTripInfoBean.getEndtime().split(" ")[1], bikeTripInfoBean.getEndaddress()));
        // Only mileage goes through DistanceFormatter. The other stats are shown exactly as the
        // bean holds them.
        cyclingDistance.set(DistanceFormatter.formatDistance(bikeTripInfoBean.getMileage()));
        cyclingTime.set(bikeTripInfoBean.getRuntimes());
        cyclingSpeed.set(bikeTripInfoBean.getAvgspeed());
        carbonEmission.set(bikeTripInfoBean.getCarbonemission());
    }

    private void initLBSTraceClient() {
        // 注册,context-上下文对象
        try {
            // Any exception is printed and swallowed. The client then stays null, and later loads
            // take the raw-point path.
            lbsTraceClient = new LBSTraceClient(mActivity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void rectificationPrecision(List<BikeTripInfoDetailBean> t) {
        // Each point carries its position, speed, direction and sampling time into a TraceLocation
        // for correction.
        List<TraceLocation> locations = new ArrayList<>();
        for (BikeTripInfoDetailBean bean : t) {
            TraceLocation location = new TraceLocation(bean.getLatitude(), bean.getLongitude(), bean.getSpeed(), bean.getDirection(), bean.getSamplingtime());
            locations.add(location);
        }
        // Results come back through the listener, and only the finished and failed callbacks end
        // the load.
        lbsTraceClient.queryProcessedTrace(1000, locations, LBSTraceClient.TYPE_AMAP, new TraceListener() {
            @Override
            public void onFinished(int i, List<LatLng> list, int i1, int i2) {
                closeLoading();
                // Draws the point list returned by the trace service instead of the raw input.
                setTraceRecords(list);
            }

            @Override
            public void onRequestFailed(int i, String s) {
                // On failure, the raw points from the same input list are drawn, so the route
                // still appears.
                closeLoading();
                List<LatLng> latLngs = new ArrayList<>();
                for (BikeTripInfoDetailBean bean : t) {
                    LatLng latLng = new LatLng(bean.getLatitude(), bean.getLongitude());
                    latLngs.add(latLng);
                }
                setTraceRecords(latLngs);
            }

            @Override
            public void onTraceProcessing(int i, int i1, List<LatLng> list) {

            }
        });
    }

    public void setCl_bottom(ConstraintLayout cl_bottom) {
        this.cl_bottom = cl_bottom;
    }

    private void setTraceRecords(List<LatLng> list) {
        // Null or empty lists draw nothing, which also keeps the first- and last-point reads below
        // within range.
        if (list != null && list.size() != 0) {
            // Posting to the bottom panel runs the drawing on the main thread, where the panel's
            // height is read for the camera padding.
            cl_bottom.post(() -> {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (LatLng latLng : list) {
                    builder.include(latLng);
                }
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(
                        builder.build(),
                        SizeUtils.dp2px(40),  // 左边距
                        SizeUtils.dp2px(40),  // 右边距
                        SizeUtils.dp2px(140), // 上边距
                        SizeUtils.dp2px(40) + cl_bottom.getHeight() // 下边距（底部控件高度）
                );
                // The camera moves to the route bounds over a 500 ms animation with no completion
                // callback.
                mAmap.animateCamera(cameraUpdate, 500, null);

                ArgbEvaluator evaluator = new ArgbEvaluator();
                List<Integer> colors = new ArrayList<>();
                int startColor = Color.parseColor("#26E7D3"); // 起始颜色
                int endColor = Color.parseColor("#F99D24"); // 结束颜色
                int totalPoints = list.size();
                // Builds one color per point, in the same order as the polyline points.
                for (int i = 0; i < totalPoints; i++) {
                    int color;
                    if (i <= 10) {
                        // 前11个点保持起始颜色
                        color = (int) evaluator.evaluate(0f, startColor, endColor);
                    } else {
                        // From index 11 on, the fraction is the index divided by the point count,
                        // so it never quite reaches the end color. With 100 points, point 11 sits
                        // 11% of the way and point 99 sits 99%. With 12 points, point 11 jumps
                        // straight to about 92%.
                        float fraction = (float) i / totalPoints;
                        color = (int) evaluator.evaluate(fraction, startColor, endColor);
                    }
                    colors.add(color);
                }
                // 绘制轨迹
                mAmap.addPolyline(new PolylineOptions()
                        .addAll(list)
                        .colorValues(colors)
                        .useGradient(true)
                        .width(25f)
                        .geodesic(false));
                // 起点图标
                LatLonPoint latLonPointStart = new LatLonPoint(list.get(0).latitude, list.get(0).longitude);
                View startPointView = LayoutInflater.from(mActivity).inflate(R.layout.layout_trip_start_mark, null);
                mAmap.addMarker(new MarkerOptions()
                        .position(new LatLng(latLonPointStart.getLatitude(), latLonPointStart.getLongitude()))
                        .icon(BitmapDescriptorFactory.fromView(startPointView)));
                // 终点图标
                LatLonPoint latLonPointEnd = new LatLonPoint(list.get(list.size() - 1).latitude, list.get(list.size() - 1).longitude);
                View endPointView = LayoutInflater.from(mActivity).inflate(R.layout.layout_trip_end_mark, null);
                mAmap.addMarker(new MarkerOptions()
                        .position(new LatLng(latLonPointEnd.getLatitude(), latLonPointEnd.getLongitude()))
                        .icon(BitmapDescriptorFactory.fromView(endPointView)));
            });
        }
    }

    public void setmAmap(AMap mAmap) {
        this.mAmap = mAmap;
    }

    public void getData(View view) {
        // If DateChecker.isValidTime accepts the end time, the trip is always fetched from the
        // network. Otherwise the cache is read on a background thread and the result is handled
        // back on the main thread.
        boolean b = DateChecker.isValidTime(bikeTripInfoBean.getEndtime(), "yyyy-MM-dd HH:mm:ss");
        if (b) {
            getNetData();
        } else {
            // 优先从缓存获取数据
            ThreadUtils.getCachedPool().execute(() -> {
                String load = TripInfoCache.load(bikeTripInfoBean.getId());
                ThreadUtils.runOnUiThread(() -> {
                    // A missing or empty cache entry falls back to the network.
                    if (TextUtils.isEmpty(load)) {
                        getNetData();
                    } else {
                        try {
                            Type type = new TypeToken<List<BikeTripInfoDetailBean>>() {
                            }.getType();
                            List<BikeTripInfoDetailBean> list = GsonUtils.fromJson(load, type);
                            // Makes the same choice as after a download: correct through the
                            // client if it exists, otherwise draw raw points. No loading dialog is
                            // shown on this path.
                            if (lbsTraceClient == null) {
                                List<LatLng> latLngs = new ArrayList<>();
                                for (BikeTripInfoDetailBean bean : list) {
                                    LatLng latLng = new LatLng(bean.getLatitude(), bean.getLongitude());
                                    latLngs.add(latLng);
                                }
                                setTraceRecords(latLngs);
                            } else {
                                rectificationPrecision(list);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            getNetData();
                        }
                    }
                });
            });
        }
    }
}
