package net.fennora.sytaren.bridge;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The Baidu map and navigation module (BMapBridgeImpl): set-up and licence, vehicle and route preference, route planning, navigation and the listeners of each.
 */
public interface BMapBridgeInterface {
    void registerNaviViewCallBack(BMapBridge.NaviViewInterface naviViewInterface);

    void unregisterNaviViewCallBack(BMapBridge.NaviViewInterface naviViewInterface);

    void registerNaviStatusCallback(BMapBridge.OnNaviStatusCallback callback);

    void unregisterNaviStatusCallback(BMapBridge.OnNaviStatusCallback callback);

    void initialize(@NonNull Application application, boolean baiDu, boolean baiDuNavi, @Nullable BMapBridge.LicenseListener licenseListener);

    void registerBikeDataCallBack(BMapBridge.BikeDataInterface bikeDataInterface);

    void unregisterBikeDataCallBack(BMapBridge.BikeDataInterface bikeDataInterface);

    void registerPreferenceCallback(BMapBridge.RoutePreferenceChangeListener callback);

    void unregisterPreferenceCallback(BMapBridge.RoutePreferenceChangeListener callback);

    void registerSearchResultListener(BMapBridge.OnSearchResultCallback listener);

    void unregisterSearchResultListener(BMapBridge.OnSearchResultCallback listener);

    void registerRoutePlanListener(BMapBridge.RoutePlanListener listener);

    void unregisterRoutePlanListener(BMapBridge.RoutePlanListener listener);

    void registerNaviDataCallBack(BMapBridge.NaviDataInterface naviDataInterface);

    void unregisterNaviDataCallBack(BMapBridge.NaviDataInterface naviDataInterface);

    void registerMapStatusCallback(BMapBridge.OnMapStatusCallback callback);

    void unregisterMapStatusCallback(BMapBridge.OnMapStatusCallback callback);

    boolean getAuthKeyResult();

    void release();

    void loadMiniAuth(@NonNull String appKey, @NonNull String authConfig, @Nullable BMapBridge.LicenseListener licenseListener);

    boolean getAuthMiniResult();

    boolean isNavigation();

    @Nullable BMapBridge.NavigationInfo getNavigationInfo();

    @Nullable BMapBridge.BikeNaviInfo getBikeNaviInfo();

    void setVehicleType(BMapBridge.Vehicle vehicle);

    @NonNull BMapBridge.Vehicle getVehicleType();

    @Nullable BMapBridge.RoutePlanInfo getRoutePlanInfo();

    void setPreference(BMapBridge.Preference preference);

    void setPreference(String name);

    void startNavigation(@Nullable BMapBridge.StartType navigationType);

    void stopNavigation(@Nullable BMapBridge.StopType stopType);

    void onExitRoutePlan();

    void planRoute(BMapBridge.RoutePlanInfo routePlanInfo);

    void planRoute(Context context, BMapBridge.RoutePlanInfo routePlanInfo);

    @Nullable BMapBridge.RoutePlanInfo getLastRoutePlan();

    void onRefreshRoutePlan(Context context);

    void planRouteContinue(Context context, boolean autoPlan);

    void onClearRoutePlan();

    void setRouteMargin(int top, int right, int bottom, int left);

    void setRouteClickedListener(BMapBridge.RouteClickedListener onRouteClickedListener);

    void onRoutePlanSelect(int position);

    void searchSuggestion(@NonNull String keyWord, @NonNull String cityName);
}
