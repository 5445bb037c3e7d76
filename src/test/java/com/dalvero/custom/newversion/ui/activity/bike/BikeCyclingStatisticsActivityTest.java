package com.dalvero.custom.newversion.ui.activity.bike;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvero.custom.Screens;
import com.dalvero.custom.R;
import com.dalvero.custom.newversion.ui.fragment.bike.CyclingPeriodFragment;
import com.dalvero.custom.newversion.ui.fragment.bike.CyclingTimeFragment;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;

/**
 * Statistics: the detailed statistics screen opens on its per-trip page, whose bar chart holds a bar for each
 * trip the server holds (its mileage in km, in riding order) and whose figures show the newest trip.
 */
@RunWith(RobolectricTestRunner.class)
public class BikeCyclingStatisticsActivityTest {
    private static final LocalServer server = new LocalServer();

    @BeforeClass
    public static void start() throws Exception {
        server.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void theTripChartHoldsABarPerServerTrip() throws Exception {
        BikeSession.logInWithBike(server, "13800000102", "STAT000000000001", 365);
        server.addTrip("STAT000000000001", "2026-12-10 08:00:00", "2026-12-10 08:30:00", 5200);
        server.addTrip("STAT000000000001", "2026-12-11 07:50:00", "2026-12-11 08:20:00", 4800);
        server.addTrip("STAT000000000001", "2026-12-11 18:00:00", "2026-12-11 18:45:00", 7000);

        BikeCyclingStatisticsActivity activity = Screens.setup(BikeCyclingStatisticsActivity.class).get();
        Screens.waitFor(() -> pagesLoaded(activity));

        BarData data = chart(activity).getData();
        BarDataSet bars = (BarDataSet) data.getDataSetByIndex(0);
        assertEquals(3, bars.getEntryCount());
        float[] km = {5.2f, 4.8f, 7.0f};
        for (int i = 0; i < km.length; i++) {
            assertEquals(i, bars.getEntryForIndex(i).getX(), 0f);
            assertEquals(km[i], bars.getEntryForIndex(i).getY(), 0.001f);
        }
        // the newest trip is selected: its figures are shown, and the totals above come from the server's summary
        assertEquals("7.0", text(tripPage(activity), R.id.tv_once_total_mileage));
        assertEquals("00:45:00", text(tripPage(activity), R.id.tv_once_total_time));
        assertEquals("17.0", ((TextView) activity.findViewById(R.id.tv_all_mileage)).getText().toString());
    }

    @Test
    public void aPullToRefreshReloadsTheTripChart() throws Exception {
        BikeSession.logInWithBike(server, "13800000103", "STAT000000000002", 365);
        server.addTrip("STAT000000000002", "2026-12-10 08:00:00", "2026-12-10 08:30:00", 5200);

        BikeCyclingStatisticsActivity activity = Screens.setup(BikeCyclingStatisticsActivity.class).get();
        Screens.waitFor(() -> pagesLoaded(activity));
        assertEquals(1, ((BarDataSet) chart(activity).getData().getDataSetByIndex(0)).getEntryCount());

        // a trip ridden since the screen opened shows after the list is pulled down, and the spinner ends
        server.addTrip("STAT000000000002", "2026-12-11 07:50:00", "2026-12-11 08:20:00", 4800);
        SmartRefreshLayout refresh = activity.findViewById(R.id.smart_refresh_layout);
        refresh.autoRefresh();
        Screens.waitFor(() -> ((BarDataSet) chart(activity).getData().getDataSetByIndex(0)).getEntryCount() == 2
                && refresh.getState() == RefreshState.None);
        assertEquals("4.8", text(tripPage(activity), R.id.tv_once_total_mileage));
    }

    private static Fragment tripPage(BikeCyclingStatisticsActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CyclingTimeFragment && f.getView() != null) return f;
        }
        return null;
    }

    /**
     * Whether the three pages made (the trip page and the two beside it) each have their first answer: the pull then
     * begins with no other query of the screen running.
     */
    private static boolean pagesLoaded(BikeCyclingStatisticsActivity activity) {
        int loaded = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getView() == null || !(f instanceof CyclingTimeFragment || f instanceof CyclingPeriodFragment)) continue;
            if (((BarChart) f.getView().findViewById(R.id.bar_chart)).getData() == null) return false;
            loaded++;
        }
        return loaded == 3;
    }

    private static BarChart chart(BikeCyclingStatisticsActivity activity) {
        return tripPage(activity).getView().findViewById(R.id.bar_chart);
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }
}
