/*
 * Runs the navigation page of the map. It builds a map view and an overlay view, registers a
 * NavigationDataCallback with NaviDataManager, and forwards guidance, camera, lane, cross, traffic
 * and GPS updates from that manager to the overlay and the map. When the map reports loaded,
 * initMapState runs 200 ms later, computes the car's screen position and the overview padding, and
 * only then sets naviStarted and asks for fresh navigation data. The flags carLock, paused,
 * mapLoaded, crossShowing and modelCrossShowing are shared by the callbacks, applyViewCenter and
 * LogoPositionRunnable; together they decide whether a cross may show, where the map centers and
 * how the logo and scale are laid out. NaviViewAdapter and LogoPositionRunnable reach the layer
 * only through weak references that onDestroy clears, and the room callbacks drive the user
 * markers on the map.
 */
package net.fennora.sytaren.navi.layer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.enums.AMapNaviParallelRoadStatus;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.RouteOverlayOptions;
import com.amap.api.navi.view.AMapModeCrossOverlay;
import com.amap.api.reflect.AMapReflectUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.BooleanLogger;
import net.fennora.sytaren.baidumap.IntLogger;
import net.fennora.sytaren.bridge.NaviDataBridge;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MapBaseLayer;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.database.dao.SettingsDao;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IRoomAroundInfo;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.im.bean.Permission;
import net.fennora.sytaren.mapengine.MapEngineController;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.driver.bean.NavigationCompleteData;
import net.fennora.sytaren.navi.fragment.navi.AMapNaviViewAdapter;
import net.fennora.sytaren.navi.helper.bean.ImMessage;
import net.fennora.sytaren.navi.hud.HUDManager;
import net.fennora.sytaren.navi.layer.helper.IMirrorTalkieAction;
import net.fennora.sytaren.navi.layer.helper.UserMarkerHelper;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.presenter.NavigationInfo;
import net.fennora.sytaren.navi.presenter.NavigationPathData;
import net.fennora.sytaren.navi.presenter.NavigationSetting;
import net.fennora.sytaren.navi.presenter.inter.callback.NavigationDataCallback;
import net.fennora.sytaren.navi.presenter.overlay.NaviModelCrossOverLay;
import net.fennora.sytaren.navi.state.ActionFrom;
import net.fennora.sytaren.navi.state.NavigationPage;
import net.fennora.sytaren.navi.state.NavigationStopType;
import net.fennora.sytaren.navi.utils.AMapAdapterUtils;
import net.fennora.sytaren.navi.utils.NavigationUtil;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.controller.VoiceController;
import net.fennora.sytaren.speech.inter.IVoiceController;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.GeneralUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.LocationPermissionManager;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

/**
 * Description: 镜像导航页面
 */
public class NaviLayer extends MapBaseLayer implements INaviLayer, IMirrorTalkieAction, IVoiceController {
    /**
     * Listener handed to naviMap in onCreate. onDestroy clears its weak reference and drops it, so
     * later map-view events no longer reach this layer.
     */
    private NaviViewAdapter naviViewAdapter;
    private MirrorNaviMap naviMap;
    private MirrorNaviView naviView;
    private NaviLayerPresenter presenter;
    private UserMarkerHelper userMarkerHelper;
    private View mapShadow;
    /**
     * Whether the map follows the car. It starts true and is changed only through setCarLock,
     * which NaviViewAdapter calls on lock and show-mode events. While false, both cross pictures
     * are refused and the logo uses the unlocked layout.
     */
    private boolean carLock = true;
    /**
     * Starts true, so nothing counts as visible before the first resume. onPause and onResume set
     * it, and the activity callbacks also set it, but only when the context is an Activity. While
     * it is true, crosses are refused and getVisibleNaviPageAMap returns null.
     */
    private boolean paused = true;
    /**
     * Set only inside the task posted at the end of initMapState. Until then NaviViewAdapter
     * ignores navi-mode changes, and map-type changes do not refresh the logo.
     */
    private boolean naviStarted = false;
    /**
     * Filled by initMapState for the current orientation, then given both to the route overlay
     * rect and to the map view padding.
     */
    private final Rect routeOverviewPadding = new Rect();
    private NaviModelCrossOverLay modelCrossOverLay;
    /**
     * Map center ratios (0 to 1 of the view's width and height) used in portrait while a cross
     * picture is shown. Only the portrait branch of initMapState assigns them.
     */
    private double lockCenterX;
    private double lockCenterY;
    /**
     * Normal center ratios written by initMapState in both orientations. applyViewCenter chooses
     * between this pair and the lock pair.
     */
    private double centerX;
    private double centerY;
    /**
     * The pending logo and scale update. Every scheduler removes the old task before posting a new
     * one, so at most one is queued at a time.
     */
    private @Nullable LogoPositionRunnable logoPositionRunnable;
    /**
     * Becomes true only in initMapState, which runs 200 ms after the map reports loaded. Cross
     * display, logo placement and getVisibleNaviPageAMap all wait for it.
     */
    private boolean mapLoaded = false;
    private AMap aMap;
    /**
     * Cleared at the end of the first onResume, so saved traffic state and the logo are restored
     * once. onActivityResume reads it but never clears it.
     */
    private boolean firstResume = true;
    /**
     * Track which cross picture is up. applyViewCenter reads them to choose the lock center, and
     * setCarLock reads them to hide the right picture on unlock.
     */
    private boolean crossShowing;
    private boolean modelCrossShowing;
    /**
     * Kept so initMapState does not open a second GPS prompt while an earlier one is still
     * showing.
     */
    private @Nullable MirrorStandardDialog locationDialog;

    /**
     * Set only after the debug HUD panel has been added. onNaviInfoUpdate then reports each
     * converted cross icon through it.
     */
    private HudDebugListener hudDebugListener;

    /**
     * Shared by the setting layer, the overlay's car-mode button and the head-up and north-up
     * voice commands. It turns a mode number into setCarMapMode arguments.
     */
    private final MirrorNaviSettingLayer.OnCarModeActionListener carModeListener = new MirrorNaviSettingLayer.OnCarModeActionListener() {
        @Override
        public void onCarModeClick(int mode) {
            // Mode 3 becomes setCarMapMode(true, true). Any other mode passes false plus whether
            // the mode equals 1, so mode 1 gives (false, true) and mode 2 gives (false, false).
            if (mode == 3) {
                NaviDataManager.get().setCarMapMode(true, true);
                return;
            }
            NaviDataManager.get().setCarMapMode(false, mode == 1);
        }

        @Override
        public void onLifeCycle(boolean isResume) {
            // Acts only for the head-up 3D setting, and only on resume. It steps the show mode to
            // 1, then 3, then back to 1 after 100 ms; the delayed step goes through setShowMode,
            // which checks naviMap again when it fires.
            if (NaviDataManager.get().getNavigationSetting().isHeadUp_3d() && isResume) {
                L.d(TAG(), "onLifeCycle");
                if (naviMap != null) {
                    naviMap.setShowMode(1);
                    naviMap.setShowMode(3);
                    naviMap.postDelayed(() -> setShowMode(1), 100);
                }
            }
        }

        // Checks naviMap at run time because it is called from a delayed post that may fire after
        // onDestroy has set naviMap to null.
        private void setShowMode(int showMode) {
            if (naviMap != null) {
                naviMap.setShowMode(showMode);
            }
        }
    };

