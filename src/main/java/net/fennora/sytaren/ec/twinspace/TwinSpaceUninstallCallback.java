package net.fennora.sytaren.ec.twinspace;

/**
 * Removal of the twin space.
 */
public interface TwinSpaceUninstallCallback {
    void onUninstallStart();

    void onUninstallComplete();
}
