package net.fennora.sytaren.speech.txz.tmp;

/**
 * State of a voice model download.
 */
public enum ITmpDownloadStatus {
    DOWNLOADING,
    DOWNLOADED,
    FAIL,
    CANCEL
}
