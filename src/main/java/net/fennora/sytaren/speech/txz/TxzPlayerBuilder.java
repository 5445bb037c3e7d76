/*
 * Creates players for TXZ speech output and routes their PCM either to a local AudioTrack or,
 * while the car link is connecting and phone TTS audio goes to the car, into start, data,
 * interrupt and stop commands for the car. The builder keeps every player it builds plus a
 * vrActive flag; each player copies that flag into vrMode at start(), and it picks VR or TTS as
 * the audio type for the whole session. A session runs start, write calls, drainSync or
 * drainAsync, then stop. A drain ends through onCarVrSpeakEnd, a timeout on the player's
 * main-thread handler, or the 3-second wait limit, and car writes are paced to about real time
 * plus a 600 ms head start.
 */
package net.fennora.sytaren.speech.txz;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.sdk_communication.ECP_AUDIO_TYPE;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_INTERRUPT;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_START;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_STOP;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_TTS_DATA;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_VR_DATA;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.speech.txz.tmp.ITmpTxzPlayer;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

public class TxzPlayerBuilder implements ITmpTxzPlayer.Builder {
    /**
     * Only grows: build adds each new player and nothing in this class removes one, so playPCMData
     * always targets the first player built.
     */
    public ArrayList<TxzAndroidPlayer> players = new ArrayList<>();
    /**
     * Set through onVoiceStateChanged and read by each player's start() and by onStopSpeak, which
     * also clears it.
     */
    public AtomicBoolean vrActive = new AtomicBoolean(false);

    @Override
    public ITmpTxzPlayer build(int channelConfig, int sampleRateInHz, int audioFormat) {
        TxzAndroidPlayer player = new TxzAndroidPlayer(sampleRateInHz, channelConfig, audioFormat);
        L.ps(TxzAndroidPlayer.TAG, "build() -->>>>>>> player: " + player);
        players.add(player);
        return player;
    }

    public void onCarVrSpeakEnd() {
        L.d(TxzAndroidPlayer.TAG, "onCarVrSpeakEnd() playerList.size: " + players.size());
        // Ends the pending drain on every player, which wakes a blocked drainSync or posts a
        // drainAsync callback.
        for (TxzAndroidPlayer player : players) {
            if (player != null) {
                player.finishDrain();
            }
        }
    }

    public void playPCMData(byte[] pcmData) {
        int size = players.size();
        L.d(TxzAndroidPlayer.TAG, "txz playerList size = " + size);
        // Data goes to the first player only; an empty list or null data is ignored.
        if (size > 0 && pcmData != null) {
            TxzAndroidPlayer player = players.get(0);
            player.playPCMData(pcmData, 0, pcmData.length);
        }
    }

    public void onVoiceStateChanged(boolean isAlive) {
        // The flag is written only when it changes, so repeated identical reports do nothing.
        if (vrActive.get() != isAlive) {
            L.d(TxzAndroidPlayer.TAG, "isAlive = " + isAlive);
            vrActive.set(isAlive);
        }
    }

    public void onStopSpeak() {
        Application application = MainApplication.getInstance();
        PXCForCar pxcForCar = PXCService.getInstance(application).getPXCForCar();
        // Either download flag is enough here, whereas the players check only the TTS flag. An
        // interrupt goes out before the stop, both typed VR or TTS from vrActive, and vrActive is
        // then cleared.
        if (pxcForCar.isPhoneTTSAudioDownload2Car() || pxcForCar.isPhoneVRAudioDownload2Car()) {
            if (vrActive.get()) {
                pxcForCar.addSendCmdIfConnected(new ECP_P2C_AUDIO_INTERRUPT(application, ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_VR));
            } else {
                pxcForCar.addSendCmdIfConnected(new ECP_P2C_AUDIO_INTERRUPT(application, ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_TTS));
            }
            ECP_P2C_AUDIO_STOP stopCmd = new ECP_P2C_AUDIO_STOP(application);
            if (vrActive.get()) {
                stopCmd.setAudioType(ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_VR);
            } else {
                stopCmd.setAudioType(ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_TTS);
            }
            pxcForCar.addSendCmdIfConnected(stopCmd);
            vrActive.set(false);
        }
    }

