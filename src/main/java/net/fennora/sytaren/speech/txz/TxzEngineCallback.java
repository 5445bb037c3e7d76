package net.fennora.sytaren.speech.txz;

import net.fennora.sytaren.speech.engine.IEngineASR;
import net.fennora.sytaren.speech.engine.IEngineMVW;
import net.fennora.sytaren.speech.engine.IEngineTTS;

/**
 * The TXZ side of the engine callbacks: its recognition, wake-word and TTS parts, and engine start
 * and release.
 */
public interface TxzEngineCallback {
    IEngineTTS getTxzTTS();

    IEngineASR getTxzASR();

    IEngineMVW getTxzMVW();

    void onTxzInit();

    void releaseTxz();
}
