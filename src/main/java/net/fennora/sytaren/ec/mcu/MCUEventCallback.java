package net.fennora.sytaren.ec.mcu;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.M2P.MI_M2P_CLIENT_INFO;

/**
 * Told the client info an MCU dashboard sent.
 */
public interface MCUEventCallback {
    void onReceiveMUCClientInfo(@NonNull MI_M2P_CLIENT_INFO clientInfo);
}
