package com.dalvero.custom.newversion.ui.activity.bike;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvero.custom.Screens;
import com.dalvero.custom.R;
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoData;
import com.chad.library.adapter.base.loadState.LoadState;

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
import static org.robolectric.Shadows.shadowOf;

/** The trip records screen lists the trips the server holds for the bike, newest first, under a header a day; a trip tapped opens with its figures. */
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
        Screens.waitFor(() -> activity.getBikeTripInfoAdapter().getItems().size() == 5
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

    @Test
    public void aTripTappedOpensWithItsFigures() throws Exception {
        BikeSession.logInWithBike(server, "13800000102", "TRIP000000000002", 365);
        server.addTrip("TRIP000000000002", "2026-12-12 07:50:00", "2026-12-12 08:20:00", 6300, "文三路 90 号", "钱江新城");
        server.setTripCarbon("TRIP000000000002", 101);

        BikeTripInfoActivity list = Robolectric.buildActivity(BikeTripInfoActivity.class).setup().get();
        Screens.waitFor(() -> list.getBikeTripInfoAdapter().getItems().size() == 2);
        RecyclerView recycler = list.findViewById(R.id.recycler);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 2000);
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent detail = shadowOf(list).getNextStartedActivity();
        BikeCyclingTrackActivity trip = Robolectric.buildActivity(BikeCyclingTrackActivity.class, detail).setup().get();
        Screens.waitFor(() -> "101g".equals(((TextView) trip.findViewById(R.id.tv_carbonemission)).getText().toString()));
        assertEquals("07:50:00 文三路 90 号", ((TextView) trip.findViewById(R.id.tv_start)).getText().toString());
        assertEquals("6.3 km", ((TextView) trip.findViewById(R.id.tv_distance)).getText().toString());
        assertEquals("30", ((TextView) trip.findViewById(R.id.tv_cycling_time)).getText().toString());
        assertEquals("12.6km/h", ((TextView) trip.findViewById(R.id.tv_speed)).getText().toString());
        assertEquals("101g", ((TextView) trip.findViewById(R.id.tv_carbonemission)).getText().toString());
    }

    @Test
    public void aFailedNextPageOffersARetry() throws Exception {
        BikeSession.logInWithBike(server, "13800000103", "TRIP000000000003", 365);
        // twelve trips on twelve days: the server gives ten a page
        for (int day = 10; day < 22; day++) {
            server.addTrip("TRIP000000000003", "2026-11-" + day + " 08:00:00", "2026-11-" + day + " 08:30:00", 5000);
        }

        BikeTripInfoActivity activity = Robolectric.buildActivity(BikeTripInfoActivity.class).setup().get();
        Screens.waitFor(() -> activity.getBikeTripInfoAdapter().getItems().size() == 20);
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // the network drops as the rider scrolls to the end
        server.stop();
        try {
            recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            recycler.layout(0, 0, 1080, 2000);
            // the footer turns to its retry state
            Screens.waitFor(() -> activity.getHelper().getTrailingLoadState() instanceof LoadState.Error);
        } finally {
            server.start();
        }
        assertEquals(20, activity.getBikeTripInfoAdapter().getItems().size());
    }
}
