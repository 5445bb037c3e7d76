// Stands in for the Baidu Navi SDK (com.baidu.navisdk.adapter.IBNRouteResultSettingManager), written from the callers; not the SDK.
package com.baidu.navisdk.adapter;

import android.content.Context;

public interface IBNRouteResultSettingManager {
    void setRouteMargin(int left, int top, int right, int bottom);

    void setRealRoadCondition(Context context, boolean open);

    boolean isRealRoadConditionOpen();
}
