/*
 * Gathers the names of QQ Music API actions and the service package, play-mode numbers and key
 * names. It also holds shared static state for the current QQ song and play list.
 * setCurrentPlaySong stores the song and posts a string event on the default EventBus, so
 * subscribers can read CURRENT_PLAY_SONG again. getCurrentPlayPosition finds the index of that
 * song in PLAY_LIST by comparing ids.
 */
package net.fennora.sytaren.music.qq;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.third.api.contract.Data;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.utils.L;

import org.greenrobot.eventbus.EventBus;

/**
 * QQ音乐常量
 */

public class QQConstant {
    /**
     * Service action and package used to reach the QQ Music API service; the URL_ constants below
     * are method names, not web addresses.
     */
    public static final String QQ_ACTION = "com.tencent.qqmusic.third.api.QQMusicApiService";
    public static final String VERIFY_ACTION = "callback_verify_notify";
    public static final String QQ_PCK = "com.tencent.qqmusic";
    public static final String URL_HI = "hi";
    public static final String URL_REQUEST_AUTH = "requestAuth";
    //  曲库接口
    public static final String URL_GET_PLAY_STATE = "getPlaybackState";
    public static final String URL_GET_LOGIN_STATE = "getLoginState";
    public static final String URL_GET_FOLDER_LIST = "getFolderList";
    public static final String URL_GET_SONG_LIST = "getSongList";
    public static final String URL_GET_USER_FOLDER_LIST = "getUserFolderList";
    public static final String URL_GET_USER_SONG_LIST = "getUserSongList";
    public static final String URL_GET_PLAY_LIST = "getPlayList";
    public static final String URL_GET_SONG = "getCurrentSong";
    public static final String URL_GET_LYRIC = "getLyricWithId";
    public static final String URL_SEARCH = "search";


    //  播放控制接口
    public static final String URL_PLAY = "playMusic";
    public static final String URL_PAUSE = "pauseMusic";
    public static final String URL_RESUME = "resumeMusic";
    public static final String URL_STOP = "stopMusic";
    public static final String URL_NEXT = "skipToNext";
    public static final String URL_PREVIOUS = "skipToPrevious";
    public static final String URL_PLAY_ID_INDEX = "playSongIdAtIndex";
    public static final String URL_PLAY_MID_INDEX = "playSongMidAtIndex";

    //  播放控制接口
    public static final String URL_GET_MODE = "getPlayMode";
    public static final String URL_SET_MODE = "setPlayMode";
    public static final String URL_ADD_FAVOURITE = "addToFavourite";
    public static final String URL_REMOVE_FAVOURITE = "removeFromFavourite";
    public static final String URL_CURRENT_TIME = "getCurrTime";
    public static final String URL_TOTAL_TIME = "getTotalTime";
    public static final String URL_IS_FAVOURITE = "isFavouriteMid";

    //  播放模式
    public static final int MODE_ORDER = 0;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_RANDOM = 2;
    public static final String KEY_TYPE = "type";
    public static final String KEY_TITLE = "title";
    public static final String KEY_ID = "id";

    public static final String SP_KEY_SONG = "aidl_play_song";

    @Nullable
    public static Data.Song CURRENT_PLAY_SONG;
    @NonNull
    public static final List<Data.Song> PLAY_LIST = new ArrayList<>();

    public static void setCurrentPlaySong(@Nullable Data.Song song) {
        L.ps("QQConstant","setCurrentPlaySong() song: " + song);
        CURRENT_PLAY_SONG = song;
        // The event is posted on every call, even when the song is null or unchanged.
        EventBus.getDefault().post("event_qq_play_song_changed");
    }

    /**
     * For example, with list ids a, b, c and current song b, this returns 1. It also returns 0
     * when there is no current song or no match, which looks the same as the first position.
     */
    public static int getCurrentPlayPosition() {
        if (null != PLAY_LIST && null != CURRENT_PLAY_SONG) {
            for (int i = 0; i < PLAY_LIST.size(); i++) {
                if (TextUtils.equals(PLAY_LIST.get(i).getId(), CURRENT_PLAY_SONG.getId())) {
                    return i;
                }
            }
        }
        return 0;
    }
}
