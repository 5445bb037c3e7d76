// Stands in for the Baidu Map SDK (bike/walk navigation) (com.baidu.mapapi.bikenavi.model.BikeRouteDetailInfo), written from the callers; not the SDK.
package com.baidu.mapapi.bikenavi.model;

public class BikeRouteDetailInfo {
    public double altitude;
    public double avSpeed;
    public double diffAltitude;
    public double speed;
    public double maxSpeed;
}
