/*
 * Base type for one item the TTS presenter plays. Subclasses supply the content head and play
 * level, and may override hooks that default to no-op, null, false, 0 or 100. A synchronized list
 * holds status listeners, which OnPlayStatusChangeEvent notifies under the list's lock. For
 * entries backed by an MP3 file, playMp3File creates a MediaPlayer whose prepared, completion and
 * error callbacks route into onPrepared, onComplete and onError. These report Start and End
 * through TTSPresenter and release the player.
 */
package net.fennora.sytaren.speech.presenter;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.tts.IMVoiceFrameCache;
import net.fennora.sytaren.speech.tts.TTS_SPEAK_LEVEL;
import net.fennora.sytaren.utils.L;

public abstract class TTSPlayEntry {

    /**
     * The default ignores the status and returns 0. Listeners are notified through
     * OnPlayStatusChangeEvent instead.
     */
    public int OnPlayStatusChange(TTSPresenter.TTSPlayStatus status) {
        return 0;
    }

    public int getMVMType(){
        return 0;
    }
    /**
     * A positive value lets onComplete start wake-word listening after playback instead of the
     * plain End handling.
     */
    public int getWaitSecond(){
        return 0;
    }

    /**
     * Guarded by its own monitor in add, remove and notify, so iteration and changes do not
     * overlap across threads.
     */
    public final List<TTSPresenter.IOnPlayStatusChange> statusListeners = Collections.synchronizedList(new ArrayList<TTSPresenter.IOnPlayStatusChange>());

    @Nullable
    public abstract String ttsContentHead();
    @Nullable
    public PcmData getPCMData() {
        return null;
    }
    // 播放的级别
    @NonNull
    public abstract TTS_SPEAK_LEVEL playLevel();

    public boolean replaceTTSNumber() {
        return false;
    }
    public boolean replaceTTSPinyinMistake() {
        return false;
    }

    public void addOnPlayStatusChange(TTSPresenter.IOnPlayStatusChange listener) {
        synchronized (statusListeners) {
            // A listener already present is not added again, so it is notified once per event.
            if (!statusListeners.contains(listener)) {
                statusListeners.add(listener);
            }
        }

    }

    public boolean cancelCallback;

    //停止播放
    public void stopPlay(){

    };

    public void onStartMVMListen() {
    }

    @Nullable
    public String getMVMStartTips(){
        return null;
    };
    /**
     * onStartPlay
     */
    public void onEntryStartPlay() {

    }

    public void OnPlayStatusChangeEvent(final TTSPresenter.TTSPlayStatus status) {
        synchronized (statusListeners) {
            // Listeners run on the caller's thread while the lock is held. A listener that removes
            // itself directly on this thread would change the list mid-iteration;
            // removeOnPlayStatusChangeAsync instead waits for the lock on another thread.
            for (TTSPresenter.IOnPlayStatusChange listener : statusListeners) {
                listener.OnPlayStatusChange(this, status);
            }
        }
    }

    @Nullable
    public File getMp3File(){
        return null;
    }

    public boolean playEndWav(){
        // 是否播放结束音
        return false;
    }

    public int getVolume() {
        return  100;
    }

    public void onMVWCommand(String word, IProcessInterceptor interceptor) {
        // 唤醒词唤醒，处理的结果，通知唤醒词唤醒处理流程
    }

    public Object getCustomObject(){
        return  null;
    }

    /**
     * Raw audio plus its sample, channel and format values. The constructor stores the array
     * reference as given.
     */
    public static class PcmData {
        @NonNull
        public byte[] data;
        public int sample;
        public int channel;
        public int format;

        public PcmData(@NonNull byte[] data, int sample, int channel, int format) {
            this.data = data;
            this.sample = sample;
            this.channel = channel;
            this.format = format;
        }
    }

    public boolean isVoiceStartEntry() {
        return false;
    }

    public boolean isSendStart() {
        return sendStart;
    }

    public void setSendStart(boolean sendStart) {
        this.sendStart = sendStart;
    }

