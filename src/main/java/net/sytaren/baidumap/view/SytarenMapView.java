/*
 * Wraps a Baidu TextureMapView, together with a layer of floating panels, into one lifecycle-aware
 * map widget whose behaviour depends on an integer type code. createMap builds the SDK map and its
 * presenter, and wires touch, click, zoom, location and theme listeners. Once the SDK reports the
 * map loaded, it applies the camera, follow mode, overlays and theme. After that, location fixes,
 * settings changes and panel callbacks all move the camera through setMapLocationMode and
 * setDirectionMode, which do nothing until the map has loaded. Pause and resume reach the SDK view
 * directly or through short retry polling, and onMapDestroy unregisters every listener and
 * releases the map.
 */
package net.sytaren.baidumap.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.platform.comapi.map.MapController;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import net.sytaren.baidumap.base.BaseFloatChildView;
import net.sytaren.baidumap.base.BaseMapLifecycleView;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.helper.result.OnReverseGeoCodeResultListener;
import net.sytaren.baidumap.inter.ApiLocationCallBack;
import net.sytaren.baidumap.inter.BaiduViewChangeListener;
import net.sytaren.baidumap.inter.OnMapUpdateListener;
import net.sytaren.baidumap.inter.OnMapZoomCallBack;
import net.sytaren.baidumap.inter.PoiSearchResultListener;
import net.sytaren.baidumap.model.StoragePoiInfo;
import net.sytaren.baidumap.presenter.SytarenMapViewPresenter;
import net.sytaren.baidumap.utils.BdLocationManager;
import net.sytaren.baidumap.utils.BdMapManager;
import net.sytaren.baidumap.utils.BdMapSettingManager;
import net.sytaren.baidumap.utils.BdMapUtils;
import net.sytaren.baidumap.utils.BdSearchManager;
import net.sytaren.baidumap.utils.DialogUtils;
import net.sytaren.baidumap.utils.FloatRootManager;
import net.sytaren.baidumap.utils.GroupInfoManager;
import net.sytaren.baidumap.utils.MapLogoUtils;
import net.sytaren.baidumap.utils.MapResourceUtils;
import net.sytaren.baidumap.utils.reflect.BMapReflectUtil;
import net.sytaren.baidumap.view.group.GroupTalkView;
import net.sytaren.baidumap.view.map.FloatFlowView;
import net.sytaren.baidumap.view.map.FloatRootView;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.theme.ThemeMode;
import net.fennora.sytaren.theme.ThemeSetting;
import net.fennora.sytaren.utils.AutoChangeWidthHelper;
import net.fennora.sytaren.utils.DisplayUtil;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

