package net.fennora.sytaren.music.xmly.request;

import androidx.annotation.NonNull;

/**
 * Albums of the second-level category id.
 */
public class AlbumCategoryAlbumRequest extends XMLYRequest {
    public int id;
    public int offset;

    public void setId(int id) {
        this.id = id;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @NonNull
    @Override
    public String file() {
        return String.format(ALBUMS_TRACKS_ALBUM, id);
    }
}
