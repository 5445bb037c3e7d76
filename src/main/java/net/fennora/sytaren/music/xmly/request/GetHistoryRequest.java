/*
 * Asks for the play-history album list at a fixed path; category_id reads as 0 until
 * setCategory_id is called.
 */
package net.fennora.sytaren.music.xmly.request;

import androidx.annotation.NonNull;

/**
 * @description 获取播放历史
 */
public class GetHistoryRequest extends XMLYRequest {

    public int category_id;

    @NonNull
    @Override
    public String file() {
        return PLAY_HISTORY;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }
}
