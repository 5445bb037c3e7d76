package net.fennora.sytaren.ec;

/**
 * Files exchanged with an MCU dashboard.
 */
public interface EcFileCallback {
    void onReceive(String data, int result);

    void onDownloading(long progress);

    void onTS(long ts);

    void onFileTypeAccept(String typeFilter);

    void onReceiveFileStatus(String file, int status, int progress, long speed, long fileSize);

    void onSendFileStatus(String file, int status, int progress, long speed, long fileSize);
}
