package com.dalvero.custom.newversion.ui.activity.bike;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalvero.custom.Screens;
import com.dalvero.custom.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.text.SimpleDateFormat;
import java.util.Date;

import localserver.LocalServer;

/**
 * Mileage statistics: the screen charts the server's mileage a day, shows the figures of the newest day and the
 * rider's place in today's ranking; its "all" tab shows the server's totals in place of the chart.
 */
@RunWith(RobolectricTestRunner.class)
public class BikeMileageStatisticsActivityTest {
    private static final LocalServer server = new LocalServer();
    private ActivityController<BikeMileageStatisticsActivity> screen;

    @BeforeClass
    public static void start() throws Exception {
        server.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @After
    public void close() {
        if (screen != null) screen.pause().stop().destroy();
    }

    private String text(int id) {
        return ((TextView) screen.get().findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheServersMileageByDayAndInAll() throws Exception {
        LocalServer.Bike bike = BikeSession.logInWithBike(server, "13800000131", "MILE000000000001", 365);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // with the energy the battery reported for each trip (Wh)
        server.addTrip(bike.code16, "2026-12-10 08:00:00", "2026-12-10 08:30:00", 5200, 150);
        server.addTrip(bike.code16, "2026-12-11 07:50:00", "2026-12-11 08:20:00", 4800, 140);
        server.addTrip(bike.code16, today + " 00:00:10", today + " 00:40:10", 9000, 260);
        // another rider rode further today
        server.addUser("13800000132", "骑手乙");
        server.addBike("MILE000000000002", "FMILE2", "DV-MI", 365);
        server.bindBike("13800000132", "MILE000000000002");
        server.addTrip("MILE000000000002", today + " 00:01:00", today + " 01:01:00", 20000);

        screen = Robolectric.buildActivity(BikeMileageStatisticsActivity.class).setup();
        BarChart km = screen.get().findViewById(R.id.bar_chart_km);
        Screens.waitFor(() -> km.getData() != null && text(R.id.tv_rank).equals("2"));

        BarDataSet bars = (BarDataSet) km.getData().getDataSetByIndex(0);
        assertEquals(3, bars.getEntryCount());
        assertEquals(5.2f, bars.getEntryForIndex(0).getY(), 0.001f);
        assertEquals(9.0f, bars.getEntryForIndex(2).getY(), 0.001f);
        // the newest day is selected
        assertEquals("9.0", text(R.id.tv_mileage));
        assertEquals("40", text(R.id.tv_duration));
        assertEquals("260", text(R.id.tv_electricity));
        assertEquals("13.5", text(R.id.tv_speed));
        assertEquals("2", text(R.id.tv_rank));

        screen.get().findViewById(R.id.tv_all).performClick();
        Screens.waitFor(() -> text(R.id.tv_mileage).equals("19.0"));
        assertEquals("19.0", text(R.id.tv_mileage));
        assertEquals("100", text(R.id.tv_duration));
        assertEquals("550", text(R.id.tv_electricity));
        assertEquals(View.GONE, km.getVisibility());
    }

    @Test
    public void listsTheTripsPastTheFirstPage() throws Exception {
        LocalServer.Bike bike = BikeSession.logInWithBike(server, "13800000133", "MILE000000000003", 365);
        // twelve trips: the server gives ten a page
        for (int day = 10; day < 22; day++) {
            server.addTrip(bike.code16, "2026-11-" + day + " 08:00:00", "2026-11-" + day + " 08:30:00", 5000, 150);
        }

        screen = Robolectric.buildActivity(BikeMileageStatisticsActivity.class).setup();
        Screens.waitFor(() -> screen.get().getAdapter().getItems().stream().filter(t -> t.isSection()).count() == 12);
        assertEquals(24, screen.get().getAdapter().getItems().size());
    }

    @Test
    public void aStatisticsReplyForTheOldTabIsNotDrawnUnderTheNewOne() throws Exception {
        LocalServer.Bike bike = BikeSession.logInWithBike(server, "13800000134", "MILE000000000004", 365);
        server.addTrip(bike.code16, "2026-12-10 08:00:00", "2026-12-10 08:30:00", 5200, 150);
        server.addTrip(bike.code16, "2026-12-11 07:50:00", "2026-12-11 08:20:00", 4800, 140);

        screen = Robolectric.buildActivity(BikeMileageStatisticsActivity.class).setup();
        BarChart km = screen.get().findViewById(R.id.bar_chart_km);
        SmartRefreshLayout refresh = screen.get().findViewById(R.id.smart_refresh_layout);
        Screens.waitFor(() -> km.getData() != null && text(R.id.tv_mileage).equals("4.8") && refresh.getState() == RefreshState.None);

        // the day's figures asked for, and the reply still pending when the rider taps 全部; frames (and so the
        // new tab's refresh) wait until the clock moves
        screen.get().getTripStatistic();
        Thread.sleep(1000);
        ShadowChoreographer.setPaused(true);
        try {
            screen.get().findViewById(R.id.tv_all).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, km.getVisibility());
            assertEquals("4.8", text(R.id.tv_mileage));
        } finally {
            ShadowChoreographer.setPaused(false);
        }
        Screens.waitFor(() -> text(R.id.tv_mileage).equals("10.0"));
        assertEquals(View.GONE, km.getVisibility());
    }
}
