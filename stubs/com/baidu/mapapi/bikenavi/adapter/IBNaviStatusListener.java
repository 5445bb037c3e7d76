// Stands in for the Baidu Map SDK (bike/walk navigation) (com.baidu.mapapi.bikenavi.adapter.IBNaviStatusListener), written from the callers; not the SDK.
package com.baidu.mapapi.bikenavi.adapter;

public interface IBNaviStatusListener {
    void onNaviExit();
}
