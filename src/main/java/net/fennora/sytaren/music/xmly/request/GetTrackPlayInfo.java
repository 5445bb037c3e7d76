package net.fennora.sytaren.music.xmly.request;

import androidx.annotation.NonNull;

/**
 * The play URLs of track id.
 */
public class GetTrackPlayInfo extends XMLYRequest {
    public String id;

    public void setId(String id) {
        this.id = id;
    }

    @NonNull
    @Override
    public String file() {
        return String.format(TRACKS_PLAY_INFO, id);
    }
}
