/*
 * Shows an AMap-based map view inside a parent container, draws the car marker at the current
 * location and keeps it moving with location updates. onCreate builds and configures the map,
 * creates the FollowOverlayManager, and registers a MyFollowListener with NaviDataManager. That
 * listener moves the car marker and switches its orientation. Voice wake-word results arrive in
 * mvwSuccess and are mapped to zoom, orientation, theme and see-all actions, run on the main
 * thread. onDestroy tears the map and overlay down and unregisters the same listener instance,
 * after which most methods quietly do nothing because their fields are null.
 */
package net.fennora.sytaren.navi.virtual;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.reflect.AMapReflectUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.BooleanLogger;
import net.fennora.sytaren.baidumap.StringLogger;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.layer.helper.UserMarkerHelper;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.presenter.FollowOverlayManager;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.presenter.NavigationSetting;
import net.fennora.sytaren.navi.presenter.inter.listener.IFollowLocationListener;
import net.fennora.sytaren.navi.speech.SlaverChat;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.mvw.MVWListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.theme.ThemeMode;
import net.fennora.sytaren.theme.ThemeSetting;
import net.fennora.sytaren.utils.L;

public class MapContent extends IMapContent implements AMap.OnMapLoadedListener, MVWListener {
    /**
     * mvwSuccess tests patterns with matches(), so the whole recognized text must fit; for example
     * both "北向上" and "正北朝上" match northUpPattern, but "请北向上" does not.
     */
    private static final Pattern homePattern = Pattern.compile("我?要?([回的])?家");
    private static final Pattern companyPattern = Pattern.compile("我?要?([去回的])?公司");
    private static final Pattern openTrafficPattern = Pattern.compile("打开(实时)?路况");
    private static final Pattern closeTrafficPattern = Pattern.compile("关闭(实时)?路况");
    public static final Pattern zoomInPattern = Pattern.compile("放大地图");
    public static final Pattern zoomOutPattern = Pattern.compile("缩小地图");
    public static final Pattern headUpPattern = Pattern.compile("车头向上|车头朝上"); // 车头向上
    public static final Pattern northUpPattern = Pattern.compile("正?北向上|正?北朝上");// 北向上
    public static final Pattern threeDModePattern = Pattern.compile("3D模式"); // 3D模式
    public static final Pattern autoModePattern = Pattern.compile("自动模式");// 自动模式
    public static final Pattern lightModePattern = Pattern.compile("白天模式");// 白天模式
    /**
     * Matches exactly "夜晚模式" or "夜间模式".
     */
    public static final Pattern darkModePattern = Pattern.compile("((夜晚)|(夜间))(模式)");// 夜间模式
    private static final Pattern normalSearchPattern = Pattern.compile("打开搜索");
    private static final Pattern searchCidPattern = Pattern.compile("((打开)|(我的))?(收藏)");
    private static final Pattern nearCidPattern = Pattern.compile("((打开)|(我的))?(周边)");
    private static final Pattern settingPattern = Pattern.compile("((打开)|(我的)|(导航))?(设置)");
    private static final Pattern backDarkPattern = Pattern.compile("(回自车|(返回|回到)(当前|车辆|自车)位置)|退出移图|取消移图"); // 回到本车位置
    private static final Pattern exitNaviPattern = Pattern.compile("((停止)|(退出)|(取消)|(关闭))(导航)?");
    private static final Pattern endRangePattern = Pattern.compile("目的地?(搜索)");
    private static final Pattern addCustomPattern = Pattern.compile("收藏这里");
    private static final Pattern toHerePattern = Pattern.compile("((到)|(去))(这里)");
    private static final Pattern weatherPattern = Pattern.compile("打开(语音)?播报");
    private static final Pattern dislikeWeatherPattern = Pattern.compile("关闭(语音)?播报");
    public VirtualMap virtualMap;
    public AMap aMap;
    /**
     * Set once the car marker has been drawn from the current location, so that later
     * location-success callbacks do not draw it again.
     */
    public boolean carOverlayDrawn = false;
    public FollowOverlayManager followOverlayManager;
    public IFollowLocationListener followListener;
    /**
     * Covers the map at start-up and is hidden the first time the virtual map reports an action.
     */
    public View shadowView;

