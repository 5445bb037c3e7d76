/*
 * Describes a room's surroundings as a latitude and longitude box given by its min and max values,
 * an all flag, the room id and a list of IRoomAroundData entries, and moves it through a Parcel.
 * Nested entries are rebuilt with IRoomAroundData.CREATOR.
 */
package net.fennora.sytaren.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.List;

public class IRoomAroundInfo implements Parcelable {
    public boolean all;
    public double maxLat;
    public double maxLon;
    public double minLat;
    public double minLon;
    public List<IRoomAroundData> data;
    public String roomId;

    /**
     * Field order must match writeToParcel: all as a byte, maxLat, maxLon, minLat, minLon, the
     * typed data list, then roomId. A shift in one method misreads every later field.
     */
    public IRoomAroundInfo(@NonNull Parcel in) {
        all = in.readByte() != 0;
        maxLat = in.readDouble();
        maxLon = in.readDouble();
        minLat = in.readDouble();
        minLon = in.readDouble();
        data = in.createTypedArrayList(IRoomAroundData.CREATOR);
        roomId = in.readString();
    }

    public static final Creator<IRoomAroundInfo> CREATOR = new Creator<IRoomAroundInfo>() {
        @Override
        public IRoomAroundInfo createFromParcel(@NonNull Parcel in) {
            return new IRoomAroundInfo(in);
        }

        @Override
        public IRoomAroundInfo[] newArray(int size) {
            return new IRoomAroundInfo[size];
        }
    };

    public IRoomAroundInfo() {

    }

    public List<IRoomAroundData> getData() {
        return data;
    }

    public double getMaxLat() {
        return maxLat;
    }

    public double getMaxLon() {
        return maxLon;
    }

    public double getMinLat() {
        return minLat;
    }

    public double getMinLon() {
        return minLon;
    }

    public String getRoomId() {
        return roomId;
    }

    public boolean isAll() {
        return all;
    }

    public void setAll(boolean all) {
        this.all = all;
    }

    public void setData(List<IRoomAroundData> data) {
        this.data = data;
    }

    public void setMaxLat(double maxLat) {
        this.maxLat = maxLat;
    }

    public void setMaxLon(double maxLon) {
        this.maxLon = maxLon;
    }

    public void setMinLat(double minLat) {
        this.minLat = minLat;
    }

    public void setMinLon(double minLon) {
        this.minLon = minLon;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // all goes out as 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte((byte) (all ? 1 : 0));
        dest.writeDouble(maxLat);
        dest.writeDouble(maxLon);
        dest.writeDouble(minLat);
        dest.writeDouble(minLon);
        dest.writeTypedList(data);
        dest.writeString(roomId);
    }
}
