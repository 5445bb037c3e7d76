/*
 * Owns three audio players, one each for the "local", "xmly" and "radio" audio types, and routes
 * every control call to whichever one mMediaPlayer currently points at. play and resume choose
 * that player from the audio type, mark playback as started in MusicPlayerStatusManager, and then
 * either start sound or only prepare the item, depending on the status manager's lock and the
 * caller's focus flag. resume hands the real player resume to one shared runnable on
 * CBThreadPoolExecutor, and a focus-loss callback can remove that runnable before it runs. The
 * last AudioInfo per type is cached, and a start time and album id are recorded when
 * setOriginalPlaying returns true.
 */
package net.fennora.sytaren.music;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.RunnableWithParameter;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.manager.CustomAudioManager;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.player.BaseAudioPlayer;
import net.fennora.sytaren.music.player.ExoAudioPlayer;
import net.fennora.sytaren.music.player.PlayerEvents;
import net.fennora.sytaren.music.player.PlayerStates;
import net.fennora.sytaren.music.utils.MusicStatUtils;
import net.fennora.sytaren.sdk_communication.ECP_AUDIO_TYPE;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.tts.IFlytekTTS;
import net.fennora.sytaren.utils.L;

/**
 * Registers itself as a focus-loss listener so that losing music focus cancels a resume still
 * waiting in the executor.
 */
public class MusicService implements MusicPlayerStatusManager.OnMusicFocusLossListener {
    public static final String TAG = "MusicService";
    /**
     * Active player: play and setMediaPlayer only ever assign one of the three players below, and
     * onDestroy sets it to null; every control method is a no-op while it is null.
     */
    public BaseAudioPlayer mMediaPlayer = null;
    public Context mContext;
    public ExoAudioPlayer mExoAudioPlayer = null;
    public ExoAudioPlayer mXmlyAudioPlayer = null;
    public ExoAudioPlayer mRadioAudioPlayer = null;
    /**
     * Raw map keyed by the AudioInfo type string, holding the last item passed to play for that
     * type; getCurrentAudioInfo casts values back to AudioInfo.
     */
    public final Map mAudioInfoMap = new HashMap<String, AudioInfo>();
    /**
     * -1 means no start time has been recorded yet; setStartTime(null) records a time only while
     * it is still -1.
     */
    public long playStartTime = -1;
    /**
     * Set together with playStartTime: "LOCAL_MUSIC" for a local source or when a playing entry
     * has no album, "qplay" for that source, otherwise the album's own id.
     */
    public String albumId = "";

    public PlayerEvents mPlayerEvents;

    /**
     * Uses the application context, builds the players, restores the last played type and
     * registers with the status manager; onDestroy must be called to unregister.
     */
    public MusicService() {
        mContext = MainApplication.getInstance();
        initMediaPlayer();
        addListener();
    }

    private void addListener() {
        MusicPlayerStatusManager.getInstance(mContext).addOnMusicFocusLossListener(this);
    }

    /**
     * Only players that are null or already released are rebuilt, so calling this again after
     * onDestroy restores all three. With no saved type the empty default falls through
     * setMediaPlayer to the xmly player. Any Throwable is logged and swallowed, which can leave
     * some players null.
     */
    public final void initMediaPlayer() {
        try {
            if (mExoAudioPlayer == null || (mExoAudioPlayer.getStates().isReleased())) {
                mExoAudioPlayer = new ExoAudioPlayer(ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_MUSIC, "local");
            }
            if (mXmlyAudioPlayer == null || (mXmlyAudioPlayer.getStates().isReleased())) {
                mXmlyAudioPlayer = new ExoAudioPlayer(ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_MUSIC, "xmly");
            }
            if (mRadioAudioPlayer == null || (mRadioAudioPlayer.getStates().isReleased())) {
                mRadioAudioPlayer = new ExoAudioPlayer(ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_MUSIC, "radio");
            }
            setMediaPlayer(SpMusicUtil.getString(mContext, "SP_MUSIC_PLAYED_TYPE", ""));
        } catch (Throwable e) {
            L.e(TAG, "initMediaPlayer = " + e);
        }
    }

