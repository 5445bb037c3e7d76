/*
 * Shared bridge that loads an implementation by reflection and forwards three support queries to
 * it, each answering false when no implementation loaded.
 */
package net.fennora.sytaren.bridge;

import androidx.annotation.NonNull;

import net.fennora.sytaren.utils.L;

public class MotoCustomMadeBridge implements MotorCustomMadeBridgeInterface {
    private static final String TAG = "MotoCustomMadeBridge";
    private static volatile MotorCustomMadeBridgeInterface sInstance = null;
    private MotorCustomMadeBridgeInterface mImpl = null;

    @NonNull
    public static MotorCustomMadeBridgeInterface getImpl() {
        if (sInstance == null) {
            synchronized (MotoCustomMadeBridge.class) {
                if (sInstance == null) {
                    sInstance = new MotoCustomMadeBridge();
                }
            }
        }
        return sInstance;
    }

    private MotoCustomMadeBridge() {
        // The name comes from this class, not the interface, so the loaded class must be
        // net.fennora.sytaren.bridge.MotoCustomMadeBridgeImpl and must implement
        // MotorCustomMadeBridgeInterface, or the cast fails and the error is logged.
        String implName = String.format("%sImpl", getClass().getName());
        try {
            Class implClass = Class.forName(implName);
            mImpl = (MotorCustomMadeBridgeInterface) implClass.newInstance();
        } catch (Exception e) {
            L.e(TAG, String.format("not support %s", implName));
        }
    }

    @Override
    public boolean isSupportBaiduCar() {
        // Short-circuit evaluation keeps the delegate from being called when mImpl is null.
        return mImpl != null && mImpl.isSupportBaiduCar();
    }

    @Override
    public boolean isSupportBaiduMoto() {
        return mImpl != null && mImpl.isSupportBaiduMoto();
    }

    @Override
    public boolean isSupportBaiduVehicle() {
        return mImpl != null && mImpl.isSupportBaiduVehicle();
    }
}
