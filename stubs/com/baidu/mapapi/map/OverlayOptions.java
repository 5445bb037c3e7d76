// Stands in for the Baidu Map SDK (com.baidu.mapapi.map.OverlayOptions), written from the callers; not the SDK.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
