/*
 * Converts a recommended-albums response into AudioAlbum objects and completes the Single behind
 * the emitter with that list. The body is parsed into a RecommenBean through GsonUtils, and every
 * non-null AlbumBean becomes one AudioAlbum built from its id, title, intro, flags, last track,
 * update time and covers. The HttpSource supplies only its mDateFormat here. A failed request
 * becomes an error through ErrorEmitter carrying just the message.
 */
package net.fennora.sytaren.music.data.source.http;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.SingleEmitter;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.xmly.XMLYCallback;
import net.fennora.sytaren.music.xmly.model.AlbumBean;
import net.fennora.sytaren.music.xmly.model.RecommenBean;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;

class RecommendAlbumsCallback extends XMLYCallback {
    private final SingleEmitter emitter;
    private final HttpSource source;

    public RecommendAlbumsCallback(HttpSource source, SingleEmitter emitter) {
        this.source = source;
        this.emitter = emitter;
    }

    @Override
    public void onFailure(int code, String msg) {
        ErrorEmitter.emitError(msg, emitter);
    }

    @Override
    public void onSuccess(@NonNull String data) {
        List<AudioAlbum> albumContentList = new ArrayList<>();
        try {
            RecommenBean recommenBean = GsonUtils.fromJson(data, RecommenBean.class);
            if (null != recommenBean) {
                List<AlbumBean> list = recommenBean.getItems();
                if (null != list && list.size() > 0) {
                    for (AlbumBean album : list) {
                        if (null != album) {
                            AudioAlbum albumContent = new AudioAlbum();
                            // Appending "" yields the id as text, for example 987 becomes "987".
                            albumContent.setId(album.getId() + "");
                            albumContent.setName(album.getTitle());
                            albumContent.setDescription(album.getShort_intro());
                            // Albums are always tagged "xmly" and marked not collected (0) here;
                            // subscription, paid, sample and authorized flags come straight from
                            // the response.
                            albumContent.setSource("xmly");
                            albumContent.setIs_collected(0);
                            albumContent.setIs_subscribe(album.isIs_subscribe());
                            albumContent.setInclude_track_count(album.getInclude_track_count());
                            AlbumBean.LastUpdateTrackBean lastUpdateTrackBean = album.getLast_update_track();
                            // Left unset when the response has no last-updated track.
                            if (null != lastUpdateTrackBean) {
                                albumContent.setLast_update_track(lastUpdateTrackBean.getTitle());
                            }
                            albumContent.setIs_finished(album.getIs_finished());
                            // updated_at is kept both as a formatted string via the source's
                            // mDateFormat and as the raw value in update_at.
                            albumContent.setLast_publish_date(source.mDateFormat.format(album.getUpdated_at()));
                            albumContent.setUpdate_at(album.getUpdated_at());
                            // Each cover size is guarded separately, so a missing large image does
                            // not stop the small URL from being set.
                            if (null != album.getCover() && null != album.getCover().getSmall()) {
                                albumContent.setCover(album.getCover().getSmall().getUrl());
                            }
                            if (null != album.getCover() && null != album.getCover().getLarge()) {
                                albumContent.setLarge_cover(album.getCover().getLarge().getUrl());
                            }
                            albumContent.setIs_paid(album.isIs_paid());
                            albumContent.setIs_sample(album.isIs_sample());
                            albumContent.setIs_authorized(album.isIs_authorized());
                            albumContentList.add(albumContent);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception anywhere in the loop ends it; the albums built so far are still
            // delivered as a success, never as an error.
            L.e("HttpSource", e);
        }
        emitter.onSuccess(albumContentList);
    }
}
