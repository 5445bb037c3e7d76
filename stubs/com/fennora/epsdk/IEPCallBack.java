// Stand-in for the EP SDK (com.fennora.epsdk), not served here: what the SDK reports.
package com.fennora.epsdk;

public interface IEPCallBack {
    void onPXCConnectStatus(int status, EPTypes.EPClientInfo clientInfo);

    void onRequestPXCPermission(String permission);

    void onBtnCode(EPTypes.EPBtnCode code, EPTypes.EPBtnEventType eventType);

    void onAudioRecordData(byte[] data);

    void onLogPrint(int level, String message);

    void onEPFTPClientStatus(int socket, EPTypes.EPFTPClientInfo clientInfo);

    void onEPFTPUploadFileStatus(EPTypes.EPFTPTransportInfo info);

    void onEPFTPDownLoadFileStatus(EPTypes.EPFTPTransportInfo info);
}
