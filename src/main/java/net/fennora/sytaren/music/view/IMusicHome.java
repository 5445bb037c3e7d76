package net.fennora.sytaren.music.view;

import android.graphics.Bitmap;

import java.util.List;

import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;

/**
 * View side of the music home card, driven by MusicHomePresenter.
 */
public interface IMusicHome {
    void initSuccess();

    void playingInfo(AudioAlbum audioAlbum, AudioInfo audioInfo);

    void playingAlbumBmp(Bitmap bitmap);

    void playingPlay();

    void playingPause(boolean isPause);

    void playingProgress(int progress);

    void playingQQConncected();

    void playingQQDisconnected();

    void playingQQDiscovered();

    void clearAllStatus();

    void onHlsException();

    void onlyRefreshList(List<AudioInfo> audioInfos);

    /**
     * Opens the music page of the given type.
     */
    void skipFragment(int type);
}
