/*
 * Builds and drives a secondary navigation map view that duplicates the outer map's base map and
 * wraps it in a FrameLayout, with a touch-blocking overlay view on top. onCreate must run first:
 * it creates the texture view, its MapController and the NaviMapController that most other methods
 * check for null. onDestroy restores the nav map's settings, releases it, and frees the base map
 * ten seconds later. Layout passes and margin calls feed setMiniMapRect. Full-view switches retry
 * through a delayed worker task while the camera is busy, and touches put the map into browse mode
 * that a second task reverts. Markers are one-item overlays on the texture view, found again by
 * exact coordinates.
 */
package com.baidu.navisdk.adapter.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.baidunavis.baseline.BNOuterMapViewManager;
import com.baidu.navisdk.NaviMapViewListenerManager;
import com.baidu.navisdk.StatisticsManager;
import com.baidu.navisdk.adapter.IBNMiniMapViewManager;
import com.baidu.navisdk.adapter.IBNOuterSettingParams;
import com.baidu.navisdk.adapter.impl.base.LicenseAuthManager;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.jni.nativecontrol.DefaultJniNavControl;
import com.baidu.navisdk.module.vehiclemanager.VehicleManager;
import com.baidu.navisdk.navimap.NaviMapController;
import com.baidu.navisdk.util.common.AppPathManager;
import com.baidu.navisdk.util.common.BundleUtils;
import com.baidu.navisdk.util.common.DeviceUtils2;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.NavLogger;
import com.baidu.navisdk.util.common.ScreenUtils2;
import com.baidu.navisdk.util.common.SpeedConverter;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.navisdk.util.logic.GpsLocationManager;
import com.baidu.navisdk.util.logic.LastLocationHelper;
import com.baidu.navisdk.util.worker.WorkerCenter;
import com.baidu.navisdk.util.worker.WorkerDelay;
import com.baidu.navisdk.util.worker.WorkerTask;
import com.baidu.navisdk.util.worker.lite.BNWorkerCenter;
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask;
import com.baidu.nplatform.comapi.basestruct.MapStatusPoint;
import com.baidu.nplatform.comapi.map.MapAnimation;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.basestruct.Point;
import com.baidu.platform.comapi.map.CaptureMapViewListener;
import com.baidu.platform.comapi.map.GLTextureView;
import com.baidu.platform.comapi.map.ItemizedOverlay;
import com.baidu.platform.comapi.map.MapController;
import com.baidu.platform.comapi.map.MapTextureView;
import com.baidu.platform.comapi.map.NaviMapViewListener;
import com.baidu.platform.comapi.map.Overlay;
import com.baidu.platform.comapi.map.OverlayItem;
import com.baidu.platform.comapi.util.SysOSUtil;
import com.baidu.platform.comjni.map.basemap.AppBaseMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MiniMapViewManager implements IBNMiniMapViewManager {
    /**
     * Id of the duplicated base map, read from the controller in onCreate and passed to
     * NaviMapController.create and the per-map DPI calls; reset to 0 in onDestroy.
     */
    private long mMapId = 0;
    /**
     * Created in onCreate and nulled in onDestroy; nearly every public method returns early or
     * returns false while it is null, so calls before onCreate or after onDestroy have no effect.
     */
    private NaviMapController naviMap;
    private MapTextureView mapView;
    private FrameLayout rootLayout;
    /**
     * Last view rect sent to naviMap, kept so setMiniMapRect can skip identical updates from
     * repeated global layout passes.
     */
    private Rect miniMapRect;
    /**
     * Transparent view stacked above mapView; its touch listener decides whether gestures reach
     * the map underneath.
     */
    private View touchOverlayView;
    private ImageView logoView;
    /**
     * Remaining deferred attempts for fullView. It is -1 before onCreate and after onDestroy,
     * which makes fullView apply at once; 5 is the value restored after each applied switch.
     */
    private int fullViewRetryCount = -1;
    // 界面滑动后3秒回到自车位
    private int resetDelayMs = 3000;
    // 是否允许触摸
    private boolean touchEnabled = false;
    /**
     * Static counter appended to the controller name, so each mini map created in the process gets
     * a distinct name such as sdk-mini-map0, then sdk-mini-map1.
     */
    private static int miniMapId = 0;
    private IRouteClickedListener routeClickedListener;
    /**
     * Last offset passed to offset, stored as moveX then moveY.
     */
    private long[] offsetValues = new long[2];
    /**
     * Read only by onPause: when true the texture view is not paused, so it keeps drawing in the
     * background.
     */
    private boolean backgroundDrawEnabled;
    /**
     * Requested full-view state; fullViewTask and browseTask both read it when they run, so a
     * delayed retry or browse reset applies the latest request rather than the one current when it
     * was scheduled.
     */
    private boolean fullViewEnabled;
    /**
     * Margins in left, top, right, bottom order; all zeros means setMiniMapRect falls back to
     * defaultMargin on every side.
     */
    private final int[] fullViewMargins = new int[4];
    /**
     * Half widths last applied by setNaviRouteHalfWidth, in left, top, right, bottom order, so
     * they can be re-sent later; all zero until that method runs with a live naviMap.
     */
    private final float[] naviRouteHalfWidths = new float[4];
    /**
     * Kept so onDestroy can remove the exact listener instance added in registerListeners.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;


    /**
     * Fires resetDelayMs after the latest touch: recentres the camera on the vehicle, then either
     * returns to full view or leaves browse mode, depending on fullViewEnabled.
     */
    private final WorkerTask<String, String> browseTask = new WorkerTask<String, String>("MiniMapViewManager-setBrowse", null) {
        @Override
        public String execute() {
            // Recentring comes first so the camera is back on the vehicle before the mode changes.
            focusCamera(true);
            if (naviMap != null) {
                if (fullViewEnabled) {
                    fullView(true);
                } else {
                    naviMap.setBrowseMode(false);
                }
            }
            return null;
        }
    };

    private SnapshotReadyCallback snapshotCallback;

    /**
     * Attached to the base map controller by setupMapListener; only item clicks are acted on, the
     * other callbacks are empty.
     */
    private NaviMapViewListener mapViewListener = new NaviMapViewListener() {

        @Override
        public void resizeScreen(int screenWidth, int screenHeight) {

        }

        @Override
        public void onMapRenderModeChange(int mode) {

        }

        @Override
        public boolean onItemClick(String layerTag, int itemIndex, int guideLink) {
            // Forwards item clicks to the shared manager along with whatever listener
            // setRouteClickedListener last stored, which may be null.
            return NaviMapViewListenerManager.getInstance().onItemClick(layerTag, itemIndex, guideLink,
                    routeClickedListener);
        }

        @Override
        public Point onTapInterception(Point clickPoint) {
            return null;
        }

        @Override
        public void onAction(int actionType, Object data) {

        }

        @Override
        public void onMapAnimationFinish() {

        }
    };

    /**
     * 请求或初始化用户地图 addr
     */
    @Override
    public View onCreate(Context context) {
        LogUtil.e("MiniMapViewImpl", "onCreate");
        StatisticsManager.getInstance().record("MiniMapViewImplonCreate");
        // Returns null without building any view when the license check fails. Callers must handle
        // a null view, and all later calls stay no-ops because naviMap stays null.
        if (!getAuthResult()) {
            return null;
        }
        // A fresh root and overlay are built on each call, but the map view and nav map are only
        // created when mapView is null, that is on the first call or after onDestroy.
        rootLayout = new FrameLayout(context);
        touchOverlayView = new View(context);
        if (mapView == null) {
            // 初始化屏幕尺寸
            ScreenUtils2.getInstance().init(context);
            // 创建mapview
            mapView = new MapTextureView(context);
            // Non-opaque so whatever lies behind the texture view shows through where the map does
            // not draw.
            mapView.setOpaque(false);
            // 设置RGBA
            if (DeviceUtils2.isEglConfigSupported(8, 8, 8, 0, 24, 8)) {
                // Uses 8-bit red, green and blue with no alpha, a 24-bit depth and an 8-bit
                // stencil buffer when the device supports that config; otherwise falls back to the
                // boolean chooser.
                mapView.setEGLConfigChooser(8, 8, 8, 0, 24, 8);
            } else {
                mapView.setEGLConfigChooser(true);
            }
            MapController mcls = new MapController();
            // The base map is duplicated from the outer map's controller, so the outer map view
            // must already exist; configureMapResources then copies its zoom and centre.
            mcls.createByDuplicateAppBaseMap(BNOuterMapViewManager.getInstance().
                    getGLSurfaceView().getController().getMapId());/*输入内核addr*/
            // Resources are initialised before the controller is attached to the view and before
            // its map id is read.
            configureMapResources(mcls);
            // 设置地图监听
            registerListeners();
            mcls.setMapTheme(1, new Bundle());
            mcls.setMapScene(8);

            // 将baseMapController信息设置给mapview
            mapView.attachBaseMapController(mcls);

            // 设置显示路况
            mapView.setTraffic(true);
            // This id ties the NaviMapController and the DPI calls to the duplicate rather than to
            // the outer map.
            mMapId = mcls .getMapId();
            // 持有 navimap 对象
            naviMap = NaviMapController.create("sdk-mini-map" + miniMapId, DefaultJniNavControl.sInstance.getJniEngineAddr(),
                    mMapId);
            miniMapId++;
            // Mode 1, fixed-level mode and the item flags set here are reverted in onDestroy
            // before the nav map is released.
            naviMap.setMapMode(1);
            naviMap.setBrowseMode(false);
            naviMap.setFixedLevelMode(true);
            naviMap.setItemShow(6, true);
            naviMap.setItemShow(8, true);
            naviMap.setItemShow(4, true);
            naviMap.setItemShow(3, true);
            // Car, start, end and waypoint custom images are made visible on this map.
            naviMap.setDIYElementShow(
                    MapDIYImageTypeEnum.CarLogo.getType(),
                    true);
            naviMap.setDIYElementShow(
                    MapDIYImageTypeEnum.StartPoint.getType(), true);
            naviMap.setDIYElementShow(
                    MapDIYImageTypeEnum.EndPoint.getType(), true);
            naviMap.setDIYElementShow(
                    MapDIYImageTypeEnum.WayPoint.getType(), true);
            // Arms the retry path of fullView; while the counter is -1, fullView applies
            // immediately.
            fullViewRetryCount = 5;
            // The initial camera is centred on the vehicle or on the last known location.
            focusCamera(true);
            // 设置地图监听
            setupMapListener(mcls);
        }
        // The overlay is added after the map, so it sits on top and receives touches first.
        rootLayout.addView(mapView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        rootLayout.addView(touchOverlayView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Registered with the shared listener manager; onDestroy unregisters it.
        NaviMapViewListenerManager.getInstance().register(this);
        return rootLayout;
    }

    /**
     * Copies the outer map's zoom level and centre so the duplicate opens on the same view, then
     * passes a fixed viewport, file paths and cache limits to initMapResources.
     */
    private void configureMapResources(MapController mc) {
        Bundle mapResBundle = new Bundle();
        mapResBundle.putDouble("level", BNOuterMapViewManager.getInstance().getGLSurfaceView().getController().getZoomLevel());
        mapResBundle.putDouble("centerptx", BNOuterMapViewManager.getInstance().getGLSurfaceView().getController().getMapStatus().centerPtX);
        mapResBundle.putDouble("centerpty", BNOuterMapViewManager.getInstance().getGLSurfaceView().getController().getMapStatus().centerPtY);
        mapResBundle.putDouble("centerptz", BNOuterMapViewManager.getInstance().getGLSurfaceView().getController().getMapStatus().centerPtZ);
        mapResBundle.putInt("left", 0);
        mapResBundle.putInt("top", 0);
        // The viewport is left 0, top 0, right = screen width minus 68dp, bottom = 265dp. On a
        // 1080 px wide screen at a density factor of 3 that gives right 1080 - 204 = 876 and
        // bottom 795.
        int bottom = ScreenUtils2.getInstance().dip2px(265);
        mapResBundle.putInt("right", ScreenUtils2.getInstance().getWidthPixels() - ScreenUtils2.getInstance().dip2px(68));
        mapResBundle.putInt("bottom", bottom);
        mapResBundle.putString("modulePath", AppPathManager.getInstance().getModulePath());
        mapResBundle.putString("appSdcardPath", SysOSUtil.getInstance().getSdcardPath());
        mapResBundle.putString("appCachePath", SysOSUtil.getInstance().getOutputDirPath());
        mapResBundle.putString("appSecondCachePath", SysOSUtil.getInstance().getOutputDirPath());
        // Cache limits in bytes: 20 * 1024 * 1024 = 20971520 for the map, dom and ssg caches, and
        // 5 * 1024 * 1024 = 5242880 for itsTmpMax.
        mapResBundle.putInt("mapTmpMax", 20 * 1024 * 1024);
        mapResBundle.putInt("domTmpMax", 20 * 1024 * 1024);
        mapResBundle.putInt("itsTmpMax", 5 * 1024 * 1024);
        mapResBundle.putInt("ssgTmpMax", 20 * 1024 * 1024);
        mc.initMapResources(mapResBundle);
    }

    /**
     * Returns mapView's bounds in screen coordinates, or an empty rect when mapView is null. A
     * view not yet laid out has zero width and height, which setMiniMapRect treats as empty and
     * ignores.
     */
    private Rect getScreenRect() {
        Rect rect = new Rect();
        int[] location = new int[2];
        if (mapView != null) {
            mapView.getLocationOnScreen(location);
            rect.left = location[0];
            rect.right = rect.left + mapView.getWidth();
            rect.top = location[1];
            rect.bottom = rect.top + mapView.getHeight();
        }
        return rect;
    }

    private void registerListeners() {
        if (mapView == null) {
            return;
        }
        // Fires on every layout pass of the view tree, so the nav map's view rect follows size and
        // position changes; setMiniMapRect filters out passes where nothing changed.
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setMiniMapRect(getScreenRect());
            }
        };
        mapView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        touchOverlayView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // 判断是否处理touch事件
                if (touchEnabled) {
                    // Every event, including each move, enters browse mode and restarts the reset
                    // timer, so the map returns to the vehicle resetDelayMs after the last touch.
                    scheduleBrowseReset();
                    // Returning false leaves the event unconsumed, so it falls through to mapView
                    // beneath.
                    return false;
                }
                // Consuming the event keeps the map from panning or zooming while touch is
                // disabled, which is the default.
                return true;
            }
        });
    }

    /**
     * Inset in pixels used on all four sides when every entry of fullViewMargins is zero.
     */
    int defaultMargin = 10;

    @Override
    public void setFullViewMarginSize(int left, int top, int right, int bottom) {
        fullViewMargins[0] = left;
        fullViewMargins[1] = top;
        fullViewMargins[2] = right;
        fullViewMargins[3] = bottom;
        // Reapplies the rect immediately instead of waiting for the next layout pass.
        setMiniMapRect(getScreenRect());
    }

    /**
     * Turns a screen rect into the view-local rect the nav map draws in, inset by the margins, and
     * sends it only when it differs from the last one. Example: a view at screen x 100 with width
     * 400 and the default margin gives right = 500 - (100 + 10) = 390 and left = 10, so the usable
     * span is 10 to 390.
     */
    private void setMiniMapRect(Rect rect) {
        // Returns early before onCreate, after onDestroy, or before the view has a size.
        if (naviMap == null || rect == null || rect.isEmpty()) {
            return;
        }
        // Default margins apply only when all four are zero; any single non-zero margin switches
        // to the custom set, leaving the other sides at 0.
        if (fullViewMargins[0] == 0 && fullViewMargins[1] == 0 && fullViewMargins[2] == 0
                && fullViewMargins[3] == 0) {
            rect.right = rect.right - (rect.left + defaultMargin);
            rect.bottom = rect.bottom - (rect.top + defaultMargin);
            rect.left = defaultMargin;
            rect.top = defaultMargin;

        } else {
            // Subtracting the screen origin turns right and bottom into width and height, less the
            // far margins.
            rect.right = rect.right - (rect.left + fullViewMargins[2]);
            rect.bottom = rect.bottom - (rect.top + fullViewMargins[3]);
            rect.left = fullViewMargins[0];
            rect.top = fullViewMargins[1];
        }

        // Skips the nav map call when the rect is unchanged, which is the case on most layout
        // passes.
        if (miniMapRect != null && rect.left == miniMapRect.left && rect.right == miniMapRect.right
                && rect.top == miniMapRect.top && rect.bottom == miniMapRect.bottom) {
            return;
        }
        LogUtil.out("MiniMapViewImpl", "minimap rect:" + rect.left + "|" + rect.top + "|" + rect.right + "|" + rect.bottom);
        miniMapRect = rect;
        naviMap.setViewRect(rect);
    }

    /**
     * Re-sends the stored half widths with the current license result as the final argument, as
     * setNaviRouteHalfWidth does.
     */
    public void reapplyRouteHalfWidth() {
        if (this.naviMap != null) {
            this.naviMap.setRouteHalfWidth(this.naviRouteHalfWidths[0], this.naviRouteHalfWidths[1],
                    this.naviRouteHalfWidths[2], this.naviRouteHalfWidths[3], this.getAuthResult());
        }

    }

    /**
     * Same as reapplyRouteHalfWidth but always passes true as the final argument instead of the
     * license result.
     */
    public void applyRouteHalfWidth() {
        if (this.naviMap != null) {
            this.naviMap.setRouteHalfWidth(this.naviRouteHalfWidths[0], this.naviRouteHalfWidths[1],
                    this.naviRouteHalfWidths[2], this.naviRouteHalfWidths[3], true);
        }

    }

    @Override
    public void touchAble(boolean b) {
        StatisticsManager.getInstance().record("MiniMapViewImpltouchAble");
        // Read only by the overlay's touch listener, so the change takes effect on the next touch
        // event.
        touchEnabled = b;
    }

    @Override
    public void addMarker(GeoPoint geoPoint, Drawable drawable) {
        if (mapView == null) {
            LogUtil.out("MiniMapViewImpl", "addMarker == null");
            return;
        }
        OverlayItem item1 = new OverlayItem(geoPoint, "", "");
        item1.setCoordType(OverlayItem.CoordType.CoordType_BD09LL);

        ItemizedOverlay<OverlayItem> myPositionOverlay1 = new ItemizedOverlay<OverlayItem>(
                drawable, mapView);
        myPositionOverlay1.addItem(item1);
        mapView.addOverlay(myPositionOverlay1);
    }

    @Override
    public void updateMarker(GeoPoint oldPoint, GeoPoint newPoint) {
        if (mapView == null) {
            LogUtil.out("MiniMapViewImpl", "updateMarker == null");
            return;
        }
        List<Overlay> overlays = mapView.getOverlays();
        if (overlays == null || overlays.isEmpty()) {
            LogUtil.out("MiniMapViewImpl", "updateMarker overlays == null");
            return;
        }
        Iterator<Overlay> iterator = overlays.iterator();
        while (iterator.hasNext()) {
            Overlay overlay = iterator.next();
            if (overlay instanceof ItemizedOverlay<?>) {
                @SuppressWarnings("unchecked")
                ItemizedOverlay<OverlayItem> marketOverlay = (ItemizedOverlay<OverlayItem>) overlay;
                OverlayItem item = marketOverlay.getItem(0);
                if (item == null || item.getPoint() == null) {
                    LogUtil.out("MiniMapViewImpl", "updateMarker item || item.getPoint()  == null");
                    break;
                }
                if (item.getPoint().getLatitude() == oldPoint.getLatitude()
                        && item.getPoint().getLongitude() == oldPoint.getLongitude()) {
                    // The item is changed, pushed back into its overlay, and only that overlay is
                    // redrawn.
                    item.setGeoPoint(newPoint);
                    marketOverlay.updateItem(item);
                    mapView.refresh(overlay);
                    break;
                }
            }
        }
    }

    @Override
    public void updateMarker(GeoPoint oldPoint, Drawable drawable) {
        if (mapView == null) {
            LogUtil.out("MiniMapViewImpl", "updateMarker == null");
            return;
        }
        List<Overlay> overlays = mapView.getOverlays();
        if (overlays == null || overlays.isEmpty()) {
            LogUtil.out("MiniMapViewImpl", "updateMarker overlays == null");
            return;
        }
        Iterator<Overlay> iterator = overlays.iterator();
        while (iterator.hasNext()) {
            Overlay overlay = iterator.next();
            if (overlay instanceof ItemizedOverlay<?>) {
                @SuppressWarnings("unchecked")
                ItemizedOverlay<OverlayItem> marketOverlay = (ItemizedOverlay<OverlayItem>) overlay;
                OverlayItem item = marketOverlay.getItem(0);
                if (item == null || item.getPoint() == null) {
                    LogUtil.out("MiniMapViewImpl", "updateMarker item || item.getPoint()  == null");
                    break;
                }
                if (item.getPoint().getLatitude() == oldPoint.getLatitude()
                        && item.getPoint().getLongitude() == oldPoint.getLongitude()) {
                    item.setMarker(drawable);
                    marketOverlay.updateItem(item);
                    mapView.refresh(overlay);
                    break;
                }
            }
        }
    }

    @Override
    public void removeMarker(GeoPoint point) {
        if (mapView == null) {
            LogUtil.out("MiniMapViewImpl", "removeMarker == null");
            return;
        }
        List<Overlay> overlays = mapView.getOverlays();
        if (overlays == null || overlays.isEmpty()) {
            LogUtil.out("MiniMapViewImpl", "removeMarker overlays == null");
            return;
        }
        Iterator<Overlay> iterator = overlays.iterator();
        while (iterator.hasNext()) {
            Overlay overlay = iterator.next();
            if (overlay instanceof ItemizedOverlay<?>) {
                @SuppressWarnings("unchecked")
                ItemizedOverlay<OverlayItem> marketOverlay = (ItemizedOverlay<OverlayItem>) overlay;
                OverlayItem item = marketOverlay.getItem(0);
                if (item == null || item.getPoint() == null) {
                    LogUtil.out("MiniMapViewImpl", "removeMarker item || item.getPoint()  == null");
                    break;
                }
                if (item.getPoint().getLatitude() == point.getLatitude()
                        && item.getPoint().getLongitude() == point.getLongitude()) {
                    mapView.removeOverlay(overlay);
                    break;
                }
            }
        }

    }

    @Override
    public void fullView(final boolean toFullView) {
        StatisticsManager.getInstance().record("MiniMapViewImplfullView");
        if (naviMap != null) {
            // 如果已经切换了全览状态但还未完成
            boolean isMapViewCameraAvailable = naviMap.isMapViewCameraAvailable();
            if (NavLogger.COMMON.isEnabled()) {
                NavLogger.COMMON.log("MiniMapViewImpl", "fullView --> isMapViewCameraAvailable = "
                        + isMapViewCameraAvailable + ", mFullViewRetryCount = " + fullViewRetryCount);
            }
            // Any pending retry is cancelled first so at most one stays queued; because the retry
            // re-reads fullViewEnabled, the last request wins.
            WorkerCenter.getInstance().cancelTask(fullViewTask, true);
            fullViewEnabled = toFullView;
            if (isMapViewCameraAvailable || fullViewRetryCount < 0) {
                LogUtil.out("MiniMapViewImpl", "fullview change:" + fullViewEnabled);
                // The counter resets to 5 after each applied switch, so every later request gets
                // the full retry budget.
                fullViewRetryCount = 5;
                naviMap.setFullView(fullViewEnabled);
                // Entering full view stops following the vehicle; leaving it recentres on the
                // vehicle.
                if (fullViewEnabled) {
                    naviMap.setFollowMode(false);
                } else {
                    focusCamera(true);
                }
                GLTextureView glv = mapView;
                if (glv != null) {
                    // Requests a new frame so the change shows even when nothing else triggers a
                    // render.
                    glv.requestRender();
                }
            } else {
                fullViewRetryCount--;
                // 上一次 fullView 切换尚未完成，需要延迟重试
                WorkerCenter.getInstance().scheduleTask(fullViewTask, new WorkerDelay(0, 3), 100L);
            }
        }
    }

    /**
     * Kept as a field so fullView and onDestroy can cancel the same instance; it calls fullView
     * with the current fullViewEnabled, not the value at scheduling time.
     */
    private final WorkerTask<String, String> fullViewTask = new WorkerTask<String, String>("MiniMapViewImpl-fullView", null) {
        @Override
        public String execute() {
            if (LogUtil.LOGGABLE) {
                LogUtil.e("BNWorkerCenter", "fullViewTask --> execute fullView!");
            }
            // 延迟对全览图的请求
            fullView(fullViewEnabled);
            return null;
        }
    };

    /**
     * Packs a rect into the bundle format that setUIViewBound sends, clamping each edge to at
     * least 0. It returns null for a null rect or if building the bundle throws. Example: left
     * -20, top 5 becomes left 0, top 5.
     */
    private Bundle buildViewLocationBundle(int type, Rect rect) {
        Bundle viewLocation = null;
        if (rect != null) {
            try {
                viewLocation = new Bundle();
                viewLocation.putInt("type", type);
                viewLocation.putInt("left", Math.max(rect.left, 0));
                viewLocation.putInt("top", Math.max(rect.top, 0));
                viewLocation.putInt("right", Math.max(rect.right, 0));
                viewLocation.putInt("bottom", Math.max(rect.bottom, 0));
            } catch (Exception e) {
                if (NavLogger.PRO_NAV.isEnabled()) {
                    LogUtil.printException("generateViewLocationBundle", e);
                }
            }
        }
        return viewLocation;
    }

    @Override
    public void setUIViewBound(List<Rect> uIViewBoundList) {
        StatisticsManager.getInstance().record("MiniMapViewImplsetUIViewBound");
        if (naviMap == null) {
            return; // [[ 空指针保护
        }
        ArrayList<Bundle> boundBundles = new ArrayList<Bundle>();
        for (Rect item : uIViewBoundList) {
            if (item != null && (item.left > 0 || item.top > 0
                    || item.bottom > 0 || item.right > 0)) {
                Bundle bundle = buildViewLocationBundle(0, item);
                if (bundle != null) {
                    boundBundles.add(bundle);
                }
            }
        }
        naviMap.setUIViewBound(boundBundles, 0);
    }

    /**
     * Captures the whole mapView area. When needLogo is set and a logo has been added, the capture
     * is drawn onto a new ARGB_8888 bitmap and the logo's drawing cache is painted at the logo's
     * position inside rootLayout.
     */
    @Override
    public void snapshotScope(SnapshotReadyCallback callback, boolean needLogo) {
        if (mapView == null || callback == null) {
            return;
        }
        this.snapshotCallback = callback;
        Rect rt = new Rect();
        rt.left = 0;
        rt.right = mapView.getWidth();
        rt.top = 0;
        rt.bottom = mapView.getHeight();
        mapView.doCaptureMapView(new CaptureMapViewListener() {

            @Override
            public void onCompleted(Bitmap bitmap) {
                // Reads the field rather than the parameter, so a capture finishing after
                // onDestroy is dropped and one from an earlier call goes to the newest callback.
                if (snapshotCallback != null) {
                    // mapView is checked again because onDestroy may have cleared it while the
                    // capture ran.
                    if (needLogo && logoView != null && mapView != null) {
                        Bitmap mapSnap = Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(),
                                Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(mapSnap);
                        // Map and logo are drawn at their positions inside rootLayout, so the logo
                        // lands where it appears on screen.
                        canvas.drawBitmap(bitmap, mapView.getLeft(), mapView.getTop(), null);
                        // The drawing cache is turned on here to obtain a bitmap of the logo view.
                        logoView.setDrawingCacheEnabled(true);
                        Bitmap logoBitmap = logoView.getDrawingCache();
                        canvas.drawBitmap(logoBitmap, logoView.getLeft(), logoView.getTop(), null);
                        snapshotCallback.onSnapshotReady(mapSnap);
                    } else {
                        snapshotCallback.onSnapshotReady(bitmap);
                    }
                }
            }
        }, rt, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void setIconElementShow(boolean show) {
        StatisticsManager.getInstance().record("MiniMapViewImplsetIconElementShow");
        if (naviMap == null) {
            return; // [[ 空指针保护
        }
        int arrDetailType[] = new int[1];
        arrDetailType[0] = IBNOuterSettingParams.CarIconElementTypeEnum.Undefined.getType();
        naviMap.updateElementCategory(19, show,
                arrDetailType);
    }

    @Override
    public void hideIconElement(ArrayList<IBNOuterSettingParams.CarIconElementTypeEnum> arr) {
        StatisticsManager.getInstance().record("MiniMapViewImplhideIconElement");
        if (naviMap == null) {
            return; // [[ 空指针保护
        }
        if (arr == null) {
            return;
        }
        int arrDetailType[] = new int[arr.size()];
        for (int i = 0; i < arr.size(); i++) {
            arrDetailType[i] = arr.get(i).getType();
        }
        naviMap.updateElementCategory(19, true,
                arrDetailType);
    }

    @Override
    public void setMapElementShow(boolean show) {
        StatisticsManager.getInstance().record("MiniMapViewImplsetMapElementShow");
        if (naviMap == null) {
            return; // [[ 空指针保护
        }
        int arrDetailType[] = new int[1];
        arrDetailType[0] = IBNOuterSettingParams.CarIconElementTypeEnum.Undefined.getType();
        naviMap.updateElementCategory(14, show,
                arrDetailType);
    }

    @Override
    public void hideMapElement(ArrayList<MapElementTypeEnum> arr) {
        StatisticsManager.getInstance().record("MiniMapViewImplhideMapElement");
        if (naviMap == null) {
            return; // [[ 空指针保护
        }
        if (arr == null) {
            return;
        }
        int arrDetailType[] = new int[arr.size()];
        for (int i = 0; i < arr.size(); i++) {
            arrDetailType[i] = arr.get(i).getType();
        }
        naviMap.updateElementCategory(14, true,
                arrDetailType);
    }

    @Override
    public boolean setDIYImageToMap(Bitmap bitmap, MapDIYImageTypeEnum type) {
        StatisticsManager.getInstance().record("MiniMapViewImplsetDIYImageToMap");
        if (naviMap == null) {
            return false;
        }
        return naviMap.setDIYImage(bitmap, type.getType());
    }

    @Override
    public boolean setNaviRouteDIYImageToMap(Bitmap bitmap, IBNOuterSettingParams.RouteDIYImageTypeEnum type) {
        StatisticsManager.getInstance().record("MiniMapViewImplsetDIYImageToMap");
        if (naviMap == null) {
            return false;
        }
        return naviMap.setRouteDIYImage(bitmap, type.getType());
    }

    @Override
    public void setMapDpiScale(float dpiScale) {
        LogUtil.out("MiniMapViewImpl", "底图" + BNMapController.getInstance().getDpiScale() + "多实例底图" + BNMapController.getInstance().getDpiScale(mMapId));
        float oldScale = BNMapController.getInstance().getDpiScale();
        if (dpiScale != 0) {
            BNMapController.getInstance().setDpiScale(oldScale * dpiScale, mMapId);
            LogUtil.out("MiniMapViewImpl", "底图" + BNMapController.getInstance().getDpiScale() + "多实例底图" + BNMapController.getInstance().getDpiScale(mMapId));
        }
    }

    @Override
    public void setLogoVisibleAndPosition(boolean visible, int gravity, int leftMargin, int topMargin, int rightMargin,
                                          int bottomMargin) {
        if (!visible ||
                rootLayout == null ||
                rootLayout.getContext() == null) {
            return;
        }
        logoView = new ImageView(rootLayout.getContext());
        logoView.setBackgroundResource(R.drawable.onsdk_baidu_logo);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_46dp),
                JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_16dp));
        lp.gravity = gravity;
        lp.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        rootLayout.addView(logoView, lp);
    }

    @Override
    public void setShowCarLogoToEndRedLine(boolean showArrivedArrow) {
        StatisticsManager.getInstance().record("MiniMapViewImplsetShowCarLogoToEndRedLine");
        if (naviMap == null) {
            return;
        }
        this.naviMap.setShowCarLogoToEndRedLine(showArrivedArrow);
    }

    @Override
    public void setRouteClickedListener(IRouteClickedListener listener) {
        this.routeClickedListener = listener;
    }

    @Override
    public void offset(long moveX, long moveY) {
        StatisticsManager.getInstance().record("MiniMapViewImploffset");
        offsetValues[0] = moveX;
        offsetValues[1] = moveY;
        PointF pointF = new PointF(offsetValues[0], offsetValues[1]);
        if (naviMap != null) {
            naviMap.offset(pointF, null);
        }
    }

    @Override
    public void openBackgroundDrawNavi(boolean isbg) {
        backgroundDrawEnabled = isbg;
    }

    @Override
    public void onPause() {
        StatisticsManager.getInstance().record("MiniMapViewImplonPause");
        NavLogger logger = NavLogger.MAP;
        if (logger.isEnabled()) {
            logger.log("MiniMapViewImpl", "onPause");
        }
        // Background drawing keeps the texture view running across onPause; onResume resumes it in
        // either case.
        if (mapView != null && !backgroundDrawEnabled) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        StatisticsManager.getInstance().record("MiniMapViewImplonResume");
        NavLogger logger = NavLogger.MAP;
        if (logger.isEnabled()) {
            logger.log("MiniMapViewImpl", "onResume");
        }
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        StatisticsManager.getInstance().record("MiniMapViewImplonDestroy");
        NavLogger mapLogger = NavLogger.MAP;
        if (mapLogger.isEnabled()) {
            mapLogger.log("MiniMapViewImpl", "onDestroy");
        }
        // Cancelled first so a queued retry cannot call fullView against a nav map that is being
        // released.
        WorkerCenter.getInstance().cancelTask(fullViewTask, true);
        if (mapView != null) {
            if (globalLayoutListener != null) {
                mapView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
                globalLayoutListener = null;
            }
            // Captured before mapView is nulled below, so the delayed task still has the
            // controller.
            final MapController mapController = mapView.getController();
            // 延时释放底图对象
            BNWorkerCenter.submit(new LiteWorkerTask("MiniMapViewImpl-delayDestroy") {
                @Override
                public void run() {
                    if (LogUtil.LOGGABLE) {
                        LogUtil.e("MiniMapViewImpl", "delayDestroy --> mapController = "
                                + mapController + ", mapAddr = " + mapController.getMapId());
                    }
                    if (mapController != null) {
                        // 释放底图对象
                        AppBaseMap baseMap = mapController.getBaseMap();
                        if (baseMap != null) {
                            baseMap.Release();
                        }
                    }
                }
            }, 10001, 10 * 1000L);
            if (mapController != null) {
                // The listener is detached right away, so no item clicks reach this instance
                // during the delay.
                mapController.setNaviMapViewListener(null);
            }
        }
        snapshotCallback = null;
        mMapId = 0;
        mapView = null;
        // Back to -1 so that, after a new onCreate re-arms it, the retry budget starts fresh.
        fullViewRetryCount = -1;
        if (naviMap != null) {
            // Reverts the mode, fixed-level and item flags set in onCreate before releasing; item
            // 3 goes back to hidden while the others stay shown.
            naviMap.setMapMode(0);
            naviMap.setItemShow(6, true);
            naviMap.setItemShow(8, true);
            naviMap.setItemShow(4, true);
            naviMap.setItemShow(3, false);
            naviMap.setFixedLevelMode(false);
            naviMap.release();
            naviMap = null;
        }
        NaviMapViewListenerManager.getInstance().unregister(this);
    }

    @Override
    public Bitmap getMapViewBitmap() {
        if (mapView != null) {
            return mapView.getBitmap();
        }
        return null;
    }

    @Override
    public boolean getAuthResult() {
        StatisticsManager.getInstance().record("MiniMapViewImplgetAuthResult");
        if (SpeedConverter.isAuthRequired()
                && (VehicleManager.getInstance().getVehicleType() != 1)) {
            LogUtil.e("MiniMapViewImpl", "isLoaded" + LicenseAuthManager.getInstance().isAuthLoaded());
            return BNSettingManager.getMiniMapLicense()
                    && LicenseAuthManager.getInstance().isAuthLoaded();
        }
        return true;
    }

    @Override
    public void setNaviMode(int mode) {
        StatisticsManager.getInstance().record("MiniMapViewImplsetNaviMode");
        if (naviMap == null) {
            return;
        }
        if (mode == 5) {
            fullView(true);
        }
        naviMap.setMapMode(mode);
    }

    @Override
    public void setNaviRouteHalfWidth(final float left, final float top, final float right,
                                      final float bottom) {
        if (this.naviMap != null) {
            this.naviMap.setRouteHalfWidth(left, top, right, bottom, this.getAuthResult());
            this.naviRouteHalfWidths[0] = left;
            this.naviRouteHalfWidths[1] = top;
            this.naviRouteHalfWidths[2] = right;
            this.naviRouteHalfWidths[3] = bottom;
        }
    }

    @Override
    public boolean setRotateMode(int mode) {
        if (naviMap == null) {
            return false;
        }
        if (mode == 2) {
            return naviMap.setRotateMode(true);
        }
        return naviMap.setRotateMode(false);
    }


    @Override
    public boolean setFixedLevelEnable(boolean isFixed) {
        if (naviMap == null) {
            return false;
        }
        return naviMap.enableFixedLevel(isFixed);
    }

    @Override
    public boolean setFixedLevel(float fixedLevel) {
        if (naviMap == null) {
            return false;
        }
        return naviMap.enableFixedLevel(true) && naviMap.setFixedLevel(fixedLevel);
    }

    /**
     * 是否显示实时路况
     */
    @Override
    public void setTrafficEnabled(boolean trafficEnabled) {
        // Acts on the texture view, so it is a no-op before onCreate and after onDestroy.
        if (mapView != null) {
            mapView.setTraffic(trafficEnabled);
        }
    }

    @Override
    public void setNightMode(boolean isNight) {
        StatisticsManager.getInstance().record("MiniMapViewImplsetNightMode");
        if (naviMap == null) {
            return;
        }
        naviMap.setNightMode(isNight);
    }

    @Override
    public void setCustomStyleEnable(boolean enable, String style) {
        if (mapView == null) {
            return;
        }
        AppBaseMap mapControl = mapView.getController().getBaseMap();
        // The custom style is loaded only when enabling; disabling just switches it off without
        // loading anything.
        if (enable) {
            mapControl.initCustomStyle(style, "");
        }
        mapControl.setCustomStyleEnable(enable);
    }

    // 设置地图监听
    private void setupMapListener(final MapController mapController) {
        // Routes item clicks to mapViewListener and enables map clicks; onDestroy clears the
        // listener again.
        mapController.setNaviMapViewListener(mapViewListener);
        mapController.setMapClickEnable(true);
    }

    /**
     * Puts the nav map in browse mode and restarts the browseTask timer, so the map returns
     * resetDelayMs (3000 ms) after the most recent call; cancelling first keeps only one reset
     * pending.
     */
    public void scheduleBrowseReset() {
        NaviMapController naviMapController = this.naviMap;
        if (naviMapController == null) {
            return;
        }
        naviMapController.setBrowseMode(true);
        WorkerCenter.getInstance().cancelTask(browseTask, false);
        WorkerCenter.getInstance().scheduleTask(browseTask, new WorkerDelay(2, 0), this.resetDelayMs);
    }

    /**
     * Animates the camera over 500 ms. With round true the centre comes from the route guider's
     * vehicle position when it reports success with non-zero x and y. Otherwise it uses the last
     * known point, or the GPS manager's last valid location when that point is missing, or invalid
     * while GPS has a valid fix. With round false the current centre is kept and the non-arc
     * animation is used.
     */
    private void focusCamera(final boolean round) {
        NaviMapController naviMapController = this.naviMap;
        if (naviMapController == null) {
            return;
        }
        MapStatusPoint point = naviMapController.getMapStatus();
        if (point == null) {
            return;
        }
        final Bundle gpsBundle = new Bundle();
        // Both the result and the coordinates are checked, because a failed lookup or a missing
        // key leaves getDouble returning 0.
        boolean result = BNRouteGuider.getInstance().getVehicleInfo(gpsBundle);
        double x = gpsBundle.getDouble("vehicle_stPosX");
        double y = gpsBundle.getDouble("vehicle_stPosY");
        if (round) {
            if (result && x != 0 && y != 0) {
                // The position passes through BundleUtils.toMercator and is read back from its
                // MCx_D and MCy_D keys into the map status centre.
                final BaseBundle bookBundle = BundleUtils.toMercator(x, y);
                point.centerX = bookBundle.getDouble("MCx_D");
                point.centerY = bookBundle.getDouble("MCy_D");
            } else {
                com.baidu.nplatform.comapi.basestruct.GeoPoint p = LastLocationHelper.getLastPoint();
                // An invalid last point is replaced only when GPS has a valid fix; if GPS has
                // none, the invalid point is still used.
                if (p == null || (!p.isValid() && GpsLocationManager.getInstance().hasValidLocation())) {
                    p = GpsLocationManager.getInstance().getLastValidLocation();
                }
                if (p != null) {
                    final BaseBundle bookBundle = BundleUtils.toMercator((double) p.getLongitudeE6() / 100000., (double) p.getLatitudeE6() / 100000.);
                    point.centerX = bookBundle.getDouble("MCx_D");
                    point.centerY = bookBundle.getDouble("MCy_D");
                }
            }
        }
        point.level = -1;
        int transitionType = round ? MapAnimation.AnimationType.eAnimationArc.getValue() : MapAnimation.AnimationType.eAnimationAll.getValue();
        // transitionType is the arc animation when round is set and the all-type animation
        // otherwise; the 500 ms duration and final flag are the same for both.
        this.naviMap.setMapStatus(point, 500, transitionType, true);
    }
}
