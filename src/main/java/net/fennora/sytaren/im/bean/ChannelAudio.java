/*
 * Describes one audio track (id, title, url, start and end strings and an int duration) and moves
 * it through Android Parcels. The Parcel constructor reads five strings and then an int, in the
 * same order writeToParcel writes them. Changing either side without the other shifts every later
 * field. ChannelAlbum reads and writes these records through CREATOR and typed lists.
 */
package net.fennora.sytaren.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChannelAudio implements Parcelable {

    public String uniqId;
    public String title;
    public String url;
    public String startAt;
    public String endAt;
    public int duration;

    public ChannelAudio() {}

    public ChannelAudio(Parcel in) {
        this.uniqId = in.readString();
        this.title = in.readString();
        this.url = in.readString();
        // startAt and endAt are kept as plain strings; nothing in this class parses them.
        this.startAt = in.readString();
        this.endAt = in.readString();
        this.duration = in.readInt();
    }

    public int getDuration() {
        return duration;
    }

    public String getEndAt() {
        return endAt;
    }

    public String getStartAt() {
        return startAt;
    }

    public String getTitle() {
        return title;
    }

    /**
     * This getter and its setter use the name uniq_id, but both read and write the uniqId field.
     */
    public String getUniq_id() {
        return uniqId;
    }

    public String getUrl() {
        return url;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEndAt(String endAt) {
        this.endAt = endAt;
    }

    public void setStartAt(String startAt) {
        this.startAt = startAt;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUniq_id(String uniq_id) {
        this.uniqId = uniq_id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() { return 0;
    }

    @Override
    public String toString() {
        // Leaves out startAt, endAt and duration, so log output shows only the id, title and url.
        return "uniq_id:" + uniqId +
                ",title:" + title +
                ",url:" + url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uniqId);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.startAt);
        dest.writeString(this.endAt);
        dest.writeInt(this.duration);
    }

    public static final Creator<ChannelAudio> CREATOR = new Creator<ChannelAudio>() {
        @Override
        public ChannelAudio createFromParcel(Parcel source) {
            return new ChannelAudio(source);
        }
        @Override
        public ChannelAudio[] newArray(int size) {
            return new ChannelAudio[size];
        }
    };
}
