/*
 * Plays queued IM voice frames held by an IMVoiceEntry, either through a local AudioTrack or by
 * forwarding the PCM to the connected car as talkie-data commands. One process-wide instance from
 * getInstance owns the entry, and the im* methods pass appended data and start, end and clear
 * requests to it. startPlayThread runs playLoop on a background thread that waits on lock until
 * notifyPlay wakes it. The loop then buffers frames, plays or forwards them, and on the end frame
 * tears down the track, restores music and wake-up and tells the listener. The speaking flags,
 * track, volume, pause flag and send buffer are public fields shared between that thread and
 * callers.
 */
package net.fennora.sytaren.speech.tts;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import androidx.annotation.Nullable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import net.fennora.sytaren.common.base.inter.OnImPlayingListener;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.sdk_communication.ECP_AUDIO_TYPE;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_START;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_STOP;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_TALKIE_DATA;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.asr.ErrorLog;
import net.fennora.sytaren.speech.controller.VoiceController;
import net.fennora.sytaren.speech.inter.IMVWPresenter;
import net.fennora.sytaren.speech.presenter.MVWPresenter;
import net.fennora.sytaren.utils.L;

public class IMVoicePlayer {

    /**
     * Set lazily by getInstance; the constructor itself is public, so other instances can still be
     * created directly.
     */
    public static IMVoicePlayer instance;
    public Context context;
    public PXCService pxcService;
    public ECP_P2C_AUDIO_START audioStartCmd;
    /**
     * True from the moment a track is started for a frame until the end frame is handled in
     * playLoop.
     */
    public boolean speaking;
    @Nullable
    public String speakingUserId;

    public IMVoiceEntry voiceEntry;

    /**
     * Static accessor used by the play thread so that playLoop, a static method, reads the entry
     * of the player that started it.
     */
    public static IMVoiceEntry getVoiceEntry(IMVoicePlayer player) {
        return player.voiceEntry;
    }

    /**
     * Creation is guarded by the class monitor, so concurrent first calls build only one player.
     * It keeps the application context rather than the caller's context.
     */
    public static IMVoicePlayer getInstance(Context context) {
        synchronized (IMVoicePlayer.class) {
            if (instance == null) {
                instance = new IMVoicePlayer(context.getApplicationContext());
            }
        }
        return instance;
    }

    /**
     * Sets up the start command as an IM stream at 8000 Hz by default and builds the entry last,
     * passing it this player.
     */
    public IMVoicePlayer(Context context) {
        this.context = context;
        pxcService = PXCService.getInstance(context);
        audioStartCmd = new ECP_P2C_AUDIO_START(this.context);
        audioStarted = false;
        audioStartCmd.setAudioType(ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_IM);
        audioStartCmd.setSampleRateInHz(8000);
        // Shorts put into sendShortBuffer land in sendBuffer as little-endian 16-bit PCM. The
        // short buffer's position therefore counts samples, and the byte length sent is position *
        // 2.
        ByteBuffer sendBufferWrapper = ByteBuffer.wrap(sendBuffer);
        sendBufferWrapper.order(ByteOrder.LITTLE_ENDIAN);
        sendShortBuffer = sendBufferWrapper.asShortBuffer();
        voiceEntry = new IMVoiceEntry(this);
    }

    public void setOnPlayingListener(OnImPlayingListener listener) {
        playingListener = listener;
    }

    /**
     * Also reports speaking while VoiceController is recording, so callers treat local recording
     * and IM playback alike.
     */
    public boolean isSpeaking() {
        return speaking || VoiceController.getController().isRecording();
    }

    /** 停止播放 **/
    public void release() {
        if (voiceEntry != null) {
            voiceEntry.release();
        }
    }

