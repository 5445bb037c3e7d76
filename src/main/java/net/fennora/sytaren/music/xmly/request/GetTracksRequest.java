package net.fennora.sytaren.music.xmly.request;

import androidx.annotation.NonNull;

/**
 * One page of the tracks of album id (offset, limit, sort).
 */
public class GetTracksRequest extends XMLYRequest {
    public String id;
    public int offset;
    public int limit;
    public String sort;

    public void setId(String id) {
        this.id = id;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    @NonNull
    @Override
    public String file() {
        return String.format(ALBUMS_TRACKS, id);
    }
}
