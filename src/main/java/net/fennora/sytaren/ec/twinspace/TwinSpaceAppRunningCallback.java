package net.fennora.sytaren.ec.twinspace;

/**
 * Told when the twin space's launcher (home screen) comes to the front.
 */
public interface TwinSpaceAppRunningCallback {
    void onLauncher2Foreground();
}
