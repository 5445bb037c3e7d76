package net.fennora.sytaren.ec.protocol;

import androidx.annotation.NonNull;

/**
 * Custom data the car sent to the host app (sub command and body).
 */
public interface CustomProtocolCallback {
    void onReceiveCustomProtocol(int subCmd, @NonNull byte[] data);
}
