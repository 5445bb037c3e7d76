/*
 * Adapts the app's speech-recognition engine interface to TxzVoiceManager, which does the actual
 * recognition and display. initASR hooks recordCallBack to either the car microphone or
 * RecordManager, and release removes that hook and closes speech. startUnderstand stamps
 * asrStartTime, and only while that value is above zero does recordCallBack handle audio: it drops
 * stale audio, silences a short loud burst at the start of a session and can dump audio to disk.
 * txzAsrListener receives manager events and passes them on to the current ASRListener,
 * TxzVoiceManager and VoicePresenter.
 */
package net.fennora.sytaren.speech.txz;

import android.content.Context;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.RecordCallBack;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.common.voice.record.RecordManager;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.asr.ASRInitListener;
import net.fennora.sytaren.speech.asr.ASRListener;
import net.fennora.sytaren.speech.asr.ErrorLog;
import net.fennora.sytaren.speech.engine.IEngineASR;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;
import net.fennora.sytaren.speech.presenter.VoiceStateProxy;
import net.fennora.sytaren.speech.txz.inter.TxzASRListener;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.FileStorageManager;
import net.fennora.sytaren.utils.L;

public class TxzASR implements IEngineASR {

    /**
     * Set by setAsrByMww and cleared by release. While true, initASR neither shows speech nor
     * reports init success, and show can defer display until the presenter resumes.
     */
    public boolean mvwActive = false;
    public ASRListener asrListener;
    /**
     * Start of the current session in milliseconds. Zero means idle, which isASR reports and which
     * makes recordBuffer ignore all audio.
     */
    public long asrStartTime = 0L;
    /**
     * Grows by one on each startUnderstand and is never reset, so each session's debug dump gets
     * its own file name.
     */
    public int startCount = 0;

    /**
     * Set true by txzAsrListener.asrBegin and false by asrEnd.
     */
    public boolean startAsr = false;

    public boolean isStartAsr() {
        return startAsr;
    }

    public static volatile TxzASR instance;

    /**
     * Double-checked lazy singleton; the volatile field keeps other threads from seeing a
     * half-built instance.
     */
    public static TxzASR getInstance() {
        if (instance == null) {
            synchronized (TxzASR.class) {
                if (instance == null) {
                    instance = new TxzASR();
                }
            }
        }
        return instance;
    }

    /**
     * Resets the record callback's buffer counter, so the next first buffer gets the burst check
     * again.
     */
    public void init() {
        if (recordCallBack != null)
            recordCallBack.recordEnd();
    }

    @Override
    public void initASR(Context context, ASRInitListener listener) {
        L.d("TXZASRPresenterImpl", "initASR isAlive = " + VoicePresenter.getPresenter().isAlive());
        // When a wake-word session is active, speech is not shown again and the listener gets no
        // success call.
        if (!mvwActive) {
            TxzVoiceManager.getInstance(context).showSpeech();
            if (listener != null) {
                listener.asrInitSuccess();
            }
        }
        PXCForCar pxcForCar = PXCService.getInstance(MainApplication.getInstance())
                .getPXCForCar();
        // With car mic support, the car feeds recordCallBack and the callback is taken off
        // RecordManager, so it is not fed from both sources; otherwise RecordManager feeds it.
        if (pxcForCar.isSupportMic()) {
            pxcForCar
                    .setCarMicRecordCallBack(recordCallBack);
            RecordManager.getManager().removeCallBack(recordCallBack);
        } else {
            RecordManager.getManager().addCallBack(recordCallBack);
        }
    }

    @Override
    public void removeASRListener() {
        asrListener = null;
    }

    @Override
    public void onEngineEnd() {
        release();
    }

    @Override
    public void setASRListenerAndStartASR(boolean isContinuousDialog, ASRListener listener) {
        setASRListener(listener);
        startUnderstand(isContinuousDialog);
    }

    /**
     * Stamping the time turns on audio handling in recordBuffer; the count changes the dump file
     * name.
     */
    public void startUnderstand(boolean isContinuousDialog) {
        asrStartTime = System.currentTimeMillis();
        startCount++;
    }

    @Override
    public void setMVWBuffer(byte[] data, int offset, int length) {

    }

    @Override
    public String mspSearch(String words) {
        return "";
    }

    @Override
    public void clearSceneSession() {

    }

