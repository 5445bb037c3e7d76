/*
 * Takes the folder list JSON from the QQ music API, picks its first folder and shows it. With
 * autoPlay the folder is also loaded through loadFolder. Inside an existing QQ music layer, a
 * QQMusicListLayer is then pushed over the home page or swapped in for another page; from other
 * music layers the stack is replaced by a QQ music layer on its favorite page. Without autoPlay
 * the stack is always replaced that way.
 */
package net.fennora.sytaren.mirror;

import android.os.Bundle;

import com.tencent.qqmusic.third.api.contract.Data;

import java.util.List;

import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerManagerImpl;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.music.ui.mirror.layer.LocalMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.layer.MusicPlayingLayer;
import net.fennora.sytaren.music.ui.mirror.layer.QQMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.layer.QQMusicHomeLayer;
import net.fennora.sytaren.music.ui.mirror.layer.QQMusicListLayer;
import net.fennora.sytaren.music.ui.mirror.radio.RadioMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.main.XmlyMusicFragmentLayer;
import net.fennora.sytaren.utils.GsonUtils;

class VirtualScreenRootSplitMirrorQqFolderListReceiver implements QQMusicApi.DataReceiveListener {
    public final VirtualScreenRootSplitMirror mirror;
    public final boolean autoPlay;

    public VirtualScreenRootSplitMirrorQqFolderListReceiver(VirtualScreenRootSplitMirror mirror, boolean autoPlay) {
        this.mirror = mirror;
        this.autoPlay = autoPlay;
    }

    @Override
    public void onReceive(boolean success, String json) {
        // The success flag is not read. A null or empty parse result ends the method here without
        // any message.
        List<Data.FolderInfo> favorInfoList = GsonUtils.fromJson(json, new VirtualScreenRootSplitMirrorFolderInfoListTypeToken().getType());
        if (favorInfoList == null || favorInfoList.isEmpty()) {
            return;
        }
        // Only the first folder is used, and a null first entry also ends things silently.
        Data.FolderInfo folderInfo = (Data.FolderInfo) favorInfoList.get(0);
        if (folderInfo == null) return;

        // Loading of the folder starts before any layer changes.
        if (autoPlay) {
            VirtualScreenRootSplitMirror.loadFolder(mirror, folderInfo);
        }

        // The same title, id and type bundle goes to whichever layer is opened below.
        Bundle bundle = new Bundle();
        bundle.putString("title", folderInfo.getMainTitle());
        bundle.putString("id", folderInfo.getId());
        bundle.putInt("type", folderInfo.getType());

        if (autoPlay) {
            // With autoPlay, the view changes only when a music layer is on top. Any other top
            // layer leaves the screen as it is, while the folder still loads.
            if (LayerManager.get().getTop() instanceof QQMusicFragmentLayer) {
                QQMusicFragmentLayer fragmentLayer = (QQMusicFragmentLayer) LayerManager.get().getTop();
                // Over the home page the list is added, so going back returns home. Over any other
                // inner page, that page is replaced.
                boolean topIsHome = fragmentLayer.getFragmentLayerManager().getTop() instanceof QQMusicHomeLayer;
                LayerManagerImpl fragmentLayerManager = fragmentLayer.getFragmentLayerManager();
                if (topIsHome) {
                    fragmentLayerManager.add(new QQMusicListLayer(), bundle);
                } else {
                    fragmentLayerManager.replace(new QQMusicListLayer(), bundle);
                }
            } else if (LayerManager.get().getTop() instanceof XmlyMusicFragmentLayer
                    || LayerManager.get().getTop() instanceof MusicPlayingLayer
                    || LayerManager.get().getTop() instanceof LocalMusicFragmentLayer
                    || LayerManager.get().getTop() instanceof RadioMusicFragmentLayer
                    || LayerManager.get().getTop() instanceof MusicPlayingLayer) {
                bundle.putInt(QQMusicFragmentLayer.KEY_PAGE, QQMusicFragmentLayer.DEFAULT_PAGE_FAVOR);
                LayerManager.get().replaceAll(new QQMusicFragmentLayer(), bundle);
            }
        } else {
            // Without autoPlay the stack is replaced no matter what is on top, and the folder is
            // not loaded.
            bundle.putInt(QQMusicFragmentLayer.KEY_PAGE, QQMusicFragmentLayer.DEFAULT_PAGE_FAVOR);
            LayerManager.get().replaceAll(new QQMusicFragmentLayer(), bundle);
        }
    }
}
