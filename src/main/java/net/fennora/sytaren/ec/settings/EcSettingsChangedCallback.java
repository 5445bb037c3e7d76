package net.fennora.sytaren.ec.settings;

/**
 * Told when the network-link (net share) service of the car changes: whether the connection does
 * not support it, and why.
 */
public interface EcSettingsChangedCallback {
    void onNetLinkServiceStatusChanged(boolean unsupportedConnect, int reason);
}
