package net.fennora.sytaren.ec;

/**
 * Result of EcManager.reconnectedEc: -1 refused at once (USB link or Wi-Fi off), -2 timed out.
 */
public interface EcReconnectCallback {
    void onReconnectResult(int result);
}
