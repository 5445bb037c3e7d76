package net.fennora.sytaren.music.xmly.model;

/**
 * Answer of the token refresh: the new access and refresh tokens and the access token's lifetime
 * in seconds.
 */
public class RefreshTokenBean {
    public String access_token;
    public String refresh_token;
    public long expires_in;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public long getExpires_in() {
        return expires_in;
    }
}
