/*
 * Handles the subscribed album list by loading tracks for its first album only. It requests tracks
 * with paging arguments 0 and 20 and that album's stored sort mode. The result goes to
 * PhonePalaceGridRootAlbumTracksObserver, which plays the tracks and navigates the UI. Empty lists
 * and errors only speak a message.
 */
package net.fennora.sytaren;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.log.TtsSpeaker;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.source.MusicSource;

class PhonePalaceGridRootSubscribedAlbumsObserver implements SingleObserver<List<AudioAlbum>> {
    public final boolean playRequested;
    public final PhonePalaceGridRoot gridRoot;

    public PhonePalaceGridRootSubscribedAlbumsObserver(PhonePalaceGridRoot gridRoot, boolean playRequested) {
        this.gridRoot = gridRoot;
        this.playRequested = playRequested;
    }

    @Override
    public void onSubscribe(@NonNull Disposable disposable) {
    }

    @Override
    public void onSuccess(@NonNull List<AudioAlbum> list) {
        if (list.size() <= 0) {
            TtsSpeaker.naviSpeak2("抱歉，订阅节目没有可播放的内容");
        } else {
            // Only the first subscribed album is used; the rest of the list is ignored.
            AudioAlbum album = list.get(0);
            MusicSource.get()
                    .getTracks(album.getId(), 0, 20,
                            SpMusicUtil.getString(MainApplication.getInstance(), album.getId() + "ALBUM_LIST_MODE", "asc"))
                    .subscribe(new PhonePalaceGridRootAlbumTracksObserver(this.gridRoot, album, this.playRequested));
        }
    }

    @Override
    public void onError(Throwable e) {
        TtsSpeaker.naviSpeak2("获取节目失败");
    }
}
