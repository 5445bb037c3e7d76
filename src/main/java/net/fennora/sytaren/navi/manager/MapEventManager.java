/*
 * A singleton that turns voice commands into map and navigation actions. It resolves spoken
 * destinations and nearby searches into NaviSpeechItem lists, and handles zoom, traffic,
 * view-mode, preview, route replanning, route strategy, group preview and favourite-saving
 * commands. Most commands first check MapEngineController. When the Gd map type is preferred, work
 * goes through the top AMapLayer or NaviLayer from LayerManager and through NaviDataManager;
 * otherwise it goes through BMapBridge, BMapEngineBridge or a BaiduMapLayer. Many commands first
 * offer the command text to the current presentation when it implements MVWListener. init must run
 * before the lookup methods, because it sets context and the search models.
 */
package net.fennora.sytaren.navi.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sytaren.baidumap.utils.GroupInfoManager;
import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.baidumap.GroupInfoController;
import net.fennora.sytaren.baidumap.StringLogger;
import net.fennora.sytaren.baidumap.layer.BaiduMapLayer;
import net.fennora.sytaren.baidumap.layer.GroupMapLayer;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.bridge.BMapEngineBridge;
import net.fennora.sytaren.bridge.NaviBridge;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MapSwitchManager;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorBasePresentation;
import net.fennora.sytaren.common.database.dao.SettingsDao;
import net.fennora.sytaren.common.entity.MotoPathStrategy;
import net.fennora.sytaren.common.entity.PathStrategy;
import net.fennora.sytaren.common.inter.NaviActionListener;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.mapengine.MapEngineController;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.dao.UserDestinationsDao;
import net.fennora.sytaren.navi.database.model.Destination;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.driver.model.BaseSearchModel;
import net.fennora.sytaren.navi.helper.model.BaiduMapModel;
import net.fennora.sytaren.navi.helper.model.SpeechModel;
import net.fennora.sytaren.navi.layer.AMapLayer;
import net.fennora.sytaren.navi.layer.MirrorBaseDriver;
import net.fennora.sytaren.navi.layer.MirrorMapDriver;
import net.fennora.sytaren.navi.layer.MirrorMapDriverManager;
import net.fennora.sytaren.navi.layer.MirrorNaviSettingLayer;
import net.fennora.sytaren.navi.layer.NaviLayer;
import net.fennora.sytaren.navi.layer.driver.MirrorRouteDriver;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.presenter.NavigationSetting;
import net.fennora.sytaren.navi.presenter.bean.AgainNavigationData;
import net.fennora.sytaren.navi.speech.CMDNAVI;
import net.fennora.sytaren.navi.speech.NaviSpeechItem;
import net.fennora.sytaren.navi.speech.SlaverNavi;
import net.fennora.sytaren.navi.speech.helper.MapHelper;
import net.fennora.sytaren.navi.state.ActionFrom;
import net.fennora.sytaren.navi.state.NavigationPage;
import net.fennora.sytaren.navi.state.NavigationStopType;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.inter.ITxzController;
import net.fennora.sytaren.speech.mvw.MVWListener;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.RxJavaNonNull;

/**
 * Holds no map state of its own: every command reads the current layers, presentation and
 * navigation state at call time, so results depend on what is on screen at that moment.
 */
public class MapEventManager {
    private static final String TAG = "MapEventManager";
    /**
     * Created lazily by get(); being public, other code can also read or replace it directly.
     */
    public static MapEventManager instance;
    /**
     * Null until init() runs; the non-Bd lookups and the listener-based lookups at the end of the
     * class call it.
     */
    public SpeechModel speechModel;
    /**
     * Application context stored by init(), so the singleton does not hold on to an Activity;
     * stays null before init, which isCompanyAddressExist and isHomeAddressExist check for.
     */
    public Context context;
    /**
     * Only built by init() when NaviBridge.getImpl().enableBaidu() is true, otherwise it stays
     * null; the Bd branches of the lookup methods delegate to it.
     */
    public BaiduMapModel baiduMapModel;

    /**
     * Checks once without the lock for the common case and again inside the class lock, because
     * another thread may have created the instance while this one was waiting.
     */
    public static MapEventManager get() {
        if (instance == null) {
            synchronized (MapEventManager.class) {
                if (instance == null) {
                    instance = new MapEventManager();
                }
            }
        }
        return instance;
    }

    /**
     * Calling it again replaces both search models; baiduMapModel is only replaced when Baidu is
     * enabled.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        SpeechModel speechModel = new SpeechModel();
        this.speechModel = speechModel;
        if (NaviBridge.getImpl().enableBaidu()) {
            baiduMapModel = new BaiduMapModel();
        }
    }

    /**
     * Looks the layers up by tag rather than taking the top layer, and prefers the navigation
     * layer: when both tags resolve, the NaviLayer's level is returned. It returns -1 when neither
     * tag resolves to the expected layer type.
     */
    public float getMapLevel() {
        Layer navigationLayer = LayerManager.get().findLayerByTag("NaviLayer");
        Layer normalLayer = LayerManager.get().findLayerByTag("AMapLayer");
        if (navigationLayer instanceof NaviLayer) {
            NaviLayer layer = (NaviLayer) navigationLayer;
            return layer.getMapLevel();
        } else if (normalLayer instanceof AMapLayer) {
            AMapLayer layer = (AMapLayer) normalLayer;
            return layer.getMapLevel();
        } else {
            return -1;
        }
    }

