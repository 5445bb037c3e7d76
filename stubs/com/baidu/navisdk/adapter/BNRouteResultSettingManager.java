// Stands in for the Baidu Navi SDK (com.baidu.navisdk.adapter.BNRouteResultSettingManager), written from the callers; not the SDK.
package com.baidu.navisdk.adapter;

import android.content.Context;
import android.graphics.Rect;

final class BNRouteResultSettingManager implements IBNRouteResultSettingManager {
    private final Rect routeMargin = new Rect();
    private boolean realRoadCondition;

    @Override
    public void setRouteMargin(int left, int top, int right, int bottom) {
        routeMargin.set(left, top, right, bottom);
    }

    @Override
    public void setRealRoadCondition(Context context, boolean open) {
        realRoadCondition = open;
    }

    @Override
    public boolean isRealRoadConditionOpen() {
        return realRoadCondition;
    }
}
