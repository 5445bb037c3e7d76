package com.dalvero.custom.newversion.ui.fragment.common;

import static com.dalvero.custom.newversion.ui.activity.user.LoginActivityTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.dalvero.custom.BaseApplication;
import com.dalvero.custom.R;
import com.dalvero.custom.Screens;
import com.dalvero.custom.newversion.constant.UrlConstant;
import com.dalvero.custom.newversion.dataStore.AppDatastore;
import com.dalvero.custom.newversion.dataStore.BikeDatastore;
import com.dalvero.custom.newversion.dataStore.UserDataStore;
import com.dalvero.custom.newversion.sdk.SDKManager;
import com.dalvero.custom.newversion.ui.activity.common.MainActivity;
import com.dalvero.custom.newversion.ui.activity.common.NewWebViewActivity;
import com.dalvero.custom.newversion.ui.activity.store.NearbyShopActivity;
import com.dalvero.custom.newversion.ui.activity.user.LoginActivity;
import com.dalvero.custom.review.net.normal.model.UserBikeModel;
import com.dalvero.custom.review.utils.sp.SPUserUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import localserver.LocalServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The service tab leads to the nearby stores, listed nearest first from the server, and to its H5 pages. */
@RunWith(RobolectricTestRunner.class)
public class ServiceFragmentTest {
    private static final LocalServer server = new LocalServer();

    @BeforeClass
    public static void startServer() throws Exception {
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void waitFor(RecyclerView list, int count) throws InterruptedException {
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getItemCount() < count); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** A link the page follows, as the browser engine hands it to the page's client. */
    private static WebResourceRequest link(Uri url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return url; }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    @After
    public void closeScreens() {
        Screens.closeAll();
        SPUserUtils.loginOutClear();
        UserDataStore.INSTANCE.loginOutClear();
        BikeDatastore.INSTANCE.clearBikeData();
    }

    @Test
    public void carNetworkCardTellsTheDaysLeftOfAServiceRunningOut() throws Exception {
        LocalServer.Bike bike = server.addBike("8600000000000601", "LYF2025000601", "DalveRo S7", 20);
        server.setBikeGps(bike.code16, "GPS000601");
        AppDatastore.INSTANCE.setAgreement(true);
        logIn(server, "13800000601", true);
        HashMap<String, String> bind = new HashMap<>();
        bind.put("code16", bike.code16);
        assertTrue(UserBikeModel.userBikeService.bindBike(bind).blockingFirst().getOk());
        MainActivity main = Screens.setup(MainActivity.class).get();
        Screens.waitFor(() -> bike.code16.equals(BaseApplication.Companion.getInstance().getSharedViewModel().getBikeCode16().getValue()));
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.menu_service);

        View service = main.getSupportFragmentManager().findFragmentByTag("f2").requireView();
        Screens.waitFor(() -> "20天".contentEquals(((TextView) service.findViewById(R.id.tv_time2)).getText()));
        assertEquals(View.VISIBLE, service.findViewById(R.id.cl_bike_internet_model).getVisibility());
        assertEquals(View.VISIBLE, service.findViewById(R.id.tv_time1).getVisibility());
    }

    @Test
    public void moreStoresListsTheNearestFirstAndH5PagesOpenFromTheTab() throws Exception {
        server.addStore("城西门店", "0571-2", "城西路 9 号", 30.30, 120.00, "09:00", "18:00");
        server.addStore("城东门店", "0571-1", "城东路 1 号", 30.30, 120.30, "08:30", "20:00");
        UserDataStore.setLogin(false);
        Screens.forMainScreen();
        AppDatastore.INSTANCE.setAgreement(true);
        SDKManager.initSdk();
        MainActivity main = Screens.setup(MainActivity.class).get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.menu_service);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        main.findViewById(R.id.tv_more_shop).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NearbyShopActivity.class.getName(), next.getComponent().getClassName());
        NearbyShopActivity shops = Screens.setup(NearbyShopActivity.class, next).get();
        // The location SDK reports the phone near the eastern store.
        AMapLocation here = new AMapLocation("gps");
        here.setLatitude(30.31);
        here.setLongitude(120.29);
        shops.getMLocationListener().onLocationChanged(here);
        RecyclerView list = shops.findViewById(R.id.recycler_view);
        waitFor(list, 2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("城东门店", ((TextView) list.getChildAt(0).findViewById(R.id.tv_store_name)).getText().toString());

        main.findViewById(R.id.ll_warranty_instructions).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(UrlConstant.INSTANCE.getURL_WARRANTY_INSTRUCTIONS(), next.getStringExtra("url"));
        // Bike rental needs an account: a logged-out user is sent to log in first.
        main.findViewById(R.id.ll_rent_car).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anH5PageKeepsItsOwnLinksAndHandsOtherSitesToTheBrowser() {
        String page = UrlConstant.INSTANCE.getURL_WARRANTY_INSTRUCTIONS();
        Uri outside = Uri.parse("https://other-site.example/offer.html");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.android.browser";
        browser.activityInfo.name = "com.android.browser.BrowserActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, outside), browser);
        NewWebViewActivity h5 = Screens.setup(NewWebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewWebViewActivity.class).putExtra("url", page)).get();
        WebView web = h5.findViewById(R.id.web_view);

        // Another site opens in the browser, not in this view where androidObj is open to its scripts.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(outside)));
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        Intent next = shadowOf(h5).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(outside, next.getData());
        // A link within the page's own site opens in the view.
        Uri own = Uri.parse(page).buildUpon().path("/ad/service/detail.html").fragment(null).build();
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(own)));
        assertEquals(own.toString(), shadowOf(web).getLastLoadedUrl());
    }
}
