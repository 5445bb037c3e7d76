package com.dalvero.custom.newversion.ui.activity.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;
import com.dalvero.custom.BaseApplication;
import com.dalvero.custom.R;
import com.dalvero.custom.Screens;
import com.dalvero.custom.newversion.dataStore.UserDataStore;
import com.dalvero.custom.newversion.ui.activity.common.MainActivity;
import com.dalvero.custom.newversion.ui.activity.common.SettingActivity;
import com.dalvero.custom.review.utils.sp.SPUserUtils;

import com.dalvero.custom.newversion.dataStore.BikeDatastore;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;

import static com.dalvero.custom.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in with the phone and the SMS code on the login screen; log out in the settings; forced re-login. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final LocalServer server = new LocalServer();

    @BeforeClass
    public static void startServer() throws Exception {
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * What utilcode's UtilsFileProvider does when the app starts (the merged manifest declares it; this one does not
     * yet): ActivityUtils tracks this test's application and activities, not the first test's.
     */
    @Before
    public void initUtils() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

    /** The app's stores outlive the test (utilcode keeps the first SharedPreferences it opens): the user logs out. */
    @After
    public void logOut() {
        Screens.closeAll();
        SPUserUtils.loginOutClear();
        UserDataStore.INSTANCE.loginOutClear();
        BikeDatastore.INSTANCE.clearBikeData();
    }

    /** The user types the phone, asks for a code, types the code read from the SMS (or another) and taps login. */
    public static LoginActivity logIn(LocalServer server, String phone, boolean rightCode) throws Exception {
        SPUserUtils.loginOutClear();
        UserDataStore.INSTANCE.loginOutClear();
        LoginActivity login = Screens.setup(LoginActivity.class).get();
        ((TextView) login.findViewById(R.id.et_phone)).setText(phone);
        String before = server.lastCode(phone);
        login.findViewById(R.id.tv_send_code).performClick();
        waitFor(() -> server.lastCode(phone) != null && !server.lastCode(phone).equals(before));
        String sent = server.lastCode(phone);
        ((TextView) login.findViewById(R.id.et_code)).setText(rightCode ? sent : sent.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.cb).performClick();
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.btn_login).performClick();
        // The screen saves the session on the request's thread, SPUserUtils last.
        waitFor(() -> SPUserUtils.isLogin() || ShadowToast.shownToastCount() > toasts);
        // ... and then hands the next step to the main thread: it asks for the notification permission or closes.
        if (SPUserUtils.isLogin()) waitFor(() -> login.isFinishing() || shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }

    /** The text of the last toast (ToastUtils shows its own view with the text in android.R.id.message). */
    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void newUserLogsInWithTheCodeSentToThePhoneAndAWrongCodeIsRefused() throws Exception {
        String phone = "13800000001";
        LoginActivity refused = logIn(server, phone, false);
        assertEquals("验证码错误", lastToast());
        assertFalse(UserDataStore.INSTANCE.isLogin());
        assertFalse(refused.isFinishing());

        LoginActivity login = logIn(server, phone, true);
        assertTrue(UserDataStore.INSTANCE.isLogin());
        assertTrue(SPUserUtils.isLogin());
        assertTrue(UserDataStore.INSTANCE.getToken().matches("[0-9a-f]{2,32}"));
        assertEquals(UserDataStore.INSTANCE.getToken(), SPUserUtils.getToken());
        assertEquals(phone, UserDataStore.INSTANCE.getCellphone());
        // Android 13+ asks for notifications first; the user declines and the login goes on.
        Intent permission = shadowOf(login).getNextStartedActivity();
        shadowOf(login).receiveResult(permission, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertEquals(Boolean.TRUE, BaseApplication.Companion.getInstance().getSharedViewModel().isLoggedIn().getValue());
        // A new user (no nickname yet) goes on to complete the profile; the login screen closes.
        assertEquals(FinishUserinfoActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void loggingOutInTheSettingsEndsTheSession() throws Exception {
        logIn(server, "13800000002", true);
        String token = UserDataStore.INSTANCE.getToken();
        SettingActivity settings = Screens.setup(SettingActivity.class).get();
        settings.findViewById(R.id.btn_logout).performClick();
        ShadowLooper.idleMainLooper();
        inDialog(R.id.tv_sure).performClick();
        waitFor(settings::isFinishing);

        assertTrue(settings.isFinishing());
        assertFalse(UserDataStore.INSTANCE.isLogin());
        assertFalse(SPUserUtils.isLogin());
        assertFalse(token.equals(SPUserUtils.getToken()));
        assertEquals(Boolean.FALSE, BaseApplication.Companion.getInstance().getSharedViewModel().isLoggedIn().getValue());
    }

    @Test
    public void aSessionTheServerNoLongerKnowsSendsTheUserBackToLogin() throws Exception {
        logIn(server, "13800000003", true);
        // The user logged in again elsewhere: the server gave out a new token, the app still holds the old one.
        String stale = UserDataStore.INSTANCE.getToken();
        logIn(server, "13800000003", true);
        UserDataStore.INSTANCE.setToken(stale);
        SPUserUtils.setToken(stale);

        ActivityController<MainActivity> main = Screens.setup(MainActivity.class);
        waitFor(() -> !UserDataStore.INSTANCE.isLogin());
        assertFalse(UserDataStore.INSTANCE.isLogin());
        assertFalse(SPUserUtils.isLogin());
        Intent back = shadowOf(BaseApplication.Companion.getInstance()).getNextStartedActivity();
        while (back != null && !back.getBooleanExtra("need_go_login", false)) {
            back = shadowOf(BaseApplication.Companion.getInstance()).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        main.newIntent(back);
        assertEquals(LoginActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    private static View inDialog(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.isShowing() ? dialog.getWindow().getDecorView().findViewById(id) : null;
            if (view != null) return view;
        }
        return null;
    }
}
