/*
 * Extends a room record with channel data: the album being played, its anchors, an avatar string,
 * a hot value and whether an anchor is online. Parceling stacks on top of IRoom. The constructor
 * lets super(in) consume IRoom's fields first, and writeToParcel calls super.writeToParcel first.
 * So the parent's fields always lead the stream and the channel fields follow in a fixed order.
 */
package net.fennora.sytaren.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.List;

public class IChannel extends IRoom {

    public ChannelAlbum channelAlbum;

    public List<IAnchor> anchorsList;

    public String roomAvaror;

    public String hotValue;

    public boolean hasOnlineAnchor;

    public IAnchor onLineAnchor;

    public List<IAnchor> getAnchorsList() {
        return anchorsList;
    }

    public ChannelAlbum getChannelAlbum() {
        return channelAlbum;
    }

    public String getHotValue() {
        return hotValue;
    }

    public IAnchor getOnLineAnchor() {
        return onLineAnchor;
    }

    public String getRoomAvaror() {
        return roomAvaror;
    }

    public boolean isHasOnlineAnchor() {
        return hasOnlineAnchor;
    }

    public void setAnchorsList(List<IAnchor> anchorsList) {
        this.anchorsList = anchorsList;
    }

    public void setChannelAlbum(ChannelAlbum channelAlbum) {
        this.channelAlbum = channelAlbum;
    }

    public void setHasOnlineAnchor(boolean hasOnlineAnchor) {
        this.hasOnlineAnchor = hasOnlineAnchor;
    }

    public void setHotValue(String hotValue) {
        this.hotValue = hotValue;
    }

    public void setOnLineAnchor(IAnchor onLineAnchor) {
        this.onLineAnchor = onLineAnchor;
    }

    public void setRoomAvaror(String roomAvaror) {
        this.roomAvaror = roomAvaror;
    }

    public IChannel() {

    }
    public IChannel(@NonNull Parcel in) {
        // Must run first because IRoom's written fields come before these in the stream; reading
        // channel fields earlier would misalign every value.
        super(in);
        channelAlbum = in.readParcelable(ChannelAlbum.class.getClassLoader());
        // Uses IAnchor.CREATOR directly; a list written as null comes back as null.
        anchorsList = in.createTypedArrayList(IAnchor.CREATOR);
        roomAvaror = in.readString();
        hotValue = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, matching writeToParcel; any
        // non-zero byte reads as true.
        hasOnlineAnchor = in.readByte() != 0;
        onLineAnchor = in.readParcelable(IAnchor.class.getClassLoader());
    }


    /**
     * Declared on IChannel itself, so unparceling with IChannel.CREATOR yields an IChannel
     * carrying both the parent's and the channel's fields.
     */
    public static final Parcelable.Creator<IChannel> CREATOR = new Parcelable.Creator<IChannel>() {
        @Override
        public IChannel createFromParcel(@NonNull Parcel in) {
            return new IChannel(in);
        }
        @Override
        public IChannel[] newArray(int size) {
            return new IChannel[size];
        }
    };
    @Override
    public int describeContents() { return 0;
    }
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.channelAlbum, flags);
        dest.writeTypedList(this.anchorsList);
        dest.writeString(this.roomAvaror);
        dest.writeString(this.hotValue);
        dest.writeByte(this.hasOnlineAnchor ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.onLineAnchor, flags);
    }

}
