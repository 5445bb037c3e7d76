// Stands in for the Baidu Navi SDK (com.baidu.navisdk.adapter.BaiduNaviManagerFactory), written from the callers; not the SDK.
package com.baidu.navisdk.adapter;

/** Hands out the navigation managers. There is no navigation engine behind them: see each manager. */
public final class BaiduNaviManagerFactory {
    private static final BaiduNaviManager NAVI_MANAGER = new BaiduNaviManager();
    private static final BNTTSManager TTS_MANAGER = new BNTTSManager();
    private static final BNCommonSettingManager COMMON_SETTING_MANAGER = new BNCommonSettingManager();
    private static final BNCruiserManager CRUISER_MANAGER = new BNCruiserManager();
    private static final BNMapManager MAP_MANAGER = new BNMapManager();
    private static final BNProfessionalNaviSetting PROFESSIONAL_NAVI_SETTING = new BNProfessionalNaviSetting();
    private static final BNRouteResultSettingManager ROUTE_RESULT_SETTING_MANAGER = new BNRouteResultSettingManager();
    private static final BNRoutePlanManager ROUTE_PLAN_MANAGER = new BNRoutePlanManager();
    private static final BNRouteResultManager ROUTE_RESULT_MANAGER = new BNRouteResultManager();
    private static final BNRouteGuideManager ROUTE_GUIDE_MANAGER = new BNRouteGuideManager();
    private static final BNMiniMapViewManager MINI_MAP = new BNMiniMapViewManager();

    private BaiduNaviManagerFactory() {
    }

    public static IBaiduNaviManager getBaiduNaviManager() { return NAVI_MANAGER; }
    public static IBNTTSManager getTTSManager() { return TTS_MANAGER; }
    public static IBNCommonSettingManager getCommonSettingManager() { return COMMON_SETTING_MANAGER; }
    public static IBNCruiserManager getCruiserManager() { return CRUISER_MANAGER; }
    public static IBNMapManager getMapManager() { return MAP_MANAGER; }
    public static IBNProfessionalNaviSetting getProfessionalNaviSettingManager() { return PROFESSIONAL_NAVI_SETTING; }
    public static IBNRouteResultSettingManager getRouteResultSettingManager() { return ROUTE_RESULT_SETTING_MANAGER; }
    public static IBNRoutePlanManager getRoutePlanManager() { return ROUTE_PLAN_MANAGER; }
    public static IBNRouteResultManager getRouteResultManager() { return ROUTE_RESULT_MANAGER; }
    public static IBNRouteGuideManager getRouteGuideManager() { return ROUTE_GUIDE_MANAGER; }
    public static IBNMiniMapViewManager getMiniMap() { return MINI_MAP; }
}
