/*
 * Uploads play history held as one string in play_records, paired with the fixed play-history path
 * that file() supplies.
 */
package net.fennora.sytaren.music.xmly.request;

import androidx.annotation.NonNull;

/**
 * 上传收听记录
 */
public class UploadHistoryRequest extends XMLYRequest {

    public String play_records;

    @NonNull
    @Override
    public String file() {
        return UPLOAD_PLAY_HISTORY;
    }

    public void setPlay_records(String play_records) {
        this.play_records = play_records;
    }
}
