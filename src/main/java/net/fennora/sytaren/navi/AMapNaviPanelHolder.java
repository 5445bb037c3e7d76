package net.fennora.sytaren.navi;

import androidx.annotation.Nullable;

/**
 * Keeps the navigation panel factory the host app set, for the navigation pages created later.
 */
public final class AMapNaviPanelHolder {

    @Nullable
    private static volatile AMapNaviPanelFactory factory;

    private AMapNaviPanelHolder() {
    }

    @Nullable
    public static AMapNaviPanelFactory get() {
        return factory;
    }

    public static void set(@Nullable AMapNaviPanelFactory panelFactory) {
        factory = panelFactory;
    }
}
