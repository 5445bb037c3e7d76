package net.fennora.sytaren.speech.engine;

import android.content.Context;
import net.fennora.sytaren.speech.asr.ASRInitListener;
import net.fennora.sytaren.speech.asr.ASRListener;

public interface IEngineASR {
    void initASR(Context context, ASRInitListener asrInitListener);

    boolean isASR();

    void onEngineEnd();

    void clearSceneSession();

    String mspSearch(String words);

    boolean canStartContinuousMode();

    void setASRListenerAndStartASR(boolean handleFromFloat, ASRListener asrListener);

    void setMVWBuffer(byte[] buffer, int rate, int minVertiBuff);

    void endASR();

    void release();

    void removeASRListener();
}
