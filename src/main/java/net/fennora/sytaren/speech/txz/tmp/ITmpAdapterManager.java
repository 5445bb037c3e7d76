package net.fennora.sytaren.speech.txz.tmp;

import java.util.List;

/**
 * What the app lends the TXZ engine: audio in and out, focus, GUI, system state, logs, and the
 * app's media, navigation, phone and app functions, plus the car link state.
 */
public interface ITmpAdapterManager {
    void setPlayerBuilder(ITmpTxzPlayer.Builder builder);

    void setRecorder(ITmpTXZRecorder recorder);

    void setAudioFocusAdapter(ITmpIUE4AudioFocus audioFocus);

    void setSysStatus(ITmpISystemStatus systemStatus);

    void setLogManager(ITmpILog log);

    void setGUI(ITmpIVoiceGUI gui);

    /**
     * A configuration file for the engine, or null for its defaults.
     */
    void setFileConfig(String path);

    void addMediaPlayer(ITmpIMediaPlayer player);

    void setAppManager(ITmpIAppManager appManager);

    void syncAppInfoList(List<ITmpDataAppItemInfo> apps);

    void setCallImpl(ITmpICall call);

    void setCallSearchImpl(ITmpICallSearch callSearch);

    void setNavImpl(ITmpINav nav);

    void setPoiSearchImpl(ITmpIPoiSearch poiSearch);

    void setLocationImpl(ITmpILocation location);

    void updateConnectStatus(boolean connected);
}