    /**
     * 导航数据变化回调
     */
    private final NavigationDataCallback navigationCallback = new NavigationDataCallback() {
        // Applies the car mode pushed by NaviDataManager to the map. Mode 3 sets navi mode 0 with
        // auto zoom off, zoom 18 and tilt 60. Mode 1 sets navi mode 0 with auto zoom on, zoom 18
        // and tilt 35. Any other mode sets navi mode 1 with the same auto-zoom settings. After any
        // branch, _onResume is called on the map.
        @Override
        public void onUpdateCarModel(int mode) {
            AMapNaviViewOptions options = naviMap.getViewOptions();
            if (mode == 3) {
                if (naviMap != null) {
                    naviMap.setNaviMode(0);
                    AMapAdapterUtils.setNaviMode(options, 0);
                    options.setAutoChangeZoom(false);
                    options.setTilt(60);
                    options.setZoom(18);
                    naviMap.setViewOptions(options);
                }
            } else if (mode == 1) {
                if (naviMap != null) {
                    naviMap.setNaviMode(0);
                    AMapAdapterUtils.setNaviMode(options, 0);
                    options.setAutoChangeZoom(true);
                    options.setZoom(18);
                    options.setTilt(35);
                    naviMap.setViewOptions(options);
                }
            } else {
                if (naviMap != null) {
                    naviMap.setNaviMode(1);
                    AMapAdapterUtils.setNaviMode(options, 1);
                    options.setAutoChangeZoom(true);
                    options.setZoom(18);
                    options.setTilt(35);
                    naviMap.setViewOptions(options);
                }
            }
            if (naviMap != null) {
                naviMap._onResume();
            }
        }

        // This callback and the next three only forward satellite count, speed, camera and
        // interval-camera data to naviView when it exists.
        @Override
        public void onUpdateSatellites(int num) {
            if (naviView != null) {
                naviView.onUpdateSatellites(num);
            }
        }

        @Override
        public void onUpdateSpeed(float speed) {
            if (naviView != null) {
                naviView.onUpdateSpeed(speed);
            }
        }

        @Override
        public void onUpdateCamera(@Nullable AMapNaviCameraInfo[] cameras) {
            if (naviView != null) {
                naviView.updateSpeedCamera(cameras);
            }
        }

        @Override
        public void onUpdateIntervalCameraInfo(AMapNaviCameraInfo cameraPass, AMapNaviCameraInfo cameraSelf, int limitedSpeed) {
            if (naviView != null) {
                naviView.updateIntervalCameraInfo(cameraPass, cameraSelf, limitedSpeed);
            }
        }

        // Always passes the setting to naviView. Traffic is touched only when the setting differs
        // from aMap's current traffic layer; then the view options' traffic line and the overlay's
        // traffic state are both updated, and the logo position is rescheduled.
        @Override
        public void onUpdateNaviSetting(@NonNull NavigationSetting setting) {
            naviView.onUpdateNaviSetting(setting);
            boolean trafficOpen = setting.isNaviTrafficOpen();
            AMapNaviViewOptions options = naviMap.getViewOptions();
            if (trafficOpen != aMap.isTrafficEnabled()) {
                if (naviMap != null) {
                    options.setTrafficLine(trafficOpen);
                }
                naviView.setTrafficEnabled(trafficOpen);
                if (naviMap != null) {
                    naviMap.setViewOptions(options);
                }
                onUpdateLogoPosition();
            }
        }

        // Debounced: scheduleLogoPosition cancels any queued update and posts a new one 300 ms
        // later.
        @Override
        public void onUpdateLogoPosition() {
            scheduleLogoPosition(NaviLayer.this);
        }

        // Sends the guidance to the overlay. When the debug HUD panel is active, it logs the BLE
        // and PXC icon codes converted from the cross icon type. It then reuses
        // onTrafficStatusUpdate with the same data to refresh the traffic bar.
        @Override
        public void onNaviInfoUpdate(@Nullable NavigationPathData data, AMapNaviLocation current, @NonNull NavigationInfo info) {
            if (naviView != null) {
                naviView.onUpdateNaviInfo(info);
            }

            if (hudDebugListener != null) {
                int bleIcon = HUDManager.convertBleSendIcon(info.getCrossIconType());
                int pxcIcon = HUDManager.convertPxcSendIcon(info.getCrossIconType());
                hudDebugListener.onHudInfoChange("send ble->" + bleIcon + " , pxc->" + pxcIcon, info.getCrossIconType());
            }

            onTrafficStatusUpdate(data, info);
        }

        // Needs both naviView and a path. It passes the full path length, the remaining distance
        // and the per-segment traffic statuses to the overlay; with null data or a null path
        // nothing changes.
        @Override
        public void onTrafficStatusUpdate(@Nullable NavigationPathData data, @NonNull NavigationInfo info) {
            if (naviView != null && data != null) {
                AMapNaviPath naviPath = data.getPath();
                if (naviPath != null) {
                    int pathLength = naviPath.getAllLength();
                    List<AMapTrafficStatus> trafficStatuses = naviPath.getTrafficStatuses();

                    naviView.onUpdateTraffic(pathLength, info.getRetainAllDistance(), trafficStatuses);
                }
            }
        }

        // Exposes the map only while it is loaded and the page is not paused; otherwise callers
        // get null.
        @Override
        @Nullable
        public AMap getVisibleNaviPageAMap() {
            return mapLoaded && !paused ? aMap : null;
        }

        // Shows the junction bitmap only when the car is locked, the page is not paused and the
        // map has loaded. A null cross, or a null or recycled bitmap, hides any current cross
        // instead. After showing, applyViewCenter moves the lock point to the lower portrait
        // center.
        @Override
        public void onShowCross(@Nullable AMapNaviCross aMapNaviCross) {
            super.onShowCross(aMapNaviCross);
            if (!carLock) {
                L.w(TAG(), "onShowCross() return because isCarLock false");
                return;
            }
            if (paused) {
                L.w(TAG(), "onShowCross() return because onPause");
                return;
            }
            if (!mapLoaded) {
                L.w(TAG(), "onShowCross() return because isMapLoaded false");
                return;
            }
            if (aMapNaviCross == null) {
                onHideCross();
                return;
            }
            Bitmap bitmap = aMapNaviCross.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                crossShowing = true;
                if (naviView != null) {
                    naviView.onShowCross(bitmap);
                    applyViewCenter(NaviLayer.this);
                }
            } else {
                onHideCross();
            }
        }

        // Does nothing unless a cross is up, so repeated hides do not re-center the map again.
        @Override
        public void onHideCross() {
            if (crossShowing) {
                crossShowing = false;
                if (naviView != null) {
                    naviView.onHideCross();
                    applyViewCenter(NaviLayer.this);
                }
            }
        }

        // Uses the same gates as onShowCross, plus a check that the overlay exists.
        // modelCrossShowing is set at once, before any bitmap exists. Drawing is posted to
        // naviView's queue, where the cross area is read and the overlay renders the model into
        // that area and reports back with a bitmap and a code.
        @Override
        public void onShowModelCross(@Nullable final AMapModelCross model) {
            if (modelCrossOverLay == null) {
                L.w(TAG(), "onShowModelCross() return because mModelCrossOverLay null");
                return;
            }
            if (!carLock) {
                L.w(TAG(), "onShowModelCross() return because isCarLock false");
                return;
            }
            if (paused) {
                L.w(TAG(), "onShowModelCross() return because onPause");
                return;
            }
            if (!mapLoaded) {
                L.w(TAG(), "onShowModelCross() return because isMapLoaded false");
                return;
            }
            if (model == null) {
                onHideModelCross();
                return;
            }
            modelCrossShowing = true;
            if (naviView != null) {
                naviView.post(() -> {
                    L.d(TAG(), "onShowModelCross: area = " + naviView.getCrossArea());
                    naviView.onShowModelCross();
                    modelCrossOverLay.draw(model, naviView.getCrossArea(), false, new AMapModeCrossOverlay.OnCreateBitmapFinish() {
                        @Override
                        public void onGenerateComplete(Bitmap bitmap, int generateBitmapCode) {
                            // Only code 0 shows the bitmap and reapplies the center. Any other
                            // code goes through onHideModelCross, which clears the flag set
                            // earlier.
                            if (generateBitmapCode == 0) {
                                naviView.onShowModelCross(bitmap);
                                applyViewCenter(NaviLayer.this);
                            } else {
                                onHideModelCross();
                            }
                        }
                    });
                });
            }
        }

