// Stand-in for the EP SDK (com.fennora.epsdk), not served here: its data types.
package com.fennora.epsdk;

public class EPTypes {

    public enum EPLogLevel {
        EP_LOG_LEVEL_DEBUG,
        EP_LOG_LEVEL_INFO,
        EP_LOG_LEVEL_WARN,
        EP_LOG_LEVEL_ERROR
    }

    public enum EPBtnCode {
    }

    public enum EPBtnEventType {
    }

    public static class EPSDKConfig {
    }

    /** A head unit connected to the phone. */
    public static class EPClientInfo {
    }

    /** A peer of a file transfer, with the file types it accepts. */
    public static class EPFTPClientInfo {
        public String typeFilter;
    }

    /** Progress of one file transfer. */
    public static class EPFTPTransportInfo {
        /** status of a transfer that failed. */
        public static final int STATUS_FAILED = -1;

        public String file;
        public int status;
        public int progress;
        public long speed;
        public long fileSize;
    }
}
