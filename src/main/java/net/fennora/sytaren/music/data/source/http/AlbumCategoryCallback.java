/*
 * Turns an album-category response body into a list of AlbumCategoryItem and completes the RxJava
 * Single behind the emitter with it. onSuccess parses the text with GsonUtils, copies the id,
 * kind, category name and cover of each non-null entry into a fresh item, and emits the list.
 * onFailure turns the request's message into an error through ErrorEmitter.
 */
package net.fennora.sytaren.music.data.source.http;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.SingleEmitter;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.music.xmly.XMLYCallback;
import net.fennora.sytaren.music.xmly.model.AlbumCategoryBean;
import net.fennora.sytaren.music.xmly.model.AlbumCategoryItem;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;

class AlbumCategoryCallback extends XMLYCallback {
    private final SingleEmitter emitter;
    private final HttpSource source;

    public AlbumCategoryCallback(HttpSource source, SingleEmitter emitter) {
        this.source = source;
        this.emitter = emitter;
    }

    @Override
    public void onFailure(int code, String msg) {
        // Only the message reaches the Throwable; the numeric code is not passed on.
        ErrorEmitter.emitError(msg, emitter);
    }

    @Override
    public void onSuccess(@NonNull String data) {
        List<AlbumCategoryItem> albumCategoryItemList = new ArrayList<>();
        // Any exception while parsing or copying is logged, and the items collected before it are
        // still emitted as a success, so a malformed body yields an empty list rather than an
        // error.
        try {
            AlbumCategoryBean albumCategoryBean = GsonUtils.fromJson(data, AlbumCategoryBean.class);
            if (null != albumCategoryBean) {
                List<AlbumCategoryItem> list = albumCategoryBean.getItems();
                if (null != list && list.size() > 0) {
                    for (AlbumCategoryItem albumBean : list) {
                        if (null != albumBean) {
                            AlbumCategoryItem item = new AlbumCategoryItem();
                            item.setId(albumBean.getId());
                            item.setKind(albumBean.getKind());
                            item.setCategory_name(albumBean.getCategory_name());
                            item.setCover(albumBean.getCover());
                            albumCategoryItemList.add(item);
                        }
                    }
                }
            }
        } catch (Exception e) {
            L.e("HttpSource", e);
        }
        emitter.onSuccess(albumCategoryItemList);
    }
}
