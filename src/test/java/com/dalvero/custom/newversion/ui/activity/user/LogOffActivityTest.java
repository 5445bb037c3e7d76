package com.dalvero.custom.newversion.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.dalvero.custom.R;
import com.dalvero.custom.newversion.dataStore.UserDataStore;
import com.dalvero.custom.review.utils.sp.SPUserUtils;

import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Log off: the code sent to the account's number cancels it, and both login stores forget the session and the number (the splash copies SPUserUtils'). */
@RunWith(RobolectricTestRunner.class)
public class LogOffActivityTest {
    private static final LocalServer server = new LocalServer();

    @BeforeClass
    public static void startServer() throws Exception {
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void logOffClearsBothSessionStores() throws Exception {
        String token = server.addUser("13800000003", "骑手");
        UserDataStore.setToken(token);
        UserDataStore.setCellphone("13800000003");
        UserDataStore.setLogin(true);
        SPUserUtils.setToken(token);
        SPUserUtils.setIsLogin(true);
        SPUserUtils.setCellphone("13800000003");
        LogOffActivity activity = Robolectric.buildActivity(LogOffActivity.class).setup().get();

        activity.findViewById(R.id.tv_send_code).performClick();
        for (int i = 0; i < 50 && server.lastCode("13800000003") == null; i++) Thread.sleep(100);
        ((EditText) activity.findViewById(R.id.et_code)).setText(server.lastCode("13800000003"));
        activity.findViewById(R.id.btn_sure).performClick();
        for (int i = 0; i < 50 && SPUserUtils.isLogin(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        assertFalse(UserDataStore.isLogin());
        assertFalse(SPUserUtils.isLogin());
        assertEquals("", SPUserUtils.getCellphone());
    }
}
