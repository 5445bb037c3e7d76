/*
 * Extends the now-playing track list of the current album in either direction, reporting each
 * outcome through the LoadMore and Refresh callbacks. getLoadMore fetches the page after the last
 * loaded track and getRefresh the page before the first; both read the shared MusicPlaying from
 * MusicPlayingManager and the list mode stored in preferences. Each fetch goes through
 * MusicSource.getTracks, then dealWithList merges the new tracks with the existing ones, sorts
 * them by order_num and hands the result to MusicPlaying.
 */
package net.fennora.sytaren.music.data.source.local;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.data.source.MusicSource;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.utils.RxUtil;

public class LoadSource {

    /**
     * 加载列表
     */
    public static void dealWithList(List<AudioInfo> list, List<AudioInfo> playingList) {
        // Fetched tracks are added before the existing ones, and no duplicates are removed, so
        // tracks sharing an order_num both stay.
        List<AudioInfo> allList = new ArrayList<>();
        allList.addAll(list);
        allList.addAll(playingList);
        // Ascending by order_num, so a refresh page lands before the current tracks and a
        // load-more page after them.
        Collections.sort(allList, (o1, o2) -> o1.getOrder_num() - o2.getOrder_num());
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (null != musicPlaying) {
            musicPlaying.setAudioInfoList(allList, -1);
        }
    }

    /**
     * 加载更多
     */
    public static void getLoadMore(@NonNull LoadMore loadMore) {
        // The Single emits true only once getTracks succeeds and the merge is done; every no-op or
        // request error is emitted as false, so the observer below sees onError only if this block
        // itself throws.
        Single.create((SingleOnSubscribe<Boolean>) emitter -> {
            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
            if (null == musicPlaying || null == musicPlaying.getPlayingAudioAlbum()) {
                emitter.onSuccess(false);
                return;
            }
            if (null != musicPlaying) {
                AudioAlbum playingAudioAlbum = musicPlaying.getPlayingAudioAlbum();//列表中，正在播放的节目
                List<AudioInfo> audioInfoList = musicPlaying.getAudioInfoList();//列表中全部的数据
                int orderNum = 0;
                // orderNum is the order number of the last loaded track, or 0 for an empty list.
                if (audioInfoList.size() > 0) {
                    orderNum = audioInfoList.get(audioInfoList.size() - 1).getOrder_num();
                }
                if (null != playingAudioAlbum) {
                    // Nothing is requested when the list already holds as many tracks as the album
                    // declares, e.g. 50 of 50.
                    if (playingAudioAlbum.getInclude_track_count() <= audioInfoList.size()) {
                        emitter.onSuccess(false);
                        return;
                    }
                    String mode = SpMusicUtil.getString(MainApplication.getInstance(), "ALBUM_XMLY_LIST_MODE", "");
                    // Passes orderNum + 1 and a page size of 20: with a last order_num of 40 the
                    // call is getTracks(id, 41, 20, mode). The mode is read from preferences under
                    // ALBUM_XMLY_LIST_MODE, empty if unset.
                    MusicSource.get().getTracks(playingAudioAlbum.getId(), orderNum + 1, 20, mode)
                            .subscribe(new SingleObserver<List<AudioInfo>>() {
                                @Override
                                public void onSubscribe(@NonNull Disposable d) {

                                }

                                @Override
                                public void onSuccess(@NonNull List<AudioInfo> list) {
                                    dealWithList(list, audioInfoList);
                                    emitter.onSuccess(true);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A failed request is emitted as false, so the caller gets
                                    // autoLoadFail rather than an error.
                                    emitter.onSuccess(false);
                                }
                            });
                }
            }
        }).compose(RxUtil.ioHelper()).subscribe(new SingleObserver<Boolean>() {
            @Override
            public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

            }

            @Override
            public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull Boolean aBoolean) {
                if (aBoolean) {
                    loadMore.autoLoadSucess();
                } else {
                    loadMore.autoLoadFail();
                }
            }

            @Override
            public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                loadMore.autoLoadFail();
            }
        });
    }

    /**
     * 下拉加载
     */
    public static void getRefresh(@NonNull Refresh refresh) {
        Single.create((SingleOnSubscribe<Boolean>) emitter -> {
            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
            if (null == musicPlaying || null == musicPlaying.getPlayingAudioAlbum()) {
                emitter.onSuccess(false);
                return;
            }
            if (null != musicPlaying) {
                AudioAlbum playingAudioAlbum = musicPlaying.getPlayingAudioAlbum();//列表中，正在播放的节目
                List<AudioInfo> audioInfoList = musicPlaying.getAudioInfoList();//列表中全部的数据
                int orderNum = 0;
                if (audioInfoList.size() > 0) {
                    // Refresh works from the first loaded track's order number, 0 if the list is
                    // empty.
                    orderNum = audioInfoList.get(0).getOrder_num();
                }
                if (null != playingAudioAlbum) {
                    // Aims for the 20 tracks just before the first one, shrinking the window near
                    // the start: a first order_num of 45 gives getTracks(id, 25, 20), while 12
                    // gives size -8, which becomes getTracks(id, 0, 12).
                    int size = orderNum - 20;
                    int pageSize;

                    if (size < 0) {
                        pageSize = orderNum;
                        size = 0;
                    } else {
                        pageSize = 20;
                    }

                    // With orderNum 0 the list is empty or already starts at the first track, so
                    // no request is made.
                    if (orderNum == 0) {
                        emitter.onSuccess(false);
                        return;
                    }

                    String mode = SpMusicUtil.getString(MainApplication.getInstance(), "ALBUM_XMLY_LIST_MODE", "");
                    MusicSource.get().getTracks(playingAudioAlbum.getId(), size, pageSize, mode)
                            .subscribe(new SingleObserver<List<AudioInfo>>() {
                                @Override
                                public void onSubscribe(@NonNull Disposable d) {

                                }

                                @Override
                                public void onSuccess(@NonNull List<AudioInfo> list) {
                                    // The earlier tracks are merged in and sorted ahead of the
                                    // existing ones.
                                    dealWithList(list, audioInfoList);
                                    emitter.onSuccess(true);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    emitter.onSuccess(false);
                                }
                            });
                }
            }
        }).compose(RxUtil.ioHelper()).subscribe(new SingleObserver<Boolean>() {
            @Override
            public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean) {
                    refresh.autoRefreshSucess();
                } else {
                    refresh.autoRefreshFail();
                }
            }

            @Override
            public void onError(Throwable e) {
                refresh.autoRefreshFail();
            }
        });
    }

    //加载更多并且自己刷新列表(成功与否)
    public interface LoadMore {
        /**
         * Called after a load-more request returned and its tracks were merged into the playing
         * list.
         */
        void autoLoadSucess();

        /**
         * Called when there is no album, nothing left to load, or the request or the loading block
         * failed.
         */
        void autoLoadFail();
    }

    //下拉刷新
    public interface Refresh {

        /**
         * Called after the earlier page was fetched and merged into the playing list.
         */
        void autoRefreshSucess();

        /**
         * Called when there is no album, the list starts at order 0, or the request or the loading
         * block failed.
         */
        void autoRefreshFail();
    }
}
