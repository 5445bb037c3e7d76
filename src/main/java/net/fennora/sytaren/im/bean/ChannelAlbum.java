/*
 * Holds an album's play state (a play time, the track now playing and the full track list) and
 * carries it across Android Parcels. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, and CREATOR builds each instance through that constructor.
 */
package net.fennora.sytaren.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ChannelAlbum implements Parcelable {


    public int playTime;

    public ChannelAudio playNow;

    public List<ChannelAudio> list;

    public ChannelAlbum() {}

    public ChannelAlbum(Parcel in) {
        this.playTime = in.readInt();
        // Needs ChannelAudio's class loader so the nested parcelable class can be resolved; a null
        // playNow round-trips as null.
        this.playNow = in.readParcelable(ChannelAudio.class.getClassLoader());
        // createTypedArrayList returns null when a null list was written, so list can be null
        // after unparceling.
        this.list = in.createTypedArrayList(ChannelAudio.CREATOR);
    }

    public List<ChannelAudio> getList() {
        return list;
    }

    public ChannelAudio getPlayNow() {
        return playNow;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setList(List<ChannelAudio> list) {
        this.list = list;
    }

    public void setPlayNow(ChannelAudio playNow) {
        this.playNow = playNow;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    @Override
    public int describeContents() { return 0;
    }

    @Override
    public String toString() {
        // super.toString() supplies the class name and identity hash; playTime is not printed.
        return super.toString() +
                ",playNow: " + playNow +
                ",list:" + list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as read in ChannelAlbum(Parcel)
        dest.writeInt(this.playTime);
        dest.writeParcelable(this.playNow, flags);
        dest.writeTypedList(list);
    }

    public static final Creator<ChannelAlbum> CREATOR = new Creator<ChannelAlbum>() {
        @Override
        public ChannelAlbum createFromParcel(Parcel source) {
            return new ChannelAlbum(source);
        }
        @Override
        public ChannelAlbum[] newArray(int size) {
            return new ChannelAlbum[size];
        }
    };
}
