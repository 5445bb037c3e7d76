package com.dalvero.custom.newversion.ui.fragment.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.dalvero.custom.R;
import com.dalvero.custom.Screens;
import com.dalvero.custom.newversion.dataStore.UserDataStore;
import com.dalvero.custom.newversion.ui.activity.bike.BikeSession;
import com.dalvero.custom.newversion.ui.activity.common.ShopActivity;
import com.youzan.androidsdkx5.YouzanBrowser;

import localserver.LocalServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;

/**
 * The shop's tracking points: each product page the signed-in user opens in the shop is reported to the server
 * (its goods id from the page address, its title from the page); other pages, or a signed-out user, report nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopFragmentTest {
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
    }

    /** What the browser engine reports when it has loaded a page: its title, then the end of the load. */
    private static void pageLoaded(WebView engine, String title, String url) {
        ShadowWebView shadow = shadowOf(engine);
        shadow.getWebChromeClient().onReceivedTitle(engine, title);
        shadow.getWebViewClient().onPageFinished(engine, url);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void productPagesOpenedWhileSignedInAreReported() throws Exception {
        UserDataStore.setToken(server.addUser("13800000601", "骑友"));
        UserDataStore.setLogin(true);
        ShopActivity shop = Screens.setup(ShopActivity.class).get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The X5 browser shows its pages in a system WebView while no X5 core is installed.
        WebView engine = (WebView) ((YouzanBrowser) shop.findViewById(R.id.youzan_browser)).getView();

        pageLoaded(engine, "店铺首页", "https://shop.youzan.com/wscshop/showcase/homepage?kdt_id=1");
        pageLoaded(engine, "骑行头盔", "https://shop.youzan.com/wscgoods/detail/2xkq9h3?kdt_id=1");
        Screens.waitFor(() -> server.productViews.size() == 1);
        assertEquals(1, server.productViews.size());
        assertArrayEquals(new String[]{"13800000601", "2xkq9h3", "骑行头盔"}, server.productViews.get(0));

        UserDataStore.setLogin(false);
        pageLoaded(engine, "尾灯", "https://shop.youzan.com/wscgoods/detail/7ab1c?kdt_id=1");
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(1, server.productViews.size());
    }
}
