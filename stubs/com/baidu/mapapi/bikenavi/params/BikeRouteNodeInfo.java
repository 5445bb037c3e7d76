// Stands in for the Baidu Map SDK (bike/walk navigation) (com.baidu.mapapi.bikenavi.params.BikeRouteNodeInfo), written from the callers; not the SDK.
package com.baidu.mapapi.bikenavi.params;

import com.baidu.mapapi.model.LatLng;

public class BikeRouteNodeInfo {
    private LatLng location;
    private BikeRouteNodeType type = BikeRouteNodeType.LOCATION;
    private String keyword;

    public LatLng getLocation() { return location; }
    public void setLocation(LatLng location) { this.location = location; }
    public BikeRouteNodeType getType() { return type; }
    public void setType(BikeRouteNodeType type) { this.type = type; }
    public String getKeyword() { return keyword; }
    public void setKeyword(String keyword) { this.keyword = keyword; }
}