    public void setAsrByMww() {
        mvwActive = true;
    }

    @Override
    public void endASR() {
        // Zeroing the start time stops recordBuffer from processing further audio, and recordEnd
        // resets the counter for the next session's burst check.
        asrStartTime = 0L;
        if (recordCallBack != null) {
            recordCallBack.recordEnd();
        }
        L.i("TXZASRPresenterImpl", "--------endASR-------");
        if (asrListener != null) {
            asrListener.asrEnd();
        }
    }

    @Override
    public boolean canStartContinuousMode() {
        return false;
    }

    /**
     * Receives microphone audio from whichever source initASR chose; only the byte-array
     * recordBuffer does any work.
     */
    public RecordCallBack recordCallBack = new RecordCallBack() {
        // Number of buffers accepted in this session, where zero marks the first one; reset by
        // recordStart, recordEnd and OnRecordError.
        private int bufferCount;

        @Override
        public void recordStart(int sampleRes, int channel) {
            bufferCount = 0;
            boolean isH5 = "32501".equalsIgnoreCase(ChannelUtil.getLinkChannel(MainApplication.getInstance()));
        }

        // Sample indexes, within the first buffer, of the loud burst's first window and of the
        // first quiet window after it.
        int speechStart = 0;
        int speechEnd = 0;

        @Override
        public boolean isReadShort() {
            return false;
        }

        @Override
        public void recordBuffer(short[] buffer, int offset, int length, int rate) {

        }

        @Override
        public void recordBuffer(@Nullable byte[] buffer, int length, int rate, int channel) {
            if (buffer != null && asrStartTime > 0L) {
                long time = System.currentTimeMillis();
                // Buffer duration in ms for 16-bit samples: 3200 bytes at 16000 Hz gives
                // 3200*1000/16000/2 = 100.
                long frame = length * 1000L / rate / 2L;
                // A buffer whose duration nearly fills the time since start must hold audio
                // recorded before the session began. For example, 100 ms of audio arriving 120 ms
                // after start gives 120-100=20 < 30 and is dropped, while the same buffer at 140
                // ms is kept.
                if (time - asrStartTime - frame < 30) {
                    L.d("TXZASRPresenterImpl", "drop old audio data " + (time - asrStartTime) + "," + "frame:" + frame + ",freq:" + rate + ",length:" + length);
                    return;
                }
                // On the first buffer, silence the first loud burst (128-sample windows above the threshold)
                if (bufferCount == 0) {
                    // wrap shares the caller's array, so zeros written through shortBuffer change
                    // the bytes that are dumped afterwards.
                    ByteBuffer byteBuffer = ByteBuffer.wrap(buffer, 0, length);
                    byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    ShortBuffer shortBuffer = byteBuffer.asShortBuffer();
                    int ThreshHold = 1000;
                    int pos = 0;
                    speechStart = 0;
                    speechEnd = 0;
                    // Each pass averages the absolute value of 128 samples. The first window above
                    // 1000 sets speechStart, and the first quiet window after it sets speechEnd
                    // and stops the scan. For example, loud windows at 256 and 384 followed by a
                    // quiet one at 512 give start 256 and end 512.
                    for (; pos < length / 2 - 128; ) {
                        int sum = 0;
                        for (int index = pos; index < pos + 128; index++) {
                            sum += Math.abs(shortBuffer.get());
                        }
                        if (sum / 128 > ThreshHold) {
                            if (speechStart == 0) {
                                speechStart = pos;
                            }
                        } else if (speechStart > 0) {
                            speechEnd = pos;
                            break;
                        }
                        pos += 128;
                    }
                    int span = (speechEnd - speechStart);
                    L.d("TXZASRPresenterImpl", "span:" + span + " start:" + speechStart + " end:" + speechEnd + " total:" + (length / 2));
                    // Span is counted in samples, and only a burst that ends inside this buffer
                    // and is shorter than 5600 samples is zeroed; the example above zeroes samples
                    // 256 to 511. If the loud run never ends, speechEnd stays 0, span is not
                    // positive, and nothing changes.
                    if (span > 0 && span < 5600) {
                        ((Buffer) shortBuffer).position(speechStart);
                        for (int index = 0; index < span; index++) {
                            shortBuffer.put((short) 0);
                        }
                    }
                }

                // The dump runs after silencing, so the file holds the edited audio.
                if (DebugManager.get().isWriteVoice2File()) {
                    writeVoiceToFile(buffer, length);
                }
                if (buffer.length != length) {
                    byte[] copy = new byte[length];
                    System.arraycopy(buffer, 0, copy, 0, length);
                }
                // Only buffers that pass the stale-audio check are counted, so the burst check
                // applies to the first kept buffer.
                bufferCount++;
            }
        }

        @Override
        public void recordBufferByCar(byte[] buffer, int offset, int length, int rate) {

        }

        @Override
        public void onVolumeChange(int volume) {

        }

        @Override
        public void recordEnd() {
            bufferCount = 0;
        }

        @Override
        public void OnRecordError(int err) {
            bufferCount = 0;
            ErrorLog.logError("OnRecordError:", err, "TXZASRPresenterImpl");
        }
    };

