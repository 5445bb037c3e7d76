package net.sytaren.baidumap.inter;

/**
 * Reports the current zoom level together with its limits.
 */
public interface OnMapZoomCallBack {
    /**
     * @param zoomLevel    目前的缩放等级
     * @param maxZoomLevel 最大缩放等级
     * @param minZoomLevel 最小缩放等级
     * @param isTip        是否提示  (地图放大和缩小到最大界面的时候
     *                     提示一次）
     */
    void callBackZoomLevel(float zoomLevel, float maxZoomLevel, float minZoomLevel, boolean isTip);
}
