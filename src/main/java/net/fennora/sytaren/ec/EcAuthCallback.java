package net.fennora.sytaren.ec;

import android.app.Activity;

/**
 * Asks the host app whether a car may connect (the user accepts or refuses it, see EcManager.authAgree/authRefuse).
 */
public interface EcAuthCallback {
    void onVerifyAuth(Activity activity, String huName, String huid);
}
