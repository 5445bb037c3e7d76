/*
 * Wraps a single third_name string so it can be passed between Android components as a Parcelable;
 * the Parcel constructor and writeToParcel each handle that one string.
 */
package net.fennora.sytaren.common.httpapi.request;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class ReleaseThirdReqeust extends BaseRequest implements Parcelable {
    private String third_name;

    public ReleaseThirdReqeust() {
    }

    /**
     * Reads the one string writeToParcel wrote; a null third_name round-trips as null.
     */
    public ReleaseThirdReqeust(Parcel in) {
        third_name = in.readString();
    }

    public static final Creator<ReleaseThirdReqeust> CREATOR = new Creator<ReleaseThirdReqeust>() {
        @Override
        public ReleaseThirdReqeust createFromParcel(Parcel in) {
            return new ReleaseThirdReqeust(in);
        }

        @Override
        public ReleaseThirdReqeust[] newArray(int size) {
            return new ReleaseThirdReqeust[size];
        }
    };

    public String getThird_name() {
        return third_name;
    }

    public void setThird_name(String third_name) {
        this.third_name = third_name;
    }

    @NonNull
    @Override
    public String toString() {
        return "ReleaseThirdReqeust{" +
                "third_name='" + third_name + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero says no file descriptors or other special objects are in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(third_name);
    }
}
