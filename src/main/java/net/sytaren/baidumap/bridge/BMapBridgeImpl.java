/*
 * Implements the map bridge by forwarding each call to a process-wide manager reached through its
 * get() or getInstance() accessor, adding little logic of its own. Route work is split between a
 * bike route manager and a general route manager. Each route call reads the current vehicle type
 * through isVehicleBike and picks one manager, often clearing the other's route layer first so
 * only one plan is drawn. Preference and route-plan listeners are added to both managers at once,
 * so a listener hears from whichever one is active. A single RoutePlanInfo instance is kept and
 * handed out by both route-info getters.
 */
package net.sytaren.baidumap.bridge;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.sytaren.baidumap.SytarenBaiduMapSdk;
import net.sytaren.baidumap.inter.LoadAuthCallBack;
import net.sytaren.baidumap.route.BdRoutePlanManager;
import net.sytaren.baidumap.route.BikeRoutePlanManager;
import net.sytaren.baidumap.utils.BMapAuthManager;
import net.sytaren.baidumap.utils.BdLocationManager;
import net.sytaren.baidumap.utils.BdMapManager;
import net.sytaren.baidumap.utils.BdMapSettingManager;
import net.sytaren.baidumap.utils.BdNaviDataManager;
import net.sytaren.baidumap.utils.BdSearchManager;
import net.sytaren.baidumap.utils.DialogUtils;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.bridge.BMapBridgeInterface;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

public class BMapBridgeImpl implements BMapBridgeInterface {
    static private final String TAG = "BMapBridgeImpl";
    /**
     * Created once and reused: getRoutePlanInfo overwrites its preference on each call, and
     * getLastRoutePlan returns this same object, so every caller holds the same reference.
     */
    private final BMapBridge.RoutePlanInfo mRoutePlanInfo = new BMapBridge.RoutePlanInfo();
    @Override
    public void registerNaviViewCallBack(BMapBridge.NaviViewInterface naviViewInterface) {
        BdNaviDataManager.get().registerNaviViewCallBack(naviViewInterface);
    }

    @Override
    public void unregisterNaviViewCallBack(BMapBridge.NaviViewInterface naviViewInterface) {
        BdNaviDataManager.get().unregisterNaviViewCallBack(naviViewInterface);
    }

    @Override
    public void registerNaviStatusCallback(BMapBridge.OnNaviStatusCallback callback){
        BdNaviDataManager.get().registerNaviStatusCallback(callback);
    }

    @Override
    public void unregisterNaviStatusCallback(BMapBridge.OnNaviStatusCallback callback){
        BdNaviDataManager.get().unregisterNaviStatusCallback(callback);
    }

    @Override
    public void initialize(@NonNull Application application, boolean baiDu, boolean baiDuNavi, @Nullable BMapBridge.LicenseListener licenseListener) {
        // Authentication setup runs before the engine bridge is initialised; if no engine
        // implementation was loaded, the init call does nothing.
        BMapAuthManager.get().initialize(application, baiDu, baiDuNavi, licenseListener);
        EngineBaiduBridge.getImpl().init();
    }

    @Override
    public void registerBikeDataCallBack(BMapBridge.BikeDataInterface bikeDataInterface) {
        BdNaviDataManager.get().registerBikeDataCallBack(bikeDataInterface);
    }

    @Override
    public void unregisterBikeDataCallBack(BMapBridge.BikeDataInterface bikeDataInterface) {
        BdNaviDataManager.get().unregisterBikeDataCallBack(bikeDataInterface);
    }

    @Override
    public void registerPreferenceCallback(BMapBridge.RoutePreferenceChangeListener callback) {
        // The listener is added to both route managers and must be removed through
        // unregisterPreferenceCallback, which takes it out of both.
        BikeRoutePlanManager.get().addPreferenceChangeListener(callback);
        BdRoutePlanManager.get().addPreferenceChangeListener(callback);
    }

    @Override
    public void unregisterPreferenceCallback(BMapBridge.RoutePreferenceChangeListener callback) {
        BikeRoutePlanManager.get().removePreferenceChangeListener(callback);
        BdRoutePlanManager.get().removePreferenceChangeListener(callback);
    }

    @Override
    public void registerSearchResultListener(BMapBridge.OnSearchResultCallback listener) {
        BdSearchManager.get().registerSearchResultListener(listener);
    }

    @Override
    public void unregisterSearchResultListener(BMapBridge.OnSearchResultCallback listener) {
        BdSearchManager.get().unregisterSearchResultListener(listener);
    }


    @Override
    public void registerRoutePlanListener(BMapBridge.RoutePlanListener listener) {
        // Added to both the bike and the general manager, so route plan events reach the listener
        // whatever the vehicle type is when planning starts.
        BikeRoutePlanManager.get().addRoutePlanCallBack(listener);
        BdRoutePlanManager.get().addRoutePlanCallBack(listener);
    }

