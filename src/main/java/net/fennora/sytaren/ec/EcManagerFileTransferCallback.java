/*
 * Adapts file-transfer events from the EP SDK callback base to an EcFileCallback. Client status
 * passes on the accepted type filter and logs it, downloads report through onReceiveFileStatus,
 * and uploads report through onSendFileStatus. With a null callback every event is ignored.
 */
package net.fennora.sytaren.ec;

import com.fennora.epsdk.EPTypes;

import net.fennora.sytaren.log.DebugLogString;
import net.fennora.sytaren.ecmcu.IEPCallBackImpl;

class EcManagerFileTransferCallback extends IEPCallBackImpl {
    public final EcFileCallback callback;

    public EcManagerFileTransferCallback(EcFileCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onEPFTPClientStatus(int socket, EPTypes.EPFTPClientInfo info) {
        if (callback != null) {
            String typeFilter = info.typeFilter;
            callback.onFileTypeAccept(typeFilter);
            DebugLogString.log(new StringBuilder().append("onFileTypeAccept: "), typeFilter, "EcManager");
        }
    }

    @Override
    public void onEPFTPDownLoadFileStatus(EPTypes.EPFTPTransportInfo info) {
        if (callback != null) {
            // The SDK's download direction maps to receive; file, status, progress, speed and size
            // are passed on in that order.
            callback.onReceiveFileStatus(info.file, info.status, info.progress, info.speed, info.fileSize);
        }
    }

    @Override
    public void onEPFTPUploadFileStatus(EPTypes.EPFTPTransportInfo info) {
        if (callback != null) {
            callback.onSendFileStatus(info.file, info.status, info.progress, info.speed, info.fileSize);
        }
    }
}