    public class TxzAndroidPlayer implements ITmpTxzPlayer {
        private static final String TAG = "TxzAndroidPlayer";
        public final PXCForCar pxcForCar;
        public int sampleRateInHz;
        public int channelConfig;
        public int audioFormat;
        public int bufferSize;
        protected AudioTrack audioTrack;
        public AtomicBoolean ttsPlaying = new AtomicBoolean(false);
        /**
         * Starts true, but start() overwrites it from vrActive; it picks VR or TTS for the start,
         * data and stop commands of the session.
         */
        public AtomicBoolean vrMode = new AtomicBoolean(true);
        public AudioManager audioManager;

        public TxzAndroidPlayer(int sampleRateInHz, int channelConfig, int audioFormat) {
            L.d(TAG, String.format("new instance " +
                    "sampleRateInHz:%s channelConfig:%s audioFormat:%s", sampleRateInHz, channelConfig, audioFormat));
            // The sample rate is saved under "sample_rate_txz" on each construction, so the value
            // from the last player built is kept.
            SpUtil.put(MainApplication.getInstance(), "sample_rate_txz", sampleRateInHz);
            this.sampleRateInHz = sampleRateInHz;
            this.channelConfig = channelConfig;
            this.audioFormat = audioFormat;
            // The minimum buffer size for this format serves both the local AudioTrack and the
            // buffer size reported in car start commands.
            bufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
            Application application = MainApplication.getInstance();
            pxcForCar = PXCService.getInstance(application).getPXCForCar();
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRateInHz,
                    channelConfig, audioFormat, bufferSize, AudioTrack.MODE_STREAM);

            if (audioManager == null) {
                audioManager = (AudioManager) application.getSystemService(Context.AUDIO_SERVICE);
            }

            // The completion and timeout timers run on the main thread through this handler.
            mainHandler = new Handler(Looper.getMainLooper());
        }

        /**
         * 阻塞的播放TTS内容
         */
        @Override
        public void drainSync() {
            drainWithCallback(null, null);
        }

        /**
         * 异步的播放TTS内容
         *
         * @param runnable 结果回调
         */
        @Override
        public void drainAsync(Runnable runnable, Handler handler) {
            drainWithCallback(runnable, handler);
        }

        public final Object drainLock = new Object();
        public final Object writeLock = new Object();
        /**
         * Wall-clock base for write() pacing; start() sets it 600 ms in the past.
         */
        public long startTimeMs;
        /**
         * Elapsed-realtime of the first write after start(), or 0 until then; the drain delay is
         * measured from it.
         */
        public long playStartElapsed;
        /**
         * True after start() and false once a drain begins; stop() reads and resets it to tell a
         * stop without a drain from a stop after one.
         */
        public final AtomicBoolean sendStopPending = new AtomicBoolean(true);
        /**
         * False only between start() and a drain or stop; while it is true, playPCMData wraps its
         * data in its own start and stop commands.
         */
        public final AtomicBoolean sessionEnded = new AtomicBoolean(true);
        /**
         * True from queuing the completion timer until sendAudioStop or stop() clears it;
         * onDrainFinished can cancel that timer, and stop() then sends the interrupt and stop
         * itself.
         */
        public final AtomicBoolean completionPending = new AtomicBoolean(false);
        public final Runnable timeoutRunnable = this::onDrainTimeout;
        public final Runnable completeRunnable = this::sendAudioStop;
        public Runnable drainRunnable;
        public Handler drainHandler;
        public final Handler mainHandler;
        /**
         * Bytes passed to write() since start(); it drives both the pacing and the drain delay.
         */
        public long writtenBytes;

