// Stands in for FileDownloader (org.wlf.filedownloader), written from the app's callers: told whether pausing a download worked.
package org.wlf.filedownloader.file_download.base;

import org.wlf.filedownloader.base.FailReason;

public interface OnStopFileDownloadTaskListener {

    void onStopFileDownloadTaskSucceed(String url);

    void onStopFileDownloadTaskFailed(String url, StopDownloadFileTaskFailReason failReason);

    class StopDownloadFileTaskFailReason extends FailReason {
        public static final String TYPE_TASK_HAS_BEEN_STOPPED = "TYPE_TASK_HAS_BEEN_STOPPED";

        public StopDownloadFileTaskFailReason(String message, String type) {
            super(message, type);
        }
    }
}
