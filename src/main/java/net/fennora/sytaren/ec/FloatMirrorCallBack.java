package net.fennora.sytaren.ec;

import net.fennora.sytaren.common.inter.FloatMirrorActionListener;

/**
 * The host app's floating mirror: it gets the listener for its actions (the Bluetooth auto link)
 * and the result of each permission request.
 */
public interface FloatMirrorCallBack {
    void initActionListener(FloatMirrorActionListener listener);

    void onPermissionCallBack(int type, boolean isGranted);
}
