/*
 * Singleton relaying map load and resume events to registered OnMapStatusCallback listeners,
 * handing each dispatch to CBThreadPoolExecutor.runOnMainThread. It also tracks whether a
 * navigation map has resumed: onMapResume with type 1 sets that flag and release clears it.
 */
package net.sytaren.baidumap.utils;

import java.util.concurrent.atomic.AtomicBoolean;

import net.sytaren.baidumap.event.ListenerImp;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.utils.L;

public class BdMapManager {
    private static final String TAG = "BdMapManager";

    private final ListenerImp<BMapBridge.OnMapStatusCallback> mMapStatusCallbacks = new ListenerImp<>();
    /**
     * Atomic so isNaviInit can be read from any thread while the setters run.
     */
    private final AtomicBoolean isNaviInit = new AtomicBoolean(false);

    /**
     * Holder idiom: INSTANCE is built when get() first loads this class, and class initialization
     * makes that thread-safe.
     */
    public static class BdMapManagerHolder {
        private static final BdMapManager INSTANCE = new BdMapManager();

        private BdMapManagerHolder() {}
    }

    public static BdMapManager get() {
        return BdMapManagerHolder.INSTANCE;
    }

    private BdMapManager() {}

    public void addListener(BMapBridge.OnMapStatusCallback callback) {
        mMapStatusCallbacks.addListener(callback);
    }

    public void removeListener(BMapBridge.OnMapStatusCallback callback) {
        mMapStatusCallbacks.removeListener(callback);
    }

    public boolean isNaviInit() {
        return isNaviInit.get();
    }

    public void onMapLoaded(int mapLoadedType, long loadTime) {
        L.d(TAG, "onMapLoaded type=" + mapLoadedType + " ,time=" + loadTime);
        // Listener notification is handed to the main thread whichever thread called in.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            mMapStatusCallbacks.notifyAll(callback -> callback.onMapLoaded(mapLoadedType, loadTime));
        });
    }

    public void onMapResume(int mapType) {
        // type 1 marks the navigation map
        if (mapType == 1) {
            isNaviInit.set(true);
        }
        CBThreadPoolExecutor.runOnMainThread(() -> {
            mMapStatusCallbacks.notifyAll(callback -> callback.onMapResume(mapType));
        });
    }

    public void release() {
        // Only clears the navigation flag; registered listeners stay in place.
        isNaviInit.set(false);
    }
}
