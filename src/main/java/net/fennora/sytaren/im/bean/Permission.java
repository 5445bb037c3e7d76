package net.fennora.sytaren.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * What the current user may do in a room, from the room's "privileges" array of privilege names.
 * A null array grants nothing. Carried inside IRoom across the ImService binder.
 */
public class Permission implements Parcelable {
    public static final String KICK = "kick";
    public static final String SILENCE = "silence";
    public static final String SPEAK = "speak";
    public static final String ADVANCED_SPEAK = "advancedSpeak";
    public static final String INVITE_USER = "inviteUser";
    public static final String EDIT_ROOM_DESTINATION = "editRoomDestination";
    public static final String AUTO_DISCARD_MIC = "autoDiscardMic";
    public static final String ONLINE_REMINDER = "onlineReminder";

    private final List<String> privileges = new ArrayList<>();

    public Permission(JSONArray privileges) {
        if (privileges != null) {
            for (int i = 0; i < privileges.length(); i++) {
                String name = privileges.optString(i);
                if (!name.isEmpty()) {
                    this.privileges.add(name);
                }
            }
        }
    }

    protected Permission(Parcel in) {
        in.readStringList(privileges);
    }

    private boolean has(String privilege) {
        return privileges.contains(privilege);
    }

    public boolean allowKick() {
        return has(KICK);
    }

    public boolean allowSilence() {
        return has(SILENCE);
    }

    public boolean allowSpeak() {
        return has(SPEAK);
    }

    public boolean allowAdvancedSpeak() {
        return has(ADVANCED_SPEAK);
    }

    public boolean allowInviteUser() {
        return has(INVITE_USER);
    }

    public boolean allowEditRoomDestination() {
        return has(EDIT_ROOM_DESTINATION);
    }

    public boolean allowAutoDiscardMic() {
        return has(AUTO_DISCARD_MIC);
    }

    public boolean allowOnlineReminder() {
        return has(ONLINE_REMINDER);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(privileges);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Permission> CREATOR = new Creator<Permission>() {
        @Override
        public Permission createFromParcel(Parcel in) {
            return new Permission(in);
        }

        @Override
        public Permission[] newArray(int size) {
            return new Permission[size];
        }
    };

    @Override
    public String toString() {
        return "Permission" + privileges;
    }
}
