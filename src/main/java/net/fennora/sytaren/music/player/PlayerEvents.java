package net.fennora.sytaren.music.player;

/**
 * What an audio player reports while it plays (see MusicPlayerEvents).
 */
public interface PlayerEvents {
    void onBuffering(int percent);

    void onCompletion(long playedMillis, long playedSeconds);

    void onError(int errorCode);

    void onLoading(boolean showLoading);

    void onPause(String playSource);

    void onPlay();

    void onPlayUpdate(String url, int percent, long position, long duration);

    void onResume();

    void onStart(long duration);

    void onStop();
}
