/*
 * Forwards connection-outcome callbacks to an implementation class that is looked up by name at
 * runtime, so this code runs whether or not that class is present. getImpl lazily creates one
 * shared instance. Its constructor tries to load and instantiate the companion class. Each
 * callback then passes its argument through unchanged when that load succeeded, and does nothing
 * when it failed.
 */
package net.fennora.sytaren.bridge;

import net.fennora.sytaren.utils.L;

public class ConnectBridge implements ConnectBridgeInterface {
    private static final String TAG = "ConnectBridge";
    /**
     * Volatile so that the double-checked locking in getImpl hands other threads a fully
     * constructed instance.
     */
    private static volatile ConnectBridgeInterface sInstance;
    private ConnectBridgeInterface mImpl;

    public static ConnectBridgeInterface getImpl() {
        if (sInstance == null) {
            synchronized (ConnectBridge.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (sInstance == null) {
                    sInstance = new ConnectBridge();
                }
            }
        }
        return sInstance;
    }

    /**
     * Public, so code can also build separate instances outside getImpl, and each such instance
     * loads its own delegate.
     */
    public ConnectBridge() {
        // Resolves to net.fennora.sytaren.bridge.ConnectBridgeImpl. A subclass would resolve its
        // own name plus "Impl" instead.
        String implName = String.format("%sImpl", getClass().getName());
        try {
            mImpl = (ConnectBridgeInterface) Class.forName(implName).newInstance();
        } catch (Exception e) {
            // Any failure, such as a missing class, a cast failure or a throwing constructor,
            // leaves mImpl null, which turns every callback below into a no-op.
            L.e(TAG, String.format("not support %s", implName));
        }
    }

    @Override
    public void onP2pNotFound() {
        if (mImpl != null) {
            mImpl.onP2pNotFound();
        }
    }

    @Override
    public void onP2pConnectFailed() {
        if (mImpl != null) {
            mImpl.onP2pConnectFailed();
        }
    }

    @Override
    public void onMDNSNotFound() {
        if (mImpl != null) {
            mImpl.onMDNSNotFound();
        }
    }

    @Override
    public void onMDNSConnectFailed() {
        if (mImpl != null) {
            mImpl.onMDNSConnectFailed();
        }
    }

    @Override
    public void onApConnectFailed(String bssid) {
        if (mImpl != null) {
            mImpl.onApConnectFailed(bssid);
        }
    }

    @Override
    public void onPortUsed() {
        if (mImpl != null) {
            mImpl.onPortUsed();
        }
    }

    @Override
    public void onFlavorNotMatch() {
        if (mImpl != null) {
            mImpl.onFlavorNotMatch();
        }
    }

    @Override
    public void onConnectReject() {
        if (mImpl != null) {
            mImpl.onConnectReject();
        }
    }

    @Override
    public void onUsbConnectFailed() {
        if (mImpl != null) {
            mImpl.onUsbConnectFailed();
        }
    }

    @Override
    public void onConnectSuccess(boolean isQrConnect) {
        if (mImpl != null) {
            mImpl.onConnectSuccess(isQrConnect);
        }
    }

    @Override
    public void onDisconnect(String reason) {
        if (mImpl != null) {
            mImpl.onDisconnect(reason);
        }
    }

    @Override
    public void onTimeout() {
        if (mImpl != null) {
            mImpl.onTimeout();
        }
    }

}
