package net.fennora.sytaren.utils;

/**
 * Steps of the location permission request at start: not asked (break), asking, and the answer (foreground
 * granted, background granted).
 */
public interface OnLocationPermissionRequestCallback {
    void onBreak();

    void onRequesting();

    void onRequestPermissionResult(boolean granted, boolean backgroundGranted);
}
