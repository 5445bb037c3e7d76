// Stands in for the Baidu Map SDK (bike/walk navigation) (com.baidu.mapapi.bikenavi.model.BikeRoutePlanError), written from the callers; not the SDK.
package com.baidu.mapapi.bikenavi.model;

public enum BikeRoutePlanError {
    ENGINE_INIT_FAIL, NET_ERR, DISTANCE_MORE_THAN_50KM, SERVER_UNUSUAL, FORWARD_AK_ERROR, PARSE_FAIL, IS_NOT_SUPPORT_INDOOR_NAVI
}
