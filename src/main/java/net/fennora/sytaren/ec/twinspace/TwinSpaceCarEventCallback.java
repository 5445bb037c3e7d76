package net.fennora.sytaren.ec.twinspace;

/**
 * Requests from the car to install or remove the twin space.
 */
public interface TwinSpaceCarEventCallback {
    void onReceiveDownloadInstallTwinSpace();

    void onReceiveUninstallTwinSpace();
}
