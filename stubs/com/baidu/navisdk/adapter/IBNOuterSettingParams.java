// Stands in for the Baidu Navi SDK (com.baidu.navisdk.adapter.IBNOuterSettingParams), written from the callers; not the SDK.
package com.baidu.navisdk.adapter;

public interface IBNOuterSettingParams {
    enum BNavSettingItem {
        FUNC_BLUETOOTH_SOUND, FUNC_GROUP_SHORTCUT, FUNC_NAVI_ANGLE, FUNC_ROUTE_PREFER, FUNC_VOICE_SELECTOR,
        FUNC_DAY_NIGHT, FUNC_DIY_SPEAK, FUNC_NAVI_SCALE, FUNC_ROAD_CONDITION_SWITCH
    }
}
