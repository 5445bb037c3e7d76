/*
 * Turns a listening-history response into a list of AudioInfo objects and hands it to an RxJava
 * SingleEmitter. onSuccess parses the JSON into a HistoryBean with GsonUtils, builds one AudioInfo
 * from each item's track, attaches an AudioAlbum built from the item's album, and emits the list
 * once the loop ends. Transport failures, and any exception during parsing or mapping, go through
 * ErrorEmitter.emitError instead, so the emitter gets either the full list or an error. Dates are
 * formatted with the mDateFormat held by the shared HttpSource.
 */
package net.fennora.sytaren.music.data.source.http;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.SingleEmitter;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.xmly.XMLYCallback;
import net.fennora.sytaren.music.xmly.model.AlbumBean;
import net.fennora.sytaren.music.xmly.model.HistoryBean;
import net.fennora.sytaren.music.xmly.model.TrackBean;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;

/**
 * Holds the HttpSource whose date formatter it borrows and the emitter that each callback
 * completes.
 */
class HistoryListCallback extends XMLYCallback {
    public final HttpSource httpSource;
    public final SingleEmitter emitter;

    public HistoryListCallback(HttpSource source, SingleEmitter singleEmitter) {
        this.httpSource = source;
        this.emitter = singleEmitter;
    }

    @Override
    public void onFailure(int code, String reason) {
        ErrorEmitter.emitError(reason, this.emitter);
    }

    @Override
    public void onSuccess(@NonNull String data) {
        // Stays empty when the body parses to null, has no items, or has only items without a
        // track, so the emitter then gets an empty list rather than an error.
        List<AudioInfo> audioInfos = new ArrayList<>();
        // A single try covers the loop. Any exception ends it and is emitted as an error.
        try {
            HistoryBean historyBean = GsonUtils.fromJson(data, HistoryBean.class);
            if (historyBean != null) {
                List<HistoryBean.ItemsBean> itemsBeans = historyBean.getItems();
                if (itemsBeans != null && itemsBeans.size() > 0) {
                    for (HistoryBean.ItemsBean itemsBean : itemsBeans) {
                        // Null items and items with no track are dropped without affecting the
                        // rest.
                        if (!(itemsBean == null || itemsBean.getTrack() == null)) {
                            TrackBean trackBean = itemsBean.getTrack();
                            AudioInfo audioInfo = new AudioInfo();
                            // Numeric ids become strings by concatenation, e.g. 42 becomes "42";
                            // the album id below is converted the same way.
                            audioInfo.setId("" + trackBean.getId());
                            audioInfo.setTitle(trackBean.getTitle());
                            audioInfo.setDescription(trackBean.getIntro());
                            audioInfo.setIs_favourite(trackBean.isIs_favourite());
                            audioInfo.setOrder_num(trackBean.getOrder_num());
                            // Order position repeats the raw order number, because no sort
                            // direction is applied to history items.
                            audioInfo.setOrder_position(trackBean.getOrder_num());
                            audioInfo.setIs_authorized(trackBean.isIs_authorized());
                            // A track counts as free when it is not paid or is flagged free, so a
                            // paid track marked free still gets its play URL. Only a paid,
                            // non-free track gets an empty URL. A free track with no play info
                            // keeps whatever URL AudioInfo starts with.
                            if (!trackBean.isIs_paid() || trackBean.isIs_free()) {
                                audioInfo.setIs_free(true);
                                TrackBean.PlayInfoBean playInfo = trackBean.getPlay_info();
                                if (playInfo != null) {
                                    audioInfo.setPlay_url(playInfo.getPlayUrl());
                                }
                            } else {
                                audioInfo.setIs_free(false);
                                audioInfo.setPlay_url("");
                            }
                            TrackBean.AnnouncerBeanX announcerBeanX = trackBean.getAnnouncer();
                            if (announcerBeanX != null) {
                                audioInfo.setArtist(announcerBeanX.getNickname());
                            }
                            audioInfo.setAlbumId("" + trackBean.getAlbum_id());
                            // Seconds become milliseconds through a double, so fractions are kept:
                            // 12.5 played seconds gives 12500. Duration on the next line is whole
                            // seconds times 1000, e.g. 180 gives 180000.
                            audioInfo.setPlayed_mills((long) (itemsBean.getPlayed_secs() * 1000.0d));
                            audioInfo.setDuration(trackBean.getDuration() * 1000);
                            audioInfo.setType("xmly");
                            // If created_at cannot be formatted, the exception aborts the whole
                            // list through the catch below.
                            audioInfo.setPublish_date(this.httpSource.mDateFormat.format(Long.valueOf(trackBean.getCreated_at())));
                            if (trackBean.getImage() != null) {
                                audioInfo.setCover(trackBean.getImage().getUrl());
                            }
                            AlbumBean albumBean = itemsBean.getAlbum();
                            // Items without an album are skipped.
                            if (albumBean == null) {
                                continue;
                            }
                            // Album fields are copied with is_collected always set to 0. The paid,
                            // sample and authorized flags come from the track rather than the
                            // album, and the sample flag is taken from the track's can_download
                            // value.
                            AudioAlbum audioAlbum = new AudioAlbum();
                            audioAlbum.setId("" + albumBean.getId());
                            audioAlbum.setName(albumBean.getTitle());
                            audioAlbum.setDescription(albumBean.getShort_intro());
                            audioAlbum.setSource("xmly");
                            audioAlbum.setIs_collected(0);
                            audioAlbum.setInclude_track_count(albumBean.getInclude_track_count());
                            AlbumBean.LastUpdateTrackBean lastUpdateTrackBean = albumBean.getLast_update_track();
                            if (lastUpdateTrackBean != null) {
                                audioAlbum.setLast_update_track(lastUpdateTrackBean.getTitle());
                            }
                            audioAlbum.setIs_subscribe(albumBean.isIs_subscribe());
                            audioAlbum.setIs_paid(trackBean.isIs_paid());
                            audioAlbum.setIs_sample(trackBean.isCan_download());
                            audioAlbum.setIs_authorized(trackBean.isIs_authorized());
                            audioAlbum.setIs_finished(albumBean.getIs_finished());
                            audioAlbum.setLast_publish_date(this.httpSource.mDateFormat.format(Long.valueOf(albumBean.getUpdated_at())));
                            audioAlbum.setUpdate_at(albumBean.getUpdated_at());
                            if (!(albumBean.getCover() == null || albumBean.getCover().getSmall() == null)) {
                                audioAlbum.setCover(albumBean.getCover().getSmall().getUrl());
                            }
                            if (!(albumBean.getCover() == null || albumBean.getCover().getLarge() == null)) {
                                audioAlbum.setLarge_cover(albumBean.getCover().getLarge().getUrl());
                                // The track's album cover is taken only from the large album
                                // image, so it stays unset when the album has only a small cover.
                                audioInfo.setAlbumCover(audioAlbum.getLarge_cover());
                            }
                            // The album is attached last, so an AudioInfo is added only after
                            // every earlier step for that item has succeeded.
                            audioInfo.setAlbum(audioAlbum);
                            audioInfos.add(audioInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            L.e("HttpSource", e);
            // The exception's message, not the exception itself, is passed on. The return stops
            // onSuccess from firing after the error.
            ErrorEmitter.emitError(e.getMessage(), this.emitter);
            return;
        }
        this.emitter.onSuccess(audioInfos);
    }
}
