package com.mideto.group.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.mideto.group.bean.http.LoginResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpCacheTest {

    @Test
    public void groupLoginSurvivesARestartAndLogoutClearsIt() {
        Application app = ApplicationProvider.getApplicationContext();
        LoginResponse login = new LoginResponse();
        login.setToken("token-1");
        login.user.setUserId(42L);
        login.user.setNickName("rider");

        SpCache cache = new SpCache();
        cache.setApplication(app);
        cache.setLoginResponse(login);

        // a new cache reads the login back from the "Group" preferences file
        SpCache restarted = new SpCache();
        restarted.setApplication(app);
        LoginResponse restored = restarted.getLoginResponse();
        assertNotNull(restored);
        assertEquals("token-1", restored.getToken());
        assertEquals(42L, restored.user.getUserId());
        assertEquals("rider", restored.user.getNickName());
        // no config was given, so the stored default comes back
        assertEquals(50, restored.getConfig().getRoomJoinedMaxSize());

        restarted.setLoginResponse(null);
        SpCache afterLogout = new SpCache();
        afterLogout.setApplication(app);
        assertNull(afterLogout.getLoginResponse());
    }
}
