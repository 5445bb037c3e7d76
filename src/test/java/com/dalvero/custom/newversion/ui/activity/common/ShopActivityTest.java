package com.dalvero.custom.newversion.ui.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dalvero.custom.BaseApplication;
import com.dalvero.custom.R;
import com.dalvero.custom.Screens;
import com.dalvero.custom.newversion.dataStore.AppDatastore;
import com.dalvero.custom.newversion.dataStore.UserDataStore;
import com.dalvero.custom.newversion.sdk.SDKManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.youzan.androidsdkx5.YouzanBrowser;

import localserver.LocalServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;

/** The shop tab opens the Youzan shop; its sign-in is refused, so the shop page reloads signed out. */
@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {
    private static final LocalServer server = new LocalServer();

    @BeforeClass
    public static void startServer() throws Exception {
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private ActivityController<MainActivity> mainController;
    private ActivityController<ShopActivity> shopController;

    @After
    public void closeScreens() {
        if (shopController != null) shopController.destroy();
        if (mainController != null) mainController.destroy();
    }

    @Test
    public void shopOpensItsHomePageAndStaysSignedOutWhenYouzanRefuses() {
        Screens.forMainScreen();
        AppDatastore.INSTANCE.setAgreement(true);
        SDKManager.initSdk();
        UserDataStore.setToken(server.addUser("13800000018", "骑友"));
        UserDataStore.setUserCode("a8bfa7df93572fd5");
        UserDataStore.setLogin(true);
        BaseApplication.Companion.getInstance().getSharedViewModel().isLoggedIn().setValue(true);
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.menu_shop);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), next.getComponent().getClassName());
        shopController = Robolectric.buildActivity(ShopActivity.class, next).setup();
        ShopActivity shop = shopController.get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // The X5 browser shows its pages in a system WebView while no X5 core is installed.
        ShadowWebView browser = shadowOf((WebView) ((YouzanBrowser) shop.findViewById(R.id.youzan_browser)).getView());
        assertTrue(browser.getLastLoadedUrl(), browser.getLastLoadedUrl().contains(".youzan.com/wscshop/showcase/homepage"));
        // The failed Youzan sign-in reloads the page without a shop token.
        assertTrue(browser.getReloadInvocations() >= 1);
    }
}
