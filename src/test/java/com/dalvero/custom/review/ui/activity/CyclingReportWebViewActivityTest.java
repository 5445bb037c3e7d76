package com.dalvero.custom.review.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalvero.custom.BaseApplication;
import com.dalvero.custom.R;
import com.dalvero.custom.newversion.dataStore.AppDatastore;
import com.dalvero.custom.newversion.dataStore.UserDataStore;
import com.dalvero.custom.web.X5WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The riding report page: opened by a logged-in rider, it loads the report with the rider's key. */
@RunWith(RobolectricTestRunner.class)
public class CyclingReportWebViewActivityTest {
    private ActivityController<CyclingReportWebViewActivity> screen;

    @After
    public void close() {
        if (screen != null) screen.pause().stop().destroy();
    }

    @Test
    public void theReportOpenedLoggedInIsLoadedOnce() throws Exception {
        AppDatastore.INSTANCE.setAgreement(true);
        UserDataStore.setUserCode("5a1b2c3d4e5f6071");
        UserDataStore.setLogin(true);
        BaseApplication.Companion.getInstance().getSharedViewModel().isLoggedIn().setValue(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CyclingReportWebViewActivity.class)
                .putExtra("URL", "https://report.example/year?from=app");

        screen = Robolectric.buildActivity(CyclingReportWebViewActivity.class, intent).create();
        X5WebView web = screen.get().findViewById(R.id.webView);
        String loaded = shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("https://report.example/year?from=app&key=5a1b2c3d"));
        // the key carries the time it was made: a second load a few milliseconds later gives another URL
        Thread.sleep(5);
        screen.start().resume();
        assertEquals(loaded, shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl());
    }
}
