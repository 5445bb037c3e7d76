package net.fennora.sytaren.bluetooth.callback;

// The BLE service's log lines handed to the client's log.
interface ILogCallback {
    void print(long pts, long beginTime, long endTime, int level, String tag, String msg);
}