    /**
     * The Bd path delegates entirely. Otherwise it needs a current location and a live voice
     * session, and returns null if either is missing. The words 家 and 公司 read saved destination
     * slots 0 and 1, 目的地 and 终点 use the current route's end point, and any other text is searched
     * first in favourites, then by keyword.
     */
    public List<NaviSpeechItem> getDestinationBySpeech(String dest) {
        boolean preTypeBd = MapEngineController.get().isPreMapTypeBd();
        if (preTypeBd) {
            return baiduMapModel.getDestinationBySpeech(dest);
        }
        // The location is only used as the search centre for keyword lookups, but a missing
        // location still aborts the special keywords as well.
        LocationInfo locationInfo = LocationProviderProxy.get().getCurrentLocation();
        if (locationInfo == null) {
            return null;
        }
        // Returning null when the voice session is gone keeps callers from acting on a command the
        // user has already dismissed.
        if (!VoicePresenter.getPresenter().isAlive()) {
            return null;
        }
        List<NaviSpeechItem> speechItemResultList = new ArrayList<>();
        if ("家".equalsIgnoreCase(dest)) {
            // Slot 0 is used as home; if nothing is saved, or it has no location, control falls
            // through and the empty list at the end is returned, so callers get an empty list
            // rather than null.
            Destination destination = UserDestinationsDao.get().queryItem(context, 0);
            if (destination != null && destination.getLocation() != null) {
                NaviSpeechItem speechItem = new NaviSpeechItem();
                speechItem.setLat(destination.getLocation().getLatitude());
                speechItem.setLng(destination.getLocation().getLongitude());
                speechItem.setTitle(destination.getDest_address());
                speechItemResultList.add(speechItem);
                return speechItemResultList;
            }
        } else if ("公司".equalsIgnoreCase(dest)) {
            // Slot 1 is used as company, with the same fall-through to an empty list when it is
            // missing.
            Destination destination = UserDestinationsDao.get().queryItem(context, 1);
            if (destination != null && destination.getLocation() != null) {
                NaviSpeechItem speechItem = new NaviSpeechItem();
                speechItem.setLat(destination.getLocation().getLatitude());
                speechItem.setLng(destination.getLocation().getLongitude());
                speechItem.setTitle(destination.getDest_address());
                speechItemResultList.add(speechItem);
                return speechItemResultList;
            }
        } else if ("目的地".equalsIgnoreCase(dest) || "终点".equalsIgnoreCase(dest)) {
            // Only latitude and longitude are set for the route end point, so the item has no
            // title; with no active route, the list stays empty.
            LatLng point = NaviDataManager.get().getPathEndPoint();
            if (point != null) {
                NaviSpeechItem speechItem = new NaviSpeechItem();
                speechItem.setLat(point.latitude);
                speechItem.setLng(point.longitude);
                speechItemResultList.add(speechItem);
            }
        } else {
            // A favourite that matches the keyword near the current point wins and is returned
            // without the later voice-session check; the full keyword search only runs when there
            // is no such match.
            List<NaviSpeechItem> speechItems = speechModel.getDestinationByKeyWordSyncFromFavorite(context, dest, locationInfo.point);
            if (speechItems.size() > 0) {
                return speechItems;
            }

            List<NaviSpeechItem> pois = speechModel.getDestinationByKeyWordSync(context, dest, locationInfo.point);
            // Checked again after the blocking search, since the voice session may have ended
            // while it ran.
            if (!VoicePresenter.getPresenter().isAlive()) {
                return null;
            }
            return pois;
        }
        // Only reached by the special keywords; it is empty when the saved destination or route
        // end point was not available.
        return speechItemResultList;
    }

    /**
     * Nullable 可以为null
     */
    @Nullable
    public List<NaviSpeechItem> getNearbyByPoiSpeech(String nearbyKey, String poi, int num) {
        // The non-Bd path first resolves nearbyKey with getDestinationBySpeech, so 家 or a place
        // name can serve as the search centre. For example, with home saved, nearbyKey 家 centres
        // the POI search on the home coordinates, while the current point is still passed
        // alongside.
        boolean isPreTypeBd = MapEngineController.get().isPreMapTypeBd();
        if (isPreTypeBd) {
            return baiduMapModel.getNearbyByPoiSpeech(nearbyKey, poi, num);
        } else {
            // This can be null as well as empty; both cases fall back to the current location as
            // the centre.
            List<NaviSpeechItem> items = getDestinationBySpeech(nearbyKey);
            LocationInfo currentLocation = LocationProviderProxy.get().getCurrentLocation();
            if (currentLocation == null) {
                return null;
            }
            LatLng latLng;
            if (items != null && items.size() != 0) {
                // The first item after SlaverNavi.sortItems becomes the centre, so that sort
                // decides which match is used.
                SlaverNavi.sortItems(items);
                latLng = new LatLng(items.get(0).getLat(), items.get(0).getLng());
            } else {
                latLng = currentLocation.point;
            }
            // Rechecked because getDestinationBySpeech may have blocked on a search.
            if (!VoicePresenter.getPresenter().isAlive()) {
                return null;
            }
            return speechModel.getNearbyByPoiNameSyn(context, poi, latLng, currentLocation.point, num);
        }
    }

