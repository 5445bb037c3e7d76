// Stands in for the Baidu Navi SDK (com.baidu.navisdk.adapter.BNRoutePlanManager), written from the callers; not the SDK.
package com.baidu.navisdk.adapter;

import android.os.Bundle;
import android.os.Handler;

import com.baidu.navisdk.adapter.struct.BNRoutePlanInfos;

import java.util.List;

/**
 * There is no route engine: every routePlan request is answered, through the caller's handler, with
 * the "plan failed" message; no route is ever planned.
 */
final class BNRoutePlanManager implements IBNRoutePlanManager {
    static final int MSG_NAVI_ROUTE_PLAN_FAILED = 1003;

    private boolean viaPreferRoutePlan;
    private boolean avoidBlockedRoad;

    @Override
    public boolean routePlan(List<BNRoutePlanNode> nodes, int preference, Bundle extInfo, Handler handler) {
        if (handler == null) {
            return false;
        }
        handler.sendEmptyMessage(MSG_NAVI_ROUTE_PLAN_FAILED);
        return true;
    }

    @Override
    public void removeRequestByHandler(Handler handler) {
        if (handler != null) {
            handler.removeMessages(MSG_NAVI_ROUTE_PLAN_FAILED);
        }
    }

    private final BNRoutePlanInfos routePlanInfos = new BNRoutePlanInfos();

    /** No route was planned: the route list is empty. */
    @Override
    public BNRoutePlanInfos getRoutePlanInfo() {
        return routePlanInfos;
    }

    @Override
    public void selectRoute(int index, Bundle extInfo) {
        BaiduNaviManagerFactory.getRouteResultManager().selectRoute(index);
    }

    @Override
    public void setViaPreferRoutePlanEnable(boolean enable) {
        viaPreferRoutePlan = enable;
    }

    @Override
    public void setAvoidBlockedRoad(boolean avoid) {
        avoidBlockedRoad = avoid;
    }
}
