/*
 * Runs a two-stage flow after a subscribed-albums request. The first album in the result is taken,
 * its tracks are fetched through MusicSource in the list mode stored for that album, and the
 * tracks are loaded into the player as "xmly" audio. Playback starts from index 0 after a delay.
 * Before the fetch, a Message with what set to 1 goes to the VirtualScreenRootDA handler. After
 * loading, the xmly subscribe page is shown, either inside the current xmly fragment layer or by
 * replacing the stack. An empty result at either stage speaks an apology, and each stage's error
 * speaks a failure prompt.
 */
package net.fennora.sytaren.mirror;

import android.os.Bundle;
import android.os.Message;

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
import net.fennora.sytaren.music.data.source.MusicSource;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.ui.mirror.layer.LocalMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.layer.MusicPlayingLayer;
import net.fennora.sytaren.music.ui.mirror.layer.QQMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.radio.RadioMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.main.XmlyMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.subscribe.XmlySubscribeLayer;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.utils.L;

class VirtualScreenRootDASubscribedAlbumsObserver implements SingleObserver<List<AudioAlbum>> {
    public final VirtualScreenRootDA root;
    /**
     * When set, the subscribe page opens inside the layer already on screen. When clear, the stack
     * is rebuilt only from certain music layers.
     */
    public final boolean isFront;

    public VirtualScreenRootDASubscribedAlbumsObserver(VirtualScreenRootDA root, boolean isFront) {
        this.root = root;
        this.isFront = isFront;
    }

