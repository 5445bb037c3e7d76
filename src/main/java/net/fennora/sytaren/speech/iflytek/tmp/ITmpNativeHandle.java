package net.fennora.sytaren.speech.iflytek.tmp;

/**
 * The app's copy of an engine session handle: the engine adapters copy the native handle's state
 * here after every call, so callers read the outcome without touching the SDK's own type.
 */
public class ITmpNativeHandle {
    /**
     * Address of the native session; 0 while there is none.
     */
    public long native_point;
    /**
     * Result code of the last call; 0 is success.
     */
    public int err_ret;

    public ITmpNativeHandle() {
    }
}
