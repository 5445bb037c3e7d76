/*
 * Holds an integer code and a message string from a response in a BaseResponse subtype that can
 * travel through a Parcel. The code goes through writeInt/readInt and the message through
 * writeString/readString, in that order, and CREATOR rebuilds instances from that layout.
 */
package net.fennora.sytaren.common.httpapi.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class CommonResponse extends BaseResponse implements Parcelable {

    private int code;
    private String message;

    @NonNull
    @Override
    public String toString() {
        return "CommonResponse{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public CommonResponse() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The code must be written before the message because the Parcel constructor reads an int
        // first. Reordering either side would misread both values.
        dest.writeInt(this.code);
        dest.writeString(this.message);
    }

    /**
     * Rebuilds an instance from a Parcel positioned at the data written by writeToParcel. A null
     * message written there comes back as null.
     */
    public CommonResponse(@NonNull Parcel parcel) {
        this.code = parcel.readInt();
        this.message = parcel.readString();
    }

    public static final Creator<CommonResponse> CREATOR = new Creator<CommonResponse>() {
        @Override
        public CommonResponse createFromParcel(@NonNull Parcel parcel) {
            return new CommonResponse(parcel);
        }

        @Override
        public CommonResponse[] newArray(int size) {
            return new CommonResponse[size];
        }
    };
}
