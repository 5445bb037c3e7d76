package net.fennora.sytaren.im.constants;

/**
 * Whether a user can be invited into the current room, as the can-invite user list reports it.
 * Only STATUS_CAN_INVITE members are selectable in the invite lists.
 */
public enum BeInvitedStatus {
    STATUS_CAN_INVITE(0),
    STATUS_IN_ROOM(1),
    STATUS_SELF(2),
    STATUS_SETTING_CLOSE(3);

    private final int value;

    BeInvitedStatus(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * The status with this code, or null for an unknown code.
     */
    public static BeInvitedStatus enumOf(int value) {
        for (BeInvitedStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return null;
    }
}
