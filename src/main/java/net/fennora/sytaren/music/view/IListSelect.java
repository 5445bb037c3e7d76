package net.fennora.sytaren.music.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.music.data.model.AudioInfo;

/**
 * View side of a song list page, driven by MusicListPresenter.
 */
public interface IListSelect {
    void initMusicListSuccess(@Nullable List<AudioInfo> audioInfos);

    void loadMoreSuccess(@Nullable List<AudioInfo> audioInfos);

    void loadNomore();

    void serverError();

    void sortListSucess(@NonNull List<AudioInfo> audioInfos);

    void sortFailed();

    void refreshList(@NonNull List<AudioInfo> audioInfos, boolean appendHead);

    void play(int position);
}
