package com.dalvero.custom.newversion.ui.activity.bike;

import android.widget.TextView;

import com.dalvero.custom.R;
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J10: the trip records screen lists the trips the server holds for the bike, newest first, under a header a day. */
@RunWith(RobolectricTestRunner.class)
public class BikeTripInfoActivityTest {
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
    public void listsTheServersTripsByDay() throws Exception {
        BikeSession.logInWithBike(server, "13800000101", "TRIP000000000001", 365);
        server.addTrip("TRIP000000000001", "2026-12-10 08:00:00", "2026-12-10 08:30:00", 5200);
        server.addTrip("TRIP000000000001", "2026-12-11 07:50:00", "2026-12-11 08:20:00", 4800);
        server.addTrip("TRIP000000000001", "2026-12-11 18:00:00", "2026-12-11 18:45:00", 7000);

        BikeTripInfoActivity activity = Robolectric.buildActivity(BikeTripInfoActivity.class).setup().get();
        BikeSession.waitFor(() -> activity.getBikeTripInfoAdapter().getItems().size() == 5
                && "17.0".equals(((TextView) activity.findViewById(R.id.tv_all_mileage)).getText().toString()));

        List<BikeTripInfoData> items = activity.getBikeTripInfoAdapter().getItems();
        assertEquals(5, items.size());
        assertTrue(items.get(0).getDate().startsWith("2026-12-11 "));
        assertEquals("2026-12-11 18:00:00", items.get(1).starttime);
        assertEquals(7000, items.get(1).mileage);
        assertEquals("2026-12-11 07:50:00", items.get(2).starttime);
        assertTrue(items.get(3).getDate().startsWith("2026-12-10 "));
        assertEquals("2026-12-10 08:00:00", items.get(4).starttime);
        assertEquals("17.0", ((TextView) activity.findViewById(R.id.tv_all_mileage)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_all_days)).getText().toString());
    }
}
