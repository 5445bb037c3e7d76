/*
 * Adds an album to favourites: id names the album, and file() gives the path that the base url()
 * builds on.
 */
package net.fennora.sytaren.music.xmly.request;

import androidx.annotation.NonNull;

/**
 * @description 收藏专辑
 */
public class FavouriteAddRequest extends XMLYRequest {

    /**
     * 收藏专辑专辑id
     */
    public String id;

    public void setId(String id) {
        this.id = id;
    }


    @NonNull
    @Override
    public String file() {
        return FAVOURITE_ADD;
    }
}
