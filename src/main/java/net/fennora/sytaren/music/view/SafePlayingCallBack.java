package net.fennora.sytaren.music.view;

import java.util.List;

import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.manager.MusicPlaying;

/**
 * PlayingCallBack whose events are ignored unless a subclass overrides them, so a listener only
 * writes the events it cares about.
 */
public abstract class SafePlayingCallBack implements PlayingCallBack {
    @Override
    public void playingLastProgress(long current, int percent) {
    }

    @Override
    public void clearAllPlayingStatus() {
    }

    @Override
    public void playingLength(long length) {
    }

    @Override
    public void playingLastLength(long length) {
    }

    @Override
    public void playingBegin(AudioAlbum audioAlbum, AudioInfo audioInfo) {
    }

    @Override
    public void onHlsException() {
    }

    @Override
    public void playingPause(boolean inited) {
    }

    @Override
    public void playingResume() {
    }

    @Override
    public void playingProgress(long current, int percent) {
    }

    @Override
    public void playingPosition(int position) {
    }

    @Override
    public void onlyRefreshList(List<AudioInfo> audioInfoList) {
    }

    @Override
    public void playingBufferProgress(int preload) {
    }

    @Override
    public void requestAlbum(String album) {
    }

    @Override
    public void playingModel(MusicPlaying.MusicPlayModel model, String from) {
    }
}
