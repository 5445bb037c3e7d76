package com.dalvero.custom.newversion.ui.activity.bike;

import static org.junit.Assert.assertNotNull;

import android.widget.ImageView;

import com.dalvero.custom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The smart power report binds its ride mode as an image: it opens with one (it stopped on a string id). */
@RunWith(RobolectricTestRunner.class)
public class BikeSmartPowerReportActivityTest {
    @Test
    public void opensWithTheRideModesImage() {
        ActivityController<BikeSmartPowerReportActivity> screen = Robolectric.buildActivity(BikeSmartPowerReportActivity.class).setup();
        assertNotNull(((ImageView) screen.get().findViewById(R.id.iv_cycle_exp)).getDrawable());
        screen.pause().stop().destroy();
    }
}
