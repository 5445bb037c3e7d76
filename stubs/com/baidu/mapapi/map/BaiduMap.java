// Stands in for the Baidu Map SDK (com.baidu.mapapi.map.BaiduMap), written from the callers; not the SDK.
package com.baidu.mapapi.map;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map model behind a MapView / TextureMapView. Nothing is rendered: it keeps the overlays added
 * to it (readable back through {@link #getOverlays()}), the map status and the settings, and calls the
 * status listener when the status changes.
 */
public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NONE = 3;
    static final float MAX_ZOOM = 21f;
    static final float MIN_ZOOM = 4f;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapRenderCallback {
        void onMapRenderFinished();
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    public interface OnLocationModeChangeListener {
        void onLocationModeChange(MyLocationConfiguration.LocationMode mode);
    }

    private final View view;
    private final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus mapStatus = new MapStatus(0f, new LatLng(39.915, 116.404), 0f, 12f, null, null);
    private int mapType = MAP_TYPE_NORMAL;
    private final int[] viewPadding = new int[4];
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;
    private BitmapDescriptor mapBackgroundImage;
    private boolean operateLayerShown = true;
    private OnMapClickListener onMapClickListener;
    private OnMapLongClickListener onMapLongClickListener;
    private OnMapLoadedCallback onMapLoadedCallback;
    private OnMapRenderCallback onMapRenderCallback;
    private OnMapTouchListener onMapTouchListener;
    private OnMapStatusChangeListener onMapStatusChangeListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnPolylineClickListener onPolylineClickListener;
    private OnLocationModeChangeListener onLocationModeChangeListener;
    private boolean loaded;

    BaiduMap(View view) {
        this.view = view;
    }

    // ----- overlays

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        for (OverlayOptions option : options) {
            added.add(addOverlay(option));
        }
        return added;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        overlay.map = null;
    }

    public void removeOverLays(List<Overlay> list) {
        if (list == null) {
            return;
        }
        for (Overlay overlay : new ArrayList<>(list)) {
            removeOverlay(overlay);
        }
    }

    /** The overlays on the map, in the order they were added. */
    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(new ArrayList<>(overlays));
    }

    public void clear() {
        for (Overlay overlay : new ArrayList<>(overlays)) {
            removeOverlay(overlay);
        }
    }

    // ----- status

    public MapStatus getMapStatus() {
        MapStatus.WinRound winRound = new MapStatus.WinRound();
        winRound.left = 0;
        winRound.top = 0;
        winRound.right = view != null ? view.getWidth() : 0;
        winRound.bottom = view != null ? view.getHeight() : 0;
        return new MapStatus(mapStatus.rotate, mapStatus.target, mapStatus.overlook, mapStatus.zoom,
                mapStatus.targetScreen, winRound);
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        MapStatus current = getMapStatus();
        MapStatus next = update.apply(current, current.winRound.right, current.winRound.bottom);
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        mapStatus = new MapStatus(next.rotate, next.target, next.overlook, zoom, next.targetScreen, null);
        if (onMapStatusChangeListener != null) {
            MapStatus status = getMapStatus();
            onMapStatusChangeListener.onMapStatusChangeStart(status);
            onMapStatusChangeListener.onMapStatusChange(status);
            onMapStatusChangeListener.onMapStatusChangeFinish(status);
        }
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        setMapStatus(update);
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    /** the map's padding for its logo and controls (left, top, right, bottom, px) */
    public void setViewPadding(int left, int top, int right, int bottom) {
        viewPadding[0] = left;
        viewPadding[1] = top;
        viewPadding[2] = right;
        viewPadding[3] = bottom;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public int getMapType() {
        return mapType;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setMapBackgroundImage(BitmapDescriptor image) {
        mapBackgroundImage = image;
    }

    public void showOperateLayer(boolean show) {
        operateLayerShown = show;
    }

    // ----- my location

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        if (data != null && myLocationConfiguration != null
                && myLocationConfiguration.locationMode != MyLocationConfiguration.LocationMode.NORMAL) {
            mapStatus = new MapStatus(mapStatus.rotate, new LatLng(data.latitude, data.longitude), mapStatus.overlook,
                    mapStatus.zoom, mapStatus.targetScreen, null);
        }
    }

    public MyLocationData getLocationData() {
        return myLocationData;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        MyLocationConfiguration.LocationMode old =
                myLocationConfiguration != null ? myLocationConfiguration.locationMode : null;
        myLocationConfiguration = configuration;
        if (onLocationModeChangeListener != null && configuration != null && configuration.locationMode != old) {
            onLocationModeChangeListener.onLocationModeChange(configuration.locationMode);
        }
    }

    public MyLocationConfiguration getLocationConfiguration() {
        return myLocationConfiguration;
    }

    // ----- listeners

    public void setOnMapClickListener(OnMapClickListener listener) { onMapClickListener = listener; }
    public void setOnMapLongClickListener(OnMapLongClickListener listener) { onMapLongClickListener = listener; }
    public void setOnMapRenderCallbadk(OnMapRenderCallback callback) { onMapRenderCallback = callback; }
    public void setOnMapTouchListener(OnMapTouchListener listener) { onMapTouchListener = listener; }
    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) { onMapStatusChangeListener = listener; }
    public void setOnMarkerClickListener(OnMarkerClickListener listener) { onMarkerClickListener = listener; }
    public void setOnPolylineClickListener(OnPolylineClickListener listener) { onPolylineClickListener = listener; }
    public void setOnLocationModeChangeListener(OnLocationModeChangeListener listener) { onLocationModeChangeListener = listener; }

    /** The empty map area counts as loaded once its view has been laid out. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        onMapLoadedCallback = callback;
        if (callback != null && loaded) {
            callback.onMapLoaded();
        }
    }

    void onViewLaidOut() {
        if (loaded) {
            return;
        }
        loaded = true;
        if (onMapLoadedCallback != null) {
            onMapLoadedCallback.onMapLoaded();
        }
        if (onMapRenderCallback != null) {
            onMapRenderCallback.onMapRenderFinished();
        }
    }

    void onViewTouched(MotionEvent event) {
        if (onMapTouchListener != null) {
            onMapTouchListener.onTouch(event);
        }
    }
}
