/*
 * Runs the in-car navigation map page. It inflates a layout chosen by product type and safe-area
 * orientation, then hosts a MirrorNaviMap and an IVirtualNaviView panel. Guidance callbacks (route
 * info, traffic, cameras, lanes, junction images) are forwarded to the panel. When the map first
 * loads, it works out a map center point and route-overlay margins from the panel width or the
 * projected view area. Wake-word commands are matched against the regular expressions below and
 * dispatched, mostly onto the main thread. vNaviMap is cleared in onDestroy, and nearly every
 * method null-checks vNaviMap or naviView first, so callbacks that arrive too early or too late do
 * nothing.
 */
package net.fennora.sytaren.navi.virtual;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.view.AMapModeCrossOverlay;
import com.amap.api.reflect.AMapReflectUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.NaviDataBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.database.dao.SettingsDao;
import net.fennora.sytaren.navi.AMapNaviPanelFactory;
import net.fennora.sytaren.navi.AMapNaviPanelHolder;
import net.fennora.sytaren.navi.IAMapNaviController;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.fragment.navi.AMapNaviViewAdapter;
import net.fennora.sytaren.navi.inter.IVirtualNaviView;
import net.fennora.sytaren.navi.layer.MirrorNaviMap;
import net.fennora.sytaren.navi.layer.helper.UserMarkerHelper;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.presenter.NavigationInfo;
import net.fennora.sytaren.navi.presenter.NavigationPathData;
import net.fennora.sytaren.navi.presenter.NavigationSetting;
import net.fennora.sytaren.navi.presenter.overlay.NaviModelCrossOverLay;
import net.fennora.sytaren.navi.speech.SlaverChat;
import net.fennora.sytaren.navi.state.ActionFrom;
import net.fennora.sytaren.navi.state.NavigationPage;
import net.fennora.sytaren.navi.state.NavigationStopType;
import net.fennora.sytaren.navi.utils.AMapAdapterUtils;
import net.fennora.sytaren.navi.utils.NavigationUtil;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.controller.VoiceController;
import net.fennora.sytaren.speech.mvw.MVWListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.theme.ThemeMode;
import net.fennora.sytaren.theme.ThemeSetting;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.Protocol;

/**
 * 地图页 导航信息界面
 */

public class NaviContent extends IMapContent implements MVWListener {
    private static final String TAG = "NaviContent";
    @Nullable
    protected MirrorNaviMap vNaviMap;
    /**
     * Panel that receives all guidance updates. It is either a factory-built view swapped into the
     * layout or the layout's own navi_view, chosen in onCreate.
     */
    public IVirtualNaviView naviView;
    @Nullable
    protected NaviModelCrossOverLay mModelCrossOverLay;
    /**
     * Covers the map until the first map-load callback hides it.
     */
    public View mapShadowView;
    /**
     * Reused for every load. Its four fields hold per-side margins in pixels rather than corner
     * coordinates; for example, right is 108dp in portrait.
     */
    public final Rect routeOverlayRect = new Rect();
    /**
     * Handed to the panel in onMapLoaded so the panel can move the map center later through
     * setMapCenterPoint.
     */
    public final IAMapNaviController mapCenterController = this::setMapCenterPoint;
    /**
     * A single shared instance, so onUpdateLogoPosition can cancel a pending run before it posts a
     * new one.
     */
    public final LogoPositionRunnable logoPositionRunnable = new LogoPositionRunnable(this);
    /**
     * Set in onMapLoaded. getVisibleNaviPageAMap returns null until then.
     */
    public boolean mapLoaded;

    public NaviContent(@NonNull IMapParent parent, boolean isPort) {
        super(parent, isPort);
    }

    /**
     * x and y are fractions of the map view; onMapLoaded passes values such as 0.5 and 0.7. The
     * current options are read, the center is changed and the same object is written back, so
     * other option values are kept. Does nothing when the map is absent.
     */
    public void setMapCenterPoint(double x, double y) {
        if (vNaviMap != null) {
            final AMapNaviViewOptions viewOptions = vNaviMap.getViewOptions();
            viewOptions.setPointToCenter(x, y);
            vNaviMap.setViewOptions(viewOptions);
        }
    }

