// Stands in for FileDownloader (org.wlf.filedownloader), written from the app's callers: told what probing a URL found: a new file (name, eTag, size), a known one, or a failure.
package org.wlf.filedownloader.listener;

import org.wlf.filedownloader.base.FailReason;

public interface OnDetectBigUrlFileListener {

    void onDetectNewDownloadFile(String url, String fileName, String eTag, long fileSize);

    void onDetectUrlFileExist(String url);

    void onDetectUrlFileFailed(String url, DetectBigUrlFileFailReason failReason);

    class DetectBigUrlFileFailReason extends FailReason {
        public static final String TYPE_URL_ILLEGAL = "TYPE_URL_ILLEGAL";
        public static final String TYPE_HTTP_ERROR = "TYPE_HTTP_ERROR";

        public DetectBigUrlFileFailReason(String message, String type) {
            super(message, type);
        }

        public DetectBigUrlFileFailReason(Throwable cause, String type) {
            super(cause, type);
        }
    }
}
