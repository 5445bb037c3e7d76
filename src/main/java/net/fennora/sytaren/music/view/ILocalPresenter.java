package net.fennora.sytaren.music.view;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;

/**
 * Presenter of the local music page (LocalPresenter).
 */
public interface ILocalPresenter {
    void againGetLocalAudioAlbum(Context context);

    void getLocalAudioAlbum();

    void init(Context context, @NonNull ILocal iLocal);

    void playAlbum(@NonNull AudioAlbum audioAlbum);

    void playAllAlbum();

    void playAudio(@NonNull AudioAlbum audioAlbum, List<AudioInfo> audioInfoList, int position);

    List<AudioInfo> getAudioInfos(String source);

    void updateMusicPlayingFragment();

    void destroy();
}