    /**
     * The same listener goes to all three players and is also kept so this class can raise onPause
     * and onError itself; players built later by initMediaPlayer do not get it from this method.
     */
    public void setEventsListener(PlayerEvents listener) {
        if (mExoAudioPlayer != null) {
            mExoAudioPlayer.setEventsListener(listener);
        }
        if (mXmlyAudioPlayer != null) {
            mXmlyAudioPlayer.setEventsListener(listener);
        }
        if (mRadioAudioPlayer != null) {
            mRadioAudioPlayer.setEventsListener(listener);
        }
        mPlayerEvents = listener;
    }

    /**
     * from tags what triggered the call; "AUDIOFOCUS_GAIN" returns early while the active player
     * is already playing, so regaining focus does not restart the track.
     */
    public void play(@Nullable AudioInfo audioInfo, String from, boolean isAutoAcquireAudioFocus) {
        L.e(TAG, "play from ==========" + from + "===========startPlay:" + isAutoAcquireAudioFocus);
        if (audioInfo == null) {
            L.e(TAG, ",audioInfo is null");
            return;
        }

        if ("AUDIOFOCUS_GAIN".equalsIgnoreCase(from)) {
            if (mMediaPlayer != null && mMediaPlayer.getStates().isPlaying()) {
                L.d(TAG, from + " ,return");
                return;
            }
        }


        // Only the player matching the new item's type is reset; the other two keep their state.
        if (mExoAudioPlayer != null && "local".equalsIgnoreCase(audioInfo.getType())) {
            mExoAudioPlayer.reset();
        }
        if (mXmlyAudioPlayer != null && "xmly".equalsIgnoreCase(audioInfo.getType())) {
            mXmlyAudioPlayer.reset();
        }
        if (mRadioAudioPlayer != null && "radio".equalsIgnoreCase(audioInfo.getType())) {
            mRadioAudioPlayer.reset();
        }


        // Label passed to MusicStatUtils, only when sound actually starts below.
        String statName = null;
        if ("local".equalsIgnoreCase(audioInfo.getType())) {
            // A missing local file has already raised onError(-1) in isLocalFileExist; returning
            // here leaves mMediaPlayer, the cache and the start time unchanged, though the local
            // player was already reset above.
            if (!isLocalFileExist(audioInfo.getPlay_url())) {
                return;
            }
            mMediaPlayer = mExoAudioPlayer;
            L.d(TAG, "Player:" + "MediaPlayer" + ",url:" + audioInfo.getPlay_url());
            statName = "本地音乐";
        } else if ("radio".equalsIgnoreCase(audioInfo.getType())) {
            mMediaPlayer = mRadioAudioPlayer;
            L.d(TAG, "Player:" + "Radio" + ",ID:" + audioInfo.getId());
            statName = "网络电台";
        } else if ("xmly".equalsIgnoreCase(audioInfo.getType())) {
            mMediaPlayer = mXmlyAudioPlayer;
            L.d(TAG, "Player:" + "Xmly" + ",url:" + audioInfo.getPlay_url());
            statName = "喜马拉雅";
        }
        // Playback is flagged before deciding whether to start, so the status manager records the
        // request; its return value later decides whether a start time is recorded.
        boolean setOriginalPlayCompleted = MusicPlayerStatusManager.setOriginalPlaying(true, from);
        L.d(TAG, "MusicService->play->isLocked:" + MusicPlayerStatusManager.isLocked() +
                ",dump:" + MusicPlayerStatusManager.dump());

        if (mMediaPlayer != null) {
            // Sound starts only when the status manager is not locked and the caller allows
            // automatic focus acquisition. Otherwise the item is only prepared and listeners get
            // onPause; for example, a "BTN_CLICK" while locked prepares, reports pause and shows
            // the toast through MToast in split-screen mode or CToast otherwise.
            if (!MusicPlayerStatusManager.isLocked() && isAutoAcquireAudioFocus) {
                mMediaPlayer.play(audioInfo);
                MusicStatUtils.onEvent(MainApplication.getInstance(), statName);
            } else {
                mMediaPlayer.prepare(audioInfo);
                if (mPlayerEvents != null) {
                    mPlayerEvents.onPause(audioInfo.getType());
                }
                //在点击播放的时候提示
                if ("BTN_CLICK".equalsIgnoreCase(from)) {
                    if (MediaProjectService.getInstance().isSplitScreenMode()) {
                        MToast.show(R.string.music_error_play_toast);
                    } else {
                        CToast.show(R.string.music_error_play_toast);
                    }
                }
            }
        } else {
            L.e(TAG, "mMediaPlayer is null");
        }

        // Cached even when the item was only prepared or no player was active.
        mAudioInfoMap.put(audioInfo.getType(), audioInfo);
        if (setOriginalPlayCompleted) {
            setStartTime(audioInfo);
        }
    }

