package net.fennora.sytaren.speech.txz.tmp;

public interface ITmpDownloadListener {
    void onCallback(ITmpDownloadStatus state, ITmpDownloadError errorCode, long current, long totalSize, float progress);
}
