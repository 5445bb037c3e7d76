/*
 * Searches QQMusic for a keyword and starts playback of the first hit. doAction passes the keyword
 * and a prompt-source value to searchByKeyword, and the results arrive in SearchResultListener.
 * That listener parses the JSON array into songs and hands the full list to an optional
 * OnResultListener. It then plays index 0 and posts a playlist-change event on EventBus.
 */
package net.fennora.sytaren.music.qq;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.tencent.qqmusic.third.api.contract.Data;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.music.constant.EventConstants;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;

import org.greenrobot.eventbus.EventBus;

/**
 * Search Music Action.
 */
public class SearchMusicAction implements IConnectedAction {
    public final String mKeyword;
    public final QQMusicApi mQQMusicApi;
    /**
     * Initialized before either constructor body runs, and it points back to this action.
     */
    public QQMusicApi.DataReceiveListener mDataReceiveListener = new SearchResultListener(this);
    public OnResultListener resultListener;

    public SearchMusicAction(Context context, String keyword) {
        this.mQQMusicApi = QQMusicApi.getInstance(context);
        this.mKeyword = keyword;
    }

    public interface OnResultListener{
        void onResult(List<Data.Song> songs);
    }

    public SearchMusicAction(Context context, String keyword, OnResultListener resultListener) {
        this(context, keyword);
        this.resultListener = resultListener;
    }

    @Override
    public void doAction() {
        // An empty or null keyword logs and returns without searching, so no listener is ever
        // called.
        if (TextUtils.isEmpty(mKeyword)) {
            L.e("SearchMusicAction", "doAction->mKeyword is null");
            return;
        }
        mQQMusicApi.searchByKeyword(mKeyword, true, mDataReceiveListener, getPromptFrom());
    }

    public final int getPromptFrom() {
        // 2 in split-screen mode, otherwise 1.
        return MediaProjectService.getInstance().isSplitScreenMode()? 2 : 1;
    }

    public void playSongAtIndex(List<Data.Song> data, int position, QQMusicApi.SongPlayListener songPlayListener) {
        // The play source string follows the car product check: "BTN_CLICK" when isDAProduct is
        // true, "ASR" otherwise.
        boolean byCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isDAProduct();
        mQQMusicApi.playSongAtIndex(byCar ? "BTN_CLICK" : "ASR",
                data, position, songPlayListener, 0);
    }

    public static class SearchResultListener implements QQMusicApi.DataReceiveListener {
        public SearchMusicAction mOuter;

        public SearchResultListener(SearchMusicAction outer) {
            this.mOuter = outer;
        }

        @Override
        public void onReceive(boolean isSuccess, String list) {
            JsonArray jsonArray = GsonUtils.parseStringAsJsonArray(list);
            List<Data.Song> songList = new ArrayList<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                songList.add(GsonUtils.fromJson(jsonArray.get(i), Data.Song.class));
            }
            // Called even for an empty list, before the empty check below.
            if (mOuter.resultListener != null){
                mOuter.resultListener.onResult(songList);
            }
            if (songList.isEmpty()) {
                L.w("SearchMusicAction", "list is null");
                return;
            }
            // Playback and the event happen only when at least one song was parsed, always
            // starting at the first song.
            mOuter.playSongAtIndex(songList, 0, null);
            EventBus.getDefault().post(EventConstants.MUSIC_SPEECH_CHANGE_AUDIOLIST.VALUE);
        }

    }
}
