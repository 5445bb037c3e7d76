package net.fennora.sytaren.music.qq;

import com.tencent.qqmusic.third.api.contract.Data;

/**
 * QQMusicApi.SongChangeListener whose events are ignored unless a subclass overrides them.
 */
public abstract class SafeQQSongChangeListener implements QQMusicApi.SongChangeListener {
    @Override
    public void onPlayListChanged() {
    }

    @Override
    public void onPlayModeChanged(int playMode) {
    }

    @Override
    public void onSongChanged(Data.Song song) {
    }

    @Override
    public void onSongPlayError() {
    }

    @Override
    public void onStateChanged(int playState) {
    }
}
