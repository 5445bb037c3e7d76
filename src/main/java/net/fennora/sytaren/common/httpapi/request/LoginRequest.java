/*
 * Carries fifteen values as a Parcelable: login_type, the third_* strings with union_id, sign_in,
 * five typed lists of user entities, and phone_num, sms_password and captcha. Values arrive
 * through setters or the Parcel constructor and leave through getters or writeToParcel. The two
 * Parcel paths must stay in step, because the stream holds positions, not names. Getters and
 * setters pass list references straight through, so a list handed in is shared, not copied.
 */
package net.fennora.sytaren.common.httpapi.request;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.List;

import net.fennora.sytaren.common.httpapi.model.UserDestinationsEntity;
import net.fennora.sytaren.common.httpapi.model.UserSettingsEntity;
import net.fennora.sytaren.common.httpapi.response.UserAppsEntity;
import net.fennora.sytaren.common.httpapi.response.UserFavoritesEntity;
import net.fennora.sytaren.common.httpapi.response.UserRemindEntity;

public class LoginRequest implements Parcelable {
    /**
     * Builds a LoginRequest by reading from the parcel's current position; newArray(n) returns n
     * null slots.
     */
    public static final Creator<LoginRequest> CREATOR = new Creator<LoginRequest>() {
        @Override
        public LoginRequest createFromParcel(@NonNull Parcel in) {
            return new LoginRequest(in);
        }

        @Override
        public LoginRequest[] newArray(int size) {
            return new LoginRequest[size];
        }
    };
    /**
     * Fields are declared in the same order the Parcel methods use, which makes the three easy to
     * compare when a field is added.
     */
    private String login_type;
    private String third_id;
    private String union_id;
    private String third_nick_name;
    private String third_gender;
    private String third_avatar;
    private String sign_in;
    private List<UserSettingsEntity> user_settings;
    private List<UserDestinationsEntity> user_destinations;
    private List<UserAppsEntity> user_apps;
    private List<UserRemindEntity> user_remind;
    private List<UserFavoritesEntity> user_favorites;
    private String phone_num;
    private String sms_password;
    private String captcha;

    public LoginRequest() {
    }

    /**
     * Reads seven strings, then five typed lists, then three strings, exactly as writeToParcel
     * writes them. Each list is read with its own element type's CREATOR. Swapping two lists would
     * hand the bytes to the wrong CREATOR.
     */
    public LoginRequest(Parcel in) {
        login_type = in.readString();
        third_id = in.readString();
        union_id = in.readString();
        third_nick_name = in.readString();
        third_gender = in.readString();
        third_avatar = in.readString();
        sign_in = in.readString();
        // createTypedArrayList returns null when writeTypedList was given null, and an empty list
        // for an empty one, so null and empty stay distinct across the round trip.
        user_settings = in.createTypedArrayList(UserSettingsEntity.CREATOR);
        user_destinations = in.createTypedArrayList(UserDestinationsEntity.CREATOR);
        user_apps = in.createTypedArrayList(UserAppsEntity.CREATOR);
        user_remind = in.createTypedArrayList(UserRemindEntity.CREATOR);
        user_favorites = in.createTypedArrayList(UserFavoritesEntity.CREATOR);
        // These three strings come after all five lists, so any change in how a list is written
        // shifts where they are read.
        phone_num = in.readString();
        sms_password = in.readString();
        captcha = in.readString();
    }

    public String getCaptcha() {
        return captcha;
    }

    public String getLogin_type() {
        return login_type;
    }

    public String getPhone_num() {
        return phone_num;
    }

    public String getSign_in() {
        return sign_in;
    }

    public String getSms_password() {
        return sms_password;
    }

    public String getThird_avatar() {
        return third_avatar;
    }

    public String getThird_gender() {
        return third_gender;
    }

    public String getThird_id() {
        return third_id;
    }

    public String getThird_nick_name() {
        return third_nick_name;
    }

    public String getUnion_id() {
        return union_id;
    }

    /**
     * Returns the stored list itself; changes made through it alter this request.
     */
    public List<UserAppsEntity> getUser_apps() {
        return user_apps;
    }

    public List<UserDestinationsEntity> getUser_destinations() {
        return user_destinations;
    }

    public List<UserFavoritesEntity> getUser_favorites() {
        return user_favorites;
    }

    public List<UserRemindEntity> getUser_remind() {
        return user_remind;
    }

    public List<UserSettingsEntity> getUser_settings() {
        return user_settings;
    }

    @Override
    public int describeContents() {
        // Zero says the parcel holds no file descriptors or other special objects.
        return 0;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }

    public void setSign_in(String sign_in) {
        this.sign_in = sign_in;
    }

    public void setSms_password(String sms_password) {
        this.sms_password = sms_password;
    }

    public void setThird_avatar(String third_avatar) {
        this.third_avatar = third_avatar;
    }

    public void setThird_gender(String third_gender) {
        this.third_gender = third_gender;
    }

    public void setThird_id(String third_id) {
        this.third_id = third_id;
    }

    public void setThird_nick_name(String third_nick_name) {
        this.third_nick_name = third_nick_name;
    }

    public void setUnion_id(String union_id) {
        this.union_id = union_id;
    }

    /**
     * Keeps a reference to the caller's list; nothing is copied or checked, and null is accepted.
     */
    public void setUser_apps(List<UserAppsEntity> user_apps) {
        this.user_apps = user_apps;
    }

    public void setUser_destinations(List<UserDestinationsEntity> user_destinations) {
        this.user_destinations = user_destinations;
    }

    public void setUser_favorites(List<UserFavoritesEntity> user_favorites) {
        this.user_favorites = user_favorites;
    }

    public void setUser_remind(List<UserRemindEntity> user_remind) {
        this.user_remind = user_remind;
    }

    public void setUser_settings(List<UserSettingsEntity> user_settings) {
        this.user_settings = user_settings;
    }

    @NonNull
    @Override
    public String toString() {
        // Lists print through their own toString; a null list shows as null.
        return "LoginRequest{" +
                "login_type='" + login_type + '\'' +
                ", third_id='" + third_id + '\'' +
                ", third_nick_name='" + third_nick_name + '\'' +
                ", third_gender='" + third_gender + '\'' +
                ", third_avatar='" + third_avatar + '\'' +
                ", sign_in='" + sign_in + '\'' +
                ", user_settings=" + user_settings +
                ", user_destinations=" + user_destinations +
                ", user_apps=" + user_apps +
                ", user_remind=" + user_remind +
                ", user_favorites=" + user_favorites +
                ", phone_num='" + phone_num + '\'' +
                ", sms_password='" + sms_password + '\'' +
                ", union_id='" + union_id + '\'' +
                '}';
    }

    /**
     * Writes seven strings, five lists, then three strings, matching the Parcel constructor.
     * writeTypedList writes an element count and then each element through its own writeToParcel,
     * and a null list is written as a single marker.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(login_type);
        dest.writeString(third_id);
        dest.writeString(union_id);
        dest.writeString(third_nick_name);
        dest.writeString(third_gender);
        dest.writeString(third_avatar);
        dest.writeString(sign_in);
        // A null element inside a list is written with a marker and comes back as a null entry.
        dest.writeTypedList(user_settings);
        dest.writeTypedList(user_destinations);
        dest.writeTypedList(user_apps);
        dest.writeTypedList(user_remind);
        dest.writeTypedList(user_favorites);
        dest.writeString(phone_num);
        dest.writeString(sms_password);
        dest.writeString(captcha);
    }
}
