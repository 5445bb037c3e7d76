/*
 * Request body with an action string, "edit" by default, and a Data wrapper around an
 * ExtraUserInfo. Gson serializes it, with the inner field named "extra_info", and it is also
 * Parcelable. Parcels hold data first and then actions, and the Parcel constructors read in that
 * same order.
 */
package net.fennora.sytaren.utils;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import net.fennora.sytaren.common.httpapi.request.BaseRequest;

public class ExtraUserInfoRequest extends BaseRequest implements Parcelable {

    public String actions = "edit";
    public Data data;

    public ExtraUserInfoRequest() {
    }

    public static class Data implements Parcelable {

        @SerializedName("extra_info")
        public ExtraUserInfo extraInfo;

        public Data() {
        }

        public Data(@NonNull Parcel in) {
            // ExtraUserInfo's class loader is passed so the nested parcelable can be rebuilt. A
            // null written by writeParcelable reads back as null.
            this.extraInfo= in.readParcelable(ExtraUserInfo.class.getClassLoader());
        }

        public ExtraUserInfo getExtra_info() {
            return extraInfo;
        }

        public void setExtra_info(ExtraUserInfo extraInfo) {
            this.extraInfo = extraInfo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            dest.writeParcelable(this.extraInfo, flags);
        }

        /**
         * Android looks up this static field by the name CREATOR to rebuild Data from a parcel.
         */
        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(@NonNull Parcel in) {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        @NonNull
        public static Creator<Data> getCREATOR() {
            return CREATOR;
        }
    }

    public String getActions() {
        return actions;
    }

    public void setActions(String actions) {
        this.actions = actions;
    }


    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The reads must follow writeToParcel's order, data then actions. Reordering either side
     * misreads the stream.
     */
    public ExtraUserInfoRequest(@NonNull Parcel in) {
        this.data = in.readParcelable(Data.class.getClassLoader());
        // The value read here replaces the default "edit", so a null that was written stays null.
        this.actions = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeParcelable(this.data, flags);
        dest.writeString(this.actions);
    }

    public static final Creator<ExtraUserInfoRequest> CREATOR = new Creator<ExtraUserInfoRequest>() {
        @Override
        public ExtraUserInfoRequest createFromParcel(@NonNull Parcel in) {
            return new ExtraUserInfoRequest(in);
        }

        @Override
        public ExtraUserInfoRequest[] newArray(int size) {
            return new ExtraUserInfoRequest[size];
        }
    };

    @NonNull
    public static Creator<ExtraUserInfoRequest> getCREATOR() {
        return CREATOR;
    }

}
