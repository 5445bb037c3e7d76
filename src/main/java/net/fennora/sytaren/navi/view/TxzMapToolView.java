/*
 * Maps numeric voice commands and voice destination results onto the map and navigation screens
 * through the shared LayerManager, NaviDataManager and MapEventManager singletons. executeCMDNavi
 * hops to the main thread and dispatches in handleSpeechCommand; many actions go through
 * runWhenVoiceReady so they wait while the voice presenter is alive. Destination requests
 * (toRoutePlan, handleSpeechSearchResult) build a route-planning Bundle and either swap the top
 * map driver or, during navigation, stop navigation first and open a new AMapLayer once a
 * completion callback fires. Route re-planning edits a copy of the stored PathStrategy. The single
 * naviCallback instance carries route and destination into the protocol dialog that gates
 * navigation start.
 */
package net.fennora.sytaren.navi.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorNaviProtocolDialog;
import net.fennora.sytaren.common.entity.PathStrategy;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.dao.UserHistoryDao;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.driver.RouteSelectDriver;
import net.fennora.sytaren.navi.driver.bean.NavigationCompleteData;
import net.fennora.sytaren.navi.driver.bean.PoiItemSearchResult;
import net.fennora.sytaren.navi.driver.bean.RouteData;
import net.fennora.sytaren.navi.fragment.AMapFragment;
import net.fennora.sytaren.navi.layer.AMapLayer;
import net.fennora.sytaren.navi.layer.MirrorBaseDriver;
import net.fennora.sytaren.navi.layer.MirrorNaviSettingLayer;
import net.fennora.sytaren.navi.layer.NaviLayer;
import net.fennora.sytaren.navi.layer.driver.MirrorRouteDriver;
import net.fennora.sytaren.navi.layer.model.MirrorBaseModel;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.manager.MapEventManager;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.presenter.bean.AgainNavigationData;
import net.fennora.sytaren.navi.presenter.inter.callback.NavigationDataCallback;
import net.fennora.sytaren.navi.speech.NaviRouteSelectItem;
import net.fennora.sytaren.navi.speech.NaviSpeechItem;
import net.fennora.sytaren.navi.state.NavigationPage;
import net.fennora.sytaren.navi.state.NavigationStopType;
import net.fennora.sytaren.navi.utils.SearchResultUtil;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.theme.ThemeMode;
import net.fennora.sytaren.theme.ThemeSetting;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OpenAndSafeDriveAppState;
import net.fennora.sytaren.utils.RxJavaNonNull;

/**
 * <pre>
 *     desc   : 地图Tool 业务封装
 * </pre>
 */
public class TxzMapToolView {
    private static final String TAG = "TxzMapToolView";

    /**
     * Only FROM_DESTINATION_AND_STRATEGY changes behaviour in executeCMDNavi; any other source
     * value, including FROM_ONLY_STRATEGY, keeps the current strategy settings.
     */
    public static int FROM_DESTINATION_AND_STRATEGY = 1;
    public static int FROM_ONLY_STRATEGY = 2;

    /**
     * One callback instance shared by every startNav(RouteData, ...) call, so each call overwrites
     * the route and destination it holds.
     */
    public final TxzMapNaviProtocolCallback naviCallback = new TxzMapNaviProtocolCallback();

    /**
     * 执行语音指令
     */
    public void executeCMDNavi(Context context, @NonNull int command, int source) {
        L.e(TAG, "cmdNav === " + command);
        // Resetting happens before the copy below, so with source 1 the copied strategy already
        // reflects the reset settings.
        if (source == FROM_DESTINATION_AND_STRATEGY) {
            NaviDataManager.get().getNavigationSetting().resetStrategy();
        }
        // A fresh PathStrategy is built from the stored one, so the flag changes made later by
        // clearPathStrategy touch this copy and not the instance the setting returned.
        PathStrategy strategy = copyPathStrategy(NaviDataManager.get().getNavigationSetting().pathStrategy());
        // Strategy is captured now on the calling thread, while command dispatch and all UI work
        // run on the main thread.
        CBThreadPoolExecutor.runOnMainThread(() -> handleSpeechCommand(command, context, strategy));
    }

