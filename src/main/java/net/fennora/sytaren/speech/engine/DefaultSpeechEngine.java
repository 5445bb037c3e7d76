package net.fennora.sytaren.speech.engine;

import android.content.Context;

import java.util.List;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.speech.EngineCallback;
import net.fennora.sytaren.speech.asr.ASRInitListener;
import net.fennora.sytaren.speech.asr.ASRListener;
import net.fennora.sytaren.speech.inter.IBaseController;
import net.fennora.sytaren.speech.mvw.MvwThresholdWord;
import net.fennora.sytaren.speech.txz.tmp.ITmpAdapterManager;
import net.fennora.sytaren.speech.txz.tmp.ITmpApplicationAdapter;
import net.fennora.sytaren.speech.txz.tmp.ITmpAsrManager;
import net.fennora.sytaren.speech.txz.tmp.ITmpInitManager;
import net.fennora.sytaren.speech.txz.tmp.ITmpTtsManager;
import net.fennora.sytaren.speech.txz.tmp.ITmpUIBridgeManager;
import net.fennora.sytaren.speech.utils.DefaultTTS;

/**
 * The engine EngineManager answers with while no speech engine is loaded: it speaks through the
 * system TTS (DefaultTTS) but recognises nothing. Recognition and wake words report that no engine
 * is there; the native and TXZ parts do nothing.
 */
public class DefaultSpeechEngine extends TxzEngineAdapter {
    public static final int ENGINE_TYPE_NONE = -1;
    public static final int ERROR_NO_ENGINE = -1;

    public final DefaultTTS tts = new DefaultTTS();
    public boolean ttsInited;

    public final IEngineASR asr = new IEngineASR() {
        @Override
        public void initASR(Context context, ASRInitListener listener) {
            if (listener != null) {
                listener.asrInitFail(ERROR_NO_ENGINE);
            }
        }

        @Override
        public boolean isASR() {
            return false;
        }

        @Override
        public void onEngineEnd() {
        }

        @Override
        public void clearSceneSession() {
        }

        @Override
        public String mspSearch(String words) {
            return null;
        }

        @Override
        public boolean canStartContinuousMode() {
            return false;
        }

        @Override
        public void setASRListenerAndStartASR(boolean handleFromFloat, ASRListener listener) {
            if (listener != null) {
                listener.asrError(ERROR_NO_ENGINE, "no speech engine");
            }
        }

        @Override
        public void setMVWBuffer(byte[] buffer, int offset, int length) {
        }

        @Override
        public void endASR() {
        }

        @Override
        public void release() {
        }

        @Override
        public void removeASRListener() {
        }
    };

    public final IEngineMVW mvw = new IEngineMVW() {
        @Override
        public boolean getInitState() {
            return false;
        }

        @Override
        public void startConfirmMVW() {
        }

        @Override
        public boolean initMVW(List<MvwThresholdWord> list) {
            return false;
        }

        @Override
        public void onConnectReady() {
        }

        @Override
        public void onEngineEnd() {
        }

        @Override
        public int release() {
            return 0;
        }

        @Override
        public void setCarPageMvwDomain(String[] types) {
        }

        @Override
        public void setCarPageMvwWords(List<MvwThresholdWord> words) {
        }

        @Override
        public int setCurrentPageMVWWords(List<MvwThresholdWord> words) {
            return ERROR_NO_ENGINE;
        }

        @Override
        public int removeMVWWords(List<String> list) {
            return ERROR_NO_ENGINE;
        }

        @Override
        public int setGlobalWord(List<MvwThresholdWord> list) {
            return ERROR_NO_ENGINE;
        }

        @Override
        public int setNickName(String fixedName, String newName) {
            return ERROR_NO_ENGINE;
        }

        @Override
        public void setApplicationPageMvw(IBaseController controller) {
        }

        @Override
        public void resetPageMvw() {
        }

        @Override
        public void startMVW() {
        }

        @Override
        public void stopMVW() {
        }
    };

    @Override
    public int engineType() {
        return ENGINE_TYPE_NONE;
    }

    @Override
    public boolean supportTTSOnly() {
        return true;
    }

    @Override
    public void init(EngineCallback callback) {
        getTTS();
    }

    @Override
    public IEngineASR getASR() {
        return asr;
    }

    @Override
    public IEngineMVW getMVW() {
        return mvw;
    }

    /**
     * The system TTS, started on first use.
     */
    @Override
    public synchronized IEngineTTS getTTS() {
        if (!ttsInited) {
            ttsInited = true;
            tts.initTTS(MainApplication.getInstance());
        }
        return tts;
    }

    @Override
    public ITmpTtsManager ttsManager() {
        return IFlytekEngineAdapter.NO_TTS_MANAGER;
    }

    @Override
    public ITmpAsrManager asrManager() {
        return IFlytekEngineAdapter.NO_ASR_MANAGER;
    }

    @Override
    public ITmpAdapterManager adapterManager() {
        return IFlytekEngineAdapter.NO_ADAPTER_MANAGER;
    }

    @Override
    public ITmpInitManager initManager() {
        return IFlytekEngineAdapter.NO_INIT_MANAGER;
    }

    @Override
    public ITmpUIBridgeManager uIBridgeManager() {
        return IFlytekEngineAdapter.NO_UI_BRIDGE_MANAGER;
    }

    @Override
    public ITmpApplicationAdapter applicationAdapter() {
        return IFlytekEngineAdapter.NO_APPLICATION_ADAPTER;
    }

    @Override
    public void onEngineEnd() {
        tts.onEngineEnd();
    }

    @Override
    public void release() {
        tts.release();
        ttsInited = false;
    }
}