    /**
     * Nullable 可以为null
     */
    @Nullable
    public List<NaviSpeechItem> getNearbyByAddress(@NonNull String address, String poi, int num) {
        // The Bd path is used only when the Bd map type is preferred and the configuration
        // supports Baidu navigation; in every other case the local search below runs.
        boolean isSupportBDMap = CustomMadeManager.config().supportBaiduNavi();
        boolean isSupportBaiduMap = isSupportBDMap;
        L.d(TAG, "getNearbyByAddress isSupportBDMap:" + isSupportBDMap + ", isSupportBaiduMap:" + isSupportBaiduMap);
        if (MapEngineController.get().isPreMapTypeBd() && isSupportBaiduMap) {
            return baiduMapModel.getNearbyByAddress(address, poi, num);
        } else {
            // Stays null when the centre falls back to the current location, so the search then
            // has no area code to narrow it.
            String adCode = null;
            List<NaviSpeechItem> items = getDestinationBySpeech(address);
            LocationInfo currentLocation = LocationProviderProxy.get().getCurrentLocation();
            LatLng latLng;
            if (currentLocation == null) {
                return null;
            }
            if (items != null && items.size() != 0) {
                // Unlike getNearbyByPoiSpeech, the items are not sorted: the first item is used as
                // returned, and its area code is passed on to the search.
                NaviSpeechItem item = items.get(0);
                if (item == null) {
                    L.e(TAG, "getNearbyByAddress item == null");
                    return null;
                }
                latLng = new LatLng(item.getLat(), item.getLng());
                adCode = item.getAdCode();
                L.d(TAG, "getNearbyByAddress item = " + item);
            } else {
                latLng = currentLocation.point;
            }
            if (!VoicePresenter.getPresenter().isAlive()) {
                return null;
            }
            // Both the resolved centre and the current point are passed, along with the POI
            // keyword and the result limit.
            return speechModel.getNearbyByAddress(context, poi, adCode, latLng, currentLocation.point, num);
        }
    }

    /**
     * Takes the AMap from whatever is on top: an AMapLayer's top driver, or a NaviLayer directly.
     * The level itself comes from getMapLevel(), which looks layers up by tag. It returns false
     * when no map is found.
     */
    public boolean isMapSmallest() {
        AMap aMap = null;
        Layer layer = LayerManager.get().getTop();
        if (layer instanceof AMapLayer) {
            MirrorMapDriverManager managerWrapper = ((AMapLayer) layer).getmDriverManager();
            if (null != managerWrapper) {
                MirrorMapDriver driver = managerWrapper.getTop();
                if (null != driver) {
                    aMap = driver.getAMap();
                }
            }
        } else if (layer instanceof NaviLayer) {
            aMap = ((NaviLayer) layer).getAMap();
        }
        if (aMap != null) {
            // Flooring makes a fractional level count as its whole level; for example, level 3.7
            // with a minimum of 3 floors to 3, and 3 <= 3 gives true.
            float currentLevel = (float) Math.floor(MapEventManager.get().getMapLevel());
            float minZoomlevel = aMap.getMinZoomLevel();
            return currentLevel <= minZoomlevel;
        }
        return false;
    }

    /**
     * Mirrors isMapSmallest against the maximum zoom. For example, level 19.4 with a maximum of 19
     * floors to 19 and gives true, while 19.9 with a maximum of 20 floors to 19 and gives false.
     */
    public boolean isMapLargest() {
        AMap aMap = null;
        Layer layer = LayerManager.get().getTop();
        if (layer instanceof AMapLayer) {
            MirrorMapDriverManager managerWrapper = ((AMapLayer) layer).getmDriverManager();
            if (null != managerWrapper) {
                MirrorMapDriver driver = managerWrapper.getTop();
                if (null != driver) {
                    aMap = driver.getAMap();
                }
            }
        } else if (layer instanceof NaviLayer) {
            aMap = ((NaviLayer) layer).getAMap();
        }
        if (aMap != null) {
            float currentLevel = (float) Math.floor(MapEventManager.get().getMapLevel());
            float maxZoomLevel = aMap.getMaxZoomLevel();
            return currentLevel >= maxZoomLevel;
        }
        return false;
    }

    /**
     * The presentation is offered 打开路况 or 关闭路况, but unlike zoom the method does not return when it
     * is handled, so the engine setting below is always applied too. Gd keeps separate traffic
     * flags for navigation and for the plain map, matching the two settings read by
     * getCurrentMapTraffic.
     */
    public void onSpeechMapTraffic(boolean isTraffic) {
        MirrorBasePresentation presentation = ActivityBridge.getImpl().getPresentation();
        if (presentation instanceof MVWListener) {
            boolean result = ((MVWListener) presentation).mvwSuccess(isTraffic ? "打开路况" : "关闭路况", null);
            if (result) {
                L.d(TAG, "dispatch by presentation = " + presentation);
            }
        }
        if (MapEngineController.get().isPreMapTypeGd()) {
            if (NaviDataManager.isOnNavigation()) {
                NaviDataManager.get().setNavTrafficOpen(isTraffic);
            } else {
                NaviDataManager.get().setMapTrafficOpen(isTraffic);
            }
        } else {
            // Speech from the car goes straight to the engine bridge: road condition while Bd is
            // navigating, otherwise the general traffic toggle.
            if (isSpeechFromCar()) {
                if (BMapBridge.get().isNavigation()) {
                    BMapEngineBridge.getImpl().setRoadCondition(isTraffic);
                } else {
                    BMapEngineBridge.getImpl().onTraffic(isTraffic);
                }
                return;
            }
            // Speech from any other source always uses the general toggle, even during navigation.
            BMapEngineBridge.getImpl().onTraffic(isTraffic);
        }
    }

