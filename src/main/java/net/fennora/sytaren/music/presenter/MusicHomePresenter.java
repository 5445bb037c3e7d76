/*
 * Connects the music home screen (IMusicHome) to the shared MusicPlaying instance from
 * MusicPlayingManager. User commands such as play/pause, next, previous and the BLE buttons go to
 * MusicPlaying only after the queue is checked to be non-empty. Playback callbacks
 * (PlayingCallBack) and QQ connection events (IQPlay) are turned into view updates. The expected
 * order is init to attach the view, setType and then bindSuccess to register for QQ events and
 * seed a default local queue, registerCallBack to subscribe, and destroy to undo both
 * registrations. The presenter holds musicHome, the last suspend flag and a one-shot click
 * listener between calls.
 */
package net.fennora.sytaren.music.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.List;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.data.source.local.LocalMusicController;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.manager.MusicServiceManager;
import net.fennora.sytaren.music.qplay.QQMusicListener;
import net.fennora.sytaren.music.view.ClickPlayStatusListener;
import net.fennora.sytaren.music.view.IMusicHome;
import net.fennora.sytaren.music.view.IMusicHomePresenter;
import net.fennora.sytaren.music.view.IQPlay;
import net.fennora.sytaren.music.view.PlayingCallBack;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PermissionCheck;

public class MusicHomePresenter implements IMusicHomePresenter, PlayingCallBack, IQPlay {
    public static String TAG = "MusicHomePresenter";
    /**
     * Null until init runs, so every view call below checks for null first and drops the update if
     * the view is not attached.
     */
    public IMusicHome musicHome;
    /**
     * Holds the last flag passed to playingPause, or set by playingProgress, and is sent to the
     * view again by playingLastProgress.
     */
    public boolean mIsSuspend = false;
    /**
     * One-shot: playingBegin notifies it once and then clears it.
     */
    public ClickPlayStatusListener listener;
    /**
     * Read by checkInitLocalAudioList: null or "local" in any case, such as "LOCAL", allows the
     * default local queue to be seeded, while any other value such as "qplay" skips it.
     */
    public String mType;

    @Override
    public void init(IMusicHome iMusicHome, Context context) {
        musicHome = iMusicHome;
        // The view is stored before initSuccess is called, so the view can call back into the
        // presenter from initSuccess.
        musicHome.initSuccess();
    }

    public void bindSuccess() {
        // Registers this presenter for onConnected, onDisconnected and onDiscovered; destroy
        // removes the registration.
        QQMusicListener.getInstance(MainApplication.getInstance()).setQplay(this);
        L.d(TAG, "mType " + mType);

        // Seeding is skipped unless the permissions returned for request code 16 are granted, and
        // in that case the queue is left as it is.
        if (PermissionCheck.checkPermissionGrant(PermissionCheck.getRequestPermissions(16))) {
            checkInitLocalAudioList();
        }
    }

    public void checkInitLocalAudioList() {
        if ((mType == null || "local".equalsIgnoreCase(mType))) {

            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
            if (musicPlaying != null) {
                String musicType = musicPlaying.getCurrentMusicType();
                // Seeding only applies when the current type is "local" or empty.
                if (musicType.equals("local") || TextUtils.isEmpty(musicType)) {
                    // An existing playing album is never replaced here; only a player with no
                    // album gets the default.
                    if (musicPlaying.getPlayingAudioAlbum() == null) {
                        List<AudioAlbum> list = LocalMusicController.get().getAudioAlbumList();

                        // Needs at least one local album. It then builds an album named "play_all"
                        // with source "local" and loads its tracks, passing -1 as the position
                        // rather than a track index.
                        if (list != null && list.size() != 0) {
                            AudioAlbum audioAlbum = new AudioAlbum();
                            audioAlbum.setName("play_all");
                            audioAlbum.setSource("local");
                            musicPlaying.setAudioAlbum(audioAlbum);
                            musicPlaying.setAudioInfoList(LocalMusicController.get().getAudioInfoList(audioAlbum.getName()), -1);
                            // The type is only set when it was empty, so an existing "local" value
                            // stays as it is.
                            if (TextUtils.isEmpty(musicType)) {
                                musicPlaying.setCurrentMusicType("local");
                            }
                        }
                    } else {
                        AudioInfo audioInfo = musicPlaying.getPlayingAudioInfo();
                        L.d(TAG, "playingAduioInfo: " + audioInfo);
                    }
                }
            }
        }
    }

