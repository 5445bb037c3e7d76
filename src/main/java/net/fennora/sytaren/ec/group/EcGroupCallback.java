package net.fennora.sytaren.ec.group;

/**
 * Results of the group (talkie) login and logout for the host app (200 on success), and a request
 * to sign the user in again when the group server says the login is gone.
 */
public interface EcGroupCallback {
    void loginResponseCallBack(int code, String message);

    void needLoginResponseCallBack(int code, String message);

    /**
     * Result of the group logout (200 on success).
     */
    void logoutResponseCallBackError(int code, String message);
}
