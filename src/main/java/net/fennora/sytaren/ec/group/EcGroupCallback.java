package net.fennora.sytaren.ec.group;

/**
 * Results of the group (talkie) login for the host app: the login result (200 on success), and
 * a request to sign the user in again when the group server says the login is gone.
 */
public interface EcGroupCallback {
    void loginResponseCallBack(int code, String message);

    void needLoginResponseCallBack(int code, String message);
}