    /**
     * Unknown command codes fall through the switch with no effect; several codes share a case,
     * e.g. 23 and 48 both preview the route.
     */
    public final void handleSpeechCommand(int type, Context context, PathStrategy strategy) {
        switch (type) {
            case 23:
            case 48:
                // {路线预览}
                runWhenVoiceReady(() -> MapEventManager.get().onPreviewRoute());
                break;
            case 5:
                exitNavigation(context);//退出导航
                break;
            case 49:
                // {概览}
                runWhenVoiceReady(() -> MapEventManager.get().onPreviewSwitch());
                break;
            case 4:
                // {退出导航并回到地图图层}
                exitNavigation(context);
                // Both lookups run one after the other, so the NaviLayer lookup sees the stack as
                // left by the AMapLayer pop.
                if (LayerManager.get().findLayerByTag("AMapLayer") != null) {
                    LayerManager.get().popTo("AMapLayer");
                    LayerManager.get().removeBackground("AMapLayer");
                }
                if (LayerManager.get().findLayerByTag("NaviLayer") != null) {
                    LayerManager.get().popTo("NaviLayer");
                    LayerManager.get().removeBackground("NaviLayer");
                }
                break;
            case 21:
                // {地图放大}
                MapEventManager.get().onSpeechZoomIn();
                break;
            case 22:
                // {地图缩小}
                MapEventManager.get().onSpeechZoomOut();
                break;
            case 31:
                // {打开路况}
                MapEventManager.get().onSpeechMapTraffic(true);
                break;
            case 32:
                // {关闭路况}
                MapEventManager.get().onSpeechMapTraffic(false);
                break;
            case 33:
                // {开启地图Tts}
                MapEventManager.get().onSpeechNavigationBroadcast(true);
                break;
            case 34:
                // {关闭地图Tts}
                MapEventManager.get().onSpeechNavigationBroadcast(false);
                break;
            case 44:
                // {3D朝向}
                MapEventManager.get().onSpeech3DModel();
                break;
            case 41:
                // {车头朝上}
                MapEventManager.get().onSpeechHeadUp();
                break;
            case 42:
            case 43:
                // {正北朝向}
                MapEventManager.get().onSpeechNorthUp();
                break;
            case 45:
                // {夜间模式}
                ThemeSetting.setMapMode(context, ThemeMode.DARK);
                break;
            case 46:
                // {白天模式 }
                ThemeSetting.setMapMode(context, ThemeMode.LIGHT);
                break;
            case 47:
                // {自动模式}
                ThemeSetting.setMapMode(context, ThemeMode.AUTO);
                break;
            // The voice codes map to strategy types as 61/69 to 0, 64 to 1, 62 to 2 and 63 to 3;
            // clearPathStrategy turns each type into exactly one set flag.
            case 61:
            case 69:
                // {躲避拥堵}
                scheduleReplan(0, context, strategy);
                break;
            case 62:
                // {不走高速}
                scheduleReplan(2, context, strategy);
                break;
            case 64:
                // {省钱}
                scheduleReplan(1, context, strategy);
                break;
            case 63:
                // {高速优先}
                scheduleReplan(3, context, strategy);
                break;
            case 67:
                // {位置收藏}
                MapEventManager.get().favorAddress(null, NaviDataManager.get().getCurrentPoint());
                break;
            case 68:
                // {目的地收藏}
                Layer top = LayerManager.get().getTop();
                if (top instanceof AMapLayer) {
                    MirrorBaseDriver driver = ((AMapLayer) top).getmDriverManager().getTop();
                    if (driver instanceof MirrorRouteDriver) {
                        SearchAddress searchAddress = ((MirrorRouteDriver) driver).getEndAddress();
                        L.d(TAG, "driver = " + driver + " EndAddress = " + searchAddress);
                        if (searchAddress != null) {
                            MapEventManager.get().favorAddress(searchAddress, null);
                        }
                    }
                } else {
                    SearchAddress searchAddress = NaviDataManager.get().getEndAddress();
                    L.d(TAG, "EndAddress = " + searchAddress);
                    MapEventManager.get().favorAddress(searchAddress, null);
                }
                break;
            case 6:
                // {开始导航 }
                MapEventManager.get().onStartNav();
                break;
            case 51:
                // {播报导航信息}
                runWhenVoiceReady(() -> NaviDataManager.get().readNaviInfo());
                break;
            case 66:
                // {切换路线}
                switchRoute();
                break;
        }
    }

