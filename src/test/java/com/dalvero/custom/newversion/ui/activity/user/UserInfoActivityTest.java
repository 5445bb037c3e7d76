package com.dalvero.custom.newversion.ui.activity.user;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.dalvero.custom.R;
import com.dalvero.custom.newversion.commonNet.baseNet.RetrofitManager;
import com.dalvero.custom.newversion.dataStore.UserDataStore;
import com.dalvero.custom.review.net.normal.service.UserService;

import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The profile screen changes the nickname; the server keeps it and the screen shows it. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    private static final LocalServer server = new LocalServer();

    @BeforeClass
    public static void startServer() throws Exception {
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static View inDialog(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.isShowing() ? dialog.getWindow().getDecorView().findViewById(id) : null;
            if (view != null) return view;
        }
        return null;
    }

    @Test
    public void newNicknameIsSavedOnTheServerAndShown() throws Exception {
        UserDataStore.setToken(server.addUser("13800000001", "老骑手"));
        UserDataStore.setNickname("老骑手");
        UserDataStore.setLogin(true);
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        activity.findViewById(R.id.cl_nick_name).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((EditText) inDialog(R.id.et_nickname)).setText("新昵称");
        inDialog(R.id.tv_sure).performClick();
        for (int i = 0; i < 50 && !"新昵称".equals(UserDataStore.getNickname()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        UserService service = RetrofitManager.Companion.getInstance().createService(UserService.class);
        assertEquals("新昵称", service.fetchUserInfo().blockingFirst().getData().getNickName());
        assertEquals("新昵称", ((android.widget.TextView) activity.findViewById(R.id.tv_nickname)).getText().toString());
    }
}
