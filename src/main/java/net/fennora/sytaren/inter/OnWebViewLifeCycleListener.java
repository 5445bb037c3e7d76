package net.fennora.sytaren.inter;

/**
 * Events of the shared browser WebView (WebviewContainManager) that the browser layers follow.
 */
public interface OnWebViewLifeCycleListener {
    void onCardClick();

    void onFinishLayer();

    void onLifeCycleDestroy();

    void onScaleChange(float oldScale, float newScale, boolean canZoomIn, boolean canZoomOut);

    /**
     * The page has loaded past half way; layers that show no page state ignore it.
     */
    default void onWebPageChange() {
    }
}
