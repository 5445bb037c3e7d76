/*
 * Continues the QQ Music flow after authorization. On success it checks that the inner QQ Music
 * API exists, then requests the user's folder list with a FolderInfo of empty id and type 1. The
 * reply goes to a folder-list receiver that carries the same play flag. A missing API or an auth
 * error only speaks a message.
 */
package net.fennora.sytaren;

import com.tencent.qqmusic.third.api.contract.Data;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.log.TtsSpeaker;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.speech.presenter.TTSPresenter;

class PhonePalaceGridRootQqAuthListener implements QQMusicApi.AuthListener {
    public final boolean playRequested;
    public final PhonePalaceGridRoot gridRoot;

    public PhonePalaceGridRootQqAuthListener(PhonePalaceGridRoot gridRoot, boolean playRequested) {
        this.gridRoot = gridRoot;
        this.playRequested = playRequested;
    }

    @Override
    public void onAuthError() {
        TtsSpeaker.naviSpeak2("QQ音乐加载失败");
    }

    @Override
    public void onSuccess() {
        // Without the inner API there is nothing to query, so the user gets only a spoken notice.
        if (QQMusicApi.getInstance(MainApplication.getInstance()).getIqqMusicApi() == null) {
            TTSPresenter.getPresenter(MainApplication.getInstance()).directionSpeak("QQ音乐未同步");
            return;
        }
        Data.FolderInfo folderInfo = new Data.FolderInfo();
        folderInfo.setId("");
        folderInfo.setType(1);
        QQMusicApi.getInstance(MainApplication.getInstance())
                .getUserList(folderInfo, 0, new PhonePalaceGridRootQqFolderListReceiver(this.gridRoot, this.playRequested), 2);
    }
}
