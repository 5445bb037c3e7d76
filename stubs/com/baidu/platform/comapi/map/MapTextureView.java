// Stands in for the Baidu Map SDK (platform) (com.baidu.platform.comapi.map.MapTextureView), written from the callers; not the SDK.
package com.baidu.platform.comapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/** The navigation engine's map surface: an empty area that keeps its zoom level. */
public class MapTextureView extends TextureView {
    private float zoomLevel = 16f;

    public MapTextureView(Context context) {
        super(context);
    }

    public MapTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getZoomLevel() {
        return zoomLevel;
    }

    public void setZoomLevel(float zoomLevel) {
        this.zoomLevel = zoomLevel;
    }
}
