package net.fennora.sytaren.music.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;


import org.json.JSONObject;


import java.io.Serializable;


/**
 * 一首歌或一条声音（本地音乐、QQ 音乐、喜马拉雅、电台共用）
 */
public class AudioInfo implements Parcelable, Serializable {

    public String id;
    public String title;
    public String artist;    // 歌手/主播
    public String albumId;
    public String albumCover;
    public String cover;
    public String description;
    public String play_url;    // 播放地址，本地音乐为文件路径
    public String type;    // 来源：local、qplay、xmly、radio
    public String publish_date;
    public String file_size;
    public String localalbum;    // 本地音乐所在专辑名
    public String fm;
    public AudioAlbum album;
    public long duration;    // 毫秒
    public long played_mills;    // 已播放的毫秒数
    public long play_count;
    public int order_num;
    public int order_position;    // 在专辑中的序号，从 0 开始
    public int total;    // 专辑声音总数
    public boolean is_favourite;
    public boolean is_free;
    public boolean is_authorized;
    public boolean is_sample;

    public AudioInfo() {
    }

    protected AudioInfo(Parcel in) {
        id = in.readString();
        title = in.readString();
        artist = in.readString();
        albumId = in.readString();
        albumCover = in.readString();
        cover = in.readString();
        description = in.readString();
        play_url = in.readString();
        type = in.readString();
        publish_date = in.readString();
        file_size = in.readString();
        localalbum = in.readString();
        fm = in.readString();
        album = in.readParcelable(AudioAlbum.class.getClassLoader());
        duration = in.readLong();
        played_mills = in.readLong();
        play_count = in.readLong();
        order_num = in.readInt();
        order_position = in.readInt();
        total = in.readInt();
        is_favourite = in.readInt() != 0;
        is_free = in.readInt() != 0;
        is_authorized = in.readInt() != 0;
        is_sample = in.readInt() != 0;
        offsetCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeString(albumId);
        dest.writeString(albumCover);
        dest.writeString(cover);
        dest.writeString(description);
        dest.writeString(play_url);
        dest.writeString(type);
        dest.writeString(publish_date);
        dest.writeString(file_size);
        dest.writeString(localalbum);
        dest.writeString(fm);
        dest.writeParcelable(album, flags);
        dest.writeLong(duration);
        dest.writeLong(played_mills);
        dest.writeLong(play_count);
        dest.writeInt(order_num);
        dest.writeInt(order_position);
        dest.writeInt(total);
        dest.writeInt(is_favourite ? 1 : 0);
        dest.writeInt(is_free ? 1 : 0);
        dest.writeInt(is_authorized ? 1 : 0);
        dest.writeInt(is_sample ? 1 : 0);
        dest.writeInt(offsetCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AudioInfo> CREATOR = new Creator<AudioInfo>() {
        @Override
        public AudioInfo createFromParcel(Parcel in) {
            return new AudioInfo(in);
        }

        @Override
        public AudioInfo[] newArray(int size) {
            return new AudioInfo[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumCover() {
        return albumCover;
    }

    public void setAlbumCover(String albumCover) {
        this.albumCover = albumCover;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPublish_date() {
        return publish_date;
    }

    public void setPublish_date(String publish_date) {
        this.publish_date = publish_date;
    }

    public String getFile_size() {
        return file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public String getLocalalbum() {
        return localalbum;
    }

    public void setLocalalbum(String localalbum) {
        this.localalbum = localalbum;
    }

    public String getFm() {
        return fm;
    }

    public void setFm(String fm) {
        this.fm = fm;
    }

    public AudioAlbum getAlbum() {
        return album;
    }

    public void setAlbum(AudioAlbum album) {
        this.album = album;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getPlayed_mills() {
        return played_mills;
    }

    public void setPlayed_mills(long played_mills) {
        this.played_mills = played_mills;
    }

    public long getPlay_count() {
        return play_count;
    }

    public void setPlay_count(long play_count) {
        this.play_count = play_count;
    }

    public int getOrder_num() {
        return order_num;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }

    public int getOrder_position() {
        return order_position;
    }

    public void setOrder_position(int order_position) {
        this.order_position = order_position;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean is_favourite() {
        return is_favourite;
    }

    public void setIs_favourite(boolean is_favourite) {
        this.is_favourite = is_favourite;
    }

    public boolean is_free() {
        return is_free;
    }

    public void setIs_free(boolean is_free) {
        this.is_free = is_free;
    }

    public boolean isIs_authorized() {
        return is_authorized;
    }

    public void setIs_authorized(boolean is_authorized) {
        this.is_authorized = is_authorized;
    }

    public boolean isIs_sample() {
        return is_sample;
    }

    public void setIs_sample(boolean is_sample) {
        this.is_sample = is_sample;
    }

    /**
     * In a page of search results: how many results of the page come up to and including this
     * one, so the next page starts at the page's offset plus the last item's count.
     */
    public int offsetCount;

    public int getOffsetCount() {
        return offsetCount;
    }

    public void setOffsetCount(int offsetCount) {
        this.offsetCount = offsetCount;
    }

    /**
     * 由喜马拉雅声音（track）JSON 生成，字段名同 TrackBean；时长由秒换成毫秒
     */
    public static AudioInfo fromJSONObject(JSONObject track) {
        AudioInfo info = new AudioInfo();
        if (track == null) {
            return info;
        }
        info.setType("xmly");
        info.setId(track.optString("id"));
        info.setTitle(track.optString("title"));
        info.setDescription(track.optString("intro"));
        info.setDuration(track.optLong("duration") * 1000);
        info.setAlbumId(track.optString("album_id"));
        info.setOrder_num(track.optInt("order_num"));
        info.setOrder_position(track.optInt("order_num"));
        info.setPlay_count(track.optLong("play_count"));
        info.setIs_favourite(track.optBoolean("is_favourite"));
        info.setIs_free(track.optBoolean("is_free"));
        info.setIs_authorized(track.optBoolean("is_authorized"));
        info.setIs_sample(track.optBoolean("is_sample"));
        JSONObject image = track.optJSONObject("image");
        if (image != null) {
            info.setCover(image.optString("url"));
        }
        JSONObject announcer = track.optJSONObject("announcer");
        if (announcer != null) {
            info.setArtist(announcer.optString("nickname"));
        }
        long createdAt = track.optLong("created_at");
        if (createdAt > 0) {
            info.setPublish_date(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(createdAt));
        }
        return info;
    }

    /**
     * 同一来源、同一 id 即为同一首
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AudioInfo)) {
            return false;
        }
        AudioInfo other = (AudioInfo) o;
        return Objects.equals(id, other.id) && Objects.equals(type, other.type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, type);
    }

    @Override
    public String toString() {
        return "AudioInfo{id='" + id + "', title='" + title + "', type='" + type + "', albumId='" + albumId
                + "', duration=" + duration + ", play_url='" + play_url + "'}";
    }

}