    /**
     * Raises onError(-1) through mPlayerEvents as a side effect, so callers need not report the
     * error again; a null url throws NullPointerException from the File constructor.
     */
    public final boolean isLocalFileExist(String url) {
        File localFile;
        localFile = new File(url);
        if (localFile.exists()) {
            return true;
        } else {
            if (mPlayerEvents != null) {
                mPlayerEvents.onError(-1);
            }
            L.d(TAG, "local file is not exist");
            return false;
        }
    }

    /**
     * Returns false when a local file is missing, or when locked and a listener exists to receive
     * onPause; otherwise true, including when no player is active. true means the resume was
     * queued, not that playback has started.
     */
    public boolean resume(AudioInfo audioInfo, String from, String playerType) {
        if ("local".equalsIgnoreCase(playerType) && !isLocalFileExist(audioInfo.getPlay_url())) {
            return false;
        }
        // Unlike play, the player is chosen from the playerType argument rather than the item's
        // own type.
        setMediaPlayer(playerType);
        boolean setOriginalPlayCompleted = MusicPlayerStatusManager.setOriginalPlaying(true, from);
        if (mMediaPlayer != null) {
            boolean resumed = true;
            if (!MusicPlayerStatusManager.isLocked()) {
                boolean bAcquireBtA2dp = false;
                PXCForCar pxcForCar = PXCService.getInstance(mContext).getPXCForCar();
                // While pxcForCar reports connecting and isPhoneMusicAudioDownload2Car is false,
                // the listed triggers play a short silent track, push the current item and album
                // to CustomAudioManager, and mark that an A2DP acquire command must be sent before
                // resuming.
                if (pxcForCar.isConnecting() && !pxcForCar.isPhoneMusicAudioDownload2Car()) {
                    if ("BTN_CLICK".equalsIgnoreCase(from) ||
                            "ASR".equalsIgnoreCase(from) ||
                            "WRC_CLICK".equalsIgnoreCase(from) ||
                            "ECP_EVENT".equalsIgnoreCase(from)||
                            "bc_when_speech_destroy".equalsIgnoreCase(from) ||
                            "AUTO_PLAYING".equalsIgnoreCase(from)) {
                        bAcquireBtA2dp = true;
                        long cur = System.currentTimeMillis();
                        //告诉手机要开始播放音乐
                        acquireMusicPlayEventForBlueTooth();//此函数比较耗时
                        MusicPlaying playing = MusicPlayingManager.get().getMusicPlaying();
                        if (playing != null) {
                            AudioAlbum audioAlbum = playing.getPlayingAudioAlbum();
                            if (audioAlbum != null) {
                                CustomAudioManager.get().sendPlayingAudioInfo(audioInfo,
                                        audioAlbum,
                                        audioInfo.duration,
                                        false);
                            }
                        }
                        L.d(TAG, "resume cost:" + (System.currentTimeMillis() - cur));
                    }
                }
                // The pair is stored on the shared runnable under its lock; if a second resume
                // sets it before an earlier queued run starts, that run uses the newer pair.
                runnable.setParameter(new Pair<BaseAudioPlayer, Boolean>(mMediaPlayer, bAcquireBtA2dp));
                CBThreadPoolExecutor.getThreadPoolExecutor().execute(runnable);
            } else {
                //在音乐 不播放的时候回调一下
                if (mPlayerEvents != null) {
                    L.d(TAG, MusicPlayerStatusManager.dump());
                    mPlayerEvents.onPause(playerType);
                    resumed = false;
                }
            }

            // With a null item, setStartTime records a time only when none has been recorded yet.
            if (setOriginalPlayCompleted) {
                setStartTime(null);
            }
            return resumed;
        }
        return true;
    }

