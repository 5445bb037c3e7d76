package net.fennora.sytaren.bridge;



/**
 * Connection settings of the host app: clearing the Bluetooth pairing after a disconnect, the floating button.
 */
public interface SettingsBridgeInterface {
    boolean isClearPairing();

    void setClearPairing(boolean clearPairing);

    void onShowFloatButtonSettingChanged(boolean show);
}
