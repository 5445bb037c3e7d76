package net.fennora.sytaren.ec;

/**
 * Where the host app wants the SDK's log lines (EcManager.setLogOutPutCallback): each line with
 * its android.util.Log priority, and short lines the SDK marks as simple.
 */
public interface EcLogOutPutCallback {
    int println(int priority, String tag, String msg);

    void simpleLog(String tag, String msg);
}
