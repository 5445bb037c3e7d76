/*
 * Passes recorded byte buffers to TxzVoiceManager.recordByCar, whether they come through
 * recordBuffer or recordBufferByCar, and sends record errors to ErrorLog tagged "TxzMVW"; the
 * short[] overload and the start, end and volume events do nothing.
 */
package net.fennora.sytaren.speech.txz;

import androidx.annotation.Nullable;

import net.fennora.sytaren.common.RecordCallBack;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.speech.asr.ErrorLog;

class TxzMVWRecordCallBack implements RecordCallBack {
    @Override
    public void recordStart(int sample_rate, int channel) {}

    @Override
    public void recordBuffer(@Nullable byte[] buffer, int channel, int length, int encodeType) {
        // A null buffer is dropped before it reaches TxzVoiceManager; recordBufferByCar uses the
        // same check.
        if (buffer == null) return;
        TxzVoiceManager.getInstance(MainApplication.getInstance())
                .recordByCar(buffer, channel, length, encodeType);
    }

    @Override
    public void recordBuffer(short[] buffer, int channel, int length, int encodeType) {}

    @Override
    public void recordBufferByCar(byte[] buffer, int channel, int length, int encodeType) {
        if (buffer == null) return;
        TxzVoiceManager.getInstance(MainApplication.getInstance())
                .recordByCar(buffer, channel, length, encodeType);
    }

    @Override
    public void OnRecordError(int status) {
        ErrorLog.logError("OnRecordError:", status, "TxzMVW");
    }

    @Override
    public boolean isReadShort() {
        // Reports false, and the short[] overload is empty, so only byte buffers are forwarded.
        return false;
    }

    @Override
    public void onVolumeChange(int db) {}

    @Override
    public void recordEnd() {}
}
