package net.fennora.sytaren.ec;

/**
 * Asks the host app to show its login (motorbike navigation needs a signed-in user).
 */
public interface EcMotoAuthCallBack {
    void showLogin();
}
