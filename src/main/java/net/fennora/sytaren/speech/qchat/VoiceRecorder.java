/*
 * Records voice from either the car microphone or the phone recorder, scales its gain, measures
 * loudness, AMR-encodes it and hands fixed-size chunks to a `ChunkedListener`. Both capture paths
 * feed the same `chatCallBack`. Car audio arrives as bytes and is repacked into 7200-sample blocks
 * before the short-array handler runs. The handler tracks silence through `silenceStart` and
 * `startTime` to trigger auto-stop. It also accumulates loudness so `stopIMRecorder` can adapt the
 * shared static gain and persist it for the next `startRecord`.
 */
package net.fennora.sytaren.speech.qchat;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.kvh.media.amr.AmrEncoder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.fennora.sytaren.RepackageByte;
import net.fennora.sytaren.common.RecordCallBack;
import net.fennora.sytaren.common.voice.record.RecordManager;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_VR_STATUS;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

/**
 * 录音工具类
 */
public class VoiceRecorder {

    /**
     * Receives one callback per processed chunk. `autoStopEnabled` gates both silence-driven
     * `onAutoStopSpeak` triggers.
     */
    public abstract static class ChunkedListener {
        public boolean autoStopEnabled;

        public ChunkedListener(boolean autoStopEnabled) {
            this.autoStopEnabled = autoStopEnabled;
        }

        public abstract void onAutoStopSpeak();

        public abstract void onVolumeChange(float volume);

        public abstract void onStart();

        public abstract void recordError(int errorCode);

        public abstract void recordEnd();

        /**
         * The buffer is the shared 1440-byte encoded array, reused and overwritten for every
         * chunk.
         */
        public abstract void chunkedFile(byte[] buffer, float gain, float volume, int sampleRate, int channels);
    }

    public static final int DEFAULT_FLAG = 0;


    static {
        // Runs once at class load, before any `AmrEncoder.encode` call in the callback.
        AmrEncoder.init(DEFAULT_FLAG);
    }

    /**
     * Static, so every recorder shares one gain. It is loaded in `startRecord`, blended and saved
     * in `stopIMRecorder`.
     */
    public static float gain = 2.0f;
    public Context context;

    public ChunkedListener listener;

    /**
     * -1 means no speech yet this session, 0 means speech is ongoing, and any positive value is
     * the time silence began after speech.
     */
    public long silenceStart = -1;//small volume
    /**
     * Set only by `recordStart`; -1 after `recordEnd`.
     */
    public long startTime = -1;

    /**
     * 7200 samples, matching the 14400-byte packages from `packager` at two bytes per
     * little-endian sample.
     */
    public short[] pcmBuffer = new short[7200];

    public VoiceRecorder() {

    }

    public VoiceRecorder(@Nullable ChunkedListener listener) {
        this.listener = listener;
    }

    /**
     * Sum and count of per-chunk average loudness for chunks judged to contain speech; both are
     * reset in `startRecord`.
     */
    public double volumeSum;
    public int volumeCount;

    @Nullable
    public RecordCallBack getChatCallBack() {
        return chatCallBack;
    }

    /**
     * Synchronized with `stopIMRecorder`, so a start cannot interleave with a stop that is still
     * waiting on the car's response.
     */
    public synchronized void startRecord(@NonNull Context context, boolean needNavi, @Nullable final ChunkedListener listener) {
        gain = SpUtil.getFloat(context, "VoiceRecordermul", 2.0f);
        this.listener = listener;
        this.context = context;
        silenceStart = -1;
        final PXCService pxcService = PXCService.getInstance(context);
        // Only one capture path is armed, but both deliver into `chatCallBack`.
        if (pxcService.getPXCForCar().isSupportMic()) {
            pxcService.getPXCForCar().setCarMicRecordCallBack(chatCallBack);
            pxcService.getPXCForCar().startCarMICRecord(needNavi);
        } else {
            RecordManager.getManager().setIMCallBack(chatCallBack);
            RecordManager.getManager().startIMRecorder(context, needNavi);
        }
        // Tells the car, if connected, that IM voice recording is active.
        ECP_P2C_VR_STATUS ecp_p2C_vr_status = new ECP_P2C_VR_STATUS(context);
        ecp_p2C_vr_status.setSource(ECP_P2C_VR_STATUS.VR_STATUS_SOURCE.IM);
        ecp_p2C_vr_status.setStatus(true);
        pxcService.getPXCForCar().addSendCmdIfConnected(ecp_p2C_vr_status);
        volumeSum = 0;
        volumeCount = 0;
    }