    @Override
    public void unregisterRoutePlanListener(BMapBridge.RoutePlanListener listener) {
        BikeRoutePlanManager.get().removeRoutePlanCallBack(listener);
        BdRoutePlanManager.get().removeRoutePlanCallBack(listener);
    }

    @Override
    public void registerNaviDataCallBack(BMapBridge.NaviDataInterface naviDataInterface) {
        BdNaviDataManager.get().registerNaviDataCallBack(naviDataInterface);
    }

    @Override
    public void unregisterNaviDataCallBack(BMapBridge.NaviDataInterface naviDataInterface) {
        BdNaviDataManager.get().unregisterNaviDataCallBack(naviDataInterface);
    }

    @Override
    public void registerMapStatusCallback(BMapBridge.OnMapStatusCallback callback) {
        BdMapManager.get().addListener(callback);
    }

    @Override
    public void unregisterMapStatusCallback(BMapBridge.OnMapStatusCallback callback) {
        BdMapManager.get().removeListener(callback);
    }

    @Override
    public boolean getAuthKeyResult() {
        return BMapAuthManager.get().isAuthKeyBMap();
    }

    @Override
    public void release() {
        L.d(TAG, "release");
        // Navigation is stopped with CLICK as the stop type before the exit event is sent and the
        // navigation and route-plan flags are cleared; the map and location managers are released
        // last.
        stopNavigation(BMapBridge.StopType.CLICK);
        BdNaviDataManager.get().getNaviStatusListener().onNaviExit();
        SytarenBaiduMapSdk.get().setNavigation(false);
        SytarenBaiduMapSdk.get().setRoutePlan(false);
        BdNaviDataManager.get().unregisterBdNavi();
        BdMapManager.get().release();
        BdLocationManager.get().release();
    }

    @Override
    public void loadMiniAuth(@NonNull String appKey, @NonNull String authConfig, @Nullable BMapBridge.LicenseListener licenseListener) {
        // The manager's callback is wrapped so a null licenseListener is allowed: success and
        // error results are then dropped.
        BMapAuthManager.get().loadAuth(appKey, authConfig, new LoadAuthCallBack() {
            @Override
            public void onSuccess(boolean isStateValidated) {
                if (licenseListener != null) {
                    licenseListener.onSuccess(isStateValidated);
                }
            }

            @Override
            public void onError(int i, String s) {
                if (licenseListener != null) {
                    licenseListener.onError(i, s);
                }
            }
        });
    }

    @Override
    public boolean getAuthMiniResult() {
        return BMapAuthManager.get().isAuthMiniBMap();
    }

    @Override
    public boolean isNavigation() {
        return SytarenBaiduMapSdk.get().isNavigation();
    }

    @Override
    @Nullable
    public BMapBridge.NavigationInfo getNavigationInfo() {
        return BdNaviDataManager.get().getNavigationInfo();
    }

    @Override
    @Nullable
    public BMapBridge.BikeNaviInfo getBikeNaviInfo() {
        return BdNaviDataManager.get().getBikeNaviInfo();
    }

    @Override
    public void setVehicleType(BMapBridge.Vehicle vehicle) {
        // Stores the vehicle's int value in the settings; getVehicleType reads it back and maps it
        // to the enum with valueVehicleOf.
        BdMapSettingManager.getInstance().getSetting().setVehicleType(vehicle.value);
    }

    @NonNull
    @Override
    public BMapBridge.Vehicle getVehicleType() {
        int vType = BdMapSettingManager.getInstance().getVehicleType();
        return BMapBridge.get().valueVehicleOf(vType);
    }

    @Override
    @Nullable
    public BMapBridge.RoutePlanInfo getRoutePlanInfo() {
        // The preference comes from the bike manager when the vehicle is BIKE and from the general
        // manager otherwise; it is written into the shared object, and that object itself is
        // returned.
        mRoutePlanInfo.preference = isVehicleBike() ? BikeRoutePlanManager.get().getPreference() : BdRoutePlanManager.get().getPreference();
        return mRoutePlanInfo;
    }

    @Override
    public void setPreference(BMapBridge.Preference preference) {
        // Without a network the user gets a toast and the call returns, leaving the preference
        // unchanged in both managers.
        if (!NetUtils.isOpenNetWork(MainApplication.getInstance())) {
            DialogUtils.INSTANCE.showToast(MainApplication.getInstance(), MainApplication.getInstance().getString(R.string.map_sdk_no_network));
            return;
        }
        if (isVehicleBike()) {
            BikeRoutePlanManager.get().setPreference(preference);
        } else {
            BdRoutePlanManager.get().setPreference(preference);
        }
    }

    @Override
    public void setPreference(String name) {

        // The name is looked up in the bike or the navigation preference table according to the
        // current vehicle type, then goes through the same network check as the enum overload.
        setPreference(isVehicleBike() ? BMapBridge.get().nameBikePreferenceOf(name) : BMapBridge.get().nameNaviPreferenceOf(name));
    }

    @Override
    public void startNavigation(@Nullable BMapBridge.StartType navigationType) {
        // Only SPEECH yields true; any other start type, including null, starts navigation with
        // false.
        SytarenBaiduMapSdk.get().startNavigation(navigationType == BMapBridge.StartType.SPEECH);
    }

