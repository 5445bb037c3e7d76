package com.dalvero.custom.review.utils.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The session the splash screen copies into the app's stores, and the logout that clears it. */
@RunWith(RobolectricTestRunner.class)
public class SPUserUtilsTest {

    @Test
    public void logoutClearsTheSessionButKeepsThePhoneNumber() {
        Utils.init(RuntimeEnvironment.getApplication());

        SPUserUtils.setIsLogin(true);
        SPUserUtils.setToken("token-1");
        SPUserUtils.setUserCode("user-1");
        SPUserUtils.setCellphone("13800000000");
        assertTrue(SPUserUtils.isLogin());
        assertEquals("token-1", SPUserUtils.getToken());

        SPUserUtils.loginOutClear();
        assertFalse(SPUserUtils.isLogin());
        assertEquals("", SPUserUtils.getToken());
        assertEquals("", SPUserUtils.getUserCode());
        assertEquals("13800000000", SPUserUtils.getCellphone());
    }
}
