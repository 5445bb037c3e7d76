package com.dalvero.custom.review.ui.experience.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/** The demo bike screen follows the Bluetooth state while it is open and stops listening once it is closed. */
@RunWith(RobolectricTestRunner.class)
public class ExperienceBikeActivityTest {

    @Test
    public void leavingTheScreenStopsItsBluetoothStateReceiver() {
        ActivityController<ExperienceBikeActivity> screen = Robolectric.buildActivity(ExperienceBikeActivity.class).setup();
        BroadcastReceiver receiver = screen.get().bleStatusReceiver;
        assertTrue(isRegistered(receiver));

        screen.pause().stop().destroy();
        assertFalse(isRegistered(receiver));
    }

    private static boolean isRegistered(BroadcastReceiver receiver) {
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() == receiver) {
                return true;
            }
        }
        return false;
    }
}
