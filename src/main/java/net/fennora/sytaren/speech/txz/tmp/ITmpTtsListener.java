package net.fennora.sytaren.speech.txz.tmp;

public interface ITmpTtsListener {
    void onBegin();

    void onEnd();

    void onProgress(float progress);

    void onCancel();

    void onError();

    void onComplete();
}