    @Override
    public void setNaviViewParams(int width, int height, int hudStartMargin, int hudTopMargin, int endMargin, int crossWidth, int crossHeight) {
        // Before naviView is set, the call is only logged and dropped.
        L.d(TAG, String.format("setNaviViewParams: width =%s  height=%s  hudStartMargin =%s  hudTopMargin =%s  endMargin =%s crossEnlarge =%s", width, height, hudStartMargin, hudTopMargin, endMargin, crossWidth));
        if (naviView == null) {
            L.e(TAG, "setNaviViewParams: vNaviView is null");
            return;
        }
        // 边距额外补上 5dp
        hudStartMargin += DimenUtil.dp2PixelSize(mContext, 5);
        hudTopMargin += DimenUtil.dp2PixelSize(mContext, 5);
        endMargin += DimenUtil.dp2PixelSize(mContext, 5);
        naviView.setHudParams(width, height, hudStartMargin, hudTopMargin, endMargin,
                crossWidth, crossHeight);
    }

    @Override
    public void setNoParams() {
        // Tells the panel to drop its HUD layout. Ignored before naviView exists.
        if (naviView == null) {
            L.e(TAG, "setNoParams: vNaviView is null");
            return;
        }
        naviView.setNoneHudParams();
    }

    /**
     * The load listener is installed before create, so it is in place before the map is created.
     * It unregisters itself on the first call, so the hide-shadow and refresh steps run once per
     * map instance.
     */
    private void initMapView(Bundle savedInstanceState) {
        mapShadowView = findViewById(R.id.v_map_shadow);
        mapShadowView.setBackgroundColor(AMapReflectUtil.getMapShadowColor());
        vNaviMap = (MirrorNaviMap) findViewById(R.id.navi_map);
        if (vNaviMap != null) {
            vNaviMap.setActionListener(() -> {
                L.d(TAG, "on map load");
                mapShadowView.setVisibility(View.GONE);
                vNaviMap.setActionListener(null);
                onMapLoaded();
                // Navigation data is refreshed here only while navigation has not started; the
                // logo position is refreshed in both cases.
                if (!NaviDataBridge.getImpl().isNaviStart()) {
                    NaviDataManager.get().refreshNavigationData();
                }
                NaviDataManager.get().refreshLogoPosition();
            });
            vNaviMap.create(savedInstanceState);
            vNaviMap.initSimpleOptions();
            final AMap aMap = vNaviMap.getMap();
            // Caps map rendering at 15 frames per second.
            aMap.setRenderFps(15);
            // The overlay draws on this map's AMap, so it exists only when the map view was found.
            mModelCrossOverLay = new NaviModelCrossOverLay(vNaviMap.getContext(), aMap);
        }
    }

    /**
     * Static and given the content explicitly, so LogoPositionRunnable can call it. Nothing
     * happens while the root view is detached. The logo corner is set whenever the map exists, but
     * the extra bottom margin is set only in safe-area portrait; landscape keeps whatever margin
     * the map already has.
     */
    public static void applyLogoPosition(NaviContent content) {
        if (content.mRoot.isAttachedToWindow()) {
            boolean isPort = OrientationManager.get().isSafeAreaPort(content.mContext);
            if (content.vNaviMap != null) {
                // 2: 右下角
                content.vNaviMap.getAMap().getUiSettings().setLogoPosition(2);
                L.d(TAG, "car set LOGO_POSITION_BOTTOM_RIGHT LogoBottomMargin");
            }

            if (isPort) {
                if (content.vNaviMap != null) {
                    content.vNaviMap.getAMap().getUiSettings().setLogoBottomMargin(DimenUtil.getDimensionPixelSize(content.mContext, R.dimen.mirror_logo_port_content_height));
                    L.d(TAG, "car set LOGO_POSITION_BOTTOM_RIGHT LogoBottomMargin 77dp");
                }
            }
        }
    }

    public static final Pattern BACK_RECOVER = Pattern.compile("(回自车)|(返回((当前)|(车辆)|(自车))位置)|((退出)|(取消))移图");

    private static final Pattern settingsPattern = Pattern.compile("((打开)|(我的)|(导航))?(设置)");
    /**
     * 3D模式
     */
    public static final Pattern mode3dPattern = Pattern.compile("3D模式");
    /**
     * 车头朝上 3D
     */
    public static final Pattern HEAD_UP = Pattern.compile("(车头[向朝]上)|((地图|(切换)(到)?)?3D(模式|视图)(显示)?)|(三维视图(显示)?)");
    /**
     * 正北朝上 2D
     */
    public static final Pattern mode2dPattern = Pattern.compile("(正?北[向朝]上)|((地图|(切换)(到)?)?2D(模式|视图)(显示)?)|(二维视图(显示)?)");

