/*
 * Shows a recorded ride on a Baidu TextureMapView. createMap builds the map into flMapContainer,
 * and once the map loads it computes the padding rect and then calls the caller's callback.
 * drawMotorRoute adds start and end markers and a polyline, moveMapToShowAllPoint fits the camera
 * to the route within that padding, and setTime and setStatistics fill the text views. Every map
 * call needs createMap to have run first, and moveMapToShowAllPoint also needs the map-loaded
 * callback to have run, since rect is set there.
 */
package net.sytaren.baidumap.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.platform.comjni.map.basemap.AppBaseMap;

import java.util.ArrayList;
import java.util.List;

import net.sytaren.baidumap.base.BaseMapView;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.inter.OnMapLoadedSuccessCallback;
import net.sytaren.baidumap.model.BaiduLatLng;
import net.sytaren.baidumap.utils.BdLocationManager;
import net.sytaren.baidumap.utils.MapLogoUtils;
import net.sytaren.baidumap.utils.reflect.BMapReflectUtil;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

public class SytarenMotoRouteView extends BaseMapView {
    private static final String TAG = "SytarenMotoRouteView";

    private TextureMapView mapview;
    private BaiduMap mBaiduMap;

    private FrameLayout flMapContainer;
    private View vMapShadow;
    private LinearLayout llBack;
    private ImageView icBack;
    private ConstraintLayout clBar;
    private View viewBar;
    private ImageView ivHomeTo;
    private TextView tvStartDate;
    private TextView tvStartTime;
    private TextView tvEndDate;
    private TextView tvEndTime;
    private LinearLayout llLeft;
    private TextView tvDistance;
    private TextView tvAverageSpeed;
    private LinearLayout llRight;
    private TextView tvTime;
    private TextView tvMaxSpeed;

    public SytarenMotoRouteView(Context context) {
        this(context, null);
    }