        /**
         * Marks the session as ended first, so a later stop() finds sendStopPending false. With
         * both a runnable and a handler the call returns at once and the runnable waits for
         * onDrainFinished; otherwise the caller blocks on drainLock for up to 3000 ms or until
         * onDrainFinished notifies it.
         */
        public final void drainWithCallback(Runnable runnable, Handler handler) {
            sendStopPending.set(false);
            sessionEnded.set(true);
            if (runnable != null && handler != null) {
                drainRunnable = runnable;
                drainHandler = handler;
                L.d(TAG, "[TxzPlayer] receive TXZ drainAsync() runnable: " + runnable);
            } else {
                drainRunnable = null;
                long startMs = System.currentTimeMillis();
                synchronized (drainLock) {
                    try {
                        drainLock.wait(3000);
                    } catch (InterruptedException ignored) {
                    }
                }
                L.d(TAG, "[TxzPlayer] receive TXZ drainSync() sleep:" + (System.currentTimeMillis() - startMs));
            }
            // In car mode the stop is delayed until the audio already sent should have played.
            // Example at 16000 Hz: 96000 bytes is 3000 ms of audio; if the first write was 1200 ms
            // ago, wait is 1800 ms, sendAudioStop runs at 1800 ms and the timeout at 3800 ms. With
            // no writes, playStartElapsed is 0, wait is negative and the stop goes out at once.
            if (pxcForCar.isConnecting() && pxcForCar.isPhoneTTSAudioDownload2Car()) {
                long sendBytesPerSec = sampleRateInHz * 2L;
                long wait = (writtenBytes * 1000L) / sendBytesPerSec - (SystemClock.elapsedRealtime() - playStartElapsed);
                long timeoutMs = wait + 2000L;
                L.d(TAG, String.format("wait play end writeTotalBytes:%s completeMs:%s timeoutMs:%s", writtenBytes, wait, timeoutMs));
                if (wait > 0) {
                    completionPending.set(true);
                    // Clears any timers from an earlier drain on this player before new ones are
                    // queued.
                    mainHandler.removeCallbacksAndMessages(null);
                    mainHandler.postDelayed(completeRunnable, wait);
                    mainHandler.postDelayed(timeoutRunnable, timeoutMs);
                } else {
                    completeRunnable.run();
                }
            }
        }

        private void finishDrain() {
            onDrainFinished(false);
        }

        public final void onDrainTimeout() {
            onDrainFinished(true);
        }

        /**
         * Cancels both queued timers, so a finish before the completion delay leaves
         * completionPending true for stop() to handle. With no async runnable it wakes a drainSync
         * waiter; otherwise it posts the runnable once and clears it, so a later timeout or end
         * call only notifies the lock.
         */
        public final void onDrainFinished(boolean timeout) {
            L.d(TAG, "[TxzPlayer] call TXZ drainRunnable.run() " + drainRunnable + " timeout: " + timeout);
            mainHandler.removeCallbacksAndMessages(null);
            if (drainRunnable == null) {
                synchronized (drainLock) {
                    drainLock.notify();
                }
                return;
            }
            if (drainHandler != null) {
                drainHandler.post(drainRunnable);
            }
            drainRunnable = null;
        }

        /**
         * Runs from the completion timer, or directly when no wait is left; it clears ttsPlaying
         * and sends one stop typed by vrMode.
         */
        public final void sendAudioStop() {
            completionPending.set(false);
            ttsPlaying.set(false);
            Application application = MainApplication.getInstance();
            ECP_AUDIO_TYPE type = vrMode.get() ? ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_VR : ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_TTS;
            ECP_P2C_AUDIO_STOP stopCmd = new ECP_P2C_AUDIO_STOP(application);
            stopCmd.setAudioType(type);
            pxcForCar.addSendCmdIfConnected(stopCmd);

        }

        /**
         * If sessionEnded is true, the data is bracketed by its own start and stop commands;
         * during a session only the data command goes out. It does not add to writtenBytes, so its
         * pacing uses the count and start time left by write() and start().
         */
        public void playPCMData(byte[] audioData, int offsetInBytes, int sizeInBytes) {
            Application application = MainApplication.getInstance();
            if (pxcForCar.isConnecting() && pxcForCar.isPhoneTTSAudioDownload2Car()) {
                if (sessionEnded.get()) {
                    ECP_AUDIO_TYPE type = vrMode.get() ? ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_VR : ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_TTS;
                    ECP_P2C_AUDIO_START startCmd = new ECP_P2C_AUDIO_START(application);
                    startCmd.setAudioFormat(audioFormat);
                    startCmd.setSampleRateInHz(sampleRateInHz);
                    startCmd.setChannelCnt(channelConfig);
                    startCmd.setBufferSize(bufferSize);
                    startCmd.setAudioType(type);
                    pxcForCar.addSendCmdIfConnected(startCmd);
                }
                if (pxcForCar.isConnecting() && pxcForCar.isPhoneTTSAudioDownload2Car()) {
                    Application dataApplication = MainApplication.getInstance();
                    SendCmdProcessor sendCmd;
                    if (vrMode.get()) {
                        ECP_P2C_AUDIO_VR_DATA vrData = new ECP_P2C_AUDIO_VR_DATA(dataApplication);
                        sendCmd = vrData;
                        vrData.setAudioData(audioData, offsetInBytes, sizeInBytes);
                    } else {
                        ECP_P2C_AUDIO_TTS_DATA ttsData = new ECP_P2C_AUDIO_TTS_DATA(dataApplication);
                        sendCmd = ttsData;
                        ttsData.setAudioData(audioData, offsetInBytes, sizeInBytes);
                    }
                    pxcForCar.addSendCmdIfConnected(sendCmd);
                    long sendBytesPerSec = sampleRateInHz * 2L;
                    // 计算当前应播放到的时间
                    long currentPlayTimeMs = (writtenBytes * 1000) / sendBytesPerSec;
                    // 添加基于时间的流控
                    long waitTime = currentPlayTimeMs - (System.currentTimeMillis() - startTimeMs);
                    // A timed sleep: nothing in this class notifies writeLock, so only the timeout
                    // or an interrupt ends it.
                    if (waitTime > 10) {
                        synchronized (writeLock) {
                            try {
                                writeLock.wait(waitTime);
                            } catch (InterruptedException e) {
                                L.e(TAG, e);
                            }
                        }
                    }
                    if (sessionEnded.get()) {
                        ECP_AUDIO_TYPE type = vrMode.get() ? ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_VR : ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_TTS;
                        ECP_P2C_AUDIO_STOP stopCmd = new ECP_P2C_AUDIO_STOP(application);
                        stopCmd.setAudioType(type);
                        pxcForCar.addSendCmdIfConnected(stopCmd);
                    }
                } else {
                    audioTrack.write(audioData, offsetInBytes, sizeInBytes);
                }
            }
        }

