package net.fennora.sytaren.speech.engine;

import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function2;

import net.fennora.sytaren.speech.txz.tmp.ITmpAdapterManager;
import net.fennora.sytaren.speech.txz.tmp.ITmpApplicationAdapter;
import net.fennora.sytaren.speech.txz.tmp.ITmpAsrManager;
import net.fennora.sytaren.speech.txz.tmp.ITmpCancelableTask;
import net.fennora.sytaren.speech.txz.tmp.ITmpDataAppItemInfo;
import net.fennora.sytaren.speech.txz.tmp.ITmpDownloadListener;
import net.fennora.sytaren.speech.txz.tmp.ITmpIAppManager;
import net.fennora.sytaren.speech.txz.tmp.ITmpICall;
import net.fennora.sytaren.speech.txz.tmp.ITmpICallSearch;
import net.fennora.sytaren.speech.txz.tmp.ITmpILocation;
import net.fennora.sytaren.speech.txz.tmp.ITmpILog;
import net.fennora.sytaren.speech.txz.tmp.ITmpIMediaPlayer;
import net.fennora.sytaren.speech.txz.tmp.ITmpINLUInterceptor;
import net.fennora.sytaren.speech.txz.tmp.ITmpINav;
import net.fennora.sytaren.speech.txz.tmp.ITmpIPoiSearch;
import net.fennora.sytaren.speech.txz.tmp.ITmpISystemStatus;
import net.fennora.sytaren.speech.txz.tmp.ITmpIUE4AudioFocus;
import net.fennora.sytaren.speech.txz.tmp.ITmpIVoiceGUI;
import net.fennora.sytaren.speech.txz.tmp.ITmpInitListener;
import net.fennora.sytaren.speech.txz.tmp.ITmpInitManager;
import net.fennora.sytaren.speech.txz.tmp.ITmpModelListError;
import net.fennora.sytaren.speech.txz.tmp.ITmpSetModelError;
import net.fennora.sytaren.speech.txz.tmp.ITmpTTSModel;
import net.fennora.sytaren.speech.txz.tmp.ITmpTTSTheme;
import net.fennora.sytaren.speech.txz.tmp.ITmpTXZRecorder;
import net.fennora.sytaren.speech.txz.tmp.ITmpTtsListener;
import net.fennora.sytaren.speech.txz.tmp.ITmpTtsManager;
import net.fennora.sytaren.speech.txz.tmp.ITmpTxzPlayer;
import net.fennora.sytaren.speech.txz.tmp.ITmpUIBridgeManager;

/**
 * The counterpart of TxzEngineAdapter for engines without the TXZ managers (the iFlytek engine,
 * the default engine): each manager is there but the TXZ engine behind it is not, so registrations
 * are dropped, the voice model list is empty, a model cannot be set and nothing is spoken.
 */
public abstract class IFlytekEngineAdapter implements SpeechEngine {

    public static final ITmpTtsManager NO_TTS_MANAGER = new ITmpTtsManager() {
        @Override
        @Deprecated
        public void setTTSModel(ITmpTTSTheme theme) {
        }

        @Override
        public ITmpSetModelError setTTSModel(ITmpTTSModel model) {
            return ITmpSetModelError.NOT_AVAILABLE;
        }

        @Override
        public ITmpTTSModel getCurTTSModel() {
            return null;
        }

        @Override
        public void getTTSModelList(Function2<ITmpModelListError, List<ITmpTTSModel>, Void> callback) {
            List<ITmpTTSModel> none = new ArrayList<>();
            callback.invoke(ITmpModelListError.NOT_AVAILABLE, none);
        }

        @Override
        public boolean download(ITmpTTSModel model, ITmpDownloadListener listener) {
            return false;
        }

        @Override
        public boolean cancelDownload(ITmpTTSModel model) {
            return false;
        }

        @Override
        public boolean deleteDownload(ITmpTTSModel model) {
            return false;
        }

        /**
         * Nothing can be spoken: the listener hears an error at once.
         */
        @Override
        public ITmpCancelableTask doSpeak(String text, boolean preempt, ITmpTtsListener listener) {
            if (listener != null) {
                listener.onError();
            }
            return new ITmpCancelableTask();
        }

        @Override
        public void cancel(ITmpCancelableTask task) {
        }
    };

