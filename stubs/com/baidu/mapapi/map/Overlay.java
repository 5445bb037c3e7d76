// Stands in for the Baidu Map SDK (com.baidu.mapapi.map.Overlay), written from the callers; not the SDK.
package com.baidu.mapapi.map;

import android.os.Bundle;

/** Something drawn on a BaiduMap: kept in the map's overlay list until removed. */
public abstract class Overlay {
    BaiduMap map;
    Bundle extraInfo;
    boolean visible = true;
    int zIndex;

    public Bundle getExtraInfo() { return extraInfo; }
    public void setExtraInfo(Bundle extraInfo) { this.extraInfo = extraInfo; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public int getZIndex() { return zIndex; }
    public void setZIndex(int zIndex) { this.zIndex = zIndex; }

    public boolean isRemoved() {
        return map == null;
    }

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }
}
