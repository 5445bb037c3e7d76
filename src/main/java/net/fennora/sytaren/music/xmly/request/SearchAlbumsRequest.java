package net.fennora.sytaren.music.xmly.request;

import androidx.annotation.NonNull;

/**
 * Albums found by keyword q (offset, limit).
 */
public class SearchAlbumsRequest extends XMLYRequest {
    public String q;
    public int offset;
    public int limit;

    public void setQ(String q) {
        this.q = q;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @NonNull
    @Override
    public String file() {
        return SEARCH_ALBUMS;
    }
}
