// Stands in for the Baidu Map SDK (platform) (com.baidu.platform.comjni.map.basemap.AppBaseMap), written from the callers; not the SDK.
package com.baidu.platform.comjni.map.basemap;

/** The engine's native base map; only its drawing scale is used. */
public class AppBaseMap {
    private float dpiScale = 1f;

    public float getDpiScale() {
        return dpiScale;
    }

    public void setDpiScale(float dpiScale) {
        this.dpiScale = dpiScale;
    }
}
