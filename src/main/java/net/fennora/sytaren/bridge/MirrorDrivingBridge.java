/*
 * Shared bridge that loads MirrorDrivingBridgeImpl by reflection from its own class name plus Impl
 * and asks it whether the driving overlay is showing; the answer is false whenever that load
 * failed.
 */
package net.fennora.sytaren.bridge;

import net.fennora.sytaren.utils.L;

public class MirrorDrivingBridge implements MirrorDrivingBridgeInterface {
    private static final String TAG = "MirrorDrivingBridge";
    private static volatile MirrorDrivingBridgeInterface sInstance = null;
    private MirrorDrivingBridgeInterface mImpl = null;

    public static MirrorDrivingBridgeInterface getImpl() {
        // Double-checked locking on the volatile field lets concurrent first calls share a single
        // instance.
        if (sInstance == null) {
            synchronized (MirrorDrivingBridge.class) {
                if (sInstance == null) {
                    sInstance = new MirrorDrivingBridge();
                }
            }
        }
        return sInstance;
    }

    public MirrorDrivingBridge() {
        String implName = String.format("%sImpl", getClass().getName());
        try {
            Class implClass = Class.forName(implName);
            mImpl = (MirrorDrivingBridgeInterface) implClass.newInstance();
        } catch (Exception e) {
            L.e(TAG, String.format("not support %s", implName));
        }
    }

    @Override
    public boolean isDrivingOverlayShowing() {
        return mImpl != null && mImpl.isDrivingOverlayShowing();
    }
}
