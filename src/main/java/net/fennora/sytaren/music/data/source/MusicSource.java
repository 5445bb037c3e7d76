/*
 * Single entry point for music data that joins a remote source with a local play-progress
 * database. Most network calls are passed unchanged to one shared HttpSource. The track-list and
 * favourite calls add the locally stored play progress to each result before it reaches the
 * caller. History sync uploads local progress, then fetches the remote history, whether or not the
 * upload worked, and writes it back to the database in the background. Database calls go through
 * DbSource.get() on each use, and several of them are synchronized on this instance.
 */
package net.fennora.sytaren.music.data.source;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.data.model.HistoryPlayRecord;
import net.fennora.sytaren.music.data.source.db.DbContract;
import net.fennora.sytaren.music.data.source.db.DbSource;
import net.fennora.sytaren.music.data.source.http.HttpContract;
import net.fennora.sytaren.music.data.source.http.HttpSource;
import net.fennora.sytaren.music.data.source.local.LoadSource;
import net.fennora.sytaren.music.utils.RxUtil;
import net.fennora.sytaren.music.xmly.model.AlbumCategoryItem;
import net.fennora.sytaren.music.xmly.model.ProfileBean;
import net.fennora.sytaren.music.xmly.model.TrackBean;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

/**
 * Covers both contracts: remote methods go through mHttpSource and database methods through
 * DbSource.get().
 */
public class MusicSource implements HttpContract, DbContract {

    /**
     * Built once in the private constructor and shared by every caller of get().
     */
    public HttpSource mHttpSource;

    @NonNull
    public static MusicSource get() {
        // The holder class is initialised by the JVM on first use, so the single instance is
        // created lazily and only once.
        return SingleTonHolder.INSTANCE;
    }

    private MusicSource() {
        mHttpSource = new HttpSource();
    }

    public static class SingleTonHolder {
        public static MusicSource INSTANCE = new MusicSource();
    }

    @Override
    public Single<List<AudioInfo>> getHistory() {
        return mHttpSource.getHistory();
    }

    @Override
    public Single<Boolean> uploadHistory() {
        return mHttpSource.uploadHistory();
    }

    @Override
    public Single<List<AudioInfo>> getDailyListen() {
        return mHttpSource.getDailyListen();
    }

    @Override
    public Single<List<AlbumCategoryItem>> getAlbumCategorys() {
        return mHttpSource.getAlbumCategorys();
    }

    @Override
    public Single<List<AudioAlbum>> getAlbumCategoryAlbums(int category) {
        return mHttpSource.getAlbumCategoryAlbums(category);
    }

    @Override
    public Single<ProfileBean> getProfile() {
        return mHttpSource.getProfile();
    }

    @Override
    public Single<List<AudioAlbum>> getSubscribe(long uid) {
        return mHttpSource.getSubscribe(uid);
    }

    @Override
    public Single<List<AudioAlbum>> getRecommendations(int type) {
        return mHttpSource.getRecommendations(type);
    }

    @Override
    public Single<List<AudioAlbum>> getBought() {
        return mHttpSource.getBought();
    }

    public Single<List<AudioAlbum>> searchAlbums(String keyword, int page) {
        // Convenience overload with a fixed page size of 20.
        return mHttpSource.searchAlbums(keyword, page, 20);
    }

    @Override
    public Single<List<AudioAlbum>> searchAlbums(String keyword, int page, int pageSize) {
        return mHttpSource.searchAlbums(keyword, page, pageSize);
    }

    public Single<List<AudioInfo>> searchTracks(String keyword, int page) {
        // Convenience overload with a fixed page size of 40, routed through the three-argument
        // overload.
        return searchTracks(keyword, page, 40);
    }

    @Override
    public Single<List<AudioInfo>> searchTracks(String keyword, int page, int pageSize) {
        return mHttpSource.searchTracks(keyword, page, pageSize);
    }

    @Override
    public Single<List<AudioInfo>> getTracks(String albumId, int page, int pageSize, String sort) {
        // Each list that arrives is enriched in place: stored played seconds from the database
        // become milliseconds on every track, so a track saved at 95 seconds gets 95000.
        return mHttpSource.getTracks(albumId, page, pageSize, sort)
                .map(audioInfos -> {
                    // A null or empty list is passed on unchanged without touching the database.
                    if (audioInfos != null && audioInfos.size() > 0) {
                        for (AudioInfo audioInfo : audioInfos) {
                            // Runs one database lookup per track, each through the synchronized
                            // getPlayedSeconds.
                            int playedSeconds = getPlayedSeconds(audioInfo.getId());
                            L.d("MusicSource", String.format("(getTracks1) %s-%s playMills = %d", audioInfo.getAlbumId(), audioInfo.getId(), playedSeconds));
                            audioInfo.setPlayed_mills(playedSeconds * 1000);
                        }
                    }
                    return audioInfos;
                });
    }