    @Override
    public void release() {
        // Unhooks recordCallBack from both audio sources and closes the manager's speech. Clearing
        // mvwActive means the next initASR shows speech again.
        L.e("TXZASRPresenterImpl", "--------release TXZASR------- ");
        asrStartTime = 0L;
        if (recordCallBack != null)
            recordCallBack.recordEnd();
        asrStartTime = 0L;
        RecordManager.getManager()
                .removeCallBack(recordCallBack);
        PXCService.getInstance(MainApplication.getInstance())
                .getPXCForCar().setCarMicRecordCallBack(null);
        mvwActive = false;
        TxzVoiceManager.getInstance(MainApplication.getInstance()).closeSpeech(true);
    }

    public void setASRListener(ASRListener listener) {
        // The first listener is kept until removeASRListener clears it, and later ones are
        // ignored; txzAsrListener is re-registered with the manager on every call.
        if (asrListener == null)
            asrListener = listener;
        TxzVoiceManager.getInstance(MainApplication.getInstance()).setAsrListener(txzAsrListener);
    }

    public boolean isMvw() {
        return mvwActive;
    }

    @Override
    public boolean isASR() {
        return asrStartTime > 0L;
    }

    @Nullable
    public TxzASRListener getTxzAsrListener() {
        return txzAsrListener;
    }

    /**
     * asrListener is read when each event arrives, so after removeASRListener the events still
     * reach the manager-side effects but no listener.
     */
    public final TxzASRListener txzAsrListener = new TxzASRListener() {
        @Override
        public void asrBegin() {
            if (asrListener != null) {
                asrListener.asrBegin();
            }
            startAsr = true;
        }

        @Override
        public void asrEnd() {
            startAsr = false;
        }

        @Override
        public void asrError(int err, String msg) {
            if (asrListener != null) {
                asrListener.asrError(err, msg);
            }
        }

        @Override
        public void asrExit() {
            // Exit handling runs on the pool after 200 ms through ExitRunnable instead of inline.
            CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(new ExitRunnable(), 200);
        }

        @Override
        public void asrRecognize(String word) {
            if (asrListener != null) {
                asrListener.asrRecognize(word);
            }
            // The recognized word is also sent back to the manager as text.
            TxzVoiceManager.getInstance(MainApplication.getInstance()).sendTtsText(word);
        }

        @Override
        public void asrVolume(int volume) {
            if (asrListener != null) {
                asrListener.asrVolume(volume);
            }
        }

        @Override
        public boolean process(boolean isRecognizeText, TxzShowingObject showingObject, IProcessInterceptor processInterceptor) {

            // The manager processes with a TxzProcessInterceptor that wraps the caller's
            // interceptor.
            boolean processResult = TxzVoiceManager.getInstance(MainApplication.getInstance()).process(isRecognizeText,
                    showingObject,
                    new TxzProcessInterceptor(showingObject, isRecognizeText, processInterceptor));
            L.ps("TXZASRPresenterImpl", "interceptor processResult = " + processResult);
            if (processInterceptor != null) {
                // If the caller's interceptor has not intercepted and processing succeeded, it
                // receives callBackInterceptor with empty text, false and null.
                if (!processInterceptor.getInterceptState()) {
                    if (processResult) {
                        processInterceptor.callBackInterceptor("", false, null);
                    }
                }
            }
            return processResult;
        }

        @Override
        public void show(TxzShowingObject showingObject) {
            if (showingObject != null) {
                // A start object's text is sent as not being showing text; any other object's text
                // is sent as showing text.
                boolean isShowingText = !showingObject.isStart();
                TxzVoiceManager.getInstance(MainApplication.getInstance()).sendTtsText(showingObject.getText(), isShowingText);
                Runnable callBack = new ShowRunnable(asrListener, showingObject);
                boolean isAlive = VoicePresenter.getPresenter().isAlive();
                boolean isChat = showingObject.isChat();
                boolean isMVW = TxzASR.getInstance().isMvw();

                L.d("TXZASRPresenterImpl", "isAlive: " + isAlive + " isChat: " + isChat + " isMvm: " + isMVW);
                // When the presenter is not alive, a chat result from a wake-word session waits
                // until the presenter resumes; every other case is shown at once.
                if (!isAlive && isChat && isMVW) {
                    VoicePresenter.getPresenter().addOnResume(callBack);
                } else {
                    callBack.run();
                }
            }
        }

        @Override
        public void callBackVoiceState(int asrState) {
            // States change only while the presenter is alive. Codes 0, 1 and 2 map to speaking,
            // listening and processing, and any other code is ignored.
            if (VoicePresenter.getPresenter().isAlive()) {
                switch (asrState) {
                    case 0:
                        VoicePresenter.getPresenter().changeASRStateForTxz(VoicePresenter.ASRStatue.SpeakingTTS);
                        break;
                    case 1:
                        VoicePresenter.getPresenter().changeASRStateForTxz(VoicePresenter.ASRStatue.Listening);
                        break;
                    case 2:
                        VoicePresenter.getPresenter().changeASRStateForTxz(VoicePresenter.ASRStatue.Processing);
                        break;
                }

            }

        }
    };

