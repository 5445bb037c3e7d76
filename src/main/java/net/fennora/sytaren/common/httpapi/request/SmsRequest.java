/*
 * Holds one phone_num string, set by the String constructor or the setter, and carries it across
 * Android components as a Parcelable.
 */
package net.fennora.sytaren.common.httpapi.request;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class SmsRequest implements Parcelable {
    private String phone_num;

    public SmsRequest() {
    }

    /**
     * Private, so rebuilding from a Parcel goes only through CREATOR; it reads the single string
     * that writeToParcel writes.
     */
    private SmsRequest(Parcel in) {
        phone_num = in.readString();
    }

    public static final Creator<SmsRequest> CREATOR = new Creator<SmsRequest>() {
        @Override
        public SmsRequest createFromParcel(@NonNull Parcel in) {
            return new SmsRequest(in);
        }

        @Override
        public SmsRequest[] newArray(int size) {
            return new SmsRequest[size];
        }
    };

    public String getPhone_num() {
        return phone_num;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }

    /**
     * Same effect as the no-argument constructor followed by setPhone_num; null is stored as
     * given.
     */
    public SmsRequest(String phone_num) {
        this.phone_num = phone_num;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        return "SmsRequest{" +
                "phone_num='" + phone_num + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(phone_num);
    }
}
