// Stands in for the Baidu Map SDK (com.baidu.mapapi.map.CircleOptions), written from the callers; not the SDK.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class CircleOptions extends OverlayOptions {
    private LatLng center;
    private int radius;
    private int fillColor = 0xFF000000;
    private int zIndex;

    public CircleOptions center(LatLng center) { this.center = center; return this; }
    public CircleOptions radius(int radius) { this.radius = radius; return this; }
    public CircleOptions fillColor(int fillColor) { this.fillColor = fillColor; return this; }
    public CircleOptions zIndex(int zIndex) { this.zIndex = zIndex; return this; }

    @Override
    Overlay createOverlay() {
        Circle circle = new Circle();
        circle.center = center;
        circle.radius = radius;
        circle.fillColor = fillColor;
        circle.zIndex = zIndex;
        return circle;
    }
}
