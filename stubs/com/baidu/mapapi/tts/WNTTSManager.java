// Stands in for the Baidu Map SDK (bike/walk navigation) (com.baidu.mapapi.tts.WNTTSManager), written from the callers; not the SDK.
package com.baidu.mapapi.tts;

/** Keeps the speech callback and listener of walk/ride navigation; the stand-in never speaks, so it calls neither. */
public class WNTTSManager {
    public interface IWNOuterTTSPlayerCallback {
        int playTTSText(String speech, int preempt, int type);

        int getTTSState();
    }

    public interface IOnTTSPlayStateChangedListener {
        void onPlayStart();

        void onPlayEnd(String speechId);

        void onPlayError(int code, String message);
    }

    private static final WNTTSManager INSTANCE = new WNTTSManager();

    private IWNOuterTTSPlayerCallback playerCallback;
    private WNTTsInitConfig config;
    private IOnTTSPlayStateChangedListener stateListener;

    public static WNTTSManager getInstance() {
        return INSTANCE;
    }

    public void initTTS(IWNOuterTTSPlayerCallback callback) {
        playerCallback = callback;
    }

    public void initTTS(WNTTsInitConfig config) {
        this.config = config;
    }

    public void setOnTTSStateChangedListener(IOnTTSPlayStateChangedListener listener) {
        stateListener = listener;
    }
}
