package net.fennora.sytaren.speech.engine;

/**
 * Result of switching the TTS voice: 0 on success, a negative code on failure.
 */
public interface OnSetRoleResultListener {
    void onResult(int result);
}
