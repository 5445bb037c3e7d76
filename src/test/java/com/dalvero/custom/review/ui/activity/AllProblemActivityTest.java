package com.dalvero.custom.review.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvero.custom.BaseApplication;
import com.dalvero.custom.R;
import com.dalvero.custom.Screens;
import com.dalvero.custom.newversion.dataStore.AppDatastore;
import com.dalvero.custom.newversion.dataStore.UserDataStore;
import com.dalvero.custom.newversion.sdk.SDKManager;
import com.dalvero.custom.newversion.ui.activity.bike.BikeSession;
import com.dalvero.custom.newversion.ui.activity.common.MainActivity;
import com.dalvero.custom.newversion.ui.activity.common.WebViewActivity;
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

/** FAQ: the service tab's "all questions" lists the FAQ the server holds; a question opens its answer page. */
@RunWith(RobolectricTestRunner.class)
public class AllProblemActivityTest {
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

    @Test
    public void serviceTabListsTheServersFaqAndAQuestionOpensItsPageForTheUser() throws Exception {
        // the answer pages live on the backend's web server (here the stand-in's address)
        String web = System.getProperty(LocalServer.URL_PROPERTY);
        server.addFaq("如何绑定车辆？", web + "faq/detail?id=1");
        server.addFaq("车联网服务如何续费？", web + "faq/detail?id=2");
        UserDataStore.setToken(server.addUser("13800000501", "骑友"));
        UserDataStore.setUserCode("5a1b2c3d4e5f6071");
        UserDataStore.setLogin(true);
        BaseApplication.Companion.getInstance().getSharedViewModel().isLoggedIn().setValue(true);
        Screens.forMainScreen();
        AppDatastore.INSTANCE.setAgreement(true);
        SDKManager.initSdk();
        MainActivity main = Screens.setup(MainActivity.class).get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.menu_service);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        main.findViewById(R.id.tv_all_problem).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AllProblemActivity.class.getName(), next.getComponent().getClassName());
        AllProblemActivity faq = Screens.setup(AllProblemActivity.class, next).get();
        RecyclerView list = faq.findViewById(R.id.recycler);
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("车联网服务如何续费？", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());

        // The answer page gets the signed-in user's code.
        list.getChildAt(1).performClick();
        Intent page = shadowOf(faq).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(web + "faq/detail?id=2&usercode=5a1b2c3d4e5f6071", page.getStringExtra("URL"));
    }
}
