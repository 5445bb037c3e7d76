/*
 * Fetches daily picks; file() fills id into DAILY_LISTEN, so the default gives
 * /one_key_listen/442/tracks.
 */
package net.fennora.sytaren.music.xmly.request;

import androidx.annotation.NonNull;

/**
 * 每日推荐
 */
public class GetDailyListenRequest extends XMLYRequest {
    public String id = "442";
    public int limit = 20;


    @NonNull
    @Override
    public String file() {
        return String.format(DAILY_LISTEN, id);
    }

}