    @Override
    public void registerCallBack() {
        // If no MusicPlaying exists yet, nothing is registered and no playback callbacks will
        // arrive until this is called again.
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying != null) {
            musicPlaying.registerPlayingCallBack(this);
        }
    }

    public final void unRegisterCallBack() {
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying != null) {
            musicPlaying.unRegisterPlayingCallBack(this);
        }
    }


    @Override
    public void playOrPause(@NonNull String type) {
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying != null) {
            try {
                // The value of this first call is discarded. Any exception from reading the list
                // or its size makes the command return silently without playing.
                musicPlaying.getAudioInfoList();
                // 判断是否有音乐
                if (musicPlaying.getAudioInfoList().size() == 0) {
                    if (musicHome != null) {
                        // With an empty queue, the view is asked to switch screens through
                        // skipFragment(1) instead of starting playback.
                        musicHome.skipFragment(1);
                    }
                    L.d(TAG, "no music");
                    return;
                }
            } catch (Exception e) {
                return;
            }
            // Only reached when the queue has at least one track.
            musicPlaying.playPauseOrResume(type);
        }
    }

    @Override
    public void playNext(@NonNull String type) {

        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying != null) {
            try {
                musicPlaying.getAudioInfoList();
                // 判断是否有音乐
                if (musicPlaying.getAudioInfoList().size() == 0) {
                    if (musicHome != null) {
                        musicHome.skipFragment(1);
                    }
                    return;
                }
            }catch (Exception e){
                return;
            }
            musicPlaying.playNext(type);
        }
    }

    @Override
    public void playPrev(@NonNull String type) {

        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying != null) {
            try {
                musicPlaying.getAudioInfoList();
                // 判断是否有音乐
                if (musicPlaying.getAudioInfoList().size() == 0) {
                    if (musicHome != null) {
                        musicHome.skipFragment(1);
                    }
                    return;
                }
            }catch (Exception e){
                return;
            }
            musicPlaying.playPrev(type);
        }
    }

    @Override
    public void blePlay(@NonNull String type) {

        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying != null) {
            try {
                musicPlaying.getAudioInfoList();
                // 判断是否有音乐
                if (musicPlaying.getAudioInfoList().size() == 0) {
                    return;
                }
            }catch (Exception e){
                return;
            }

            // One button serves two actions: while the service is playing it skips to the next
            // track, otherwise it resumes the current one.
            if (MusicServiceManager.get().isPlaying()) {
                musicPlaying.playNext(type);
            } else {
                musicPlaying.playResume(type);
            }
        }
    }

    @Override
    public void blePlayPre(@NonNull String type) {

        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying != null) {
            try {
                musicPlaying.getAudioInfoList();
                // 判断是否有音乐
                if (musicPlaying.getAudioInfoList().size() == 0) {
                    return;
                }
            }catch (Exception e){
                return;
            }

            // Mirrors blePlay: moves to the previous track while playing, otherwise resumes.
            if (MusicServiceManager.get().isPlaying()) {
                musicPlaying.playPrev(type);
            } else {
                musicPlaying.playResume(type);
            }
        }
    }

    @Override
    public void homeClick() {
        if (musicHome != null) {
            // Click, long click and BLE click all lead to the same skipFragment(1) navigation.
            musicHome.skipFragment(1);
        }
    }

    @Override
    public void homeLongClick() {
        if (musicHome != null) {
            musicHome.skipFragment(1);
        }
    }

    @Override
    public void homeBLEClick() {
        if (musicHome != null) {
            musicHome.skipFragment(1);
        }
    }

    @Override
    public void clearAllPlayingStatus() {
        if (musicHome != null) {
            musicHome.clearAllStatus();
        }
    }

    @Override
    public void destroy() {
        // Undoes registerCallBack and the QQ registration from bindSuccess. musicHome and listener
        // are not cleared.
        unRegisterCallBack();
        QQMusicListener.getInstance(MainApplication.getInstance()).removeQplay(this);
    }

    @Override
    public void setClickStatusListener(ClickPlayStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void playingBegin(@NonNull AudioAlbum audioAlbum, @NonNull AudioInfo audioInfo) {
        L.d(TAG, audioInfo.getTitle());
        if (musicHome != null) {
            musicHome.playingInfo(audioAlbum, audioInfo);
        }
        if (listener != null) {
            // The listener is cleared after the first track start, so later track changes do not
            // fire clickPlaySuccess again.
            listener.clickPlaySuccess(audioAlbum, audioInfo);
            listener = null;
        }
    }

    @Override
    public void playingLastProgress(long duration, int progress) {
        if (musicHome != null) {
            // Uses the stored mIsSuspend rather than a fresh value, so the view shows the last
            // known pause state together with the restored progress.
            musicHome.playingPause(mIsSuspend);
            musicHome.playingProgress(progress);
        }
    }

    @Override
    public void playingPause(boolean isSuspend) {
        L.d(TAG, "playingPause");
        // Stored before the view is updated so that later playingLastProgress calls can send it
        // again.
        mIsSuspend = isSuspend;
        L.d(TAG, "musicHome is null : " + (musicHome == null));
        if (musicHome != null) {
            L.d(TAG, "playingPause2");
            musicHome.playingPause(mIsSuspend);
        }
    }

    @Override
    public void playingResume() {
        if (musicHome != null) {
            musicHome.playingPlay();
        } else {
            L.e(TAG, "musicHome is null");
        }
    }

    @Override
    public void onlyRefreshList(List<AudioInfo> list) {
        if (musicHome != null) {
            musicHome.onlyRefreshList(list);
        }
    }

    @Override
    public void onConnected() {
        if (musicHome != null) {
            musicHome.playingQQConncected();
        }
    }

    @Override
    public void onDisconnected() {
        if (musicHome != null) {
            musicHome.playingQQDisconnected();
        }
    }

    @Override
    public void onDiscovered() {
        if (musicHome != null) {
            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
            if (musicPlaying != null) {
                AudioAlbum audioAlbum = musicPlaying.getPlayingAudioAlbum();
                if (audioAlbum != null) {
                    // The source check is exact and case-sensitive, so the view is only told about
                    // discovery while a "qplay" album is playing.
                    if ("qplay".equals(audioAlbum.getSource())) {
                        musicHome.playingQQDiscovered();
                    }
                }
            }
        }
    }

    @Override
    public void playingPosition(int position) {
    }

    @Override
    public void playingModel(MusicPlaying.MusicPlayModel model, String scene) {
    }

    @Override
    public void playingLength(long duration) {
    }

    @Override
    public void playingBufferProgress(int bufferProgress) {
    }

    @Override
    public void requestAlbum(String sourceUrl) {
    }

    @Override
    public void playingLastLength(long duration) {
    }

    @Override
    public void playingProgress(long duration, int progress) {
        if (musicHome != null) {
            // A progress of 0 is sent as 1, while any other value such as 35 is sent unchanged.
            if (progress == 0) {
                musicHome.playingProgress(1);
            } else {
                musicHome.playingProgress(progress);
            }
            // Each progress tick also syncs the play/pause state from the service. When the
            // service is not playing, this overwrites mIsSuspend with
            // MusicPlayerStatusManager.isOriginalPlaying().
            if (MusicServiceManager.get().isPlaying()) {
                playingResume();
            } else {
                this.playingPause(MusicPlayerStatusManager.isOriginalPlaying());
            }
        }
    }

    @Override
    public void onHlsException() {
        if (musicHome != null) {
            musicHome.onHlsException();
        }
    }

    public void setType(String type) {
        // Must be called before bindSuccess to affect whether the default local queue is seeded.
        mType = type;
    }

}
