package net.fennora.sytaren.bridge;

import android.content.Context;
import androidx.annotation.NonNull;
import net.fennora.sytaren.utils.L;

/**
 * Forwards to RotationBridgeImpl, loaded by reflection. When that class cannot be loaded, no rotation is reported.
 */
public class RotationBridge implements RotationBridgeInterface {
    private static final String TAG = "RotationBridge";
    private static volatile RotationBridgeInterface sInstance;
    private RotationBridgeInterface mImpl;

    @NonNull
    public static RotationBridgeInterface getImpl() {
        if (sInstance == null) {
            synchronized (RotationBridge.class) {
                if (sInstance == null) {
                    sInstance = new RotationBridge();
                }
            }
        }
        return sInstance;
    }

    public RotationBridge() {
        // Resolves to net.fennora.sytaren.bridge.RotationBridgeImpl.
        String implName = String.format("%sImpl", getClass().getName());
        try {
            mImpl = (RotationBridgeInterface) Class.forName(implName).newInstance();
        } catch (Exception e) {
            L.e(TAG, String.format("not support %s", implName));
        }
    }

    @Override
    public void addPhoneRotationChangedCallback(Context context, RotationBridgeInterface.OnPhoneRotationChangedCallback callback) {
        if (mImpl != null) {
            mImpl.addPhoneRotationChangedCallback(context, callback);
        }
    }

    @Override
    public void removePhoneRotationChangedCallback(RotationBridgeInterface.OnPhoneRotationChangedCallback callback) {
        if (mImpl != null) {
            mImpl.removePhoneRotationChangedCallback(callback);
        }
    }
}
