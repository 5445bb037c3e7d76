package net.fennora.sytaren.utils;

/**
 * Receives every log line that {@link L} hands out at or above the level set with
 * {@link L#setLogOutPutCallback(int, LogOutPutCallback)}.
 */
public interface LogOutPutCallback {
    /**
     * @param priority android.util.Log priority of the line
     * @return the priority the receiver used
     */
    int println(int priority, String tag, String msg);
}
