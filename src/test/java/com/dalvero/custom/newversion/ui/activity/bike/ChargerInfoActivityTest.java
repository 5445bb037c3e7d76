package com.dalvero.custom.newversion.ui.activity.bike;

import android.content.Intent;
import android.widget.TextView;

import com.dalvero.custom.Screens;
import com.dalvero.custom.R;
import com.dalvero.custom.review.net.normal.model.ChargerModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Charger: the charger screen shows the bound charger the server knows, and unbinding it there closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class ChargerInfoActivityTest {
    private static final LocalServer server = new LocalServer();

    @BeforeClass
    public static void start() throws Exception {
        server.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    private static String text(ChargerInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsAndUnbindsTheCharger() throws Exception {
        BikeSession.logInWithBike(server, "13800000109", "CHRG000000000001", 365);
        LocalServer.Device charger = server.addCharger("CH20261215001", "DC-48V3A", "48V 3A", "206158430209");
        HashMap<String, String> bind = new HashMap<>();
        bind.put("code16", "CHRG000000000001");
        bind.put("chargerId", "CH20261215001");
        ChargerModel.chargerService.bindCharger(bind).blockingFirst();

        ChargerInfoActivity activity = Robolectric.buildActivity(ChargerInfoActivity.class,
                new Intent().putExtra("chargerid", "CH20261215001")).setup().get();
        Screens.waitFor(() -> text(activity, R.id.tv_model).equals("DC-48V3A"));

        assertEquals("CH20261215001", text(activity, R.id.tv_chargerid));
        assertEquals("48V 3A", text(activity, R.id.tv_spec));
        assertEquals("00:30:00:00:00:01", text(activity, R.id.tv_mac));

        activity.findViewById(R.id.btn_unbind).performClick();
        Screens.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertNull(charger.code16);
    }
}
