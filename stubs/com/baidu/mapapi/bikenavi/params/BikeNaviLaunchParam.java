// Stands in for the Baidu Map SDK (bike/walk navigation) (com.baidu.mapapi.bikenavi.params.BikeNaviLaunchParam), written from the callers; not the SDK.
package com.baidu.mapapi.bikenavi.params;

public class BikeNaviLaunchParam {
    private BikeRouteNodeInfo startNodeInfo;
    private BikeRouteNodeInfo endNodeInfo;
    private int vehicle;
    private int extraNaviMode;

    public BikeNaviLaunchParam startNodeInfo(BikeRouteNodeInfo info) { startNodeInfo = info; return this; }
    public BikeNaviLaunchParam endNodeInfo(BikeRouteNodeInfo info) { endNodeInfo = info; return this; }
    public BikeNaviLaunchParam vehicle(int vehicle) { this.vehicle = vehicle; return this; }
    public BikeNaviLaunchParam extraNaviMode(int mode) { extraNaviMode = mode; return this; }
    public BikeRouteNodeInfo getStartNodeInfo() { return startNodeInfo; }
    public BikeRouteNodeInfo getEndNodeInfo() { return endNodeInfo; }
}
