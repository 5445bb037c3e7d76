package net.fennora.sytaren.ec;

/**
 * Closes the host app's dialog shown while the projection starts.
 */
public interface EcDialogCallback {
    void dismissMirrorDialog();
}
