// Stands in for the Baidu Navi SDK (com.baidu.navisdk.adapter.struct.BNRoutePlanInfos), written from the callers; not the SDK.
package com.baidu.navisdk.adapter.struct;

import java.util.ArrayList;

public class BNRoutePlanInfos {
    private final ArrayList<BNRoutePlanItem> routeTabInfos = new ArrayList<>();

    public ArrayList<BNRoutePlanItem> getRouteTabInfos() {
        return routeTabInfos;
    }
}
