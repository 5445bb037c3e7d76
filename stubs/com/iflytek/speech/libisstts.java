// Stand-in for the iFlytek offline speech SDK's libisstts (native library not shipped): every call
// answers that the engine is not available, with a non-zero error code (and err_ret set on the
// handle), so the app's speech engine reports a failed init instead of recognising anything.
package com.iflytek.speech;

import com.iflytek.speech.tts.ITtsListener;

public final class libisstts {
    /** Returned (and put in err_ret) by every call: the native engine is not present. */
    public static final int ERROR_NOT_AVAILABLE = -1;

    private libisstts() {
    }

    public static void create(NativeHandle handle, ITtsListener listener) {
        handle.err_ret = ERROR_NOT_AVAILABLE;
    }

    public static void destroy(NativeHandle handle) {
        handle.err_ret = ERROR_NOT_AVAILABLE;
    }

    public static void getAudioData(NativeHandle handle, byte[] buf, int size, int[] outputsize) {
        handle.err_ret = ERROR_NOT_AVAILABLE;
    }

    public static int initRes(String voice_name, int sample) {
        return ERROR_NOT_AVAILABLE;
    }

    public static int setLogCfgParam(int printlevel, String szPath) {
        return ERROR_NOT_AVAILABLE;
    }

    public static int setMachineCode(String sn) {
        return ERROR_NOT_AVAILABLE;
    }

    public static void setParam(NativeHandle handle, int param, int value) {
        handle.err_ret = ERROR_NOT_AVAILABLE;
    }

    public static void setParamEx(NativeHandle handle, int param, String value) {
        handle.err_ret = ERROR_NOT_AVAILABLE;
    }

    public static int setTypeLevel(int level) {
        return ERROR_NOT_AVAILABLE;
    }

    public static void start(NativeHandle handle, String text) {
        handle.err_ret = ERROR_NOT_AVAILABLE;
    }

    public static void stop(NativeHandle handle) {
        handle.err_ret = ERROR_NOT_AVAILABLE;
    }

    public static int unInitRes() {
        return ERROR_NOT_AVAILABLE;
    }
}
