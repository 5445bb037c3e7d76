// Stands in for the Baidu Map SDK (bike/walk navigation) (com.baidu.mapapi.bikenavi.model.IBRouteIconInfo), written from the callers; not the SDK.
package com.baidu.mapapi.bikenavi.model;

import android.graphics.drawable.Drawable;

public class IBRouteIconInfo {
    private Drawable iconDrawable;
    private String iconName;

    public Drawable getIconDrawable() { return iconDrawable; }
    public String getIconName() { return iconName; }
}
