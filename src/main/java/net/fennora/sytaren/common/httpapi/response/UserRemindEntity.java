package net.fennora.sytaren.common.httpapi.response;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.NonNull;

/**
 * A reminder kept on the server: its id, text and time.
 */
public class UserRemindEntity implements Parcelable {
    private int id;
    private String content;
    private long remind_time;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public long getRemind_time() {
        return remind_time;
    }

    @NonNull
    public static final Creator<UserRemindEntity> CREATOR = new Creator<UserRemindEntity>() {
        @Override
        public UserRemindEntity createFromParcel(@NonNull Parcel in) {
            return new UserRemindEntity(in);
        }

        @Override
        public UserRemindEntity[] newArray(int size) {
            return new UserRemindEntity[size];
        }
    };

    public UserRemindEntity() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public UserRemindEntity(@NonNull Parcel in) {
        id = in.readInt();
        content = in.readString();
        remind_time = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(content);
        dest.writeLong(remind_time);
    }
}
