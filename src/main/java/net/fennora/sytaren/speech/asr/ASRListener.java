package net.fennora.sytaren.speech.asr;

import net.fennora.sytaren.speech.model.SRData;

/**
 * Everything a recognition session reports, from engine start to result. A listener overrides the
 * events it follows; the others are ignored. Engine start is reported as loading() on success and
 * onError(status, "") on failure.
 */
public interface ASRListener extends ASRInitListener {

    @Override
    default void asrInitSuccess() {
        loading();
    }

    @Override
    default void asrInitFail(int status) {
        onError(status, "");
    }

    /**
     * The engine is ready; listening may start.
     */
    default void loading() {
    }

    default void onError(int errorCode, String desc) {
    }

    default void asrBegin() {
    }

    default void asrVolume(int volume) {
    }

    /**
     * Partial text while the user is still speaking.
     */
    default void asrRealTimeTextSync(String text) {
    }

    default void asrRecognize(String text) {
    }

    default void asrSuccessSync(SRData srData) {
    }

    default void asrEnd() {
    }

    default void asrError(int errorId, String errorInfo) {
    }
}
