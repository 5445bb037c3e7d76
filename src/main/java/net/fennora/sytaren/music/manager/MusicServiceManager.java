/*
 * Singleton front for a MusicService that it creates itself. Playback commands are forwarded only
 * while that service exists; otherwise reads return 0, false or null. play and resume first ask
 * checkCanPlay whether anything else holds the audio: the status manager, a live voice session, IM
 * speech or a phone call. When a request from a user-facing source is refused, a toast is shown,
 * with MToast or CToast chosen by split-screen mode. unBindService destroys the service and drops
 * the singleton, so the next get() builds a fresh manager.
 */
package net.fennora.sytaren.music.manager;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorLoadingUtils;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.common.utils.PhoneListenerUtils;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.music.MusicService;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.data.source.local.LocalMusicController;
import net.fennora.sytaren.music.data.source.local.QPlayController;
import net.fennora.sytaren.music.player.PlayerEvents;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.music.qq.QQMusicController;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.tts.IMVoicePlayer;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PermissionCheck;

public class MusicServiceManager {
    public static final String TAG = "MusicServiceManager";
    public static MusicServiceManager controller;
    /**
     * These three are taken from other singletons once, at construction, and stay fixed for the
     * life of this manager.
     */
    public final MusicPlayerStatusManager musicPlayerStatusManager = MusicPlayerStatusManager.getInstance(MainApplication.getInstance());
    public final IMVoicePlayer imVoicePlayer = IMVoicePlayer.getInstance(MainApplication.getInstance());
    public final VoicePresenter voicePresenter = VoicePresenter.getPresenter();
    public MusicService musicService;
    /**
     * Time of the last printState log, in milliseconds, used to throttle logging.
     */
    public long time = 0;

    public MusicServiceManager() {
        musicService = new MusicService();
    }

    public static MusicServiceManager get() {
        if (controller == null) {
            synchronized (MusicServiceManager.class) {
                if (controller == null) {
                    controller = new MusicServiceManager();
                }
            }
        }
        return controller;
    }

    /**
     * No service is bound here; it only initializes the playing, local-music and QPlay
     * controllers, handing this context to them.
     */
    public void bindService(@NonNull Context context) {
        L.d(TAG, "bindService");
        MusicPlayingManager.get().init(context);
        LocalMusicController.get().init(context);
        QPlayController.get().init(context);
    }

    /**
     * Afterwards this old instance skips all forwarding because musicService is null, and get()
     * returns a new instance.
     */
    public synchronized void unBindService() {
        if (musicService != null) {
            musicService.onDestroy();
            musicService = null;
            controller = null;
        }
    }

    public void setPlayEvents(@NonNull PlayerEvents playerEvents) {
        L.i(TAG, "---------setPlayEvents----------" + playerEvents.toString());
        if (musicService != null) {
            musicService.setEventsListener(playerEvents);
        }
    }

    public void play(@NonNull AudioInfo audioInfo, String from) {
        // A local track needs the permissions PermissionCheck.getRequestPermissions returns for
        // this request. Without them, play stops after a toast and dismisses the loading view for
        // the current screen mode.
        if ("local".equalsIgnoreCase(audioInfo.type)) {
            if (!PermissionCheck.checkPermissionGrant(PermissionCheck.getRequestPermissions(16))) {
                if (MediaProjectService.getInstance().isSplitScreenMode()) {
                    MToast.show(R.string.please_grant_read_external_storage_permission);
                    MirrorLoadingUtils.dismiss();
                } else {
                    CToast.show(R.string.please_grant_read_external_storage_permission);
                    SytarenDialogUtil.dismiss();
                }
                return;
            }
        }

        // 未锁定且当前不满足播放条件时跳过播放
        if (!MusicPlayerStatusManager.isLocked() && !checkCanPlay()) {
            L.d(TAG, "skip play when status not locked and can't play.");
            MusicPlayerStatusManager.setOriginalPlaying(false,from);
            // Only "BTN_CLICK", "ECP_EVENT" and "BT_MESG" get a toast; other sources are dropped
            // without one.
            if ("BTN_CLICK".equalsIgnoreCase(from)
                    || "ECP_EVENT".equalsIgnoreCase(from) || "BT_MESG".equalsIgnoreCase(from)) {
                if (MediaProjectService.getInstance().isSplitScreenMode()) {
                    MToast.show(R.string.music_error_play_toast);
                    MirrorLoadingUtils.dismiss();
                } else {
                    CToast.show(R.string.music_error_play_toast);
                    SytarenDialogUtil.dismiss();
                }
            }
            return;
        }
        if (musicService != null) {
            L.d(TAG, "play() audioInfo: " + audioInfo);
            // checkCanPlay runs again here, so its conditions are read afresh at the moment of
            // forwarding.
            musicService.play(audioInfo, from, checkCanPlay());
        } else {
            L.e(TAG, "musicService == null");
        }
    }

    public long getCurrentPosition() {
        if (musicService != null) {
            return musicService.getCurrentPosition();
        }
        return 0;
    }

    public long getDuration() {
        if (musicService != null) {
            return musicService.getDuration();
        }
        return 0;
    }

