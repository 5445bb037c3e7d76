// Stands in for the Baidu Navi SDK (com.baidu.navisdk.adapter.IBNProfessionalNaviSetting), written from the callers; not the SDK.
package com.baidu.navisdk.adapter;

import java.util.Map;

public interface IBNProfessionalNaviSetting {
    void setStartByFullView(boolean enable);

    void setSettingPageItemVisible(Map<IBNOuterSettingParams.BNavSettingItem, Boolean> items);

    void setBottomMoreBtnEnable(boolean enable);

    void enableRouteSort(boolean enable);

    void setNaviDayAndNightModeLinkMiniMap(boolean link);

    void useOldSetting(boolean use);

    void setAutoScale(boolean enable, int vehicle);

    void setRoadNameEnable(boolean enable);

    void enableMoreSettings(boolean enable);

    void setUgcButtonEnable(boolean enable);

    void setRoadConditionButtonVisible(boolean visible);

    void setVoiceButtonVisible(boolean visible);

    void setMeasurementEnable(boolean enable);

    void setShowMainAuxiliaryOrBridge(boolean show);

    void setShowRoadEnlargeView(boolean show, int vehicle);

    void setZoomButtonVisible(boolean visible);

    void setRoadConditionUgcEnable(boolean enable, boolean showDialog);

    void enableReceiveVoiceOnCalling(boolean enable);

    void setGPSDialogVisible(boolean visible);

    void setRealRoadCondition(boolean open);

    void setAvoidanceNotificationVisible(boolean visible);

    void setAvoidanceReminderVisible(boolean visible);

    void setDayNightMode(int mode, int vehicle);

    int getDayNightMode(int vehicle);

    int getVoiceMode(int vehicle);

    int getGuideViewMode(int vehicle);
}
