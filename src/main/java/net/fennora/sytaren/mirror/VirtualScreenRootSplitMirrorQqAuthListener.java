/*
 * Auth callback of the QQ music API. On success it asks for the user's folder list and passes
 * mirror and autoPlay on to VirtualScreenRootSplitMirrorQqFolderListReceiver. An auth failure or a
 * missing API handle each end the chain with a spoken message instead.
 */
package net.fennora.sytaren.mirror;

import com.tencent.qqmusic.third.api.contract.Data;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.log.TtsSpeaker;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.speech.presenter.TTSPresenter;

class VirtualScreenRootSplitMirrorQqAuthListener implements QQMusicApi.AuthListener {

    public final VirtualScreenRootSplitMirror mirror;
    public final boolean autoPlay;

    public VirtualScreenRootSplitMirrorQqAuthListener(VirtualScreenRootSplitMirror mirror, boolean autoPlay) {
        this.mirror = mirror;
        this.autoPlay = autoPlay;
    }

    @Override
    public void onSuccess() {
        // Auth can succeed while the API handle is still null. In that case no request is made and
        // only the spoken notice is given.
        if (QQMusicApi.getInstance(MainApplication.getInstance()).getIqqMusicApi() == null) {
            TTSPresenter.getPresenter(MainApplication.getInstance()).directionSpeak("QQ音乐未同步");
            return;
        }
        // Request the user's favorite folder list
        Data.FolderInfo folderInfo = new Data.FolderInfo();
        folderInfo.setId("");
        folderInfo.setType(1);
        // The folder list is delivered to VirtualScreenRootSplitMirrorQqFolderListReceiver with the same mirror and autoPlay.
        QQMusicApi.getInstance(MainApplication.getInstance())
                .getUserList(folderInfo, 0, new VirtualScreenRootSplitMirrorQqFolderListReceiver(mirror, autoPlay), 2);
    }

    @Override
    public void onAuthError() {
        TtsSpeaker.naviSpeak2("QQ音乐加载失败");
    }
}
