package net.fennora.sytaren.music.data.source.http;

import android.os.Bundle;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.xmly.model.AlbumCategoryItem;
import net.fennora.sytaren.music.xmly.model.ProfileBean;
import net.fennora.sytaren.music.xmly.model.TrackBean;

/**
 * The Ximalaya requests of the music data source (HttpSource, and MusicSource in front of it).
 */
public interface HttpContract {
    Single<String> getProvinceRadioCodes();

    Single<Boolean> uploadHistory();

    Single<List<AudioInfo>> getTracks(String albumId, String withId, String sort);

    Single<List<AudioInfo>> getTracks(String albumId, int pageIndex, int pageSize, String sort);

    Single<List<AudioInfo>> getLocalRadios(int offset, String areaCode);

    Single<List<AudioInfo>> getAreaRadios(int offset, String areaCode);

    Single<String> addFavourite(String id);

    Single<String> cancelFavourite(String id);

    Single<String> addSubscribe(String id);

    Single<ProfileBean> getProfile();

    Single<List<AlbumCategoryItem>> getAlbumCategorys();

    Single<List<AudioAlbum>> getAlbumCategoryAlbums(int categoryId);

    Single<List<AudioAlbum>> getRecommendations(int offset);

    Single<List<AudioInfo>> getDailyListen();

    Single<List<AudioInfo>> getHistory();

    Single<List<AudioInfo>> searchTracks(String q, int offset, int limit);

    Single<List<AudioAlbum>> searchAlbums(String q, int offset, int limit);

    Single<List<AudioInfo>> getNetWorkRadios(int page);

    Single<List<AudioAlbum>> getSubscribe(long timestamp);

    Single<List<AudioAlbum>> getBought();

    Single<String> cancelSubscribe(String id);

    Single<Bundle> getFavourite(int offset);

    Single<TrackBean.PlayInfoBean> getPlayInfo(String id);
}