    @Override // io.reactivex.rxjava3.core.SingleObserver
    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable disposable) {
    }

    @Override // io.reactivex.rxjava3.core.SingleObserver
    public void onSuccess(@NonNull List<AudioAlbum> list) {
        // An empty album list stops here with a spoken apology, before any handler message or
        // track request is made.
        if (list.size() <= 0) {
            TtsSpeaker.naviSpeak2("抱歉，订阅节目没有可播放的内容");
            return;
        }
        Message message = new Message();
        message.what = 1;
        // The message is sent before the track fetch, so it goes out even if fetching later fails
        // or returns nothing.
        VirtualScreenRootDA.getMessageHandler(this.root).sendMessage(message);
        // Only the first album is used; it is declared final so the inner observer can read it.
        final AudioAlbum audioAlbum = list.get(0);
        // The list mode is read per album: for an album id "42" the key is "42ALBUM_LIST_MODE",
        // and when nothing is stored under that key, "asc" is passed.
        MusicSource.get().getTracks(audioAlbum.getId(), 0, 20, SpMusicUtil.getString(MainApplication.getInstance(), audioAlbum.getId() + "ALBUM_LIST_MODE", "asc")).subscribe(new SingleObserver<List<AudioInfo>>() {

            @Override // io.reactivex.rxjava3.core.SingleObserver
            public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable disposable) {
            }

            @Override // io.reactivex.rxjava3.core.SingleObserver
            public void onError(Throwable e) {
                TtsSpeaker.naviSpeak2("获取节目失败");
            }

            @Override // io.reactivex.rxjava3.core.SingleObserver
            public void onSuccess(@NonNull List<AudioInfo> list) {
                if (list.size() <= 0) {
                    TtsSpeaker.naviSpeak2("抱歉，订阅节目没有可播放的内容");
                    return;
                }
                final MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                // The type is set before the album and the track list are assigned, and the list
                // is positioned at index 0, matching the later play(0, "ASR").
                musicPlaying.checkAndSetMusicType("xmly");
                musicPlaying.setAudioAlbum(audioAlbum);
                musicPlaying.setAudioInfoList(list, 0);
                // Play is deferred by 1000 through CBThreadPoolExecutor, while the preference
                // reset and page switch below run immediately.
                CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(new Runnable() {

                    @Override // java.lang.Runnable
                    public void run() {
                        musicPlaying.play(0, "ASR");
                    }
                }, 1000);
                // Resets the shared "ALBUM_XMLY_LIST_MODE" preference each time a subscribed album
                // is loaded.
                SpMusicUtil.put(MainApplication.getInstance(), "ALBUM_XMLY_LIST_MODE", "");
                // The bundle passes position 0, a refresh request and the album itself on to the
                // subscribe layer or the new xmly layer.
                Bundle bundle = new Bundle();
                bundle.putInt("position", 0);
                bundle.putBoolean("need_refresh", true);
                bundle.putSerializable("album", audioAlbum);
                if (VirtualScreenRootDASubscribedAlbumsObserver.this.isFront) {
                    // With isFront set, the topmost layer other than speech is cast to
                    // XmlyMusicFragmentLayer. Callers must pass isFront only while that layer is
                    // showing, or the cast throws ClassCastException.
                    XmlyMusicFragmentLayer xmlyMusicFragmentLayer = (XmlyMusicFragmentLayer) LayerManager.get().getTopExcludeSpeech();
                    // An existing subscribe layer is refreshed in place with initData instead of
                    // having a second one stacked on top.
                    if (xmlyMusicFragmentLayer.getFragmentLayerManager().getTop() instanceof XmlySubscribeLayer) {
                        ((XmlySubscribeLayer) xmlyMusicFragmentLayer.getFragmentLayerManager().getTop()).initData();
                    } else {
                        xmlyMusicFragmentLayer.getFragmentLayerManager().add(new XmlySubscribeLayer(), bundle);
                    }
                } else if (LayerManager.get().getTop() instanceof QQMusicFragmentLayer) {
                    L.e("VirtualScreenRootDA", "isFront== " + VirtualScreenRootDASubscribedAlbumsObserver.this.isFront);
                    bundle.putInt(XmlyMusicFragmentLayer.KEY_PAGE, XmlyMusicFragmentLayer.DEFAULT_PAGE_SUBSCRIBE);
                    LayerManager.get().replaceAll(new XmlyMusicFragmentLayer(), bundle);
                } else if (LayerManager.get().getTop() instanceof MusicPlayingLayer) {
                    L.e("VirtualScreenRootDA", "isFront== " + VirtualScreenRootDASubscribedAlbumsObserver.this.isFront);
                    bundle.putInt(XmlyMusicFragmentLayer.KEY_PAGE, XmlyMusicFragmentLayer.DEFAULT_PAGE_SUBSCRIBE);
                    LayerManager.get().replaceAll(new XmlyMusicFragmentLayer(), bundle);
                } else if (LayerManager.get().getTop() instanceof LocalMusicFragmentLayer) {
                    L.e("VirtualScreenRootDA", "isFront== " + VirtualScreenRootDASubscribedAlbumsObserver.this.isFront);
                    bundle.putInt(XmlyMusicFragmentLayer.KEY_PAGE, XmlyMusicFragmentLayer.DEFAULT_PAGE_SUBSCRIBE);
                    LayerManager.get().replaceAll(new XmlyMusicFragmentLayer(), bundle);
                } else if (LayerManager.get().getTop() instanceof RadioMusicFragmentLayer) {
                    L.e("VirtualScreenRootDA", "isFront== " + VirtualScreenRootDASubscribedAlbumsObserver.this.isFront);
                    bundle.putInt(XmlyMusicFragmentLayer.KEY_PAGE, XmlyMusicFragmentLayer.DEFAULT_PAGE_SUBSCRIBE);
                    LayerManager.get().replaceAll(new XmlyMusicFragmentLayer(), bundle);
                }
            }
        });
    }

    /**
     * Handles failure of the album-list request itself, as opposed to the track fetch handled by
     * the inner observer.
     */
    @Override // io.reactivex.rxjava3.core.SingleObserver
    public void onError(Throwable e) {
        L.e("VirtualScreenRootDA", "getSubscribeAlbumList  onError");
        TTSPresenter.getPresenter(MainApplication.getInstance()).naviSpeak("获取节目失败");
    }
}
