/*
 * Maps a recommended-album response into AudioAlbum objects and completes the Single behind the
 * emitter with them. onSuccess parses the body into a RecommenBean with GsonUtils, builds one
 * AudioAlbum per non-null AlbumBean and emits the list, even when parsing stops part-way. The
 * HttpSource is used here only for its mDateFormat, which renders each album's update time.
 * Request failures go to ErrorEmitter with the message alone.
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

class RecommendAlbumCallback extends XMLYCallback {
    private final SingleEmitter emitter;
    private final HttpSource source;

    public RecommendAlbumCallback(HttpSource source, SingleEmitter emitter) {
        this.source = source;
        this.emitter = emitter;
    }

    @Override
    public void onFailure(int code, String msg) {
        ErrorEmitter.emitError(msg, emitter);
    }

    @Override
    public void onSuccess(@NonNull String data) {
        List<AudioAlbum> audioAlbumList = new ArrayList<>();
        try {
            RecommenBean recommenBean = GsonUtils.fromJson(data, RecommenBean.class);
            if (null != recommenBean) {
                List<AlbumBean> list = recommenBean.getItems();
                if (null != list && list.size() > 0) {
                    for (AlbumBean albumBean : list) {
                        if (null != albumBean) {
                            AudioAlbum audioAlbum = new AudioAlbum();
                            // Concatenating with an empty string gives the id's text form, so a
                            // numeric id 123 becomes "123".
                            audioAlbum.setId(albumBean.getId() + "");
                            audioAlbum.setName(albumBean.getTitle());
                            audioAlbum.setDescription(albumBean.getShort_intro());
                            // Every album from this response is tagged with source "xmly" and
                            // starts as not collected (0); subscription state comes from the
                            // response.
                            audioAlbum.setSource("xmly");
                            audioAlbum.setIs_collected(0);
                            audioAlbum.setIs_subscribe(albumBean.isIs_subscribe());
                            audioAlbum.setInclude_track_count(albumBean.getInclude_track_count());
                            AlbumBean.LastUpdateTrackBean lastUpdateTrackBean = albumBean.getLast_update_track();
                            // The last-updated track title is set only when the response includes
                            // one.
                            if (null != lastUpdateTrackBean) {
                                audioAlbum.setLast_update_track(lastUpdateTrackBean.getTitle());
                            }
                            audioAlbum.setIs_finished(albumBean.getIs_finished());
                            // The same updated_at value is stored twice: formatted through the
                            // source's mDateFormat for display, and raw in update_at.
                            audioAlbum.setLast_publish_date(source.mDateFormat.format(albumBean.getUpdated_at()));
                            audioAlbum.setUpdate_at(albumBean.getUpdated_at());
                            // Small and large cover URLs are copied independently, each only when
                            // both the cover object and that size exist, so an album can end up
                            // with one, both or neither.
                            if (null != albumBean.getCover() && null != albumBean.getCover().getSmall()) {
                                audioAlbum.setCover(albumBean.getCover().getSmall().getUrl());
                            }
                            if (null != albumBean.getCover() && null != albumBean.getCover().getLarge()) {
                                audioAlbum.setLarge_cover(albumBean.getCover().getLarge().getUrl());
                            }
                            audioAlbum.setIs_paid(albumBean.isIs_paid());
                            audioAlbum.setIs_sample(albumBean.isIs_sample());
                            audioAlbum.setIs_authorized(albumBean.isIs_authorized());
                            audioAlbumList.add(audioAlbum);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The try wraps the whole loop, so an exception on one album skips all later ones;
            // albums added before it are still emitted below.
            L.e("HttpSource", e);
        }
        emitter.onSuccess(audioAlbumList);
    }
}
