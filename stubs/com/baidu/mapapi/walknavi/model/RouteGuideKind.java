// Stands in for the Baidu Map SDK (bike/walk navigation) (com.baidu.mapapi.walknavi.model.RouteGuideKind), written from the callers; not the SDK.
package com.baidu.mapapi.walknavi.model;

public enum RouteGuideKind {
    NULL, TURN_LEFT, TURN_RIGHT, TURN_FRONT, TURN_BACK, FRONT_LEFT, FRONT_RIGHT, BACK_LEFT, BACK_RIGHT, END
}
