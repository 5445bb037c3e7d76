package net.fennora.sytaren.utils;

/**
 * A {@link LogOutPutCallback} that also gets the process-log lines written by {@link L#c}.
 */
public interface PanicLogOutputCallBack extends LogOutPutCallback {
    void simpleLog(String tag, String msg);
}
