/*
 * Cancels the subscription to the album named by id, with file() giving the fixed cancel path to
 * url().
 */
package net.fennora.sytaren.music.xmly.request;

import androidx.annotation.NonNull;

public class SubscribeCacelRequest extends XMLYRequest {
    /**
     * 需要取消订阅专辑id
     */
    public String id;

    public void setId(String id) {
        this.id = id;
    }


    @NonNull
    @Override
    public String file() {
        return SUBSCRIBE_CANCEL;
    }
}
