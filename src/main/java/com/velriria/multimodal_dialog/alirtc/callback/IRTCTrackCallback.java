package com.velriria.multimodal_dialog.alirtc.callback;

/**
 * Trace lines of the RTC link, by type, for the dialog's event tracking.
 */
public interface IRTCTrackCallback {
    void onConvEventTrackCallback(int type, String message);
}
