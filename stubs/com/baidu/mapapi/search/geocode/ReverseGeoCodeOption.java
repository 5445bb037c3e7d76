// Stands in for the Baidu Map SDK (search) (com.baidu.mapapi.search.geocode.ReverseGeoCodeOption), written from the callers; not the SDK.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    public LatLng location;
    public int newVersion;
    public int radius = 1000;

    public ReverseGeoCodeOption location(LatLng location) { this.location = location; return this; }
    public ReverseGeoCodeOption newVersion(int newVersion) { this.newVersion = newVersion; return this; }
    public ReverseGeoCodeOption radius(int radius) { this.radius = radius; return this; }
}