    /**
     * On Gd, a presentation that implements MVWListener gets the head-up text only while the car
     * link reports a virtual map. After that, the top layer can also act, so both may respond to
     * one command. On the other engine, the presentation is used only while connecting and on a
     * virtual map; otherwise the engine bridge is called.
     */
    public void onSpeechHeadUp() {
        Layer topLayer = LayerManager.get().getTopExcludeSpeech();
        Layer mapLayer = LayerManager.get().findLayerByTag("AMapLayer");
        Application object = MainApplication.getInstance();
        MirrorBasePresentation presentation = ActivityBridge.getImpl().getPresentation();

        // The car link state decides whether the mirrored presentation or the local map receives
        // the command.
        PXCForCar pxcForCar = PXCService.getInstance(object).getPXCForCar();

        if (MapEngineController.get().isPreMapTypeGd()) {
            if (presentation instanceof MVWListener) {
                if (pxcForCar.isVirtualMap()) {
                    ((MVWListener) presentation).mvwSuccess(MainApplication.getInstance().getString(R.string.head_up), null);
                }
            }
            if (topLayer instanceof ITxzController) {
                L.d(TAG, "fake control head up topLayer = " + topLayer + ",mapLayer = " + mapLayer);
                // When the tagged AMapLayer exists but something else is on top, the map layer is
                // driven directly. onSpeechCarModeClick takes no mode argument and is used by all
                // three view commands, so the resulting mode is decided inside AMapLayer.
                if (mapLayer instanceof AMapLayer && mapLayer != topLayer) {
                    AMapLayer aMapLayer = (AMapLayer) mapLayer;
                    aMapLayer.onSpeechCarModeClick();
                } else {
                    ((ITxzController) topLayer).mvwSuccess(MainApplication.getInstance().getString(R.string.head_up), null);
                }
            }
        } else {
            if (pxcForCar.isConnecting()) {
                if (presentation instanceof MVWListener && pxcForCar.isVirtualMap()) {
                    ((MVWListener) presentation).mvwSuccess(MainApplication.getInstance().getString(R.string.head_up), null);
                } else {
                    // The same value is sent whether the car link is absent or present but not on
                    // a virtual map; north-up sends 1 and 3D sends 3.
                    BMapEngineBridge.getImpl().setCarVisual(2);
                }
            } else {
                BMapEngineBridge.getImpl().setCarVisual(2);
            }
        }
    }

    /**
     * Same routing as onSpeechHeadUp, using the north_up text and engine value 1.
     */
    public void onSpeechNorthUp() {
        Layer topLayer = LayerManager.get().getTopExcludeSpeech();
        Layer mapLayer = LayerManager.get().findLayerByTag("AMapLayer");
        Application object = MainApplication.getInstance();
        MirrorBasePresentation presentation = ActivityBridge.getImpl().getPresentation();

        PXCForCar pxcForCar = PXCService.getInstance(object).getPXCForCar();

        if (MapEngineController.get().isPreMapTypeGd()) {
            if (presentation instanceof MVWListener) {
                if (pxcForCar.isVirtualMap()) {
                    ((MVWListener) presentation).mvwSuccess(MainApplication.getInstance().getString(R.string.north_up), null);
                }
            }
            if (topLayer instanceof ITxzController) {
                L.d(TAG, "fake control north up topLayer = " + topLayer + ",mapLayer = " + mapLayer);
                if (mapLayer instanceof AMapLayer && mapLayer != topLayer) {
                    AMapLayer aMapLayer = (AMapLayer) mapLayer;
                    aMapLayer.onSpeechCarModeClick();
                } else {
                    ((ITxzController) topLayer).mvwSuccess(MainApplication.getInstance().getString(R.string.north_up), null);
                }
            }
        } else {
            if (pxcForCar.isConnecting()) {
                if (presentation instanceof MVWListener && pxcForCar.isVirtualMap()) {
                    ((MVWListener) presentation).mvwSuccess(MainApplication.getInstance().getString(R.string.north_up), null);
                } else {
                    BMapEngineBridge.getImpl().setCarVisual(1);
                }
            } else {
                BMapEngineBridge.getImpl().setCarVisual(1);
            }
        }
    }

    /**
     * Same routing as onSpeechHeadUp, using the navi_3d_model text and engine value 3.
     */
    public void onSpeech3DModel() {
        Layer topLayer = LayerManager.get().getTopExcludeSpeech();
        Layer mapLayer = LayerManager.get().findLayerByTag("AMapLayer");
        Application object = MainApplication.getInstance();
        MirrorBasePresentation presentation = ActivityBridge.getImpl().getPresentation();

        PXCForCar pxcForCar = PXCService.getInstance(object).getPXCForCar();

        if (MapEngineController.get().isPreMapTypeGd()) {
            if (presentation instanceof MVWListener) {
                if (pxcForCar.isVirtualMap()) {
                    ((MVWListener) presentation).mvwSuccess(MainApplication.getInstance().getString(R.string.navi_3d_model), null);
                }
            }
            if (topLayer instanceof ITxzController) {
                L.d(TAG, "fake control head up topLayer = " + topLayer + ",mapLayer = " + mapLayer);
                if (mapLayer instanceof AMapLayer && mapLayer != topLayer) {
                    AMapLayer aMapLayer = (AMapLayer) mapLayer;
                    aMapLayer.onSpeechCarModeClick();
                } else {
                    ((ITxzController) topLayer).mvwSuccess(MainApplication.getInstance().getString(R.string.navi_3d_model), null);
                }
            }
        } else {
            if (pxcForCar.isConnecting()) {
                if (presentation instanceof MVWListener && pxcForCar.isVirtualMap()) {
                    ((MVWListener) presentation).mvwSuccess(MainApplication.getInstance().getString(R.string.navi_3d_model), null);
                } else {
                    BMapEngineBridge.getImpl().setCarVisual(3);
                }
            } else {
                BMapEngineBridge.getImpl().setCarVisual(3);
            }
        }
    }

    /**
     * True when the voice presenter reports source -100 or 1; the Bd branches use this to send
     * commands straight to BMapEngineBridge instead of a layer.
     */
    public static boolean isSpeechFromCar() {
        if (VoicePresenter.getPresenter().getSpeechFrom() == -100 || VoicePresenter.getPresenter().getSpeechFrom() == 1) {
            return true;
        }
        return false;
    }