    @Override
    public Single<List<AudioInfo>> getTracks(String albumId, String pageNum, String pageSize) {
        // Same progress enrichment as the paged overload, for the variant that takes page number
        // and size as strings.
        return mHttpSource.getTracks(albumId, pageNum, pageSize)
                .map(audioInfos -> {
                    if (audioInfos != null && audioInfos.size() > 0) {
                        for (AudioInfo audioInfo : audioInfos) {
                            int playedSeconds = getPlayedSeconds(audioInfo.getId());
                            L.d("MusicSource", String.format("(getTracks2) %s-%s playMills = %d", audioInfo.getAlbumId(), audioInfo.getId(), playedSeconds));
                            audioInfo.setPlayed_mills(playedSeconds * 1000);
                        }
                    }
                    return audioInfos;
                });
    }

    @Override
    public Single<List<AudioInfo>> getNetWorkRadios(int page) {
        return mHttpSource.getNetWorkRadios(page);
    }

    @Override
    public Single<List<AudioInfo>> getLocalRadios(int provinceId, String cityId) {
        return mHttpSource.getLocalRadios(provinceId, cityId);
    }

    @Override
    public Single<Bundle> getFavourite(int page) {
        return mHttpSource.getFavourite(page)
                .doOnSuccess(bundle -> {
                    ArrayList<AudioInfo> parcelableArrayList = bundle.getParcelableArrayList("list");
                    if (parcelableArrayList != null && parcelableArrayList.size() > 0) {
                        for (AudioInfo audioInfo : parcelableArrayList) {
                            int playedSeconds = getPlayedSeconds(audioInfo.getId());
                            L.d("MusicSource", String.format("(getTracks3) %s-%s playMills = %d", audioInfo.getAlbumId(), audioInfo.getId(), playedSeconds));
                            audioInfo.setPlayed_mills(playedSeconds * 1000);
                        }
                    }
                    // Writes the same list object back under "list", even when it was null or
                    // empty.
                    bundle.putParcelableArrayList("list", parcelableArrayList);
                });
    }

    @Override
    public Single<String> getProvinceRadioCodes() {
        return mHttpSource.getProvinceRadioCodes();
    }

    @Override
    public Single<List<AudioInfo>> getAreaRadios(int provinceCode, String regionCode) {
        return mHttpSource.getAreaRadios(provinceCode, regionCode);
    }

    @Override
    public Single<TrackBean.PlayInfoBean> getPlayInfo(String id) {
        return mHttpSource.getPlayInfo(id);
    }

    @Override
    public Single<String> addFavourite(String trackId) {
        return mHttpSource.addFavourite(trackId);
    }

    @Override
    public Single<String> cancelFavourite(String trackId) {
        return mHttpSource.cancelFavourite(trackId);
    }

    @Override
    public Single<String> addSubscribe(String albumId) {
        return mHttpSource.addSubscribe(albumId);
    }

    @Override
    public Single<String> cancelSubscribe(String albumId) {
        return mHttpSource.cancelSubscribe(albumId);
    }

    @Override
    public boolean addOrUpdate(String trackId, int duration) {
        return DbSource.get().addOrUpdate(trackId, duration);
    }

    @Override
    public synchronized boolean addOrUpdate(@NonNull HistoryPlayRecord record, int duration) {
        return DbSource.get().addOrUpdate(record, duration);
    }

    @Override
    public synchronized void addOrUpdateHistorys(@NonNull List<HistoryPlayRecord> records, int duration) {
        DbSource.get().addOrUpdateHistorys(records, duration);
    }

    /**
     * After the pending plays were uploaded: they are stored again with status 1 (uploaded), so
     * getHistoryList no longer returns them.
     */
    public synchronized void saveHistoryList() {
        // Reads exactly the records getHistoryList currently returns.
        List<HistoryPlayRecord> uploaded = DbSource.get().getHistoryList();
        // Skips the database write when nothing is pending.
        if (!uploaded.isEmpty()) {
            // The 1 goes into the parameter named duration, the same value syncHistory passes.
            DbSource.get().addOrUpdateHistorys(uploaded, 1);
        }
    }

    @Override
    public synchronized int getPlayedSeconds(String trackId) {
        // Called once per track by getTracks and getFavourite, so a long list means many
        // serialized lookups.
        return DbSource.get().getPlayedSeconds(trackId);
    }

