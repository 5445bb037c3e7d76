// Stands in for the Baidu Map SDK (bike/walk navigation) (com.baidu.mapapi.bikenavi.params.BikeRouteNodeType), written from the callers; not the SDK.
package com.baidu.mapapi.bikenavi.params;

public enum BikeRouteNodeType { LOCATION, KEYWORD }