    /**
     * Checks run in this order and stop at the first failure, logging which one failed: status
     * manager, live voice presenter, IM speech, then an incoming or outgoing call. Null checks
     * guard the two fields that come from singleton getters.
     */
    public boolean checkCanPlay() {
        if (!musicPlayerStatusManager.canPlay()) {
            L.e(TAG, "cannot play ！");
            return false;
        }

        if (voicePresenter != null && voicePresenter.isAlive()) {
            L.e(TAG, "cannot play when VRing！");
            return false;
        }

        if (imVoicePlayer != null && imVoicePlayer.isSpeaking()) {
            L.e(TAG, "cannot play when im speaking!");
            return false;
        }

        PhoneListenerUtils phoneListenerUtils = PhoneListenerUtils.getInstance(MainApplication.getInstance());
        boolean isIncoming = phoneListenerUtils.isIncoming();
        boolean isOutgoing = phoneListenerUtils.isOutcoming();
        if (isIncoming || isOutgoing) {
            L.e(TAG, "cannot play when phoning incoming: " + isIncoming + " outcoming: " + isOutgoing);
            return false;
        }
        return true;
    }

    /**
     * QQMusicController takes priority; the local service state is checked only when it is not
     * playing, and buffering counts as playing there.
     */
    public boolean isPlaying() {
        if (QQMusicController.getInstance(MainApplication.getInstance()).isPlaying()) {
            return true;
        }
        printState();
        return musicService != null && musicService.getStates() != null
                && (musicService.getStates().isPlaying() || musicService.getStates().isBuffering());
    }

    /**
     * For "qplay" only QQMusicApi is asked. Any other type counts as playing only when it equals
     * the current MusicPlaying type and the service is playing or buffering.
     */
    public boolean isPlaying(String type) {
        if (TextUtils.equals(type, "qplay")) {
            return QQMusicApi.getInstance(MainApplication.getInstance()).isPlaying();
        } else {
            if (musicService != null && musicService.getStates() != null) {
                MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                if (musicPlaying != null && TextUtils.equals(type, musicPlaying.getCurrentMusicType())) {
                    return musicService.getStates().isPlaying() || musicService.getStates().isBuffering();
                }
            }
        }
        return false;
    }

    /**
     * Same as isPlaying() except that buffering does not count and nothing is logged.
     */
    public boolean isPlayingWithoutBuffing() {
        if (QQMusicController.getInstance(MainApplication.getInstance()).isPlaying()) {
            return true;
        }
        return musicService != null && musicService.getStates() != null
                && (musicService.getStates().isPlaying());
    }

    public final void printState() {
        // Logs at most once per 2000 ms. With the last log at 5000 ms, a call at 6500 ms logs
        // nothing, while one at 7001 ms logs and moves time forward to now.
        if (System.currentTimeMillis() - time > 2000) {
            if (musicService != null && musicService.getStates() != null) {
                L.d(TAG, "play state = " + musicService.getStates());
            } else {
                L.e(TAG, "music service null origin palying = " + MusicPlayerStatusManager.isOriginalPlaying());
            }
            time = System.currentTimeMillis();
        }
    }

    public @Nullable AudioInfo getCurrentAudioInfo(String from) {
        if (musicService != null) {
            return musicService.getCurrentAudioInfo(from);
        } else {
            return null;
        }
    }

    /**
     * True only when the service exists and has a current item for this source.
     */
    public boolean isContainInfo(String from) {
        return musicService != null && musicService.getCurrentAudioInfo(from) != null;
    }


    public boolean isReadyChangeItem() {
        if (musicService != null) {
            return musicService.isReadyChangeItem();
        } else {
            return false;
        }
    }

    /**
     * Unlike play, resume has no lock check: it needs both a service and a passing checkCanPlay.
     * On refusal it toasts to the same three sources without dismissing any loading view. It
     * returns the service's result, or false when refused.
     */
    public boolean resume(AudioInfo audioInfo, String from, String type) {
        if (musicService != null && checkCanPlay()) {
            L.d(TAG, "resume() -> from: " + from + " type: " + type);
            return musicService.resume(audioInfo, from, type);
        } else {
            if ("BTN_CLICK".equalsIgnoreCase(from)
                    || "ECP_EVENT".equalsIgnoreCase(from) || "BT_MESG".equalsIgnoreCase(from)) {
                if (MediaProjectService.getInstance().isSplitScreenMode()) {
                    MToast.show(R.string.music_error_play_toast);
                } else {
                    CToast.show(R.string.music_error_play_toast);
                }
            }
            return false;
        }
    }

    public void pause(String from) {
        if (musicService != null) {
            L.d(TAG, "pause() -> from: " + from);
            musicService.pause(from);
        }
    }

    public void stop(String from) {
        if (musicService != null) {
            musicService.stop(from);
        }
    }

    /**
     * seek takes an int and seekTo a long. Both are passed to the service unchanged, and both are
     * ignored once the service is gone.
     */
    public void seek(int progress) {
        if (musicService != null) {
            musicService.seek(progress);
        }
    }


    public void seekTo(long progress) {
        if (musicService != null) {
            musicService.seekTo(progress);
        }
    }

    public void setVolume(float volume) {
        if (musicService != null) {
            musicService.setVolume(volume);
        }
    }

    public void setVolumeChangeRate(float volume) {
        if (musicService != null) {
            musicService.setVolumeChangeRate(volume);
        }
    }
}