    private void writeVoiceToFile(final byte[] data, final int length) {
        if (data == null)
            return;

        // Appends to a file named from the recording thread id and startCount, so one session's
        // buffers on one thread collect in one raw file; IO errors are only logged.
        final File file = new File(FileStorageManager.getAsrDir(), Thread.currentThread().getId() + "-" + startCount + ".raw");

        try (FileOutputStream os = new FileOutputStream(file, true)) {
            os.write(data, 0, length);
            os.flush();
        } catch (final IOException e) {
            L.e("TXZASRPresenterImpl", e);
        }
    }

    /**
     * Hands an empty SRData and an exit result to asrTools, but only while the presenter is alive;
     * otherwise the exit does nothing.
     */
    public static class ExitRunnable implements Runnable {
        @Override
        public void run() {
            DefaultProcessResult processResult = new DefaultProcessResult();
            SRData voiceData = new SRData();
            if (VoicePresenter.getPresenter().isAlive()) {
                VoicePresenter.getPresenter().asrTools(voiceData, processResult);
            }
        }
    }

    /**
     * Fixed result with the Exit code, no TTS and no payload.
     */
    public static class DefaultProcessResult extends VoiceSlaver.ProcessResult {
        @Override
        public VoiceSlaver.ProcessResultCode getResult() {
            return VoiceSlaver.ProcessResultCode.Exit;
        }

        @Nullable
        @Override
        public String getTTS() {
            return null;
        }

        @Nullable
        @Override
        public Object getObject() {
            return null;
        }

        @Override
        public boolean isExit() {
            return true;
        }
    }

    /**
     * Keeps the listener that was current when it was built. run reads the text aloud on the main
     * thread only if that listener is non-null and the presenter is alive, and then always passes
     * the object to TxzVoiceManager.show.
     */
    public static class ShowRunnable implements Runnable {
        public ASRListener asrListener;
        public TxzShowingObject showingObject;

        public ShowRunnable(ASRListener asrListener, TxzShowingObject showingObject) {
            this.asrListener = asrListener;
            this.showingObject = showingObject;
        }

        public final void readShowingText() {
            VoiceStateProxy.get().onlyReadAction(this.showingObject.getText());
        }

        @Override
        public void run() {
            if (asrListener != null && VoicePresenter.getPresenter().isAlive()) {
                CBThreadPoolExecutor.runOnMainThread(this::readShowingText);
            }
            TxzVoiceManager.getInstance(MainApplication.getInstance()).show(showingObject);
        }
    }
}
