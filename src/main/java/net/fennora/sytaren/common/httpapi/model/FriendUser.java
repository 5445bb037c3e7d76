package net.fennora.sytaren.common.httpapi.model;

/**
 * A friend of the user (or a pending friend request) in the talkie.
 */
public class FriendUser {
    private String id;
    private String nick_name;
    private String user_avatar;
    private boolean online;
    private boolean message;
    private boolean canInvite;
    /**
     * Chosen in the invite list; kept on the phone only.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isMessage() {
        return message;
    }

    public boolean isCanInvite() {
        return canInvite;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