        // Tears down the model cross only if one is showing, which also removes the overlay
        // drawing. It then hides the plain cross view and reapplies the center whatever the flags
        // are, so this path also clears a plain cross from the view.
        @Override
        public void onHideModelCross() {
            if (modelCrossShowing) {
                modelCrossShowing = false;
                if (naviView != null) {
                    naviView.onHideModelCross();
                    applyViewCenter(NaviLayer.this);
                }
                if (modelCrossOverLay != null) {
                    modelCrossOverLay.removeModelCrossOverLay();
                }
            }

            if (naviView != null) {
                naviView.onHideCross();
                applyViewCenter(NaviLayer.this);
            }
        }

        // Variant that receives a finished bitmap. It has the same gates but draws nothing through
        // the overlay and does not re-center the map. The flag is set only when both the view and
        // the bitmap exist.
        @Override
        public void onShowModelCross(Bitmap bitmap) {
            if (modelCrossOverLay == null) {
                L.w(TAG(), "onShowModelCross() return because mModelCrossOverLay null");
                return;
            }
            if (!carLock) {
                L.w(TAG(), "onShowModelCross() return because isCarLock false");
                return;
            }
            if (paused) {
                L.w(TAG(), "onShowModelCross() return because onPause");
                return;
            }
            if (!mapLoaded) {
                L.w(TAG(), "onShowModelCross() return because isMapLoaded false");
                return;
            }
            if (naviView != null && bitmap != null) {
                naviView.onShowModelCross(bitmap);
                modelCrossShowing = true;
            }
        }

        @Override
        public void onShowLaneInfo(AMapLaneInfo aMapLaneInfo) {
            if (naviView != null) {
                naviView.onShowLaneInfo(aMapLaneInfo);
            }
        }

        @Override
        public void onHideLaneInfo() {
            if (naviView != null) {
                naviView.onHideLaneInfo();
            }
        }

        @Override
        public void onServiceAreaUpdate(@Nullable AMapServiceAreaInfo[] list) {
            if (naviView != null) {
                naviView.onServiceAreaUpdate(list);
            }
        }

        @Override
        public void notifyParallelRoad(@Nullable AMapNaviParallelRoadStatus status) {
            naviView.notifyParallelRoad(status);
        }

        // Leaves the page only when the completion data carries no follow-up navigation data; null
        // data does nothing.
        @Override
        public void onNavigationComplete(@Nullable NavigationCompleteData data) {
            if (data != null && data.getAgainNaviData() == null) {
                finishByNavigationStop();
            }
        }

        @Override
        public void onGpsClose() {
            if (naviView != null) {
                naviView.onGpsClose();
            }
        }

