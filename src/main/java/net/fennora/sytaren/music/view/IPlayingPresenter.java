package net.fennora.sytaren.music.view;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.manager.MusicPlaying;

/**
 * Presenter of the playing screen (PlayingPresenter).
 */
public interface IPlayingPresenter {
    void init(@NonNull Context context, @NonNull IPlaying iPlaying, int position);

    void destroy();

    void play(String type);

    void addOrCancelCollection();

    void next(@NonNull String type);

    void prevous(@NonNull String type);

    void pauseOrResume(@NonNull String type, int position);

    List<AudioInfo> getPlayingList();

    void removePlayingList(@NonNull AudioInfo audioInfo, int position);

    int getPlayingPosition();

    void refreshData(@NonNull AudioAlbum audioAlbum);

    void switchModel(MusicPlaying.MusicPlayModel playModel);

    void seek(int pro);

    void seekTo(long msec);

    void play(int localId, @NonNull String type);

    void setClickStatusListener(ClickPlayStatusListener listener);

    void refreshDownloadList();

    void sort(@Nullable List<AudioInfo> audioInfoList, boolean isAsc);
}