    /**
     * If the presentation handles 放大地图 and returns true, nothing else runs. On Gd, whichever of
     * AMapLayer or NaviLayer is on top zooms. On the other engine, car speech zooms through the
     * bridge, and any other speech zooms a BaiduMapLayer.
     */
    public void onSpeechZoomIn() {
        MirrorBasePresentation presentation = ActivityBridge.getImpl().getPresentation();
        if (presentation instanceof MVWListener) {
            boolean result = ((MVWListener) presentation).mvwSuccess("放大地图", null);
            if (result) {
                L.d(TAG, "dispatch by presentation = " + presentation);
                return;
            }
        }
        boolean isPreTypeGd = MapEngineController.get().isPreMapTypeGd();
        if (isPreTypeGd) {
            Layer topLayer = LayerManager.get().getTopExcludeSpeech();
            if (topLayer instanceof AMapLayer) {
                AMapLayer amapLayer = (AMapLayer) topLayer;
                amapLayer.onSpeechZoomIn();
            } else if (topLayer instanceof NaviLayer) {
                NaviLayer layer = (NaviLayer) topLayer;
                layer.onSpeechZoomIn();
            }
        } else {
            if (isSpeechFromCar()) {
                BMapEngineBridge.getImpl().zoomIn();
                return;
            }
            // getTop() is used here, not getTopExcludeSpeech(), so the BaiduMapLayer only zooms
            // when it is the top layer itself.
            Layer topLayer = LayerManager.get().getTop();
            if (topLayer instanceof BaiduMapLayer) {
                BaiduMapLayer amapLayer = (BaiduMapLayer) topLayer;
                amapLayer.zoomIn();
            }
        }
    }

    /**
     * Mirrors onSpeechZoomIn with the command text 缩小地图.
     */
    public void onSpeechZoomOut() {
        MirrorBasePresentation presentation = ActivityBridge.getImpl().getPresentation();
        if (presentation instanceof MVWListener) {
            boolean result = ((MVWListener) presentation).mvwSuccess("缩小地图", null);
            if (result) {
                L.d(TAG, "dispatch by presentation = " + presentation);
                return;
            }
        }
        boolean isPreTypeGd = MapEngineController.get().isPreMapTypeGd();
        if (isPreTypeGd) {
            Layer topLayer = LayerManager.get().getTopExcludeSpeech();
            if (topLayer instanceof AMapLayer) {
                AMapLayer amapLayer = (AMapLayer) topLayer;
                amapLayer.onSpeechZoomOut();
            } else if (topLayer instanceof NaviLayer) {
                NaviLayer layer = (NaviLayer) topLayer;
                layer.onSpeechZoomOut();
            }
        } else {
            if (isSpeechFromCar()) {
                BMapEngineBridge.getImpl().zoomOut();
                return;
            }
            Layer topLayer = LayerManager.get().getTop();
            if (topLayer instanceof BaiduMapLayer) {
                BaiduMapLayer amapLayer = (BaiduMapLayer) topLayer;
                amapLayer.zoomOut();
            }
        }
    }

    /**
     * On Gd, only an active navigation is stopped, tagged as ASR; on the other engine,
     * stopNavigation is always called with the SPEECH type.
     */
    public void onSpeechStopNavigation() {
        if (MapEngineController.get().isPreMapTypeGd()) {
            if (NaviDataManager.isOnNavigation()) {
                NaviDataManager.get().stopNavigation(NavigationPage.HOME_WIDGET, NavigationStopType.ASR);
            }
        } else {
            BMapBridge.get().stopNavigation(BMapBridge.StopType.SPEECH);
        }
    }

    /**
     * Maps open to mode 1 and closed to mode 0; nothing happens when not navigating, whichever
     * engine is preferred.
     */
    public void onSpeechNavigationBroadcast(boolean isOpen) {
        if (NaviDataManager.isOnNavigation()) {
            NaviDataManager.get().setBroadcastMode(isOpen ? 1 : 0, ActionFrom.FROM_SPEECH);
        }
    }

    /**
     * Each engine replans only when its own navigation is active; otherwise the command is
     * dropped.
     */
    public void onSpeechAgainPlanRoute() {
        if (MapEngineController.get().isPreMapTypeGd()) {
            if (NaviDataManager.isOnNavigation()) {
                NaviDataManager.get().againPlanRoutes();
            }
        } else {
            if (BMapBridge.get().isNavigation()) {
                BMapBridge.get().onRefreshRoutePlan(context);
            }
        }
    }

    /**
     * The current location becomes the start point; without one, a toast is shown and nothing else
     * happens. While navigating, the new route is packed into AgainNavigationData and handed to
     * stopNavigation, so it continues from the stop; otherwise route selection opens directly.
     */
    public void onSpeechFinishRoutePlan(int orderId, double lat, double lng, String address, String classFrom) {
        LocationInfo locationInfo = LocationProviderProxy.get().getCurrentLocation();
        if (locationInfo == null) {
            CToast.show(R.string.current_location_has_failure);
            return;
        }
        // Both coordinates must be non-zero; for example, lat 0 with lng 116 is ignored without
        // any message.
        if (lat != 0 && lng != 0) {
            NaviLatLng start = locationInfo.naviPoint;
            NaviLatLng end = new NaviLatLng(lat, lng);
            if (NaviDataManager.isOnNavigation()) {
                AgainNavigationData data = new AgainNavigationData();
                data.setOrder_id(orderId);
                data.setStart(start);
                data.setEnd(end);
                data.setAddress(address);
                data.setClassFrom(classFrom);
                // Uses the CLICK stop type, unlike the ASR type used by onSpeechStopNavigation.
                NaviDataManager.get().stopNavigation(NavigationPage.HOME_WIDGET, NavigationStopType.CLICK, data);
            } else {
                onAgainNavigation(orderId, start, end, address, classFrom);
            }
        }
    }

