package net.fennora.sytaren.common.httpapi.response;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.NonNull;

/**
 * An app the user put on the head unit: package, name, landscape flag, position and the sync action.
 */
public class UserAppsEntity implements Parcelable {
    private String app_package_name;
    private String app_name;
    private int is_landscape;
    private int position;
    private int action;

    public String getApp_package_name() {
        return app_package_name;
    }

    public void setApp_package_name(String app_package_name) {
        this.app_package_name = app_package_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public int getIs_landscape() {
        return is_landscape;
    }

    public void setIs_landscape(int is_landscape) {
        this.is_landscape = is_landscape;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setAction(int action) {
        this.action = action;
    }

    @NonNull
    public static final Creator<UserAppsEntity> CREATOR = new Creator<UserAppsEntity>() {
        @Override
        public UserAppsEntity createFromParcel(@NonNull Parcel in) {
            return new UserAppsEntity(in);
        }

        @Override
        public UserAppsEntity[] newArray(int size) {
            return new UserAppsEntity[size];
        }
    };

    public UserAppsEntity() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public UserAppsEntity(@NonNull Parcel in) {
        app_package_name = in.readString();
        app_name = in.readString();
        is_landscape = in.readInt();
        position = in.readInt();
        action = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(app_package_name);
        dest.writeString(app_name);
        dest.writeInt(is_landscape);
        dest.writeInt(position);
        dest.writeInt(action);
    }
}
