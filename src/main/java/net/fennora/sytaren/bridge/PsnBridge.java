package net.fennora.sytaren.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.HttpResponseCallback;
import net.fennora.sytaren.utils.L;

/**
 * Forwards to PsnBridgeImpl, loaded by reflection. When that class cannot be loaded, there is no
 * callback and the PSN answers reach nobody.
 */
public class PsnBridge implements PsnBridgeInterface {
    private static final String TAG = "PsnBridge";
    private static volatile PsnBridgeInterface sInstance;
    private PsnBridgeInterface mImpl;

    @NonNull
    public static PsnBridgeInterface getImpl() {
        if (sInstance == null) {
            synchronized (PsnBridge.class) {
                if (sInstance == null) {
                    sInstance = new PsnBridge();
                }
            }
        }
        return sInstance;
    }

    public PsnBridge() {
        // Resolves to net.fennora.sytaren.bridge.PsnBridgeImpl.
        String implName = String.format("%sImpl", getClass().getName());
        try {
            mImpl = (PsnBridgeInterface) Class.forName(implName).newInstance();
        } catch (Exception e) {
            L.e(TAG, String.format("not support %s", implName));
        }
    }

    @Nullable
    @Override
    public HttpResponseCallback getCallback() {
        if (mImpl != null) {
            return mImpl.getCallback();
        }
        return null;
    }
}
