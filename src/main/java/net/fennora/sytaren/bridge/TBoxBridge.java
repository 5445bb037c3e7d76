package net.fennora.sytaren.bridge;

import androidx.annotation.NonNull;
import net.fennora.sytaren.utils.L;

/**
 * Forwards the T-Box calls to TBoxBridgeImpl, loaded by reflection. When that class cannot be loaded, calls do nothing and isBinded answers false.
 */
public class TBoxBridge implements TBoxBridgeInterface {
    private static final String TAG = "TBoxBridge";
    private static volatile TBoxBridgeInterface sInstance;
    private TBoxBridgeInterface mImpl;

    @NonNull
    public static TBoxBridgeInterface getImpl() {
        if (sInstance == null) {
            synchronized (TBoxBridge.class) {
                if (sInstance == null) {
                    sInstance = new TBoxBridge();
                }
            }
        }
        return sInstance;
    }

    public TBoxBridge() {
        // Resolves to net.fennora.sytaren.bridge.TBoxBridgeImpl.
        String implName = String.format("%sImpl", getClass().getName());
        try {
            mImpl = (TBoxBridgeInterface) Class.forName(implName).newInstance();
        } catch (Exception e) {
            L.e(TAG, String.format("not support %s", implName));
        }
    }

    @Override
    public void addOnTBoxStatusChangedListener(TBoxBridgeInterface.OnTBoxStatusChangedListener listener) {
        if (mImpl != null) {
            mImpl.addOnTBoxStatusChangedListener(listener);
        }
    }

    @Override
    public void removeOnTBoxStatusChangedListener(TBoxBridgeInterface.OnTBoxStatusChangedListener listener) {
        if (mImpl != null) {
            mImpl.removeOnTBoxStatusChangedListener(listener);
        }
    }

    @Override
    public boolean isBinded() {
        return mImpl != null ? mImpl.isBinded() : false;
    }

    @Override
    public void refreshBindStatus() {
        if (mImpl != null) {
            mImpl.refreshBindStatus();
        }
    }

    @Override
    public void setTBoxIdByPxc(String tboxId) {
        if (mImpl != null) {
            mImpl.setTBoxIdByPxc(tboxId);
        }
    }

    @Override
    public void unboundTbox(boolean force) {
        if (mImpl != null) {
            mImpl.unboundTbox(force);
        }
    }

    @Override
    public void clear() {
        if (mImpl != null) {
            mImpl.clear();
        }
    }
}
