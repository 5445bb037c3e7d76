package net.fennora.sytaren.common.httpapi.model;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.NonNull;

/**
 * A user setting kept on the server: its uuid and the time it was changed.
 */
public class UserSettingsEntity implements Parcelable {
    private String uuid;
    private long time;

    public String getUuid() {
        return uuid;
    }

    public long getTime() {
        return time;
    }

    @NonNull
    public static final Creator<UserSettingsEntity> CREATOR = new Creator<UserSettingsEntity>() {
        @Override
        public UserSettingsEntity createFromParcel(@NonNull Parcel in) {
            return new UserSettingsEntity(in);
        }

        @Override
        public UserSettingsEntity[] newArray(int size) {
            return new UserSettingsEntity[size];
        }
    };

    public UserSettingsEntity() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public UserSettingsEntity(@NonNull Parcel in) {
        uuid = in.readString();
        time = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeLong(time);
    }
}