    @Override
    public void deleteAll() {
        DbSource.get().deleteAll();
    }

    @Override
    public void delete(String trackId) {
        DbSource.get().delete(trackId);
    }

    @Override
    public void batchAdd(@NonNull Map<String, Integer> maps) {
        DbSource.get().batchAdd(maps);
    }

    @Override
    public boolean isExist(String trackId) {
        return DbSource.get().isExist(trackId);
    }

    @Override
    @NonNull
    public synchronized List<HistoryPlayRecord> getHistoryList() {
        return DbSource.get().getHistoryList();
    }

    @Override
    @NonNull
    public List<String> getNotUploadedList() {
        return DbSource.get().getNotUploadedList();
    }

    /**
     * Fire-and-forget: converts the remote history into HistoryPlayRecord rows and stores them
     * through the RxUtil.ioHelper() transformer. It returns at once, and the emitted result is not
     * observed.
     */
    public final void syncHistory(@NonNull List<AudioInfo> list) {
        L.d("MusicSource", "syncHistory : list size = " + list.size());
        Single.create((SingleOnSubscribe<Boolean>) emitter -> {
            List<HistoryPlayRecord> mHistoryList = new ArrayList<>();
            for (AudioInfo historyBean : list) {
                HistoryPlayRecord record = new HistoryPlayRecord();
                // The id is parsed only when non-empty and all digits; otherwise track_id is left
                // as the new record has it.
                if (!TextUtils.isEmpty(historyBean.getId()) && TextUtils.isDigitsOnly(historyBean.getId())) {
                    record.setTrack_id(Integer.parseInt(historyBean.getId()));
                }
                // Milliseconds become whole seconds by truncation, so 95800 ms gives 95.8 and then
                // 95.
                record.setPlayed_secs((int) (historyBean.getPlayed_mills() * 1.0 / 1000));
                // Remote entries are stored with zero start and end times and content type 1.
                record.setStarted_at(0);
                record.setEnded_at(0);
                record.setContent_type(1);
                if (!TextUtils.isEmpty(historyBean.getAlbumId()) && TextUtils.isDigitsOnly(historyBean.getAlbumId())) {
                    record.setAlbum_id(Integer.parseInt(historyBean.getAlbumId()));
                }
                mHistoryList.add(record);
            }
            // All converted records are written in one call, which is synchronized on this
            // instance.
            addOrUpdateHistorys(mHistoryList, 1);
            emitter.onSuccess(true);
        }).compose(RxUtil.ioHelper()).subscribe();
    }

    public Single<List<AudioInfo>> getAndSyncHistory() {
        L.d("MusicSource", "getAndSyncHistory");
        // Passes the fetched list to the subscriber unchanged; the database write is a side effect
        // started only for a non-empty list.
        return getHistory().doOnSuccess(audios -> {
            L.d("MusicSource", "getAndSyncHistory -- doOnSuccess");
            if (audios != null && audios.size() > 0) {
                // Because syncHistory runs asynchronously, the subscriber may get the list before
                // the rows are stored.
                syncHistory(audios);
            }
        });
    }

    /**
     * Does nothing when the network is not open. The synchronized lock covers only starting the
     * upload, not the asynchronous work that follows.
     */
    public synchronized void justSyncHistory(@NonNull Context context) {
        if (NetUtils.isOpenNetWork(context)) {
            // Upload comes first so local progress reaches the server before the remote history is
            // fetched and written back locally.
            uploadHistory().subscribe(new SingleObserver<Boolean>() {
                @Override
                public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
                }

                @Override
                public void onSuccess(Boolean aBoolean) {
                    getAndSyncHistory().subscribe(audioInfos -> L.d("MusicSource", "getAndSyncHistory success"),
                            throwable -> L.e("MusicSource", "getAndSyncHistory failed : " + throwable.getMessage()));
                }

                @Override
                public void onError(Throwable e) {
                    // A failed upload still triggers the fetch and local store, so local history
                    // is refreshed either way.
                    getAndSyncHistory().subscribe(audioInfos -> L.d("MusicSource", "getAndSyncHistory success"),
                            throwable -> L.e("MusicSource", "getAndSyncHistory failed : " + throwable.getMessage()));
                }
            });
        }
    }

    public void getRefresh(@NonNull LoadSource.Refresh refresh) {
       // Passes the callback to the static LoadSource helper; no state from this instance is
       // involved.
       LoadSource.getRefresh(refresh);
    }

    public void getLoadMore(@NonNull LoadSource.LoadMore loadMore) {
        // Passes the callback to the static LoadSource helper for loading further pages.
        LoadSource.getLoadMore(loadMore);
    }
}
