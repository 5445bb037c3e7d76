// Stands in for the Baidu Map SDK (platform) (com.baidu.platform.comapi.map.MapController), written from the callers; not the SDK.
package com.baidu.platform.comapi.map;

import com.baidu.platform.comjni.map.basemap.AppBaseMap;

/** The engine's map controller, reached only by reflection into the SDK; without an engine it holds no base map. */
public class MapController {
    private AppBaseMap baseMap;
    private Object overlayListener;

    public AppBaseMap getBaseMap() {
        return baseMap;
    }

    public void setOverlayListener(Object listener) {
        overlayListener = listener;
    }
}
