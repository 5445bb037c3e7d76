/*
 * Carries one entry of a room's surroundings, a latitude and longitude, an int number and a list
 * of users, and moves it through a Parcel.
 */
package net.fennora.sytaren.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.List;

public class IRoomAroundData implements Parcelable {
    public double latitude;
    public double longitude;
    public int number;
    public List<IUser> user;

    /**
     * Reads in the order writeToParcel writes: latitude, longitude, number, then the typed user
     * list. The list comes back null when a null list was written.
     */
    public IRoomAroundData(@NonNull Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        number = in.readInt();
        user = in.createTypedArrayList(IUser.CREATOR);
    }

    public static final Creator<IRoomAroundData> CREATOR = new Creator<IRoomAroundData>() {
        @Override
        public IRoomAroundData createFromParcel(@NonNull Parcel in) {
            return new IRoomAroundData(in);
        }

        @Override
        public IRoomAroundData[] newArray(int size) {
            return new IRoomAroundData[size];
        }
    };

    public IRoomAroundData() {

    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getNumber() {
        return number;
    }

    public List<IUser> getUser() {
        return user;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setUser(List<IUser> user) {
        this.user = user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(number);
        // Users are written with writeTypedList, so each IUser must be rebuilt through
        // IUser.CREATOR on the reading side.
        dest.writeTypedList(user);
    }
}
