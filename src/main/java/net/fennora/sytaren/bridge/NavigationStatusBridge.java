/*
 * Forwards navigation start, stop and end events for the Amap and Bmap variants to an
 * implementation loaded by reflection from this class's name plus "Impl". The single instance
 * lives in a holder class, so the JVM creates it when the first getImpl call initializes the
 * holder, with no explicit locking. If the load fails, mImpl stays null and every event call is
 * ignored.
 */
package net.fennora.sytaren.bridge;

import net.fennora.sytaren.utils.L;

/**
 * 导航状态桥接类
 */
public class NavigationStatusBridge implements NavigationStatusBridgeInterface {

    /**
     * Written only in the constructor; null means the implementation class was missing or could
     * not be built.
     */
    private NavigationStatusBridgeInterface mImpl;

    public static NavigationStatusBridge getImpl() {
        return NavigationStatusBridgeHolder.getInstance();
    }

    @Override
    public void onAmapNaviEnd() {
        if (mImpl != null) {
            mImpl.onAmapNaviEnd();
        }
    }

    @Override
    public void onBmapNaviEnd() {
        if (mImpl != null) {
            mImpl.onBmapNaviEnd();
        }
    }

    @Override
    public void onStartAmapNavi(boolean isFullNaviInput) {
        if (mImpl != null) {
            mImpl.onStartAmapNavi(isFullNaviInput);
        }
    }

    @Override
    public void onStartBmapNavi(boolean isFullNaviInput) {
        if (mImpl != null) {
            mImpl.onStartBmapNavi(isFullNaviInput);
        }
    }

    @Override
    public void onStopAmapNavi(boolean isFromInnerApp) {
        if (mImpl != null) {
            mImpl.onStopAmapNavi(isFromInnerApp);
        }
    }

    @Override
    public void onStopBmapNavi(boolean isFromInnerApp) {
        if (mImpl != null) {
            mImpl.onStopBmapNavi(isFromInnerApp);
        }
    }

    public static class NavigationStatusBridgeHolder {

        /**
         * Class initialization of the holder makes this creation happen once and only on first
         * use.
         */
        private static final NavigationStatusBridge sInstance = new NavigationStatusBridge();

        private NavigationStatusBridgeHolder() {
        }

        public static NavigationStatusBridge getInstance() {
            return sInstance;
        }
    }

    private NavigationStatusBridge() {
        // 通过反射加载同名 Impl 实现类
        String implName = String.format("%sImpl", getClass().getName());
        try {
            mImpl = (NavigationStatusBridgeInterface) Class.forName(implName).newInstance();
        } catch (Exception e) {
            L.e("NavigationStatusBridge", String.format("not support %s", implName));
        }
    }
}
