// Stands in for the Baidu Navi SDK (com.baidu.navisdk.adapter.BNTTSManager), written from the callers; not the SDK.
package com.baidu.navisdk.adapter;

import com.baidu.navisdk.adapter.struct.BNTTsInitConfig;

/** Keeps the speech callback and listener the app gives; the stand-in never speaks, so it calls neither. */
final class BNTTSManager implements IBNTTSManager {
    private IBNOuterTTSPlayerCallback playerCallback;
    private BNTTsInitConfig config;
    private IOnTTSPlayStateChangedListener stateListener;

    @Override
    public void initTTS(IBNOuterTTSPlayerCallback callback) {
        playerCallback = callback;
    }

    @Override
    public void initTTS(BNTTsInitConfig config) {
        this.config = config;
    }

    @Override
    public void setOnTTSStateChangedListener(IOnTTSPlayStateChangedListener listener) {
        stateListener = listener;
    }
}
