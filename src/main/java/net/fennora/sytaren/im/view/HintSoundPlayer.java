/*
 * Plays short prompt clips (start, end, error) either on the phone or by streaming them to a
 * connected car. playWav picks the route. If the car link is up and phone voice audio goes to the
 * car, it sends start, data and stop commands, then waits for a play-end callback that
 * OnCarPlayEnd turns into a latch release. Otherwise it plays the PCM through a local AudioTrack
 * and polls the playback head until the clip is nearly done. Both routes block the calling thread.
 * The static byte arrays cache each clip after its first load.
 */
package net.fennora.sytaren.im.view;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import androidx.annotation.NonNull;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.voice.record.RecordManager;
import net.fennora.sytaren.sdk_communication.CarAudioPlayEndDispatcher;
import net.fennora.sytaren.sdk_communication.ECP_AUDIO_TYPE;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_START;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_STOP;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_VR_DATA;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

public class HintSoundPlayer {
    /**
     * Lazily filled clip caches, shared by all callers. Each stays null until its play method
     * first loads the matching asset, and is reused afterwards.
     */
    public static byte[] startSound, startTxzSound;
    public static byte[] endSound, endTxzSound;
    public static byte[] errorSound, errorTxzSound;

    /**
     * Plays raw 16-bit PCM in bytes at the given rate and channel mask. It returns only after the
     * car reports the end or a timeout passes, or after local playback has reached its last 50 ms,
     * stalled or failed.
     */
    public static void playWav(@NonNull Context context, byte[] bytes, int sampleRate, int channelConfig) {
        PXCForCar forCar = PXCService.getInstance(context).getPXCForCar();
        // The car route is taken only when both conditions hold. Otherwise the clip plays locally.
        if (forCar.isConnecting() && forCar.isPhoneVRAudioDownload2Car()) {
            ECP_P2C_AUDIO_START start = new ECP_P2C_AUDIO_START(context);
            ECP_AUDIO_TYPE type = ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_VR;
            start.setAudioType(type);
            // The channel count field receives the AudioFormat channel mask as passed in, not a
            // number of channels.
            start.setChannelCnt(channelConfig);
            start.setSampleRateInHz(sampleRate);
            start.setAudioFormat(AudioFormat.ENCODING_PCM_16BIT);

            // Commands go out in the order start, data, stop. The whole clip is sent in one data
            // command.
            forCar.addSendCmdIfConnected(start);
            ECP_P2C_AUDIO_VR_DATA data = new ECP_P2C_AUDIO_VR_DATA(context);
            data.setAudioData(bytes, bytes.length);
            forCar.addSendCmdIfConnected(data);
            int timeout = 1000;
            int waitting = 200;
            // Released by OnCarPlayEnd when the car reports that VR audio has finished.
            CountDownLatch latch = new CountDownLatch(1);
            ECP_P2C_AUDIO_STOP stop = new ECP_P2C_AUDIO_STOP(context);
            stop.setAudioType(type);
            // The link is checked again after the data is queued. If it dropped, the stop command
            // and the wait are skipped.
            if (forCar.isConnecting()) {
                long start_time = System.currentTimeMillis();
                forCar.addSendCmdIfConnected(stop);
                OnCarPlayEnd listener = new OnCarPlayEnd(latch);
                try {
                    CarAudioPlayEndDispatcher.get().addListener(listener);
                    synchronized (latch) {
                        // Waits at most 1000 ms for the play-end callback, then continues whether
                        // or not it arrived.
                        latch.await(timeout, TimeUnit.MILLISECONDS);
                    }
                    synchronized (latch) {
                        // A further wait of up to 200 ms on the latch's monitor, taken on both the
                        // signalled and the timed-out path.
                        latch.wait(waitting);
                    }
                } catch (InterruptedException e) {
                } finally {
                    // Always unregisters, including after an interrupt, so the dispatcher does not
                    // keep stale listeners.
                    CarAudioPlayEndDispatcher.get().removeListener(listener);
                }
                L.i(TalkingBaseView.TAG, "-------on playWav Completed------" + (System.currentTimeMillis() - start_time));
                return;
            }
            // Reached when the link dropped after the data was sent. The method then ends without
            // local playback.
            L.e(TalkingBaseView.TAG, "on playWav Completed 1");
        } else {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
                int type;
                // While Bluetooth SCO is on, the clip goes to the voice-call stream so it follows
                // the SCO route. Otherwise it uses the music stream.
                if(audioManager.isBluetoothScoOn()){
                    type = AudioManager.STREAM_VOICE_CALL;
                }else{
                    type = AudioManager.STREAM_MUSIC;
                }
                AudioTrack audioTrack = new AudioTrack(type,
                        sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
                // Logarithmic volume curve from the stored TTS volume (default 100). A setting of
                // 0 gives ln100/ln100, so v = 0. A setting of 90 gives 1 - ln10/ln100 = 0.5. A
                // setting of 99 gives 1 - 0 = 1.
                float v = (float) (1.0 - Math.log(100 - SpUtil.getInt(context, "tts_setting_volume", 100)) / Math.log(100));
                audioTrack.setVolume(AudioTrack.getMaxVolume() * v);
                try {
                    audioTrack.play();
                    // play() comes first so the blocking stream write can drain into a running
                    // track. write returns once every byte is queued, so the loop below only waits
                    // for the tail to be heard.
                    audioTrack.write(bytes, 0, bytes.length);
                    // Count of 16-bit frames in the clip, compared below with the playback head
                    // position.
                    int bytesPerSample = bytes.length / 2 / audioTrack.getChannelCount();
                    int lastPlaybackPos = -1;
                    long timeSinceNewDataAvailable = 0;
                    while (true) {
                        int playbackHeadPosition = audioTrack.getPlaybackHeadPosition();
                        // Ends when the head has passed every frame written or the track has left
                        // the playing state.
                        if (playbackHeadPosition >= bytesPerSample // total 16-bit frames written
                                || audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING)
                            break;

                        int bytesLeft = (bytesPerSample - playbackHeadPosition);
                        // Frames left converted to milliseconds. For example, 8000 frames left at
                        // 16000 Hz gives 500 ms. The product is computed in int before the cast.
                        long timeLeftMs = (long) (1000 * bytesLeft / audioTrack.getSampleRate());
                        long sleepInterval_ms;

                        // For example, 500 ms left gives a 200 ms interval, and 30 ms left gives
                        // 50 ms.
                        if (timeLeftMs < 50)
                            sleepInterval_ms = 50; // bound the time to sleep to something in range of 50 to 200ms
                        else if (timeLeftMs > 200)
                            sleepInterval_ms = 200;
                        else
                            sleepInterval_ms = timeLeftMs;

                        // A head that has not moved adds the full interval to the stall counter,
                        // even though the thread actually slept 50 ms less. Any movement resets
                        // the counter to zero.
                        if (playbackHeadPosition == lastPlaybackPos) {
                            // Give up when the playback head has not moved for more than 200ms.
                            timeSinceNewDataAvailable = timeSinceNewDataAvailable + sleepInterval_ms;
                            if (timeSinceNewDataAvailable > 200) {
                                L.w(TalkingBaseView.TAG, "Waited unsuccessfully for 200ms for AudioTrack to make progress, Aborting");
                                break;
                            }
                        } else
                            timeSinceNewDataAvailable = 0;

                        lastPlaybackPos = playbackHeadPosition;

                        // Stop waiting once no more than 50ms of audio are left to play.
                        int BUFFER_THRESHOLD_MS = 50;
                        // For example, with a 200 ms interval the thread sleeps 150 ms. An
                        // interrupt only cuts that sleep short, and the loop goes on.
                        if (timeLeftMs > BUFFER_THRESHOLD_MS) {
                            try {
                                Thread.sleep(sleepInterval_ms -
                                        BUFFER_THRESHOLD_MS); // wake up just before the last 50ms of buffered audio
                            } catch (InterruptedException ignore) {
                            }
                        } else
                            break;
                    }

                    // Runs on every normal exit from the loop. If an exception is thrown earlier,
                    // the catch logs it and the track is still released.
                    audioTrack.stop();
                } catch (Throwable e) {
                    L.e(TalkingBaseView.TAG, e);
                } finally {
                    // Releases the native track on every path, including after a thrown error.
                    audioTrack.release();
                }
            }
        }
    }

