package net.fennora.sytaren.common.ftp;

/**
 * Whether a downloaded file's MD5 matched the expected one.
 */
public interface VerifyMd5Callback {
    void onVerifyMd5Result(boolean pass);
}
