package com.dalvero.custom.newversion.ui.activity.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalvero.custom.Screens;
import com.dalvero.custom.R;
import com.dalvero.custom.newversion.domain.data.bike.FunctionItemList;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

/**
 * Lost-bike mode: from the intro screen to the confirm screen, where the rider picks the options the server
 * offers and turns the mode on (the server saves it), to the detail screen, which shows the bike's position and the
 * options as the server now holds them.
 */
@RunWith(RobolectricTestRunner.class)
public class BikeLoseModeActivityTest {
    private static final LocalServer server = new LocalServer();
    private final List<ActivityController<?>> opened = new ArrayList<>();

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
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void turningTheModeOnSavesItAndTheDetailShowsTheBike() throws Exception {
        LocalServer.Bike bike = BikeSession.logInWithBike(server, "13800000111", "LOST000000000001", 365);
        server.addLostModeOption(bike.code16, "trackTrace", "轨迹追踪", "开启后记录车辆行驶轨迹");
        server.addLostModeOption(bike.code16, "bikeIgnitionAlert", "点火通知", "车辆点火时通知您");
        server.addLostModeOption(bike.code16, "bikeLock", "远程锁车", "车辆熄火后无法再次启动");
        server.setBikeLocation(bike.code16, 31.2304, 121.4737, "上海市黄浦区人民广场", 1765700000000L);

        // the "more functions" tile of the mode, off: the intro screen leads to the confirm screen
        FunctionItemList tile = new FunctionItemList(null, null, "安全", "丢失模式", "lostMode", null, "0", 1,
                "丢失模式", null, "0");
        BikeLoseModeActivity intro = open(BikeLoseModeActivity.class, new Intent().putExtra("data", tile));
        intro.findViewById(R.id.btn_sure).performClick();
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(BikeLoseModeSureActivity.class.getName(), next.getComponent().getClassName());

        BikeLoseModeSureActivity sure = open(BikeLoseModeSureActivity.class, next);
        Screens.waitFor(() -> text(sure, R.id.tv_notify_hint).equals("点火通知"));
        assertEquals("点火通知", text(sure, R.id.tv_notify_hint));
        ((CompoundButton) sure.findViewById(R.id.sw_notify)).setChecked(true);
        sure.findViewById(R.id.btn_sure).performClick();
        Screens.waitFor(sure::isFinishing);
        assertEquals("1", bike.settings.get("lostMode"));
        assertEquals("1", bike.settings.get("bikeIgnitionAlert"));
        assertEquals("0", bike.settings.get("bikeLock"));
        next = shadowOf(sure).getNextStartedActivity();
        assertEquals(BikeLoseModeDetailActivity.class.getName(), next.getComponent().getClassName());

        BikeLoseModeDetailActivity detail = open(BikeLoseModeDetailActivity.class, next);
        Screens.waitFor(() -> text(detail, R.id.tv_location).equals(bike.address)
                && text(detail, R.id.tv_trip_hint).equals("轨迹追踪"));
        assertEquals("上海市黄浦区人民广场", text(detail, R.id.tv_location));
        assertEquals("轨迹追踪", text(detail, R.id.tv_trip_hint));
        assertTrue(((CompoundButton) detail.findViewById(R.id.sw_notify)).isChecked());
        assertFalse(((CompoundButton) detail.findViewById(R.id.sw_lock)).isChecked());
    }

    @Test
    public void anExpiredServiceShowsNoPositionOnTheDetail() throws Exception {
        LocalServer.Bike bike = BikeSession.logInWithBike(server, "13800000112", "LOST000000000002", -1);
        server.setBikeLocation(bike.code16, 31.2304, 121.4737, "上海市黄浦区人民广场", 1765700000000L);

        BikeLoseModeDetailActivity detail = open(BikeLoseModeDetailActivity.class,
                new Intent().putExtra("bikeMode", "lostMode"));
        Screens.waitFor(() -> text(detail, R.id.tv_refresh_time).equals("定位更新时间：--"));

        assertEquals("北京市天安门广场", text(detail, R.id.tv_location));
        assertEquals("定位更新时间：--", text(detail, R.id.tv_refresh_time));
    }
}
