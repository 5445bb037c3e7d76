package net.fennora.sytaren.music.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.third.api.contract.Data;

import java.util.List;

import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.manager.MusicPlaying;

/**
 * Callbacks from the playback layer to a view. The methods with defaults may be left out;
 * implementers must supply all the others.
 */
public interface IPlaying {

    //播放 暂停
    void onStateChanged(int state);

    //初始化
    void initSuccess();

    //显示列表
    void refreshList(List<AudioInfo> currentRadioList);

    @SuppressWarnings("unused")
    void onlyRefreshList(List<AudioInfo> currentRadioList);

    void onSongChanged(@Nullable Data.Song song);

    @SuppressWarnings("unused")
    void clearAllStatus();

    /**
     * Default no-op, so only views that show the playing list override it.
     */
    default void updatePlayingListSuccess() {
    }

    void updateIsFavi(boolean favi);

    boolean isActive();


    void pause(boolean isAutoPlay);


    void resume();

    void playingModel(MusicPlaying.MusicPlayModel musicPlayModel, String mode);

    void playingInfo(boolean playInfo);

    void playingBufferProgress(int percent);

    void playingPosition(int position);

    void playingProgress(long totalSeconds, int currently);

    void onPlayListChanged();

    void playingTotalLength(long totalLength);

    void onPlayNewSong();

    void serverError();

    void setLoadingMoreList(int size);

    void loadNoMore(int size);

    void onError(String msg);

    void onPlayModeChanged(int type);

    void onTimerSchedule();

    void onCurrentTimeGet(int seconds);

    void onTotalTimeGet(int seconds);

    void onDisconnect();

    void onHlsException();

    /**
     * Default no-op, so only views that react to a failed QQ Music call override it.
     */
    default void onExecuteError(String action, int errorCode) {
    }

    /**
     * Default no-op. params may be null, while response is always non-null.
     */
    default void onExecuteSuccess(String action, @Nullable Bundle params, @NonNull Bundle response) {
    }

    /**
     * Default no-op, so implementers override it only if they use the max-quality info.
     */
    default void playMaxDeep(String audioid, String supportMaxDpi) {
    }
}
