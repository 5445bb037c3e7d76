/*
 * Receives the first page of tracks for a subscribed album and loads them into the shared
 * MusicPlaying as xmly, with the album set and the first track selected. It schedules playback of
 * track 0 through executeDelay and then navigates the UI. When showSubscribe is set, it refreshes
 * or pushes the subscribe page inside the current Xmly layer. Otherwise it replaces the whole
 * layer stack with an Xmly layer opened on the subscribe page, but only if a music layer is on
 * top. An empty list or an error only speaks a TTS message.
 */
package net.fennora.sytaren;

import android.os.Bundle;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.FragmentLayer;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.log.TtsSpeaker;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.ui.mirror.layer.LocalMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.layer.MusicPlayingLayer;
import net.fennora.sytaren.music.ui.mirror.layer.QQMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.radio.RadioMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.main.XmlyMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.subscribe.XmlySubscribeLayer;

class PhonePalaceGridRootAlbumTracksObserver implements SingleObserver<List<AudioInfo>> {
    public final AudioAlbum album;
    public final PhonePalaceGridRoot gridRoot;
    /**
     * Chooses between staying inside the Xmly layer that is already open and opening a fresh one;
     * PhonePalaceGridRootSubscribedAlbumsObserver passes its playRequested flag here.
     */
    public final boolean showSubscribe;

    public PhonePalaceGridRootAlbumTracksObserver(PhonePalaceGridRoot gridRoot, AudioAlbum audioAlbum, boolean showSubscribe) {
        this.gridRoot = gridRoot;
        this.album = audioAlbum;
        this.showSubscribe = showSubscribe;
    }

    @Override
    public void onSubscribe(@NonNull Disposable disposable) {
    }

    @Override
    public void onSuccess(@NonNull List<AudioInfo> list) {
        // An empty page means there is nothing to play, so the user hears an apology and neither
        // the player nor the UI changes.
        if (list.size() <= 0) {
            TtsSpeaker.naviSpeak2("抱歉，订阅节目没有可播放的内容");
            return;
        }
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        musicPlaying.checkAndSetMusicType("xmly");
        musicPlaying.setAudioAlbum(this.album);
        musicPlaying.setAudioInfoList(list, 0);
        // Playback of index 0 is queued with a delay of 1000 given to executeDelay, after the list
        // is set. The UI steps below run immediately and do not wait for it.
        CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(new PhonePalaceGridRootPlayFirstTrackRunnable(musicPlaying), 1000);
        // Clears the stored Xmly list mode to an empty string before the page opens.
        SpMusicUtil.put(MainApplication.getInstance(), "ALBUM_XMLY_LIST_MODE", "");
        Bundle bundle = new Bundle();
        bundle.putInt("position", 0);
        bundle.putBoolean("need_refresh", true);
        // The page opens at position 0 with a refresh request and the album, which putSerializable
        // requires to be Serializable.
        bundle.putSerializable("album", this.album);
        if (this.showSubscribe) {
            // Requires the topmost non-speech layer to be an XmlyMusicFragmentLayer; any other
            // type fails this cast with ClassCastException.
            FragmentLayer topExcludeSpeech = (XmlyMusicFragmentLayer) PhonePalaceGridRoot.layerManagerOf(this.gridRoot).getTopExcludeSpeech();
            // A subscribe page that is already showing is reloaded instead of stacking a second
            // copy.
            if (topExcludeSpeech.getFragmentLayerManager().getTop() instanceof XmlySubscribeLayer) {
                ((XmlySubscribeLayer) topExcludeSpeech.getFragmentLayerManager().getTop()).initData();
            } else {
                topExcludeSpeech.getFragmentLayerManager().add(new XmlySubscribeLayer(), bundle);
            }
        } else {
            Layer top = PhonePalaceGridRoot.layerManagerOf(this.gridRoot).getTop();
            // The stack is replaced only when a QQ, playing, local or radio music layer is on top.
            // From any other screen the tracks still play, because playback was already scheduled,
            // but the page stays.
            if (!(top instanceof QQMusicFragmentLayer) && !(top instanceof MusicPlayingLayer) && !(top instanceof LocalMusicFragmentLayer) && !(top instanceof RadioMusicFragmentLayer)) {
                return;
            }
            bundle.putInt(XmlyMusicFragmentLayer.KEY_PAGE, XmlyMusicFragmentLayer.DEFAULT_PAGE_SUBSCRIBE);
            PhonePalaceGridRoot.layerManagerOf(this.gridRoot).replaceAll(new XmlyMusicFragmentLayer(), bundle);
        }
    }

    @Override
    public void onError(Throwable e) {
        TtsSpeaker.naviSpeak2("获取节目失败");
    }
}
