package net.fennora.sytaren.common.httpapi.model;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.NonNull;

import net.fennora.sytaren.common.httpapi.response.LocationEntity;

/**
 * A saved destination: server id, name, address, location and order.
 */
public class UserDestinationsEntity implements Parcelable {
    private String id;
    private String dest_name;
    private String dest_address;
    private LocationEntity location;
    private int order_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDest_name() {
        return dest_name;
    }

    public void setDest_name(String dest_name) {
        this.dest_name = dest_name;
    }

    public String getDest_address() {
        return dest_address;
    }

    public void setDest_address(String dest_address) {
        this.dest_address = dest_address;
    }

    public LocationEntity getLocation() {
        return location;
    }

    public void setLocation(LocationEntity location) {
        this.location = location;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    @NonNull
    public static final Creator<UserDestinationsEntity> CREATOR = new Creator<UserDestinationsEntity>() {
        @Override
        public UserDestinationsEntity createFromParcel(@NonNull Parcel in) {
            return new UserDestinationsEntity(in);
        }

        @Override
        public UserDestinationsEntity[] newArray(int size) {
            return new UserDestinationsEntity[size];
        }
    };

    public UserDestinationsEntity() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public UserDestinationsEntity(@NonNull Parcel in) {
        id = in.readString();
        dest_name = in.readString();
        dest_address = in.readString();
        location = in.readParcelable(LocationEntity.class.getClassLoader());
        order_id = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(dest_name);
        dest.writeString(dest_address);
        dest.writeParcelable(location, flags);
        dest.writeInt(order_id);
    }
}
