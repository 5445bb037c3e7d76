// Stand-in for the Jiuchang JCQX SDK (com.jiuchang.jcqxsdk), not served here: the status and error codes
// its callbacks report.
package com.jiuchang.jcqxsdk;

public class ResultCode {
    public static final int Working = 0;
    public static final int Connection_DeviceSearching = 10;
    public static final int Connection_DeviceFound = 11;
    public static final int Connection_DeviceConnecting = 12;
    public static final int Connection_DataInitializing = 13;
    public static final int Connection_DeviceConnected = 14;
    public static final int Connection_DeviceDisconnected = 15;

    public static final int E_WlanIsClosed = -50001;
    public static final int E_MeterIsNotConnected = -50002;
    public static final int ServiceIsStopped = -50003;
    public static final int E_HttpDownloadError = -50004;
}
