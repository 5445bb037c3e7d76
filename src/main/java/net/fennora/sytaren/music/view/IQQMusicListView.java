package net.fennora.sytaren.music.view;

import android.view.View;

import com.tencent.qqmusic.third.api.contract.Data;

import java.util.List;

/**
 * View side of the QQ Music song list (QQMusicListModel).
 */
public interface IQQMusicListView {
    void onAudioPlay(int pos);

    void onClickItem(int i);

    void onGetError(int errorCode);

    void onGetItems(List<Data.Song> items);

    void onNotLogin();

    void onPlayError();

    void onSongChanged();

    void playAll();

    void moreSetting(View view);
}