    /**
     * Sample rate for the alternate clips, read from preferences on each call. It defaults to
     * 22050 Hz when unset.
     */
    public static int getTxzSampleRate() {
        return SpUtil.getInt(MainApplication.getInstance(), "sample_rate_txz", 22050);
    }

    /**
     * With a connected DA product it plays the alternate start clip at the stored rate. Otherwise
     * it plays the standard clip at 16000 Hz. Both are mono.
     */
    public static void playStart(@NonNull Context context) {
        PXCForCar forCar = PXCService.getInstance(context).getPXCForCar();
        if (forCar.isDAProduct() && forCar.isConnecting()) {
            if (startTxzSound == null) {
                startTxzSound = RecordManager.getWavByte(context, "talkie_start_txz.wav");
            }
            playWav(context, startTxzSound, getTxzSampleRate(), AudioFormat.CHANNEL_OUT_MONO);
        } else {
            if (startSound == null) {
                startSound = RecordManager.getWavByte(context, "talkie_start.wav");
            }
            playWav(context, startSound, 16000, AudioFormat.CHANNEL_OUT_MONO);
        }
    }

    /**
     * Picks the error clip when isError is true and the end clip otherwise. Each has a variant for
     * a connected DA product at the stored rate. Error clips play as stereo (stored rate or 44100
     * Hz) and end clips as mono (stored rate or 16000 Hz). Nothing plays if the clip could not be
     * loaded.
     */
    public static void playStop(@NonNull Context context, boolean isError) {
        if (isError) {
            PXCForCar forCar = PXCService.getInstance(context).getPXCForCar();
            if (forCar.isDAProduct() && forCar.isConnecting()) {
                if (errorTxzSound == null) {
                    errorTxzSound = RecordManager.getWavByte(context, "talkie_error_txz.wav");
                }
                if (errorTxzSound != null) {
                    playWav(context, errorTxzSound, getTxzSampleRate(), AudioFormat.CHANNEL_OUT_STEREO);
                }
            } else {
                if (errorSound == null) {
                    errorSound = RecordManager.getWavByte(context, "talkie_error_txz.wav");
                }
                if (errorSound != null) {
                    playWav(context, errorSound, 44100, AudioFormat.CHANNEL_OUT_STEREO);
                }
            }
        } else {
            PXCForCar forCar = PXCService.getInstance(context).getPXCForCar();
            if (forCar.isDAProduct() && forCar.isConnecting()) {
                if (endTxzSound == null) {
                    endTxzSound = RecordManager.getWavByte(context, "talkie_end_txz.wav");
                }
                if (endTxzSound != null) {
                    playWav(context, endTxzSound, getTxzSampleRate(), AudioFormat.CHANNEL_OUT_MONO);
                }
            } else {
                if (endSound == null) {
                    endSound = RecordManager.getWavByte(context, "talkie_end.wav");
                }
                if (endSound != null) {
                    playWav(context, endSound, 16000, AudioFormat.CHANNEL_OUT_MONO);
                }
            }
        }
    }

    /**
     * Bridges the car's play-end event to a waiting playWav call through the shared latch.
     */
    public static class OnCarPlayEnd implements CarAudioPlayEndDispatcher.ICarAudioPlayEndListener {
        public CountDownLatch latch;

        public OnCarPlayEnd(CountDownLatch latch) {
            this.latch = latch;
        }

        @Override
        public void onCarAudioPlayEnd(@NonNull ECP_AUDIO_TYPE type) {
            try {
                // Only the VR audio type counts down. Other audio types and a null latch are
                // ignored, and any error here is swallowed.
                if (latch != null && type == ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_VR) {
                    latch.countDown();
                    L.i(TalkingBaseView.TAG, "-------on onPlayEnd------");
                }
            } catch (Throwable ignore) {
            }
        }
    }
}
