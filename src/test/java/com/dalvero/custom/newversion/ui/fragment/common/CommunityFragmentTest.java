package com.dalvero.custom.newversion.ui.fragment.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.webkit.WebView;

import com.dalvero.custom.BaseApplication;
import com.dalvero.custom.R;
import com.dalvero.custom.Screens;
import com.dalvero.custom.newversion.commonNet.baseNet.RetrofitManager;
import com.dalvero.custom.newversion.constant.UrlConstant;
import com.dalvero.custom.newversion.dataStore.AppDatastore;
import com.dalvero.custom.newversion.dataStore.UserDataStore;
import com.dalvero.custom.newversion.sdk.SDKManager;
import com.dalvero.custom.newversion.ui.activity.common.MainActivity;
import com.dalvero.custom.newversion.ui.activity.user.LoginActivity;
import com.dalvero.custom.review.net.normal.service.UserService;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import localserver.LocalServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The community tab opens the forum page with the user's key; a logged-out user is sent to log in. */
@RunWith(RobolectricTestRunner.class)
public class CommunityFragmentTest {
    private static final LocalServer server = new LocalServer();

    @BeforeClass
    public static void startServer() throws Exception {
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void agreedBefore() {
        Screens.forMainScreen();
        AppDatastore.INSTANCE.setAgreement(true);
        SDKManager.initSdk();
    }

    private ActivityController<MainActivity> controller;

    @After
    public void closeMain() {
        // The main screen the test opened is closed, as leaving the app closes it.
        controller.pause().stop().destroy();
    }

    private MainActivity openCommunityTab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.menu_help);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return main;
    }

    @Test
    public void loggedInUserSeesTheForumWithTheirKey() {
        UserDataStore.setToken(server.addUser("13800000017", "骑友"));
        String userCode = RetrofitManager.Companion.getInstance().createService(UserService.class)
                .fetchUserInfo().blockingFirst().getData().getUserCode();
        UserDataStore.setUserCode(userCode);
        UserDataStore.setLogin(true);
        BaseApplication.Companion.getInstance().getSharedViewModel().isLoggedIn().setValue(true);

        MainActivity main = openCommunityTab();
        String url = shadowOf((WebView) main.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The key interleaves the user code with the request time the page gets as rts.
        Matcher rts = Pattern.compile("rts=(\\d{13})").matcher(url);
        assertTrue(url, rts.find());
        String time = rts.group(1);
        String key = userCode.substring(0, 8) + time.substring(0, 6) + userCode.substring(8, 12) + time.substring(6) + userCode.substring(12);
        assertEquals(String.format(UrlConstant.INSTANCE.getURL_COMMUNITY(), key, time, "1.0.0"), url);
    }

    @Test
    public void loggedInUserWithLocationServicesOffStillSeesTheForum() {
        UserDataStore.setToken(server.addUser("13800000018", "骑友"));
        String userCode = RetrofitManager.Companion.getInstance().createService(UserService.class)
                .fetchUserInfo().blockingFirst().getData().getUserCode();
        UserDataStore.setUserCode(userCode);
        UserDataStore.setLogin(true);
        BaseApplication.Companion.getInstance().getSharedViewModel().isLoggedIn().setValue(true);
        BaseApplication app = BaseApplication.Companion.getInstance();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);

        MainActivity main = openCommunityTab();
        String url = shadowOf((WebView) main.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The page loads without coordinates, as for a user without the location permission.
        assertTrue(String.valueOf(url), url != null && url.contains("rts=") && !url.contains("latitude"));
    }

    @Test
    public void loggedOutUserIsSentToLogin() {
        UserDataStore.setLogin(false);
        BaseApplication.Companion.getInstance().getSharedViewModel().isLoggedIn().setValue(false);
        MainActivity main = openCommunityTab();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
