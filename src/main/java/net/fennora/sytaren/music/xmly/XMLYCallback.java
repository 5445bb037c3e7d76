/*
 * Forwards the failure and success hooks of its base type to onFailure and onSuccess for
 * subclasses.
 */
package net.fennora.sytaren.music.xmly;

public abstract class XMLYCallback extends Callback {

    @Override
    public void failure(int errorCode, final String error) {
        onFailure(errorCode, error);
    }

    @Override
    public void success(String data) {
        onSuccess(data);
    }

}
