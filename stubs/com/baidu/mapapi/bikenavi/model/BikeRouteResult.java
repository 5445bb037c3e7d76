// Stands in for the Baidu Map SDK (bike/walk navigation) (com.baidu.mapapi.bikenavi.model.BikeRouteResult), written from the callers; not the SDK.
package com.baidu.mapapi.bikenavi.model;

public class BikeRouteResult {
    private int distance;
    private int duration;
    private int lightCount;

    public int getDistance() { return distance; }
    public int getDuration() { return duration; }
    public int getLightCount() { return lightCount; }
}
