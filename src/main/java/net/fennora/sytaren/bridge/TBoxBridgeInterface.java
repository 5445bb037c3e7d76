package net.fennora.sytaren.bridge;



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
    }
}
