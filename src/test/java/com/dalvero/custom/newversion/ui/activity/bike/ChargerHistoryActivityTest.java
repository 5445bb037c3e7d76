package com.dalvero.custom.newversion.ui.activity.bike;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvero.custom.Screens;
import com.dalvero.custom.R;
import com.dalvero.custom.newversion.adapter.bike.ChargerHistoryAdapter;
import com.dalvero.custom.review.bean.ChargerChargeHistoryBean;
import com.dalvero.custom.review.net.normal.model.ChargerModel;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;

import localserver.LocalServer;

/** Charger: the charge history screen lists the sessions the server holds for the bike's charger, newest first, under their totals. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp") // a phone tall enough for the list under the screen's header and totals
public class ChargerHistoryActivityTest {
    private static final LocalServer server = new LocalServer();
    private ActivityController<ChargerHistoryActivity> screen;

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

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheChargersSessions() throws Exception {
        BikeSession.logInWithBike(server, "13800000141", "CHIS000000000001", 365);
        server.addDevice("CH20261215101", "charger", "DC-48V3A");
        HashMap<String, String> bind = new HashMap<>();
        bind.put("code16", "CHIS000000000001");
        bind.put("chargerId", "CH20261215101");
        ChargerModel.chargerService.bindCharger(bind).blockingFirst();
        server.addCharge("CH20261215101", 420, 35, 92, 31, 45, 180, "2026-12-13 23:10:00");
        server.addCharge("CH20261215101", 380, 40, 100, 29, 43, 165, "2026-12-14 22:40:00");

        screen = Robolectric.buildActivity(ChargerHistoryActivity.class,
                new Intent().putExtra("chargerid", "CH20261215101")).setup();
        View page = screen.get().getWindow().getDecorView();
        RecyclerView list = page.findViewById(R.id.recycler);
        Screens.waitFor(() -> text(page, R.id.tv_time).equals("2") && list.findViewHolderForAdapterPosition(0) != null);

        assertEquals("充电器编码:CH20261215101", text(page, R.id.tv_chargerid));
        assertEquals("0.8", text(page, R.id.tv_dianliang));
        assertEquals("更新时间: 2026-12-14 22:40:00", text(page, R.id.tv_update_time));
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("40", text(newest, R.id.tv_start_electric));
        assertEquals("100", text(newest, R.id.tv_end_electric));
        assertEquals("380", text(newest, R.id.tv_electric));
        List<ChargerChargeHistoryBean> sessions = ((ChargerHistoryAdapter) ((ConcatAdapter) list.getAdapter()).getAdapters().get(0)).getItems();
        assertEquals(2, sessions.size());
        assertEquals("420", sessions.get(1).getCapacity());
        assertEquals("35", sessions.get(1).getMinelectric());
    }
}