    @Override
    public void stopNavigation(@Nullable BMapBridge.StopType stopType) {
        BdNaviDataManager.get().getNaviStatusListener().stopNavigation(stopType);
    }

    @Override
    public void onExitRoutePlan() {
        SytarenBaiduMapSdk.get().onExitRoutePlan();
    }

    @Override
    public void planRoute(BMapBridge.RoutePlanInfo routePlanInfo) {
        planRoute(MainApplication.getInstance(), routePlanInfo);
    }

    @Override
    public void planRoute(Context context, BMapBridge.RoutePlanInfo routePlanInfo) {
        // Returns without planning when the location-permission check returns true.
        if (SytarenBaiduMapSdk.get().checkShowLocationPermissionDialog()) return;

        // 四轮设备上选择了 BIKE 时，切换为 CAR
        int naviMode = EngineBaiduBridge.getImpl().supportBaiDuNaviMode();
        // The switch needs bit 4 clear and bit 1 set in the mode mask: mask 1 gives 1&4=0 and
        // 1&1=1, so BIKE becomes CAR; mask 5 gives 5&4=4 and keeps BIKE; mask 0, the engine
        // bridge's result when no implementation is loaded, never switches.
        if (isVehicleBike() && (naviMode & 4) == 0 && (naviMode & 1) != 0) {
            L.d(TAG, "planRoute: four-wheel device + BIKE → switch to CAR");
            BMapBridge.get().setVehicleType(BMapBridge.Vehicle.CAR);
        }

        // isVehicleBike is evaluated again rather than reusing the earlier result, so the branch
        // follows whatever vehicle type is current after the possible switch.
        if (isVehicleBike()) {
            // The other manager's route layer is cleared before planning so routes from both modes
            // are not left on the map together.
            BdRoutePlanManager.get().clearRouteLayer();
            BikeRoutePlanManager.get().onPlanRoute(context, routePlanInfo);

        } else {
            BikeRoutePlanManager.get().clearRouteLayer();
            BdRoutePlanManager.get().onPlanRoute(context, routePlanInfo);
        }
    }

    @Nullable
    @Override
    public BMapBridge.RoutePlanInfo getLastRoutePlan() {
        // Returns the same shared object as getRoutePlanInfo without refreshing its preference, so
        // the preference is whatever getRoutePlanInfo last stored.
        return mRoutePlanInfo;
    }

    @Override
    public void onRefreshRoutePlan(Context context) {
        // Same pattern as planRoute but without the permission check or the vehicle switch: the
        // inactive manager's layer is cleared, then the active one re-plans.
        if (isVehicleBike()) {
            BdRoutePlanManager.get().clearRouteLayer();
            BikeRoutePlanManager.get().onRefreshRoutePlan(context);
        } else {
            BikeRoutePlanManager.get().clearRouteLayer();
            BdRoutePlanManager.get().onRefreshRoutePlan(context);
        }
    }

    @Override
    public void planRouteContinue(Context context, boolean autoPlan) {
        if (isVehicleBike()) {
            BikeRoutePlanManager.get().planRouteContinue(context,autoPlan);
        } else {
            BdRoutePlanManager.get().planRouteContinue(context,autoPlan);
        }
    }

    @Override
    public void onClearRoutePlan() {
        // Only the active manager's layer is cleared; the other manager's layer is left as it is.
        if (isVehicleBike()) {
            BikeRoutePlanManager.get().clearRouteLayer();
        } else {
            BdRoutePlanManager.get().clearRouteLayer();
        }
    }

    @Override
    public void setRouteMargin(int top, int right, int bottom, int left) {
        if (isVehicleBike()) {
            BikeRoutePlanManager.get().setRoutePlanMargin(top, right, bottom, left);
        } else {
            BdRoutePlanManager.get().setRoutePlanMargin(top, right, bottom, left);
        }
    }

    @Override
    public void setRouteClickedListener(BMapBridge.RouteClickedListener onRouteClickedListener) {
        if (isVehicleBike()) {
            BikeRoutePlanManager.get().setRouteClickedListener(onRouteClickedListener);
        } else {
            BdRoutePlanManager.get().setRouteClickedListener(onRouteClickedListener);
        }
    }

    @Override
    public void onRoutePlanSelect(int position) {
        if (isVehicleBike()) {
            BikeRoutePlanManager.get().onRoutePlanSelect(position);
        } else {
            BdRoutePlanManager.get().onRoutePlanSelect(position);
        }
    }

    @Override
    public void searchSuggestion(@NonNull String keyWord, @NonNull String cityName) {
        BdSearchManager.get().searchSuggestion(keyWord, cityName);
    }

    /**
     * Compares the vehicle type from the BMapBridge singleton with BIKE; every route method here
     * branches on it, and it is read at each call rather than cached.
     */
    public boolean isVehicleBike() {
        return BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.BIKE;
    }

}