    /**
     * A single shared instance, so onMusicAudioFocusLoss can remove it from the executor by
     * identity. Its fields are guarded by the runnable's own monitor; run copies them into locals
     * under the lock and then does the slow A2DP command and resume outside it, so setParameter is
     * never blocked by that work.
     */
    public final RunnableWithParameter runnable = new RunnableWithParameter<Pair<BaseAudioPlayer, Boolean>>() {

        BaseAudioPlayer mp3;
        boolean bAcquireA2dp;

        @Override
        public void run() {
            BaseAudioPlayer mp3;
            boolean bAcquireA2dp;
            synchronized (this) {
                mp3 = this.mp3;
                bAcquireA2dp = this.bAcquireA2dp;
            }
            L.d(TAG, "sendA2dp = " + bAcquireA2dp);
            // The A2DP command is sent before the player resumes and carries the current
            // original-playing flag.
            if (bAcquireA2dp) {
                PXCService.getInstance(mContext).getPXCForCar().sendAcquireBtA2dpCommand("resume play music",
                        MusicPlayerStatusManager.isOriginalPlaying());
            }
            if (mp3 != null) {
                mp3.resume();
            }
        }

        @Override
        public synchronized Pair<BaseAudioPlayer, Boolean> getParameter() {
            return new Pair<>(mp3, bAcquireA2dp);
        }

        @Override
        public synchronized void setParameter(Pair<BaseAudioPlayer, Boolean> p) {
            this.mp3 = p.first;
            this.bAcquireA2dp = p.second;
        }
    };


    /**
     * Writes 100 zero bytes to a mono 16-bit PCM track at 8000 Hz on the music stream, which is 50
     * samples or about 6 ms of silence, then waits through blockUntilCompletion. The finally block
     * stops and releases the track even when play or write throws IllegalStateException.
     */
    public static void acquireMusicPlayEventForBlueTooth() {
        byte[] audioData = new byte[100];
        AudioTrack track = new AudioTrack(
                AudioManager.STREAM_MUSIC,
                8000,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                audioData.length,
                AudioTrack.MODE_STREAM);

        try {
            track.play();
            track.write(audioData, 0, audioData.length);
            IFlytekTTS.blockUntilCompletion(track, 50, null);
            L.d(TAG, "MutePlay start new audioTrack");
        } catch (IllegalStateException e) {
            L.e(TAG, e);
        } finally {
            track.stop();
            track.release();
        }
    }

    /**
     * The player is stopped before the status manager's flag is cleared; pause below clears the
     * flag first.
     */
    public void stop(String from) {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
        MusicPlayerStatusManager.setOriginalPlaying(false, from);
    }

