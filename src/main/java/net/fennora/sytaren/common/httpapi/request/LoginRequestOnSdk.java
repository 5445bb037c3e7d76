package net.fennora.sytaren.common.httpapi.request;

/**
 * User handed over by the host app for an SDK login.
 */
public class LoginRequestOnSdk {
    private String user_id;
    private String nick_name;
    private String avatar_url;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }
}
