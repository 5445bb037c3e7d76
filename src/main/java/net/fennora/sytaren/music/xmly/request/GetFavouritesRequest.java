package net.fennora.sytaren.music.xmly.request;

import androidx.annotation.NonNull;

/**
 * Tracks the user has marked as favourite, one page at offset.
 */
public class GetFavouritesRequest extends XMLYRequest {
    public int offset;

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @NonNull
    @Override
    public String file() {
        return FAVOURITE;
    }
}
