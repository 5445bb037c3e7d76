package net.fennora.sytaren.ec.twinspace;

/**
 * Download and installation of the twin space ROM.
 */
public interface TwinSpaceRomDownloadCallback {
    void onRomDownloadStart(int totalBytes);

    void onRomDownloadProgress(int completed, int totalBytes);

    void onRomDownloadComplete();

    void onRomDownloadPause();

    void onRomDownloadError(int error);

    void onRomInstallProgress(int progress);

    void onRomInstallComplete();

    void onRomInstallError(int error, String msg);
}
