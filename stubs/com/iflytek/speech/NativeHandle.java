// Stand-in for the iFlytek offline speech SDK's NativeHandle: the session handle the native
// engine fills in. native_point stays 0 (no native session) since the engine is not shipped.
package com.iflytek.speech;

import net.fennora.sytaren.speech.iflytek.tmp.ITmpNativeHandle;

public class NativeHandle {
    /** Address of the native session; 0 while there is none. */
    public long native_point;
    /** Result code of the last call on this handle. */
    public int err_ret;

    public NativeHandle() {
    }

    /**
     * Back to "no session".
     */
    public void reSet() {
        native_point = 0;
        err_ret = 0;
    }

    /**
     * Copies the session state into the app's handle so callers can read the outcome.
     */
    public static void copy2Tmp(NativeHandle from, ITmpNativeHandle to) {
        if (from == null || to == null) {
            return;
        }
        to.native_point = from.native_point;
        to.err_ret = from.err_ret;
    }
}
