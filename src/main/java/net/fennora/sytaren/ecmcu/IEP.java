package net.fennora.sytaren.ecmcu;

import com.fennora.epsdk.EPTypes;

/**
 * File transfer with an MCU dashboard over the EP SDK.
 */
public interface IEP {
    /** transfer status of EPFTPTransportInfo */
    int FILE_STATUS_TRANSFERRING = 0;
    int FILE_STATUS_SUCCESS = 1;

    /**
     * A received file reported in three steps: progress while it downloads, the file (path and
     * status) once it is done or failed, and the time the dashboard's FTP client connected.
     */
    abstract class IEPCallBack extends IEPCallBackImpl {
        public abstract void onReceive(String data, int result);

        public abstract void onDownloading(long progress);

        public abstract void onTS(long ts);

        @Override
        public void onEPFTPClientStatus(int socket, EPTypes.EPFTPClientInfo clientInfo) {
            super.onEPFTPClientStatus(socket, clientInfo);
            onTS(System.currentTimeMillis());
        }

        @Override
        public void onEPFTPDownLoadFileStatus(EPTypes.EPFTPTransportInfo info) {
            super.onEPFTPDownLoadFileStatus(info);
            if (info == null) {
                return;
            }
            if (info.status == FILE_STATUS_TRANSFERRING) {
                onDownloading(info.progress);
            } else {
                onReceive(info.file, info.status);
            }
        }
    }
}
