package com.velriria.multimodal_dialog.alirtc.callback;

public interface IRTCTrackCallback {
    void onConvEventTrackCallback(int type, String message);
}
