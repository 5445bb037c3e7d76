package net.fennora.sytaren.music.xmly;

/**
 * Result of a Ximalaya HTTP request made through IXMLYManager: failure with an error code and
 * message, or success with the response body.
 */
public abstract class Callback {
    public abstract void failure(int errorCode, String error);

    public abstract void success(String data);

    public abstract void onFailure(int errorCode, String error);

    public abstract void onSuccess(String data);
}
