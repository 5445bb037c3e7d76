package net.fennora.sytaren.music.view;

import java.util.List;

import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.manager.MusicPlaying;

/**
 * Playback events of MusicPlaying, delivered to every callback registered with
 * registerPlayingCallBack / registerPlayingCallBackOnly.
 */
public interface PlayingCallBack {
    void playingLastProgress(long current, int percent);

    void clearAllPlayingStatus();

    void playingLength(long length);

    void playingLastLength(long length);

    void playingBegin(AudioAlbum audioAlbum, AudioInfo audioInfo);

    void onHlsException();

    void playingPause(boolean inited);

    void playingResume();

    void playingProgress(long current, int percent);

    /**
     * The playing song's info changed. Default no-op, so only callbacks that show it override it.
     */
    default void playingInfo() {
    }

    void playingPosition(int position);

    void onlyRefreshList(List<AudioInfo> audioInfoList);

    void playingBufferProgress(int preload);

    void requestAlbum(String album);

    void playingModel(MusicPlaying.MusicPlayModel model, String from);

    /**
     * Auto-skipping gave up after too many unplayable tracks in a row (title and artist of the
     * last one). Default no-op, so only callbacks that show it override it.
     */
    default void playMaxDeep(String title, String artist) {
    }
}
