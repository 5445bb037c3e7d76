package net.fennora.sytaren.speech.txz.tmp;

public interface ITmpInitListener {
    void onInitSuccess();

    void onReInitSuccess();

    void onInitFailed(int errCode, String errMsg);

    void onInitRetry(int errCode, String errMsg);
}
