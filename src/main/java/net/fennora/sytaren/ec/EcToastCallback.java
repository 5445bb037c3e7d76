package net.fennora.sytaren.ec;

/**
 * Shows the SDK's messages in the host app's own toast.
 */
public interface EcToastCallback {
    void showEcToast(String message);
}
