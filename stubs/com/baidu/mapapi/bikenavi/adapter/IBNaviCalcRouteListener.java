// Stands in for the Baidu Map SDK (bike/walk navigation) (com.baidu.mapapi.bikenavi.adapter.IBNaviCalcRouteListener), written from the callers; not the SDK.
package com.baidu.mapapi.bikenavi.adapter;

import com.baidu.mapapi.bikenavi.model.BikeRoutePlanError;

public interface IBNaviCalcRouteListener {
    void onNaviCalcRouteSuccess();

    void onNaviCalcRouteFail(BikeRoutePlanError error);
}
