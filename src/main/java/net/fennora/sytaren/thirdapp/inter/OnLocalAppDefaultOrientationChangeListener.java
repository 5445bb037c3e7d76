package net.fennora.sytaren.thirdapp.inter;

/**
 * The default projection orientation for apps of the local list changed.
 */
public interface OnLocalAppDefaultOrientationChangeListener {
    void onOrientationChange(int orientation);
}
