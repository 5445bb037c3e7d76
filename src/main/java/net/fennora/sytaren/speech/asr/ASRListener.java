package net.fennora.sytaren.speech.asr;

public interface ASRListener {
    void asrBegin();

    void loading();

    void onError(int errorCode, String desc);
}