    public static final Pattern trafficOpenPattern = Pattern.compile("打开(实时)?路况");
    public static final Pattern trafficClosePattern = Pattern.compile("关闭(实时)?路况");
    /**
     * A lone verb such as "退出" is enough. It is tested first in mvwSuccess together with
     * endNavigationPattern.
     */
    public static final Pattern stopPattern = Pattern.compile("((停止)|(退出)|(取消)|(关闭))");
    private static final Pattern exitPreviewPattern = Pattern.compile("((退出)|(取消))((预览)|(查看全程))");
    /**
     * 预览全程
     */
    public static final Pattern previewPattern = Pattern.compile("全览小窗|(预览|查看)全程|航线预览");
    private static final Pattern switchPattern = Pattern.compile("(切换路线)|(换条路)|(删除路线)");
    //地图缩放
    public static final Pattern zoomInPattern = Pattern.compile("放大地图");
    public static final Pattern zoomOutPattern = Pattern.compile("缩小地图");
    public static final Pattern autoModePattern = Pattern.compile("自动模式");
    public static final Pattern lightModePattern = Pattern.compile("白天模式");
    public static final Pattern darkModePattern = Pattern.compile("夜间模式");
    private static final Pattern remainTimePattern = Pattern.compile("还有多久");
    private static final Pattern remainDistancePattern = Pattern.compile("还有多远");
    /**
     * The plain phrase "语音播报" counts as turning broadcast on. "取消静音模式" matches here, and because
     * this test runs first, it is never treated as the mute phrase.
     */
    public static final Pattern broadcastOnPattern = Pattern.compile("(((取消)|(关闭))(静音模式))|(打开语音播报)|(语音播报)");
    public static final Pattern broadcastOffPattern = Pattern.compile("(关闭语音播报)|(静音模式)");
    private static final Pattern flushPattern = Pattern.compile("刷新");
    private static final Pattern continuePattern = Pattern.compile("继续导航");
    /**
     * The word 导航 is optional, so "停止" alone also matches, as does "结束导航".
     */
    public static final Pattern endNavigationPattern = Pattern.compile("((停止)|(取消)|(结束))(导航)?");

