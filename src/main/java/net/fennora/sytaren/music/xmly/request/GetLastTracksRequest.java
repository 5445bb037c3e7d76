package net.fennora.sytaren.music.xmly.request;

import androidx.annotation.NonNull;

/**
 * The tracks of album album_id around track id (the last one played), in sort order.
 */
public class GetLastTracksRequest extends XMLYRequest {
    public String album_id;
    public String id;
    public String sort;

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    @NonNull
    @Override
    public String file() {
        return TRACKS_LAST;
    }
}
