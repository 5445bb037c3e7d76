/*
 * Uploads listening records held as one string in track_records; file() gives the fixed
 * play-records path that url() builds on.
 */
package net.fennora.sytaren.music.xmly.request;

import androidx.annotation.NonNull;

/**
 * @description 同步收听记录
 */
public class SyncRecordsRequest extends XMLYRequest {

    public String track_records;

    @NonNull
    @Override
    public String file() {
        return UPLOAD_PLAY_RECORDS;
    }


    public void setTrack_records(String track_records) {
        this.track_records = track_records;
    }
}
