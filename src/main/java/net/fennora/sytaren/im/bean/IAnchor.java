package net.fennora.sytaren.im.bean;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.NonNull;

/**
 * An anchor (host) of a channel, as the channel detail lists them.
 */
public class IAnchor implements Parcelable {
    public String id;
    public String name;
    public boolean online;
    public String avatar;
    public String birthYear;
    public String gender;
    public int level;
    public String credits;
    public String totalDistance;

    public IAnchor() {
    }

    public IAnchor(@NonNull Parcel in) {
        id = in.readString();
        name = in.readString();
        online = in.readByte() != 0;
        avatar = in.readString();
        birthYear = in.readString();
        gender = in.readString();
        level = in.readInt();
        credits = in.readString();
        totalDistance = in.readString();
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeByte((byte) (online ? 1 : 0));
        dest.writeString(avatar);
        dest.writeString(birthYear);
        dest.writeString(gender);
        dest.writeInt(level);
        dest.writeString(credits);
        dest.writeString(totalDistance);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IAnchor> CREATOR = new Creator<IAnchor>() {
        @Override
        public IAnchor createFromParcel(Parcel in) {
            return new IAnchor(in);
        }

        @Override
        public IAnchor[] newArray(int size) {
            return new IAnchor[size];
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

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBirthYear() {
        return birthYear;
    }

    public void setBirthYear(String birthYear) {
        this.birthYear = birthYear;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public String getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(String totalDistance) {
        this.totalDistance = totalDistance;
    }
}
