// Stands in for FileDownloader (org.wlf.filedownloader), written from the app's callers: a status listener that is also told about retries.
package org.wlf.filedownloader.listener;

import org.wlf.filedownloader.DownloadFileInfo;

public interface OnRetryableFileDownloadStatusListener extends OnFileDownloadStatusListener {

    void onFileDownloadStatusRetrying(DownloadFileInfo downloadFileInfo, int retryTimes);
}
