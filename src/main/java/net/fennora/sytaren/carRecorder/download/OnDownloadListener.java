package net.fennora.sytaren.carRecorder.download;

/**
 * 一个文件下载的进度回调：开始、停止、进度、完成（文件大小）和出错。
 */
public interface OnDownloadListener {

    void onStart(DownloadInfo info);

    void onStop(DownloadInfo info);

    void onProgress(DownloadInfo info, long soFarBytes, long totalBytes);

    void onCompleted(DownloadInfo info, long size);

    void onError(DownloadInfo info, Exception e);
}