    /**
     * Takes explicit start and end points as two-element [lat, lng] arrays; null arrays or any
     * other length are ignored. No current location is needed here.
     */
    public void onSpeechFinishRoutePlan(int orderId, @Nullable double[] start, @Nullable double[] end, String address, String classFrom) {
        if (start != null && end != null && start.length == 2 && end.length == 2) {
            NaviLatLng startPoint = new NaviLatLng(start[0], start[1]);
            NaviLatLng endPoint = new NaviLatLng(end[0], end[1]);
            if (NaviDataManager.isOnNavigation()) {
                AgainNavigationData data = new AgainNavigationData();
                data.setOrder_id(orderId);
                data.setStart(startPoint);
                data.setEnd(endPoint);
                data.setAddress(address);
                data.setClassFrom(classFrom);
                NaviDataManager.get().stopNavigation(NavigationPage.HOME_WIDGET, NavigationStopType.CLICK, data);
            } else {
                onAgainNavigation(orderId, startPoint, endPoint, address, classFrom);
            }
        }
    }

    /**
     * Unpacks both points into raw coordinates for MapSwitchManager.toMapRouteSelect.
     */
    public void onAgainNavigation(int orderId, @NonNull NaviLatLng start, @NonNull NaviLatLng end, String address, String classFrom) {
        MapSwitchManager.get().toMapRouteSelect(orderId, start.getLatitude(), start.getLongitude(), end.getLatitude(), end.getLongitude(), address, classFrom);
    }

    /**
     * On Gd, bicycle mode is skipped. Otherwise the strategy is reset, a fresh PathStrategy is
     * filled from the current one, and for the four avoid or high-speed commands it is changed by
     * MapHelper and applied. On the other engine the command becomes a preference string for
     * BMapBridge.
     */
    public void setSinglePathStagy(CMDNAVI cmd) {
        final boolean isPreTypeGd = MapEngineController.get().isPreMapTypeGd();
        if (isPreTypeGd) {
            if (NaviDataManager.setting().isBicycleType()) {
                L.e(TAG, "setSinglePathStagy:  bicycle isn't necessary");
                return;
            }
            NavigationSetting navSetting = NaviDataManager.get().getNavigationSetting();
            // resetStrategy runs before the command is checked, so any other command still resets
            // the strategy without applying a new one.
            navSetting.resetStrategy();
            PathStrategy strategy = navSetting.pathStrategy();
            PathStrategy newStrategy = new PathStrategy();
            newStrategy.set(strategy);
            if (cmd == CMDNAVI.AGAIN_PLAN_AVOID_COST || cmd == CMDNAVI.AGAIN_PLAN_AVOID_JAM
                    || cmd == CMDNAVI.AGAIN_PLAN_AVOID_HIGH_SPEED || cmd == CMDNAVI.AGAIN_PLAN_HIGH_SPEED) {
                MapHelper.impPathByStrategy(newStrategy, cmd);
                NaviDataManager.get().updatePathStrategy(newStrategy);
            }
        } else {
            String cmdStr = null;
            // Three of these commands, TIME_PRIORITY, AVOID_REVERSAL and INTE_RECOMM, are only
            // handled on this engine; any command not listed leaves cmdStr null.
            switch (cmd) {
                case AGAIN_PLAN_AVOID_COST:
                    cmdStr = "少收费";
                    break;
                case AGAIN_PLAN_AVOID_JAM:
                    cmdStr = "躲避拥堵";
                    break;
                case AGAIN_PLAN_AVOID_HIGH_SPEED:
                    cmdStr = "不走高速";
                    break;
                case AGAIN_PLAN_HIGH_SPEED:
                    cmdStr = "高速优先";
                    break;
                case TIME_PRIORITY:
                    cmdStr = "时间优先";
                    break;
                case AVOID_REVERSAL:
                    cmdStr = "规避逆行";
                    break;
                case INTE_RECOMM:
                    cmdStr = "智能推荐";
                    break;
                default:
                    break;
            }
            // Logged even when null; the preference is only sent when a string was matched.
            StringLogger.log("cmd:", cmdStr, TAG);
            if (cmdStr != null) {
                BMapBridge.get().setPreference(cmdStr);
            }
        }
    }

    /**
     * A null strategy is ignored. If the route settings layer is on top, the car route is set
     * there and that layer is popped; otherwise the strategy goes straight to NaviDataManager.
     */
    public void onSpeechChangeRoute(PathStrategy pathStrategy) {
        if (pathStrategy != null) {
            L.e(TAG, "updatePathStrategyReRoute()  pathStrategy === " + pathStrategy);
            Layer layer = LayerManager.get().getTop();
            if (layer instanceof MirrorNaviSettingLayer) {
                MirrorNaviSettingLayer settingLayer = (MirrorNaviSettingLayer) layer;
                settingLayer.setCarRoute(pathStrategy);
                LayerManager.get().pop();
            } else {
                NaviDataManager.get().updatePathStrategy(pathStrategy, null);
            }
        }
    }

