// Stands in for the Baidu Navi SDK (com.baidu.navisdk.adapter.IBNRoutePlanManager), written from the callers; not the SDK.
package com.baidu.navisdk.adapter;

import android.os.Bundle;
import android.os.Handler;

import com.baidu.navisdk.adapter.struct.BNRoutePlanInfos;

import java.util.List;

public interface IBNRoutePlanManager {
    boolean routePlan(List<BNRoutePlanNode> nodes, int preference, Bundle extInfo, Handler handler);

    void removeRequestByHandler(Handler handler);

    BNRoutePlanInfos getRoutePlanInfo();

    void selectRoute(int index, Bundle extInfo);

    void setViaPreferRoutePlanEnable(boolean enable);

    void setAvoidBlockedRoad(boolean avoid);
}
