package net.fennora.sytaren.ec;

/**
 * Result of a permission request for the floating mirror.
 */
public interface FloatMirrorCallBack {
    void onPermissionCallBack(int type, boolean isGranted);
}
