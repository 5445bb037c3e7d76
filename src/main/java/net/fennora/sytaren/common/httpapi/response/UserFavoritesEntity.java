/*
 * Holds one saved favorite place: coordinates kept as strings, address and display names, district
 * and adcode, a POI id, an actions string, a sticky flag with its time, and a creation time. It
 * can be carried through an Android Parcel. The Parcel constructor reads the twelve fields back in
 * the same order writeToParcel writes them. Getters and setters only store and return values, with
 * no checks or conversion.
 */
package net.fennora.sytaren.common.httpapi.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class UserFavoritesEntity implements Parcelable {
    @NonNull
    public static final Creator<UserFavoritesEntity> CREATOR = new Creator<UserFavoritesEntity>() {
        @NonNull
        @Override
        public UserFavoritesEntity createFromParcel(@NonNull Parcel in) {
            return new UserFavoritesEntity(in);
        }

        @NonNull
        @Override
        public UserFavoritesEntity[] newArray(int size) {
            return new UserFavoritesEntity[size];
        }
    };
    private int id;
    /**
     * Latitude and longitude are stored as strings and never parsed here, so a value that is not a
     * number is kept as it is.
     */
    private String longitude;
    private String latitude;
    private String address_name;
    private String district;
    private String actions;
    /**
     * Stored as an int and passed through unchanged. No code here limits it to particular values.
     */
    private int is_sticky;
    private String sticky_time;
    private String show_name;
    private String create_time;
    private String poi_id;
    private String adcode;

    public UserFavoritesEntity() {

    }

    /**
     * The field order here is an int id, five strings, the int is_sticky, then five more strings.
     * It must match writeToParcel exactly, because a Parcel carries no field names and a mismatch
     * shifts every later value.
     */
    public UserFavoritesEntity(@NonNull Parcel in) {
        id = in.readInt();
        longitude = in.readString();
        latitude = in.readString();
        address_name = in.readString();
        district = in.readString();
        actions = in.readString();
        is_sticky = in.readInt();
        sticky_time = in.readString();
        show_name = in.readString();
        create_time = in.readString();
        poi_id = in.readString();
        adcode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getActions() {
        return actions;
    }

    public String getAdcode() {
        return adcode;
    }

    public String getAddress_name() {
        return address_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDistrict() {
        return district;
    }

    public int getId() {
        return id;
    }

    public int getIs_sticky() {
        return is_sticky;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPoi_id() {
        return poi_id;
    }

    public String getShow_name() {
        return show_name;
    }

    public String getSticky_time() {
        return sticky_time;
    }

    public void setActions(String actions) {
        this.actions = actions;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public void setAddress_name(String address_name) {
        this.address_name = address_name;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_sticky(int is_sticky) {
        this.is_sticky = is_sticky;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPoi_id(String poi_id) {
        this.poi_id = poi_id;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }

    public void setSticky_time(String sticky_time) {
        this.sticky_time = sticky_time;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Writes in the same order the Parcel constructor reads. The flags argument is not used.
        dest.writeInt(id);
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeString(address_name);
        dest.writeString(district);
        dest.writeString(actions);
        dest.writeInt(is_sticky);
        dest.writeString(sticky_time);
        dest.writeString(show_name);
        dest.writeString(create_time);
        dest.writeString(poi_id);
        dest.writeString(adcode);
    }

    @NonNull
    @Override
    public String toString() {
        // Prints only id, the two coordinates, address_name and district. The other seven fields
        // are left out.
        return "UserFavoritesEntity{" +
                "id=" + id +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", address_name='" + address_name + '\'' +
                ", district='" + district + '\'' +
                '}';
    }
}
