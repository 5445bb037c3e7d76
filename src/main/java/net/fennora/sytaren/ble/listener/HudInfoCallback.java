package net.fennora.sytaren.ble.listener;

/**
 * Starts and stops sending navigation/HUD data to the BLE dashboard once it is ready or gone.
 */
public interface HudInfoCallback {
    void startSendHudInfo();

    void stopSendHudInfo();
}
