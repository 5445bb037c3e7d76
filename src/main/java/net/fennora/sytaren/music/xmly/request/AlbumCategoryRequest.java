package net.fennora.sytaren.music.xmly.request;

import androidx.annotation.NonNull;

/**
 * All second-level album categories.
 */
public class AlbumCategoryRequest extends XMLYRequest {
    public int offset;

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @NonNull
    @Override
    public String file() {
        return ALBUM_CATEGORY;
    }
}
