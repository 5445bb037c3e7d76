/*
 * Carries a room id and an integer type, and implements Parcelable so Android can write it into
 * and rebuild it from a Parcel.
 */
package net.fennora.sytaren.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SpeechJoinRoom implements Parcelable {
    public String roomId;
    public int type;

    /**
     * Reads the fields in the same order writeToParcel writes them: string, then int. Changing one
     * order without the other mixes up the values.
     */
    public SpeechJoinRoom(Parcel in) {
        this.roomId = in.readString();
        this.type = in.readInt();
    }

    public SpeechJoinRoom() {

    }

    /**
     * Android finds this field by the name CREATOR when unparcelling, so it must stay public
     * static and keep that name.
     */
    public static final Creator<SpeechJoinRoom> CREATOR = new Creator<SpeechJoinRoom>() {
        @Override
        public SpeechJoinRoom createFromParcel(Parcel parcel) {
            return new SpeechJoinRoom(parcel);
        }

        @Override
        public SpeechJoinRoom[] newArray(int i) {
            return new SpeechJoinRoom[i];
        }
    };

    public String getRoomId() {
        return roomId;
    }

    public int getType() {
        return type;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.roomId);
        parcel.writeInt(this.type);
    }
}
