/*
 * Receives the track list of one album, starts xmly playback of its first track after a delay, and
 * shows the matching xmly page. An empty list only speaks an apology and changes nothing. In
 * subscribe mode it refreshes the subscribe page, or pushes a new one, inside the xmly fragment
 * layer on top. Otherwise it replaces the whole layer stack with XmlyMusicFragmentLayer, but only
 * when one of four other music layers is on top.
 */
package net.fennora.sytaren.mirror;

import android.os.Bundle;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.LayerManager;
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

class VirtualScreenRootSplitMirrorAlbumTracksObserver implements SingleObserver<List<AudioInfo>> {

    public final boolean subscribeMode;
    public final AudioAlbum audioAlbum;

    public VirtualScreenRootSplitMirrorAlbumTracksObserver(AudioAlbum audioAlbum, boolean subscribeMode) {
        this.audioAlbum = audioAlbum;
        this.subscribeMode = subscribeMode;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onSuccess(@NonNull List<AudioInfo> audioInfos) {
        // A size can't be negative, so this is the empty case; playback state is left untouched.
        if (audioInfos.size() <= 0) {
            TtsSpeaker.naviSpeak2("抱歉，订阅节目没有可播放的内容");
            return;
        }
        MusicPlaying playing = MusicPlayingManager.get().getMusicPlaying();
        // Type, album and list are all set before the delayed play is queued, so the runnable
        // starts this list at index 0.
        playing.checkAndSetMusicType("xmly");
        playing.setAudioAlbum(audioAlbum);
        playing.setAudioInfoList(audioInfos, 0);
        // Play waits 1000 ms on the pool, while the layer changes below run at once without
        // waiting for it.
        CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(new VirtualScreenRootSplitMirrorPlayFirstTrackRunnable(playing), 1000);
        // Resets the saved ALBUM_XMLY_LIST_MODE value to an empty string.
        SpMusicUtil.put(MainApplication.getInstance(), "ALBUM_XMLY_LIST_MODE", "");
        Bundle bundle = new Bundle();
        bundle.putInt("position", 0);
        bundle.putBoolean("need_refresh", true);
        bundle.putSerializable("album", audioAlbum);
        if (subscribeMode) {
            // Subscribe mode needs the top layer, leaving out speech layers, to be an
            // XmlyMusicFragmentLayer. Any other type fails this cast with ClassCastException.
            XmlyMusicFragmentLayer layer = (XmlyMusicFragmentLayer) LayerManager.get().getTopExcludeSpeech();
            // If the subscribe page is already on top, its data is reloaded instead of stacking a
            // second copy.
            if (layer.getFragmentLayerManager().getTop() instanceof XmlySubscribeLayer) {
                ((XmlySubscribeLayer) layer.getFragmentLayerManager().getTop()).initData();
            } else {
                layer.getFragmentLayerManager().add(new XmlySubscribeLayer(), bundle);
            }
        } else {
            // Only these four music layers lead to a switch. With any other top layer nothing new
            // is shown, although playback still starts.
            if (LayerManager.get().getTop() instanceof QQMusicFragmentLayer
                    || LayerManager.get().getTop() instanceof MusicPlayingLayer
                    || LayerManager.get().getTop() instanceof LocalMusicFragmentLayer
                    || LayerManager.get().getTop() instanceof RadioMusicFragmentLayer) {
                // Opens the xmly layer on its subscribe page. The bundle also carries position 0,
                // need_refresh and the album.
                bundle.putInt(XmlyMusicFragmentLayer.KEY_PAGE, XmlyMusicFragmentLayer.DEFAULT_PAGE_SUBSCRIBE);
                LayerManager.get().replaceAll(new XmlyMusicFragmentLayer(), bundle);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        TtsSpeaker.naviSpeak2("获取节目失败");
    }
}
