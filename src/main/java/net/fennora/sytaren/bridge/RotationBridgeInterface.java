package net.fennora.sytaren.bridge;

import android.content.Context;

/**
 * Watches the phone's display rotation.
 */
public interface RotationBridgeInterface {
    void addPhoneRotationChangedCallback(Context context, OnPhoneRotationChangedCallback callback);

    void removePhoneRotationChangedCallback(OnPhoneRotationChangedCallback callback);

    /**
     * Told each new Surface.ROTATION_* of the phone display.
     */
    interface OnPhoneRotationChangedCallback {
        void onRotationChanged(int rotation);
    }
}
