// Stands in for the Baidu Navi SDK (com.baidu.navisdk.adapter.BNProfessionalNaviSetting), written from the callers; not the SDK.
package com.baidu.navisdk.adapter;

import java.util.HashMap;
import java.util.Map;

/** Keeps the navigation settings the app makes and answers them back. */
final class BNProfessionalNaviSetting implements IBNProfessionalNaviSetting {
    private final Map<String, Object> settings = new HashMap<>();
    private final Map<IBNOuterSettingParams.BNavSettingItem, Boolean> itemVisible = new HashMap<>();

    private void put(String key, Object value) {
        settings.put(key, value);
    }

    private int getInt(String key, int vehicle, int defaultValue) {
        Object value = settings.get(key + "#" + vehicle);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    @Override public void setStartByFullView(boolean enable) { put("startByFullView", enable); }
    @Override public void setSettingPageItemVisible(Map<IBNOuterSettingParams.BNavSettingItem, Boolean> items) { itemVisible.putAll(items); }
    @Override public void setBottomMoreBtnEnable(boolean enable) { put("bottomMoreBtn", enable); }
    @Override public void enableRouteSort(boolean enable) { put("routeSort", enable); }
    @Override public void setNaviDayAndNightModeLinkMiniMap(boolean link) { put("dayNightLinkMiniMap", link); }
    @Override public void useOldSetting(boolean use) { put("oldSetting", use); }
    @Override public void setAutoScale(boolean enable, int vehicle) { put("autoScale#" + vehicle, enable); }
    @Override public void setRoadNameEnable(boolean enable) { put("roadName", enable); }
    @Override public void enableMoreSettings(boolean enable) { put("moreSettings", enable); }
    @Override public void setUgcButtonEnable(boolean enable) { put("ugcButton", enable); }
    @Override public void setRoadConditionButtonVisible(boolean visible) { put("roadConditionButton", visible); }
    @Override public void setVoiceButtonVisible(boolean visible) { put("voiceButton", visible); }
    @Override public void setMeasurementEnable(boolean enable) { put("measurement", enable); }
    @Override public void setShowMainAuxiliaryOrBridge(boolean show) { put("mainAuxiliaryOrBridge", show); }
    @Override public void setShowRoadEnlargeView(boolean show, int vehicle) { put("roadEnlargeView#" + vehicle, show); }
    @Override public void setZoomButtonVisible(boolean visible) { put("zoomButton", visible); }
    @Override public void setRoadConditionUgcEnable(boolean enable, boolean showDialog) { put("roadConditionUgc", enable); }
    @Override public void enableReceiveVoiceOnCalling(boolean enable) { put("voiceOnCalling", enable); }
    @Override public void setGPSDialogVisible(boolean visible) { put("gpsDialog", visible); }
    @Override public void setRealRoadCondition(boolean open) { put("realRoadCondition", open); }
    @Override public void setAvoidanceNotificationVisible(boolean visible) { put("avoidanceNotification", visible); }
    @Override public void setAvoidanceReminderVisible(boolean visible) { put("avoidanceReminder", visible); }
    @Override public void setDayNightMode(int mode, int vehicle) { put("dayNightMode#" + vehicle, mode); }

    /** 1: automatic day/night, until set. */
    @Override public int getDayNightMode(int vehicle) { return getInt("dayNightMode", vehicle, 1); }

    /** 0: the voice mode the app has not changed. */
    @Override public int getVoiceMode(int vehicle) { return getInt("voiceMode", vehicle, 0); }

    /** 1: heading up, until set. */
    @Override public int getGuideViewMode(int vehicle) { return getInt("guideViewMode", vehicle, 1); }
}
