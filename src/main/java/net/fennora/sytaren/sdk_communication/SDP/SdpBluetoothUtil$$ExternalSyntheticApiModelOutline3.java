/*
 * Offers one static factory that returns a new WifiNetworkSpecifier.Builder on every call, with
 * nothing preset.
 */
package net.fennora.sytaren.sdk_communication.SDP;

import android.net.wifi.WifiNetworkSpecifier;

public abstract class SdpBluetoothUtil$$ExternalSyntheticApiModelOutline3 {
    public static WifiNetworkSpecifier.Builder m() {
        return new WifiNetworkSpecifier.Builder();
    }
}
