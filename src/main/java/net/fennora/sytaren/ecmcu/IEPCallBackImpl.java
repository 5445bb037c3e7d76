package net.fennora.sytaren.ecmcu;

import com.fennora.epsdk.EPTypes;
import com.fennora.epsdk.IEPCallBack;

import net.fennora.sytaren.utils.L;

/**
 * Base for listeners of the EP SDK (MCU dashboard file transfer): every event is logged, and a
 * subclass overrides the ones it handles. EcMcuManager forwards the three FTP events to it.
 */
public class IEPCallBackImpl implements IEPCallBack {
    public static final String TAG = "IEPCallBackImpl";

    @Override
    public void onPXCConnectStatus(int status, EPTypes.EPClientInfo clientInfo) {
        L.d(TAG, "onPXCConnectStatus:" + status);
    }

    @Override
    public void onRequestPXCPermission(String permission) {
        L.d(TAG, "onRequestPXCPermission:" + permission);
    }

    @Override
    public void onBtnCode(EPTypes.EPBtnCode code, EPTypes.EPBtnEventType eventType) {
        L.d(TAG, "onBtnCode:" + code + ", " + eventType);
    }

    @Override
    public void onAudioRecordData(byte[] data) {
        L.v(TAG, "onAudioRecordData:" + (data == null ? 0 : data.length));
    }

    @Override
    public void onLogPrint(int level, String message) {
        L.d(TAG, level + " - " + message);
    }

    @Override
    public void onEPFTPClientStatus(int socket, EPTypes.EPFTPClientInfo clientInfo) {
        L.d(TAG, "onEPFTPClientStatus:" + socket);
    }

    @Override
    public void onEPFTPUploadFileStatus(EPTypes.EPFTPTransportInfo info) {
        L.d(TAG, "onEPFTPUploadFileStatus:" + (info == null ? null : info.file));
    }

    @Override
    public void onEPFTPDownLoadFileStatus(EPTypes.EPFTPTransportInfo info) {
        L.d(TAG, "onEPFTPDownLoadFileStatus:" + (info == null ? null : info.file));
    }
}
