/*
 * Plain data holder for one play of a track: when playing started, the track id, a play type code,
 * the track's total duration and the seconds actually played. All fields are public with matching
 * getters and setters.
 */
package net.fennora.sytaren.music.data.model;

public class TrackPlayRecord {
    public long started_at; //开始播放时间，时间戳，
    public int track_id;    //	声音ID
    public int play_type;   //	终端播放类型
    public int duration ;   //声音总时间
    /**
     * None of the setters check their input, so this may be negative or larger than duration.
     */
    public int  played_secs;//	总共播放时间(秒)

    public int getDuration() {
        return duration;
    }

    public int getPlay_type() {
        return play_type;
    }

    public int getPlayed_secs() {
        return played_secs;
    }

    public long getStarted_at() {
        return started_at;
    }

    public int getTrack_id() {
        return track_id;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPlay_type(int play_type) {
        this.play_type = play_type;
    }

    public void setPlayed_secs(int played_secs) {
        this.played_secs = played_secs;
    }

    public void setStarted_at(long started_at) {
        this.started_at = started_at;
    }

    public void setTrack_id(int track_id) {
        this.track_id = track_id;
    }
}
