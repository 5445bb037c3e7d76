/*
 * First step of playing subscribed albums. It takes the subscribed album list, picks the first
 * album and requests its tracks. VirtualScreenRootSplitMirrorAlbumTracksObserver then plays and
 * shows those tracks with the same subscribeMode. An empty list or an error ends the chain with a
 * spoken message.
 */
package net.fennora.sytaren.mirror;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.log.TtsSpeaker;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.source.MusicSource;

class VirtualScreenRootSplitMirrorSubscribedAlbumsObserver implements SingleObserver<List<AudioAlbum>> {

    public final VirtualScreenRootSplitMirror mirror;
    public final boolean subscribeMode;

    public VirtualScreenRootSplitMirrorSubscribedAlbumsObserver(VirtualScreenRootSplitMirror mirror, boolean subscribeMode) {
        this.mirror = mirror;
        this.subscribeMode = subscribeMode;
    }

    @Override
    public void onSuccess(@NonNull List<AudioAlbum> audioAlbums) {
        if (audioAlbums.size() <= 0) {
            TtsSpeaker.naviSpeak2("抱歉，订阅节目没有可播放的内容");
            return;
        }

        // Load the first page of tracks of the first album in its saved sort order
        AudioAlbum album = audioAlbums.get(0);
        // The sort order is read per album from the key made of the album id plus ALBUM_LIST_MODE,
        // with asc as the default. For example, album id 42 reads 42ALBUM_LIST_MODE. The arguments
        // 0 and 20 are passed along with it.
        MusicSource.get()
                .getTracks(album.getId(), 0, 20,
                        SpMusicUtil.getString(MainApplication.getInstance(), album.getId() + "ALBUM_LIST_MODE", "asc"))
                .subscribe(new VirtualScreenRootSplitMirrorAlbumTracksObserver(album, subscribeMode));
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        TtsSpeaker.naviSpeak2("获取节目失败");
    }
}
