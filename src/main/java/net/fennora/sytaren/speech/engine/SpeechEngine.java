package net.fennora.sytaren.speech.engine;

import net.fennora.sytaren.speech.EngineCallback;
import net.fennora.sytaren.speech.iflytek.tmp.ITmplibissmvw;
import net.fennora.sytaren.speech.iflytek.tmp.ITmplibissse;
import net.fennora.sytaren.speech.iflytek.tmp.ITmplibisssr;
import net.fennora.sytaren.speech.iflytek.tmp.ITmplibisstts;
import net.fennora.sytaren.speech.txz.tmp.ITmpAdapterManager;
import net.fennora.sytaren.speech.txz.tmp.ITmpApplicationAdapter;
import net.fennora.sytaren.speech.txz.tmp.ITmpAsrManager;
import net.fennora.sytaren.speech.txz.tmp.ITmpInitManager;
import net.fennora.sytaren.speech.txz.tmp.ITmpTtsManager;
import net.fennora.sytaren.speech.txz.tmp.ITmpUIBridgeManager;

/**
 * A speech engine (iFlytek offline or TXZ), loaded by class name in EngineManager: its
 * recognition, wake-word and TTS parts, the native iFlytek APIs and the TXZ managers. An engine
 * answers the other family's parts with stand-ins that do nothing.
 */
public interface SpeechEngine {
    int engineType();

    /**
     * True when the engine only speaks and does not recognise.
     */
    boolean supportTTSOnly();

    void init(EngineCallback callback);

    IEngineASR getASR();

    IEngineMVW getMVW();

    IEngineTTS getTTS();

    ITmplibissmvw libissmvw();

    ITmplibissse libissse();

    ITmplibisssr libisssr();

    ITmplibisstts libisstts();

    ITmpTtsManager ttsManager();

    ITmpAsrManager asrManager();

    ITmpAdapterManager adapterManager();

    ITmpInitManager initManager();

    ITmpUIBridgeManager uIBridgeManager();

    ITmpApplicationAdapter applicationAdapter();

    void onEngineEnd();

    void release();
}
