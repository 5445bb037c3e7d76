package net.fennora.sytaren.system.layer;

import android.app.Activity;

/**
 * Phone-number login, opened for a result (114: refresh the user header, 115: go on to the VIP
 * page) from the settings, the default login page and the talkie. It is the login page itself;
 * a successful login gives RESULT_OK back to the page that opened it before the page closes.
 */
public class MirrorLoginPhoneNumberLayer extends MirrorLoginLayer {

    @Override
    public String TAG() {
        return "MirrorLoginPhoneNumberLayer";
    }

    @Override
    public void saveLoginResponse(boolean isSuccess) {
        if (isSuccess) {
            setResult(Activity.RESULT_OK);
        }
        super.saveLoginResponse(isSuccess);
    }
}