    /**
     * 执行选择相关指令 1，2，3，4 选择路线规划项
     *
     * @param item
     */
    public void executeItemSelect(NaviRouteSelectItem item) {
        // Layer and fragment are both read before any branch, so the fragment check sees the same
        // moment as the layer check.
        Layer top = LayerManager.get().getTop();
        final BaseFragment baseFragment = ActivityBridge.getImpl().getTopFragment();
        if (top instanceof AMapLayer) {
            AMapLayer aMapLayer = (AMapLayer) top;
            // The layer path wins: once a route driver handles the item the method returns and the
            // fragment path is skipped.
            if (aMapLayer.getTopDriver() instanceof MirrorRouteDriver) {
                MirrorRouteDriver driver = (MirrorRouteDriver) aMapLayer.getTopDriver();
                if (driver != null) {
                    driver.speechStartClick(item, false);
                }
                return;
            }
        }
        if (baseFragment instanceof AMapFragment) {
            AMapFragment agent = (AMapFragment) baseFragment;
            // 5: 路线选择 driver
            if (agent.getTopDriver() == 5) {
                // The cast relies on driver id 5 always pairing with a RouteSelectDriver as the
                // current driver.
                RouteSelectDriver driver = (RouteSelectDriver) agent.getvMapView().getmCurrentDriver();
                if (driver != null) {
                    driver.speechStartClick(item);
                    L.d(TAG, "show speech return AMapFragment ");
                }
            }
        }
    }

    public void startNav(RouteData routeData, NaviSpeechItem currentNavSpeech) {
        // Both arguments are needed: the speech item supplies the destination coordinates and the
        // route data supplies the route id.
        if (routeData == null || currentNavSpeech == null) {
            L.e(TAG, "route or currentNavSpeech == null");
            return;
        }
        final NaviLatLng naviLatLng = new NaviLatLng(currentNavSpeech.getLat(), currentNavSpeech.getLng());
        // Data goes into the callback before navigation starts because the protocol dialog and
        // start callback read these fields later.
        naviCallback.setData(naviLatLng, routeData);
        NaviDataManager.get().startNavigation(routeData.getRouteId(), naviLatLng, naviCallback, true);
    }

    /**
     * 切换路线
     */
    public void switchRoute() {
        L.d(TAG, "switchRoute()");
        // Does nothing unless a layer is showing and navigation is running, since both route
        // endpoints come from the live navigation.
        if (LayerManager.get().getTop() == null || !NaviDataManager.isOnNavigation()) {
            return;
        }
        // Start and end are captured before stopping, because after the stop the current path end
        // point may no longer be available.
        final LatLng start = NaviDataManager.get().getCurrentPoint();
        final LatLng end = NaviDataManager.get().getPathEndPoint();
        if (start == null || end == null) {
            L.e(TAG, "switchRoute() start: " + start + " end: " + end);
            return;
        }
        // The callback is registered before stopNavigation so the finish event cannot be missed;
        // it unregisters itself on first call, so it runs once.
        NaviDataManager.get().registerDataCallback(new NavigationDataCallback() {
            @Override
            public void onNavigationFinish(@Nullable AgainNavigationData againNavigationData) {
                NaviDataManager.get().unRegisterDataCallback(this);
                Bundle bundle = new Bundle();
                bundle.putParcelable("ROUTE_START", new NaviLatLng(start.latitude, start.longitude)); // 获取用户起点
                bundle.putParcelable("ROUTE_END", new NaviLatLng(end.latitude, end.longitude)); // 获取用户终点
                // Type 6 with ROUTE_FROM "voice" is the same planning bundle shape used by
                // toRoutePlan; NEED_VOICE_HINT is added only on this route-switch path.
                bundle.putInt("Type", 6);
                bundle.putString("ROUTE_FROM", "voice");
                bundle.putBoolean("NEED_VOICE_HINT", true);
                AMapLayer layer = new AMapLayer();
                LayerManager.get().replaceAll(layer, bundle);
            }
        });
        NaviDataManager.get().stopNavigation(NavigationPage.MIRROR_NAVI_MAIN, NavigationStopType.ASR);
    }


