package net.fennora.sytaren.speech.asr;

/**
 * Outcome of starting a recognition engine.
 */
public interface ASRInitListener {
    void asrInitSuccess();

    void asrInitFail(int status);
}
