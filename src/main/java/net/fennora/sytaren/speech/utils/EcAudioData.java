/*
 * Implements the audio-wave callbacks by turning a PCM stream into commands for the car.
 * onReadStart sends a start command with the format, rate, channel setting and buffer size;
 * onReadData sends one TTS data command per chunk; onReadEnd sends a stop command. onReadEnd then
 * blocks the calling thread for a bounded time before returning.
 */
package net.fennora.sytaren.speech.utils;

import android.app.Application;
import android.media.AudioFormat;
import android.media.AudioTrack;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.sdk_communication.ECP_AUDIO_TYPE;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_START;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_STOP;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_TTS_DATA;
import net.fennora.sytaren.sdk_communication.PXCBasePair;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.inter.AudioDataWave;
import net.fennora.sytaren.utils.L;

public class EcAudioData implements AudioDataWave {

    /**
     * Monitor that onReadEnd waits on after the stop command; nothing in this class notifies it.
     */
    public final Object lock = new Object();
    public int audioFormat;
    /**
     * Holds an AudioFormat channel configuration such as CHANNEL_OUT_MONO, not a count, and is
     * passed as such to getMinBufferSize and the start command.
     */
    public int channelCount;
    public int sampleRate;
    /**
     * Comes from AudioTrack.getMinBufferSize. For an unsupported combination that call returns a
     * negative error code, and the start command receives that value unchanged.
     */
    public final int bufferSize;

    /**
     * Defaults are 16-bit PCM, the mono output channel setting and 16000 Hz.
     */
    public EcAudioData() {
        audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        channelCount = AudioFormat.CHANNEL_OUT_MONO;
        sampleRate = 16000;
        bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelCount, audioFormat);
    }

    public EcAudioData(int audioFormat, int channelCount, int sampleRate) {
        this.audioFormat = audioFormat;
        this.channelCount = channelCount;
        this.sampleRate = sampleRate;
        this.bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelCount, audioFormat);
        System.currentTimeMillis();
    }

    @Override
    public void onReadData(byte[] data, int length) {
        Application context = MainApplication.getInstance();
        PXCBasePair pxcForCar = PXCService.getInstance(context).getPXCForCar();
        ECP_P2C_AUDIO_TTS_DATA audioData = new ECP_P2C_AUDIO_TTS_DATA(context);
        // Only the first length bytes of data belong to this chunk; a reader may pass a reused
        // buffer whose tail holds older bytes.
        audioData.setAudioData(data, length);
        pxcForCar.addSendCmdIfConnected(audioData);
    }

    @Override
    public void onReadEnd() {
        Application context = MainApplication.getInstance();
        PXCBasePair pxcForCar = PXCService.getInstance(context).getPXCForCar();
        // Counted down by any of the four outcomes of the stop command. The wait below therefore
        // ends on a response, an error, removal or lack of support, or after 1000 ms.
        CountDownLatch latch = new CountDownLatch(1);
        ECP_P2C_AUDIO_STOP ecpP2CAudioStop = new ECP_P2C_AUDIO_STOP(context) {
            @Override
            public int onResponse() {
                latch.countDown();
                return super.onResponse();
            }

            @Override
            public void onError(Throwable throwable) {
                latch.countDown();
                super.onError(throwable);

            }

            @Override
            public void onRemove() {
                latch.countDown();
                super.onRemove();
            }

            @Override
            public void unsupported() {
                latch.countDown();
                super.unsupported();
            }
        };
        ecpP2CAudioStop.setAudioType(ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_TTS);
        pxcForCar.addSendCmdIfConnected(ecpP2CAudioStop);
        try {
            synchronized (latch) {
                latch.await(1000, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException ignore) {
        }
        long start = System.currentTimeMillis();
        synchronized (lock) {
            try {
                // Nothing in this class calls notify on lock, so this wait normally runs the full
                // 2000 ms, which the log line below compares with the time actually spent. With
                // the 1000 ms latch wait, onReadEnd can take about three seconds in total.
                lock.wait(2000);
            } catch (InterruptedException ignore) {
            }
        }
        L.d("EcAudioData", "sleep:" + 2000 + ",real sleep:" + (System.currentTimeMillis() - start));
    }

    @Override
    public void onReadStart() {
        Application context = MainApplication.getInstance();
        PXCBasePair pxcForCar = PXCService.getInstance(context).getPXCForCar();
        ECP_P2C_AUDIO_START ecpP2CAudioStart = new ECP_P2C_AUDIO_START(context);
        ecpP2CAudioStart.setAudioType(ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_TTS);
        ecpP2CAudioStart.setAudioFormat(audioFormat);
        ecpP2CAudioStart.setSampleRateInHz(sampleRate);
        ecpP2CAudioStart.setChannelCnt(channelCount);
        ecpP2CAudioStart.setBufferSize(this.bufferSize);
        // Sent before any data chunk and carries the format of the data that follows.
        pxcForCar.addSendCmdIfConnected(ecpP2CAudioStart);
    }
}
