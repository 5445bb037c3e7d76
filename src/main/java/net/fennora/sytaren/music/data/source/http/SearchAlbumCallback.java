/*
 * Builds AudioAlbum objects from an album search response and completes the Single behind the
 * emitter with them. onSuccess parses the body into a SearchAlbumBean with GsonUtils and maps each
 * non-null AlbumBean field by field, then emits the list whether or not parsing finished. The
 * HttpSource is used only for its mDateFormat, which formats the update time. On request failure
 * the message alone is sent on as an error through ErrorEmitter.
 */
package net.fennora.sytaren.music.data.source.http;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.SingleEmitter;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.xmly.XMLYCallback;
import net.fennora.sytaren.music.xmly.model.AlbumBean;
import net.fennora.sytaren.music.xmly.model.SearchAlbumBean;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;

class SearchAlbumCallback extends XMLYCallback {
    private final SingleEmitter emitter;
    private final HttpSource source;

    public SearchAlbumCallback(HttpSource source, SingleEmitter emitter) {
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
            SearchAlbumBean searchAlbumBean = GsonUtils.fromJson(data, SearchAlbumBean.class);
            if (null != searchAlbumBean) {
                List<AlbumBean> list = searchAlbumBean.getItems();
                if (null != list && list.size() > 0) {
                    for (AlbumBean albumBean : list) {
                        if (null != albumBean) {
                            AudioAlbum audioAlbum = new AudioAlbum();
                            // The "" concatenation gives the id's text form, e.g. 42 becomes "42".
                            audioAlbum.setId(albumBean.getId() + "");
                            audioAlbum.setName(albumBean.getTitle());
                            audioAlbum.setDescription(albumBean.getShort_intro());
                            // Search results are always marked source "xmly" and not collected
                            // (0), whatever the response holds for the user.
                            audioAlbum.setSource("xmly");
                            audioAlbum.setIs_collected(0);
                            audioAlbum.setIs_subscribe(albumBean.isIs_subscribe());
                            audioAlbum.setInclude_track_count(albumBean.getInclude_track_count());
                            AlbumBean.LastUpdateTrackBean lastUpdateTrackBean = albumBean.getLast_update_track();
                            // The last-track title is copied only when that object is present.
                            if (null != lastUpdateTrackBean) {
                                audioAlbum.setLast_update_track(lastUpdateTrackBean.getTitle());
                            }
                            audioAlbum.setIs_finished(albumBean.getIs_finished());
                            // One updated_at value feeds two fields: the formatted
                            // last_publish_date, through the source's mDateFormat, and the raw
                            // update_at.
                            audioAlbum.setLast_publish_date(source.mDateFormat.format(albumBean.getUpdated_at()));
                            audioAlbum.setUpdate_at(albumBean.getUpdated_at());
                            // Cover URLs are read only when the cover object and the given size
                            // both exist, so each of cover and large_cover may stay unset.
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
            // The catch sits outside the loop: one failing album stops the rest, and the partial
            // list is emitted below as a normal result.
            L.e("HttpSource", e);
        }

        emitter.onSuccess(audioAlbumList);
    }
}
