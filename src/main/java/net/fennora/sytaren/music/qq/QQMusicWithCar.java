/*
 * Reports the current playback state and song to the car side through CustomAudioManager.
 * sendMusicState records the state, then chains two synchronous QQMusic commands. The answer to
 * getTotalTime is stored in mTotalTime and triggers getCurrentSong, whose JSON is parsed into a
 * Data.Song and sent with the stored state and duration. When the device flag is set the chain is
 * skipped, and the cached QQConstant.CURRENT_PLAY_SONG is sent with whatever duration was stored
 * last.
 */
package net.fennora.sytaren.music.qq;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.third.api.contract.Data;

import net.fennora.sytaren.music.manager.CustomAudioManager;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;

public class QQMusicWithCar implements QQMusicApi.ExecuteListener {
    public static final String TAG = "QQMusicWithCar";
    public final QQMusicApi mQQMusicApi;
    public long mTotalTime;
    public int mState;

    public QQMusicWithCar(@NonNull QQMusicApi api) {
        this.mQQMusicApi = api;
    }

    @Override
    public void onExecuteSuccess(String command, @Nullable Bundle request, @NonNull Bundle response) {
        if (TextUtils.equals(command, "getTotalTime")) {
            long totalTime = response.getLong("data");
            mTotalTime = totalTime;
            // Issued only after the duration is stored, so sendSongInfo sees this round's
            // duration.
            mQQMusicApi.executeSync("getCurrentSong", null, this, 0);
        } else if (TextUtils.equals(command, "getCurrentSong")) {
            String data = response.getString("data");
            try {
                // A JSON parse failure is logged and nothing is sent.
                sendSongInfo(GsonUtils.fromJson(data, Data.Song.class));
            } catch (Exception e) {
                L.e(TAG, e);
            }
        }
    }

    public void sendMusicState(int state) {
        sendMusicState(state,false);
    }

    public void sendMusicState(int state , boolean isDeviceDanger){
        this.mState = state;
        if (isDeviceDanger) {
            sendSongInfo(QQConstant.CURRENT_PLAY_SONG);
        } else {
            mQQMusicApi.executeSync("getTotalTime", null, this, 0);
        }
    }

    @Override
    public void onExecuteError(String command, int errorCode) {

    }

    public final void sendSongInfo(Data.Song song) {
        // A null song sends nothing; a missing album or singer leaves that field as an empty
        // string.
        if (song == null) {
            return;
        }
        String songName = song.getTitle();
        String albumName = "";
        Data.Album album = song.getAlbum();
        if (album != null) {
            albumName = song.getAlbum().getTitle();
        }
        String artistName = "";
        if (song.getSinger() != null) {
            artistName = song.getSinger().getTitle();
        }
        L.i(TAG, "sendMusicStateByPXC->" + songName + "," + albumName + "," + artistName
                + "," + mTotalTime + "," + mState);
        CustomAudioManager.get().sendMusicStateByPXC(mState, songName, artistName, artistName,
                albumName, mTotalTime);
    }
}
