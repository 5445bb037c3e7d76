/*
 * Maps an album track-list response into AudioInfo objects and emits them on an RxJava
 * SingleEmitter. onSuccess parses the JSON into a TracksBean with GsonUtils, converts every
 * non-null TrackBean, numbers the tracks by the sort string passed in, and copies each track's
 * sample flag. Any exception during parsing or mapping aborts the list and goes to emitter.onError
 * as the exception itself, so subscribers see its original type. Transport failures go through
 * ErrorEmitter.emitError with the server's reason.
 */
package net.fennora.sytaren.music.data.source.http;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.SingleEmitter;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.xmly.XMLYCallback;
import net.fennora.sytaren.music.xmly.model.AlbumBean;
import net.fennora.sytaren.music.xmly.model.TrackBean;
import net.fennora.sytaren.music.xmly.model.TracksBean;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;

class TrackListCallback extends XMLYCallback {
    public final HttpSource httpSource;
    /**
     * Only the exact value "asc" keeps the server's numbering. Null or any other value is treated
     * as descending.
     */
    public final String sort;
    public final SingleEmitter emitter;

    public TrackListCallback(HttpSource source, String sort, SingleEmitter singleEmitter) {
        this.httpSource = source;
        this.sort = sort;
        this.emitter = singleEmitter;
    }

    @Override
    public void onFailure(int code, String reason) {
        ErrorEmitter.emitError(reason, this.emitter);
    }

    @Override
    public void onSuccess(@NonNull String data) {
        // Stays empty when the body parses to null or has no items, and the emitter then gets an
        // empty list as a success.
        List<AudioInfo> audioInfos = new ArrayList<>();
        // The whole loop shares one try. An exception on any track ends the loop and is emitted
        // as an error.
        try {
            TracksBean tracksBean = GsonUtils.fromJson(data, TracksBean.class);
            if (tracksBean != null) {
                List<TrackBean> items = tracksBean.getItems();
                if (items != null && items.size() > 0) {
                    for (TrackBean trackBean : items) {
                        if (trackBean != null) {
                            AudioInfo audioInfo = new AudioInfo();
                            audioInfo.setId("" + trackBean.getId());
                            audioInfo.setTitle(trackBean.getTitle());
                            audioInfo.setDescription(trackBean.getIntro());
                            audioInfo.setIs_favourite(trackBean.isIs_favourite());
                            // Seconds are scaled to milliseconds, e.g. 240 becomes 240000.
                            audioInfo.setDuration(trackBean.getDuration() * 1000);
                            // With a total of 5, the descending branch maps order number 0 to 4
                            // and 4 to 0. Order position keeps the raw number either way.
                            if ("asc".equals(this.sort)) {
                                audioInfo.setOrder_num(trackBean.getOrder_num());
                            } else {
                                // descending lists number the tracks from the end
                                audioInfo.setOrder_num((tracksBean.getTotal() - 1) - trackBean.getOrder_num());
                            }
                            audioInfo.setTotal(tracksBean.getTotal());
                            audioInfo.setOrder_position(trackBean.getOrder_num());
                            // A track is free when it is not paid or is flagged free. Only a paid,
                            // non-free track gets an empty play URL, and a free track without play
                            // info keeps the default URL.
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
                            audioInfo.setIs_authorized(trackBean.isIs_authorized());
                            audioInfo.setIs_sample(trackBean.isIs_sample());
                            TrackBean.AnnouncerBeanX announcerBeanX = trackBean.getAnnouncer();
                            if (announcerBeanX != null) {
                                audioInfo.setArtist(announcerBeanX.getNickname());
                            }
                            audioInfo.setAlbumId("" + trackBean.getAlbum_id());
                            audioInfo.setType("xmly");
                            // A created_at value that the shared formatter cannot format throws
                            // and aborts the whole list.
                            audioInfo.setPublish_date(this.httpSource.mDateFormat.format(Long.valueOf(trackBean.getCreated_at())));
                            // The album cover is read only when the track has its own image, so a
                            // track without an image gets no album cover even if its album has
                            // one.
                            if (trackBean.getImage() != null) {
                                audioInfo.setCover(trackBean.getImage().getUrl());
                                AlbumBean albumBean = trackBean.getAlbum();
                                if (!(albumBean == null || albumBean.getCover() == null || albumBean.getCover().getLarge() == null)) {
                                    audioInfo.setAlbumCover(albumBean.getCover().getLarge().getUrl());
                                }
                            }
                            audioInfos.add(audioInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            L.e("HttpSource", e);
            // The return stops onSuccess from firing after the error, so no partial list is
            // emitted.
            this.emitter.onError(e);
            return;
        }
        this.emitter.onSuccess(audioInfos);
    }
}
