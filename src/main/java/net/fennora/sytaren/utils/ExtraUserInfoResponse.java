/*
 * Response that holds the extra info as a raw string. Gson maps it from JSON "extra_info", and it
 * travels in a parcel as that single string.
 */
package net.fennora.sytaren.utils;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class ExtraUserInfoResponse implements Parcelable {

    @SerializedName("extra_info")
    public String  extraInfo;

    public ExtraUserInfoResponse() {
    }

    public String getExtra_info() {
        return extraInfo;
    }

    public void setExtra_info(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public ExtraUserInfoResponse(@NonNull Parcel in) {
        // Reads the one string that writeToParcel writes, so a null round-trips as null.
        this.extraInfo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(this.extraInfo);
    }

    /**
     * Android needs this static CREATOR field to rebuild the response from a parcel.
     */
    public static final Creator<ExtraUserInfoResponse> CREATOR = new Creator<ExtraUserInfoResponse>() {
        @Override
        public ExtraUserInfoResponse createFromParcel(@NonNull Parcel in) {
            return new ExtraUserInfoResponse(in);
        }

        @Override
        public ExtraUserInfoResponse[] newArray(int size) {
            return new ExtraUserInfoResponse[size];
        }
    };

}