public class SytarenMapView extends BaseMapLifecycleView implements ApiLocationCallBack, PoiSearchResultListener,
        BdMapSettingManager.MapSettingChangeListener, OnThemeChangedListener {

    /**
     * Direction mode codes stored in mDirectionMode and read through getDirectionMode; they select
     * rotation, tilt and zoom in getDirectionModeMapStatus.
     */
    public static final int MAP_DIRECTION_MODE_NORTH_UP_2D = 1; //正北朝向2D显示
    public static final int MAP_DIRECTION_MODE_CAR_HEAD_UP_2D = 2;//车头朝向2D显示
    public static final int MAP_DIRECTION_MODE_CAR_HEAD_UP_3D = 3;//车头朝向3D显示
    /**
     * Starts as car-head-up 3D. getDirectionMode overrides it with north-up for type 8 without
     * changing the stored value.
     */
    public static int mDirectionMode = MAP_DIRECTION_MODE_CAR_HEAD_UP_3D;

    /**
     * Follow zoom used when a location fix exists and the mode is not 3D; 3D uses 19 and the
     * no-fix case uses default_zoomLevel.
     */
    private final float mDefaultZoom = 17;
    /**
     * Fallback camera target used by getDefaultLatLng when following but no location data exists
     * yet.
     */
    private final double default_latitude = 39.904595;
    private final double default_longitude = 116.407004;
    private final float default_zoomLevel = 11;
    /**
     * Lets only the first non-cached location fix trigger onRefreshFollowing, so later fixes do
     * not keep resetting the zoom.
     */
    private final AtomicBoolean isFirstReceiveLocation = new AtomicBoolean(true);
    /**
     * Last zoom seen by the status-change listener or set by onRefreshFollowing;
     * callbackZoomLevelChange reports this value, not the live map zoom.
     */
    private float currentZoomLevel;//当前缩放层级
    private BMapBridge.OnMapStatusCallback onMapStatusCallback;
    /**
     * Reassigned in createMap to append the type label, so log lines written before createMap
     * carry only the base name.
     */
    String TAG = "SytarenMapView";
    /**
     * Last camera status applied for a direction mode; setDirectionMode compares new statuses
     * against it to skip repeats.
     */
    private MapStatus mMapDirectionModeStatus;//地图朝向
    /**
     * Desired follow mode. onMapPause changes only the SDK configuration, so onMapResume can
     * restore the mode from this field.
     */
    private LocationMode mLocationMode = LocationMode.FOLLOWING;
    /**
     * Last live fix accepted by onReceiveLocation; setSplitMirror reuses its heading, and it is
     * compared against new fixes to drop duplicates.
     */
    private MyLocationData mCurrentMyLocationData = null;
    /**
     * Saved camera JSON from setMapStatusJson or getMapStatusJson; when non-empty it replaces the
     * direction-mode camera and starts in NORMAL mode.
     */
    private String mMapStatus = null;
    /**
     * Integer type code, default 1, replaced in createMap(int). It chooses the presenter
     * registration, theme source, traffic default and which panel opens on POI taps.
     */
    int mType = 1;

    private BaiduMap mBaiduMap;
    private TextureMapView mapview;
    /**
     * Created per instance and shown as the map background only in dark mode; onMapDestroy
     * recycles it.
     */
    private final BitmapDescriptor mMapBackgroundImage = BitmapDescriptorFactory.fromResource(R.drawable.theme_ivi_map_bg);
    /**
     * Gates setMapLocationMode and setDirectionMode and makes the loaded callback run its setup
     * once; reset by createMap and onMapDestroy.
     */
    private final AtomicBoolean isMapLoaded = new AtomicBoolean(false);// 是否地图加载完毕
    private final AtomicBoolean isMapRender = new AtomicBoolean(false);// 是否地图渲染完毕
    private SytarenMapViewPresenter mapViewPresenter;

    /**
     * Resume and pause both poll at most 5 times, 100 ms apart, so the SDK view is forced to
     * resume or pause after roughly half a second.
     */
    private static final int MAP_RESUME_MAX_RETRY = 5;
    private static final long MAP_RESUME_RETRY_DELAY_MS = 100;
    private int mMapResumeRetryCount = 0;
    private final Handler mMapResumeHandler = new Handler(Looper.getMainLooper());
    /**
     * Re-posts itself while the SDK base map is not ready and fewer than 5 retries have run, then
     * resumes the view anyway. It exits quietly if the map view was destroyed meanwhile.
     */
    private final Runnable mMapResumeRunnable = new Runnable() {
        @Override
        public void run() {
            if (mapview == null) {
                return;
            }
            if (!BMapReflectUtil.isBaseMapReady(mapview) && mMapResumeRetryCount < MAP_RESUME_MAX_RETRY) {
                mMapResumeRetryCount++;
                L.d(TAG, "onMapResume: baseMap not ready, retry " + mMapResumeRetryCount);
                mMapResumeHandler.postDelayed(this, MAP_RESUME_RETRY_DELAY_MS);
                return;
            }
            // Reached either because the base map became ready or because the retry budget ran
            // out; only the budget case is meant for this warning.
            if (mMapResumeRetryCount >= MAP_RESUME_MAX_RETRY) {
                // 超过最大重试次数，强制 onResume
                L.w(TAG, "onMapResume: baseMap still null after " + MAP_RESUME_MAX_RETRY + " retries, force onResume");
            }
            doMapViewResume();
        }
    };

    private int mMapPauseRetryCount = 0;
    private final Handler mMapPauseHandler = new Handler(Looper.getMainLooper());
    /**
     * Same polling scheme as the resume runnable, with its own counter and handler, so a pending
     * pause poll can be cancelled separately.
     */
    private final Runnable mMapPauseRunnable = new Runnable() {
        @Override
        public void run() {
            if (mapview == null) {
                return;
            }
            if (!BMapReflectUtil.isBaseMapReady(mapview) && mMapPauseRetryCount < 5) {
                mMapPauseRetryCount++;
                L.d(TAG, "onMapPause: baseMap not ready, retry " + mMapPauseRetryCount);
                mMapPauseHandler.postDelayed(this, 100L);
                return;
            }
            if (mMapPauseRetryCount >= 5) {
                // 超过最大重试次数，强制 onPause
                L.w(TAG, "onMapPause: baseMap still null after 5 retries, force onPause");
            }
            doMapViewPause();
        }
    };

    // 地图上所有控件传递过来的事件
    private final OnMapUpdateListener onMapUpdateListener = new OnMapUpdateListener() {

        @Override
        public void onTraffic(boolean isTraffic) {
            mBaiduMap.setTrafficEnabled(isTraffic);
        }

        @Override
        public void onZoomIn() {
            // Zooms one level in only while below the SDK maximum; at the maximum it shows a toast
            // instead. A null status does nothing.
            MapStatus mapStatus = mBaiduMap.getMapStatus();
            if (mapStatus != null) {
                if (mapStatus.zoom < mBaiduMap.getMaxZoomLevel()) {
                    L.d(TAG, "onZoomIn zoom:" + mapStatus.zoom);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
                } else {
                    DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.is_max_zoom_baidu));
                }
            }
        }

        @Override
        public void onZoomOut() {
            MapStatus mapStatus = mBaiduMap.getMapStatus();
            if (mapStatus != null) {
                if (mapStatus.zoom > mBaiduMap.getMinZoomLevel()) {
                    L.d(TAG, "onZoomOut zoom:" + mapStatus.zoom);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
                } else {
                    DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.is_min_zoom_baidu));
                }
            }
        }

        @Override
        public float getZoom() {
            MapStatus mapStatus = mBaiduMap.getMapStatus();
            if (mapStatus != null) {
                return mapStatus.zoom;
            }
            return 0;
        }

        @Override
        public void onZoomDefault() {
            L.d(TAG, "onZoomDefault");
            // Animates to the zoom for the current direction mode and fix state, for example 19 in
            // 3D mode once a location exists, or 11 before any fix.
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(getDefaultZoomLevel()));
        }

        @Override
        public void onZoomTo(float value) {
            L.d(TAG, "onZoomTo");
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(value));
        }

        @Override
        public void onZoomRefresh(boolean zoomAction) {
            L.d(TAG, "onZoomRefresh");
            callbackZoomLevelChange(zoomAction);
        }

        @Override
        public void onSetMapBounds(int left, int top, int right, int bottom) {
            // Moves the on-screen map anchor to the centre of the given rectangle. For example,
            // left 0, right 800, top 100 and bottom 500 give an anchor of (400, 300).
            L.d(TAG, "onSetMapBounds left:" + left + " ,top:" + top + " ,right:" + right + " ,bottom:" + bottom);
            if (mapViewPresenter != null) {
                mapViewPresenter.setTargetScreen((left + right) / 2, (top + bottom) / 2);
            }
        }

        @Override
        public void onSetMapPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
            // Anchor is the centre of the view after the padding is removed. For a 1000x600 view
            // with padding left 100, right 300, top 50 and bottom 150, it lands at (400, 250).
            L.d(TAG, "onSetMapPadding paddingLeft:" + paddingLeft + " ,paddingTop:" + paddingTop + " ,paddingRight:" + paddingRight + " ,paddingBottom:" + paddingBottom);
            if (mapViewPresenter != null) {
                mapViewPresenter.setTargetScreen((paddingLeft + getWidth() - paddingRight) / 2, (paddingTop + getHeight() - paddingBottom) / 2);
            }
        }

        @Override
        public void onSetLocationMode(LocationMode mode) {
            setMapLocationMode(mode);
        }

        @Override
        public void onUpdateMapScreen(LatLng latLng) {
            showMapAtLatLng(latLng);
        }

        @Override
        public void onResumeFollowView() {
            L.d(TAG, "onResumeFollowView");
            // Reports the zoom with isZoom false, so the panel is refreshed without treating this
            // as a zoom action.
            callbackZoomLevelChange(false);
        }

        @Override
        public void onResumeNearbyView() {
            L.d(TAG, "onResumeNearbyView");
        }

        @Override
        public void showCircleMarker(boolean visible, boolean isAdd, int order) {
            if (mapViewPresenter != null) {
                mapViewPresenter.showCircleMarker(visible, isAdd, order);
            }
        }

        @Override
        public void toCarPosition() {
            if (mapViewPresenter != null) {
                setMapLocationMode(LocationMode.NORMAL);
                mapViewPresenter.toCarPosition();
                onZoomTo(19);
            }
        }

        @Override
        public void toCarAndMinePosition() {
            if (mapViewPresenter != null) {
                // Frames the device location and the car marker together, with 60 dp of padding on
                // every side converted to pixels for this screen.
                setMapLocationMode(LocationMode.NORMAL);
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(new LatLng(BdLocationManager.get().getLatitude(), BdLocationManager.get().getLongitude()));
                builder.include(mapViewPresenter.carMarkerPosition);
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getContext().getResources().getDisplayMetrics());
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(builder.build(), padding, padding, padding, padding));
            }
        }

        @Override
        public boolean hasCarPosition() {
            // True only when a presenter exists and it has recorded a car marker position; panels
            // can check this before calling toCarPosition.
            return mapViewPresenter != null && mapViewPresenter.carMarkerPosition != null;
        }
    };
    /**
     * Whenever the floating stack reports a new top view and that view is a FloatFlowView, the
     * flow panel is reset to its default location.
     */
    private final BaiduViewChangeListener viewChangeListener = (nearView) -> {
        L.d(TAG, "viewChangeListener topView:" + nearView);
        if (nearView instanceof FloatFlowView) {
            ((FloatFlowView) nearView).resetLocation();
        }
    };

    private GlobalConstrainLayout rootView;
    private FrameLayout flMapContainer;
    FloatRootView floatRootView;
    /**
     * Logo text view; its visibility and colour follow the mirror state and the map theme. It may
     * be absent from the layout, so every use checks for null.
     */
    private final TextView vLogoText;
    private View vShade;

    public SytarenMapView(Context context) {
        this(context, null);
    }

    public SytarenMapView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SytarenMapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // The views below are looked up right after the super constructor returns, and rootView,
        // floatRootView and vShade are used without null checks, so the layout must already
        // contain them.
        super(context, attrs, defStyleAttr);
        rootView = findViewById(R.id.cl_root);
        // The root's event listener answers true only for types 2 and 16. Because mType is read on
        // each event, the answer follows later createMap calls.
        rootView.setEventListener(event ->
                mType == 2 || mType == 16);
        flMapContainer = findViewById(R.id.fl_map_container);
        floatRootView = findViewById(R.id.root_floating);
        vLogoText = findViewById(R.id.tv_logo_text);
        vShade = findViewById(R.id.v_shade);
        if (vLogoText != null) {
            vLogoText.setVisibility(getLogoTextVisibility() ? VISIBLE : GONE);
        }
        floatRootView.setOnMapUpdateListener(onMapUpdateListener);
        floatRootView.addViewChangeListener(viewChangeListener);
        // After the first layout pass, a view not hosted by an Activity, of type 4 and in
        // landscape publishes its width as the shared parent width for width adjustments.
        ViewUtils.ensureViewLayoutComplete(rootView, () -> {
            if (!(getContext() instanceof Activity) && getType() == 4 && isLand()) {
                AutoChangeWidthHelper.parentWidth = getWidth();
            }
        });
        // Registered at construction, before any map exists, and unregistered in onMapDestroy.
        BdSearchManager.get().registerPoiSearchResultListener(this);
    }

    public void setOnMapStatusCallback(BMapBridge.OnMapStatusCallback onMapStatusCallback) {
        this.onMapStatusCallback = onMapStatusCallback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_map_under;
    }

    @Nullable
    private String TAG(int manageType) {
        switch (manageType) {
            case 1:
                return "Phone";
            case 2:
                return "moto";
            case 4:
                return "car";
            case 8:
                return "group";
            case 16:
                return "split";
            case 32:
                return "find";
            case 64:
                return "route";
            case 128:
                return "vir";
        }
        return "";
    }

    @Override
    public void onAddSelectMarker(LatLng latLng) {
        if (mapViewPresenter != null) {
            mapViewPresenter.onAddSelectMarker(latLng);
        }
    }

    @Override
    public void onClearSelectMarkers() {
        if (mapViewPresenter != null) {
            mapViewPresenter.onClearSelectMarkers();
        }
    }

    /**
     * 重置顶层浮窗视图的位置
     */
    public void resetLocation() {
        L.d(TAG, "resetLocation");
        if (floatRootView.getTopView() instanceof FloatFlowView) {
            ((FloatFlowView) floatRootView.getTopView()).resetLocation();
        }
    }

    /**
     * 分屏模式下设置地图中心点在屏幕上的位置
     */
    public void setSplitMapTargetScreen() {
        // Only type 16 uses this. The work is posted so measured sizes exist, and if this view is
        // not measured yet the parent's size is used. The anchor sits at half the width and 8/12
        // of the height in landscape or 9/12 in portrait; for example, 1200x800 in landscape gives
        // (600, 533).
        if (mType == 16) {
            post(() -> {
                int width = getMeasuredWidth() == 0 ? ((ViewGroup) getParent()).getMeasuredWidth() : getMeasuredWidth();
                int height = getMeasuredHeight() == 0 ? ((ViewGroup) getParent()).getMeasuredHeight() : getMeasuredHeight();
                int weight = isLand() ? 8 : 9;
                mapViewPresenter.setTargetScreen(width / 2, height * weight / 12);
            });
        }
    }

    /**
     * 按当前类型创建地图
     */
    public void createMap() {
        // Uses the stored type, which is 1 unless an earlier createMap(int) changed it.
        createMap(mType);
    }

    /**
     * 按当前类型创建地图
     */
    public void createMap(Context context) {
        createMap(mType);
    }

    /**
     * 按指定类型创建地图
     */
    @SuppressLint("ClickableViewAccessibility")
    public void createMap(int manageType) {
        // The tag and type are updated first, so every log line and type check below already uses
        // the new type.
        TAG = "SytarenMapView" + "-" + TAG(manageType);
        mType = manageType;
        // Cleared so the loaded callback performs its one-time setup for this new map, and so mode
        // setters stay inert until it does.
        isMapLoaded.set(false);
        floatRootView.adDefaultFloatView(manageType);
        // The shade covers the map with a theme-dependent colour while it loads;
        // onMapCustomSuccess turns it transparent after loading.
        vShade.setBackgroundColor(getMapShadowColor());
        final long time = SystemClock.elapsedRealtime();
        mapview = new TextureMapView(context);
        L.d(TAG, "createMap  001 context =" + context + ", mapview:" + mapview + " , type=" + manageType);
        // The SDK logo is hidden and the built-in zoom buttons are turned off; zooming goes
        // through the panels' zoom callbacks instead.
        MapLogoUtils.setMapLogoGone(mapview);
        mapview.showZoomControls(false);
        mBaiduMap = mapview.getMap();
        // Inserted at index 0 so the map is drawn beneath any other children of the container.
        flMapContainer.addView(mapview, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The presenter is built from mBaiduMap, so it must come after getMap.
        mapViewPresenter = new SytarenMapViewPresenter(getContext(), manageType, mBaiduMap);
        mapViewPresenter.setMapDpiScale();
        initMap();
        setMapPresenter();
        // Applies the starting camera immediately; it is applied again once the SDK reports the
        // map loaded.
        onMapDefaultStatus();
        BdLocationManager.get().registerListener(this);
        mBaiduMap.setOnMapLoadedCallback(() -> {
            // Runs once per createMap. isMapLoaded is set before the setup calls because
            // setMapLocationMode and setDirectionMode return early while it is false.
            if (!isMapLoaded.get()) {
                isMapLoaded.set(true);
                // Load time is measured from the elapsed-real-time mark taken at the start of
                // createMap, so it includes view creation and initMap.
                long loadTime = SystemClock.elapsedRealtime() - time;
                L.d(TAG, "onMapLoaded 地图加载耗时：" + loadTime + " " +
                        ",size: " + mapview.getWidth() + " : " + mapview.getHeight() + " , mapview:" + mapview);
                BdMapManager.get().onMapLoaded(manageType, loadTime);
                onMapDefaultStatus();
                onMapLoadedDefaultStatus();
                onMapCustomSuccess();
                resetLocation();
                if (onMapStatusCallback != null) {
                    onMapStatusCallback.onMapLoaded(manageType, loadTime);
                }
            }
        });
        mBaiduMap.setOnMapRenderCallbadk(new BaiduMap.OnMapRenderCallback() {
            @Override
            public void onMapRenderFinished() {
                // Logs the render time only for the first render callback after creation.
                if (!isMapRender.get()) {
                    isMapRender.set(true);
                    long renderTime = SystemClock.elapsedRealtime() - time;
                    L.d(TAG, "onMapRenderFinished 地图渲染耗时：" + renderTime);
                }
            }
        });
    }

    public boolean isMapLoaded() {
        return isMapLoaded.get();
    }

    /**
     * Heading rotation is used only outside north-up mode and only while the presenter has no
     * marker added; with no presenter the answer is true.
     */
    private boolean isSensorChangedEnable() {
        if (getDirectionMode() == MAP_DIRECTION_MODE_NORTH_UP_2D) {//正北朝向
            return false;
        }
        return mapViewPresenter == null || !mapViewPresenter.isAddMarker();
    }

    private void setMapPresenter() {
        // Only types 1, 2 and 4 publish their floating-root presenter to the shared manager; 1
        // goes to the phone slot, and 2 and 4 share the car slot.
        switch (mType) {
            case 1:
                FloatRootManager.get().setPhoneRootViewPresenter(floatRootView.getFloatRootViewPresenter());
                break;
            case 4:
            case 2:
                FloatRootManager.get().setCarRootViewPresenter(floatRootView.getFloatRootViewPresenter());
                break;
        }
    }

    /**
     * 设置地图默认状态和定位数据
     */
    private void onMapDefaultStatus() {
        L.d(TAG, "onMapLoadedDefaultStatus mMapStatus=" + mMapStatus);
        // With no saved JSON, the direction-mode camera is applied with a 0 ms animation so it
        // appears at once; otherwise the saved status is restored. A JSON string that parses to
        // null leaves the camera unchanged.
        if (TextUtils.isEmpty(mMapStatus)) {
            mMapDirectionModeStatus = getDirectionModeMapStatus(getDirectionMode()).build();
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mMapDirectionModeStatus), 0);
        } else {
            MapStatus mapStatus = new Gson().fromJson(mMapStatus, MapStatus.class);
            if (mapStatus != null) {
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
            }
        }
        // Pushes the last known location to the new map so the location marker shows before the
        // next fix arrives.
        MyLocationData myLocationData = BdLocationManager.get().getMyLocationData();
        if (myLocationData != null) {
            mBaiduMap.setMyLocationData(myLocationData);
        }
    }

    /**
     * 设定地图加载完毕的默认数据
     */
    private void onMapLoadedDefaultStatus() {
        // A restored camera starts in NORMAL mode so follow mode does not move it back to the
        // device location.
        if (TextUtils.isEmpty(mMapStatus)) {
            setMapLocationMode(LocationMode.FOLLOWING);
        } else {
            setMapLocationMode(LocationMode.NORMAL);
        }
        // Bottom padding of 45 is added only when the logo text is shown, which happens only when
        // the view is hosted by an Activity.
        if (getLogoTextVisibility()) {
            mBaiduMap.setViewPadding(DisplayUtil.px2dp(getContext(), 8), 0, 0, 45);
        } else {
            mBaiduMap.setViewPadding(DisplayUtil.px2dp(getContext(), 8), 0, 0, 0);
        }
        if (mapViewPresenter != null) {
            // Type 8 skips the collected-places overlay but still adds the group overlay, like
            // every other type.
            if (mType != 8) {
                mapViewPresenter.addCollectOverlay();
            }
            mapViewPresenter.addGroupOverlay();
        }
    }

    /**
     * 获取当前地图朝向
     */
    @NonNull
    public MapStatus.Builder getDirectionModeMapStatus(int direction_mode) {
        // Rotation, tilt and zoom come from the getDefault getters, which read getDirectionMode().
        // setDirectionMode stores the new mode first, so those getters see it; the argument itself
        // only appears in the log.
        MapStatus.Builder mapBuilder = new MapStatus.Builder();
        LatLng defaultLatLng = getDefaultLatLng();
        // The target is null outside follow mode, so the builder leaves it unset and the camera
        // keeps its current centre.
        if (defaultLatLng != null) {
            mapBuilder.target(defaultLatLng);
        }
        float defaultRotate = getDefaultRotate();
        float defaultOverlook = getDefaultOverlook();
        float defaultZoomLevel = getDefaultZoomLevel();
        // Examples: 3D with a fix and no marker gives rotate equal to the fix heading, overlook
        // -45 and zoom 19; north-up with a fix gives 0, 0 and 17.
        mapBuilder.rotate(defaultRotate)
                .overlook(defaultOverlook)
                .zoom(defaultZoomLevel);//地图状态
        L.d(TAG, "getDirectionModeMapStatus "
                + "directionMode=" + direction_mode
                + " ,rotate=" + defaultRotate
                + " ,overlook=" + defaultOverlook
                + " ,zoom=" + defaultZoomLevel);
        return mapBuilder;
    }

    /**
     * 判断地图状态是否相同
     * 用于过滤无效的地图状态设置
     */
    private boolean isMapStatusSame(MapStatus mapStatus, MapStatus mapStatus2) {
        // Returns false when either status is null, so the first direction mode, compared against
        // a null stored status, is always applied.
        if (mapStatus != null && mapStatus2 != null) {
            if (mapStatus.zoom != mapStatus2.zoom) {
                return false;
            }
            if (mapStatus.overlook != mapStatus2.overlook) {
                return false;
            }
            if (mapStatus.rotate != mapStatus2.rotate) {
                return false;
            }
            // Targets count only when both are set. A status with no target, as built outside
            // follow mode, matches any centre that has the same zoom, tilt and rotation.
            if (mapStatus.target != null && mapStatus2.target != null) {
                if (mapStatus.target.latitude != mapStatus2.target.latitude) {
                    return false;
                }
                if (mapStatus.target.longitude != mapStatus2.target.longitude) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 比例尺
     */
    public void showScaleControl(boolean isShow) {
        if (mapview != null) {
            mapview.showScaleControl(isShow);
        }
    }

    public void popReserveFollow() {
        // Re-applies the current direction mode before the floating stack pops back to its follow
        // state.
        setDirectionMode(getDirectionMode());
        if (floatRootView != null) {
            floatRootView.popReserveFollow();
        }
    }

    public boolean onBackPressed() {
        if (floatRootView != null) {
            return floatRootView.onBackPressed();
        }
        return false;
    }

    /**
     * 设置地图朝向
     */
    public void setDirectionMode(int direction_mode) {
        // Passing -1 makes the call use the SDK's default animation duration.
        setDirectionMode(direction_mode, -1);
    }

    public void setDirectionMode(int direction_mode, int durationMs) {
        // Requests made before the map loads are dropped, so nothing replays them once it loads.
        if (mBaiduMap == null || !isMapLoaded.get()) {
            L.e(TAG, "updateVisual: mBaiduMap is null or isMapLoaded is false");
            return;
        }
        // The mode is stored in a static field, so it is shared by every SytarenMapView instance.
        // Nothing is stored when the map is not loaded yet, because of the early return above.
        SytarenMapView.mDirectionMode = direction_mode;
        MapStatus mapStatusNew = getDirectionModeMapStatus(direction_mode).build();
        // Skips the animation when nothing visible would change, for example when a new fix leaves
        // the same heading and zoom.
        if (isMapStatusSame(mapStatusNew, mMapDirectionModeStatus)) {
            L.d(TAG, "setDirectionMode: mapStatus is same");
            return;
        }
        L.d(TAG, "setDirectionMode: mode=" + direction_mode + " ,durationMs=" + durationMs);
        mMapDirectionModeStatus = mapStatusNew;
        // A duration of 0 or more is passed to the SDK, so 0 jumps immediately; any negative value
        // uses the SDK default.
        if (durationMs >= 0) {
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatusNew), durationMs);
        } else {
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatusNew));
        }
    }

    public boolean getLogoTextVisibility() {
        // The logo text is shown only when the view is hosted by an Activity.
        return !isMirror();
    }

    public int getDirectionMode() {
        // Type 8 is always north-up, whatever the shared static mode holds.
        if (mType == 8) {
            return MAP_DIRECTION_MODE_NORTH_UP_2D;
        }
        return mDirectionMode;
    }

    public float getDefaultZoomLevel() {
        // Without any location data the zoom is 11, whatever the direction mode; with data it is
        // 19 in 3D mode and 17 otherwise.
        if (BdLocationManager.get().getMyLocationData() == null) {
            return default_zoomLevel;
        }
        if (getDirectionMode() == MAP_DIRECTION_MODE_CAR_HEAD_UP_3D) {
            return 19;
        }
        return mDefaultZoom;
    }

    public float getDefaultOverlook() {
        // Tilt of -45 only in 3D mode; both 2D modes are flat.
        if (getDirectionMode() == MAP_DIRECTION_MODE_CAR_HEAD_UP_3D) {
            return -45;
        }
        return 0;
    }

    public float getDefaultRotate() {
        // Uses the fix heading only when heading rotation is enabled and a fix exists; otherwise
        // the map faces north.
        MyLocationData myLocationData = BdLocationManager.get().getMyLocationData();
        if (isSensorChangedEnable() && myLocationData != null) {
            return myLocationData.direction;
        }
        return 0;
    }

    public LatLng getDefaultLatLng() {
        // In follow mode the target is the current position, or the fixed fallback coordinates
        // before any fix. In other modes it is null so the centre is kept.
        if (mLocationMode == LocationMode.FOLLOWING) {
            MyLocationData myLocationData = BdLocationManager.get().getMyLocationData();
            LatLng latLng = new LatLng(default_latitude, default_longitude);
            if (myLocationData != null) {
                latLng = new LatLng(BdLocationManager.get().getCurrentLat(), BdLocationManager.get().getCurrentLon());
            }
            L.d(TAG, "getDefaultLatLng latitude=" + latLng.latitude + " ,longitude=" + latLng.longitude);
            return latLng;
        }
        return null;
    }

    /**
     * 跟随模式下刷新为默认缩放层级
     */
    public void onRefreshFollowing() {
        // Updates currentZoomLevel before the callback so the panels receive the new level. The
        // zoom is then animated separately, which leaves the centre unchanged.
        if (mLocationMode == LocationMode.FOLLOWING && mBaiduMap != null) {
            currentZoomLevel = getDefaultZoomLevel();
            callbackZoomLevelChange(true);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(currentZoomLevel));
        }
    }

    /**
     * 设置当前地图显示模式
     */
    public void setMapLocationMode(LocationMode mode) {
        // Inert before load. onMapLoadedDefaultStatus sets the mode again once the map is ready.
        if (mBaiduMap == null || !isMapLoaded.get()) {
            return;
        }
        L.d(TAG, "onSetLocationMode:" + mode);
        mLocationMode = mode;
        // The arrow and accuracy flag are passed as true and the custom icon as null.
        mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(mode, true, null));
        // Entering follow mode reapplies the direction mode so the camera gets the current
        // position, heading and tilt. Then onRefreshFollowing resets the zoom, and does nothing in
        // other modes.
        if (mLocationMode == LocationMode.FOLLOWING) {
            setDirectionMode(mDirectionMode);
        }
        onRefreshFollowing();
    }

    @Override
    public void setSplitMirror(boolean splitMirror) {
        if (floatRootView != null) {
            View child = floatRootView.getTopView();
            // Reapplies the last fix heading, then re-runs the location mode so the camera fits
            // the new mirror state before the top panel is told.
            if (mapViewPresenter != null && isSensorChangedEnable()) {
                MyLocationData myLocationData = mCurrentMyLocationData;
                if (myLocationData != null) {
                    mapViewPresenter.setMapDirection(myLocationData.direction);
                }
            }
            setMapLocationMode(mLocationMode);

            if (mLocationMode == LocationMode.FOLLOWING && child instanceof FloatFlowView) {
                ((FloatFlowView) child).resetLocation();
            }

            if (child instanceof BaseFloatChildView) {
                ((BaseFloatChildView) child).setSplitMirror(splitMirror);
            }
        }
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        L.d(TAG, "initMap: ");
        // Tilt gestures are off, so the tilt changes only through direction modes.
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        // 设置地图主题样式
        updateMapTheme();
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setMapType(BdMapSettingManager.getInstance().getMapType());
        // Traffic is always on for type 8; other types follow the stored setting.
        mBaiduMap.setTrafficEnabled(mType == 8 || BdMapSettingManager.getInstance().isTrafficEnabled());
        LocationClient.setAgreePrivacy(true);
        mBaiduMap.showOperateLayer(false);
        // Forwards SDK location-mode changes to the floating root so panels can reflect them.
        mBaiduMap.setOnLocationModeChangeListener(locationMode -> {
            if (floatRootView != null) {
                floatRootView.onLocationModeChanged(locationMode);
            }
        });
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Press and drag both hide the history panel.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    if (floatRootView != null) {
                        floatRootView.onHideHistoryView();
                    }
                }
                // Any touch drops follow mode, so panning by the user is not pulled back to the
                // device location.
                if (mLocationMode != LocationMode.NORMAL) {
                    setMapLocationMode(LocationMode.NORMAL);
                }
                // 群聊界面触摸地图时停止查看全部成员
                if (floatRootView != null
                        && floatRootView.getTopView() instanceof GroupTalkView) {
                    GroupInfoManager.get().setSeeAllOnPhone(false);
                    GroupInfoManager.get().stopOnPhoneLooper();
                }
            }
        });
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // Reports only real zoom changes. Pans and rotations keep the same zoom and fail
                // this comparison, so no callback is sent for them.
                if (mapStatus != null && mapStatus.zoom != currentZoomLevel) {
                    L.d(TAG, "on zoom change" + " currentZoomLevel = " + currentZoomLevel + ", changeZoom = " + mapStatus.zoom);
                    currentZoomLevel = mapStatus.zoom;
                    callbackZoomLevelChange(true);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

            }
        });
        // Registers for map type, traffic and direction-mode setting changes, which arrive through
        // the MapSettingChangeListener overrides below.
        BdMapSettingManager.getInstance().addListener(this);
        mBaiduMap.setOnMapLongClickListener(latLng -> {
            // Long presses count only while the flow panel or a search detail panel is on top.
            Object topView = floatRootView.getTopView();
            if (!(topView instanceof FloatFlowView) && !(topView instanceof SearchDetailView)) {
                L.d(TAG, "skip map long click");
                return;
            }
            // Reverse geocoding is started from a pool thread. The result is turned into a POI and
            // shown in a detail panel on the main thread.
            CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> {
                L.d(TAG, "MapLong LatLng = " + latLng);
                BdSearchManager.get().reverseGeoCode(latLng, new OnReverseGeoCodeResultListener() {

                    @Override
                    public void onFailure(Throwable throwable) {
                        DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.map_sdk_no_network));
                    }

                    @Override
                    public void onSuccess(@Nullable ReverseGeoCodeResult addressInfo) {
                        L.d(TAG, "reverseGeoCode onSuccess:" + addressInfo);
                        // A null result shows the same no-network toast as a failure.
                        if (addressInfo == null) {
                            DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.map_sdk_no_network));
                            return;
                        }
                        ReverseGeoCodeResult.AddressComponent addressDetail = addressInfo.getAddressDetail();
                        // Places whose country name differs from the configured resource string
                        // are rejected with a toast. When no address detail is returned, the check
                        // is skipped.
                        if (addressDetail != null) {
                            String country = addressDetail.countryName;
                            if (!getContext().getString(R.string.country_name).equals(country)) {
                                DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.poi_query_not_support));
                                return;
                            }
                        }
                        PoiInfo poi = BdSearchManager.get().reverseGeoCodePoi(latLng, addressInfo);

                        PoiInfo poiInfo = new PoiInfo();
                        // Uses the reverse-geocoded POI name, falling back to the full address
                        // when that name is empty; the address field is left empty.
                        poiInfo.setName(TextUtils.isEmpty(poi.getName()) ? addressInfo.getAddress() : poi.getName());
                        poiInfo.setAddress("");
                        poiInfo.setLocation(latLng);

                        Bundle bundle = new Bundle();
                        bundle.putParcelable("bundle_key_poi_info", poiInfo);
                        bundle.putParcelableArrayList("bundle_key_poi_details", new ArrayList<>());
                        CBThreadPoolExecutor.runOnMainThread(() -> {
                            Object topView = floatRootView.getTopView();
                            // An open detail panel is refreshed in place. Otherwise type 1 opens a
                            // phone panel, type 4 opens a car panel, and other types show nothing.
                            if (topView instanceof SearchDetailView) {
                                ((SearchDetailView) topView).refreshBundleInfo(bundle);
                                return;
                            } else {
                                if (mType == 1) {
                                    FloatRootManager.get().addView(new SearchDetailView(getContext()), bundle);
                                } else if (mType == 4) {
                                    FloatRootManager.get().addCarView(new SearchDetailView(getContext()), bundle);
                                }
                            }
                        });

                    }
                });
            });

        });
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                L.d(TAG, "onMapClick latLng=" + latLng);
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
                Object topView = floatRootView.getTopView();
                // Uses the same top-view gate as the long press. The POI already carries a name,
                // uid and position, so no geocoding happens and the panel is routed the same way.
                if (!(topView instanceof FloatFlowView) && !(topView instanceof SearchDetailView)) {
                    L.d(TAG, "skip map poi click");
                    return;
                }
                L.d(TAG, "onMapClick mapPoi=" + GsonUtils.toJson(mapPoi));

                PoiInfo poiInfo = new PoiInfo();
                poiInfo.setName(mapPoi.getName());
                poiInfo.setAddress("");
                poiInfo.setUid(mapPoi.getUid());
                poiInfo.setLocation(mapPoi.getPosition());

                Bundle bundle = new Bundle();
                bundle.putParcelable("bundle_key_poi_info", poiInfo);
                bundle.putParcelableArrayList("bundle_key_poi_details", new ArrayList<>());
                if (topView instanceof SearchDetailView) {
                    ((SearchDetailView) topView).refreshBundleInfo(bundle);
                } else {
                    if (mType == 1) {
                        FloatRootManager.get().addView(new SearchDetailView(getContext()), bundle);
                    } else if (mType == 4) {
                        FloatRootManager.get().addCarView(new SearchDetailView(getContext()), bundle);
                    }
                }
            }
        });
        // Type 16 follows the app theme and every other type follows the map theme, as isMapDark
        // does. onMapDestroy removes both listener kinds because of this.
        if (getType() == 16) {
            ThemeManager.get().addThemeChangeListener(getContext(), this);
        } else {
            ThemeManager.get().addMapThemeChangeListener(this);
        }

    }

    private void updateMapTheme() {
        L.d(TAG, "updateMapTheme isMapDark=" + isMapDark());
        if (mapview != null) {
            // Dark mode loads a custom style file and the dark background image; light mode turns
            // the custom style off and clears the background.
            if (isMapDark()) {
                mapview.setMapCustomStylePath(MapResourceUtils.getCustomStyleFilePath(MainApplication.getInstance(), "081e6d594545b73aa0733c09a4509c45.sty"));
                mapview.setMapCustomStyleEnable(true);
            } else {
                mapview.setMapCustomStyleEnable(false);
            }
        }
        if (mBaiduMap != null) {
            if (isMapDark()) {
                mBaiduMap.setMapBackgroundImage(mMapBackgroundImage);
            } else {
                mBaiduMap.setMapBackgroundImage(null);
            }
        }
        if (vLogoText != null) {
            if (isMapDark()) {
                vLogoText.setTextColor(getResources().getColor(R.color.c_nav_dark_bg));
            } else {
                vLogoText.setTextColor(getResources().getColor(R.color.c_nav_group_bg));
            }
        }

        // For a bike vehicle whose navi mode reports 4, the stored map mode is forced to light.
        if (BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.BIKE && EngineBaiduBridge.getImpl().supportBaiDuNaviMode() == 4) {
            ThemeSetting.setMapMode(getContext(),ThemeMode.LIGHT);
        }


        // While the phone map is visible, the status bar text turns dark over a light map and
        // light over a dark one.
        if (EngineBaiduBridge.getImpl().phoneBaiduMapIsVisible()) {
            TranslucentStatusUtil.setTextDark(getContext(), !isMapDark());
        }

    }

    private void onMapCustomSuccess() {
        // 切换到主线程执行
        CBThreadPoolExecutor.runOnMainThread(() -> {
            L.d(TAG, "updateMapCustomStyle isMapLoaded=" + isMapLoaded.get());
            if (isMapLoaded.get()) {
                if (vShade != null) {
                    vShade.setBackgroundColor(getResources().getColor(R.color.nsdk_transparent));
                }
            }
        });
    }

    private int getMapShadowColor() {
        return isMapDark() ? BdMapUtils.getMapShadowColor(true) : BdMapUtils.getMapShadowColor(false);
    }

    private boolean isMapDark() {
        // Type 8 is never dark; type 16 uses the app theme; all other types use the map theme's
        // night flag.
        if (mType == 8) {
            return false;
        } else if (mType == 16) {
            if (ThemeManager.get().getTheme(getContext()).isDark()) {
                return true;
            }
        } else {
            if (ThemeManager.get().getMapTheme().isMapNight()) {
                return true;
            }
        }
        return false;
    }

    private void callbackZoomLevelChange(boolean isZoom) {
        // Reports the cached currentZoomLevel plus the SDK bounds. The zoom panel, if any, is
        // looked up on each call.
        OnMapZoomCallBack callBack = floatRootView.getMapZoomCallBack();
        if (callBack != null) {
            callBack.callBackZoomLevel(currentZoomLevel, mBaiduMap.getMaxZoomLevel(), mBaiduMap.getMinZoomLevel(), isZoom);
        }
    }

    @Override
    public void onMapDirectionModeChange(int direction) {
        // Setting changes that arrive before the map loads are dropped by setDirectionMode's
        // guard.
        setDirectionMode(direction);
    }

    /**
     * 设置地图类型
     */
    @Override
    public void onMapTypeChange(int type) {
        if (mBaiduMap != null) {
            mBaiduMap.setMapType(type);
        }
    }


    /**
     * 切换路况开关
     */
    @Override
    public void onChangeTrafficEnabled(boolean isOpen) {
        if (mBaiduMap != null) {
            mBaiduMap.setTrafficEnabled(isOpen);
        }
    }

    /**
     * Reads the desired mode, which stays FOLLOWING during a pause even though the SDK was
     * switched to NORMAL.
     */
    public boolean isMapFollowing() {
        return mLocationMode == LocationMode.FOLLOWING;
    }

    @Override
    public int getType() {
        return mType;
    }

    @Override
    public void onAddPoiMarkers(PoiResult result, int markerResId, int position, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, boolean move) {
        L.d(TAG, "onAddPoiMarkers w = " + getWidth() + " , h = " + getHeight() + " ,mType=" + mType);
        if (mapViewPresenter != null) {
            // 定位模式改为普通模式，不再跟随
            setMapLocationMode(LocationMode.NORMAL);
            mapViewPresenter.onAddPoiMarkers(result, markerResId, position, paddingLeft, paddingTop, paddingRight, paddingBottom, move);
            // Anchors the map at the centre of the padded area, worked out as in onSetMapPadding.
            mapViewPresenter.setTargetScreen((paddingLeft + getWidth() - paddingRight) / 2, (paddingTop + getHeight() - paddingBottom) / 2);
        }
    }

    @Override
    public void onUpDatePoiMarkers(boolean isRelease, int position) {
        if (mapViewPresenter != null) {
            mapViewPresenter.onUpDatePoiMarkers(isRelease, position);
        }
    }


    @Override
    public void onClearPoiMarkers() {
        L.d(TAG, "onClearPoiMarkers");
        if (mapViewPresenter != null) {
            mapViewPresenter.onClearPoiMarkers();
        }
    }

    @Override
    public void addGroupOverlay() {
        // Mirrored views, those not hosted by an Activity, never add group markers through this
        // path.
        if (mapViewPresenter != null && !isMirror()) {
            mapViewPresenter.addGroupOverlay();
        }
    }

    @Override
    public void onUpDateCollect(StoragePoiInfo poiInfo, boolean isRelease) {
        if (mapViewPresenter != null) {
            mapViewPresenter.onUpDateCollect(poiInfo, isRelease);
        }
    }

    @Override
    public void onUpDateGroup() {
        L.d(TAG, "onUpDateGroup()");
        Object topView = floatRootView.getTopView();
        // Group markers refresh only when no panel is on top, or when the top panel is the flow or
        // group talk view.
        if (topView == null || topView instanceof FloatFlowView || topView instanceof GroupTalkView) {
            if (mapViewPresenter != null) {
                mapViewPresenter.onUpDateGroup();
            }
        }

    }

    @Override
    public void onClearGroupMarkers() {
        if (mapViewPresenter != null) {
            mapViewPresenter.onClearGroupMarkers();
        }
    }

    public void setMapStatusJson(String json) {
        // Empty input is ignored so earlier saved state is kept. Only onMapDefaultStatus and
        // onMapLoadedDefaultStatus read the value, so it must be set before createMap or before
        // the map loads.
        if (!TextUtils.isEmpty(json)) {
            mMapStatus = json;
        }
    }

    public String getMapStatusJson() {
        // Before createMap, or after destroy, this returns the last cached JSON. Otherwise it
        // serializes the live camera and caches it.
        if (mBaiduMap == null) {
            return mMapStatus;
        } else {
            MapStatus mapStatus = mBaiduMap.getMapStatus();
            mMapStatus = new Gson().toJson(mapStatus);
            return mMapStatus;
        }
    }

    @Override
    public void onSeeAllGroupMarkers(int viewHeight, int cardY, int cardHeight, int degreeOfWidth) {
        L.d(TAG, "onSeeAllGroupMarkers");
        // 定位模式改为普通模式，不再跟随
        setMapLocationMode(LocationMode.NORMAL);
        if (mapViewPresenter != null) {
            mapViewPresenter.onSeeAllGroupMarkers(viewHeight, cardY, cardHeight, degreeOfWidth);
        }
    }

    @Override
    public void onBackCarPosition() {
        L.d(TAG, "onBackCarPosition");
        setMapLocationMode(LocationMode.FOLLOWING);
    }

    @Override
    public void onMapStart() {
        L.d(TAG, "onMapStart");
        // Notifies the manager's resume hook with this view's type when the host starts.
        BdMapManager.get().onMapResume(getType());
    }

    @Override
    public void onMapResume() {
        super.onMapResume();
        L.d(TAG, "onMapResume");
        // Until the map has loaded, the shade is recoloured on each resume so it matches a theme
        // that may have changed.
        if (!isMapLoaded.get() && vShade != null) {
            vShade.setBackgroundColor(getMapShadowColor());
        }
        if (mapview != null) {
            // Pending pause and resume polls are cancelled first, so an earlier pause cannot reach
            // the SDK after this resume.
            mMapPauseHandler.removeCallbacks(mMapPauseRunnable);
            mMapResumeHandler.removeCallbacks(mMapResumeRunnable);
            mMapResumeRetryCount = 0;
            if (BMapReflectUtil.isBaseMapReady(mapview)) {
                doMapViewResume();
            } else {
                L.w(TAG, "onMapResume: baseMap not ready, start polling");
                mMapResumeHandler.postDelayed(mMapResumeRunnable, MAP_RESUME_RETRY_DELAY_MS);
            }
        }
        if (floatRootView != null) {
            floatRootView.onResume();
        }
        if (mapViewPresenter != null) {
            mapViewPresenter.onResume();
        }
        // Restores the stored follow mode, because onMapPause switched the SDK configuration to
        // NORMAL.
        setMapLocationMode(mLocationMode);
        if (floatRootView != null
                && floatRootView.getFloatRootViewPresenter() != null) {
            floatRootView.getFloatRootViewPresenter().getStackView();
        }

        if (onMapStatusCallback != null) {
            onMapStatusCallback.onMapResume(getType());
        }
    }

    private void doMapViewResume() {
        // SDK exceptions are logged and swallowed so a lifecycle call cannot crash the host.
        try {
            mapview.onResume();
        } catch (Exception e) {
            L.e(TAG, "doMapViewResume error: " + e);
        }
    }

    private void doMapViewPause() {
        try {
            mapview.onPause();
        } catch (Exception e) {
            L.e(TAG, "doMapViewPause error: " + e);
        }
    }

    @Override
    public void onMapPause() {
        super.onMapPause();
        L.d(TAG, "onMapPause");
        // 取消 resume 重试任务，防止 pause 后 resume 还在执行
        mMapResumeHandler.removeCallbacks(mMapResumeRunnable);
        if (mBaiduMap != null) {
            // Only the SDK configuration becomes NORMAL; mLocationMode is kept for onMapResume to
            // restore.
            mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(LocationMode.NORMAL, true, null));
        }
        // 百度 SDK 内部 baseMap 就绪后再 onPause，否则轮询等待
        mMapPauseHandler.removeCallbacks(mMapPauseRunnable);
        mMapPauseRetryCount = 0;
        if (mapview != null) {
            if (BMapReflectUtil.isBaseMapReady(mapview)) {
                doMapViewPause();
            } else {
                L.w(TAG, "onMapPause: baseMap not ready, start polling");
                mMapPauseHandler.postDelayed(mMapPauseRunnable, 100L);
            }
        }
        if (floatRootView != null) {
            floatRootView.onPause();
        }
        if (mapViewPresenter != null) {
            mapViewPresenter.onPause();
        }
    }

    public void addViewChangeListener(BaiduViewChangeListener changeListener) {
        if (floatRootView != null) {
            floatRootView.addViewChangeListener(changeListener);
        }
    }

    public void removeViewChangeListener(BaiduViewChangeListener changeListener) {
        if (floatRootView != null) {
            floatRootView.removeViewChangeListener(changeListener);
        }
    }

    @Override
    public void onMapStop() {
        super.onMapStop();
        L.d(TAG, "onMapStop");
    }

    @Override
    public void onMapDestroy() {
        super.onMapDestroy();
        L.d(TAG, "onMapDestroy");
        // Each registration made in the constructor, createMap and initMap is undone here.
        // Removing both theme listener kinds covers either registration path.
        BdLocationManager.get().unRegisterListener(this);
        BdSearchManager.get().unRegisterPoiSearchResultListener(this);
        BdMapSettingManager.getInstance().removeListener(this);
        ThemeManager.get().removeMapThemeChangeListener(this);
        ThemeManager.get().removeThemeChangeListener(getContext(), this);
        setOnMapStatusCallback(null);
        // Clearing the loaded flag makes any late mode or direction calls return early.
        isMapLoaded.set(false);
        isMapRender.set(false);

        if (mapViewPresenter != null) {
            mapViewPresenter.onDestroy();
            mapViewPresenter = null;
        }
        if (rootView != null) {
            rootView.removeEventListener();
            rootView = null;
        }
        if (floatRootView != null) {
            floatRootView.setOnMapUpdateListener(null);
            floatRootView.removeViewChangeListener(viewChangeListener);
            floatRootView.onDestroy();
            floatRootView = null;
        }
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
            // Every SDK listener is cleared before clear() and the view is destroyed.
            mBaiduMap.setOnMapLoadedCallback(null);
            mBaiduMap.setOnMapRenderCallbadk(null);
            mBaiduMap.setOnLocationModeChangeListener(null);
            mBaiduMap.setOnMapTouchListener(null);
            mBaiduMap.setOnMapStatusChangeListener(null);
            mBaiduMap.setOnMarkerClickListener(null);
            mBaiduMap.setOnMapLongClickListener(null);
            mBaiduMap.setOnMapClickListener(null);
            mBaiduMap.setMapBackgroundImage(null);
            MapController mapController = BMapReflectUtil.getMapController(mBaiduMap);
            if (mapController != null) {
                mapController.setOverlayListener(null);
            }
            mBaiduMap.clear();
            mBaiduMap = null;
        }
        if (mapview != null) {
            // With mapview set to null, any pause or resume poll still posted exits at its null
            // check.
            mapview.onDestroy();
            mapview = null;
        }
        // Recycled last, after the map no longer holds it as a background.
        mMapBackgroundImage.recycle();
    }

    @Override
    public void onReceiveLocation(MyLocationData myLocationData, boolean isCache) {
        if (mapview == null) {
            L.e(TAG, "onReceiveLocation: error mapview = null");
            return;
        }
        // A fix at exactly (0, 0) is treated as invalid and ignored.
        if (myLocationData.latitude == 0 && myLocationData.longitude == 0) {
            L.e(TAG, "onReceiveLocation: error location");
            return;
        }
        // Cached fixes are ignored here, so they never trigger the first-fix zoom and never move
        // the marker.
        if (!isCache) {
            // 首次定位设置地图显示默认缩放级别
            if (isFirstReceiveLocation.get()) {
                isFirstReceiveLocation.set(false);
                onRefreshFollowing();
            }
            // Identical consecutive fixes are dropped, so the marker and heading update only when
            // the data changes.
            if (!BdMapUtils.isSameMyLocationData(mCurrentMyLocationData, myLocationData)) {
                mCurrentMyLocationData = myLocationData;
                mBaiduMap.setMyLocationData(mCurrentMyLocationData);
                if (mapViewPresenter != null && isSensorChangedEnable()) {
                    mapViewPresenter.setMapDirection(mCurrentMyLocationData.direction);
                }
            }
        }
    }

    /**
     * 根据经纬度展示坐标在屏幕中心
     */
    private void showMapAtLatLng(LatLng latLng) {
        L.d(TAG, "showMapAtLatLng()");
        if (latLng == null) {
            return;
        }
        // Recentres without changing zoom, tilt or rotation; a null position does nothing.
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latLng);
        mBaiduMap.animateMapStatus(update);
    }

    public void onRefuseProtocol() {
        if (floatRootView != null) {
            floatRootView.getFloatRootViewPresenter().popReserveFollow();
        }
    }

    public boolean isMirror() {
        // Any non-Activity context, such as a service or presentation context, counts as mirrored.
        return !(getContext() instanceof Activity);
    }

    public void zoomIn() {
        // These delegate to the panel listener, so the same max and min checks and toasts apply.
        onMapUpdateListener.onZoomIn();
    }

    public void zoomOut() {
        onMapUpdateListener.onZoomOut();
    }

    public void zoomTo(float value) {
        onMapUpdateListener.onZoomTo(value);
    }

    public void onTraffic(boolean isTraffic) {
        // The setting is stored first and then applied; mBaiduMap must exist, because it is used
        // without a check.
        BdMapSettingManager.getInstance().getSetting().setTrafficEnabled(isTraffic);
        mBaiduMap.setTrafficEnabled(isTraffic);
    }

    public void setCarHead(int value) {
        L.d(TAG, "floatRootView.getTopView() instanceof FloatFlowView:" + (floatRootView.getTopView() instanceof FloatFlowView));
        // Only the stored setting is written; this method does not call setDirectionMode itself.
        BdMapSettingManager.getInstance().setMapDirectionMode(value);
    }

    public boolean isMapOnMax() {
        L.d(TAG, "isMapOnMax:");
        if (mBaiduMap != null) {
            MapStatus mapStatus = mBaiduMap.getMapStatus();
            // True when the current zoom is at or above the SDK maximum; false when there is no
            // map or no status.
            return mapStatus != null && mapStatus.zoom >= mBaiduMap.getMaxZoomLevel();
        }
        return false;
    }

    public boolean isMapOnMin() {
        if (mBaiduMap != null) {
            MapStatus mapStatus = mBaiduMap.getMapStatus();
            return mapStatus != null && mapStatus.zoom <= mBaiduMap.getMinZoomLevel();
        }
        return false;
    }

    public void onClickSearchItem(int position, boolean isLong) {
        L.d(TAG, "onClickSearchItem:  " + position);
        // Search actions take effect only while the search tips panel is on top; otherwise they
        // are ignored.
        if (floatRootView.getTopView() instanceof SearchTipsView) {
            ((SearchTipsView) floatRootView.getTopView()).onClickSearchItem(position, isLong);
        }
    }

    public void onClickSearchButton() {
        L.d(TAG, "onClickSearchButton:  ");
        if (floatRootView.getTopView() instanceof SearchTipsView) {
            ((SearchTipsView) floatRootView.getTopView()).onClickSearchButton();
        }
    }

    public ArrayList<BMapBridge.SuggestionInfo> getSearchResultList() {
        if (floatRootView.getTopView() instanceof SearchTipsView) {
            return ((SearchTipsView) floatRootView.getTopView()).getSearchResultList();
        }
        // Returns null, not an empty list, when the search tips panel is not on top.
        return null;
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        L.d(TAG, "onThemeChanged theme=" + theme);
        // Both the app-theme and the map-theme listeners end up here and re-run the full theme
        // update.
        updateMapTheme();
    }

    @Override
    public void init() {

    }

    @Override
    public boolean initThemeBySelf() {
        // Returns true, so the view styles itself from updateMapTheme and its theme listeners.
        return true;
    }
}
