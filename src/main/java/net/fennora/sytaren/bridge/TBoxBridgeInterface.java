package net.fennora.sytaren.bridge;

import androidx.annotation.Nullable;

/**
 * The car's T-Box (telematics box) bound to the user's account.
 */
public interface TBoxBridgeInterface {
    void addOnTBoxStatusChangedListener(OnTBoxStatusChangedListener listener);

    void removeOnTBoxStatusChangedListener(OnTBoxStatusChangedListener listener);

    boolean isBinded();

    void refreshBindStatus();

    void setTBoxIdByPxc(String tboxId);

    void unboundTbox(boolean force);

    void clear();

    /**
     * Told the result of unboundTbox.
     */
    interface OnTBoxStatusChangedListener {
        void onUnbindResult(boolean result);

        /** the T-Box id (its imei) was changed, null when there is none */
        void onTBoxIdChanged(@Nullable String imei);
    }
}
