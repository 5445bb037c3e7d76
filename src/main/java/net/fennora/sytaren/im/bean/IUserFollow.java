package net.fennora.sytaren.im.bean;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.NonNull;

/**
 * A user in the follow lists (whom I follow, who follows me).
 */
public class IUserFollow implements Parcelable {
    public String id;
    public String name;
    public String avatar;
    public String gender;
    public String car;

    public IUserFollow() {
    }

    public IUserFollow(@NonNull Parcel in) {
        id = in.readString();
        name = in.readString();
        avatar = in.readString();
        gender = in.readString();
        car = in.readString();
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(gender);
        dest.writeString(car);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IUserFollow> CREATOR = new Creator<IUserFollow>() {
        @Override
        public IUserFollow createFromParcel(Parcel in) {
            return new IUserFollow(in);
        }

        @Override
        public IUserFollow[] newArray(int size) {
            return new IUserFollow[size];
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
    }
}