    /**
     * Same flow as onSpeechChangeRoute for motorcycle strategies, using setMotoRoute or
     * updateMotoAgainRouteSetting.
     */
    public void onSpeechChangeRouteByMoto(MotoPathStrategy pathStrategy) {
        if (pathStrategy != null) {
            L.e(TAG, "updatePathStrategyReRoute()  pathStrategy === " + pathStrategy);
            Layer layer = LayerManager.get().getTop();
            if (layer instanceof MirrorNaviSettingLayer) {
                MirrorNaviSettingLayer settingLayer = (MirrorNaviSettingLayer) layer;
                settingLayer.setMotoRoute(pathStrategy);
                LayerManager.get().pop();
            } else {
                NaviDataManager.get().updateMotoAgainRouteSetting(pathStrategy, null);
            }
        }
    }

    /**
     * Takes the presentation from the top Activity rather than from ActivityBridge. If it is an
     * MVWListener, it gets 预览全程 and the method returns whatever the result; only otherwise does a
     * top NaviLayer switch preview.
     */
    public void onPreviewSwitch() {
        final Activity activity = ActivityStackManager.getInstance().getTopActivity();
        if (activity instanceof BaseActivity) {
            MirrorBasePresentation presentation = ((BaseActivity) activity).getPresentation();
            if (presentation instanceof MVWListener) {
                ((MVWListener) presentation).mvwSuccess("预览全程", null);
                return;
            }
        }
        Layer topLayer = LayerManager.get().getTopExcludeSpeech();
        if (topLayer instanceof NaviLayer) {
            NaviLayer naviLayer = (NaviLayer) topLayer;
            naviLayer.onPreviewSwitch();
        }
    }

    /**
     * Returns true when context is null. Otherwise it reads the navigation traffic setting while
     * navigating and the plain map traffic setting at other times.
     */
    public boolean getCurrentMapTraffic(Context context) {
        if (context == null) {
            return true;
        }
        if (NaviDataManager.isOnNavigation()) {
            return SettingsDao.getInstance(context).queryCurrentNaviTraffic(context);
        } else {
            return SettingsDao.getInstance(context).queryCurrentTraffic(context);
        }
    }

    /**
     * Acts only when the top non-speech layer is an AMapLayer whose top driver is a
     * MirrorRouteDriver; in every other state the command is dropped.
     */
    public void onStartNav() {
        Layer topLayer = LayerManager.get().getTopExcludeSpeech();
        if (topLayer instanceof AMapLayer) {
            MirrorBaseDriver topDriver = ((AMapLayer) topLayer).getTopDriver();
            if (topDriver instanceof MirrorRouteDriver) {
                ((MirrorRouteDriver) topDriver).performStartNavigation();
            }
        }
    }

    /**
     * The presentation and the top layer both receive 预览群友; the presentation's result is only
     * logged, so handling there does not stop the layer from acting.
     */
    public void seeAll() {
        MirrorBasePresentation presentation = ActivityBridge.getImpl().getPresentation();
        if (presentation instanceof MVWListener) {
            boolean result = ((MVWListener) presentation).mvwSuccess("预览群友", null);
            if (result) {
                L.d(TAG, "dispatch by presentation = " + presentation);
            }
        }
        Layer topLayer = LayerManager.get().getTopExcludeSpeech();
        if (topLayer instanceof AMapLayer) {
            AMapLayer amapLayer = (AMapLayer) topLayer;
            amapLayer.mvwSuccess("预览群友", null);
        } else if (topLayer instanceof GroupMapLayer) {
            GroupMapLayer amapLayer = (GroupMapLayer) topLayer;
            amapLayer.mvwSuccess("预览群友", null);
        }
    }

    /**
     * Same as seeAll with 退出预览群友.
     */
    public void exitSeeAll() {
        MirrorBasePresentation presentation = ActivityBridge.getImpl().getPresentation();
        if (presentation instanceof MVWListener) {
            boolean result = ((MVWListener) presentation).mvwSuccess("退出预览群友", null);
            if (result) {
                L.d(TAG, "dispatch by presentation = " + presentation);
            }
        }
        Layer topLayer = LayerManager.get().getTopExcludeSpeech();
        if (topLayer instanceof AMapLayer) {
            AMapLayer amapLayer = (AMapLayer) topLayer;
            amapLayer.mvwSuccess("退出预览群友", null);
        } else if (topLayer instanceof GroupMapLayer) {
            GroupMapLayer amapLayer = (GroupMapLayer) topLayer;
            amapLayer.mvwSuccess("退出预览群友", null);
        }
    }

    /**
     * False before init(), because context is still null then.
     */
    public boolean isCompanyAddressExist() {
        return context != null && UserDestinationsDao.get().getCompanyLocation(context) != null;
    }

    public boolean isHomeAddressExist() {
        return context != null && UserDestinationsDao.get().getHomeLocation(context) != null;
    }

    /**
     * The self-exit flag is set before onExitRoom runs, so whatever that call triggers already
     * sees the exit as user-initiated; the phone looper is stopped last.
     */
    public void exitRoom() {
        GroupInfoManager.isExitBySelf = true;
        GroupInfoController.get().onExitRoom();
        GroupInfoManager.get().stopOnPhoneLooper();
    }

