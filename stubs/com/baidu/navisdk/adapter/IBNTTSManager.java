// Stands in for the Baidu Navi SDK (com.baidu.navisdk.adapter.IBNTTSManager), written from the callers; not the SDK.
package com.baidu.navisdk.adapter;

import com.baidu.navisdk.adapter.struct.BNTTsInitConfig;

public interface IBNTTSManager {
    interface IBNOuterTTSPlayerCallback {
        int playTTSText(String speech, String utteranceId, int preempt, String speechId);

        int getTTSState();

        String getCurTTSSpeech();
    }

    interface IOnTTSPlayStateChangedListener {
        void onPlayStart();

        void onPlayEnd(String speechId);

        void onPlayError(int code, String message);
    }

    void initTTS(IBNOuterTTSPlayerCallback callback);

    void initTTS(BNTTsInitConfig config);

    void setOnTTSStateChangedListener(IOnTTSPlayStateChangedListener listener);
}
