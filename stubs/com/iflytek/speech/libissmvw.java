// Stand-in for the iFlytek offline speech SDK's libissmvw (native library not shipped): every call
// answers that the engine is not available, with a non-zero error code (and err_ret set on the
// handle), so the app's speech engine reports a failed init instead of recognising anything.
package com.iflytek.speech;

import com.iflytek.speech.mvw.IMVWListener;

public final class libissmvw {
    /** Returned (and put in err_ret) by every call: the native engine is not present. */
    public static final int ERROR_NOT_AVAILABLE = -1;

    private libissmvw() {
    }

    public static int GetCacheAudioData(NativeHandle handle, int type, long uiType, int reserved, byte[] pOutBuf, int[] pOutLen) {
        handle.err_ret = ERROR_NOT_AVAILABLE;
        return ERROR_NOT_AVAILABLE;
    }

    public static int ResRollBack(NativeHandle handle) {
        handle.err_ret = ERROR_NOT_AVAILABLE;
        return ERROR_NOT_AVAILABLE;
    }

    public static int ResUpdate(NativeHandle handle) {
        handle.err_ret = ERROR_NOT_AVAILABLE;
        return ERROR_NOT_AVAILABLE;
    }

    public static String ResVersionQuery(NativeHandle handle) {
        handle.err_ret = ERROR_NOT_AVAILABLE;
        return null;
    }

    public static int addstartscene(NativeHandle handle, int rec_mode) {
        handle.err_ret = ERROR_NOT_AVAILABLE;
        return ERROR_NOT_AVAILABLE;
    }

    public static int appendAudioData(NativeHandle handle, byte[] data, int dataLen) {
        handle.err_ret = ERROR_NOT_AVAILABLE;
        return ERROR_NOT_AVAILABLE;
    }

    public static int create(NativeHandle handle, String param, IMVWListener listener) {
        handle.err_ret = ERROR_NOT_AVAILABLE;
        return ERROR_NOT_AVAILABLE;
    }

    public static int createEx(NativeHandle handle, String params, IMVWListener listener) {
        handle.err_ret = ERROR_NOT_AVAILABLE;
        return ERROR_NOT_AVAILABLE;
    }

    public static int destroy(NativeHandle handle) {
        handle.err_ret = ERROR_NOT_AVAILABLE;
        return ERROR_NOT_AVAILABLE;
    }

    public static boolean isCouldAppendAudioData() {
        return false;
    }

    public static int setLogCfgParam(int printlevel, String szPath) {
        return ERROR_NOT_AVAILABLE;
    }

    public static int setMachineCode(String sn) {
        return ERROR_NOT_AVAILABLE;
    }

    public static int setMvwDefaultKeyWords(NativeHandle handle, int set) {
        handle.err_ret = ERROR_NOT_AVAILABLE;
        return ERROR_NOT_AVAILABLE;
    }

    public static int setMvwKeyWords(NativeHandle handle, int set, String keywordText) {
        handle.err_ret = ERROR_NOT_AVAILABLE;
        return ERROR_NOT_AVAILABLE;
    }

    public static int setMvwLanguage(int lang) {
        return ERROR_NOT_AVAILABLE;
    }

    public static int setParam(NativeHandle handle, String param, String value) {
        handle.err_ret = ERROR_NOT_AVAILABLE;
        return ERROR_NOT_AVAILABLE;
    }

    public static int setThreshold(NativeHandle handle, int isTest, int thresh, int level) {
        handle.err_ret = ERROR_NOT_AVAILABLE;
        return ERROR_NOT_AVAILABLE;
    }

    public static int setTypeLevel(int level) {
        return ERROR_NOT_AVAILABLE;
    }

    public static int start(NativeHandle handle, int rec_mode) {
        handle.err_ret = ERROR_NOT_AVAILABLE;
        return ERROR_NOT_AVAILABLE;
    }

    public static int stop(NativeHandle handle) {
        handle.err_ret = ERROR_NOT_AVAILABLE;
        return ERROR_NOT_AVAILABLE;
    }

    public static int stopscene(NativeHandle handle, int rec_mode) {
        handle.err_ret = ERROR_NOT_AVAILABLE;
        return ERROR_NOT_AVAILABLE;
    }

    public static int vprSetThreshold(NativeHandle handle, int flag, double threshold) {
        handle.err_ret = ERROR_NOT_AVAILABLE;
        return ERROR_NOT_AVAILABLE;
    }

    public static int vprStart(NativeHandle handle, int userid, int gid, int rec_mode) {
        handle.err_ret = ERROR_NOT_AVAILABLE;
        return ERROR_NOT_AVAILABLE;
    }

    public static int vprStop(NativeHandle handle, int userid, int gid, int rec_mode) {
        handle.err_ret = ERROR_NOT_AVAILABLE;
        return ERROR_NOT_AVAILABLE;
    }
}
