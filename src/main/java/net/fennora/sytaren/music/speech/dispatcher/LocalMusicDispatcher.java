package net.fennora.sytaren.music.speech.dispatcher;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.data.source.local.LocalMusicController;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.speech.MusicSpeechModel;
import net.fennora.sytaren.music.speech.SlaverNewMusic;
import net.fennora.sytaren.music.speech.SpeechMusicUtils;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;
import net.fennora.sytaren.utils.PermissionCheck;

/**
 * Voice commands for the phone's local music. Local music needs the storage permission; without
 * it the reply asks for it and the action becomes SDCARD_PERMISSION.
 */
public class LocalMusicDispatcher extends BaseMusicDispatcher {
    private static volatile LocalMusicDispatcher instance;

    public static LocalMusicDispatcher getInstance() {
        if (instance == null) {
            synchronized (LocalMusicDispatcher.class) {
                if (instance == null) {
                    instance = new LocalMusicDispatcher();
                }
            }
        }
        return instance;
    }

    private LocalMusicDispatcher() {
        super(MainApplication.getInstance());
    }

    @NonNull
    @Override
    public String getMusicType() {
        return "local";
    }

    /**
     * True (with the request in result and SDCARD_PERMISSION as action) when the storage
     * permission is missing.
     */
    public boolean disPatchPermissionException(@NonNull SlaverNewMusic.SlaverMusicResult result, @NonNull MusicSpeechModel model) {
        if (PermissionCheck.checkPermissionGrant(PermissionCheck.getRequestPermissions(16))) {
            return false;
        }
        result.resultCode = VoiceSlaver.ProcessResultCode.Succeed;
        result.ttsString = mContext.getString(PermissionCheck.isPhone() ? R.string.please_open_rw_storage_permission_on_phone
                : R.string.please_open_rw_storage_permission);
        model.setMusicaction(MusicSpeechModel.MUSICACTION.SDCARD_PERMISSION);
        return true;
    }

    /**
     * True (with the reason in result) when there is no local song.
     */
    private boolean noMusicException(@NonNull SlaverNewMusic.SlaverMusicResult result, @NonNull MusicSpeechModel model) {
        if (SpeechMusicUtils.isHaveLocalMusic()) {
            return false;
        }
        model.setMusicaction(MusicSpeechModel.MUSICACTION.DEFAULT);
        result.resultCode = VoiceSlaver.ProcessResultCode.TTS;
        result.ttsString = mContext.getString(R.string.no_download_music);
        return true;
    }

    @Override
    public void dispatchPlay(@NonNull SlaverNewMusic.SlaverMusicResult result, @NonNull SRData data, @NonNull MusicSpeechModel model) {
        if (disPatchPermissionException(result, model) || noMusicException(result, model)) {
            return;
        }
        model.setMusicaction(MusicSpeechModel.MUSICACTION.PLAY);
        model.setSourceAction(MusicSpeechModel.PLAY_LOCAL);
        result.resultCode = VoiceSlaver.ProcessResultCode.Succeed;
        result.ttsString = getExecutableString();
        pauseCarResumeIfNeed(model);
    }

    @Override
    public boolean dispatchPlayException(@NonNull SlaverNewMusic.SlaverMusicResult result, @NonNull SRData data, @NonNull MusicSpeechModel model) {
        return disPatchPermissionException(result, model) || noMusicException(result, model);
    }

    @Override
    public boolean dispatchMvwException(@NonNull SlaverNewMusic.SlaverMusicResult result, @NonNull String text, @NonNull MusicSpeechModel model) {
        return disPatchPermissionException(result, model) || noMusicException(result, model);
    }

    @Override
    public boolean dispatchMvwPlayMusicException(@NonNull SlaverNewMusic.SlaverMusicResult result, @NonNull String text, @NonNull MusicSpeechModel model) {
        return disPatchPermissionException(result, model) || noMusicException(result, model);
    }

    /**
     * Makes local music the source (with all local songs when its list is empty) and resumes.
     */
    @Override
    public void play(@NonNull MusicSpeechModel model) {
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying == null) {
            return;
        }
        musicPlaying.checkAndSetMusicType("local");
        if (musicPlaying.getAudioInfoList().isEmpty()) {
            List<AudioInfo> all = LocalMusicController.get().getAudioInfoList("play_all");
            if (all == null || all.isEmpty()) {
                return;
            }
            musicPlaying.setAudioInfoList(all, 0, false, "local");
        }
        musicPlaying.playResume("ASR");
    }

    /**
     * Local songs whose title contains title (or keyword) and, when given, whose artist contains
     * artist. A hit fills the model (type MODEL_TYPE_LOCAL, action QUERY) and is played once the
     * dialog closes.
     */
    @Override
    public boolean search(@NonNull String keyword, @Nullable String title, @Nullable String artist,
                          @NonNull MusicSpeechModel model, @NonNull SlaverNewMusic.SlaverMusicResult result) {
        List<AudioInfo> all = LocalMusicController.get().getAudioInfoList("play_all");
        if (all == null || all.isEmpty()) {
            return false;
        }
        String name = TextUtils.isEmpty(title) ? keyword : title;
        List<AudioInfo> found = new ArrayList<>();
        for (AudioInfo info : all) {
            if (info == null) {
                continue;
            }
            boolean nameHit = !TextUtils.isEmpty(name) && info.getTitle() != null && info.getTitle().contains(name);
            boolean artistHit = TextUtils.isEmpty(artist) || (info.getArtist() != null && info.getArtist().contains(artist));
            boolean artistOnly = TextUtils.isEmpty(name) && !TextUtils.isEmpty(artist) && info.getArtist() != null && info.getArtist().contains(artist);
            if ((nameHit && artistHit) || artistOnly) {
                found.add(info);
            }
        }
        if (found.isEmpty()) {
            return false;
        }
        AudioAlbum album = new AudioAlbum();
        album.setName("play_all");
        album.setSource("local");
        model.setAudioAlbum(album);
        model.setAudioInfoList(found);
        model.setPlayingPosition(0);
        model.setType(MusicSpeechModel.MODEL_TYPE_LOCAL);
        model.setMusicaction(MusicSpeechModel.MUSICACTION.QUERY);
        result.resultCode = VoiceSlaver.ProcessResultCode.Succeed;
        result.ttsString = getExecutableString();
        return true;
    }
}
