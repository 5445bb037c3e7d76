package net.fennora.sytaren.bridge;

import androidx.annotation.NonNull;
import net.fennora.sytaren.utils.L;

/**
 * Forwards the Baidu map view calls to BMapEngineBridgeImpl, loaded by reflection. When that class cannot be loaded, calls do nothing and isBaiduMapViewShow answers false.
 */
public class BMapEngineBridge implements BMapEngineBridgeInterface {
    private static final String TAG = "BMapEngineBridge";
    private static volatile BMapEngineBridgeInterface sInstance;
    private BMapEngineBridgeInterface mImpl;

    @NonNull
    public static BMapEngineBridgeInterface getImpl() {
        if (sInstance == null) {
            synchronized (BMapEngineBridge.class) {
                if (sInstance == null) {
                    sInstance = new BMapEngineBridge();
                }
            }
        }
        return sInstance;
    }

    public BMapEngineBridge() {
        // Resolves to net.fennora.sytaren.bridge.BMapEngineBridgeImpl.
        String implName = String.format("%sImpl", getClass().getName());
        try {
            mImpl = (BMapEngineBridgeInterface) Class.forName(implName).newInstance();
        } catch (Exception e) {
            L.e(TAG, String.format("not support %s", implName));
        }
    }

    @Override
    public void fullView() {
        if (mImpl != null) {
            mImpl.fullView();
        }
    }

    @Override
    public boolean isBaiduMapViewShow() {
        return mImpl != null ? mImpl.isBaiduMapViewShow() : false;
    }

    @Override
    public void onTraffic(boolean isTraffic) {
        if (mImpl != null) {
            mImpl.onTraffic(isTraffic);
        }
    }

    @Override
    public void setCarVisual(int visual) {
        if (mImpl != null) {
            mImpl.setCarVisual(visual);
        }
    }

    @Override
    public void setLockView(boolean lock) {
        if (mImpl != null) {
            mImpl.setLockView(lock);
        }
    }

    @Override
    public void setRoadCondition(boolean isTraffic) {
        if (mImpl != null) {
            mImpl.setRoadCondition(isTraffic);
        }
    }

    @Override
    public void showBaiduMapContainer() {
        if (mImpl != null) {
            mImpl.showBaiduMapContainer();
        }
    }

    @Override
    public void showBaiduMapView() {
        if (mImpl != null) {
            mImpl.showBaiduMapView();
        }
    }

    @Override
    public void showGoneBaiduMapView() {
        if (mImpl != null) {
            mImpl.showGoneBaiduMapView();
        }
    }

    @Override
    public void zoomIn() {
        if (mImpl != null) {
            mImpl.zoomIn();
        }
    }

    @Override
    public void zoomOut() {
        if (mImpl != null) {
            mImpl.zoomOut();
        }
    }
}
