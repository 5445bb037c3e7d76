// Stand-in for the iFlytek offline speech SDK's libisssr (native library not shipped): every call
// answers that the engine is not available, with a non-zero error code (and err_ret set on the
// handle), so the app's speech engine reports a failed init instead of recognising anything.
package com.iflytek.speech;

import com.iflytek.speech.sr.ISRListener;

public final class libisssr {
    /** Returned (and put in err_ret) by every call: the native engine is not present. */
    public static final int ERROR_NOT_AVAILABLE = -1;

    private libisssr() {
    }

    public static int appendAudioData(byte[] data, int size) {
        return ERROR_NOT_AVAILABLE;
    }

    public static int create(String params, ISRListener listener) {
        return ERROR_NOT_AVAILABLE;
    }

    public static int createEx(int reqNum, String params, ISRListener listener) {
        return ERROR_NOT_AVAILABLE;
    }

    public static int destroy() {
        return ERROR_NOT_AVAILABLE;
    }

    public static int endAudioData() {
        return ERROR_NOT_AVAILABLE;
    }

    public static int getActiveKey(String key) {
        return ERROR_NOT_AVAILABLE;
    }

    public static String localNli(String textBuffer, String retBufSize) {
        return null;
    }

    public static String mspSearch(String textBuffer, String retBufSize) {
        return null;
    }

    public static int querySyncStatusResult(String dtype) {
        return ERROR_NOT_AVAILABLE;
    }

    public static int resetSession() {
        return ERROR_NOT_AVAILABLE;
    }

    public static int setLogCfgParam(int printlevel, String szPath) {
        return ERROR_NOT_AVAILABLE;
    }

    public static int setMachineCode(String sn) {
        return ERROR_NOT_AVAILABLE;
    }

    public static int setMvwKeyWords(int wordnum, String keyword) {
        return ERROR_NOT_AVAILABLE;
    }

    public static int setParam(String param, String value) {
        return ERROR_NOT_AVAILABLE;
    }

    public static int setSerialNumber(String sn) {
        return ERROR_NOT_AVAILABLE;
    }

    public static int setTypeLevel(int level) {
        return ERROR_NOT_AVAILABLE;
    }

    public static int start(String sessionParam, int frameLen, String extraParam) {
        return ERROR_NOT_AVAILABLE;
    }

    public static int stop() {
        return ERROR_NOT_AVAILABLE;
    }

    public static int uploadData(String data, int size) {
        return ERROR_NOT_AVAILABLE;
    }

    public static int uploadDict(String dict, int flag) {
        return ERROR_NOT_AVAILABLE;
    }
}
