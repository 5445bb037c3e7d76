package net.fennora.sytaren.system;

import android.app.Activity;
import android.os.Bundle;

import net.fennora.sytaren.utils.L;

/**
 * The 360 account sign-in page (OAuth in the 360 account SDK, which is not part of this build).
 * Without that SDK no one can sign in here: the page answers at once with "not signed in"
 * (RESULT_CANCELED, no "access_token"), which the login page treats like a cancelled sign-in.
 */
public class Login360AccountActivity extends Activity {
    private static final String TAG = "Login360AccountActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.w(TAG, "360 account sign-in is not available in this build");
        setResult(RESULT_CANCELED);
        finish();
    }
}