    public static final ITmpAsrManager NO_ASR_MANAGER = new ITmpAsrManager() {
        @Override
        public void enableWakeup(boolean enable) {
        }

        @Override
        public void enableWakeupAsr(boolean enable) {
        }

        @Override
        public void enableWakeupGlobal(boolean enable) {
        }

        @Override
        public void regAppNames(String... appNames) {
        }

        @Override
        public void regAudioChannel(String name, String... channelNames) {
        }

        @Override
        public void regContactMobile(String... contacts) {
        }

        @Override
        public void regListName(String name, String... listNames) {
        }

        @Override
        public void updateCurrentDomain(String... domains) {
        }

        @Override
        public void updateNickname(String nickname) {
        }

        @Override
        public void updateWakeupKeywords(String... keywords) {
        }

        @Override
        public void setNLUInterceptor(ITmpINLUInterceptor interceptor) {
        }

        @Override
        public void setNicknameListener(ITmpNicknameListener listener) {
        }

        @Override
        public void openDialogFlow() {
        }

        @Override
        public void closeDialogFlow() {
        }
    };

    public static final ITmpAdapterManager NO_ADAPTER_MANAGER = new ITmpAdapterManager() {
        @Override
        public void setPlayerBuilder(ITmpTxzPlayer.Builder builder) {
        }

        @Override
        public void setRecorder(ITmpTXZRecorder recorder) {
        }

        @Override
        public void setAudioFocusAdapter(ITmpIUE4AudioFocus audioFocus) {
        }

        @Override
        public void setSysStatus(ITmpISystemStatus systemStatus) {
        }

        @Override
        public void setLogManager(ITmpILog log) {
        }

        @Override
        public void setGUI(ITmpIVoiceGUI gui) {
        }

        @Override
        public void setFileConfig(String path) {
        }

        @Override
        public void addMediaPlayer(ITmpIMediaPlayer player) {
        }

        @Override
        public void setAppManager(ITmpIAppManager appManager) {
        }

        @Override
        public void syncAppInfoList(List<ITmpDataAppItemInfo> apps) {
        }

        @Override
        public void setCallImpl(ITmpICall call) {
        }

        @Override
        public void setCallSearchImpl(ITmpICallSearch callSearch) {
        }

        @Override
        public void setNavImpl(ITmpINav nav) {
        }

        @Override
        public void setPoiSearchImpl(ITmpIPoiSearch poiSearch) {
        }

        @Override
        public void setLocationImpl(ITmpILocation location) {
        }

        @Override
        public void updateConnectStatus(boolean connected) {
        }
    };

    /**
     * There is no TXZ engine to start: the listener hears that init failed.
     */
    public static final ITmpInitManager NO_INIT_MANAGER = new ITmpInitManager() {
        public ITmpInitListener listener;

        @Override
        public void setInitListener(ITmpInitListener listener) {
            this.listener = listener;
        }

        @Override
        public void doInitialize() {
            if (listener != null) {
                listener.onInitFailed(-1, "TXZ engine not available");
            }
        }
    };

    public static final ITmpUIBridgeManager NO_UI_BRIDGE_MANAGER = index -> {
    };

    public static final ITmpApplicationAdapter NO_APPLICATION_ADAPTER = new ITmpApplicationAdapter() {
        @Override
        public void onConfigurationChanged(Configuration newConfig) {
        }

        @Override
        public void onLowMemory() {
        }
    };

    @Override
    public boolean supportTTSOnly() {
        return false;
    }

    @Override
    public ITmpTtsManager ttsManager() {
        return NO_TTS_MANAGER;
    }

    @Override
    public ITmpAsrManager asrManager() {
        return NO_ASR_MANAGER;
    }

    @Override
    public ITmpAdapterManager adapterManager() {
        return NO_ADAPTER_MANAGER;
    }

    @Override
    public ITmpInitManager initManager() {
        return NO_INIT_MANAGER;
    }

    @Override
    public ITmpUIBridgeManager uIBridgeManager() {
        return NO_UI_BRIDGE_MANAGER;
    }

    @Override
    public ITmpApplicationAdapter applicationAdapter() {
        return NO_APPLICATION_ADAPTER;
    }
}
