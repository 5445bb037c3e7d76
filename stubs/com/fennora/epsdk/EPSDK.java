// Stand-in for the EP SDK (com.fennora.epsdk), not served here: the link to the head unit for
// instrument data and file transfer. The link and its device are absent: the services start but no head
// unit ever connects, and a file sent is reported as failed.
package com.fennora.epsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class EPSDK {

    private static final EPSDK INSTANCE = new EPSDK();

    private final Handler main = new Handler(Looper.getMainLooper());
    private IEPCallBack callBack;
    private EPTypes.EPLogLevel logLevel = EPTypes.EPLogLevel.EP_LOG_LEVEL_INFO;

    public static EPSDK getInstance() {
        return INSTANCE;
    }

    public void setLogInfo(EPTypes.EPLogLevel level, int target, boolean enable) {
        logLevel = level;
    }

    public void initialize(Context context, EPTypes.EPSDKConfig config, IEPCallBack callBack) {
        this.callBack = callBack;
    }

    public void startMIService() {
        Log.i("EPSDK", "instrument service: no head unit available");
    }

    public void stopMIService() {
    }

    public void startEPFTPService(String ipSocket) {
        Log.i("EPSDK", "file transfer service: no head unit available");
    }

    public void sendFileByEPFTP(String path) {
        IEPCallBack cb = callBack;
        if (cb == null) {
            return;
        }
        EPTypes.EPFTPTransportInfo info = new EPTypes.EPFTPTransportInfo();
        info.file = path;
        info.status = EPTypes.EPFTPTransportInfo.STATUS_FAILED;
        main.post(() -> cb.onEPFTPUploadFileStatus(info));
    }

    public void stopFileTransferByEPFTP() {
    }
}
