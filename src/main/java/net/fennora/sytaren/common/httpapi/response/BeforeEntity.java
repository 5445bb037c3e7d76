/*
 * Holds three string values (credits, experience and level) in a BaseResponse subtype that can
 * travel through a Parcel. It has the same field layout as AfterEntity but is a distinct type.
 * writeToParcel and the Parcel constructor share one fixed field order, and CREATOR rebuilds
 * instances and arrays from it.
 */
package net.fennora.sytaren.common.httpapi.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class BeforeEntity extends BaseResponse implements Parcelable {
    private String credits;
    private String experience;
    private String level;

    @NonNull
    @Override
    public String toString() {
        return "BeforeEntity{" +
                "credits='" + credits + '\'' +
                ", experience='" + experience + '\'' +
                ", level='" + level + '\'' +
                '}';
    }

    public String getCredits() {
        return credits;
    }

    public String getExperience() {
        return experience;
    }

    public String getLevel() {
        return level;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public BeforeEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Fields are written as credits, experience, level. The Parcel constructor reads them in
        // exactly this order, so changing one side without the other shifts every value into the
        // wrong field.
        dest.writeString(this.credits);
        dest.writeString(this.experience);
        dest.writeString(this.level);
    }

    public BeforeEntity(@NonNull Parcel parcel) {
        this.credits = parcel.readString();
        this.experience = parcel.readString();
        this.level = parcel.readString();
    }

    /**
     * The framework looks up CREATOR by name to rebuild objects, and newArray returns an array of
     * nulls of the given size.
     */
    public static final Creator<BeforeEntity> CREATOR = new Creator<BeforeEntity>() {
        @Override
        public BeforeEntity createFromParcel(@NonNull Parcel parcel) {
            return new BeforeEntity(parcel);
        }

        @Override
        public BeforeEntity[] newArray(int size) {
            return new BeforeEntity[size];
        }
    };
}
