package net.fennora.sytaren.sdk_communication;

import android.content.Context;

/**
 * Link to the virtual machine (twin space) running on the phone; it speaks only the base
 * commands and reports its connection like the other pairs.
 */
public class PXCForVM extends PXCBasePair {
    public static final String TAG = "PXCForVM";

    public PXCForVM(Context context, IPxcCallback pxcCallback) {
        super(context, TAG, pxcCallback);
    }

    @Override
    public String toString() {
        return TAG;
    }
}
