package com.dalvero.custom.newversion.ui.activity.bike;

import android.widget.TextView;

import com.dalvero.custom.Screens;
import com.dalvero.custom.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;

/** The battery screen shows the charge level and reading time the bike last reported to the server. */
@RunWith(RobolectricTestRunner.class)
public class BatteryManagerActivityTest {
    private static final LocalServer server = new LocalServer();

    @BeforeClass
    public static void start() throws Exception {
        server.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void showsTheReportedBatteryLevel() throws Exception {
        LocalServer.Bike bike = BikeSession.logInWithBike(server, "13800000106", "BATT000000000001", 365);
        server.setBikeBattery(bike.code16, 76, 12, 25, 38, 1765700000000L);

        BatteryManagerActivity activity = Robolectric.buildActivity(BatteryManagerActivity.class).setup().get();
        TextView level = activity.findViewById(R.id.tv_electric_num);
        Screens.waitFor(() -> level.getText().toString().equals("76"));

        assertEquals("76", level.getText().toString());
        assertEquals(76, ((CircularProgressIndicator) activity.findViewById(R.id.arc_progress)).getProgress());
        assertEquals("更新于 " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1765700000000L)),
                ((TextView) activity.findViewById(R.id.tv_update_time)).getText().toString());
    }
}