    @Override
    public View createRootView() {
        final int layoutId;
        if (PXCService.getInstance(mContext).getPXCForCar().isNiProduct()) {
            layoutId = OrientationManager.get().isSafeAreaPort(mContext) ? R.layout.virtual_navi_view_moto_port : R.layout.virtual_navi_moto_view;
        } else {
            layoutId = OrientationManager.get().isSafeAreaPort(mContext) ? R.layout.virtual_navi_view_port : R.layout.virtual_navi_view;
        }
        return LayoutInflater.from(mContext).inflate(layoutId, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initMapView(savedInstanceState);
        AMapNaviPanelFactory factory = AMapNaviPanelHolder.get();
        boolean niProduct = PXCService.getInstance(mContext).getPXCForCar().isNiProduct();
        if (factory != null && niProduct) {
            boolean isSafeAreaPort = OrientationManager.get().isSafeAreaPort(mContext);
            IVirtualNaviView naviPresenter = factory.createPanel(mContext, isSafeAreaPort);
            if (naviPresenter instanceof View) {
                View defaultView = findViewById(R.id.navi_view);
                ViewGroup parent = (ViewGroup) defaultView.getParent();
                int index = parent.indexOfChild(defaultView);
                parent.removeView(defaultView);
                parent.addView((View) naviPresenter, index, defaultView.getLayoutParams());

                naviView = naviPresenter;
            } else {
                L.e(TAG, "initView: factory returned a non-View IVirtualNaviView, fallback to default");
                naviView = (IVirtualNaviView) findViewById(R.id.navi_view);
            }
        } else {
            naviView = (IVirtualNaviView) findViewById(R.id.navi_view);
        }
        onThemeChanged(ThemeManager.get().getMapTheme());
    }

    @Override
    public void onResume() {
        if (vNaviMap != null) {
            vNaviMap._onResume();
        }

        boolean isTrafficEnabled = SettingsDao.getInstance(mContext).queryCurrentNaviTraffic(mContext);
        if (vNaviMap != null) {
            AMapNaviViewOptions viewOptions = vNaviMap.getViewOptions();
            viewOptions.setTrafficLine(isTrafficEnabled);
            vNaviMap.setViewOptions(viewOptions);
        }
    }

    @Override
    public void onDestroy() {
        if (vNaviMap != null) {
            vNaviMap.destroy();
            vNaviMap = null;
        }
        if (naviView != null) {
            naviView.onDestroy();
        }
        if (mModelCrossOverLay != null) {
            mModelCrossOverLay.onDestroy();
        }
    }

    @Override
    public void onGpsOpen() {

    }

    @Override
    public void onGpsClose() {
        if (naviView != null) {
            naviView.onGpsClose();
        }
    }

    @Override
    public void onTrafficStatusUpdate(@Nullable NavigationPathData pathData, @NonNull NavigationInfo naviInfo) {
        if (naviView != null && pathData != null) {
            final AMapNaviPath currentAMapNaviPath = pathData.getPath();
            if (currentAMapNaviPath != null) {
                final int allLength = currentAMapNaviPath.getAllLength();
                final List<AMapTrafficStatus> trafficStatuses = currentAMapNaviPath.getTrafficStatuses();

                naviView.onUpdateTraffic(allLength, naviInfo.getRetainAllDistance(), trafficStatuses);
            }
        }
    }

    /**
     * Writes the choice through NaviDataManager instead of changing the map options directly.
     */
    public void onSpeechTraffic(boolean isOpen) {
        NaviDataManager.get().setNavTrafficOpen(isOpen);
    }

    @Override
    public void onUpdateSatellites(int satellitesNum) {
        if (naviView != null) {
            naviView.onUpdateSatellites(satellitesNum);
        }
    }

    @Override
    public void onNaviInfoUpdate(NavigationPathData pathData, AMapNaviLocation location, @NonNull NavigationInfo naviInfo) {
        if (naviView != null) {
            naviView.onUpdateNaviInfo(naviInfo);
            onTrafficStatusUpdate(pathData, naviInfo);
        }
    }

    @Override
    public void onUpdateSpeed(float currentSpeed) {
        if (naviView != null) {
            naviView.onUpdateSpeed(currentSpeed);
        }
    }

    @Override
    public void onUpdateCamera(@Nullable AMapNaviCameraInfo[] aMapNaviCameraInfos) {
        if (naviView != null) {
            naviView.updateSpeedCamera(aMapNaviCameraInfos);
        }
    }

    @Override
    public void onUpdateIntervalCameraInfo(AMapNaviCameraInfo curCameraInfo, AMapNaviCameraInfo nextCameraInfo, int cameraDist) {
        if (naviView != null) {
            naviView.updateIntervalCameraInfo(curCameraInfo, nextCameraInfo, cameraDist);
        }
    }

    @Override
    public void onShowLaneInfo(AMapLaneInfo laneInfo) {
        if (naviView != null) {
            naviView.onShowLaneInfo(laneInfo);
        }
    }

    @Override
    public void onHideLaneInfo() {
        if (naviView != null) {
            naviView.onHideLaneInfo();
        }
    }

    @Override
    public void onShowModelCross(@Nullable AMapModelCross modelCross) {
        if (mModelCrossOverLay == null) {
            L.w(TAG, "onShowModelCross() return because mModelCrossOverLay null");
            return;
        }

        if (modelCross == null) {
            onHideModelCross();
        } else {
            if (naviView != null) {
                naviView.onShowModelCross();
                CBThreadPoolExecutor.runOnMainThread(() -> mModelCrossOverLay.draw(modelCross, naviView.getCrossArea(), new AMapModeCrossOverlay.OnCreateBitmapFinish() {
                    @Override
                    public void onGenerateComplete(Bitmap bitmap, int errCode) {
                        // Error code 0 shows the generated bitmap; any other code hides the
                        // junction view. naviView is checked again because this runs later.
                        if (errCode == 0) {
                            if (naviView != null) {
                                naviView.onShowCross(bitmap);
                            }
                        } else {
                            onHideModelCross();
                        }
                    }
                }), 50);
            }
        }
    }

    @Override
    public void onShowModelCross(Bitmap bitmap) {
        if (naviView != null) {
            naviView.onShowCross(bitmap);
        }
    }

    @Override
    public void onHideModelCross() {
        if (naviView != null) {
            naviView.onHideModelCross();
            onHideCross();
        }

        if (mModelCrossOverLay != null) {
            mModelCrossOverLay.removeModelCrossOverLay();
        }
    }

    @Override
    public void onShowCross(@Nullable AMapNaviCross aMapNaviCross) {
        super.onShowCross(aMapNaviCross);
        L.d(TAG, "onShowCross: aMapNaviCross = " + aMapNaviCross);
        if (aMapNaviCross == null) {
            onHideCross();
        } else {
            final Bitmap bitmap = aMapNaviCross.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                if (naviView != null) {
                    naviView.onShowCross(bitmap);
                }
            } else {
                onHideCross();
            }
        }
    }

