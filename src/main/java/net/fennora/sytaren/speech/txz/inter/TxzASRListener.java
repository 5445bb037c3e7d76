package net.fennora.sytaren.speech.txz.inter;

import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.txz.TxzShowingObject;

public interface TxzASRListener {
    void asrBegin();

    void asrEnd();

    void asrError(int err, String msg);

    void asrExit();

    void asrRecognize(String word);

    void asrVolume(int volume);

    boolean process(boolean isRecognizeText, TxzShowingObject showingObject, IProcessInterceptor processInterceptor);

    void show(TxzShowingObject showingObject);

    void callBackVoiceState(int asrState);
}
