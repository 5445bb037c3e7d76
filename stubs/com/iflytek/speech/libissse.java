// Stand-in for the iFlytek offline speech SDK's libissse (native library not shipped): every call
// answers that the engine is not available, with a non-zero error code (and err_ret set on the
// handle), so the app's speech engine reports a failed init instead of recognising anything.
package com.iflytek.speech;

public final class libissse {
    /** Returned (and put in err_ret) by every call: the native engine is not present. */
    public static final int ERROR_NOT_AVAILABLE = -1;

    private libissse() {
    }

    public static int create(NativeHandle handle, String params) {
        handle.err_ret = ERROR_NOT_AVAILABLE;
        return ERROR_NOT_AVAILABLE;
    }

    public static int destroy(NativeHandle handle) {
        handle.err_ret = ERROR_NOT_AVAILABLE;
        return ERROR_NOT_AVAILABLE;
    }

    public static int getPowerAndIndex(NativeHandle handle, int type, int[] index, float[] power, int size) {
        handle.err_ret = ERROR_NOT_AVAILABLE;
        return ERROR_NOT_AVAILABLE;
    }

    public static int getmicstate(NativeHandle handle, int[] type) {
        handle.err_ret = ERROR_NOT_AVAILABLE;
        return ERROR_NOT_AVAILABLE;
    }

    public static int process(NativeHandle handle, byte[] inputbuf, int inputlen, byte[] outputbuf, int[] outputlen) {
        handle.err_ret = ERROR_NOT_AVAILABLE;
        return ERROR_NOT_AVAILABLE;
    }

    public static int reset(NativeHandle handle) {
        handle.err_ret = ERROR_NOT_AVAILABLE;
        return ERROR_NOT_AVAILABLE;
    }

    public static int setLogCfgParam(int printlevel, String szPath) {
        return ERROR_NOT_AVAILABLE;
    }

    public static int setMachineCode(String sn) {
        return ERROR_NOT_AVAILABLE;
    }

    public static int setParam(NativeHandle handle, String param, String value) {
        handle.err_ret = ERROR_NOT_AVAILABLE;
        return ERROR_NOT_AVAILABLE;
    }

    public static int setTypeLevel(int level) {
        return ERROR_NOT_AVAILABLE;
    }

    public static int setmicstate(NativeHandle handle) {
        handle.err_ret = ERROR_NOT_AVAILABLE;
        return ERROR_NOT_AVAILABLE;
    }
}