        @Override
        public int write(byte[] audioData, int offsetInBytes, int sizeInBytes) {
            L.v(TAG, "[TxzPlayer] receive TXZ write() len: " + sizeInBytes);
            // The first write after start() fixes the base for the drain delay.
            if (playStartElapsed == 0L) {
                playStartElapsed = SystemClock.elapsedRealtime();
            }
            // Counted before sending, so the pacing below includes this chunk.
            writtenBytes += sizeInBytes;
            if (pxcForCar.isConnecting() && pxcForCar.isPhoneTTSAudioDownload2Car()) {
                Application application = MainApplication.getInstance();
                SendCmdProcessor sendCmd;
                if (vrMode.get()) {
                    ECP_P2C_AUDIO_VR_DATA vrData = new ECP_P2C_AUDIO_VR_DATA(application);
                    sendCmd = vrData;
                    vrData.setAudioData(audioData, offsetInBytes, sizeInBytes);
                } else {
                    ECP_P2C_AUDIO_TTS_DATA ttsData = new ECP_P2C_AUDIO_TTS_DATA(application);
                    sendCmd = ttsData;
                    ttsData.setAudioData(audioData, offsetInBytes, sizeInBytes);
                }
                pxcForCar.addSendCmdIfConnected(sendCmd);
                // Treats the stream as 2 bytes per sample at sampleRateInHz. Example at 16000 Hz:
                // 64000 bytes written is 2000 ms of audio; 1000 ms after start() the elapsed time
                // reads 1600 ms because of the 600 ms head start, so the call sleeps 400 ms. Gaps
                // of 10 ms or less are not waited.
                long sendBytesPerSec = sampleRateInHz * 2L;
                // 计算当前应播放到的时间
                long currentPlayTimeMs = (writtenBytes * 1000) / sendBytesPerSec;
                // 添加基于时间的流控
                long waitTime = currentPlayTimeMs - (System.currentTimeMillis() - startTimeMs);
                if (waitTime > 10) {
                    synchronized (writeLock) {
                        try {
                            writeLock.wait(waitTime);
                        } catch (InterruptedException e) {
                            L.e(TAG, e);
                        }
                    }
                }
                return sizeInBytes;
            } else {
                // Local mode returns AudioTrack's own result, which can be fewer bytes or a
                // negative error code.
                return audioTrack.write(audioData, offsetInBytes, sizeInBytes);
            }
        }

        /**
         * 检查音频播放器是否处于播放状态
         *
         * @return 如果正在播放，则返回true；否则返回false
         */
        @Override
        public boolean isPlaying() {
            L.d(TAG, "[TxzPlayer] receive TXZ isPlaying()");
            // In car mode the answer is the ttsPlaying flag, which start() sets and stop() or
            // sendAudioStop clears; locally it is the AudioTrack play state.
            if (pxcForCar.isConnecting() && pxcForCar.isPhoneTTSAudioDownload2Car()) {
                return ttsPlaying.get();
            }
            return audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
        }

