/*
 * Hosts an AMap-based map view, with a stack of page drivers kept by MirrorMapDriverManager, and
 * forwards lifecycle, theme, split-mirror, IM playback and voice events to whichever driver is on
 * top. onCreate sets up the shadow views, map listeners, follow overlay and IM helper, then picks
 * the first driver from the arguments. A shared mapLoaded flag, set once the map has loaded, is
 * exposed to drivers through the host. onDestroy tears down the drivers, overlay, helper and map
 * view in that order, then may pass the "opened from external app" state on to the next layer or
 * finish the Activity.
 */
package net.fennora.sytaren.navi.layer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.reflect.AMapReflectUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MapBaseLayer;
import net.fennora.sytaren.common.database.dao.SettingsDao;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.mapengine.MapEngineController;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.layer.driver.MirrorDestinationDriver;
import net.fennora.sytaren.navi.layer.driver.MirrorFollowDriver;
import net.fennora.sytaren.navi.layer.driver.MirrorPoiSelectDriver;
import net.fennora.sytaren.navi.layer.driver.MirrorRouteDriver;
import net.fennora.sytaren.navi.layer.driver.MirrorSearchDetailDriver;
import net.fennora.sytaren.navi.layer.driver.MirrorSearchDriver;
import net.fennora.sytaren.navi.layer.driver.MirrorTalkieDriver;
import net.fennora.sytaren.navi.layer.helper.MirrorImHelper;
import net.fennora.sytaren.navi.presenter.FollowOverlayManager;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.MvWDispatcher;
import net.fennora.sytaren.speech.inter.IVoiceController;
import net.fennora.sytaren.speech.presenter.MVWPresenter;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

/**
 * 地图页面
 */
public class AMapLayer extends MapBaseLayer implements IVoiceController {
    /**
     * Argument key read in onCreate as followType; its value is passed as "page" to
     * MirrorDestinationDriver only for TYPE_SEARCH_SHORTCUT.
     */
    public final static String KEY_TYPE_FOLLOW = "KEY_TYPE_FOLLOW";
    /**
     * Argument key for the page type; onCreate falls back to TYPE_FOLLOW when it is absent.
     */
    public final static String KEY_TYPE = "Type";
    public final static String KEY_NEED_VOICE_HINT = "NEED_VOICE_HINT";

    public final static int TYPE_FOLLOW = 3; // 底图进入
    public static final String KEY_IS_EXTERNAL_FOLLOW = "is_external_follow"; // 外部入口启动
    public final static int TYPE_TALKIE = 5; // 对讲
    public final static int TYPE_ROUTE = 6; // 路线规划
    public final static int TYPE_SEARCH = 7; // 搜索主页
    public final static int TYPE_SEARCH_RESULT = 8; // 搜索结果页
    public final static int TYPE_POI_SEARCH = 9; // POI 选择页
    public final static int TYPE_SEARCH_SHORTCUT = 10; // 搜索快捷
    public final static int TYPE_SEARCH_NEW = 11; // 搜索
    /**
     * The four public patterns are checked with matches() in mvwSuccess, so the whole wake word
     * must match; a phrase with extra text goes to the top driver instead. The traffic patterns
     * accept an optional middle group.
     */
    public static final Pattern zoomInPattern = Pattern.compile("放大地图");
    public static final Pattern zoomOutPattern = Pattern.compile("缩小地图");
    public static final Pattern trafficOnPattern = Pattern.compile("打开(实时)?路况");
    public static final Pattern trafficOffPattern = Pattern.compile("关闭(实时)?路况");
    private static final Pattern headUpPattern = Pattern.compile("车头向上|车头朝上");
    private static final Pattern northUpPattern = Pattern.compile("正?北向上|正?北朝上");