    public SytarenMotoRouteView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SytarenMotoRouteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each of these IDs must exist in the layout that getLayoutId returns.
        flMapContainer = findViewById(R.id.fl_map_container);
        vMapShadow = findViewById(R.id.v_map_shadow);
        llBack = findViewById(R.id.ll_back);
        icBack = findViewById(R.id.ic_back);
        clBar = findViewById(R.id.cl_bar);
        viewBar = findViewById(R.id.view_bar);
        ivHomeTo = findViewById(R.id.iv_home_to);
        tvStartDate = findViewById(R.id.tv_start_date);
        tvStartTime = findViewById(R.id.tv_start_time);
        tvEndDate = findViewById(R.id.tv_end_date);
        tvEndTime = findViewById(R.id.tv_end_time);
        llLeft = findViewById(R.id.ll_left);
        tvDistance = findViewById(R.id.tv_distance);
        tvAverageSpeed = findViewById(R.id.tv_average_speed);
        llRight = findViewById(R.id.ll_right);
        tvTime = findViewById(R.id.tv_time);
        tvMaxSpeed = findViewById(R.id.tv_max_speed);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_moto_route;
    }

    private void initMap() {

    }

    @SuppressLint("ClickableViewAccessibility")
    public void createMap(OnMapLoadedSuccessCallback mapLoadedSuccessCallback) {
        long start = SystemClock.elapsedRealtime();
        // The map is built here rather than in the constructor, so mBaiduMap stays null until
        // createMap runs.
        mapview = new TextureMapView(context);
        L.d(TAG, "createMap  001 context ="
                + context + ", mapview:" + mapview + " , type=");
        MapLogoUtils.setMapLogoGone(mapview);
        mapview.showZoomControls(false);
        mBaiduMap = mapview.getMap();
        setMapDpiScale(mBaiduMap);
        flMapContainer.addView(mapview);
        initMap();
        // rect depends on laid-out views, so it is computed only once the map has loaded and
        // before the caller is notified.
        mBaiduMap.setOnMapLoadedCallback(() -> {
            L.d(TAG, "onMapLoaded 地图加载耗时：" + (SystemClock.elapsedRealtime() - start)
                    + " ,size: " + mapview.getWidth() + " : " + mapview.getHeight());
            initShowArea();
            mapLoadedSuccessCallback.onMapLoaded();
        });
        // The click handler calls mBackClickListener without a null check, so
        // setOnBackPressListener must be called before the user can tap back.
        findViewById(R.id.ll_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mBackClickListener.onClick(v);
            }
        });
        TranslucentStatusUtil.applyStatusBarMargin(findViewById(R.id.ll_back), 0);
    }

    /**
     * Holds padding in pixels for fitting the route, not a screen rectangle: right is a 30 dp
     * inset, not a coordinate.
     */
    private Rect rect;

    /**
     * Example at density 2: left and right are 60 px, and with clBar 200 px tall, bottom is 200 +
     * 120 = 320 px. Top is the back button's bottom edge.
     */
    private void initShowArea() {
        rect = new Rect();
        rect.top = llBack.getBottom();
        rect.left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getContext().getResources().getDisplayMetrics());
        rect.right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getContext().getResources().getDisplayMetrics());
        int bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getContext().getResources().getDisplayMetrics());
        rect.bottom = clBar.getBottom() - clBar.getTop() + bottomMargin;
    }

    /**
     * Multiplies the map's current DPI scale. Activity hosts keep it (factor 1), while mirror
     * hosts apply the bridge's scale, e.g. 2.0 × 0.5 = 1.0. Calling this twice on one map applies
     * the factor twice, and a null base map leaves the scale unchanged.
     */
    public void setMapDpiScale(BaiduMap baiduMap) {
        AppBaseMap appBaseMap = BMapReflectUtil.getBaseMap(baiduMap);
        float scale = 1;
        if (appBaseMap != null) {
            L.d(TAG, "scale=" + appBaseMap.getDpiScale());
            if (isMirror()) {
                scale = EngineBaiduBridge.getImpl().getMapScale(getContext());
            }
            appBaseMap.setDpiScale(appBaseMap.getDpiScale() * scale);
            L.d(TAG, "scale=" + appBaseMap.getDpiScale());
        }
    }

    /**
     * Any context that isn't an Activity counts as a mirror.
     */
    public boolean isMirror() {
        return !(getContext() instanceof Activity);
    }


    public void drawMotorRoute(List<BaiduLatLng> vehicleRouteList, BaiduLatLng startPoint, BaiduLatLng endPoint) {
        // Any null argument recenters the map on the current location instead of drawing a route.
        if (vehicleRouteList == null || startPoint == null || endPoint == null) {
            onMapDefaultStatus();
            return;
        }

        LatLng latLng = new LatLng(startPoint.getLat(), startPoint.getLng());
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.theme_ivi_map_img_start);
        MarkerOptions option = new MarkerOptions()
                .position(latLng)
                .icon(bitmap);
        // Overlays are only added and never cleared here, so repeated calls stack up markers and
        // lines.
        mBaiduMap.addOverlay(option);

        LatLng latLng1 = new LatLng(endPoint.getLat(), endPoint.getLng());
        BitmapDescriptor bitmap1 = BitmapDescriptorFactory.fromResource(R.drawable.theme_ivi_map_img_end);
        MarkerOptions option2 = new MarkerOptions()
                .position(latLng1)
                .icon(bitmap1);
        mBaiduMap.addOverlay(option2);

        List<LatLng> points = new ArrayList<>();
        for (BaiduLatLng baiduLatLng : vehicleRouteList) {
            points.add(new LatLng(baiduLatLng.getLat(), baiduLatLng.getLng()));
        }
        // A polyline needs at least two points; with fewer, only the markers appear.
        if (points.size() >= 2) {
            PolylineOptions overlay = new PolylineOptions().width(7)
                    .color(0xAAFF0000) //设置颜色
                    .points(points).color(0xAAFF0000);
            mBaiduMap.addOverlay(overlay);
        }
    }

    private void onMapDefaultStatus() {
        // Without location data the map is left unchanged.
        MyLocationData myLocationData = BdLocationManager.get().getMyLocationData();
        if (myLocationData != null) {
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(new LatLng(myLocationData.latitude, myLocationData.longitude))
                    .rotate(0)
                    .overlook(0)
                    .zoom(17);
            // A duration of 0 moves the camera at once to zoom 17, facing north and with no tilt.
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()), 0);
            mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.NORMAL, true, null));
        }
    }

    /**
     * Only the date views are set; the time views aren't touched here.
     */
    public void setTime(String startDay, String endDay) {
        tvStartDate.setText(startDay);
        tvEndDate.setText(endDay);
    }


    public void setStatistics(String distance, String time, String averageSpeed, String maxSpeed) {
        tvDistance.setText(distance);
        tvTime.setText(time);
        tvAverageSpeed.setText(averageSpeed);
        tvMaxSpeed.setText(maxSpeed);
    }


    /**
     * Builds bounds over every route point and animates to them, inset by rect; rect must already
     * exist, so the map-loaded callback must have run.
     */
    public void moveMapToShowAllPoint(List<BaiduLatLng> vehicleRouteList) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (BaiduLatLng baiduLatLng : vehicleRouteList) {
            builder.include(new LatLng(baiduLatLng.getLat(), baiduLatLng.getLng()));
        }

        L.d(TAG, "moveMapToShowAllPoint rect=" + rect);
        LatLngBounds bounds = builder.build();
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(bounds,
                rect.left, rect.top, rect.right, rect.bottom);
        mBaiduMap.animateMapStatus(u);
    }

    public void setOnBackPressListener(OnClickListener listener) {
        mBackClickListener = listener;
    }

    private OnClickListener mBackClickListener;


    /**
     * Destroys and drops the map view; a later createMap would build a new one.
     */
    @Override
    public void onDestroy() {
        if (mapview != null) {
            mapview.onDestroy();
            mapview = null;
        }
    }

    /**
     * Pause, resume, start and stop are not forwarded to the map view; only onDestroy reaches it.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }
}
