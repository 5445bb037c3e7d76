package net.fennora.sytaren.ec.music;

/**
 * What the host app hears about the music played on the car (twin space player).
 */
public interface MusicInfoStatusCallback {
    void onPlay(MusicInfo musicInfo);

    void onPause(MusicInfo musicInfo);

    void onPlayListEmpty();
}