    /**
     * Stores the volume even when no track exists; playLoop compares it with its own last applied
     * value and applies it to the next locally played frame. Errors from the track are swallowed.
     */
    public synchronized void setVolume(float volume) {
        this.volume = volume;
        if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            try {
                L.v("IMVoicePlayer", "setVolume() current:" + volume);
                audioTrack.setVolume(volume);
            } catch (Throwable e) {}
        }
    }

    ///////////////////////////////////// 播放处理代码 ///////////////////////////////////////

    /** 追加语音数据 */
    public void imSpeaking(String userId, @Nullable byte[] data, int length, int channel) {
        if (voiceEntry != null) {
            voiceEntry.appendData(userId, data, length, channel);
        }
    }

    /** 开始播放 */
    public void imStartPlay() {
        if (voiceEntry != null) {
            voiceEntry.startPlay();
        }
    }

    /** 结束播放 */
    public void imEndPlay() {
        if (voiceEntry != null) {
            voiceEntry.endPlay();
        }
    }

    /** 释放语音缓存 */
    public void imReleaseCache() {
        if (voiceEntry != null) {
            voiceEntry.clearCache();
        }
    }

    /** 暂停播放 **/
    public void pausePlay() {
        // Clearing audioStarted makes the next forwarded frame send the start command to the car
        // again.
        paused = true;
        audioStarted = false;
    }

    /** 恢复播放 **/
    public void resume() {
        paused = false;
    }

    public AudioTrack audioTrack = null;
    /** 播放的声音大小 */
    public float volume = 1.0f;
    /** 是否暂停播放 */
    public boolean paused = false;

    /**
     * Starts the thread only while playThread is null; the shown code never clears it, so a thread
     * whose loop has exited is not replaced.
     */
    public synchronized void startPlayThread() {
        if (playThread == null) {
            playThread = new Thread("IMVoicePlayer") {
                @Override
                public void run() {
                    playLoop(IMVoicePlayer.this, getVoiceEntry(IMVoicePlayer.this));
                }
            };
            playThread.start();
        }
    }

    /** 通话对方的语音数据处理的线程 */
    public Thread playThread;
    private static final String TAG = "IMVoicePlayer";

    public OnImPlayingListener playingListener;

    public boolean audioStarted = false;
    /**
     * Holds 3200 16-bit samples, which is the threshold at which a forwarded chunk is sent.
     */
    public byte[] sendBuffer = new byte[6400];
    public ShortBuffer sendShortBuffer;

    // 播放数据处理
    public static void playLoop(IMVoicePlayer player, IMVoiceEntry entry) {
        int currentRate = 8000;
        int currentChannel = 1;
        while (!entry.isReleased()) {
            // Sleeps on lock for up to one second at a time, so a missed notifyPlay delays
            // playback by at most about a second.
            while (entry.getQueueSize() == 0 && !entry.isReleased()) {
                //等待播放的消息
                try {
                    synchronized (player.lock) {
                        player.lock.wait(1000L);
                    }
                } catch (InterruptedException e) {
                }
            }
            if (entry.isReleased()) {
                break;
            }
            // Global wake-up is paused for the whole message and resumed only in the EndFrame
            // branch.
            MVWPresenter.getInstance().pauseGlobalMVW(IMVWPresenter.PauseType.PAUSE_TYPE_BROADCAST_IM);
            int currentAudioType;
            // Audio focus is requested only for local playback with more than one queued frame.
            // Otherwise currentAudioType stays 0, and that value is what is later passed when
            // abandoning focus.
            if (!player.pxcService.getPXCForCar().isPhoneIMAudioDownload2Car() && entry.getQueueSize() > 1) {
                MusicPlayerStatusManager.getInstance(player.context).requestAudioFocusBySelf(AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, "IMPlay");
                currentAudioType = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
            } else {
                currentAudioType = 0;
            }
            // Frames to buffer before playing. For example, a first frame at 8000 Hz gives 8000 *
            // 100 / 8000 = 100 frames, and 16000 Hz gives 200.
            int needCache = (int) (entry.getFirstFrameFrequency() * 100.0 / 8000.0);//播放缓存
            L.d(TAG, "caching.....wait for:" + needCache + ", queueSize:" + entry.getQueueSize());
            // Stops waiting early once the entry reports stop, so a short message shorter than
            // needCache still plays.
            while (!entry.isStop() && entry.getQueueSize() < needCache) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                }
            }
            long totalWriteSamples = 0;
            float tmpVolume = 0;
            int emptyFrameCount = 0;
            while (true) {
                // Each null read counts one empty slot and retries, so emptyFrameCount measures
                // how long the queue ran dry before this frame arrived.
                IMVoiceFrameCache.VoiceFrame fr = entry.readOneVoiceFrame(20);
                if (fr == null) {
                    emptyFrameCount++;
                    continue;
                }
                // After a long gap the loop rebuffers to half the target before using this frame.
                // With needCache 100, 15 or more empty reads trigger a wait until 50 frames are
                // queued, while 1 to 14 are only logged.
                if (emptyFrameCount >= needCache * 0.15) {
                    L.d(TAG, "cache again .....");
                    while (!entry.isStop() && entry.getQueueSize() < needCache / 2) {
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                        }
                    }
                } else if (emptyFrameCount > 0) {
                    ErrorLog.logError("IM VoiceQueue empty! ", emptyFrameCount, TAG);
                }
                emptyFrameCount = 0; //重置等待播放帧数

                // EndFrame is a shared sentinel, so it is matched by identity.
                if (fr == IMVoiceFrameCache.EndFrame) {
                    L.d(TAG, "receive EndFrame");
                    // When forwarding, any partial chunk still in the send buffer is flushed, and
                    // a stop command is sent if a start was sent.
                    if (player.pxcService.getPXCForCar().isPhoneIMAudioDownload2Car()) {
                        if (player.sendShortBuffer.position() > 0) {
                            ECP_P2C_AUDIO_TALKIE_DATA talkie_data = new ECP_P2C_AUDIO_TALKIE_DATA(player.context);
                            talkie_data.addAudioData(player.sendBuffer, player.sendShortBuffer.position() * 2);
                            player.pxcService.getPXCForCar().addSendCmdIfConnected(talkie_data);
                            player.sendShortBuffer.rewind();
                        }
                        if (player.audioStarted) {
                            ECP_P2C_AUDIO_STOP stopP2C = new ECP_P2C_AUDIO_STOP(player.context);
                            stopP2C.setAudioType(ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_IM);
                            player.pxcService.getPXCForCar().addSendCmdIfConnected(stopP2C);
                        }
                    }
                    player.voiceEntry.onPlayingEnd2();
                    player.speakingUserId = null;
                    if (player.playingListener != null) {
                        player.playingListener.onPlayImEnd();
                    }
                    // Releases the track and clears the field under the player monitor that
                    // setVolume also holds, so the next message builds a fresh track.
                    if (player.audioTrack != null) {
                        L.d(TAG, "play end..... writeBytes:" + totalWriteSamples);
                        player.audioTrack.stop();
                        player.audioTrack.release();
                        synchronized (player) {
                            player.audioTrack = null;
                        }
                        player.audioStarted = false;
                    }
                    player.speaking = false;
                    MusicPlayerStatusManager.getInstance(player.context).resumePlayByIM();
                    MVWPresenter.getInstance().resumeGlobalMVW(IMVWPresenter.PauseType.PAUSE_TYPE_BROADCAST_IM);
                    // Abandons focus with the same type chosen at the start of this message, then
                    // leaves the inner loop to wait for the next one.
                    MusicPlayerStatusManager.getInstance(player.context).abandonAudioFocusBySelf(currentAudioType, "IMPlay");
                    break;
                }
                // While paused, each frame is released unplayed and the listener is told of the
                // pause, so paused audio is dropped rather than held.
                if (!player.paused) {
                    int newRate = fr.getFrequency();
                    int newChannel = fr.getChannel();
                    // The null check also covers the first frame of every message, because the
                    // EndFrame branch clears the track.
                    if (currentRate != newRate || currentChannel != newChannel || player.audioTrack == null) {
                        L.d(TAG, "Create audio currentRate: " + newRate + ", channel:" + newChannel);
                        boolean ok = true;
                        int bufSize = 0;
                        int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
                        if (newChannel == 1) {
                            channelConfig = AudioFormat.CHANNEL_OUT_MONO;
                        } else {
                            channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
                        }
                        bufSize = AudioTrack.getMinBufferSize(newRate,
                                channelConfig, AudioFormat.ENCODING_PCM_16BIT);
                        // getMinBufferSize returns a negative error code for unsupported
                        // parameters; that case and sizes that are not a multiple of 4 fall back
                        // to 1024 bytes.
                        if (((bufSize % 4) != 0) || (bufSize < 1)) {
                            bufSize = 1024;
                        }
                        // On a format change while forwarding, pending samples are sent and the
                        // car stream is stopped, so the start command below reopens it with the
                        // new rate.
                        if (player.pxcService.getPXCForCar().isPhoneIMAudioDownload2Car()) {
                            if (player.sendShortBuffer.position() > 0) {
                                ECP_P2C_AUDIO_TALKIE_DATA talkie_data = new ECP_P2C_AUDIO_TALKIE_DATA(player.context);
                                talkie_data.addAudioData(player.sendBuffer, player.sendShortBuffer.position() * 2);
                                player.pxcService.getPXCForCar().addSendCmdIfConnected(talkie_data);
                                player.sendShortBuffer.rewind();
                            }
                            ECP_P2C_AUDIO_STOP stopP2C = new ECP_P2C_AUDIO_STOP(player.context);
                            stopP2C.setAudioType(ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_IM);
                            player.pxcService.getPXCForCar().addSendCmdIfConnected(stopP2C);
                            player.audioStarted = false;
                        }
                        if (player.audioTrack != null) {
                            player.audioTrack.flush();
                            player.audioTrack.stop();
                            player.audioTrack.release();
                        }
                        tmpVolume = -1f;
                        player.audioTrack = new AudioTrack(
                                AudioManager.STREAM_MUSIC, newRate,
                                channelConfig, AudioFormat.ENCODING_PCM_16BIT, bufSize,
                                AudioTrack.MODE_STREAM);
                        // On a failed init, the frame is dropped, the track is released, and after
                        // a 20 ms pause the next frame tries again. currentRate is left unchanged,
                        // so that retry happens.
                        if (player.audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                            L.e(TAG, "Error: Can't init AudioRecord! Retry later.");
                            ok = false;
                            try {
                                Thread.sleep(20);
                            } catch (InterruptedException e) {
                            }
                        }

                        if (!ok) {
                            fr.release();
                            player.audioTrack.release();
                            synchronized (player) {
                                player.audioTrack = null;
                            }
                            continue;
                        }
                        // For local playback while the car link is connecting, A2DP is requested
                        // so the voice is routed to the car.
                        PXCForCar pxcConnector = player.pxcService.getPXCForCar();
                        if (pxcConnector.isConnecting() && !pxcConnector.isPhoneIMAudioDownload2Car()) {
                            pxcConnector.sendAcquireBtA2dpCommand("im speaking.", MusicPlayerStatusManager.isOriginalPlaying());
                        }

                        // Music is paused and the listener told of the speaker once per new track,
                        // using the user id of the frame that caused it.
                        MusicPlayerStatusManager.getInstance(player.context).pausePlayByIM();
                        player.speaking = true;
                        player.speakingUserId = fr.getUserId();
                        if (player.playingListener != null) {
                            player.playingListener.onPlayImStart(player.speakingUserId);
                        }

                        player.audioStartCmd.setSampleRateInHz(newRate);
                        player.audioStartCmd.setChannelCnt(channelConfig);
                        player.audioStartCmd.setAudioFormat(AudioFormat.ENCODING_PCM_16BIT);
                        // The start command is sent here only if not already started; in local
                        // mode audioStarted stays false.
                        if (player.pxcService.getPXCForCar().isPhoneIMAudioDownload2Car()) {
                            if (!player.audioStarted) {
                                player.audioStartCmd.setBufferSize(3200);
                                player.pxcService.getPXCForCar().addSendCmdIfConnected(player.audioStartCmd);
                                player.audioStarted = true;
                            }
                        } else {
                            player.audioStarted = false;
                        }
                        try {
                            player.audioTrack.play();
                            currentRate = newRate;
                            currentChannel = newChannel;
                        } catch (Throwable e) {
                            L.e(TAG, e);
                            fr.release();
                            player.audioTrack.release();
                            synchronized (player) {
                                player.audioTrack = null;
                            }
                            currentRate = newRate;
                            currentChannel = newChannel;
                            continue;
                        }
                    }
                    short[] sl = fr.getFrame();
                    totalWriteSamples += sl.length;
                    // Forwarded frames are not written to the track; they only fill sendBuffer. A
                    // frame is appended only when it fits in the space left.
                    if (player.pxcService.getPXCForCar().isPhoneIMAudioDownload2Car()) {
                        if (!player.audioStarted) {
                            player.pxcService.getPXCForCar().addSendCmdIfConnected(player.audioStartCmd);
                            player.audioStarted = true;
                        }
                        if (player.sendShortBuffer.remaining() >= sl.length) {
                            player.sendShortBuffer.put(sl, 0, sl.length);
                        }
                        // Once 3200 samples (6400 bytes) are buffered, they go out as one
                        // talkie-data command. Rewinding resets the position to zero for the next
                        // chunk.
                        if (player.sendShortBuffer.position() >= 3200) {
                            ECP_P2C_AUDIO_TALKIE_DATA talkie_data = new ECP_P2C_AUDIO_TALKIE_DATA(player.context);
                            talkie_data.addAudioData(player.sendBuffer, player.sendShortBuffer.position() * 2);
                            player.pxcService.getPXCForCar().addSendCmdIfConnected(talkie_data);
                            player.sendShortBuffer.rewind();
                        }
                    } else {
                        // tmpVolume is reset whenever a track is created, so the first frame on
                        // each track applies the stored volume.
                        if (tmpVolume != player.volume) {
                            tmpVolume = player.volume;
                            player.audioTrack.setVolume(tmpVolume);
                        }
                        player.audioStarted = false;
                        player.audioTrack.write(sl, 0, sl.length);
                    }
                    fr.release();
                } else {
                    fr.release();
                    if (player.playingListener != null) {
                        player.playingListener.onPlayImPause();
                    }
                }
            }
        }
        L.d(TAG, "exit im voice player!");
    }

    /**
     * Monitor the play thread waits on while the queue is empty.
     */
    public final Object lock = new Object();
    /**
     * Call after queueing data so a waiting playLoop starts at once instead of after its
     * one-second timeout.
     */
    public void notifyPlay() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    public boolean isPause() {
        return paused;
    }

    @Nullable
    public String getSpeakingUserId() {
        return speakingUserId;
    }
}
