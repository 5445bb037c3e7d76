package net.fennora.sytaren.bridge;

import androidx.annotation.NonNull;

/**
 * Music events the SDK hands to the host (MusicBridgeImpl).
 */
public interface MusicBridgeInterface {
    void onBluetoothStateChanged(boolean enable);

    void pauseMusic();
}
