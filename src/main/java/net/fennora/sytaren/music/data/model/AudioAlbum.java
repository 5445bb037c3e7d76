package net.fennora.sytaren.music.data.model;

import android.os.Parcel;
import android.os.Parcelable;


import org.json.JSONObject;


import java.io.Serializable;


/**
 * 专辑 / 歌单（本地专辑、QQ 音乐歌单、喜马拉雅专辑）
 */
public class AudioAlbum implements Parcelable, Serializable {

    public String id;
    public String name;
    public String source;    // 来源：local、qplay、xmly、radio
    public String cover;
    public String large_cover;
    public String description;
    public String last_update_track;    // 最近更新的声音标题
    public String last_publish_date;
    public long update_at;
    public int include_track_count;
    public int updated_tracks_count;
    public int is_finished;    // 2 为已完结
    public int is_collected;
    public boolean is_subscribe;
    public boolean is_paid;
    public boolean is_authorized;
    public boolean is_collection;    // “我的收藏”等伪专辑
    public boolean is_daily_listen;    // 每日必听
    public boolean is_sample;
    public boolean is_special;

    public AudioAlbum() {
    }

    protected AudioAlbum(Parcel in) {
        id = in.readString();
        name = in.readString();
        source = in.readString();
        cover = in.readString();
        large_cover = in.readString();
        description = in.readString();
        last_update_track = in.readString();
        last_publish_date = in.readString();
        update_at = in.readLong();
        include_track_count = in.readInt();
        updated_tracks_count = in.readInt();
        is_finished = in.readInt();
        is_collected = in.readInt();
        is_subscribe = in.readInt() != 0;
        is_paid = in.readInt() != 0;
        is_authorized = in.readInt() != 0;
        is_collection = in.readInt() != 0;
        is_daily_listen = in.readInt() != 0;
        is_sample = in.readInt() != 0;
        is_special = in.readInt() != 0;
        timeline = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(source);
        dest.writeString(cover);
        dest.writeString(large_cover);
        dest.writeString(description);
        dest.writeString(last_update_track);
        dest.writeString(last_publish_date);
        dest.writeLong(update_at);
        dest.writeInt(include_track_count);
        dest.writeInt(updated_tracks_count);
        dest.writeInt(is_finished);
        dest.writeInt(is_collected);
        dest.writeInt(is_subscribe ? 1 : 0);
        dest.writeInt(is_paid ? 1 : 0);
        dest.writeInt(is_authorized ? 1 : 0);
        dest.writeInt(is_collection ? 1 : 0);
        dest.writeInt(is_daily_listen ? 1 : 0);
        dest.writeInt(is_sample ? 1 : 0);
        dest.writeInt(is_special ? 1 : 0);
        dest.writeLong(timeline);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AudioAlbum> CREATOR = new Creator<AudioAlbum>() {
        @Override
        public AudioAlbum createFromParcel(Parcel in) {
            return new AudioAlbum(in);
        }

        @Override
        public AudioAlbum[] newArray(int size) {
            return new AudioAlbum[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getLarge_cover() {
        return large_cover;
    }

    public void setLarge_cover(String large_cover) {
        this.large_cover = large_cover;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLast_update_track() {
        return last_update_track;
    }

    public void setLast_update_track(String last_update_track) {
        this.last_update_track = last_update_track;
    }

    public String getLast_publish_date() {
        return last_publish_date;
    }

    public void setLast_publish_date(String last_publish_date) {
        this.last_publish_date = last_publish_date;
    }

    public long getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(long update_at) {
        this.update_at = update_at;
    }

    public int getInclude_track_count() {
        return include_track_count;
    }

    public void setInclude_track_count(int include_track_count) {
        this.include_track_count = include_track_count;
    }

    public int getUpdated_tracks_count() {
        return updated_tracks_count;
    }

    public void setUpdated_tracks_count(int updated_tracks_count) {
        this.updated_tracks_count = updated_tracks_count;
    }

    public int getIs_finished() {
        return is_finished;
    }

    public void setIs_finished(int is_finished) {
        this.is_finished = is_finished;
    }

    public int getIs_collected() {
        return is_collected;
    }

    public void setIs_collected(int is_collected) {
        this.is_collected = is_collected;
    }

    public boolean is_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(boolean is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public boolean isIs_paid() {
        return is_paid;
    }

    public void setIs_paid(boolean is_paid) {
        this.is_paid = is_paid;
    }

    public boolean isIs_authorized() {
        return is_authorized;
    }

    public void setIs_authorized(boolean is_authorized) {
        this.is_authorized = is_authorized;
    }

    public boolean is_collection() {
        return is_collection;
    }

    public void setIs_collection(boolean is_collection) {
        this.is_collection = is_collection;
    }

    public boolean is_daily_listen() {
        return is_daily_listen;
    }

    public void setIs_daily_listen(boolean is_daily_listen) {
        this.is_daily_listen = is_daily_listen;
    }

    public boolean isIs_sample() {
        return is_sample;
    }

    public void setIs_sample(boolean is_sample) {
        this.is_sample = is_sample;
    }

    public boolean is_special() {
        return is_special;
    }

    public void setIs_special(boolean is_special) {
        this.is_special = is_special;
    }

    /**
     * The paging mark of a subscription list: the next page is asked for with the last album's
     * timeline.
     */
    public long timeline;

    public long getTimeline() {
        return timeline;
    }

    public void setTimeline(long timeline) {
        this.timeline = timeline;
    }

    /**
     * 由喜马拉雅专辑 JSON 生成，字段名同 AlbumBean
     */
    public static AudioAlbum fromJSONObject(JSONObject json) {
        AudioAlbum album = new AudioAlbum();
        if (json == null) {
            return album;
        }
        album.setSource("xmly");
        album.setId(json.optString("id"));
        album.setName(json.optString("title"));
        album.setDescription(json.optString("short_intro"));
        album.setInclude_track_count(json.optInt("include_track_count"));
        album.setIs_finished(json.optInt("is_finished"));
        album.setIs_paid(json.optBoolean("is_paid"));
        album.setIs_authorized(json.optBoolean("is_authorized"));
        album.setIs_sample(json.optBoolean("is_sample"));
        album.setUpdate_at(json.optLong("updated_at"));
        album.setTimeline(json.optLong("timeline"));
        JSONObject cover = json.optJSONObject("cover");
        if (cover != null) {
            JSONObject small = cover.optJSONObject("small");
            if (small != null) {
                album.setCover(small.optString("url"));
            }
            JSONObject large = cover.optJSONObject("large");
            if (large != null) {
                album.setLarge_cover(large.optString("url"));
            }
        }
        return album;
    }

    @Override
    public String toString() {
        return "AudioAlbum{id='" + id + "', name='" + name + "', source='" + source + "', include_track_count=" + include_track_count + "}";
    }

}
