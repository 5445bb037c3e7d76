package com.velriria.multimodal_dialog.record;

/**
 * Events of TYAudioRecorder: start, stop, each recorded buffer (with the recorder's silence
 * verdict) and state changes.
 */
public interface IRecorderCallback {
    void onRecorderStart();

    void onRecorderStop();

    /**
     * The return value is the callback's status for the buffer; 0 when it was taken.
     */
    int onRecorderData(byte[] data, int len, boolean isSilence);

    void onRecordStateChanged(TYAudioRecorder.RecordState state);
}
