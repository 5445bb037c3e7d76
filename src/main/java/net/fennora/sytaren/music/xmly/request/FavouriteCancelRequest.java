/*
 * Removes an album from favourites; it has the same shape as the add request and differs only in
 * the path file() hands to url().
 */
package net.fennora.sytaren.music.xmly.request;

import androidx.annotation.NonNull;

/**
 * @description 取消收藏专辑
 */
public class FavouriteCancelRequest extends XMLYRequest {

    /**
     * 取消收藏专辑专辑id
     */
    public String id;

    public void setId(String id) {
        this.id = id;
    }


    @NonNull
    @Override
    public String file() {
        return FAVOURITE_CANCEL;
    }
}
