package com.dalvero.custom.newversion.ui.fragment.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalvero.custom.R;
import com.dalvero.custom.Screens;
import com.dalvero.custom.newversion.commonNet.baseNet.RetrofitManager;
import com.dalvero.custom.newversion.dataStore.AppDatastore;
import com.dalvero.custom.newversion.dataStore.UserDataStore;
import com.dalvero.custom.newversion.domain.data.bike.MyBanner;
import com.dalvero.custom.newversion.sdk.SDKManager;
import com.dalvero.custom.newversion.ui.activity.common.MainActivity;
import com.dalvero.custom.newversion.ui.activity.common.WebViewActivity;
import com.dalvero.custom.review.net.normal.service.UserService;
import com.dalvero.custom.review.utils.sp.SPUserUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import localserver.LocalServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The banner on the user tab opens its page. */
@RunWith(RobolectricTestRunner.class)
public class UserBluetoothFragmentTest {
    private static final LocalServer server = new LocalServer();

    @BeforeClass
    public static void startServer() throws Exception {
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void closeScreens() {
        Screens.closeAll();
        SPUserUtils.loginOutClear();
        UserDataStore.INSTANCE.loginOutClear();
    }

    @Test
    public void webBannerOpensItsLinkWithAPercentEncodedCharacter() {
        Screens.forMainScreen();
        AppDatastore.INSTANCE.setAgreement(true);
        SDKManager.initSdk();
        UserDataStore.setToken(server.addUser("13800000761", "骑友"));
        UserDataStore.setUserCode(RetrofitManager.Companion.getInstance().createService(UserService.class)
                .fetchUserInfo().blockingFirst().getData().getUserCode());
        UserDataStore.setLogin(true);
        MainActivity main = Screens.setup(MainActivity.class).get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.menu_user);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        UserBluetoothFragment user = (UserBluetoothFragment) main.getSupportFragmentManager().findFragmentByTag("f3");
        // A type-3 banner as the server sends it, its link carrying an encoded space.
        String link = "https://h5.example/act/index.html?title=%20ride";
        user.setMyBannerData(new MyBanner(1, "活动", 3, 0, link, "", "", "", "", ""));

        user.requireView().findViewById(R.id.iv_mybanner_image).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        String url = next.getStringExtra("URL");
        assertTrue(url, url.startsWith(link + "&key="));
    }
}