    @Override
    public void onHideCross() {
        if (naviView != null) {
            naviView.onHideCross();
        }
    }

    /**
     * Only delegates to the base adapter.
     */
    public class NaviViewAdapter extends AMapNaviViewAdapter {
        @Override
        public void onNaviViewShowMode(int showMode) {
            super.onNaviViewShowMode(showMode);
        }
    }

    @Override
    public void onUpdateNaviSetting(@NonNull NavigationSetting setting) {
        if (vNaviMap != null) {
            AMap aMap = vNaviMap.getMap();
            boolean trafficEnable = setting.isNaviTrafficOpen();
            AMapNaviViewOptions viewOptions = vNaviMap.getViewOptions();
            if (trafficEnable != aMap.isTrafficEnabled()) {
                viewOptions.setTrafficLine(trafficEnable);
                vNaviMap.setViewOptions(viewOptions);
                aMap.setTrafficEnabled(trafficEnable);

                onUpdateLogoPosition();
            }
        }
    }

    @Override
    public void onUpdateLogoPosition() {
        CBThreadPoolExecutor.removeOnMainDelayRunnable(logoPositionRunnable);
        CBThreadPoolExecutor.runOnMainThread(logoPositionRunnable, 1000);
    }

    @Override
    public void setLogoMargin(int bottomMargin) {
        this.logoLeftMargin = bottomMargin;
    }

    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        if (vNaviMap != null) {
            vNaviMap.onThemeChanged(theme);
        }
        if (naviView != null) {
            naviView.onThemeChanged(theme);
        }
    }

    @Override
    public void onUpdateLockStatus() {
        super.onUpdateLockStatus();
        onLifeCycle(true);
    }

    /**
     * run() returns without action after the map is destroyed, because it checks vNaviMap before
     * applying the logo position.
     */
    public static class LogoPositionRunnable implements Runnable {
        public final NaviContent naviContent;

        public LogoPositionRunnable(NaviContent naviContent) {
            this.naviContent = naviContent;
        }

        @Override
        public void run() {
            if (naviContent == null) {
                return;
            }
            if (naviContent.vNaviMap != null) {
                applyLogoPosition(naviContent);
            }
        }
    }

    /**
     * Acts only for a resume call while the 3D head-up setting is on. It switches show mode 1,
     * then 3, then 1 again after 100 ms. vNaviMap is re-checked in the delayed step because the
     * map may be destroyed by then.
     */
    public void onLifeCycle(boolean onResume) {
        if (vNaviMap == null) {
            return;
        }
        if (NaviDataManager.get().getNavigationSetting().isHeadUp_3d() && onResume) {
            vNaviMap.setShowMode(1);
            vNaviMap.setShowMode(3);
            vNaviMap.postDelayed(() -> {
                if (vNaviMap != null) {
                    vNaviMap.setShowMode(1);
                }
            }, 100);
        }
    }

    /**
     * Portrait starts from 0.5, 0.7 of the capture size, then narrows to the first view area and
     * its safe area. For example, with a view area of 1000x1800 at (0,0) and a safe area of
     * 800x1600 at (100,100): x = 400 + 100 = 500 and y = 1120 + 100 = 1220, giving 500/1000 = 0.5
     * and 1220/1800 ≈ 0.678.
     */
    public void onMapLoaded() {
        mapLoaded = true;
        boolean isPort = OrientationManager.get().isSafeAreaPort(mContext);
        if (vNaviMap != null) {
            vNaviMap.joinRoom(true);
        }

        if (naviView != null) {
            double centerX, centerY;
            if (isPort) {
                centerX = 0.5;
                centerY = 0.7f;

                Protocol.ReqConfigCapture reqConfigCapture;
                if ((reqConfigCapture = MediaProjectService.getInstance().getReqConfigCapture()) != null) {
                    // With no view-area config, x and y are just the capture size times the
                    // fractions, so dividing back returns 0.5 and 0.7.
                    int screenWidth = reqConfigCapture.getDeviceWidth();
                    int screenHeight = reqConfigCapture.getDeviceHeight();
                    float x = (float) (screenWidth * centerX);
                    float y = (float) (screenHeight * centerY);

                    Protocol.ViewAreaConfig viewAreaConfig;
                    if ((viewAreaConfig = MediaProjectService.getInstance().getViewAreaConfig()) != null) {
                        List<Protocol.ViewArea> viewAreas;
                        if ((viewAreas = viewAreaConfig.getViewAreas()) != null && !viewAreas.isEmpty()) {
                            Protocol.ViewArea viewArea;
                            if ((viewArea = viewAreas.get(0)) != null) {
                                screenWidth = viewArea.getWidth();
                                screenHeight = viewArea.getHeight();

                                x = (float) (viewArea.getOriginX() + (screenWidth * centerX));
                                y = (float) (viewArea.getOriginY() + (screenHeight * centerY));

                                Protocol.ViewArea safeArea;
                                if ((safeArea = viewArea.getSafeArea()) != null) {
                                    final int safeWidth = safeArea.getWidth();
                                    final int safeHeight = safeArea.getHeight();

                                    // The safe-area offset is added, but the later division still
                                    // uses the view area's width and height set above.
                                    x = (float) (viewArea.getOriginX() + (safeWidth * centerX) + safeArea.getOriginX());
                                    y = (float) (viewArea.getOriginY() + (safeHeight * centerY) + safeArea.getOriginY());
                                }
                            }
                        }
                    }

                    L.d(TAG, "width = " + screenWidth + " height = " + screenHeight + ", marginLeft = " + x + ", marginTop = " + y);

                    centerX = x / screenWidth;
                    centerY = y / screenHeight;
                }
            } else {
                final double width = naviView.getViewWidth();

                // This equals (width + HUD width) / 2, the midpoint of the space beside the HUD.
                // For example, width 1920 and HUD 480 give 1200, so centerX = 0.625.
                final double marginLeft = (width - ((width - naviView.getHudWidth()) / 2.0d));
                centerX = marginLeft / width;   // 对应屏幕了view宽度的百分百
                centerY = 0.65f;
            }

            L.d(TAG, "x = " + centerX + " y = " + centerY);

            // The center is applied before the controller is handed to the panel, so the panel
            // starts from the computed point.
            setMapCenterPoint(centerX, centerY);
            naviView.onNaviMapReady(mapCenterController);

            // Portrait uses 108dp on the left, right and bottom, with 198dp on top. Landscape
            // keeps the route clear of the HUD by starting 40dp past its width, with 40dp on the
            // other sides.
            final int margin = DimenUtil.dp2PixelSize(mContext, 108);
            final int top = DimenUtil.dp2PixelSize(mContext, 198);
            if (isPort) {
                routeOverlayRect.left = margin;
                routeOverlayRect.top = top;
                routeOverlayRect.right = margin;
                routeOverlayRect.bottom = margin;
            } else {
                routeOverlayRect.left = (int) naviView.getHudWidth() + DimenUtil.dp2PixelSize(mContext, 40);
                routeOverlayRect.top = DimenUtil.dp2PixelSize(mContext, 40);
                routeOverlayRect.right = DimenUtil.dp2PixelSize(mContext, 40);
                routeOverlayRect.bottom = DimenUtil.dp2PixelSize(mContext, 40);
            }
            if (vNaviMap != null) {
                AMapNaviViewOptions viewOptions = vNaviMap.getViewOptions();
                viewOptions.getRouteOverlayOptions().setRect(routeOverlayRect);
                // The overlay rect goes through initViewOptions here, while other methods use
                // setViewOptions.
                vNaviMap.initViewOptions(viewOptions);
            }
        }
    }

    @Override
    public void onUpdateCarModel(int carModelIndex) {
        super.onUpdateCarModel(carModelIndex);
        if (vNaviMap != null) {
            AMapNaviViewOptions viewOptions = vNaviMap.getViewOptions();
            int mode = (carModelIndex == 1 || carModelIndex == 3) ? 0 : 1;
            AMapAdapterUtils.setNaviMode(viewOptions, mode);
            vNaviMap.setNaviMode(mode);

            if (carModelIndex != 3) {
                viewOptions.setAutoChangeZoom(true);
                viewOptions.setTilt(35);
            } else {
                viewOptions.setAutoChangeZoom(false);
                viewOptions.setTilt(60);
                viewOptions.setZoom(18);
            }

            vNaviMap.setViewOptions(viewOptions);
            onUpdateLogoPosition();
        }
    }

    public void exitSeeAll() {

    }

    /**
     * Asks the user-marker helper to run its see-all action with false. Nothing happens without a
     * map or helper.
     */
    public void onSeeAll() {
        if (vNaviMap != null) {
            final UserMarkerHelper userMarkerHelper = vNaviMap.getUserMarkerHelper();
            if (userMarkerHelper != null) {
                userMarkerHelper.onSeeAllClick(false);
            }
        }
    }

    @Override
    public void onServiceAreaUpdate(@Nullable AMapServiceAreaInfo[] serviceAreaInfos) {
        if (naviView != null) {
            naviView.onServiceAreaUpdate(serviceAreaInfos);
        }
    }

    /**
     * The head-up choice is stored through NaviDataManager, not applied to the map here.
     */
    private void disableHeadUp() {
        NaviDataManager.get().setHeadUp(false);
    }

    private void enableHeadUp() {
        NaviDataManager.get().setHeadUp(true);
    }

    /**
     * The 3D flag is saved at once, and the map mode switch runs one second later through
     * onLifeCycle.
     */
    private void enableHeadUp3D() {
        NaviDataManager.get().setHeadUp_3D(true);
        if (vNaviMap != null) {
            CBThreadPoolExecutor.runOnMainThread(() -> onLifeCycle(true), 1000);
        }
    }

    /**
     * The preview prompt is spoken unless TTS is muted or the text is empty. The map then switches
     * to show mode 2 unless it is already in route overview.
     */
    private void showRouteOverview() {
        if (vNaviMap != null) {
            if (!NavigationUtil.isTTSMute(vNaviMap.getContext())) {
                String previewTTS = NaviDataManager.get().getPreviewTTS();
                if (previewTTS.length() > 0) {
                    VoiceController.getController().startPlay(vNaviMap.getContext(), 1, previewTTS);
                }
            }

            if (vNaviMap != null && !vNaviMap.isRouteOverviewNow()) {
                if (vNaviMap != null) {
                    vNaviMap.setShowMode(2);
                }
            }
        }
    }

    /**
     * At the maximum zoom, a toast is shown instead of zooming; Ni products show it on the virtual
     * map. Nothing happens if the AMap is null.
     */
    private void zoomInMap() {
        if (vNaviMap != null) {
            final AMap aMap = vNaviMap.getMap();
            if (aMap == null) {
                return;
            }
            if (aMap.getCameraPosition().zoom >= aMap.getMaxZoomLevel()) {
                if (PXCService.getInstance(mContext).getPXCForCar().isNiProduct()) {
                    MToast.showOnVirtualMap(R.string.is_max_zoom);
                } else {
                    MToast.show(R.string.is_max_zoom);
                }
                return;
            }
            vNaviMap.zoomIn();
        }
    }

    /**
     * Mirror of zoomInMap for the minimum zoom level.
     */
    private void zoomOutMap() {
        if (vNaviMap != null) {
            final AMap aMap = vNaviMap.getMap();
            if (aMap == null) {
                return;
            }
            if (aMap.getCameraPosition().zoom <= aMap.getMinZoomLevel()) {
                if (PXCService.getInstance(mContext).getPXCForCar().isNiProduct()) {
                    MToast.showOnVirtualMap(R.string.is_min_zoom);
                } else {
                    MToast.show(R.string.is_min_zoom);
                }
                return;
            }
            vNaviMap.zoomOut();
        }
    }

    /**
     * Stops navigation as a click from the mirror main navigation page.
     */
    private void stopNavigation2() {
        NaviDataManager.get().stopNavigation(NavigationPage.MIRROR_NAVI_MAIN, NavigationStopType.CLICK);
    }

    @Override
    public boolean mvwSuccess(String mvwWord, IProcessInterceptor interceptor) {
        if (stopPattern.matcher(mvwWord).matches() || endNavigationPattern.matcher(mvwWord).matches()) {
            CBThreadPoolExecutor.runOnMainThread(this::stopNavigation2);
        } else if (mode3dPattern.matcher(mvwWord).matches()) {
            CBThreadPoolExecutor.runOnMainThread(this::enableHeadUp3D);
        } else if (HEAD_UP.matcher(mvwWord).matches()) {
            CBThreadPoolExecutor.runOnMainThread(this::enableHeadUp);
        } else if (mode2dPattern.matcher(mvwWord).matches()) {
            CBThreadPoolExecutor.runOnMainThread(this::disableHeadUp);
        } else if (zoomInPattern.matcher(mvwWord).matches()) {
            CBThreadPoolExecutor.runOnMainThread(this::zoomInMap);
        } else if (zoomOutPattern.matcher(mvwWord).matches()) {
            CBThreadPoolExecutor.runOnMainThread(this::zoomOutMap);
        } else if (trafficOpenPattern.matcher(mvwWord).matches()) {
            CBThreadPoolExecutor.runOnMainThread(() -> onSpeechTraffic(true));
        } else if (trafficClosePattern.matcher(mvwWord).matches()) {
            CBThreadPoolExecutor.runOnMainThread(() -> onSpeechTraffic(false));
        } else if (lightModePattern.matcher(mvwWord).matches()) {
            ThemeSetting.setMapMode(MainApplication.getInstance(), ThemeMode.LIGHT);
        } else if (darkModePattern.matcher(mvwWord).matches()) {
            ThemeSetting.setMapMode(MainApplication.getInstance(), ThemeMode.DARK);
        } else if (autoModePattern.matcher(mvwWord).matches()) {
            ThemeSetting.setMapMode(MainApplication.getInstance(), ThemeMode.AUTO);
        } else if (broadcastOnPattern.matcher(mvwWord).matches()) {
            if (NaviDataManager.get().getNavigationSetting().broadcastMode() == 0) {
                CBThreadPoolExecutor.runOnMainThread(() -> NaviDataManager.get().setBroadcastMode(1, ActionFrom.FROM_CLICK));
            }
        } else if (broadcastOffPattern.matcher(mvwWord).matches()) {
            if (NaviDataManager.get().getNavigationSetting().broadcastMode() == 1) {
                CBThreadPoolExecutor.runOnMainThread(() -> NaviDataManager.get().setBroadcastMode(0, ActionFrom.FROM_CLICK));
            }
        } else if (previewPattern.matcher(mvwWord).matches()) {
            CBThreadPoolExecutor.runOnMainThread(NaviContent.this::showRouteOverview);
        } else if (SlaverChat.PATTERN_SEE_ALL.matcher(mvwWord).matches()) {
            CBThreadPoolExecutor.runOnMainThread(this::onSeeAll);
        } else if (SlaverChat.PATTERN_EXIT_SEE_ALL.matcher(mvwWord).matches()) {
            CBThreadPoolExecutor.runOnMainThread(this::exitSeeAll);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public List<String> getMvwWords() {
        return Arrays.asList("继续导航", "全览", "躲避拥堵", "避免收费", "不走高速", "高速优先", "导航设置", "打开设置", "静音模式", "语音播报", "还有多久", "前方怎么走",
                "2D模式", "3D模式", "白天模式", "夜间模式", "夜晚模式", "自动模式",
                "切换路线", "换条路", "停止导航", "打开实时路况", "关闭实时路况",
                "回到当前位置", "回到自车位置", "退出移图", "取消移图", "正北向上", "正北朝上",
                "我的公司", "我要去公司", "回公司", "我要回家", "我的家",
                "目的地搜索", "收藏这里", "去这里");
    }

    @NonNull
    @Override
    public String getStatFriendlyName() {
        // Fixed label for this page, returned by getStatFriendlyName.
        return "纯地图导航";
    }


    /**
     * Fills the map only when the map view exists. "head" is true only when 3D head-up is off and
     * the navi mode is 0; "map" and "lock" are always true.
     */
    public void getTopFollowState(Map<String, Boolean> stateMap) {
        if (vNaviMap != null) {
            final boolean is3dHeadUp = NaviDataManager.get().isHeadUp_3D();

            stateMap.put("map", true);
            stateMap.put("head", !is3dHeadUp && vNaviMap.getNaviMode() == 0);
            stateMap.put("lock", true);
            stateMap.put("navi3DModel", NaviDataManager.get().isHeadUp_3D());
        }
    }

    @Nullable
    @Override
    public AMap getVisibleNaviPageAMap() {
        if (mapLoaded && vNaviMap != null) {
            return vNaviMap.getMap();
        }
        return null;
    }
}
