// Stands in for the Baidu Map SDK (com.baidu.mapapi.map.TextureMapView), written from the callers; not the SDK.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/** A plain view showing an empty map area; its BaiduMap keeps what the code puts on the map. */
public class TextureMapView extends FrameLayout {
    private final BaiduMap map;
    private boolean zoomControlsShown = true;
    private boolean scaleControlShown = true;
    private boolean customStyleEnabled;
    private String customStylePath;

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(EMPTY_MAP_COLOR);
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) { zoomControlsShown = show; }
    public void showScaleControl(boolean show) { scaleControlShown = show; }
    public void setMapCustomStyleEnable(boolean enable) { customStyleEnabled = enable; }
    public void setMapCustomStylePath(String path) { customStylePath = path; }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (right > left && bottom > top) {
            post(map::onViewLaidOut);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        map.onViewTouched(event);
        return super.dispatchTouchEvent(event);
    }

    /** The colour of the empty map area. */
    private static final int EMPTY_MAP_COLOR = 0xFFF5F3F0;
}
