package net.fennora.sytaren.music.view;

import com.tencent.qqmusic.third.api.contract.Data;

import java.util.List;

/**
 * View side of the QQ Music search page (QQMusicSearchModel).
 */
public interface IQQMusicSearchView {
    void onAudioPlay(int position);

    void onClearHistory();

    void onClickHistoryItem(int position);

    void onClickItem(int position);

    void onGetItems(List<Data.Song> item);

    void onNetworkError();

    void onPlayError();

    void onSongChanged();
}
