/*
 * Shared bridge that loads MusicBridgeImpl by reflection from its own class name and forwards
 * Bluetooth state changes and pause requests to it; both calls do nothing if loading failed.
 */
package net.fennora.sytaren.bridge;

import androidx.annotation.NonNull;

import net.fennora.sytaren.utils.L;

public class MusicBridge implements MusicBridgeInterface {
    private static final String TAG = "HwScanBridge";
    private static volatile MusicBridgeInterface sInstance = null;
    private MusicBridgeInterface mImpl = null;

    private MusicBridge() {
        // For example, net.fennora.sytaren.bridge.MusicBridge becomes
        // net.fennora.sytaren.bridge.MusicBridgeImpl.
        String implName = String.format("%sImpl", getClass().getName());
        try {
            Class implClass = Class.forName(implName);
            // Any failure to load, instantiate or cast is caught and logged, leaving mImpl null
            // for the life of this instance.
            mImpl = (MusicBridgeInterface) implClass.newInstance();
        } catch (Exception e) {
            L.e(TAG, String.format("not support %s", implName));
        }
    }

    @NonNull
    public static MusicBridgeInterface getImpl() {
        // The volatile field with double-checked locking lets concurrent first calls share one
        // instance.
        if (sInstance == null) {
            synchronized (MusicBridge.class) {
                if (sInstance == null) {
                    sInstance = new MusicBridge();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onBluetoothStateChanged(boolean enable) {
        if (mImpl != null) {
            mImpl.onBluetoothStateChanged(enable);
        }
    }

    @Override
    public void pauseMusic() {
        if (mImpl != null) {
            mImpl.pauseMusic();
        }
    }
}