        @Override
        public void onGpsOpen() {

        }
    };

    public NaviLayer() {

    }

    /**
     * 设置镜像视角的中心
     *
     * @param layer NaviLayer
     */
    private static void applyViewCenter(NaviLayer layer) {
        // Picks the ratio pair for the map's lock point. Landscape always uses centerX and
        // centerY. Portrait switches to the lock pair while either cross is shown, which after
        // initMapState means (0.5, 0.8) instead of (0.5, 0.72). The chosen pair is written both to
        // the view options and to the customized lock center. Before initMapState runs, all four
        // fields are still 0.
        if (layer.naviMap != null) {
            double CenterX;
            double CenterY;
            if (OrientationManager.get().isLand(layer.getContext())) {
                CenterX = layer.centerX;
                CenterY = layer.centerY;
            } else {
                if (layer.crossShowing || layer.modelCrossShowing) {
                    CenterX = layer.lockCenterX;
                    CenterY = layer.lockCenterY;
                } else {
                    CenterX = layer.centerX;
                    CenterY = layer.centerY;
                }
            }
            AMapNaviViewOptions options = layer.naviMap.getViewOptions();
            options.setPointToCenter(CenterX, CenterY);
            layer.naviMap.setViewOptions(options);
            layer.naviMap.setCustomizedLockCenter(CenterX, CenterY);
        }
    }

    /**
     * 设置自己的位置到地图
     */
    private void resetUserMarker() {
        // Places the markers again only when the user is in a room and the helper still exists.
        // The join and online callbacks post this call.
        IRoom currentRoom = ImDispatcher.get().getCurrentRoom();
        if (currentRoom != null) {
            if (userMarkerHelper != null) {
                userMarkerHelper.resetUserMarker(currentRoom, false);
            }
        }
    }

    @NonNull
    @Override
    public String TAG() {
        return "NaviLayer";
    }

    /**
     * Does nothing unless the map engine's isPreMapTypeGd check passes. It clears the external-app
     * flag here but carries it over to the replacement AMapLayer. In a non-Activity context it
     * swaps in an AMapLayer when data is being received or the car link is not connecting, and
     * otherwise pops every layer. Inside an Activity it always swaps in an AMapLayer.
     */
    public void finishByNavigationStop() {
        if (!MapEngineController.get().isPreMapTypeGd()) {
            L.d(TAG(), "finishByNavigationStop isPreMapTypeGd:" + MapEngineController.get().isPreMapTypeGd());
            return;
        }
        boolean dataReceiving = MediaProjectService.isDataReceiving();
        L.d(TAG(), "onNavigationComplete() dataReceiving: " + dataReceiving);
        boolean wasExternal = isOpenedFromExternalApp();
        if (wasExternal) {
            setOpenedFromExternalApp(false);
        }

        if (!(getContext() instanceof Activity)) {
            if (dataReceiving || !PXCService.getInstance(getContext()).getPXCForCar().isConnecting()) {
                MapBaseLayer layer = new AMapLayer();
                if (wasExternal) {
                    layer.setOpenedFromExternalApp(true);
                }
                getLayerManager().replaceAll(layer);
            } else {
                getLayerManager().popAll();
            }
        } else {
            MapBaseLayer layer = new AMapLayer();
            if (wasExternal) {
                layer.setOpenedFromExternalApp(true);
            }
            getLayerManager().replaceAll(layer);
        }
    }

    /**
     * The layout is chosen by orientation at inflation time, so landscape and portrait each have
     * their own view ids under the same names.
     */
    @Override
    public int getLayoutId() {
        if (OrientationManager.get().isLand(getContext())) {
            return R.layout.layer_navi_land;
        }
        return R.layout.layer_navi_port;
    }

    @Override
    public boolean shouldApplyStatusBarMargin() {
        return true;
    }

    @Override
    public AMap getAMap() {
        return aMap;
    }

    @Override
    public View getMapView() {
        return naviMap;
    }

    /**
     * Returns the current camera zoom, or -1 when the map or its camera position is not available.
     */
    public float getMapLevel() {
        if (naviMap != null && naviMap.getMap() != null) {
            CameraPosition cameraPosition = naviMap.getMap().getCameraPosition();
            if (cameraPosition != null) {
                return cameraPosition.zoom;
            }
        }
        return -1;
    }

    @NonNull
    @Override
    public String getStatFriendlyName() {
        return "导航漫游";
    }

    /**
     * Builds a GPS-provider Location from NaviDataManager's latest navigation fix, copying only
     * latitude, longitude, speed and bearing. It returns null when there is no fix or no
     * coordinate.
     */
    @Nullable
    @Override
    public Location getCurrentLocation() {
        AMapNaviLocation naviLocation = NaviDataManager.get().getCurrentLocation();
        if (naviLocation != null) {
            NaviLatLng naviLatLng = naviLocation.getCoord();
            if (naviLatLng != null) {
                Location location = new Location(LocationManager.GPS_PROVIDER);
                location.setLatitude(naviLatLng.getLatitude());
                location.setLongitude(naviLatLng.getLongitude());
                location.setSpeed(naviLocation.getSpeed());
                location.setBearing(naviLocation.getBearing());
                return location;
            }
        }
        return null;
    }

    /**
     * Voice wake words come from the overlay; the result is null before naviView exists.
     */
    @Override
    public List<String> getMvwWords() {
        return naviView != null ? naviView.getMvwWords() : null;
    }

    @Override
    public boolean mvwSuccess(String command, IProcessInterceptor intercepts) {
        return naviView != null && naviView.mvwSuccess(command, intercepts);
    }

    @Override
    public String[] getBizTypes() {
        return naviView.getBizTypes();
    }

    @Override
    public boolean isMapLoaded() {
        return mapLoaded;
    }

    @Override
    public boolean useThemeListenerBySelf() {
        return true;
    }

    /**
     * Applies only when hosted in an Activity. It unpauses and, while firstResume is still set,
     * resumes the map and refreshes the logo. Only onResume clears firstResume.
     */
    @Override
    public void onActivityResume() {
        super.onActivityResume();
        if (getContext() instanceof Activity) {
            paused = false;
            if (firstResume) {
                if (naviMap != null) {
                    naviMap._onResume();
                }
                NaviDataManager.get().refreshLogoPosition();
            }
            AMapReflectUtil.printGlThreadField(getAMap(), "NaviLayer onActivityResume");
        }
    }

    /**
     * Pauses only for Activity hosting; in other contexts onPause sets the flag instead.
     */
    @Override
    public void onActivityPause() {
        super.onActivityPause();
        if (getContext() instanceof Activity) {
            paused = true;
        }
    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();
    }

    /**
     * When the page was launched by another app, back returns control to that app instead of using
     * the normal layer back handling.
     */
    @Override
    public boolean onBackPressed() {
        if (isOpenedFromExternalApp()) {
            finishToExternalCaller();
            return true;
        }
        return super.onBackPressed();
    }

    // --- life cycle ---

    @Override
    public void onCreate(@NonNull View view) {
        // Builds the page in this order: map engine, context, shadow views, map view and its
        // listener, overlay view and its actions, traffic state, model cross overlay, then data
        // callback registration, marker helper and presenter. The callback is registered after
        // naviMap, naviView and modelCrossOverLay are assigned, because several callbacks use
        // naviView and naviMap without a null check.
        super.onCreate(view);
        TranslucentStatusUtil.setTextDark(getContext(), false);
        // map engine
        MapEngineController.get().admitCurrentMap(10);
        // Outside an Activity, the map library is pointed at this presentation context before the
        // map view is created below.
        if (!(getContext() instanceof Activity)) {
            AMapReflectUtil.change2PresentationContext(getContext(), "MirrorNaviLayer initMap");
        }
        mapShadow = view.findViewById(R.id.v_map_shadow);
        View mapShadowBg = view.findViewById(R.id.v_map_shadow_bg);
        // In an Activity the shadow background is hidden; elsewhere it takes the night or day
        // shadow color of the current map theme. The shadow stays until initMapState hides it, and
        // CF package builds hide it right away.
        if (getContext() instanceof Activity) {
            mapShadowBg.setVisibility(View.GONE);
        } else {
            mapShadowBg.setBackgroundColor(AMapReflectUtil.getMapShadowColor(ThemeManager.get().getMapTheme().isMapNight()));
        }
        mapShadow.setBackgroundColor(AMapReflectUtil.getMapShadowColor());
        if (Config.isCFPackage()) {
            mapShadow.setVisibility(View.GONE);
        }
        // naviMap may be missing from the layout, so every later use checks it. aMap is assigned
        // only here, which means code that reads aMap directly depends on this branch having run.
        naviMap = view.findViewById(R.id.navi_map);
        if (naviMap != null) {
            naviMap.create(null);
            naviMap.setOrientation(OrientationManager.get().isLand(getContext()));
            naviViewAdapter = new NaviViewAdapter(this);
            naviMap.setAMapNaviViewListener(naviViewAdapter);
            naviMap.initSimpleOptions();
            aMap = naviMap.getMap();
            // Rendering is capped at 15 fps. Once the map reports loaded, initMapState is posted
            // to the main thread 200 ms later.
            aMap.setRenderFps(15);
            aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    CBThreadPoolExecutor.runOnMainThread(() -> initMapState(), 200);
                }
            });
        }
        // naviView
        naviView = view.findViewById(R.id.navi_view);
        // Every overlay button goes through this listener. onDestroy removes it before naviView is
        // destroyed.
        naviView.setActionListener(new MirrorNaviView.OnActionListener() {
            @Override
            public void onContinueNaviClick() {
                L.d(TAG(), "onContinueNaviClick: " + naviMap);
                if (naviMap != null) {
                    naviMap.setShowMode(1);
                }
            }

            @Override
            public void onSettingBroadcast(int mode) {
                // Mode 0 stops any speech in progress before the new broadcast mode is saved, with
                // the click recorded as the source.
                if (mode == 0) {
                    TTSPresenter.getPresenter(getContext()).stopSpeak();
                }
                NaviDataManager.get().setBroadcastMode(mode, ActionFrom.FROM_CLICK);
            }

            // Speaks the preview text unless TTS is muted or the text is empty. If the map is not
            // already in overview, it then switches to show mode 2 and raises the animation flag,
            // which is lowered 600 ms later if the map still exists.
            @Override
            public void onPreviewClick(boolean isSpeech) {
                // speech
                if (!NavigationUtil.isTTSMute(getContext())) {
                    String previewWords = NaviDataManager.get().getPreviewTTS();
                    if (previewWords.length() > 0) {
                        VoiceController.getController().startPlay(getContext(), 1, previewWords);
                    }
                }

                // preview route
                if (naviMap != null && !naviMap.isRouteOverviewNow()) {
                    L.d(TAG(), "onPreviewClick");
                    if (naviMap != null) {
                        naviMap.setShowMode(2);
                    }
                    if (naviMap != null) {
                        naviMap.setShowMode(2);
                        naviMap.setShowingAnimation(true);
                        CBThreadPoolExecutor.runOnMainThread(() -> {
                            if (naviMap != null) {
                                naviMap.setShowingAnimation(false);
                            }
                        }, 600);
                    }
                }
            }

            // Applies the mode at once, then after 1000 ms runs the same resume hook the setting
            // layer uses, which steps the show mode again in head-up 3D.
            @Override
            public void onCarModeClick(int carModeClick) {
                carModeListener.onCarModeClick(carModeClick);
                naviView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        carModeListener.onLifeCycle(true);
                    }
                }, 1000);
            }

            // Returns to show mode 1 first, then opens the settings layer with page type 3 and the
            // current car type. carModeListener is wired in so mode changes made there come back
            // here.
            @Override
            public void onSettingClick() {
                L.d(TAG(), "onSettingClick");
                if (naviMap != null) {
                    naviMap.setShowMode(1);
                }

                Bundle bundle = new Bundle();
                bundle.putInt("KEY_PAGE_TYPE", 3);
                bundle.putString("KEY_CAR_TYPE", NaviDataManager.setting().getCurrentCarType().type());
                MirrorNaviSettingLayer layer = new MirrorNaviSettingLayer();
                layer.setCarModeActionListener(carModeListener);
                getLayerManager().add(layer, bundle);
            }

            @Override
            public void onStopNaviClick() {
                NaviDataManager.get().stopNavigation(NavigationPage.MIRROR_NAVI_MAIN, NavigationStopType.CLICK);
            }

            // A page opened by another app hands control back first. With moto-home support inside
            // an Activity, the activity is finished; otherwise the mirror back action runs.
            @Override
            public void onBackHomeClick() {
                if (isOpenedFromExternalApp()) {
                    finishToExternalCaller();
                    return;
                }
                if (KeyConfig.get().supportMotoHome() && getContext() instanceof Activity) {
                    ((BaseActivity) getContext()).finish();
                } else {
                    getLayerManager().pressMirrorBack();
                }
            }

            // Requires login and a current room, and shows a toast otherwise. A locked request
            // uses the owner-speak path only when the room permission allows advanced speech;
            // otherwise it calls itself with false, which sends a normal speak request. Both
            // requests pass 2.
            @Override
            public void onReqSpeakClick(boolean lock) {
                if (SpUtil.isOnLogin(getContext())) {
                    IRoom currentRoom = ImDispatcher.get().getCurrentRoom();
                    if (currentRoom != null) {
                        if (lock) {
                            Permission permission = currentRoom.getPermission();
                            if (permission != null && permission.allowAdvancedSpeak()) {
                                ImDispatcher.get().reqOwnerSpeak(2);
                            } else {
                                onReqSpeakClick(false);
                            }
                        } else {
                            ImDispatcher.get().reqSpeak(2);
                        }
                    } else {
                        MToast.show(getContext(), R.string.current_not_in_room);
                    }
                } else {
                    MToast.show(getContext(), R.string.login_first);
                }
            }

            // The new value is the opposite of aMap's current traffic layer, not of a stored flag.
            @Override
            public void onTrafficClick() {
                NaviDataManager.get().setNavTrafficOpen(!aMap.isTrafficEnabled());
            }

            @Override
            public void onSwitchParallelRoadClick(@Nullable AMapNaviParallelRoadStatus autoNaviParallelRoad) {
                NaviDataManager.get().switchParallelRoad(autoNaviParallelRoad);
            }

            @Override
            public void onSwitchElevatedRoadClick(@Nullable AMapNaviParallelRoadStatus autoNaviParallelRoad) {
                NaviDataManager.get().switchElevatedRoad(autoNaviParallelRoad);
            }

            @Override
            public void onZoomInClick() {
                if (naviMap != null) {
                    naviMap.zoomIn();
                }
            }

            @Override
            public void onZoomOutClick() {
                if (naviMap != null) {
                    naviMap.zoomOut();
                }
            }

            // The network check must pass before the route is planned again; nothing happens
            // without naviMap.
            @Override
            public void onRePlanClick() {
                if (naviMap != null) {
                    if (GeneralUtil.isNetworkConnectToast(naviMap.getContext())) {
                        NaviDataManager.get().againPlanRoutes(naviMap.getContext());
                    }
                }
            }
        });
        // theme
        ThemeManager.get().addMapThemeChangeListener(this);

        // The starting traffic state comes from the saved setting and is applied to both the map
        // options and the overlay; the first onResume repeats this.
        boolean isTrafficOpen = SettingsDao.getInstance(getContext()).queryCurrentNaviTraffic(getContext());
        if (naviMap != null) {
            AMapNaviViewOptions options = naviMap.getViewOptions();
            options.setTrafficLine(isTrafficOpen);

            naviMap.setViewOptions(options);
        }
        naviView.setTrafficEnabled(isTrafficOpen);

        // The model cross overlay needs the map, so it exists only when naviMap does;
        // onShowModelCross refuses to run without it.
        if (naviMap != null) {
            modelCrossOverLay = new NaviModelCrossOverLay(naviMap.getContext(), naviMap.getMap());
        }
        // navigation data register
        NaviDataManager.get().registerDataCallback(navigationCallback);
        // The helper gets this layer as its current driver; onDestroy unsets it before destroying
        // the helper.
        userMarkerHelper = new UserMarkerHelper();
        userMarkerHelper.setCurrentDriver(this);
        presenter = new NaviLayerPresenter(getContext(), this);
        // On Android 10 and later, background location permission is requested through the top
        // activity when there is one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
            if (topActivity != null) {
                LocationPermissionManager.getInstance().requestBackgroundLocationPermission(topActivity);
            }
        }

        // Debug-only HUD panel, added after the view has been laid out.
        setupHudDebug(view);
    }

    /**
     * Runs on the main thread once the map has loaded. It hides the shadow, marks the map loaded,
     * syncs room state when talkie is supported, prompts if GPS is off, applies the lock state and
     * logo, resets the show mode, computes centers and padding, and finally starts navigation
     * data. mapLoaded is set early so that the cross and logo gates below see a loaded map.
     */
    private void initMapState() {
        if (mapShadow.getVisibility() == View.VISIBLE) {
            mapShadow.setVisibility(View.GONE);
            mapShadow.setBackgroundColor(Color.TRANSPARENT);
        }
        mapLoaded = true;

        if (KeyConfig.get().supportTalkie()) {
            if (presenter != null) {
                presenter.syncRoomState();
            }
        }

        Object locationService = getContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationService instanceof LocationManager) {
            LocationManager mLocationManager = (LocationManager) locationService;
            boolean locationEnable = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // Prompts only when the GPS provider is off and no earlier prompt is still showing;
            // DialogFactory may return null, in which case nothing is shown.
            if (!locationEnable && (locationDialog == null || !locationDialog.isShowing())) {
                locationDialog = DialogFactory.createDialog(MirrorStandardDialog.class);
                if (locationDialog != null) {
                    locationDialog.setTitle(R.string.open_location);
                    locationDialog.setContent(R.string.open_location_hint_message);
                    locationDialog.setCenterEnterText(R.string.i_know);

                    locationDialog.show();
                }
            }
        }

        carLock = this.carLock;
        // Same steps as setCarLock: the overlay gets the lock state, any queued logo task is
        // replaced by one 300 ms out, and when unlocked the model cross or, failing that, the
        // plain cross is hidden.
        naviView.onUpdateCarMode(carLock);
        if (logoPositionRunnable != null) {
            CBThreadPoolExecutor.removeOnMainDelayRunnable(logoPositionRunnable);
            logoPositionRunnable = null;
        }
        logoPositionRunnable = new LogoPositionRunnable(this);
        CBThreadPoolExecutor.runOnMainThread(logoPositionRunnable, 300);
        if (!carLock) {
            if (modelCrossShowing) {
                navigationCallback.onHideModelCross();
            } else if (crossShowing) {
                navigationCallback.onHideCross();
            }
        }
        resetShowMode();
        NaviDataManager.get().refreshLogoPosition();
        if (naviMap != null) {
            AMapNaviViewOptions options = naviMap.getViewOptions();
            View view = getView();
            // Both margins are in dp, converted to pixels: 48 dp only for the landscape left edge,
            // 108 dp for every other overview edge.
            int routeMargin = DimenUtil.dp2PixelSize(getContext(), 48);
            int overviewMargin = DimenUtil.dp2PixelSize(getContext(), 108);
            // Landscape example: with a 1000 px view, margin = 600 and centerX = (1000 - 300) /
            // 1000 = 0.7, so the car sits 70% across and 72% down. The overview's left padding
            // becomes container width - 600 + 48 dp. The lock pair is not set here, and
            // applyViewCenter never reads it in landscape.
            if (OrientationManager.get().isLand(getContext())) {
                double width = view.getWidth();
                double margin = 0.6 * width;
                centerX = (width - margin / 2) / width;
                centerY = 0.72;
                routeOverviewPadding.left = (int) (getContainerSize().width() - margin + routeMargin);
                routeOverviewPadding.top = overviewMargin;
                routeOverviewPadding.right = overviewMargin;
                routeOverviewPadding.bottom = overviewMargin;
            } else {
                // Portrait keeps the car centered horizontally at 72% of the height, dropping to
                // 80% while a cross is shown. The padding is 108 dp on every side.
                centerX = 0.5;
                centerY = 0.72;
                routeOverviewPadding.left = overviewMargin;
                routeOverviewPadding.top = overviewMargin;
                routeOverviewPadding.right = overviewMargin;
                routeOverviewPadding.bottom = overviewMargin;
                lockCenterX = 0.5;
                lockCenterY = 0.8;
            }
            // Centers must be set before initViewOptions below, because applyViewCenter writes
            // into the same view options.
            applyViewCenter(this);

            // The same padding bounds both the route overlay and the map view, and all options are
            // then applied in one initViewOptions call.
            options.setDrawBackUpOverlay(true);
            RouteOverlayOptions routeOverlayOptions = options.getRouteOverlayOptions();
            L.d(TAG(), "initMapOptions mRouteOverviewPadding: " + routeOverviewPadding);
            routeOverlayOptions.setRect(routeOverviewPadding);
            naviMap.setMapViewPadding(routeOverviewPadding);

            naviMap.initViewOptions(options);
        }
        // Navigation data is refreshed only after naviStarted is set, which also unblocks
        // NaviViewAdapter.onNaviMapMode. CF package builds wait 700 ms; other builds post with no
        // delay. The bridge's first-start flag is cleared at the same moment.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            naviStarted = true;
            NaviDataManager.get().refreshNavigationData();
            NaviDataBridge.getImpl().setFirstNaviStart(false);
        }, Config.isCFPackage() ? 700 : 0);

        if (naviMap != null) {
            // The joinRoom argument is the opposite of the car link's isNiProduct result.
            naviMap.joinRoom(!PXCService.getInstance(getContext()).getPXCForCar().isNiProduct());
        }
    }

    /**
     * Passes the new theme to the map and the overlay, then asks NaviDataManager for the settings
     * again, which come back through onUpdateNaviSetting.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        if (naviMap != null) {
            naviMap.onThemeChanged(theme);
        }
        if (naviView != null) {
            naviView.onThemeChanged(theme);
        }
        NaviDataManager.get().refreshNavigationSetting();
    }

    @Override
    public void onNoLogin() {

    }

    /**
     * The marker reset is posted so that it runs after the overlay has handled the join.
     */
    @Override
    public void onJoinRoom(@NonNull IRoom room) {
        naviView.onJoinRoom();
        naviView.post(this::resetUserMarker);
    }

    @Override
    public void onSelfOnline(boolean manual) {
        naviView.onJoinRoom();
        naviView.post(this::resetUserMarker);
    }

    /**
     * The overlay always shows the not-in-room state, but markers are removed only when the user
     * went offline manually.
     */
    @Override
    public void onSelfOffline(boolean manual) {
        naviView.onNoInRoom();
        if (manual && userMarkerHelper != null) {
            userMarkerHelper.remove();
        }
    }

    @Override
    public void onNoInRoom() {
        naviView.onNoInRoom();
    }

    @Override
    public void onUpdateRoomMessage(ImMessage message) {
        naviView.onUpdateRoomMessage(message);
    }

    /**
     * Shows a speaking banner only when the speaking user can be found for that id.
     */
    @Override
    public void onPlayImStart(String userId) {
        IUser user = ImDispatcher.get().getSpeakingUser(userId);
        if (user != null) {
            onUpdateRoomMessage(new ImMessage(ImMessage.Type.MEMBER_SPEAKING, user));
        }
    }

    @Override
    public void onPlayImEnd() {
        onUpdateRoomMessage(new ImMessage(ImMessage.Type.MEMBER_SPEAK_FINISH));
    }

    @Override
    public void onRoomAroundResp(IRoomAroundInfo roomAroundInfo) {
        if (null != userMarkerHelper) {
            userMarkerHelper.onRoomAroundResp(roomAroundInfo);
        }
    }

    @Override
    public void onRoomAroundRespError() {
        if (null != userMarkerHelper) {
            userMarkerHelper.onRoomAroundRespError();
        }
    }

    /**
     * This callback and the next two change markers only while the current room shares location;
     * null users are ignored.
     */
    @Override
    public void onAddUserMarker(@Nullable IUser user) {
        if (user != null) {
            IRoom currentRoom = ImDispatcher.get().getCurrentRoom();
            if (currentRoom != null && currentRoom.isLocationSharing()) {
                userMarkerHelper.onAddUser(user);
            }
        }
    }

    @Override
    public void onUpdateUserMarker(@Nullable IUser user) {
        if (user != null) {
            IRoom currentRoom = ImDispatcher.get().getCurrentRoom();
            if (currentRoom != null && currentRoom.isLocationSharing()) {
                userMarkerHelper.onUpdateUser(user);
            }
        }
    }

    @Override
    public void onRemoveUserMarker(@Nullable IUser user) {
        if (user != null) {
            IRoom currentRoom = ImDispatcher.get().getCurrentRoom();
            if (currentRoom != null && currentRoom.isLocationSharing()) {
                userMarkerHelper.onRemoveUser(user);
            }
        }
    }

    /**
     * A fresh user list triggers a room state sync, but only when talkie is supported and the
     * presenter exists.
     */
    @Override
    public void onUserListResp() {
        if (KeyConfig.get().supportTalkie()) {
            if (presenter != null) {
                presenter.syncRoomState();
            }
        }
    }

    /**
     * Being kicked syncs room state in the same way and always removes the markers.
     */
    @Override
    public void onSelfKickedNtf() {
        if (KeyConfig.get().supportTalkie()) {
            if (presenter != null) {
                presenter.syncRoomState();
            }
        }
        if (null != userMarkerHelper) {
            userMarkerHelper.remove();
        }
    }

    /**
     * Reacts only when the change concerns the current room's id.
     */
    @Override
    public void onSelfLocationSharingChanged(String roomId) {
        IRoom currentRoom = ImDispatcher.get().getCurrentRoom();
        if (currentRoom != null && currentRoom.getId().equals(roomId)) {
            userMarkerHelper.onLocationSharingChanged(currentRoom, false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing blocks new cross pictures until onResume.
        paused = true;
    }

    /**
     * Every resume unpauses. Only the first one also reloads the saved traffic state, resumes the
     * map and refreshes the logo, then clears firstResume.
     */
    @Override
    public void onResume() {
        super.onResume();
        TranslucentStatusUtil.setTextDark(getContext(), false);
        this.paused = false;
        if (firstResume) {
            boolean isTrafficOpen = SettingsDao.getInstance(getContext()).queryCurrentNaviTraffic(getContext());
            if (naviMap != null) {
                AMapNaviViewOptions options = naviMap.getViewOptions();
                options.setTrafficLine(isTrafficOpen);
                naviMap.setViewOptions(options);
            }
            naviView.setTrafficEnabled(isTrafficOpen);
            if (naviMap != null) {
                naviMap._onResume();
            }
            NaviDataManager.get().refreshLogoPosition();
            firstResume = false;
        }
    }

    /**
     * Restores the status bar text color unless the new top layer is an AMapLayer. It unregisters
     * the theme and data listeners, and releases map resources unless another NaviLayer is on top.
     * It then cancels the logo task and detaches the map, overlay, presenter, marker helper and
     * model overlay. The weak references are cleared, so map-view events or queued logo tasks
     * arriving after this find no layer.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!(LayerManager.get().getTop() instanceof AMapLayer)) {
            TranslucentStatusUtil.setTextDark(getContext(), Config.get().isStatusColorDark());
        }
        ThemeManager.get().removeMapThemeChangeListener(this);
        NaviDataManager.get().unRegisterDataCallback(navigationCallback);

        if (!(getLayerManager().getTop() instanceof NaviLayer)) {
            AMapReflectUtil.releaseResources("NaviLayer onDestroy()");
        }

        if (naviViewAdapter != null) {
            naviViewAdapter.clearLayer();
            naviViewAdapter = null;
        }

        if (logoPositionRunnable != null) {
            CBThreadPoolExecutor.removeOnMainDelayRunnable(logoPositionRunnable);
            logoPositionRunnable.clearLayer();
            logoPositionRunnable = null;
        }

        if (naviMap != null) {
            naviMap.setAMapNaviViewListener(null);
            naviMap.destroy();
            naviMap = null;
        }

        if (naviView != null) {
            naviView.setActionListener(null);
            naviView.onDestroy();
        }
        if (presenter != null) {
            presenter.release();
        }
        if (userMarkerHelper != null) {
            userMarkerHelper.setCurrentDriver(null);
            userMarkerHelper.onDestroy();
            userMarkerHelper = null;
        }
        if (modelCrossOverLay != null) {
            modelCrossOverLay.onDestroy();
            modelCrossOverLay = null;
        }
    }

    /**
     * Starting and stopping split mirror both call the same overlay change hook.
     */
    @Override
    public void onSplitMirrorStart() {
        super.onSplitMirrorStart();
        if (naviView != null) {
            naviView.onSplitMirrorChange();
        }
    }

    @Override
    public void onSplitMirrorStop() {
        super.onSplitMirrorStop();
        if (naviView != null) {
            naviView.onSplitMirrorChange();
        }
    }

    /**
     * Both animation starts, this one and the split-end one below, reuse the overlay's animation
     * start hook.
     */
    @Override
    public void onSplitMirrorAnimationStart() {
        super.onSplitMirrorAnimationStart();
        if (naviView != null) naviView.onSplitMirrorAnimationStart();
    }

    @Override
    public void onSplitEndAnimationStart() {
        super.onSplitEndAnimationStart();
        if (naviView != null) naviView.onSplitMirrorAnimationStart();
    }

    @Override
    public void onPreSeeAll() {

    }

    /**
     * Steps the show mode to 3 and then 1 and resumes the map. It repeats mode 1 and the resume
     * 100 ms later, checking naviMap again because the layer may have been destroyed by then.
     */
    private void resetShowMode() {
        if (naviMap != null) {
            naviMap.setShowMode(3);
            naviMap.setShowMode(1);
            naviMap._onResume();
        }
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (naviMap != null) {
                naviMap.setShowMode(1);
                naviMap._onResume();
            }
        }, 100);
    }

    // --- IVoiceController ---

    public void onSpeechPreview() {
        // A voice-triggered preview runs through the overlay on its message queue, so it follows
        // the same path as a tap.
        naviView.post(() -> {
            naviView.onSpeechPreview();
        });
    }

    /**
     * Switches only when currently head-up, using car mode 2, which the car-mode listener turns
     * into setCarMapMode(false, false). Otherwise it announces that north-up is already on.
     */
    public void northUp() {
        naviView.post(() -> {
            if (NaviDataManager.get().isHeadUp()) {
                carModeListener.onCarModeClick(2);
            } else {
                VoiceBridge.getImpl().ttsDirection(MainApplication.getInstance().getString(R.string.speech_navi_north_up_already), true);
            }
        });
    }

    /**
     * Switches to car mode 1, which gives setCarMapMode(false, true), only when not head-up;
     * otherwise it announces that head-up is already on.
     */
    public void headUp() {
        naviView.post(() -> {
            if (!NaviDataManager.get().isHeadUp()) {
                carModeListener.onCarModeClick(1);
            } else {
                VoiceBridge.getImpl().ttsDirection(MainApplication.getInstance().getString(R.string.speech_navi_head_up_already), true);
            }
        });
    }

    public void onSpeechZoomIn() {
        if (naviMap != null) {
            naviMap.zoomIn();
        }
    }

    public void onSpeechZoomOut() {
        if (naviMap != null) {
            naviMap.zoomOut();
        }
    }

    /**
     * Toggles the overview: outside it, a preview starts; inside it, the overlay continues
     * navigation. Nothing happens without naviMap.
     */
    public void onPreviewSwitch() {
        if (naviMap != null) {
            if (!naviMap.isRouteOverviewNow()) {
                onSpeechPreview();
            } else {
                naviView.post(() -> {
                    naviView.onContinueNavi();
                });
            }
        }
    }

    public void refreshNavi() {
        NaviDataManager.get().refreshNavigationData();
    }

    /**
     * Requests a change only when the value differs from the map's traffic layer.
     */
    public void setTrafficEnabled(boolean enabled) {
        if (enabled != aMap.isTrafficEnabled()) {
            NaviDataManager.get().setNavTrafficOpen(enabled);
        }
    }

    /**
     * Called by NaviViewAdapter when the map reports a lock change or a show-mode change. It
     * stores the state, updates the overlay and replaces any queued logo task with one 300 ms out.
     * On unlock it hides whichever cross is up, checking the model cross first.
     */
    public static void setCarLock(NaviLayer layer, boolean isLock) {
        layer.carLock = isLock;
        layer.naviView.onUpdateCarMode(isLock);
        if (layer.logoPositionRunnable != null) {
            CBThreadPoolExecutor.removeOnMainDelayRunnable(layer.logoPositionRunnable);
            layer.logoPositionRunnable = null;
        }

        layer.logoPositionRunnable = new LogoPositionRunnable(layer);
        CBThreadPoolExecutor.runOnMainThread(layer.logoPositionRunnable, 300);
        if (!isLock) {
            if (layer.modelCrossShowing) {
                layer.navigationCallback.onHideModelCross();
            } else if (layer.crossShowing) {
                layer.navigationCallback.onHideCross();
            }
        }
    }

    /**
     * Cancel-then-post keeps at most one task pending, so several requests within 300 ms collapse
     * into a single update.
     */
    public static void scheduleLogoPosition(NaviLayer layer) {
        if (layer.logoPositionRunnable != null) {
            CBThreadPoolExecutor.removeOnMainDelayRunnable(layer.logoPositionRunnable);
            layer.logoPositionRunnable = null;
        }
        layer.logoPositionRunnable = new LogoPositionRunnable(layer);
        CBThreadPoolExecutor.runOnMainThread(layer.logoPositionRunnable, 300);
    }


    /**
     * 根据锁车状态设置地图logo位置与比例尺
     */
    public static class LogoPositionRunnable implements Runnable {
        /**
         * Weak, so a queued task does not keep a destroyed layer in memory; clearLayer makes any
         * later run do nothing.
         */
        private final WeakReference<NaviLayer> WRLayer;

        LogoPositionRunnable(NaviLayer layer) {
            WRLayer = new WeakReference<NaviLayer>(layer);
        }

        void clearLayer() {
            WRLayer.clear();
        }

        @Override
        public void run() {
            // Skips unless the layer, map view and AMap exist and the map has loaded. Locked: the
            // scale is hidden, the logo sits at left margin 0 and, in portrait, is lifted by the
            // exit-view height. Unlocked: the scale is shown and, once the map has a width, the
            // logo moves to 68% of it (landscape with screen type 1) or 72% otherwise, so 720 px
            // on a 1000 px map; portrait lifts it as well.
            NaviLayer layer = WRLayer.get();
            if (layer != null && layer.naviMap != null && layer.mapLoaded && layer.aMap != null) {
                if (layer.carLock) {
                    layer.aMap.getUiSettings().setScaleControlsEnabled(false);
                    layer.aMap.getUiSettings().setLogoLeftMargin(0);
                    if (OrientationManager.get().isPort(layer.getContext())) {
                        layer.aMap.getUiSettings().setLogoBottomMargin(DimenUtil.getDimensionPixelSize(layer.getContext(), R.dimen.mirror_navi_port_exit_view_height));
                        L.d(layer.TAG(), "phone setLogoBottomMargin " + "56dp");
                    }
                } else {
                    layer.aMap.getUiSettings().setScaleControlsEnabled(true);
                    int mapWidth = layer.naviMap.getWidth();
                    if (mapWidth > 0) {
                        if (OrientationManager.get().isLand(layer.getContext())) {
                            if (OrientationManager.get().getMirrorScreenType() == 1) {
                                layer.aMap.getUiSettings().setLogoLeftMargin((int) (mapWidth * 0.68f));
                            } else {
                                layer.aMap.getUiSettings().setLogoLeftMargin((int) (mapWidth * 0.72f));
                            }
                        } else  {
                            layer.aMap.getUiSettings().setLogoLeftMargin((int) (mapWidth * 0.72f));
                            layer.aMap.getUiSettings().setLogoBottomMargin(DimenUtil.getDimensionPixelSize(layer.getContext(), R.dimen.mirror_navi_port_exit_view_height));
                            L.d(layer.TAG(), "phone setLogoBottomMargin " + "56dp");
                        }
                    }
                }
            }
        }
    }

    // --- NaviViewAdapter ---

    public static class NaviViewAdapter extends AMapNaviViewAdapter {
        /**
         * Weak reference to the layer, cleared in onDestroy so that events from the map view
         * afterward do nothing.
         */
        private final WeakReference<NaviLayer> WRLayer;

        NaviViewAdapter(NaviLayer layer) {
            WRLayer = new WeakReference<NaviLayer>(layer);
        }

        void clearLayer() {
            WRLayer.clear();
        }

        @Override
        public void onNaviViewLoaded() {
            super.onNaviViewLoaded();
            L.d("NaviLayer", "onNaviViewLoaded");
            NaviLayer layer = WRLayer.get();
        }

        @Override
        public void onLockMap(boolean isLock) {
            // A null layer means the page is gone, so the lock event is dropped.
            BooleanLogger.log("onLockMap()->> isLock:", isLock, "NaviLayer");
            NaviLayer layer = WRLayer.get();
            if (layer == null) {
                return;
            }
            NaviLayer.setCarLock(layer, isLock);
        }

        /**
         * Show mode 2 unlocks the car and show mode 1 locks it; any other mode leaves carLock as
         * it is. The logo is refreshed in every case once the layer exists.
         */
        @Override
        public void onNaviViewShowMode(int showMode) {
            L.p("NaviLayer", "onNaviViewShowMode()->> mode:" + showMode);
            NaviLayer layer = WRLayer.get();
            if (layer == null) {
                return;
            }
            if (showMode == 2) {
                NaviLayer.setCarLock(layer, false);
            } else if (showMode == 1) {
                NaviLayer.setCarLock(layer, true);
            }
            NaviDataManager.get().refreshLogoPosition();
        }

        @Override
        public void onNaviMapMode(int naviMode) {
            // Ignored until initMapState has started navigation, and only logged then. Navi mode 0
            // turns head-up on and 1 turns it off. Calls that match the current state are skipped:
            // 0 while already head-up, or 1 while neither head-up nor head-up 3D is on.
            IntLogger.log("onNaviMapMode()->> mode:", naviMode, "NaviLayer");
            NaviLayer layer = WRLayer.get();
            if (layer == null || !layer.naviStarted) {
                Layer topLayer = LayerManager.get().getTop();
                if (topLayer != null) {
                    L.e("NaviLayer", "WeakReference == null , topLayer = " + topLayer + ", isAttach = " + topLayer.getView().isAttachedToWindow());
                } else {
                    L.e("NaviLayer", "WeakReference == null , topLayer = null");
                }
                return;
            }

            if (NaviDataManager.get().isHeadUp() && naviMode == 0) {
                L.d("NaviLayer", "already car up");
                return;
            }
            if (!NaviDataManager.get().isHeadUp_3D() && !NaviDataManager.get().isHeadUp()
                && naviMode == 1) {
                L.d("NaviLayer", "already north up");
                return;
            }
            NaviDataManager.get().setHeadUp(naviMode == 0);
        }

        @Override
        public void onMapTypeChanged(int type) {
            // A map type change refreshes the logo only after navigation has started.
            L.p("NaviLayer", "onMapTypeChanged()->> type:" + type);
            NaviLayer layer = WRLayer.get();
            if (layer != null) {
                if (layer.naviStarted) {
                    NaviDataManager.get().refreshLogoPosition();
                }
            }
        }
    }

    /**
     * HUD相关仅调试用
     */
    public interface HudDebugListener {
        /**
         * Receives one line of text with the converted BLE and PXC icon values, plus the source
         * cross icon type.
         */
        void onHudInfoChange(String debugInfo, int sourceIcon);
    }

    private void setupHudDebug(View parent) {
        // Only when the debug manager enables the HUD icon. The panel is added in a post so that
        // the parent already has its size.
        if (!DebugManager.get().isShowHudIcon())return;
        parent.post(() -> addHudDebugView(parent));
    }

    private void addHudDebugView(View parent) {
        final View debugView = LayoutInflater.from(getContext()).inflate(R.layout.layout_debug_hud_icon, null);
        // The panel takes the parent's full width and half of its height.
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(parent.getWidth(), parent.getHeight() / 2);
        if (parent instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) parent;
            vg.removeView(debugView);
            vg.addView(debugView, params);

            debugView.findViewById(R.id.tv_close);
            // Tapping anywhere on the panel removes it from the parent.
            debugView.setOnClickListener(v -> vg.removeView(debugView));

            ListView lvList = debugView.findViewById(R.id.lv_hud_list);
            List<Map<String, String>> list = new ArrayList<>();
            SimpleAdapter adapter = new SimpleAdapter(getContext(), list, R.layout.item_hud_debug, new String[]{"key", "index"}, new int[]{R.id.text1, R.id.text2});
            lvList.setAdapter(adapter);

            // From here on, onNaviInfoUpdate reports through this lambda into the list shown by
            // the panel.
            hudDebugListener = (hudKey, iconIndex) -> addHudItem(list, adapter, hudKey, iconIndex);
        }
    }

    /**
     * Inserts the newest entry at the top. The list change and notifyDataSetChanged both run on
     * the main thread, because a ListView adapter's data must change on the UI thread.
     */
    private void addHudItem(List<Map<String, String>> list, SimpleAdapter adapter, String hudKey, int iconIndex) {
        L.d(TAG(), "onHudInfoChange hudKey=" + hudKey + " ,iconIndex=" + iconIndex);
        CBThreadPoolExecutor.runOnMainThread(() -> {
            Map<String, String> item = new HashMap<>();
            item.put("key", hudKey);
            item.put("index", String.valueOf(iconIndex));
            list.add(0, item);
            adapter.notifyDataSetChanged();
        });
    }
}
