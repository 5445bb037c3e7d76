package net.fennora.sytaren.utils;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The user's data kept besides the account profile and synced with the server: the car number (plate
 * number and its province, used for driving restrictions in navigation) and the VIP contacts (the
 * "vip_contacts" preference, a JSON object keyed by slot).
 */
public class ExtraUserInfo implements Parcelable {

    public static final String KEY_CAR_NUMBER = "KEY_CAR_NUMBER";
    public static final String KEY_CAR_NUMBER_PROVINCE = "KEY_CAR_NUMBER_PROVINCE";
    public static final String KEY_VIP_CONTACTS = "vip_contacts";

    public String car_number;
    public String car_number_province;
    public String vip_contacts;

    public ExtraUserInfo() {
    }

    /** The values stored on this phone now. */
    @NonNull
    public static ExtraUserInfo fromLocal(@NonNull Context context) {
        ExtraUserInfo info = new ExtraUserInfo();
        info.car_number = SpUtil.getString(context, KEY_CAR_NUMBER, "");
        info.car_number_province = SpUtil.getString(context, KEY_CAR_NUMBER_PROVINCE, "");
        info.vip_contacts = SpUtil.getString(context, KEY_VIP_CONTACTS, "");
        return info;
    }

    public String getCar_number() {
        return car_number;
    }

    public void setCar_number(String car_number) {
        this.car_number = car_number;
    }

    public String getCar_number_province() {
        return car_number_province;
    }

    public void setCar_number_province(String car_number_province) {
        this.car_number_province = car_number_province;
    }

    @Nullable
    public String getVip_contacts() {
        return vip_contacts;
    }

    public void setVip_contacts(@Nullable String vip_contacts) {
        this.vip_contacts = vip_contacts;
    }

    protected ExtraUserInfo(@NonNull Parcel in) {
        this.car_number = in.readString();
        this.car_number_province = in.readString();
        this.vip_contacts = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(this.car_number);
        dest.writeString(this.car_number_province);
        dest.writeString(this.vip_contacts);
    }

    public static final Creator<ExtraUserInfo> CREATOR = new Creator<ExtraUserInfo>() {
        @Override
        public ExtraUserInfo createFromParcel(@NonNull Parcel in) {
            return new ExtraUserInfo(in);
        }

        @Override
        public ExtraUserInfo[] newArray(int size) {
            return new ExtraUserInfo[size];
        }
    };

    @NonNull
    @Override
    public String toString() {
        return "ExtraUserInfo{car_number='" + car_number + "', car_number_province='" + car_number_province
                + "', vip_contacts='" + vip_contacts + "'}";
    }
}
