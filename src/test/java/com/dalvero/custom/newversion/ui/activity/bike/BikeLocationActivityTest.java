package com.dalvero.custom.newversion.ui.activity.bike;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dalvero.custom.Screens;
import com.dalvero.custom.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The locate-bike screen shows where the server last saw the bike, behind the car-network service period. */
@RunWith(RobolectricTestRunner.class)
public class BikeLocationActivityTest {
    private static final LocalServer server = new LocalServer();

    @BeforeClass
    public static void start() throws Exception {
        server.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    private static String text(BikeLocationActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View inDialog(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.isShowing() ? dialog.getWindow().getDecorView().findViewById(id) : null;
            if (view != null) return view;
        }
        return null;
    }

    @Test
    public void showsTheBikesLastPosition() throws Exception {
        LocalServer.Bike bike = BikeSession.logInWithBike(server, "13800000103", "LOCA000000000001", 365);
        server.setBikeGps(bike.code16, "GPS000103");
        server.setBikeLocation(bike.code16, 31.2304, 121.4737, "上海市黄浦区人民广场", 1765700000000L);

        BikeLocationActivity activity = Robolectric.buildActivity(BikeLocationActivity.class).setup().get();
        Screens.waitFor(() -> text(activity, R.id.tv_location).equals(bike.address));

        assertEquals("上海市黄浦区人民广场", text(activity, R.id.tv_location));
        assertEquals("定位更新时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1765700000000L)),
                text(activity, R.id.tv_refresh_time));
        assertNull(inDialog(R.id.iv_close));
    }

    @Test
    public void anExpiredServiceShowsTheRenewalReminderInsteadOfThePosition() throws Exception {
        BikeSession.logInWithBike(server, "13800000104", "LOCA000000000002", -3);

        BikeLocationActivity activity = Robolectric.buildActivity(BikeLocationActivity.class).setup().get();
        Screens.waitFor(() -> inDialog(R.id.tv_title) != null);

        assertNotNull(inDialog(R.id.iv_close));
        String expiry = new SimpleDateFormat("M月d日").format(new Date(System.currentTimeMillis() - 3 * 86_400_000L));
        assertEquals(expiry, ((TextView) inDialog(R.id.tv_title)).getText().toString());
        assertEquals("北京市天安门广场", text(activity, R.id.tv_location));
    }
}