        /**
         * 开始音频播放
         */
        @Override
        public void start() {
            // vrMode is fixed here for the whole session, so a later change to vrActive takes
            // effect only at the next start().
            vrMode.set(vrActive.get());
            L.d(TAG, "[TxzPlayer] receive TXZ start() isVr: " + vrMode.get() + " this: " + this);
            writtenBytes = 0L;
            playStartElapsed = 0L;
            // Setting the base 600 ms back lets roughly the first 600 ms of audio go out before
            // pacing makes write() sleep.
            startTimeMs = System.currentTimeMillis() - 600L;
            sendStopPending.set(true);
            sessionEnded.set(false);
            Application application = MainApplication.getInstance();
            PXCForCar pxcForCar = PXCService.getInstance(application).getPXCForCar();
            if (pxcForCar.isConnecting() && pxcForCar.isPhoneTTSAudioDownload2Car()) {
                application = MainApplication.getInstance();
                ECP_AUDIO_TYPE type = vrMode.get() ? ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_VR : ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_TTS;
                ECP_P2C_AUDIO_START startCmd = new ECP_P2C_AUDIO_START(application);
                startCmd.setAudioFormat(audioFormat);
                startCmd.setSampleRateInHz(sampleRateInHz);
                startCmd.setChannelCnt(channelConfig);
                startCmd.setBufferSize(bufferSize);
                startCmd.setAudioType(type);
                this.pxcForCar.addSendCmdIfConnected(startCmd);
                ttsPlaying.set(true);
            } else {
                if (audioManager != null) {
                    // Focus is requested on the voice-call stream while Bluetooth SCO is on and on
                    // the music stream otherwise, before the track starts.
                    boolean on = !audioManager.isBluetoothScoOn();
                    int streamType = on ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL;

                    MusicPlayerStatusManager.getInstance(application).requestAudioFocusBySelf(streamType,
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK, "ASR");
                }
                audioTrack.play();
            }
        }

        /**
         * 暂停音频播放
         */
        @Override
        public void pause() {
            // Only the local AudioTrack is paused; no command goes to the car.
            audioTrack.pause();
            L.d(TAG, "[TxzPlayer] receive TXZ pause()");
        }

        /**
         * 停止音频播放
         */
        @Override
        public void stop() {
            // sendStop is true when no drain ran since start(), and resetting it to true makes a
            // second stop() send nothing unless a completion is still pending. In car mode the
            // interrupt and stop go out in that case or while the completion timer is queued.
            boolean sendStop = sendStopPending.getAndSet(true);
            sessionEnded.set(true);
            ttsPlaying.set(false);
            L.d(TAG, "[TxzPlayer] receive TXZ stop() sendStop: " + sendStop + " this: " + this);
            Application application = MainApplication.getInstance();
            if (pxcForCar.isConnecting() && pxcForCar.isPhoneTTSAudioDownload2Car()) {
                if (sendStop || completionPending.get()) {
                    completionPending.set(false);
                    ECP_AUDIO_TYPE type = vrMode.get() ? ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_VR : ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_TTS;
                    pxcForCar.addSendCmdIfConnected(new ECP_P2C_AUDIO_INTERRUPT(application, type));

                    type = vrMode.get() ? ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_VR : ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_TTS;
                    ECP_P2C_AUDIO_STOP stopCmd = new ECP_P2C_AUDIO_STOP(application);
                    stopCmd.setAudioType(type);
                    pxcForCar.addSendCmdIfConnected(stopCmd);
                }
            } else {
                try {
                    audioTrack.stop();
                } finally {
                    // The finally block gives up audio focus even if stopping the track throws,
                    // but only while phone TTS download to the car is off.
                    if (!pxcForCar.isPhoneTTSAudioDownload2Car()) {
                        MusicPlayerStatusManager.getInstance(application).abandonAudioFocusBySelf(AudioManager.STREAM_MUSIC, "ASR");
                    }
                }
            }
        }

        /**
         * 释放资源
         */
        @Override
        public void release() {
            L.d(TAG, "[TxzPlayer] receive TXZ release()");
            // Releases the track, then drops any queued completion or timeout so that neither runs
            // after release.
            audioTrack.release();
            if (mainHandler != null) {
                mainHandler.removeCallbacksAndMessages(null);
                // the main looper must never be quit
                if (mainHandler.getLooper() != Looper.getMainLooper()) {
                    mainHandler.getLooper().quit();
                }
            }
        }

    }
}
