package net.fennora.sytaren.bridge;

import androidx.annotation.NonNull;
import net.fennora.sytaren.utils.L;

/**
 * Forwards the package/socket service calls to PackageServiceBridgeImpl, loaded by reflection. When that class cannot be loaded, calls do nothing.
 */
public class PackageServiceBridge implements PackageServiceBridgeInterface {
    private static final String TAG = "PackageServiceBridge";
    private static volatile PackageServiceBridgeInterface sInstance;
    private PackageServiceBridgeInterface mImpl;

    @NonNull
    public static PackageServiceBridgeInterface getImpl() {
        if (sInstance == null) {
            synchronized (PackageServiceBridge.class) {
                if (sInstance == null) {
                    sInstance = new PackageServiceBridge();
                }
            }
        }
        return sInstance;
    }

    public PackageServiceBridge() {
        // Resolves to net.fennora.sytaren.bridge.PackageServiceBridgeImpl.
        String implName = String.format("%sImpl", getClass().getName());
        try {
            mImpl = (PackageServiceBridgeInterface) Class.forName(implName).newInstance();
        } catch (Exception e) {
            L.e(TAG, String.format("not support %s", implName));
        }
    }

    @Override
    public void bindPackageService() {
        if (mImpl != null) {
            mImpl.bindPackageService();
        }
    }

    @Override
    public void unbindPackageService() {
        if (mImpl != null) {
            mImpl.unbindPackageService();
        }
    }

    @Override
    public void startSocketService() {
        if (mImpl != null) {
            mImpl.startSocketService();
        }
    }

    @Override
    public void stopSocketService() {
        if (mImpl != null) {
            mImpl.stopSocketService();
        }
    }

    @Override
    public void bindSocketService() {
        if (mImpl != null) {
            mImpl.bindSocketService();
        }
    }

    @Override
    public void unbindSocketService() {
        if (mImpl != null) {
            mImpl.unbindSocketService();
        }
    }

    @Override
    public void checkEcUpdate(boolean manual) {
        if (mImpl != null) {
            mImpl.checkEcUpdate(manual);
        }
    }
}
