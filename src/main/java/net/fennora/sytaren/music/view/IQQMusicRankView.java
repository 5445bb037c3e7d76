package net.fennora.sytaren.music.view;

import com.tencent.qqmusic.third.api.contract.Data;

/**
 * View side of the QQ Music rank page (QQMusicRankModel).
 */
public interface IQQMusicRankView {
    void onApiError(int apiErrorCode);

    void onClickItem(Data.FolderInfo folderInfo);

    void onEmpty();

    void onGetFolderInfo(Data.FolderInfo folderInfo);

    void onLoadFinish();
}