    /**
     * 高德地图
     */
    private MirrorMapView mapView;
    /**
     * 高德地图遮罩
     */
    private View shadowView;
    /**
     * Drivers reach this layer's context, load flag, containers, map view, IM helper and overlay
     * through this host. The getters read the fields at call time, so drivers added in onCreate
     * see the values assigned there, and after onDestroy they see null.
     */
    private MirrorMapDriverManager driverManager = new MirrorMapDriverManager(new MirrorMapDriverHost() {
        @NonNull
        @Override
        public Context getContext() {
            return AMapLayer.this.getContext();
        }

        @Override
        public boolean isMapLoaded() {
            return mapLoaded.get();
        }

        @NonNull
        @Override
        public ViewGroup getContainer(int id) {
            // Looks the container up in the layer's own root view, so it only works once onCreate
            // has a view.
            return (ViewGroup)  getView().findViewById(id);
        }

        @Nullable
        @Override
        public MirrorMapView getMapView() {
            return mapView;
        }

        @Nullable
        @Override
        public MirrorImHelper getImHelper() {
            return imHelper;
        }

        @Nullable
        @Override
        public FollowOverlayManager getFollowOverLay() {
            return followOverlay;
        }

        @Override
        public void onResume() {

        }
    });
    private ViewGroup rootLayout;
    private FollowOverlayManager followOverlay;
    /**
     * Set to true by the map-loaded callback and never reset in this class; read by the host and
     * by isMapLoaded.
     */
    private final AtomicBoolean mapLoaded =  new AtomicBoolean(false);
    private MirrorImHelper imHelper;
    private MirrorPoiSelectDriver.SpeechPoiSearchListener poiSearchListener;
    /**
     * Set in onCreate so the first onResume after creation does not forward resume calls to the
     * driver that was just added.
     */
    private boolean skipResume;
    // 是否是从摩托仪表进入首页
    private boolean fromMotoHome = false;

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);

        // Only a true argument sets the external-app flag; a missing bundle or false leaves the
        // inherited state unchanged.
        Bundle bundle = getArguments();
        if (bundle != null) {
            boolean isFollowExternal = bundle.getBoolean(KEY_IS_EXTERNAL_FOLLOW, false);
            if (isFollowExternal) {
                setOpenedFromExternalApp(true);
            }
        }

        MapEngineController.get().admitCurrentMap(10);
        skipResume = true;
        rootLayout = (ViewGroup) view.findViewById(R.id.fl_root);
        shadowView = view.findViewById(R.id.v_map_shadow);
        View shadowBGView = view.findViewById(R.id.v_map_shadow_bg);
        Context context = getContext();
        // Inside an Activity the background shadow is hidden; in any other context it takes the
        // shadow colour for the current map night mode.
        if (context instanceof Activity) {
            shadowBGView.setVisibility(View.GONE);
        } else {
            // 按地图夜间模式设置遮罩背景色
            shadowBGView.setBackgroundColor(AMapReflectUtil.getMapShadowColor(ThemeManager.get().getMapTheme().isMapNight()));
        }
        // 设置shadowView的颜色
        shadowView.setBackgroundColor(AMapReflectUtil.getMapShadowColor());

        if (Config.isCFPackage()) {
            // CF 包隐藏这个View
            shadowView.setVisibility(View.GONE);
        }
        // The action listener hides the shadow once the surface exists. The zoom callbacks go only
        // to the top driver and are guarded because driverManager becomes null in onDestroy.
        mapView = (MirrorMapView) view.findViewById(R.id.map_view);
        mapView.setActionListener(new MirrorMapView.OnActionListener() {
            @Override
            public void onSurfaceCreated() {
                L.d(TAG(), "onSurfaceCreated()");
                shadowView.setVisibility(View.GONE);


                shadowView.setBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            public void onZoomControlFinish(float level) {
                if (driverManager != null) {
                    MirrorBaseDriver driver = driverManager.getTop();
                    if (driver != null) {

                        driver.onZoomControlFinish(level);
                    }
                }
            }

            @Override
            public void changeMapZoomImageView(int level, boolean isZoomIn) {
                if (driverManager != null) {
                    MirrorBaseDriver driver = driverManager.getTop();
                    if (driver != null) {
                        driver.changeMapZoomImageView(level, isZoomIn);
                    }
                }
            }
        });
        // The loaded flag is set before the overlay and top driver are notified, so isMapLoaded
        // already returns true inside their callbacks. The top driver gets the stored traffic
        // setting before its onMapLoaded call.
        mapView.getMap().setOnMapLoadedListener(() -> {
            L.d(TAG(), "isMapLoaded = true");
            mapLoaded.set(true);
            if (followOverlay != null) {
                followOverlay.onMapLoaded();
            }
            if (driverManager != null) {
                MirrorBaseDriver driver = driverManager.getTop();
                if (driver != null) {
                    driver.setTrafficEnabled(SettingsDao.getInstance(getContext()).queryCurrentTraffic(getContext()));
                    driver.onMapLoaded();
                }
            }
            mapView.moveCurrentLocation();
            // If onSurfaceCreated has not already hidden the shadow, it is hidden and cleared 500
            // ms later on the main thread.
            if (shadowView.getVisibility() == View.VISIBLE) {
                CBThreadPoolExecutor.runOnMainThread(() -> {
                    shadowView.setVisibility(View.GONE);

                    shadowView.setBackgroundColor(Color.TRANSPARENT);
                }, 500);
            }
        });
        // The overlay and IM helper are built from the created map view before any driver is
        // added, so the first driver gets them through the host.
        mapView.create(null);
    	followOverlay = new FollowOverlayManager(getContext(), mapView, getContext().getResources());
        imHelper = new MirrorImHelper(mapView);

        // The type defaults to TYPE_FOLLOW, then arguments override it, and the SDK direct-talkie
        // setting overrides both. For example, Type=7 starts MirrorSearchDriver for a result with
        // request code 0, which onLayerResult later turns into finish().
        mapType = TYPE_FOLLOW;
        int followType = -1;
        Bundle arguments = getArguments();
        if (arguments != null) {
            mapType = arguments.getInt(KEY_TYPE, TYPE_FOLLOW);
            followType = arguments.getInt(KEY_TYPE_FOLLOW, -1);
            searchType = arguments.getInt("search_type", -1);
        }

        if (Config.isSdk() && KeyConfig.sdkConfig().isDirectStartTalkie()) {
            mapType = TYPE_TALKIE;
        }
        if (driverManager != null) {
            int type = mapType;
            if (type == TYPE_TALKIE) {
                followOverlay.forceInitHideOrientationMarker();
                driverManager.add(new MirrorTalkieDriver(), arguments);
            } else if (type == TYPE_ROUTE ) {
                // A route opened with ROUTE_FROM "push" replaces the top driver; any other origin
                // stacks a new route driver.
                if (TextUtils.equals("push", arguments.getString("ROUTE_FROM"))) {
                    driverManager.replace(new MirrorRouteDriver(), arguments);
                } else {
                    driverManager.add(new MirrorRouteDriver(), arguments);
                }
            } else if (type == TYPE_SEARCH) { // 搜索
                L.d(TAG(), "startForResult MirrorSearchDriver");
                driverManager.startForResult(new MirrorSearchDriver(), arguments, 0);
            } else if (type == TYPE_SEARCH_RESULT) { // 搜索
                driverManager.add(new MirrorSearchDetailDriver(), arguments);
            } else if (type == TYPE_POI_SEARCH) {
                MirrorPoiSelectDriver poiSelectDriver = new MirrorPoiSelectDriver();
                poiSelectDriver.setPoiSearchListener(poiSearchListener);
                driverManager.add(poiSelectDriver, arguments);
            } else if (type == TYPE_FOLLOW) {
                // Follow pages and any unknown type both get a follow driver with no arguments.
                driverManager.add(new MirrorFollowDriver());
            } else if (type == TYPE_SEARCH_SHORTCUT) {
                // The shortcut clears the whole driver stack and opens the destination driver with
                // a fresh bundle holding only the page value.
                Bundle followBundle = new Bundle();
                followBundle.putInt("page", followType);
                driverManager.replaceAll(new MirrorDestinationDriver(), followBundle);
            } else if (type == TYPE_SEARCH_NEW) {
                // The new search page is a follow driver given a bundle that marks the search
                // page.
                Bundle followBundle = new Bundle();
                followBundle.putInt("KEY_PAGE_SEARCH", TYPE_SEARCH_NEW);
                driverManager.add(new MirrorFollowDriver(), followBundle);
            } else {
                driverManager.add(new MirrorFollowDriver());
            }
        }
        // Registered here and removed in onDestroy; useThemeListenerBySelf returning true goes
        // with this self-registration.
        ThemeManager.get().addMapThemeChangeListener(this);
    }

    @Override
    public boolean shouldApplyStatusBarMargin() {
        return true;
    }

    /**
     * searchType stays -1 unless the "search_type" argument is given; onDestroy reads it to decide
     * whether to reset the status bar text colour.
     */
    private int mapType = TYPE_FOLLOW;
    private int searchType = -1;

    @Override
    public boolean useThemeListenerBySelf() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        long timeMillis = System.currentTimeMillis();

        // The layer that is on top at this point decides both the status bar reset and where the
        // external-app flag goes.
        Layer top = LayerManager.get().getTop();
        L.d(TAG(), "mSearchType: " + searchType + ", topLayer: " + top);
        boolean isTopNaviLayer = top instanceof NaviLayer;
        // Status bar text is reset to the configured colour only when the next layer is not a
        // NaviLayer and no search type was passed in.
        if (!isTopNaviLayer && searchType == -1) {
            //重新设置为根据主题自动设置
            TranslucentStatusUtil.setTextDark(getContext(), Config.get().isStatusColorDark());
        }
        ThemeManager.get().removeMapThemeChangeListener(this);

        // With driverManager null, every guarded forwarder in this class becomes a no-op and
        // onBackPressed returns false unless the layer was opened from an external app.
        if (driverManager != null) {
            driverManager.onDestroy();
            //一定要释放
            driverManager = null;
        }
        if (followOverlay != null) {
            followOverlay.release();
            followOverlay = null;
        }
        if (imHelper != null) {
            imHelper.onDestroy();
            imHelper = null;
        }
        // The map view is destroyed last, after the drivers, overlay and IM helper that use it
        // have been released.
        if (mapView != null) {
            mapView.setActionListener(null);
            mapView.destroy();
            mapView = null;
        }
        rootLayout.removeAllViews();

        // When this layer was opened from another app inside an Activity, the flag moves to the
        // next AMapLayer or NaviLayer. If there is neither, the Activity is finished.
        if (isOpenedFromExternalApp()) {
            final Context context = getContext();
            if (context instanceof Activity) {
                if (!isTopNaviLayer && (top instanceof AMapLayer)) {
                    ((AMapLayer) top).setOpenedFromExternalApp(true);
                } else if (isTopNaviLayer) {
                    ((NaviLayer) top).setOpenedFromExternalApp(true);
                } else {
                    ((Activity) context).finish();
                }
            }
        }

        L.d(TAG(), "onDestroy(@" + hashCode() + ") cost : " + (System.currentTimeMillis() - timeMillis));

        // Refreshes the voice page domain now that this layer is gone, as onResume does when it
        // becomes visible.
        MVWPresenter instance = MVWPresenter.getInstance();
        instance.updatePageDomain();
    }

    /**
     * 设置是否是从摩托仪表进入首页
     */
    public void setFromMotoHome(boolean fromMotoHome) {
        this.fromMotoHome = fromMotoHome;
    }

    /**
     * 是否是从摩托仪表进入首页
     */
    public boolean isFromMotoHome() {
        return fromMotoHome;
    }

    @NonNull
    @Override
    public String TAG() {
        return "AMapLayer";
    }

    /**
     * Returns the type chosen in onCreate, including the SDK talkie override.
     */
    public int getMapType() {
        return mapType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_amap;
    }

    @Override
    public void onPause() {
        // A layer pause sends both the page-level and the phone-level pause to the top driver.
        super.onPause();
        if (driverManager != null) {
            MirrorBaseDriver driver = driverManager.getTop();
            if (driver != null) {
                driver.onPause();
                driver.onPhonePause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //跳过第一次
        if (skipResume) {
            skipResume = false;
        } else if (driverManager != null) {
            MirrorBaseDriver driver = driverManager.getTop();
            if (driver != null) {
                driver.onResume();
                driver.onPhoneResume();
            }
        }
        //在resume的时候，更新场景
        MVWPresenter instance = MVWPresenter.getInstance();
        instance.updatePageDomain();
    }

    @Override
    public void onResumeAttach() {
        super.onResumeAttach();
        if (driverManager != null) {
            MirrorBaseDriver driver = driverManager.getTop();
            if (driver != null) {
                driver.onResumeAttach();
            }
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        if (driverManager != null) {
            final MirrorBaseDriver driver = driverManager.getTop();
            if (driver != null) {
                driver.onPhoneResume();
            }
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        if (driverManager != null) {
            final MirrorBaseDriver driver = driverManager.getTop();
            if (driver != null) {
                driver.onPhonePause();
            }
        }
    }

    @Override
    public void onLayerResult(int requestCode, int result, @Nullable Bundle bundle) {
        super.onLayerResult(requestCode, result, bundle);
        // Request code 0 is the one used when MirrorSearchDriver is started in onCreate; whatever
        // the result, the whole layer closes.
        if (requestCode == 0) {
            finish();
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // Light themes get dark status bar text. Then the map view, all drivers and the overlay
        // are updated, each skipped once it has been released.
        super.onThemeChanged(theme);
        //重新设置文字颜色
        TranslucentStatusUtil.setTextDark(getContext(), theme.isLight());
        if (mapView != null) {
            mapView.onThemeChanged(theme);
        }
        if (driverManager != null) {
            driverManager.dispatchThemeChanged(theme);
        }
        if (followOverlay != null) {
            followOverlay.onThemeChanged(theme);
        }
    }


    /**
     * Convenience form that passes an empty Bundle.
     */
    public void addDriver(@NonNull MirrorBaseDriver driver) {
        addDriver(driver, new Bundle());
    }

    /**
     * Does nothing after onDestroy has cleared driverManager.
     */
    public void addDriver(@NonNull MirrorBaseDriver driver, @NonNull Bundle arguments) {
        if (driverManager != null) {
            driverManager.add(driver, arguments);
        }
    }

    public void replaceDriver(@NonNull MirrorBaseDriver driver, @NonNull Bundle arguments) {
        if (driverManager != null) {
            driverManager.replace(driver, arguments);
        }
    }

    @Override
    public boolean onBackPressed() {
        // For an external launch, the drivers get the first chance to handle back; if they don't,
        // the layer returns to the caller, so true is always returned on this path.
        if (isOpenedFromExternalApp()) {
            if (driverManager != null && driverManager.onBackPressed()) {
                return true;
            } else {
                finishToExternalCaller();
            }
            return true;
        }
        return driverManager != null && driverManager.onBackPressed();
    }

    @Override
    public void onSplitMirrorStart() {
        super.onSplitMirrorStart();
        if (driverManager != null) {
            MirrorBaseDriver driver = driverManager.getTop();
            if (driver != null) {
                driver.onSplitMirrorStart();
            }
        }
    }

    @Override
    public void onSplitMirrorStop() {
        super.onSplitMirrorStop();
        if (driverManager != null) {
            MirrorBaseDriver driver = driverManager.getTop();
            if (driver != null) {
                driver.onSplitMirrorStop();
            }
        }
    }

    /**
     * IM playback start, end and pause all go only to the top driver.
     */
    @Override
    public void onPlayImStart(String content) {
        if (driverManager != null) {
            MirrorBaseDriver driver = driverManager.getTop();
            if (driver != null) {
                driver.onPlayImStart(content);
            }
        }
    }

    @Override
    public void onPlayImEnd() {
        if (driverManager != null) {
            MirrorBaseDriver driver = driverManager.getTop();
            if (driver != null) {
                driver.onPlayImEnd();
            }
        }
    }

    @Override
    public void onPlayImPause() {
        if (driverManager != null) {
            MirrorBaseDriver driver = driverManager.getTop();
            if (driver != null) {
                driver.onPlayImPause();
            }
        }
    }

    public void moveCurrentLocation() {
        if (mapView != null) {
            mapView.moveCurrentLocation();
        }
    }

    @Nullable
    public MirrorMapDriverManager getmDriverManager() {
        return driverManager;
    }
    @Nullable
    public MirrorBaseDriver getTopDriver() {
        return driverManager != null ? driverManager.getTop() : null;
    }

    /**
     * Returns -1 when the map view, the map or its camera position is missing; otherwise returns
     * the camera zoom.
     */
    public float getMapLevel() {
        float scale = -1;
        if (mapView != null) {
            final AMap aMap = mapView.getMap();
            if (aMap != null && aMap.getCameraPosition() != null) {
                scale = aMap.getCameraPosition().zoom;
            }
        }
        return scale;
    }

    /**
     * Reads the top driver's overlay, not this layer's followOverlay field; returns false when
     * there is no driver or no overlay.
     */
    public boolean isHeadUp() {
        if (driverManager != null && getTopDriver() != null) {
            final FollowOverlayManager overlay = getTopDriver().getFollowOverLay();
            if (overlay != null) {
                return overlay.isHeadUp();
            }
        }
        return false;
    }

    /**
     * Writes the three keys only when the top driver has an overlay, otherwise the map is left
     * untouched. "head" is true only for head-up outside 3D: head-up with 3D gives head=false and
     * navi3DModel=true.
     */
    public void putHeadUp(@NonNull Map<String, Boolean> result) {
        if (driverManager != null && getTopDriver() != null) {
            final FollowOverlayManager overlay = getTopDriver().getFollowOverLay();
            if (overlay != null) {
                result.put("lock", overlay.isCarLock());
                result.put("head", overlay.isHeadUp() && !overlay.is3DMode());
                result.put("navi3DModel", overlay.is3DMode());
            }
        }
    }

    public boolean isMapLoaded() {
        return mapLoaded.get();
    }

    /**
     * Only read when onCreate builds the POI select driver, so it has to be set before onCreate
     * runs.
     */
    public void setPoiSearchListener(MirrorPoiSelectDriver.SpeechPoiSearchListener poiSearchListener) {
        this.poiSearchListener = poiSearchListener;
    }

    /**
     * 放大地图
     */
    public void onSpeechZoomIn() {
        MirrorBaseDriver driver = getTopDriver();
        if (driver != null) {
            driver.onSpeechZoomIn();
        }
    }

    /**
     * The zoom and traffic words are handled here only when the dispatcher supports wake orders,
     * the voice presenter is not alive and the map view exists. The actions are posted to the map
     * view, so true is returned at once. Every other word, and these words when the conditions
     * fail, goes to the top driver; with no driver the result is false.
     */
    @Override
    public boolean mvwSuccess(String word, IProcessInterceptor interceptor) {
        final MvWDispatcher dispatcher = MvWDispatcher.get();
        final VoicePresenter presenter = VoicePresenter.getPresenter();
        L.d(TAG(), "mvwSuccess = " + word + ",isAlive = "+presenter.isAlive());
        if (dispatcher.supportMvwOrder() && !presenter.isAlive() && mapView != null) {
            if (zoomInPattern.matcher(word).matches()) {
                mapView.post(this::onSpeechZoomIn);
                return true;
            }
            else if (zoomOutPattern.matcher(word).matches()) {
                mapView.post(this::onSpeechZoomOut);
                return true;
            }
            else if (trafficOnPattern.matcher(word).matches()) {
                mapView.post(() -> setTrafficEnabled(true));
                return true;
            }
            else if (trafficOffPattern.matcher(word).matches()) {
                mapView.post(() -> setTrafficEnabled(false));
                return true;
            }
        }
        MirrorBaseDriver driver = getTopDriver();
        if (driver != null) {
            return driver.mvwSuccess(word, interceptor);
        }
        return false;
    }

    /**
     * 缩小地图
     */
    public void onSpeechZoomOut() {
        MirrorBaseDriver driver = getTopDriver();
        if (driver != null) {
            driver.onSpeechZoomOut();
        }
    }

    /**
     * 语音点击车模式，仅转发给顶部的 MirrorFollowDriver。
     */
    public void onSpeechCarModeClick() {
        // Other driver types on top ignore this voice command.
        if (driverManager != null) {
            MirrorBaseDriver driver = driverManager.getTop();
            if (driver instanceof MirrorFollowDriver) {
                ((MirrorFollowDriver) driver).onSpeechCarModeClick();
            }
        }
    }

    /**
     * 打开或关闭地图路况。
     */
    public void setTrafficEnabled(boolean enable) {
        // Without a map view nothing changes, not even the driver's state. Otherwise the map is
        // switched first, then the top driver is told.
        if (mapView != null) {
            mapView.setTrafficEnable(enable);
            if (driverManager != null) {
                MirrorBaseDriver driver = driverManager.getTop();
                if (driver != null) {
                    driver.setTrafficEnabled(enable);
                }
            }
        }
    }

    @Override
    public List<String> getMvwWords() {
        MirrorBaseDriver driver = getTopDriver();
        if (driver != null) {
            return driver.getMvwWords();
        }
        return Arrays.asList("放大地图", "缩小地图","车头朝上","北朝上","打开路况","关闭路况");
    }

    @Override
    public String[] getBizTypes() {
        MirrorBaseDriver driver = getTopDriver();
        if (driver != null) {
            final String[] bizTypes = driver.getBizTypes();
            if (bizTypes != null && bizTypes.length != 0) {
                return driver.getBizTypes();
            }
        }
        return null;
    }

    @Override
    public String getStatFriendlyName() {
        return "地图界面";
    }

    /**
     * Any driver count other than 1, including 0, pops one driver through back and returns false:
     * with 3 drivers it pops to 2 and returns false. With exactly one driver, a follow driver
     * means exit, while a search-detail or route driver swaps all layers for a fresh AMapLayer
     * instead. Any other driver, or a destroyed layer, returns true.
     */
    public boolean needExit() {
        if (driverManager != null) {
            if (driverManager.getDriverCount() != 1) {
                driverManager.onBackPressed();
                return false;
            } else {
                MirrorBaseDriver driver = driverManager.getTop();
                if (driver instanceof MirrorFollowDriver) {
                    return true;

                } else if (driver instanceof MirrorSearchDetailDriver || driver instanceof MirrorRouteDriver) {
                    LayerManager.get().replaceAll(new AMapLayer());
                    return false;
                }
            }
        }
        return true;
    }
}
