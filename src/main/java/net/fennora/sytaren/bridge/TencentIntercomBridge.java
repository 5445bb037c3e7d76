package net.fennora.sytaren.bridge;

import android.app.Notification;
import androidx.annotation.NonNull;
import net.fennora.sytaren.utils.L;

/**
 * Forwards to TencentIntercomBridgeImpl, loaded by reflection. When that class cannot be loaded, createNotification answers null.
 */
public class TencentIntercomBridge implements TencentIntercomBridgeInterface {
    private static final String TAG = "TencentIntercomBridge";
    private static volatile TencentIntercomBridgeInterface sInstance;
    private TencentIntercomBridgeInterface mImpl;

    @NonNull
    public static TencentIntercomBridgeInterface getImpl() {
        if (sInstance == null) {
            synchronized (TencentIntercomBridge.class) {
                if (sInstance == null) {
                    sInstance = new TencentIntercomBridge();
                }
            }
        }
        return sInstance;
    }

    public TencentIntercomBridge() {
        // Resolves to net.fennora.sytaren.bridge.TencentIntercomBridgeImpl.
        String implName = String.format("%sImpl", getClass().getName());
        try {
            mImpl = (TencentIntercomBridgeInterface) Class.forName(implName).newInstance();
        } catch (Exception e) {
            L.e(TAG, String.format("not support %s", implName));
        }
    }

    @Override
    public Notification.Builder createNotification() {
        return mImpl != null ? mImpl.createNotification() : null;
    }

    @Override
    public void removeNotification() {
        if (mImpl != null) {
            mImpl.removeNotification();
        }
    }
}
