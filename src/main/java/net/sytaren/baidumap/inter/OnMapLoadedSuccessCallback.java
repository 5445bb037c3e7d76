/*
 * Single callback for when the map has loaded successfully.
 */
package net.sytaren.baidumap.inter;

public interface OnMapLoadedSuccessCallback {
    /**
     * 地图加载成功
     */
    void onMapLoaded();
}