    /**
     * 直接开始导航
     */
    public void startNav(@NonNull Context context) {
        // Only acts when called with an activity context and when the top layer is an AMapLayer
        // whose top driver is a route-planning driver; otherwise nothing happens.
        if (context instanceof BaseActivity) {
            Layer top = LayerManager.get().getTop();
            if (top instanceof AMapLayer) {
                AMapLayer aMapLayer = (AMapLayer) top;
                MirrorBaseDriver driver = aMapLayer.getTopDriver();
                if (driver instanceof MirrorRouteDriver) {
                    ((MirrorRouteDriver) driver).performStartNavigation();
                }
            }
        }
    }

    /**
     * 来自语音导航
     *
     * @param context     上下文
     * @param currentNavSpeech 语音搜索出得结果
     */
    public void toRoutePlan(@NonNull Context context, NaviSpeechItem currentNavSpeech) {
        L.e(TAG, "toRoutePlan() speechItem === " + currentNavSpeech);
        // A null speech item is ignored without feedback.
        if (currentNavSpeech != null) {
            // Without a POI id the speech item's own coordinates are the destination; with one,
            // the POI is looked up first so handleSpeechSearchResult can prefer its exit point.
            if (TextUtils.isEmpty(currentNavSpeech.getPoiId())) {
                LocationInfo location = LocationProviderProxy.get().getCurrentLocation();
                // Planning needs the current position as the route start; without a fix a toast is
                // shown and nothing else changes.
                if (location == null) {
                    MToast.show(R.string.current_location_has_failure);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("Type", 6);
                bundle.putParcelable("ROUTE_START", location.naviPoint); // 获取用户起点
                bundle.putParcelable("ROUTE_END", new NaviLatLng(currentNavSpeech.getLat(), currentNavSpeech.getLng())); // 获取用户终点
                bundle.putString("ROUTE_FROM", "voice");
                bundle.putParcelable("ROUTE_DESTINATION_INFO", SearchResultUtil.convert(currentNavSpeech));
                // During navigation the new plan waits for navigation to complete: the one-shot
                // callback replaces all layers only after stopNavigation has finished.
                if (NaviDataManager.isOnNavigation()) {
                    NaviDataManager.get().registerDataCallback(new NavigationDataCallback() {
                        @Override
                        public void onNavigationComplete(NavigationCompleteData data) {
                            super.onNavigationComplete(data);
                            NaviDataManager.get().unRegisterDataCallback(this);
                            LayerManager.get().replaceAll(new AMapLayer(), bundle);
                        }
                    });
                    NaviDataManager.get().stopNavigation(NavigationPage.SPEECH, NavigationStopType.ASR);
                } else {
                    Layer top = LayerManager.get().getTop();
                    L.d(TAG, "toRoutePlan() ->>> top: " + top);
                    if (top instanceof AMapLayer) {
                        AMapLayer aMapLayer = (AMapLayer) top;
                        final MirrorBaseDriver driver = aMapLayer.getTopDriver();
                        // The flag is set on the outgoing route driver just before a new
                        // MirrorRouteDriver replaces it on the same layer.
                        if (driver instanceof MirrorRouteDriver) {
                            ((MirrorRouteDriver) driver).setDestroyVoicePresenter(false);
                        }
                        aMapLayer.replaceDriver(new MirrorRouteDriver(), bundle);
                    } else {
                        LayerManager.get().replaceAll(new AMapLayer(), bundle);
                    }

                }
                return;
            }
            // The history entry is added right after subscribing, whatever the lookup returns, so
            // only items with a POI id are recorded here.
            MirrorBaseModel.searchPoiItemById(context, currentNavSpeech).subscribe(rjnn -> handleSpeechSearchResult(currentNavSpeech, context, rjnn));
            UserHistoryDao.get().addByPoi(context, currentNavSpeech);
        }
    }


    public final void handleSpeechSearchResult(NaviSpeechItem currentNavSpeech, Context context, RxJavaNonNull<PoiItemSearchResult> rjnn) {
        // Destination defaults to the speech item's coordinates and is replaced only when the
        // lookup succeeds with a POI that has an exit point; e.g. speech (10.0, 20.0) with exit
        // (10.1, 20.1) plans to (10.1, 20.1).
        double endLat = currentNavSpeech.getLat();
        double endLnt = currentNavSpeech.getLng();
        PoiItemSearchResult srr = rjnn.get();
        // Any other result code, a null result or a missing POI or exit keeps the speech
        // coordinates.
        if (srr != null && srr.getCode() == 1000) {
            PoiItem poiItem = srr.getPoiItem();
            if (poiItem != null) {
                LatLonPoint point = poiItem.getExit();
                if (point != null) {
                    endLat = point.getLatitude();
                    endLnt = point.getLongitude();
                }
            }
        }
        LocationInfo location = LocationProviderProxy.get().getCurrentLocation();
        if (location == null) {
            MToast.show(R.string.current_location_has_failure);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("Type", 6);
        bundle.putParcelable("ROUTE_START", location.naviPoint); // 获取用户起点
        bundle.putParcelable("ROUTE_END", new NaviLatLng(endLat, endLnt)); // 获取用户终点
        bundle.putString("ROUTE_FROM", "voice");
        bundle.putParcelable("ROUTE_DESTINATION_INFO", SearchResultUtil.convert(currentNavSpeech));
        // Same hand-off as in toRoutePlan: stop navigation first and open the new map layer only
        // in the completion callback, which removes itself after one call.
        if (NaviDataManager.isOnNavigation()) {
            NaviDataManager.get().registerDataCallback(new NavigationDataCallback() {
                @Override
                public void onNavigationComplete(NavigationCompleteData data) {
                    super.onNavigationComplete(data);
                    NaviDataManager.get().unRegisterDataCallback(this);
                    LayerManager.get().replaceAll(new AMapLayer(), bundle);
                }
            });
            NaviDataManager.get().stopNavigation(NavigationPage.SPEECH, NavigationStopType.ASR);
        } else {
            Layer top = LayerManager.get().getTop();
            if (top instanceof AMapLayer) {
                AMapLayer aMapLayer = (AMapLayer) top;
                aMapLayer.replaceDriver(new MirrorRouteDriver(), bundle);
            } else {
                LayerManager.get().replaceAll(new AMapLayer(), bundle);
            }

        }
    }

    /**
     * 判断当前页面是否在地图
     *
     * @return T-F
     */
    public boolean isContainAmap() {
        // Passing false means an open navigation setting layer does not make this return false.
        return isContainAmap(false);
    }


    public static void exitNavigation(@NonNull Context context) {
        // Speech output is stopped first so no prompt keeps playing while navigation is torn down.
        TTSPresenter.getPresenter(context).stopSpeak();
        Layer top = LayerManager.get().getTop();
        if (top instanceof AMapLayer) {
            AMapLayer aMapLayer = (AMapLayer) top;
            // A running countdown on the route-planning driver is stopped so it cannot start
            // navigation after the exit.
            if (aMapLayer.getTopDriver() instanceof MirrorRouteDriver) {
                MirrorRouteDriver driver = (MirrorRouteDriver) aMapLayer.getTopDriver();
                if (driver != null) {
                    driver.stopCountdown();
                }
            }
        }
        MapEventManager.get().onSpeechStopNavigation();
        // 投屏覆盖模式下特殊处理
        if (MediaProjectService.getInstance().isProjectionConnected() && PXCService.getInstance(context).getPXCForCar().isCoverMode()) {
            if (LayerManager.get().getTopExcludeSpeech() instanceof AMapLayer) {
                AMapLayer aMapLayer = (AMapLayer) LayerManager.get().getTopExcludeSpeech();
                if (aMapLayer != null && aMapLayer.getmDriverManager() != null
                        && aMapLayer.getmDriverManager().getTop() instanceof MirrorRouteDriver) { // 地图上方的driver是规划详情界面
                    LayerManager.get().pressMirrorBack();
                    return;
                }
                L.d(TAG, "Top Layer is AMapLayer");
                return;
            }
        } else {
            ActivityBridge.getImpl().popAllFragment();
        }
    }

    /**
     * While the voice presenter is alive the action is handed to its addOnDestroy instead of
     * running now; otherwise it runs at once on the calling thread.
     */
    public static void runWhenVoiceReady(Runnable action) {
        // A null action is dropped without effect.
        if (action == null) {
            L.d(TAG, "runnable = null");
            return;
        }
        if (VoicePresenter.getPresenter().isAlive()) {
            VoicePresenter.getPresenter().addOnDestroy(action);
        } else {
            action.run();
        }
    }

    /**
     * Re-planning is deferred through runWhenVoiceReady, so the toast and route change come only
     * once the voice presenter allows it.
     */
    public final void scheduleReplan(int strategyType, Context context, PathStrategy strategy) {
        runWhenVoiceReady(() -> replanRoute(context, strategy, strategyType));
    }

    public final void replanRoute(Context context, PathStrategy strategy, int strategyType) {
        // The toast is shown before the strategy is edited and sent, so the user sees it however
        // long the re-plan takes.
        MToast.show(context.getString(R.string.replanning_routes));
        clearPathStrategy(strategy, strategyType);
        MapEventManager.get().onSpeechChangeRoute(strategy);
    }

    /**
     * All four flags are cleared before one is set, so the result has at most one flag on; e.g.
     * type 2 leaves only avoid-high-speed set, and an unknown type leaves all four off.
     */
    public void  clearPathStrategy(PathStrategy strategy, int strategyType){
                strategy.setPriorityHighSpeed(false);
                strategy.setAvoidCost(false);
                strategy.setAvoidHighSpeed(false);
                strategy.setAvoidCongestion(false);

                switch (strategyType) {
                    case 0:
                        strategy.setAvoidCongestion(true);
                        break;
                    case 1:
                        strategy.setAvoidCost(true);
                        break;
                    case 2:
                        strategy.setAvoidHighSpeed(true);
                        break;
                    case 3:
                        strategy.setPriorityHighSpeed(true);
                        break;
                }

    }

    /**
     *判断地图是否在顶层
     * @param isIgnoreSetting T-F
     * @return T-F
     */
    public boolean isContainAmap(boolean isIgnoreSetting) {
        // The fragment stack is checked before layers, so a map fragment gives true even when a
        // setting layer is on top.
        final List<BaseFragment> fragmentList = ActivityBridge.getImpl().getStackFragments();
        if (fragmentList != null && fragmentList.size() != 0) {
            for (BaseFragment fragment : fragmentList) {
                // Tags are compared ignoring case.
                if ("AMapFragment".equalsIgnoreCase(fragment.getSelfTag())) {
                    return true;
                }
                if ("NavigationMapFragment".equalsIgnoreCase(fragment.getSelfTag())) {
                    return true;
                }
            }
        }
        // With isIgnoreSetting, a setting layer as top non-speech layer hides any map layer below
        // it.
        if (isIgnoreSetting && (LayerManager.get().getTopExcludeSpeech() instanceof MirrorNaviSettingLayer)) {
            return false;
        }
        return LayerManager.get().findLayerByTag("AMapLayer") != null || LayerManager.get().findLayerByTag("NaviLayer") != null;
    }

    /**
     * 判断地图是否在路径规划页面
     *
     * @return
     */
    public boolean isInRoutePlaning() {
        // The AMapLayer is found by tag anywhere in the stack, not just on top, but only its top
        // driver decides the result.
        Layer layer = LayerManager.get().findLayerByTag("AMapLayer");
        if (layer instanceof AMapLayer) {
            AMapLayer aMapLayer = (AMapLayer) layer;
            return aMapLayer.getTopDriver() instanceof MirrorRouteDriver;
        }
        return false;
    }

    /**
     * 判断地图是否在设置页面
     *
     * @return
     */
    public boolean isInSetting() {
        return LayerManager.get().findLayerByTag("MirrorNaviSettingLayer") != null;
    }

    /**
     * Returns a new instance filled through set, so callers can change the copy without touching
     * origin.
     */
    public PathStrategy copyPathStrategy(final PathStrategy origin) {
        final PathStrategy strategy = new PathStrategy();
        strategy.set(origin);
        return strategy;
    }

    /**
     * Unlike clearPathStrategy this only adds to the existing flags; e.g. type 1 sets avoid-cost,
     * clears priority-high-speed and leaves avoid-congestion and avoid-high-speed as they were,
     * and type 0 only sets avoid-congestion.
     */
    public void impPathStrategy(final PathStrategy strategy, final int strategyType) {
        switch (strategyType) {
            case 0:
                strategy.setAvoidCongestion(true);
                break;
            case 1:
                strategy.setAvoidCost(true);
                strategy.setPriorityHighSpeed(false);
                break;
            case 2:
                strategy.setAvoidHighSpeed(true);
                strategy.setPriorityHighSpeed(false);
                break;
            case 3:
                strategy.setAvoidHighSpeed(false);
                strategy.setAvoidCost(false);
                strategy.setPriorityHighSpeed(true);
                break;
        }
    }

    /**
     * 语音导航导航方法类的回掉，进入导航的时候调用这个类封装的方法
     */
    public static class TxzMapNaviProtocolCallback extends NaviDataManager.NaviProtocolCallback {
        public RouteData routeData;
        public NaviLatLng destination;
        /**
         * Set when the user confirms in the dialog so the dismiss listener can tell a confirm from
         * a cancel.
         */
        public boolean confirmed = false;

        /**
         * Must be called before the dialog is confirmed, since onSure reads routeData to get the
         * route id.
         */
        public void setData(NaviLatLng naviLatLng, RouteData routeData) {
            this.destination = naviLatLng;
            this.routeData = routeData;
        }

        @Override
        public void showNaviProtocol() {
            // The dialog is shown through runOnEasyConnect rather than directly.
            OpenAndSafeDriveAppState.getInstance().runOnEasyConnect(this::showProtocolDialog);
        }

        @Override
        public void readyStartNavigation() {
            L.d(TAG, "readyStartNavigation");
            // The lambda parameter is the start callback's own route data and hides the routeData
            // field; the field is not used here.
            NaviDataManager.get().registerNaviStartCallback(routeData -> {
                L.d(TAG, "onNavigationStart");
                // When navigation starts all layers are replaced by a single NaviLayer.
                OpenAndSafeDriveAppState.getInstance().runOnEasyConnect(() -> LayerManager.get().replaceAll(new NaviLayer()));
                return true;
            });
        }

        public final void showProtocolDialog() {
            // Other open dialogs are dismissed first so this dialog is the only one shown.
            DialogFactory.dismissAll();
            MirrorNaviProtocolDialog dlg = DialogFactory.createDialog(MirrorNaviProtocolDialog.class);
            // If the factory returns no dialog, nothing is shown and navigation does not start
            // from here.
            if (dlg != null) {
                dlg.setActionListener(new MirrorNaviProtocolDialog.OnActionListener() {
                    @Override
                    public void onSure() {
                        // confirmed is set before startNavigation so a dismissal that follows the
                        // confirm is not treated as a cancel.
                        confirmed = true;
                        startNavigation(routeData.getRouteId(), destination, true);
                    }
                });
                dlg.setOnDismissListener((dlgInterface) -> {
                    // On cancel with no layer showing and a DA product, the app is switched to the
                    // background.
                    if (!confirmed) {
                        PXCForCar mPXCForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
                        if (LayerManager.get().getTop() == null && mPXCForCar.isDAProduct()) {
                            mPXCForCar.switchEc2Background("directStartNavBySpeechItem cancel");
                        }
                    }
                });
                dlg.show();
            }
        }
    }
}
