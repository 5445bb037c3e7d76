package com.dalvero.custom.newversion.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvero.custom.R;
import com.dalvero.custom.Screens;
import com.dalvero.custom.newversion.ui.activity.bike.BikeSession;
import com.dalvero.custom.newversion.ui.activity.common.WebViewActivity;

import localserver.LocalServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * Medals: the medal wall lists the user's medals from the server, a medal opens its prize page, and the prize
 * (a car-network renewal coupon) is claimed and used through the bike's service validity check.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMedalActivityTest {
    private static final LocalServer server = new LocalServer();

    @BeforeClass
    public static void startServer() throws Exception {
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /** The medal wall, as the profile screen opens it; its first card tapped: the prize page it opens. */
    private static MedalPrizeActivity prizePageOfFirstCard(int cards) throws Exception {
        MyMedalActivity wall = Screens.setup(MyMedalActivity.class).get();
        RecyclerView list = wall.findViewById(R.id.recycler);
        Screens.waitFor(() -> list.getAdapter().getItemCount() == cards);
        assertEquals(cards, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        assertEquals("骑行勋章", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        list.getChildAt(0).performClick();
        Intent next = shadowOf(wall).getNextStartedActivity();
        assertEquals(MedalPrizeActivity.class.getName(), next.getComponent().getClassName());
        return Screens.setup(MedalPrizeActivity.class, next).get();
    }

    private static String text(MedalPrizeActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void medalWallOpensThePrizeAndItsRenewalCouponOpensTheRenewalPage() throws Exception {
        BikeSession.logInWithBike(server, "13800000301", "8600000000000301", 10);
        LocalServer.Medal rider = server.addMedal("13800000301", "骑行达人", 0, 1, "待使用", 0, "车联续费券", 0, 0, 0);
        server.addMedal("13800000301", "骑行达人", 0, 2, "未获得", 500, null, 0, 0, 0);
        server.addMedal("13800000301", "购物达人", 1, 1, "未获得");

        MedalPrizeActivity prize = prizePageOfFirstCard(2);
        ArrayList<?> levels = (ArrayList<?>) prize.getIntent().getSerializableExtra("prizeMedalList");
        assertEquals(2, levels.size());
        assertEquals("骑行达人.LV1", text(prize, R.id.tv_medal_title));
        assertEquals("车联续费券", text(prize, R.id.tv_coupon_name));
        Screens.waitFor(() -> rider.clicked);
        assertTrue(rider.clicked);

        // The bike's service runs out within 30 days: the coupon opens the renewal page for it.
        prize.findViewById(R.id.tv_coupon_get_state).performClick();
        Intent[] renew = new Intent[1];
        Screens.waitFor(() -> (renew[0] = shadowOf(prize).getNextStartedActivity()) != null);
        assertEquals(WebViewActivity.class.getName(), renew[0].getComponent().getClassName());
        assertTrue(renew[0].getStringExtra("URL"), renew[0].getStringExtra("URL").matches(
                "http://127\\.0\\.0\\.1:\\d+/web/vip/index\\.html\\?e=\\d{4}-\\d\\d-\\d\\d&key=\\w+&p=android&v=\\d+"));
    }

    @Test
    public void couponIsClaimedOnTheServerAndABikeNotDueForRenewalIsRefused() throws Exception {
        BikeSession.logInWithBike(server, "13800000302", "8600000000000302", 365);
        LocalServer.Medal rider = server.addMedal("13800000302", "骑行达人", 0, 1, "未领取", 0, null, 0, 0, 30);

        MedalPrizeActivity prize = prizePageOfFirstCard(1);
        assertEquals("领取", text(prize, R.id.tv_coupon_get_state));
        assertEquals("领取后30天有效", text(prize, R.id.tv_time));
        prize.findViewById(R.id.tv_coupon_get_state).performClick();
        Screens.waitFor(() -> "去使用".equals(text(prize, R.id.tv_coupon_get_state)));
        assertEquals("待使用", rider.status);
        assertEquals("去使用", text(prize, R.id.tv_coupon_get_state));
        assertEquals(rider.couponEndTime.substring(0, 10), text(prize, R.id.tv_time));

        // A year of service left: this bike can't be renewed yet, the page says so and opens nothing.
        prize.findViewById(R.id.tv_coupon_get_state).performClick();
        Screens.waitFor(() -> shownText("当前车辆无法进行车联续费，请切换车辆"));
        assertTrue(shownText("当前车辆无法进行车联续费，请切换车辆"));
        assertNull(shadowOf(prize).getNextStartedActivity());
    }

    private static boolean shownText(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.isShowing() ? dialog.getWindow().getDecorView().findViewById(R.id.tv_content) : null;
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        }
        return false;
    }
}
