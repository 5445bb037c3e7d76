package net.fennora.sytaren.speech;

import net.fennora.sytaren.speech.engine.IEngineASR;
import net.fennora.sytaren.speech.engine.IEngineMVW;
import net.fennora.sytaren.speech.engine.IEngineTTS;

public interface EngineCallback {
    IEngineASR getIFlytekASR();

    IEngineMVW getIFlytekMVW();

    IEngineTTS getIFlytekTTS();

    IEngineASR getTxzASR();

    IEngineMVW getTxzMVW();

    IEngineTTS getTxzTTS();

    void onTxzInit();

    void onEngineEnd();

    void onIFlytekInit();

    void releaseTxz();

    void releaseIFlytek();
}
