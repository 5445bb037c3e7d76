package com.dalvero.custom.newversion.ui.activity.common;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.Utils;
import com.dalvero.custom.R;
import com.dalvero.custom.newversion.dataStore.AppDatastore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first start asks for the privacy agreement; accepting opens the main screen, declining closes the app. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static View inDialog(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.isShowing() ? dialog.getWindow().getDecorView().findViewById(id) : null;
            if (view != null) return view;
        }
        return null;
    }

    private static SplashActivity startAndAnswer(int button) {
        // utilcode keeps the Application it was first given (its provider, which hands it each one, is not merged into
        // this manifest): ActivityUtils starts the main screen from this test's activities, not an earlier test's.
        Utils.init(RuntimeEnvironment.getApplication());
        AppDatastore.INSTANCE.setAgreement(false);
        // utilcode tracks the activities of the Application it was given (ActivityUtils starts from the top one); an
        // earlier test in this JVM may have given it its own
        Utils.init(RuntimeEnvironment.getApplication());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        inDialog(button).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return splash;
    }

    @Test
    public void acceptingPrivacyOpensTheMainScreen() {
        SplashActivity splash = startAndAnswer(R.id.btn_sure);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AppDatastore.INSTANCE.isAgreement());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void decliningPrivacyClosesWithoutTheMainScreen() {
        SplashActivity splash = startAndAnswer(R.id.tv_cancel);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(AppDatastore.INSTANCE.isAgreement());
        assertTrue(splash.isFinishing());
    }
}
