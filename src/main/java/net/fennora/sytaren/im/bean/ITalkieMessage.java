package net.fennora.sytaren.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.UUID;

/**
 * One room chat message: text (type 0), picture (type 101) or a server notice. from is 0 for a
 * message sent by the own account and 1 for one received. progress reaches 100 once the message
 * is sent or received in full. Two messages are equal when their uuids are, so a message that is
 * re-added to a container replaces its earlier copy.
 */
public class ITalkieMessage implements Parcelable {
    public UUID uuid = UUID.randomUUID();
    public String data;
    public String urlPath;
    public int type;
    public int from;
    public int state;
    public int progress;
    public long timestamp;
    public IUser user;
    public IRoom room;

    public ITalkieMessage() {
    }

    /**
     * The room travels as its id, name and type only: a room carries its last message, so
     * parceling the whole room here would recurse.
     */
    public ITalkieMessage(@NonNull Parcel in) {
        String id = in.readString();
        uuid = id == null ? null : UUID.fromString(id);
        data = in.readString();
        urlPath = in.readString();
        type = in.readInt();
        from = in.readInt();
        state = in.readInt();
        progress = in.readInt();
        timestamp = in.readLong();
        user = in.readParcelable(IUser.class.getClassLoader());
        if (in.readByte() != 0) {
            room = new IRoom();
            room.setId(in.readString());
            room.setName(in.readString());
            room.setType(in.readInt());
        }
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(uuid == null ? null : uuid.toString());
        dest.writeString(data);
        dest.writeString(urlPath);
        dest.writeInt(type);
        dest.writeInt(from);
        dest.writeInt(state);
        dest.writeInt(progress);
        dest.writeLong(timestamp);
        dest.writeParcelable(user, flags);
        dest.writeByte((byte) (room == null ? 0 : 1));
        if (room != null) {
            dest.writeString(room.getId());
            dest.writeString(room.getName());
            dest.writeInt(room.getType());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ITalkieMessage> CREATOR = new Creator<ITalkieMessage>() {
        @Override
        public ITalkieMessage createFromParcel(Parcel in) {
            return new ITalkieMessage(in);
        }

        @Override
        public ITalkieMessage[] newArray(int size) {
            return new ITalkieMessage[size];
        }
    };

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public IUser getUser() {
        return user;
    }

    public void setUser(IUser user) {
        this.user = user;
    }

    public IRoom getRoom() {
        return room;
    }

    public void setRoom(IRoom room) {
        this.room = room;
    }

    @Override
    public int compareTo(ITalkieMessage other) {
        return Long.compare(timestamp, other.timestamp);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ITalkieMessage)) {
            return false;
        }
        UUID other = ((ITalkieMessage) o).uuid;
        return uuid != null && uuid.equals(other);
    }

    @Override
    public int hashCode() {
        return uuid == null ? 0 : uuid.hashCode();
    }
}
