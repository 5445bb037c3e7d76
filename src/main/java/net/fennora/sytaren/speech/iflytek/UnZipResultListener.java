package net.fennora.sytaren.speech.iflytek;

/**
 * Result of unpacking the iFlytek resources: success and a message saying what happened.
 */
public interface UnZipResultListener {
    void onResult(boolean success, String message);
}
