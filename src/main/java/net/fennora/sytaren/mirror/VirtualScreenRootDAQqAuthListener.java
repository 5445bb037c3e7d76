/*
 * Reacts to the outcome of a QQ Music authorization check. A failure speaks a not-logged-in
 * prompt. A success first checks that the QQ Music API handle exists, then requests the user's
 * folder list and keeps its first folder. That folder's title, id and type go into a Bundle, which
 * either opens a QQMusicListLayer inside an existing QQ Music fragment layer or replaces the layer
 * stack with a QQMusicFragmentLayer on its favor page. isFront decides whether the folder reaches
 * VirtualScreenRootDA.onFavorFolderLoaded and whether the top layer is inspected.
 */
package net.fennora.sytaren.mirror;

import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.tencent.qqmusic.third.api.contract.Data;

import java.util.List;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerManagerImpl;
import net.fennora.sytaren.log.TtsSpeaker;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.music.ui.mirror.layer.LocalMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.layer.MusicPlayingLayer;
import net.fennora.sytaren.music.ui.mirror.layer.QQMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.layer.QQMusicHomeLayer;
import net.fennora.sytaren.music.ui.mirror.layer.QQMusicListLayer;
import net.fennora.sytaren.music.ui.mirror.radio.RadioMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.main.XmlyMusicFragmentLayer;
import net.fennora.sytaren.utils.GsonUtils;

class VirtualScreenRootDAQqAuthListener implements QQMusicApi.AuthListener {
    public final VirtualScreenRootDA root;
    /**
     * When false, the folder is not passed to onFavorFolderLoaded and the top-layer checks are
     * skipped, so only the final stack replacement runs.
     */
    public final boolean isFront;

    public VirtualScreenRootDAQqAuthListener(VirtualScreenRootDA root, boolean isFront) {
        this.root = root;
        this.isFront = isFront;
    }

    @Override // net.fennora.sytaren.music.qq.QQMusicApi.AuthListener
    public void onAuthError() {
        TtsSpeaker.naviSpeak2("QQ音乐未登录");
    }

    @Override // net.fennora.sytaren.music.qq.QQMusicApi.AuthListener
    public void onSuccess() {
        // Without an API handle the folder request cannot be made, so a not-synced prompt is
        // spoken and nothing else happens.
        if (QQMusicApi.getInstance(MainApplication.getInstance()).getIqqMusicApi() == null) {
            TtsSpeaker.naviSpeak2("QQ音乐未同步");
            return;
        }
        Data.FolderInfo folderInfo = new Data.FolderInfo();
        folderInfo.setId("");
        folderInfo.setType(1);
        QQMusicApi.getInstance(MainApplication.getInstance()).getUserList(folderInfo, 0, new QQMusicApi.DataReceiveListener() {
            @Override // net.fennora.sytaren.music.qq.QQMusicApi.DataReceiveListener
            public void onReceive(boolean success, String json) {
                // The reply is parsed as a list of FolderInfo. The success flag is not read here,
                // so a null or empty parse result is the only way out, and it ends the callback
                // silently.
                List list = GsonUtils.fromJson(json, new TypeToken<List<Data.FolderInfo>>() {
                }.getType());
                if (list == null || list.isEmpty()) {
                    return;
                }
                // Only the first folder is used, and a null first entry also ends the callback
                // without any speech.
                Data.FolderInfo firstFolder = (Data.FolderInfo) list.get(0);
                if (firstFolder == null) {
                    return;
                }
                if (VirtualScreenRootDAQqAuthListener.this.isFront) {
                    VirtualScreenRootDA.onFavorFolderLoaded(VirtualScreenRootDAQqAuthListener.this.root, firstFolder);
                }
                Bundle bundle = new Bundle();
                bundle.putString("title", firstFolder.getMainTitle());
                bundle.putString("id", firstFolder.getId());
                bundle.putInt("type", firstFolder.getType());
                if (VirtualScreenRootDAQqAuthListener.this.isFront) {
                    // Inside an existing QQ Music fragment layer, the list layer is added on top
                    // when the home layer is showing and otherwise replaces the current inner
                    // layer. This branch returns, so the outer stack is left as it is.
                    if (LayerManager.get().getTop() instanceof QQMusicFragmentLayer) {
                        QQMusicFragmentLayer fragmentLayer = (QQMusicFragmentLayer) LayerManager.get().getTop();
                        boolean topIsHome = fragmentLayer.getFragmentLayerManager().getTop() instanceof QQMusicHomeLayer;
                        LayerManagerImpl fragmentLayerManager = fragmentLayer.getFragmentLayerManager();
                        if (topIsHome) {
                            fragmentLayerManager.add(new QQMusicListLayer(), bundle);
                        } else {
                            fragmentLayerManager.replace(new QQMusicListLayer(), bundle);
                        }
                        return;
                    } else if (LayerManager.get().getTop() instanceof XmlyMusicFragmentLayer) {
                        bundle.putInt(QQMusicFragmentLayer.KEY_PAGE, QQMusicFragmentLayer.DEFAULT_PAGE_FAVOR);
                        LayerManager.get().replaceAll(new QQMusicFragmentLayer(), bundle);
                    } else if (LayerManager.get().getTop() instanceof MusicPlayingLayer) {
                        bundle.putInt(QQMusicFragmentLayer.KEY_PAGE, QQMusicFragmentLayer.DEFAULT_PAGE_FAVOR);
                        LayerManager.get().replaceAll(new QQMusicFragmentLayer(), bundle);
                    } else if (LayerManager.get().getTop() instanceof LocalMusicFragmentLayer) {
                        bundle.putInt(QQMusicFragmentLayer.KEY_PAGE, QQMusicFragmentLayer.DEFAULT_PAGE_FAVOR);
                        LayerManager.get().replaceAll(new QQMusicFragmentLayer(), bundle);
                    } else if (LayerManager.get().getTop() instanceof RadioMusicFragmentLayer) {
                        bundle.putInt(QQMusicFragmentLayer.KEY_PAGE, QQMusicFragmentLayer.DEFAULT_PAGE_FAVOR);
                        LayerManager.get().replaceAll(new QQMusicFragmentLayer(), bundle);
                    } else if (LayerManager.get().getTop() instanceof MusicPlayingLayer) {
                        bundle.putInt(QQMusicFragmentLayer.KEY_PAGE, QQMusicFragmentLayer.DEFAULT_PAGE_FAVOR);
                        LayerManager.get().replaceAll(new QQMusicFragmentLayer(), bundle);
                    }
                }
                // Runs whenever the QQMusicFragmentLayer branch did not return, including when
                // isFront is false. The bundle, carrying title, id, type and the favor page, goes
                // to a new QQMusicFragmentLayer that replaces all layers.
                bundle.putInt(QQMusicFragmentLayer.KEY_PAGE, QQMusicFragmentLayer.DEFAULT_PAGE_FAVOR);
                LayerManager.get().replaceAll(new QQMusicFragmentLayer(), bundle);
            }
        }, 2);
    }
}
