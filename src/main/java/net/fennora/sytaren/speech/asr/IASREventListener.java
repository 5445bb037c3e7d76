package net.fennora.sytaren.speech.asr;

/**
 * Life cycle of one speech recognition session, for those who follow it from outside.
 */
public interface IASREventListener {
    void onASRStart();

    void onASREnd();

    void onASRError();

    void onASRDestroy();
}
