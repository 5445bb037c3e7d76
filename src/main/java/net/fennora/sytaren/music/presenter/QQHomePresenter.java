/*
 * Turns QQMusicApi playback and connection events into the three calls of SongChangeListener. The
 * constructor registers this object for state and connection events, and onDestroy removes both
 * registrations. Song changes, state changes, play errors (sent as the current play state),
 * disconnects and the result of getPlayState all reach the single listener. Playback commands go
 * either to QQMusicApi or to QQMusicController.
 */
package net.fennora.sytaren.music.presenter;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.third.api.contract.Data;

import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.music.qq.QQMusicController;

public class QQHomePresenter implements QQMusicApi.SongChangeListener, QQMusicApi.ExecuteListener, QQMusicApi.OnConnectListener {
    public final SongChangeListener mListener;

    public final QQMusicApi mQQMusicApi;
    public final QQMusicController qqMusicController;

    public QQHomePresenter(Context context, SongChangeListener mListener) {
        this.mQQMusicApi = QQMusicApi.getInstance(context);
        mQQMusicApi.addStateChangeListener(this);
        mQQMusicApi.addConnectListener(this);
        this.mListener = mListener;
        qqMusicController = QQMusicController.getInstance(context);
    }

    public boolean isPlaying() {
        return mQQMusicApi.isPlaying();
    }

    public void getPlayState() {
        // The result arrives through onExecuteSuccess, because this object is passed as the
        // execute listener.
        mQQMusicApi.executeSync("getPlaybackState", null, this, 0);
    }

    public void onDestroy() {
        mQQMusicApi.removeStateChangeListener(this);
        mQQMusicApi.removeConnectListener(this);
    }

    @Override
    public void onSongChanged(@Nullable Data.Song song) {
        mListener.onSongChanged(song);
    }

    @Override
    public void onPlayModeChanged(int playMode) {

    }

    @Override
    public void onPlayListChanged() {

    }

    @Override
    public void onSongPlayError() {
        // A play error is sent to the listener as a state change carrying the current play state.
        mListener.onStateChanged(mQQMusicApi.getPlayState());
    }

    @Override
    public void onStateChanged(int state) {
        mListener.onStateChanged(state);
    }

    public void playOrPause(String source, int position) {
        mQQMusicApi.playOrPause(source, position);
    }

    public void next(String source) {
        // Next goes through QQMusicController, while playOrPause goes through QQMusicApi directly.
        qqMusicController.playNext(source);
    }

    @Override
    public void onConnect() {

    }

    @Override
    public void onDisconnect() {
        mListener.onDisconnect();
    }

    @Override
    public void onConnectFailed() {

    }

    @Override
    public void onConnecting() {

    }

    @Override
    public void onExecuteSuccess(String action, @Nullable Bundle params, @NonNull Bundle result) {
        // Every successful execute is treated as a state result; if the result has no "data" key,
        // Bundle.getInt gives 0.
        mListener.onStateChanged(result.getInt("data"));
    }

    @Override
    public void onExecuteError(String action, int code) {

    }

    /**
     * The reduced callback set that users of this presenter implement.
     */
    public interface SongChangeListener {
        void onSongChanged(@Nullable Data.Song song);

        void onStateChanged(int state);

        void onDisconnect();
    }
}