    public MapContent(@NonNull IMapParent parent, boolean hasAutoView) {
        super(parent, hasAutoView);
    }

    @Override
    public void setLogoMargin(int logoLeftMargin) {
        this.logoLeftMargin = logoLeftMargin;
    }

    @Override
    public View createRootView() {
        return LayoutInflater.from(mContext).inflate(R.layout.virtual_map_view, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        shadowView = findViewById(R.id.v_map_shadow);
        shadowView.setBackgroundColor(AMapReflectUtil.getMapShadowColor());
        virtualMap = (VirtualMap) findViewById(R.id.virtual_map);
        // The listener unregisters itself after its first call, so the shadow is hidden only once;
        // the null check is needed because onDestroy clears virtualMap.
        virtualMap.setActionListener(() -> {
            shadowView.setVisibility(View.GONE);
            if (virtualMap != null) {
                virtualMap.setActionListener(null);
            }
        });
        // The AMap is fetched only after create(savedInstanceState), and is then configured: 15
        // fps rendering, traffic from the stored navigation data, no buildings, no zoom buttons.
        virtualMap.create(savedInstanceState);
        aMap = virtualMap.getMap();
        aMap.addOnMapLoadedListener(this);
        aMap.setRenderFps(15);
        aMap.setTrafficEnabled(NaviDataManager.get().isTrafficOpen());
        aMap.showBuildings(false);
        final UiSettings settings = aMap.getUiSettings();
        settings.setZoomControlsEnabled(false);
        // aMap is already set, so the map type follows the current theme; followOverlayManager is
        // still null here, so the overlay picks up themes only on later changes.
        onThemeChanged(ThemeManager.get().getMapTheme());
        followOverlayManager = new FollowOverlayManager(mContext, virtualMap, getResources());
        // The marker starts north-up; MyFollowListener.onUpdateCarUpwards and the voice commands
        // change this later.
        followOverlayManager.setNorthUp();
        followListener = new MyFollowListener(followOverlayManager);
        // From here on, GPS fixes reach drawCarOverlay through followListener; onDestroy must
        // unregister this exact instance.
        NaviDataManager.get().startFollow(followListener);
        final LocationInfo info = LocationProviderProxy.get().getCurrentLocation();
        // With no location yet, carOverlayDrawn stays false, so onLocationSuccess can draw the
        // marker later through drawCurrentLocation.
        if (info == null) {
            mParent.showToast(getResources().getString(R.string.current_location_has_failure));
        } else {
            if (followOverlayManager != null) {
                carOverlayDrawn = true;
                followOverlayManager.drawCarOverlay(info.latitude, info.longitude, info.angle);
            }
        }
        if (followOverlayManager.getmCarOverlay() != null) {
            followOverlayManager.getmCarOverlay().resetVirtualMapZoom();
        }
        virtualMap.move2Current();
    }

    /**
     * Deferred version of the drawing in onCreate: it draws at most once. After onDestroy,
     * followOverlayManager is null, so nothing is drawn and the flag stays false.
     */
    private void drawCurrentLocation() {
        if (!carOverlayDrawn) {
            final LocationInfo info = LocationProviderProxy.get().getCurrentLocation();
            if (info == null) {
                mParent.showToast(getResources().getString(R.string.current_location_has_failure));
            } else {
                if (followOverlayManager != null) {
                    carOverlayDrawn = true;
                    followOverlayManager.drawCarOverlay(info.latitude, info.longitude, info.angle);
                }
            }
        }
    }

    @NonNull
    @Override
    public String getStatFriendlyName () {
        return "纯地图";
    }

    @Override
    public void onUpdateNaviSetting(@NonNull NavigationSetting setting) {
        super.onUpdateNaviSetting(setting);
        // virtualMap is null after onDestroy. Traffic is toggled only when the new setting differs
        // from what the map currently shows.
        if (virtualMap != null) {
            final AMap aMap = this.virtualMap.getMap();
            boolean openTrafficOpen = setting.isCurrentTrafficOpen();
            if (openTrafficOpen != aMap.isTrafficEnabled()) {
                aMap.setTrafficEnabled(openTrafficOpen);
            }
        }
    }

    /**
     * Does nothing when followOverlayManager is null, for example after onDestroy.
     */
    public void exitSeeAll() {
        if (followOverlayManager != null) {
            followOverlayManager.setCarLock(true, true);
        }
    }

    /**
     * Does nothing when the map has been destroyed or has no user marker helper.
     */
    public void onSeeAll(){
        if (virtualMap != null) {
            final UserMarkerHelper userMarker = virtualMap.getUserMarkerHelper();
            if (userMarker != null) {
                userMarker.onSeeAllClick(false);
            }
        }
    }

    @Override
    public void onLocationSuccess() {
        // Runs on the main thread after 100 ms; drawCurrentLocation reads the location provider
        // again instead of taking a location from this callback.
        CBThreadPoolExecutor.runOnMainThread(this::drawCurrentLocation, 100);
    }

    /**
     * Static and holding only the overlay manager, so it keeps no reference to the MapContent that
     * registered it.
     */
    public static class MyFollowListener extends IFollowLocationListener {
        public final FollowOverlayManager overlayManager;

        public MyFollowListener(FollowOverlayManager followOverlayManager) {
            this.overlayManager = followOverlayManager;
        }

        @Override
        public void onGpsLocationProvider(AMapNaviLocation location) {
            // Fixes without a location or coordinate are ignored, leaving the marker where it was.
            if (null != location) {
                final NaviLatLng naviLatLng = location.getCoord();
                if (naviLatLng != null) {
                    if (overlayManager != null) {
                        overlayManager.drawCarOverlay(naviLatLng.getLatitude(), naviLatLng.getLongitude(), location.getBearing());
                    }
                }
            }
        }

        @Override
        public void onUpdateCarUpwards(boolean headUp, boolean is3DMode) {
            super.onUpdateCarUpwards(headUp, is3DMode);
            // 3D wins over head-up: headUp=true with is3DMode=true calls set3DMode, and only
            // headUp=false with is3DMode=false gives north-up.
            if (is3DMode) {
                overlayManager.set3DMode();
            } else if (headUp) {
                overlayManager.setHeadUp();
            } else {
                overlayManager.setNorthUp();
            }
        }
    }

    /**
     * Reports "head" as true only for head-up outside 3D, matching the precedence in
     * onUpdateCarUpwards. Requires followOverlayManager, so it must be called between onCreate and
     * onDestroy.
     */
    public void getTopFollowState(Map<String, Boolean> map) {
        map.put("map", true);
        map.put("head", !followOverlayManager.is3DMode() && followOverlayManager.isHeadUp());
        map.put("lock", followOverlayManager.isCarLock());
        map.put("navi3DModel", followOverlayManager.is3DMode());
    }

    @Override
    public void onResume() {
        if (virtualMap != null) {
            virtualMap.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // Read before teardown because it decides, below, how the follow listener is unregistered.
        final boolean trueMirror = MediaProjectService.getInstance().isTrueMirrorFlag();
        BooleanLogger.log("onDestroy() isTrueMirrorFlag: ", trueMirror, "MapContent");
        if (aMap != null) {
            // Removed first, so that a late map-loaded event does not reach this instance after
            // its fields are cleared.
            aMap.removeOnMapLoadedListener(this);
        }
        if (virtualMap != null) {
            virtualMap.destroy();
            virtualMap = null;
        }
        if (followOverlayManager != null) {
            followOverlayManager.release();
            followOverlayManager = null;
        }
        // On one specific device brand and model in true-mirror mode, the listener is only
        // removed; everywhere else following is stopped through stopFollow.
        if (trueMirror && Build.BRAND.equals("OPPO") && Build.MODEL.equals("PACM00")) {
            NaviDataManager.get().removeFollowListener(followListener);
        } else {
            NaviDataManager.get().stopFollow(followListener);
        }
        // When hosted outside an Activity, the listener is also removed from NaviDataManager.
        if (!(mContext instanceof Activity)) {
            NaviDataManager.get().removeFollowListener(followListener);
        }
    }

    @Override
    public void onMapLoaded() {
        // The overlay is told about the load first; after onDestroy both fields are null and the
        // call does nothing.
        if (followOverlayManager != null) {
            followOverlayManager.onMapLoaded();
        }
        if (virtualMap != null) {
            virtualMap.joinRoom(true);
            if (PXCService.getInstance(mContext).getPXCForCar().isNiProduct()) {
                // Posted to the view's queue, so virtualMap is checked again inside the runnable;
                // onDestroy may have cleared it by then.
                virtualMap.post(() -> {
                    if (virtualMap != null && virtualMap.getAMap() != null) {
                        virtualMap.getAMap().getUiSettings().setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_RIGHT);
                        L.d("MapContent", "car  map setLogoPosition");
                    }
                });
            }
        }
    }

    /**
     * Checks the limit before animating: at the maximum zoom it only shows a toast. Otherwise the
     * 200 ms animation runs, and the callback checks again at its end, so a step that reaches the
     * limit (e.g. 19.5 toward a maximum of 20) also shows the toast.
     */
    private void zoomIn() {
        if (aMap != null) {
            final CameraPosition cameraPosition = aMap.getCameraPosition();
            if (cameraPosition.zoom >= aMap.getMaxZoomLevel()) {
                // The product type chooses whether the toast is drawn on the virtual map or as a
                // normal toast.
                if (PXCService.getInstance(mContext).getPXCForCar().isNiProduct()) {
                    MToast.showOnVirtualMap(R.string.is_max_zoom);
                } else {
                    MToast.show(R.string.is_max_zoom);
                }
                return;
            }
            final AMap.CancelableCallback callback = new AMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    // Reads aMap through the static accessor when the callback fires, not when it
                    // was created.
                    CameraPosition position = getAMap(MapContent.this).getCameraPosition();
                    if (null != position && position.zoom >= getAMap(MapContent.this).getMaxZoomLevel()) {
                        if (PXCService.getInstance(mContext).getPXCForCar().isNiProduct()) {
                            MToast.showOnVirtualMap(R.string.is_max_zoom);
                        } else {
                            MToast.show(R.string.is_max_zoom);
                        }
                    }
                }

                @Override
                public void onCancel() {
                    // A cancelled animation may still have reached the limit, so the same check
                    // runs here.
                    CameraPosition position = getAMap(MapContent.this).getCameraPosition();
                    if (null != position && position.zoom >= getAMap(MapContent.this).getMaxZoomLevel()) {
                        if (PXCService.getInstance(mContext).getPXCForCar().isNiProduct()) {
                            MToast.showOnVirtualMap(R.string.is_max_zoom);
                        } else {
                            MToast.show(R.string.is_max_zoom);
                        }
                    }
                }
            };
            aMap.animateCamera(CameraUpdateFactory.zoomIn(), 200, callback);
        }
    }

    /**
     * Mirror of zoomIn, using the minimum zoom level and the is_min_zoom message.
     */
    private void zoomOut() {
        if (aMap != null) {
            final CameraPosition cameraPosition = aMap.getCameraPosition();
            if (cameraPosition.zoom <= aMap.getMinZoomLevel()) {
                if (PXCService.getInstance(mContext).getPXCForCar().isNiProduct()) {
                    MToast.showOnVirtualMap(R.string.is_min_zoom);
                } else {
                    MToast.show(R.string.is_min_zoom);
                }
                return;
            }
            final AMap.CancelableCallback callback = new AMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    CameraPosition position = getAMap(MapContent.this).getCameraPosition();
                    if (null != position && position.zoom <= getAMap(MapContent.this).getMinZoomLevel()) {
                        if (PXCService.getInstance(mContext).getPXCForCar().isNiProduct()) {
                            MToast.showOnVirtualMap(R.string.is_min_zoom);
                        } else {
                            MToast.show(R.string.is_min_zoom);
                        }
                    }
                }

                @Override
                public void onCancel() {
                    CameraPosition position = getAMap(MapContent.this).getCameraPosition();
                    if (null != position && position.zoom <= getAMap(MapContent.this).getMinZoomLevel()) {
                        if (PXCService.getInstance(mContext).getPXCForCar().isNiProduct()) {
                            MToast.showOnVirtualMap(R.string.is_min_zoom);
                        } else {
                            MToast.show(R.string.is_min_zoom);
                        }
                    }
                }
            };
            aMap.animateCamera(CameraUpdateFactory.zoomOut(), 200, callback);
        }
    }

    @Override
    public List<String> getMvwWords() {
        // Only these phrases are offered as wake words, but mvwSuccess also recognizes theme and
        // see-all phrases.
        return Arrays.asList("车头向上", "北向上", "正北向上", "正北朝上", "放大地图", "缩小地图");
    }

    @Override
    public boolean mvwSuccess(String text, IProcessInterceptor processInterceptor) {
        StringLogger.log("mvwSuccess: text = ", text, "MapContent");
        // The first matching pattern wins and returns true; false at the end lets the caller
        // handle the text elsewhere.
        if (zoomInPattern.matcher(text).matches()) {
            CBThreadPoolExecutor.runOnMainThread(this::zoomIn);
            return true;
        }
        if (zoomOutPattern.matcher(text).matches()) {
            CBThreadPoolExecutor.runOnMainThread(this::zoomOut);
            return true;
        }
        if (threeDModePattern.matcher(text).matches()) {
            if (followOverlayManager != null) {
                // followOverlayManager is checked again on the main thread because onDestroy may
                // run first. Orientation changes only while the car is locked.
                CBThreadPoolExecutor.runOnMainThread(() -> {
                    if (followOverlayManager != null && followOverlayManager.isCarLock()) {
                        followOverlayManager.set3DMode();
                    }
                });
            }
            return true;
        }
        if (headUpPattern.matcher(text).matches()) {
            if (followOverlayManager != null) {
                CBThreadPoolExecutor.runOnMainThread(() -> {
                    if (followOverlayManager != null && followOverlayManager.isCarLock()) {
                        followOverlayManager.setHeadUp();
                    }
                });
            }
            return true;
        }
        if (northUpPattern.matcher(text).matches()) {
            if (followOverlayManager != null) {
                CBThreadPoolExecutor.runOnMainThread(() -> {
                    if (followOverlayManager != null && followOverlayManager.isCarLock()) {
                        followOverlayManager.setNorthUp();
                    }
                });
            }
            return true;
        }
        if (lightModePattern.matcher(text).matches()) {
            // Theme commands only store the map mode; they need no map and work even after
            // onDestroy.
            ThemeSetting.setMapMode(MainApplication.getInstance(), ThemeMode.LIGHT);
            return true;
        }
        if (darkModePattern.matcher(text).matches()) {
            ThemeSetting.setMapMode(MainApplication.getInstance(), ThemeMode.DARK);
            return true;
        }
        if (autoModePattern.matcher(text).matches()) {
            ThemeSetting.setMapMode(MainApplication.getInstance(), ThemeMode.AUTO);
            return true;
        }
        // The see-all patterns come from SlaverChat rather than this class.
        if (SlaverChat.PATTERN_SEE_ALL.matcher(text).matches()) {
            CBThreadPoolExecutor.runOnMainThread(this::onSeeAll);
            return true;
        }

        if (SlaverChat.PATTERN_EXIT_SEE_ALL.matcher(text).matches()) {
            CBThreadPoolExecutor.runOnMainThread(this::exitSeeAll);
            return true;
        }
        return false;
    }

    @Override
    public void onThemeChanged(Theme theme) {
        if (aMap != null) {
            // A night theme selects the night map type; every other theme selects the normal type.
            aMap.setMapType(theme.isMapNight() ? AMap.MAP_TYPE_NIGHT : AMap.MAP_TYPE_NORMAL);
        }
        if (null != followOverlayManager) {
            followOverlayManager.onThemeChanged(theme);
        }
    }

    /**
     * Used by the zoom callbacks to read the current aMap field.
     */
    public static AMap getAMap(MapContent content) {
        return content.aMap;
    }

}