    public boolean sendStart = false;

    @Nullable
    public IMVoiceFrameCache.VoiceFrame readOneVoiceFrame(int timeout) {
        return null;
    }

    public void removeOnPlayStatusChangeAsync(TTSPresenter.IOnPlayStatusChange listener) {
        // The removal runs later on a pool thread, so the listener may still be notified after
        // this returns.
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> {
            removeOnPlayStatusChange( listener);
        });
    }

    public final void removeOnPlayStatusChange(TTSPresenter.IOnPlayStatusChange listener) {
        synchronized (statusListeners) {
            if (statusListeners.contains(listener)) {
                statusListeners.remove(listener);
            }
        }
    }

    public final void onComplete(TTSPresenter tts, MediaPlayer mediaPlayer) {
        L.d("TTSPlayEntry","mMediaPlayer...onComplete");
        // Wake-word listening starts only when waiting is requested, no other entries are queued
        // and the presenter is in Normal status. In that case End goes straight to this entry's
        // listeners rather than through the presenter.
        if (getWaitSecond() > 0 && tts.getTTSEntrySize() == 0 && tts.getTtsStatus() == TTSPresenter.TTS_STATUS.Normal) {
            tts.startTTSMVM(this);
            OnPlayStatusChangeEvent(TTSPresenter.TTSPlayStatus.End);
        } else tts.callTTSPlayEntryStatusChange(this, TTSPresenter.TTSPlayStatus.End);
        // Release runs in both branches, after the status is reported.
        mediaPlayer.release();
    }

    public final void onPrepared(TTSPresenter tts, MediaPlayer player) {
        // When the entry has a content head, Start is not reported here, but the player starts
        // either way.
        if (TextUtils.isEmpty(ttsContentHead())) tts.callTTSPlayEntryStatusChange(this, TTSPresenter.TTSPlayStatus.Start);
        player.start();
    }

    public final boolean onError(TTSPresenter tts, MediaPlayer player, int what, int extra) {
        tts.callTTSPlayEntryStatusChange(this, TTSPresenter.TTSPlayStatus.End);
        // Returning true keeps MediaPlayer from also calling the completion listener, so the
        // player is released here.
        player.release();
        return true;
    }

    public void playMp3File() {
        final TTSPresenter tts = TTSPresenter.getPresenter(MainApplication.getInstance());
        File mp3file = getMp3File();
        // A missing file ends the entry at once, before any player is made.
        if (mp3file == null) {
            tts.callTTSPlayEntryStatusChange(this, TTSPresenter.TTSPlayStatus.End);
            return;
        }
        // From here the player is released on completion, on error, or in the catch below. Once
        // prepareAsync is called, failures arrive through onError.
        final  MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            mediaPlayer.setOnPreparedListener(player -> onPrepared(tts, player));
            mediaPlayer.setOnCompletionListener(mediaPlayer1 -> onComplete(tts, mediaPlayer1));
            mediaPlayer.setOnErrorListener((mediaPlayer12, what, extra) -> onError(tts, mediaPlayer12, what, extra));
            mediaPlayer.setDataSource(mp3file.getAbsolutePath());
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            L.e("TTSPlayEntry",e);
            mediaPlayer.release();
            tts.callTTSPlayEntryStatusChange(this, TTSPresenter.TTSPlayStatus.End);
        }
    }


    /**
     * 取消当前入口的回调
     */
    public final void cancelEntryCallback() {
        // Only sets the flag; nothing in this class checks it before notifying listeners.
        cancelCallback = true;
    }

    /**
     * 恢复当前入口的回调
     */
    public final void resetCancelEntryCallback() {
        cancelCallback = false;
    }

    /**
     * 是否取消了当前入口的回调
     */
    public final boolean isCancelStatusChangeCallBack() {
        return cancelCallback;
    }

    @NonNull
    @Override
    public String toString() {
        // Includes the subclass's head and level, so a logged entry shows what it plays.
        return super.toString() + ":" + ttsContentHead() +  ",level:" + playLevel();
    }
}
