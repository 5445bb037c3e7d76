package net.fennora.sytaren.hud.protocol.inter;

/**
 * Told when a queued message to the HUD has been written out completely.
 */
public interface BleMessageCallback {
    void sendMessageEnd();
}