    /**
     * On Gd, the presentation and a top NaviLayer both receive the preview. On the other engine,
     * car speech previews through the bridge and returns. Other speech goes to the presentation
     * and also to a top BaiduMapLayer.
     */
    public void onPreviewRoute() {
        final boolean isPreTypeGd = MapEngineController.get().isPreMapTypeGd();
        if (isPreTypeGd) {
            MirrorBasePresentation presentation = ActivityBridge.getImpl().getPresentation();
            if (presentation instanceof MVWListener) {
                ((MVWListener) presentation).mvwSuccess("预览全程", null);
            }
            Layer topLayer = LayerManager.get().getTopExcludeSpeech();
            if (topLayer instanceof NaviLayer) {
                NaviLayer naviLayer = (NaviLayer) topLayer;
                naviLayer.onSpeechPreview();
            }
        } else {
            if (isSpeechFromCar()) {
                BMapEngineBridge.getImpl().fullView();
                return;
            }
            MirrorBasePresentation presentation = ActivityBridge.getImpl().getPresentation();
            if (presentation instanceof MVWListener) {
                ((MVWListener) presentation).mvwSuccess("预览全程", null);
            }
            Layer topLayer = LayerManager.get().getTop();
            if (topLayer instanceof BaiduMapLayer) {
                ((BaiduMapLayer) topLayer).fullView(true);
            }
        }
    }

    /**
     * Loads the favourites asynchronously, then hands them to saveFavoriteAddress. The Disposable
     * from subscribe is not kept, which is what the CheckResult suppression covers.
     */
    @SuppressLint("CheckResult")
    public void favorAddress(SearchAddress addrss, LatLng latLng) {
        L.d(TAG, "favorAddress  addrss === " + addrss + ", favorAddress  latLng ===" + latLng);
        BaseSearchModel.getFavorites(MainApplication.getInstance()).onErrorReturn(throwable -> {
            return null;
        }).subscribe(rjnn -> saveFavoriteAddress(latLng, addrss, rjnn));
    }

    /**
     * Searches the favourites for an entry whose coordinates equal latLng or addrss's coordinates.
     * If it finds one, it updates that entry. If not, and only latLng is given, it
     * reverse-geocodes and adds the result; if only addrss is given, it adds it directly. When
     * both or neither are given and there is no match, nothing is saved.
     */
    public final void saveFavoriteAddress(LatLng latLng, SearchAddress addrss, RxJavaNonNull<List<SearchAddress>> rjnn) {
        // A null or empty list simply skips the search, leaving target null.
        List<SearchAddress> favorites = rjnn.get();
        SearchAddress target = null;
        if (favorites != null && !favorites.isEmpty()) {
            // Each favourite is compared with latLng first and then with addrss's coordinates; the
            // loop stops at the first hit.
            for (SearchAddress sa : favorites) {
                LatLng temp = sa.getLatLng();
                if (null != temp && temp.equals(latLng)) {
                    target = sa;
                    break;
                }
                if (null != addrss) {
                    LatLng addressLatLng = addrss.getLatLng();
                    if (null != temp && temp.equals(addressLatLng)) {
                        target = sa;
                        break;
                    }
                }
            }
        }
        L.d(TAG, "favorAddress  latest === " + target);
        if (null != target) {
            // A stuck entry (isStick 1) gets its stick time refreshed to now; any other entry has
            // it cleared to 0.
            if (target.getIsStick() == 1) {
                target.setStickTime(System.currentTimeMillis());
            } else {
                target.setStickTime(0L);
            }
            BaseSearchModel.updateFavorite(MainApplication.getInstance(), target).onErrorReturn(throwable -> {
                MToast.show("收藏失败");
                return 0;
            }).subscribe(integer -> {
                MToast.show("收藏成功");
            });

        } else if (null != latLng && null == addrss) {
            // Result code 0 adds the resolved address, 404 is reported by speech, and any other
            // code does nothing.
            BaseSearchModel.getAddressByPoint(MainApplication.getInstance(), latLng).subscribe(respon -> {
                if (respon.code == 0) {
                    BaseSearchModel.addFavorite(MainApplication.getInstance(), respon).onErrorReturn(throwable -> {
                        MToast.show("收藏失败");
                        return 0;
                    }).subscribe(integer -> {
                        MToast.show("收藏成功");
                    });
                } else if (respon.code == 404) {
                    TTSPresenter.getPresenter(MainApplication.getInstance()).naviSpeak("网络错误，收藏失败");
                }
            });

        } else if (null == latLng && null != addrss) {
            BaseSearchModel.addFavorite(MainApplication.getInstance(), addrss).onErrorReturn(throwable -> {
                MToast.show("收藏失败");
                return 0;
            }).subscribe(integer -> {
                MToast.show("收藏成功");
            });
        }
    }

    /**
     * A type of "home" reports command 0, and any other type reports 1. A missing destination
     * fails with -4, and a found one is passed on as [lat, lng].
     */
    public void backHomeOrGoCompanyBySpeech(String source, @NonNull final String type, @NonNull final NaviActionListener listener) {
        speechModel.getCommonDestinationByType(context, type).subscribe(rjnn -> {
            LatLng latLng = rjnn.get();
            if (latLng == null) {
                listener.naviFail(source, -4);
            } else {
                int cmd = "home".equals(type) ? 0 : 1;
                listener.naviSuccessAction(source, cmd, "", new double[]{latLng.latitude, latLng.longitude});
            }
        });
    }

    /**
     * Without a current location this fails with -2. Search errors are replaced by a new
     * RxJavaNonNull, which then goes through the same null check. A null list fails with -1, and
     * any other list, even an empty one, is reported as success.
     */
    public void getNearbyByPoiSpeech(String source, String poi, int size, @NonNull NaviActionListener listener) {
        LocationInfo loc = LocationProviderProxy.get().getCurrentLocation();
        if (loc == null) {
            listener.naviFail(source, -2);
            return;
        }
        speechModel.getNearbyByPoiName(context, poi, loc.point, size).onErrorReturn(throwable -> {
            return new RxJavaNonNull<>();
        }).subscribe(rjnn -> {
            List<Map<String, String>> list = rjnn.get();
            if (list == null) {
                listener.naviFail(source, -1);
            } else {
                listener.naviSuccess(source, list);
            }
        });
    }
}
