package net.fennora.sytaren.music.xmly.model;

/**
 * Answer of the secure (app) token request: the token and its lifetime in seconds.
 */
public class SecureTokenBean {
    public String access_token;
    public long expires_in;

    public String getAccess_token() {
        return access_token;
    }

    public long getExpires_in() {
        return expires_in;
    }
}