    public void seek(int process) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seek(process);
        }
    }

    /**
     * The playing flag is cleared even when no player is active.
     */
    public void pause(String from) {
        MusicPlayerStatusManager.setOriginalPlaying(false, from);
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    /**
     * null when no player is active; getDuration and getCurrentPosition return 0 in that case
     * instead.
     */
    @Nullable
    public PlayerStates getStates() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getStates();
        }
        return null;
    }


    public long getDuration() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getDuration();
        }
        return 0;
    }

    public long getCurrentPosition() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public void setVolumeChangeRate(float rate) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolumeChangeRate(rate);
        }
    }

    public void setVolume(float volume) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(volume);
        }
    }



    /**
     * "local" and "radio" match case-insensitively; any other value, including null or empty,
     * selects the xmly player.
     */
    public final void setMediaPlayer(String playerType) {
        if ("local".equalsIgnoreCase(playerType)) {
            mMediaPlayer = mExoAudioPlayer;
        } else if ("radio".equalsIgnoreCase(playerType)) {
            mMediaPlayer = mRadioAudioPlayer;
        } else {
            mMediaPlayer = mXmlyAudioPlayer;
        }
    }



    /**
     * A null item records a time only if none is recorded yet; a non-null item always records a
     * fresh time and album id. Exceptions are logged and swallowed.
     */
    public final void setStartTime(AudioInfo nowInfo) {
        try {
            if (nowInfo == null) {
                if (playStartTime != -1) {
                    return;
                }
            } else if (playStartTime != -1) {
                TextUtils.isEmpty(albumId);
            }
            setStartTime();
        } catch (Exception e) {
            L.e(TAG, e.getMessage());
        }

    }

    /**
     * When no MusicPlaying exists the time is updated but albumId keeps its previous value.
     */
    public final void setStartTime() {
        L.d(TAG, "setStartTime");
        playStartTime = System.currentTimeMillis();
        MusicPlaying playing = MusicPlayingManager.get().getMusicPlaying();
        if (playing != null) {
            AudioAlbum audioAlbum = playing.getPlayingAudioAlbum();
            if (audioAlbum != null) {
                if ("local".equals(audioAlbum.getSource())) {
                    albumId = "LOCAL_MUSIC";
                } else if ("qplay".equals(audioAlbum.getSource())) {
                    albumId = "qplay";
                } else {
                    albumId = audioAlbum.getId();
                }
                return;
            }
            albumId = "LOCAL_MUSIC";
        }
    }

    /**
     * 返回播放时按类型缓存的音频信息
     *
     * @param audioType
     * @return
     */
    @Nullable
    public AudioInfo getCurrentAudioInfo(String audioType) {
        // null when nothing has been cached for that type, including after onDestroy clears the
        // map.
        return (AudioInfo) mAudioInfoMap.get(audioType);
    }

    /**
     * false when no player is active.
     */
    public boolean isReadyChangeItem() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isReadyChangeItem();
        }
        return false;
    }

    public void seekTo(long playTime) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(playTime);
        }
    }



    /**
     * Releases all three players and clears every player reference, so control calls do nothing
     * until initMediaPlayer is called again; the focus-loss listener is removed last.
     */
    public void onDestroy() {
        mAudioInfoMap.clear();
        if (mExoAudioPlayer != null) {
            mExoAudioPlayer.release();
            mExoAudioPlayer = null;
        }

        if (mXmlyAudioPlayer != null) {
            mXmlyAudioPlayer.release();
            mXmlyAudioPlayer = null;
        }

        if (mRadioAudioPlayer != null) {
            mRadioAudioPlayer.release();
            mRadioAudioPlayer = null;
        }

        if (mMediaPlayer != null) {
            mMediaPlayer = null;
        }

        MusicPlayerStatusManager.getInstance(mContext).removeOnMusicFocusLossListener(this);
        L.d(TAG, "onDestroy");
    }

    /**
     * Drops the shared resume runnable if it is still waiting in the executor; the method always
     * returns false.
     */
    @Override
    public boolean onMusicAudioFocusLoss() {
        L.d(TAG, "onMusicAudioFocusLoss remove resume");
        CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(runnable);
        return false;
    }

}
