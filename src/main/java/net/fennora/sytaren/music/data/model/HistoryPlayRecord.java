package net.fennora.sytaren.music.data.model;

/**
 * One play of a Ximalaya track for the listening history: which album and track, how many seconds
 * were played, and when the play started and ended (epoch milliseconds).
 */
public class HistoryPlayRecord {
    public int content_type; // 1: 声音
    public int album_id;
    public int track_id;
    public int played_secs;
    public long started_at;
    public long ended_at;

    public int getContent_type() {
        return content_type;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public int getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(int album_id) {
        this.album_id = album_id;
    }

    public int getTrack_id() {
        return track_id;
    }

    public void setTrack_id(int track_id) {
        this.track_id = track_id;
    }

    public int getPlayed_secs() {
        return played_secs;
    }

    public void setPlayed_secs(int played_secs) {
        this.played_secs = played_secs;
    }

    public long getStarted_at() {
        return started_at;
    }

    public void setStarted_at(long started_at) {
        this.started_at = started_at;
    }

    public long getEnded_at() {
        return ended_at;
    }

    public void setEnded_at(long ended_at) {
        this.ended_at = ended_at;
    }
}