    /**
     * 停止录音
     *
     * @param context 上下文
     */
    public synchronized void stopIMRecorder(@NonNull Context context) {
        // Clearing the listener first stops chunk, volume and end callbacks reaching the caller
        // during shutdown.
        listener = null;
        if (volumeSum > 0 && volumeCount > 0) {
            // Inverse of the mean loudness, scaled by 1000, averaged with the old gain. For
            // example, 4 chunks summing to 200 give 4000 / 200 = 20, and a gain of 2.0 becomes (2
            // + 20) / 2 = 11.
            double volume = (volumeCount * 1000.0) / volumeSum;
            L.e("VoiceRecorder", "VoiceRecordermul:" + volume);
            gain = (float) ((gain + volume) / 2.0f);
        }
        // Saved even when no chunk qualified, so the next session starts from the current gain.
        SpUtil.put(context, "VoiceRecordermul", gain);
        RecordManager.getManager().stopIMRecorder(context);
        final PXCService pxcService = PXCService.getInstance(context);
        // The car mic callback is kept while the presenter is alive and detached otherwise.
        if (!VoicePresenter.getPresenter().isAlive()) {
            pxcService.getPXCForCar().setCarMicRecordCallBack(null);
        }
        boolean isSupportWakaup = EngineManager.getSettings().isSpeechWakeup();
        pxcService.getPXCForCar().stopCarMICRecord(isSupportWakaup);
        // Counted down by a response, removal, error or response error, so any outcome releases
        // the wait.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        ECP_P2C_VR_STATUS ecp_p2C_vr_status = new ECP_P2C_VR_STATUS(context) {
            @Override
            public int onResponse() {
                L.d("ECP_P2C_VR_STATUS", "on response.");
                countDownLatch.countDown();
                return 0;
            }

            @Override
            public void onRemove() {
                countDownLatch.countDown();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                countDownLatch.countDown();
            }

            @Override
            public void onResponseError() {
                super.onResponseError();
                countDownLatch.countDown();
            }
        };
        ecp_p2C_vr_status.setSource(ECP_P2C_VR_STATUS.VR_STATUS_SOURCE.IM);
        ecp_p2C_vr_status.setStatus(false);
        PXCForCar pxcForCar = pxcService.getPXCForCar();
        if (pxcForCar.addSendCmdIfConnected(ecp_p2C_vr_status)
                && pxcForCar.isConnecting()) {
            // Only this project type blocks: up to 1800 ms for the latch, then a further wait on
            // the latch's monitor of up to 200 ms. The lock on this recorder is held throughout.
            if (pxcForCar.isYKT_XX_Project()) {
                try {
                    synchronized (countDownLatch) {
                        countDownLatch.await(1800, TimeUnit.MILLISECONDS);
                    }
                    synchronized (countDownLatch) {
                        countDownLatch.wait(200);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public boolean isRecording() {
        return RecordManager.getManager().isIMRecording();
    }

    public RecordCallBack chatCallBack = new RecordCallBack() {
        @Override
        public void recordBuffer(@Nullable byte[] buffer, int offset, int samples, int sampleRate) {

        }

        @Override
        public void recordBuffer(@NonNull short[] buffer, int samples, int sampleRate, int channels) {
            // Only blocks of exactly 7200 samples are processed; any other size is reported to the
            // listener as an error code equal to the sample count.
            if (samples != 3600 * 2) {
                L.e("VoiceRecorder", "count error!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                if (listener != null) {
                    listener.recordError(samples);
                }
            } else {
                // Each 160-sample frame whose absolute sum exceeds 25000 counts as loud and adds
                // sum / 1000 + 0.5. For example, a sum of 40000 adds 40.5.
                int loudFrames = 0;
                double avg = 0;
                long tempkk = 0;
                double volume = 0;
                for (int i = 0; i < buffer.length; i++) {
                    // Accumulated before the sample is overwritten below, so the average uses the
                    // unscaled amplitude.
                    avg += Math.abs(buffer[i]);
                    tempkk += Math.abs(buffer[i]);
                    if ((i+1) % 160 == 0) {
                        if (tempkk > 25000) {
                            double volume2 = tempkk / 1000.0;
                            volume += (volume2 + 0.5);
                            loudFrames++;
                        }
                        tempkk = 0;
                    }

                    // Scaled samples are clamped to the 16-bit range. For example, 20000 at gain
                    // 2.0 gives 40000, stored as 32767.
                    int k = (int) (buffer[i] * gain);
                    if (k >= Short.MAX_VALUE) {
                        buffer[i] = Short.MAX_VALUE;
                    } else if (k <= Short.MIN_VALUE) {
                        buffer[i] = Short.MIN_VALUE;
                    } else {
                        buffer[i] = (short) k;
                    }
                }
                //语音压缩编码
                for (int step = 0; step < 45; step++) {
                    // 45 frames of 160 samples cover all 7200. Each frame's output goes to a
                    // 32-byte slot, so 45 × 32 = 1440 fills `additionBytes`.
                    System.arraycopy(buffer, step * 160, bBuffer, 0, bBuffer.length);
                    int endata_int = AmrEncoder.encode(AmrEncoder.Mode.MR122.ordinal(), bBuffer, cBuffer);
                    System.arraycopy(cBuffer, 0, additionBytes, step * 32, endata_int);
                }
                double currVolume2 = avg / samples;//平均幅值
                double currVolume3 = currVolume2 * VoiceRecorder.getGain();
                if (currVolume3 >= 8000.0) {
                    currVolume3 = 8000.0;
                }
                // Normalises to 0..1. For example, an average of 1000 at gain 2.0 gives 2000 /
                // 8000 = 0.25, above the 0.2 silence threshold.
                double currVolume = currVolume3 / 8000.0;
                ChunkedListener chunkedListener = listener;
                if (currVolume < 0.2) {//静音点
                    if (silenceStart == 0) {//第一次出现静音点
                        silenceStart = System.currentTimeMillis();
                    } else if (silenceStart == -1) {//一开始就没说话
                        long now = System.currentTimeMillis();
                        // With no speech since `recordStart`, every quiet chunk after 4000 ms asks
                        // to stop, unless the auto-test connection is connecting.
                        if (now - startTime > 1000 * 4) {//四秒内没说话~
                            L.d("VoiceRecorder", " no voice~~~ avg volume=" + currVolume + "  from " + startTime);
                            if (chunkedListener != null && chunkedListener.autoStopEnabled) {
                                if (!PXCService.getInstance(context).getPXCForAutoTest().isConnecting()) {
                                    chunkedListener.onAutoStopSpeak();
                                }
                            }
                        }
                    }
                } else {//还在说话
                    silenceStart = 0;
                }

                if (chunkedListener != null) {
                    // The reported volume is floored at 0.1.
                    chunkedListener.chunkedFile(additionBytes, getGain(), (float) (currVolume < 0.1f ? 0.1f : currVolume), sampleRate, channels);
                }
                L.d("VoiceRecorder", " some speak! avg volume=" + currVolume + " ,last small  :" + (silenceStart <= 0 ? 0 : (System.currentTimeMillis() - silenceStart) / 1000));
                //超过3秒钟没说话（可调整)，结束录音
                if (chunkedListener != null && chunkedListener.autoStopEnabled
                        && silenceStart > 0 && System.currentTimeMillis() - silenceStart > 1000 * 3) {
                    // After speech, silence lasting over 3000 ms triggers the stop on every later
                    // quiet chunk until speech resets `silenceStart` to 0.
                    chunkedListener.onAutoStopSpeak();
                }
                // Only chunks with more than 3 loud frames feed the gain statistics, using their
                // mean loud-frame value.
                if (loudFrames > 3) {//超过3次，认为录制到正常语音
                    volume /= loudFrames;
                    if (volume > 0) {
                        volumeSum += volume;
                        volumeCount++;
                    }
                }

            }
        }

        @Override
        public void recordBufferByCar(@Nullable byte[] buffer, int count, int sampleRate, int channels) {
            // Car audio is read as little-endian 16-bit samples, `count / 2` of them. The total is
            // divided by the byte count, which gives half the per-sample mean.
            ByteBuffer byteBuffer = ByteBuffer.wrap(buffer, 0, count);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            ShortBuffer shortBuffer = byteBuffer.asShortBuffer();
            long totalVolume = 0;
            for (int i = 0; i < count / 2; i++) {
                totalVolume += Math.abs(shortBuffer.get());
            }
            onVolumeChange((int) (totalVolume / count));
            try {
                // The bytes are accumulated until a full 14400-byte package exists; failures are
                // logged rather than thrown to the caller.
                packager.appendData(buffer, 0, count);
            } catch (Exception exception) {
                L.e("VoiceRecorder", exception);
            }
        }

        // Scratch arrays reused across chunks: one 160-sample input frame, one 32-byte encoded
        // frame, and the 1440-byte chunk handed to the listener.
        public short[] bBuffer = new short[160];
        public byte[] cBuffer = new byte[32];
        public byte[] additionBytes = new byte[1440];

        @Override
        public void OnRecordError(int errorCode) {
            if (listener != null) {
                listener.recordError(errorCode);
            }
        }

        @Override
        public void onVolumeChange(int volume) {
            if (listener != null) {
                // Scaled by gain, capped at 8000, normalised and floored at 0.1, matching the
                // scaling in the chunk handler.
                double gainVolume = volume * 1.0f * getGain();
                if (gainVolume > 8000) {
                    gainVolume = 8000;
                }
                double currVolume = gainVolume / 8000;
                listener.onVolumeChange((float) (currVolume < 0.1f ? 0.1f : currVolume));
            }
        }

        @Override
        public void recordEnd() {
            // Resetting both fields makes the next session start in the no-speech state.
            silenceStart = -1;
            startTime = -1;
            if (listener != null) {
                listener.recordEnd();
            }
        }

        @Override
        public void recordStart(int sampleRate, int channels) {
            silenceStart = -1;
            // Starts the 4-second no-speech timer used in the chunk handler.
            startTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onStart();
            }
        }

        @Override
        public boolean isReadShort() {
            return true;
        }

        // 160 × 90 = 14400 bytes per package, which is exactly the 7200-sample `pcmBuffer`.
        public final RepackageByte packager = new RepackageByte(160 * 90) {
            @Override
            public void onOnePackageFinished(byte[] bytes) {
                ByteBuffer buffer = ByteBuffer.wrap(bytes);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                ShortBuffer shortBuffer = buffer.asShortBuffer();
                // The one `pcmBuffer` is reused for every package and handed to the short-array
                // handler as a 7200-sample block at 16000 Hz mono.
                shortBuffer.get(pcmBuffer, 0, pcmBuffer.length);
                chatCallBack.recordBuffer(pcmBuffer, pcmBuffer.length, 16000, 1);
            }
        };
    };

    public static float getGain() {
        return gain;
    }
}
