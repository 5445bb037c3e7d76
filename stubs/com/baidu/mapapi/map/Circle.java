// Stands in for the Baidu Map SDK (com.baidu.mapapi.map.Circle), written from the callers; not the SDK.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Circle extends Overlay {
    LatLng center;
    int radius;
    int fillColor;

    public LatLng getCenter() { return center; }
    public int getRadius() { return radius; }
    public int getFillColor() { return fillColor; }
}
