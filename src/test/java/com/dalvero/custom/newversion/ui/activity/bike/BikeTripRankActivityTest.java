package com.dalvero.custom.newversion.ui.activity.bike;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvero.custom.Screens;
import com.dalvero.custom.R;
import com.dalvero.custom.newversion.adapter.bike.BikeTripRankAdapter;
import com.dalvero.custom.newversion.domain.data.bike.TripRankItemData;
import com.dalvero.custom.newversion.ui.fragment.bike.BikeTripRankCityFragment;
import com.dalvero.custom.newversion.ui.fragment.bike.BikeTripRankCountryFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import localserver.LocalServer;

/**
 * Ranking: the ranking screen's city tab (Beijing, without a location permission) and its nationwide tab list
 * today's riders the server ranks by mileage, and the city tab shows the rider's own place.
 */
@RunWith(RobolectricTestRunner.class)
public class BikeTripRankActivityTest {
    private static final LocalServer server = new LocalServer();
    private ActivityController<BikeTripRankActivity> screen;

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

    private static void rider(String phone, String name, String code16, String city, int metres) {
        server.addUser(phone, name);
        server.addBike(code16, "F" + code16, "DV-R" + code16.charAt(15), 365);
        server.bindBike(phone, code16);
        server.setRankRegion(code16, city, city);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        server.addTrip(code16, today + " 00:00:10", today + " 00:40:10", metres);
    }

    @Test
    public void theTabsListTheServersRankingOfToday() throws Exception {
        BikeSession.logInWithBike(server, "13800000121", "RANK000000000001", 365);
        server.setRankRegion("RANK000000000001", "北京市", "北京市");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        server.addTrip("RANK000000000001", today + " 00:01:00", today + " 00:31:00", 8000);
        rider("13800000122", "北京骑手", "RANK000000000002", "北京市", 12000);
        rider("13800000123", "上海骑手", "RANK000000000003", "上海市", 20000);

        screen = Robolectric.buildActivity(BikeTripRankActivity.class).setup();
        Screens.waitFor(() -> items(BikeTripRankCityFragment.class) != null && items(BikeTripRankCityFragment.class).size() == 2
                && items(BikeTripRankCountryFragment.class) != null && items(BikeTripRankCountryFragment.class).size() == 3);

        List<TripRankItemData> city = items(BikeTripRankCityFragment.class);
        assertEquals("北京骑手", city.get(0).getNickname());
        assertEquals(12000, city.get(0).getMileage());
        assertEquals("RANK000000000001", city.get(1).getCode16());
        List<TripRankItemData> country = items(BikeTripRankCountryFragment.class);
        assertEquals("上海骑手", country.get(0).getNickname());
        assertEquals(3, country.get(2).getRanking());
        // the rider's own place in the city: second, 8 km
        Fragment mine = dayPage(BikeTripRankCityFragment.class);
        assertEquals("8km", ((TextView) mine.getView().findViewById(R.id.tv_trip)).getText().toString());
        assertEquals("DV-RA", ((TextView) mine.getView().findViewById(R.id.tv_model)).getText().toString());
    }

    /** The day page (the first of day, week, month) inside the city or nationwide tab. */
    private Fragment dayPage(Class<? extends Fragment> tab) {
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            if (!tab.isInstance(f) || !f.isAdded()) continue;
            for (Fragment page : f.getChildFragmentManager().getFragments()) {
                if ("DAY".equals(page.requireArguments().getString("type")) && page.getView() != null) return page;
            }
        }
        return null;
    }

    private List<TripRankItemData> items(Class<? extends Fragment> tab) {
        Fragment page = dayPage(tab);
        if (page == null) return null;
        RecyclerView list = page.getView().findViewById(R.id.recycler);
        return ((BikeTripRankAdapter) list.getAdapter()).getItems();
    }
}
