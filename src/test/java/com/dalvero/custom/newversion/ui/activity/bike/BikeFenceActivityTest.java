package com.dalvero.custom.newversion.ui.activity.bike;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvero.custom.Screens;
import com.dalvero.custom.R;
import com.dalvero.custom.newversion.domain.data.postData.PostBikeFenceData;
import com.dalvero.custom.newversion.domain.models.BikeFenceModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Geofence: the fence list shows the bike's fences from the server; opening one and saving a new name updates it there. */
@RunWith(RobolectricTestRunner.class)
public class BikeFenceActivityTest {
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
    public void renamesAFenceFromTheList() throws Exception {
        LocalServer.Bike bike = BikeSession.logInWithBike(server, "13800000105", "FENC000000000001", 365);
        BikeFenceModel.Companion.getSInstance().getService().addBikeFence(
                new PostBikeFenceData("", "家", bike.code16, 31.2304, 121.4737, "300", 1)).blockingFirst();

        BikeFenceActivity list = Robolectric.buildActivity(BikeFenceActivity.class).setup().get();
        Screens.waitFor(() -> list.getAdapter().getItems().size() == 1);
        assertEquals("围栏列表（1/5）", ((TextView) list.findViewById(R.id.tv_owner_hint)).getText().toString());
        RecyclerView recycler = list.findViewById(R.id.recycler);
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(BikeFenceDetailActivity.class.getName(), open.getComponent().getClassName());
        BikeFenceDetailActivity detail = Robolectric.buildActivity(BikeFenceDetailActivity.class, open).setup().get();
        EditText name = detail.findViewById(R.id.et_name);
        assertEquals("家", name.getText().toString());
        name.setText("公司");
        detail.findViewById(R.id.btn_sure).performClick();
        Screens.waitFor(detail::isFinishing);

        assertTrue(detail.isFinishing());
        Map<String, Object> fence = bike.fences.get(0);
        assertEquals("公司", fence.get("nickname"));
        assertEquals(300, fence.get("radius"));
        assertEquals(31.2304, (Double) fence.get("centerLatitude"), 1e-9);
        // the list reloads on the detail screen's event
        Screens.waitFor(() -> "公司".equals(list.getAdapter().getItems().get(0).getNickname()));
        assertEquals("公司", list.getAdapter().getItems().get(0).getNickname());
    }
}
